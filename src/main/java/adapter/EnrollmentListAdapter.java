/*
 * Shows class schedules as text rows with name, trainer, date range, time, weekdays and a divider.
 * The gym's time zone is read once at construction and used to format each row's time range, and
 * rows whose schedule is not available are drawn disabled. Trainer visibility is decided from gym
 * settings when a holder is created, not at bind time, so a settings change reaches only holders
 * created afterwards.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.util.StringHelper;
import com.weldaza.yogasenses.R;

import app.credentials.CredentialsManager;
import app.date.DateFormatUtil;

import java.util.List;

public class EnrollmentListAdapter extends BaseRecyclerAdapter<ClassSchedule> {
    private final String timeZoneId;

    public class EnrollmentViewHolder extends BaseRecyclerAdapter<ClassSchedule>.BaseViewHolder {
        TextView dateRangeView;
        TextView daysOfWeekView;
        View dividerView;
        TextView nameView;
        View rowView;
        TextView timeView;
        TextView trainerView;

        /**
         * Looks up the row's views once; the trainer line is hidden when gym info or its settings
         * are absent or instructor names are not enabled.
         */
        public EnrollmentViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.enrollment_name);
            this.trainerView = (TextView) view.findViewById(R.id.enrollment_trainer);
            this.dateRangeView = (TextView) view.findViewById(R.id.enrollment_date_range);
            this.timeView = (TextView) view.findViewById(R.id.enrollment_time);
            this.daysOfWeekView = (TextView) view.findViewById(R.id.enrollment_days_of_week);
            this.rowView = view.findViewById(R.id.class_row);
            this.dividerView = view.findViewById(R.id.enrollment_row_divider);
            GymInfo gymInfo = Application.requireApplication().getCredentialsManager().getGymInfo();
            GymSettings settings = gymInfo != null ? gymInfo.getSettings() : null;
            boolean showTrainer = true;
            if (settings == null || !settings.getInstructorNameAvailable().booleanValue()) {
                showTrainer = false;
            }
            this.trainerView.setVisibility(showTrainer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the three-argument base constructor with null as its last argument; the time zone
     * captured here is reused by every bind.
     */
    public EnrollmentListAdapter(Context context, List<ClassSchedule> enrollments) {
        super(context, enrollments, null);
        this.timeZoneId = CredentialsManager.getInstance(context).getTimeZoneId();
    }

    @Override
    protected EnrollmentViewHolder createViewHolder(int position, View view) {
        return new EnrollmentViewHolder(view);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.enrollment_row;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // A row is enabled exactly when its schedule reports itself available; onBindViewHolder
        // applies this to the whole row view.
        ClassSchedule enrollment = getItem(position);
        return enrollment.isAvailable();
    }

    @Override
    protected void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder, int itemViewType) {
        ClassSchedule enrollment = getItem(position);
        EnrollmentViewHolder enrollmentViewHolder = (EnrollmentViewHolder) viewHolder;
        enrollmentViewHolder.rowView.setEnabled(isItemEnabled(position));
        ClassDescription classDescription = enrollment.getClassDescription();
        // A missing class description clears the name instead of leaving the text of a recycled
        // row.
        if (classDescription != null) {
            enrollmentViewHolder.nameView.setText(enrollment.getClassDescription().getName());
        } else {
            enrollmentViewHolder.nameView.setText((CharSequence) null);
        }
        enrollmentViewHolder.dateRangeView.setText(DateFormatUtil.INSTANCE.formatDateRange(enrollment.getLocalStartDate(), enrollment.getLocalEndDate()));
        // When isTbd is true, a fixed string replaces the time range, which otherwise runs from
        // the start date-time to the local end time in the gym's time zone.
        if (enrollment.isTbd()) {
            enrollmentViewHolder.timeView.setText(getContext().getString(R.string.enrollment_time_tbd));
        } else {
            enrollmentViewHolder.timeView.setText(DateFormatUtil.INSTANCE.formatDateTimeTimeRange(enrollment.getStartDateTime(), enrollment.getLocalEndTime(), this.timeZoneId));
        }
        Staff staff = enrollment.getStaff();
        // Staff names pass through Html.fromHtml so markup and entities become plain text; a
        // missing staff member clears the trainer text.
        String text = staff != null ? Html.fromHtml(staff.getName()).toString() : null;
        enrollmentViewHolder.trainerView.setText(text);
        // The short weekday keys are joined with " - " for display and the full-name keys with "-"
        // as the content description read by accessibility services; keys A and B show as "A - B".
        String[] daysOfWeek = enrollment.getDaysOfWeekString().keySet().toArray(new String[0]);
        enrollmentViewHolder.daysOfWeekView.setText(StringHelper.join(daysOfWeek, " - "));
        String[] fullDaysOfWeek = enrollment.getFullDaysOfWeekString().keySet().toArray(new String[0]);
        enrollmentViewHolder.daysOfWeekView.setContentDescription(StringHelper.join(fullDaysOfWeek, "-"));
        // The divider is hidden only on the last row.
        boolean lastItem = position == getItemCount() + (-1);
        enrollmentViewHolder.dividerView.setVisibility(lastItem ? View.GONE : View.VISIBLE);
    }

    @Override
    protected CharSequence getEmptyText() {
        // Supplies no text for an empty list.
        return null;
    }
}
