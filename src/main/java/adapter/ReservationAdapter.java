/*
 * Fills reservation_row rows from ReservationCellInfo items for a ListView, reusing recycled views
 * through a holder stored in the view tag. A row is enabled only when its item shows an arrow, and
 * the arrow's visibility follows the same flag, so the rows that can be tapped are the ones
 * showing an arrow.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.yogasenses.R;

import java.util.List;

public class ReservationAdapter extends ArrayAdapter<ReservationCellInfo> {
    @Override
    public boolean isEnabled(int position) {
        ReservationCellInfo item = getItem(position);
        return (item != null && item.isShowArrow());
    }

    private static class ReservationHolder{
        TextView text;
        TextView title;
        View arrow;
    }

    public ReservationAdapter(@NonNull Context context, List<ReservationCellInfo> items) {
        // The layout resource is 0 because getView inflates reservation_row itself.
        super(context, 0, items);
    }

    public void bindView(int position, @NonNull View view) {
        ReservationCellInfo cellInfo = getItem(position);
        ReservationHolder rowHolder = (ReservationHolder) view.getTag();
        // A null item binds as empty title and text with the arrow hidden.
        rowHolder.text.setText(cellInfo != null ? cellInfo.getText() : "");
        rowHolder.title.setText(cellInfo != null ? cellInfo.getTitle() : "");
        rowHolder.arrow.setVisibility(cellInfo != null && cellInfo.isShowArrow() ? View.VISIBLE : View.GONE);
        // The text's content description is set only when the item supplies one.
        if (cellInfo != null && cellInfo.getTextDescription() != null) {
            rowHolder.text.setContentDescription(cellInfo.getTextDescription());
        }
    }

    public void initHolder(View view) {
        ReservationHolder rowHolder;
        rowHolder = new ReservationHolder();
        rowHolder.text = view.findViewById(R.id.reservation_text);
        rowHolder.title = view.findViewById(R.id.reservation_title);
        rowHolder.arrow = view.findViewById(R.id.arrow_right);
        // bindView reads this tag back, so every inflated row must go through initHolder first.
        view.setTag(rowHolder);
    }


    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Inflates and prepares a holder only when no recycled view is passed in.
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.reservation_row, parent, false);

            initHolder(view);

        }
        bindView(position, view);
        return view;
    }


}
