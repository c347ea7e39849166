package com.weldaza.fma.model.views;

import android.view.View;

/**
 * One row of the studio's contact screen: its kind (which also picks the row layout), a title, the
 * detail text (address, phone number, e-mail, link...) and what a tap on its action does.
 */
public class ContactInfo {

    /** The kinds of contact rows; the adapter uses the ordinal as view type. */
    public enum ContactInfoType {
        ContactLogo,
        ContactHours,
        ContactNormal,
        ContactPhone,
        ContactEmail,
        ContactButton,
    }

    /** Told when the action of a row (its button or logo) is tapped. */
    public interface ContactItemActionClickListener {
        void onContactItemActionClick(View view, ContactInfo info);
    }

    private ContactInfoType type;
    private String title;
    private String info;
    private ContactItemActionClickListener actionListener;

    public ContactInfoType getType() {
        return type;
    }

    public void setType(ContactInfoType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ContactItemActionClickListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ContactItemActionClickListener actionListener) {
        this.actionListener = actionListener;
    }
}
