/*
 * Binds a list of classes to Compose-based rows in a RecyclerView, setting up each row from gym
 * settings, a staff filter and the row that follows it. The base adapter receives a header row
 * layout and a function that turns a class's start into a short weekday-and-date label, or an
 * empty string. Selecting staff runs the adapter's Filter, whose background pass calls
 * applyFilters and whose publish step refreshes the list; filterByStaff decides which classes are
 * kept. Non-header rows report the class status id as their view type, which both
 * findFirstAvailablePosition and the multi-booking flag read.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.mapper.ClassTypeObjectMapperKt;
import com.weldaza.yogasenses.R;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Staff;

import app.tornedex.compose.TorneDexListItemViewKt;
import app.tornedex.compose.ClassListItemModel;
import app.date.DateFormatUtil;
import app.date.DateFormats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassListAdapter extends BaseRecyclerAdapter<ClassTypeObject> {
    /**
     * Created lazily by getFilter and reused afterwards.
     */
    private Filter filter;
    /**
     * The selected staff; null or empty means no staff filtering.
     */
    private List<Staff> staffList;
    /**
     * May be null, in which case the duration, instructor and room details are all hidden.
     */
    private GymSettings settings;
    /**
     * Fixed at construction and passed unchanged into each row model.
     */
    private final boolean showStaff;

    /**
     * Holder for one class row; it looks up the ComposeView that the row content is inflated into.
     */
    private class ClassViewHolder extends BaseRecyclerAdapter<ClassTypeObject>.BaseViewHolder {
        ComposeView rowView;

        public ClassViewHolder(View view) {
            super(view);
            this.rowView = (ComposeView) view.findViewById(R.id.class_row);
        }
    }

    public ClassListAdapter(Context context, List<ClassTypeObject> classes, GymSettings gymSettings, boolean showStaff) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, classes, classTypeObject -> {
            String startDateTime;
            // A null start time and a null formatting result both fall back to an empty label.
            if (classTypeObject.getStartDateTime() != null && (startDateTime = DateFormatUtil.INSTANCE.formatZonedDateWith(classTypeObject.getStartDateTime(), DateFormats.INSTANCE.getWeekdayShortMonthDayFormat())) != null) {
                return startDateTime;
            }
            return "";
        });
        this.settings = gymSettings;
        this.showStaff = showStaff;
    }

    @Override
    protected BaseRecyclerAdapter<ClassTypeObject>.BaseViewHolder createViewHolder(int position, View view) {
        return new ClassViewHolder(view);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.class_row;
    }

    public void bindClassRow(final ClassViewHolder holder, ClassTypeObject item, boolean isMultiBookingEnabled) {
        // The waitlist option is offered only while the class has neither started nor ended.
        boolean isWaitListEnabled = !item.hasClassEnded() && !item.hasClassStarted();
        boolean isClassDurationEnabled = false;
        boolean isInstructorNameEnabled = false;
        boolean isClassRoomEnabled = false;
        // Without settings, each optional detail stays false, room info included.
        if (this.settings != null) {
            isClassDurationEnabled = Boolean.TRUE.equals(this.settings.getClassDurationAvailable());
            isInstructorNameEnabled = Boolean.TRUE.equals(this.settings.getInstructorNameAvailable());
            // Room info is shown unless the hide flag is TRUE, so a null flag shows it.
            isClassRoomEnabled = !Boolean.TRUE.equals(this.settings.getHideClassRoomInformation());
        }
        // Taps on the Compose content are forwarded through callOnClick, so the listener set on
        // rowView, if any, handles them; the third model flag is fixed at false.
        TorneDexListItemViewKt.inflate(holder.rowView, new ClassListItemModel(ClassTypeObjectMapperKt.toDomainClass(item), isWaitListEnabled, false, isMultiBookingEnabled, isClassDurationEnabled, isInstructorNameEnabled, isClassRoomEnabled, this.showStaff, ClassListItemModel.Body1Options.Companion.getDEFAULT(), ClassListItemModel.Body2Options.Companion.getDEFAULT()), () -> {
            holder.rowView.callOnClick();
            return null;
        });
    }

    @Override
    protected void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder, int itemViewType) {
        ClassTypeObject item = getItem(position);
        // Multi-booking is off for the last row and for any row followed by a header. For example,
        // with rows header, A, B, header, C, only A gets it.
        boolean isMultiBookingEnabled = (getItemViewType(position + 1) == VIEW_TYPE_HEADER || position == getItemCount() + (-1)) ? false : true;
        bindClassRow((ClassViewHolder) viewHolder, item, isMultiBookingEnabled);
    }

    @Override
    protected CharSequence getEmptyText() {
        return getContext().getString(R.string.no_classes);
    }

    /**
     * staffList must be non-null, since isEmpty is called on it. Filtering runs asynchronously
     * through getFilter; when the list is empty, the data-set change is also signalled at once.
     */
    public void setStaffList(List<Staff> staffList) {
        this.staffList = staffList;
        getFilter().filter("");
        if (staffList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    // Keeps only classes taught by one of the selected staff members, if any are selected.
    @Override
    protected ArrayList<ClassTypeObject> filterByStaff(ArrayList<ClassTypeObject> objects) {
        ArrayList<ClassTypeObject> returnObjects = new ArrayList<>();
        for (ClassTypeObject object : objects) {
            // Depends only on staffList, so a null or empty selection keeps every class.
            boolean shouldFilterByStaff = this.staffList != null && this.staffList.size() > 0;
            boolean classTaughtByStaff = false;
            // While a filter is active, a class without staff is dropped, because
            // classTaughtByStaff stays false.
            if (shouldFilterByStaff && object.getStaff() != null) {
                Iterator<Staff> it = this.staffList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Staff staff = it.next();
                        // Matching is by staff id; the loop stops at the first selected staff
                        // member with an equal id.
                        if (object.getStaff().getId() != staff.getId()) {
                            continue;
                        } else {
                            classTaughtByStaff = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (!shouldFilterByStaff || classTaughtByStaff) {
                returnObjects.add(object);
            }
        }
        return returnObjects;
    }

    /**
     * Scans from the top for the first row that is neither a header nor type 0 and whose class has
     * not ended, and returns its index; if every row is skipped, it returns getItemCount().
     */
    public int findFirstAvailablePosition() {
        int availablePosition = 0;
        while (true) {
            if (availablePosition >= getItemCount()) {
                break;
            }
            int itemType = getItemViewType(availablePosition);
            if (itemType == VIEW_TYPE_HEADER || itemType == 0 || ((ClassTypeObject) getItem(availablePosition)).hasClassEnded()) {
                availablePosition++;
            } else {
                break;
            }
        }
        return availablePosition;
    }

    public void setSettings(GymSettings settings) {
        this.settings = settings;
    }

    @Override
    public Filter getFilter() {
        // Built on first use, so every later call gets the same Filter instance.
        if (this.filter == null) {
            this.filter = new Filter() {
                @Override // android.widget.Filter
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    // Android runs performFiltering on a worker thread; applyFilters does the
                    // work, and the empty FilterResults carries nothing because publishResults
                    // only refreshes the list.
                    ClassListAdapter.this.applyFilters();
                    return new Filter.FilterResults();
                }

                @Override // android.widget.Filter
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    ClassListAdapter.this.notifyDataSetChanged();
                }
            };
        }
        return this.filter;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and empty types from the base take precedence; other rows use the class status
        // id, with 0 for a missing item, which findFirstAvailablePosition treats as unavailable.
        int itemViewType = super.getItemViewType(position);
        if (itemViewType == VIEW_TYPE_HEADER || itemViewType == VIEW_TYPE_EMPTY) {
            return itemViewType;
        }
        ClassTypeObject classInstance = getItem(position);
        if (classInstance == null) {
            return 0;
        }
        return classInstance.getStatus().getId();
    }
}
