/*
 * Adapter that turns ContactInfo entries into row views, choosing one of three layouts by type.
 * Website, email, phone and extra-link entries get a button row, the address gets a logo row, and
 * anything else gets a plain row. getView inflates a layout only when no view is passed in and
 * tags it with a holder of looked-up children. bindView then reads that tag to set the text,
 * button colour, icon and click handling. ContactFragment calls getView once per non-hours entry
 * without a recycled view.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.model.views.ContactInfo.ContactInfoType;
import com.weldaza.fma.util.ButtonColorHelper;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class ContactInfoAdapter extends ArrayAdapter<ContactInfo> {

    /**
     * Resource id 0 is passed because getView inflates its own layouts and never uses
     * ArrayAdapter's default one.
     */
    public ContactInfoAdapter(Context context, List<ContactInfo> objects) {
        super(context, 0, objects);
    }

    /**
     * Child views of a button row, stored as the row's tag by createViewHolder.
     */
    private class ButtonHolder {
        MaterialButton button;
        TextView infoText;
        TextView titleText;
    }

    /**
     * Child views of logo and plain rows; logoButton is the view with id button.
     */
    private class TextHolder {
        ImageButton logoButton;
        TextView infoText;
        TextView titleText;
    }

    /**
     * The view type is the ContactInfoType ordinal, and a null item gets IGNORE_ITEM_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        ContactInfo info = getItem(position);
        if (info == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        } else {
            return info.getType().ordinal();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int type = getItemViewType(position);
            int layoutRes;
            // The same three-way type test appears in createViewHolder and bindView. All three
            // must agree, or the holder cast in bindView fails.
            if (type == ContactInfoType.ContactButton.ordinal() || type == ContactInfoType.ContactEmail.ordinal() || type == ContactInfoType.ContactPhone.ordinal()) {
                layoutRes = R.layout.contact_extra_row;
            } else if (type == ContactInfoType.ContactLogo.ordinal()) {
                layoutRes = R.layout.contact_logo_row;
            } else {
                layoutRes = R.layout.contact_row;
            }
            convertView = inflater.inflate(layoutRes, parent, false);
            createViewHolder(convertView, type);
        }

        bindView(position, convertView);

        return convertView;
    }

    /**
     * One view type per enum value, which covers every ordinal that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return ContactInfoType.values().length;
    }

    private void createViewHolder(View container, int type) {
        if (type == ContactInfoType.ContactButton.ordinal() || type == ContactInfoType.ContactEmail.ordinal() || type == ContactInfoType.ContactPhone.ordinal()) {
            ButtonHolder holder = new ButtonHolder();
            holder.button = container.findViewById(R.id.button);
            holder.infoText = container.findViewById(R.id.contact_info);
            holder.titleText = container.findViewById(R.id.contact_title);
            container.setTag(holder);
        } else {
            TextHolder holder = new TextHolder();
            holder.logoButton = container.findViewById(R.id.button);
            holder.infoText = container.findViewById(R.id.contact_info);
            holder.titleText = container.findViewById(R.id.contact_title);
            container.setTag(holder);
        }
    }

    /**
     * For button rows the info text is checked for known site names in the listed order, and the
     * first match picks the brand colour and icon. Anything else gets the default action colour
     * and no icon. Example: a URL containing "youtube" gets the youtube colour and icon, with the
     * icon tinted in a contrasting colour. Email and phone rows go through the same test.
     */
    private void bindView(int position, View convertView) {
        ContactInfo info = getItem(position);
        if (info != null) {
            int type = getItemViewType(position);
            if (type == ContactInfoType.ContactButton.ordinal() || type == ContactInfoType.ContactEmail.ordinal() || type == ContactInfoType.ContactPhone.ordinal()) {
                ButtonHolder holder = (ButtonHolder) convertView.getTag();
                String url = info.getInfo();
                int color;
                int drawable = 0;
                if (url.contains("facebook")) {
                    color = R.color.facebook;
                    drawable = R.drawable.ic_facebook_24;
                } else if (url.contains("pinterest")) {
                    color = R.color.pinterest;
                    drawable = R.drawable.ic_pinterest;
                } else if (url.contains("twitter")) {
                    color = R.color.twitter;
                    drawable = R.drawable.ic_twitter;
                } else if (url.contains("yelp")) {
                    color = R.color.yelp;
                    drawable = R.drawable.ic_yelp;
                } else if (url.contains("tumblr")) {
                    color = R.color.tumblr;
                    drawable = R.drawable.ic_tumblr;
                } else if (url.contains("vimeo")) {
                    color = R.color.vimeo;
                    drawable = R.drawable.ic_vimeo;
                } else if (url.contains("youtube")) {
                    color = R.color.youtube;
                    drawable = R.drawable.ic_youtube;
                } else if (url.contains("instagram")) {
                    color = R.color.instagram;
                    drawable = R.drawable.ic_instagram;
                } else if (url.contains("linkedin")) {
                    color = R.color.linkedin;
                    drawable = R.drawable.ic_linkedin;
                } else if (url.contains("weibo")) {
                    color = R.color.weibo;
                    drawable = R.drawable.ic_weibo;
                } else {
                    color = R.color.contactAction;
                }

                // The colour resource is resolved to a colour value, used both for the button fill
                // and to derive the contrasting icon tint.
                int colorValue = ContextCompat.getColor(holder.button.getContext(), color);
                if (drawable != 0) {
                    holder.button.setIconResource(drawable);
                    holder.button.setIconTint(ColorStateList.valueOf(ColorUtils.getContrastColor(colorValue)));
                } else {
                    // The icon is cleared explicitly so that a reused row does not keep an earlier
                    // brand icon.
                    holder.button.setIcon(null);
                }
                holder.button.setText(info.getTitle());
                ButtonColorHelper.setButtonColor(holder.button, colorValue);

                if (info.getActionListener() != null) {
                    holder.button.setOnClickListener(v -> info.getActionListener().onContactItemActionClick(v, info));
                }
            } else if (type == ContactInfoType.ContactLogo.ordinal()) {
                TextHolder holder = (TextHolder) convertView.getTag();
                holder.infoText.setText(info.getInfo());
                // The logo button is shown only when a listener exists. ContactFragment sets one
                // on the address only when the map is shown.
                if (info.getActionListener() != null) {
                    holder.logoButton.setVisibility(View.VISIBLE);
                    holder.logoButton.setOnClickListener(v -> info.getActionListener().onContactItemActionClick(v, info));
                } else {
                    holder.logoButton.setVisibility(View.GONE);
                }
            } else {
                TextHolder holder = (TextHolder) convertView.getTag();
                holder.infoText.setText(info.getInfo());
                // The title is set only when the row layout contains a view with that id.
                if (holder.titleText != null) {
                    holder.titleText.setText(info.getTitle());
                }
            }
        }
    }
}
