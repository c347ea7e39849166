/*
 * Lists Perk items in a sectioned RecyclerView built on BaseRecyclerAdapter, with section headers
 * titled by whether a perk redeems or earns points. Each row shows the perk title rendered from
 * HTML and a signed point count, and a click passes the perk to the base adapter's listener when
 * its position is enabled.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.Perk;
import com.weldaza.yogasenses.R;

import java.util.List;
import java.util.Locale;

public class PerkAdapter extends BaseRecyclerAdapter<Perk> {
    public PerkAdapter(Context context, List<Perk> items) {
        // Header titles are upper-cased in the default locale; redeem is checked before earn, and
        // a perk that is neither gets an empty title.
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, new SectionHeaderFormatter<Perk>() {
            @Override
            public String getHeaderTitle(Perk item) {
                if (item.isRedeem()) {
                    return context.getString(R.string.pkv_redeeming_perks).toUpperCase(Locale.getDefault());
                } else if (item.isEarn()) {
                    return context.getString(R.string.pkv_earning_perks).toUpperCase(Locale.getDefault());
                }
                return "";
            }
        });
        sectionMode = 1;
    }

    @Override
    protected CharSequence getEmptyText() {
        return null;
    }

    @Override
    protected int getItemLayoutId(int section) {
        return R.layout.perk_row;
    }

    @Override
    protected PerkViewHolder createViewHolder(int section, View view) {
        return new PerkViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(int position, RecyclerView.ViewHolder holder, int itemType) {
        Perk perk = getItem(position);
        PerkViewHolder perkHolder = (PerkViewHolder) holder;
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        perkHolder.title.setText(Html.fromHtml(perk.getTitle()));

        String points;

        // Sign by kind: an earning perk worth 50 shows "+50", a redeeming one "-50", and any other
        // shows "50"; the string is then placed into the pkv_perks_pts format.
        if (perk.isEarn()) {
            points = "+" + perk.getPoints();
        } else if (perk.isRedeem()) {
            points = "-" + perk.getPoints();
        } else {
            points = perk.getPoints() + "";
        }

        perkHolder.points.setText(getContext().getString(R.string.pkv_perks_pts, points));
    }

    private class PerkViewHolder extends BaseViewHolder {
        TextView title;
        TextView points;

        public PerkViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.perk_name);
            points = (TextView) view.findViewById(R.id.perk_points);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, and the click reaches the listener only when one
            // is set and isItemEnabled accepts that position.
            int pos = getBindingAdapterPosition();
            if (listener != null && isItemEnabled(pos)) {
                listener.onItemClick(getItem(pos));
            }
        }
    }
}
