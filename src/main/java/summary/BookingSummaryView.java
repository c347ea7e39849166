package summary;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.mapper.ClassTypeObjectMapperKt;
import com.weldaza.yogasenses.R;
import com.galrelor.domain.ClassTypeObject;

import app.tornedex.compose.ClassListItemModel;
import app.tornedex.compose.TorneDexListItemViewKt;

/**
 * The class being booked, shown above a booking screen's options as the schedule's class row
 * (R.id.class_row), with the studio's settings for what the row shows.
 */
public class BookingSummaryView {

    private final ComposeView rowView;

    public BookingSummaryView(View root) {
        this.rowView = root.findViewById(R.id.class_row);
    }

    /**
     * Duration and teacher show when the settings turn them on, the room unless they hide it;
     * a substitute teacher shows in red when subsInRed.
     */
    public void bind(ClassTypeObject classObject, GymSettings settings, boolean subsInRed) {
        TorneDexListItemViewKt.inflate(rowView, new ClassListItemModel(
                ClassTypeObjectMapperKt.toDomainClass(classObject), true, false, false,
                Boolean.TRUE.equals(settings.getClassDurationAvailable()),
                Boolean.TRUE.equals(settings.getInstructorNameAvailable()),
                !Boolean.TRUE.equals(settings.getHideClassRoomInformation()),
                subsInRed,
                ClassListItemModel.Body1Options.Companion.getDEFAULT(),
                ClassListItemModel.Body2Options.Companion.getDEFAULT()), () -> null);
    }
}
