/*
 * Binds a list of GCMMessage items into gcm_message_row rows for a ListView, reusing recycled row
 * views. getView inflates a row only when none is recycled and attaches a NotificationHolder
 * through initHolder, then always calls bindView, which finds the row's views through that holder
 * in the view tag. bindView fills the date, location and text, and adds a relative "time ago"
 * label only for messages less than one week old. The date format and the top padding are computed
 * once in the constructor and shared by every row.
 */
package adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.weldaza.fma.model.GCMMessage;
import com.weldaza.yogasenses.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class GcmMessageAdapter extends ArrayAdapter<GCMMessage> {

    private Context context;
    private DateFormat dateFormat;
    /**
     * Top padding in pixels, given to every row except the first; computed once from 10dp.
     */
    private int rowPadding;


    public GcmMessageAdapter(Context context, List<GCMMessage> items) {
        super(context, R.layout.gcm_message_row, items);
        this.context = context;

        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        // Converts 10dp with the screen density, e.g. a density of 2.0 gives 20 px; the int cast
        // drops any fraction.
        rowPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
    }

    private void initHolder(View view) {
        NotificationHolder holder = new NotificationHolder();
        holder.date = (TextView) view.findViewById(R.id.notification_date);
        holder.timeAgo = (TextView) view.findViewById(R.id.notification_since);
        holder.location = (TextView) view.findViewById(R.id.notification_location);
        holder.message = (TextView) view.findViewById(R.id.notification_message);
        // bindView reads the holder back from this tag, so each row must pass through initHolder
        // before it is bound.
        view.setTag(holder);
    }

    protected void bindView(int position, @NonNull View row, @Nullable ViewGroup parent){
        GCMMessage item = getItem(position);
        context.getResources();

        NotificationHolder tag = (NotificationHolder) row.getTag();

        // Age of the message in milliseconds; for example, a message created 8 days ago has an age
        // of at least WEEK_IN_MILLIS, so its label is hidden.
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        final long msgAgeMS = currentTime - item.getDateCreated().getTime();
        if( msgAgeMS >= DateUtils.WEEK_IN_MILLIS ) { // 1 week
            tag.timeAgo.setVisibility(View.GONE);
        } else {
            tag.timeAgo.setVisibility(View.VISIBLE);
            // Under 24 hours uses the notificationLabelTimeAgo colour, and 1 to 6 days uses the
            // class_row_text state list; both branches set a colour so a recycled row never keeps
            // the previous message's colour.
            if (msgAgeMS < DateUtils.DAY_IN_MILLIS) { // less than 1 day
                tag.timeAgo.setTextColor(ContextCompat.getColor(getContext(), R.color.notificationLabelTimeAgo));
            } else {
                tag.timeAgo.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.class_row_text));
            }
            // Relative span against the current time, with minutes as the smallest unit and all
            // parts abbreviated.
            tag.timeAgo.setText(
                    DateUtils.getRelativeTimeSpanString(
                            item.getDateCreated().getTime(),
                            Calendar.getInstance().getTimeInMillis(),
                            DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL
                    ));
        }

        tag.date.setText(dateFormat.format(item.getDateCreated()));
        tag.location.setText(item.getLocation());
        tag.message.setText(item.getText());

        // The first row has no top gap and every other row gets rowPadding; it is set on each bind
        // because a recycled row can move between position 0 and later positions.
        row.setPadding(0, (position == 0) ? 0 : rowPadding, 0, 0);
    }

    @Override
    public View getView(int position, View convertView, @Nullable ViewGroup parent) {

        View row = convertView;
        // A new row is inflated only when the list has none to recycle; passing parent with
        // attachToRoot false applies the parent's layout params without attaching the view here.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.gcm_message_row, parent, false);

            initHolder(row);
        }

        bindView(position, row, parent);

        return row;
    }

    /**
     * Caches the four TextViews of one row so bindView avoids repeated findViewById lookups.
     */
    private class NotificationHolder {
        TextView date;
        TextView timeAgo;
        TextView location;
        TextView message;
    }

}
