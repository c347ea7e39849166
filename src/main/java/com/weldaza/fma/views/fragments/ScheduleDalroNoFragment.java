/*
 * Schedule screen whose provider returns enrollment data and whose rows open the enrollment detail
 * screen. A development flag chooses between two providers, and each starts from the current
 * moment rather than a restored day.
 */
package com.weldaza.fma.views.fragments;

import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.book.NavigationBookDirections;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.views.fragments.adapters.providers.AsyncDalroNoWorkshopsAdapterProvider;
import com.weldaza.fma.views.fragments.adapters.providers.BaseAdapterProvider;
import com.weldaza.fma.views.fragments.adapters.providers.EnrollmentListProvider;

import java.time.ZonedDateTime;

public class ScheduleDalroNoFragment extends ScheduleCalendarFragment<BaseAdapterProvider<GetEnrollmentsResponse>> {

    /**
     * Empty so the list gets no divider decoration.
     */
    @Override
    public void addDivider(RecyclerView rv) {

    }

    @Override
    protected void createProvider() {
        // Resets the day to now in the site zone, so a freshly created provider never starts from
        // a day restored in onCreateView.
        setSelectedTime(ZonedDateTime.now());
        if (DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()) {
            setProvider(new AsyncDalroNoWorkshopsAdapterProvider(getActivity(), mboTab));
        } else {
            setProvider(new EnrollmentListProvider(getActivity(), mboTab));
        }
    }

    @Override
    public void onItemClick(Object item) {
        // Items from either provider must be ClassSchedule; the false flag is passed unchanged to
        // the enrollment detail destination.
        ClassSchedule schedule = (ClassSchedule) item;
        FragmentKt.findNavController(ScheduleDalroNoFragment.this)
                .navigate(NavigationBookDirections.Companion.actionToScheduleEnrollmentDetail(schedule, false));
    }
}
