/*
 * Fills a four-line header with location, item name, staff and date/time from an Appointment, a
 * ClassTypeObject or a ClassSchedule. Inflation can be deferred: when the first attribute in
 * StyleableAttributes.bookAndBuyHeaderAttrs is true, the layout is inflated only when inflate() is
 * called. Until then the text view fields stay null and every initWith method throws a
 * RuntimeException. The date line always has the form "<time range or TBD> | <short weekday
 * date>".
 */
package com.weldaza.fma.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.credentials.CredentialsManager;
import app.date.DateFormatUtil;
import app.date.DateFormats;

import com.weldaza.fma.Application;
import com.weldaza.fma.StyleableAttributes;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.StaffKtxKt;
import com.weldaza.yogasenses.R;
import com.galrelor.domain.ClassTypeObject;

/**
 * The BookAndBuyHeader represents header information for an arbitrary item which can be sold or purchased.
 * It has 4 sections describing the location the item is at,
 * the name of it, the staff the item is associated to, and the date and time the item is associated to*/
public class BookAndBuyHeader extends FrameLayout {

    private TextView locationNameView;
    private TextView itemNameView;
    private TextView staffNameView;
    private TextView itemDateTimeView;

    /**
     * When true, the layout has not been inflated and the four TextView fields are still null.
     * inflate() clears it.
     */
    private boolean isLazyInflate = false;

    public BookAndBuyHeader(Context context) {
        super(context);
        // With no attributes isLazyInflate returns false, so a header built in code is inflated at
        // once.
        init(null);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        isLazyInflate = isLazyInflate(attrs);

        if (!isLazyInflate) {
            inflateView();
        }
    }

    private boolean isLazyInflate(AttributeSet attrs) {
        if (attrs != null) {
            // Reads attribute index 0 with a default of false. The finally block recycles the
            // TypedArray on both the return and the exception path.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttributes.bookAndBuyHeaderAttrs, 0, 0);
            try {
                return a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }

        return false;
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_and_buy_header, this, true);

        locationNameView = (TextView) findViewById(R.id.text_location_name);
        itemNameView = (TextView) findViewById(R.id.text_item_name);
        staffNameView = (TextView) findViewById(R.id.text_staff_name);
        itemDateTimeView = (TextView) findViewById(R.id.text_item_datetime);
    }

    public void inflate() {
        // Calling inflate a second time does nothing, because inflated() is then true. This
        // prevents the layout from being added twice.
        if (!inflated()) {
            isLazyInflate = false;
            inflateView();
        }
    }

    public boolean inflated() {
        return !isLazyInflate;
    }

    /**
     * Initializes the header with data from an Appointment object. The view must be inflated first.
     */

    public void initWithAppointment(Appointment appointment) throws RuntimeException {
        if (isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();
        // Both the settings and the flag are read null-safely. hideAppointmentLength stays false
        // unless gym info, its settings and the flag are all present and the flag is true.
        GymSettings settings = Application.requireApplication().getCredentialsManager().getGymInfo() != null ? Application.requireApplication().getCredentialsManager().getGymInfo().getSettings() : null;
        boolean hideAppointmentLength = settings != null && settings.getHideAppointmentLength() != null ? settings.getHideAppointmentLength() : false;

        // When the location is null the location text keeps whatever it showed before.
        if (appointment.getLocation() != null) {
            locationNameView.setText(appointment.getLocation().getName());
        }

        if (appointment.getSessionType() != null) {
            itemNameView.setText(appointment.getSessionType().getName());
        } else {
            itemNameView.setText(null);
        }

        // The staff row is hidden when there is no staff or the full name is empty. It is shown
        // again when a staff name is present.
        if (appointment.getStaff() != null && !StaffKtxKt.fullName(appointment.getStaff()).isEmpty()) {
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name, StaffKtxKt.fullName(appointment.getStaff())));
            staffNameView.setVisibility(VISIBLE);
        } else {
            staffNameView.setVisibility(GONE);
        }

        StringBuilder buf = new StringBuilder();

        buf.append(
                DateFormatUtil.INSTANCE.formatDateTimeRange(
                        appointment.getLocalStartDateTime(),
                        (!hideAppointmentLength) ? appointment.getLocalEndDateTime() : null,
                        CredentialsManager.getInstance(context).getTimeZone().getID()
                )
        ).append(" | ").append(
                DateFormatUtil.INSTANCE.formatLocalDateTimeDate(
                        appointment.getLocalStartDateTime(),
                        DateFormats.INSTANCE.getWeekdayShortDayFormat()
                )
        );

        itemDateTimeView.setText(buf.toString());
    }

    /**
     * Initializes the header with data from a ClassTypeObject. The view must be inflated first.
     */

    public void initWithClass(ClassTypeObject clazz) throws RuntimeException {
        if (isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();
        // Class locations are shown by studio name, unlike the other two item types.
        if (clazz.getLocation() != null) {
            locationNameView.setText(clazz.getLocation().getStudioName());
        }

        itemNameView.setText(clazz.getName());

        if (clazz.getStaff() != null) {
            // Staff is rendered through its toString() inside the staff name string.
            staffNameView.setText(
                    context.getString(R.string.pos_item_header_staff_name, clazz.getStaff().toString())
            );
        } else {
            staffNameView.setText(null);
        }

        StringBuilder buf = new StringBuilder();

        // For a TBD class the TBD text replaces the time range, but the weekday date is still
        // appended from the start date/time.
        if (clazz.isClassTimeTBD()) {
            buf.append(context.getString(R.string.enrollment_time_tbd));
        } else {
            buf.append(DateFormatUtil.INSTANCE.formatZonedRange(clazz.getStartDateTime(), clazz.getEndDateTime()));
        }
        buf
                .append(" | ")
                .append(DateFormatUtil.INSTANCE.formatZonedDateWith(clazz.getStartDateTime(), DateFormats.INSTANCE.getWeekdayShortDayFormat()));

        itemDateTimeView.setText(buf.toString());
    }

    /**
     * Initializes the header with data from a ClassSchedule object. The view must be inflated first.
     */

    public void initWithEnrollment(ClassSchedule schedule) throws RuntimeException {
        if (isLazyInflate)
            throw new RuntimeException("View not inflated, did you call inflate()?");

        Context context = getContext();
        if (schedule.getLocation() != null) {
            locationNameView.setText(schedule.getLocation().getName());
        }

        if (schedule.getClassDescription() != null) {
            itemNameView.setText(schedule.getClassDescription().getName());
        } else {
            itemNameView.setText(null);
        }

        if (schedule.getStaff() != null) {
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name, schedule.getStaff().getName()));
        } else {
            staffNameView.setText(null);
        }

        StringBuilder buf = new StringBuilder();

        if (schedule.isTbd()) {
            buf.append(context.getString(R.string.enrollment_time_tbd));
        } else {
            // The end is built only when both the local end date and the local end time exist.
            // Otherwise null is passed, as in the hidden-length appointment case.
            buf.append(DateFormatUtil.INSTANCE.formatDateTimeRange(schedule.getStartDateTime(), schedule.getLocalEndDate() != null && schedule.getLocalEndTime() != null ? schedule.getLocalEndDate().atTime(schedule.getLocalEndTime()) : null, CredentialsManager.getInstance(context).getTimeZone().getID()));
        }

        buf
                .append(" | ")
                .append(DateFormatUtil.INSTANCE.formatDateRangeWith(schedule.getLocalStartDate(), schedule.getLocalEndDate(), DateFormats.INSTANCE.getWeekdayShortDayFormat()));

        itemDateTimeView.setText(buf.toString());
    }
}
