/*
 * Holds one visit's data (client, class or appointment ids, location, staff, start and end times,
 * and status flags) and moves it between Android components through a Parcel. The Parcel writer
 * and the Parcel constructor must read and write the fields in the same order. Equality and
 * hashing go by the numeric id. When both visits have id zero, equality falls back to a matching
 * appointment id or class id. The visit type is worked out from the appointment id.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class Visit implements Serializable, Parcelable  {
    public static final transient int CLASS_TYPE_ID = 1;
    public static final transient int APPOINTMENT_TYPE_ID = 2;
    public static final transient int ENROLLMENT_TYPE_ID = 6;

    /**
     * Keep this value fixed so that Visit objects serialized earlier can still be read back after
     * changes to the class.
     */
    private static final long serialVersionUID = 8146059803383104766L;

    private long id;
    private Client client;
    private Integer classID;
    private Integer AppointmentID;
    private Location location;
    private Staff staff;
    private String name;
    private Date startDateTime;
    private Date endDateTime;
    private Boolean webSignup;
    private Boolean signedIn;
    private Boolean makeUp;
    private Boolean lateCancelled;
    private Boolean confirmed;

    public Visit() {
    }

    /**
     * Returns the low 32 bits of the id, and 0 for an unsaved id of 0. For example, id 4294967297
     * hashes to 1, so visits with different ids can share a bucket while equal visits still agree.
     */
    @Override
    public int hashCode() {
        try {
            if (id == 0){
                return 0;
            }
            return Long.valueOf(id).intValue();
        } catch (NumberFormatException e) {
            return (int) id;
        }
    }

    /**
     * Two visits that both have id 0 are equal when they share a non-null appointment id or class
     * id. Otherwise both ids must be non-zero and identical, so a saved visit never equals one
     * with id 0.
     */
    @Override
    public boolean equals(Object o) {
        Visit other = (Visit) o;
        if (id == 0 && other.getId() == 0){
            if (AppointmentID != null && AppointmentID.equals(other.getAppointmentID())) {
                return true;
            }
            if (classID != null && classID.equals(other.getClassID())) {
                return true;
            }
        }
        return id != 0 && id == other.getId();
    }

    public Integer getAppointmentID() {
        return AppointmentID;
    }

    public Integer getClassID() {
        return classID;
    }

    public Client getClient() {
        return client;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public long getId() {
        return id;
    }

    public Boolean getLateCancelled() {
        return lateCancelled;
    }

    public Location getLocation() {
        return location;
    }

    public Boolean getMakeUp() {
        return makeUp;
    }

    public String getName() {
        return name;
    }

    public Boolean getSignedIn() {
        return signedIn;
    }

    public Staff getStaff() {
        return staff;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * A positive appointment id makes this an appointment (2). A null, zero or negative
     * appointment id falls through to class (1). This method never returns ENROLLMENT_TYPE_ID.
     */
    public int getVisitTypeId() {
        if (AppointmentID != null && AppointmentID > 0) {
            return APPOINTMENT_TYPE_ID;
        }
        return CLASS_TYPE_ID;
    }

    public Boolean getWebSignup() {
        return webSignup;
    }

    /**
     * A confirmation flag that was never set (null) counts as confirmed, so only an explicit false
     * returns false here.
     */
    public boolean isConfirmed() {
        return confirmed == null || Boolean.TRUE.equals(confirmed);
    }

    /**
     * A start time equal to the end time marks a visit whose time is not yet fixed. The start date
     * must be non-null, or this call throws.
     */
    public boolean isVisitTimeTBD() {
        return getStartDateTime().equals(getEndDateTime());
    }

    public void setAppointmentID(Integer appointmentID) {
        AppointmentID = appointmentID;
    }

    public void setClassID(Integer classID) {
        this.classID = classID;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLateCancelled(Boolean lateCancelled) {
        this.lateCancelled = lateCancelled;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMakeUp(Boolean makeUp) {
        this.makeUp = makeUp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignedIn(Boolean signedIn) {
        this.signedIn = signedIn;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setWebSignup(Boolean webSignup) {
        this.webSignup = webSignup;
    }

    @Override
    public String toString() {
        return "Visit [id=" + id + ",classID=" + classID + ",AppointmentID=" + AppointmentID
                + ", client=" + client
                + ", webSignup=" + webSignup + ", signedIn=" + signedIn + ", makeUp=" + makeUp
                + ", LateCancelled=" + lateCancelled + ", Confirmed=" + confirmed + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor below; reordering one side
     * without the other misassigns every later field. writeValue carries the boxed ids and flags,
     * including null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.client, flags);
        dest.writeValue(this.classID);
        dest.writeValue(this.AppointmentID);
        dest.writeValue(this.webSignup);
        dest.writeValue(this.signedIn);
        dest.writeValue(this.makeUp);
        dest.writeValue(this.lateCancelled);
        dest.writeString(this.name);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.staff, flags);
        // Dates go out as epoch milliseconds. The value -1 stands for a null date, and the
        // constructor maps it back to null.
        dest.writeLong(this.startDateTime != null ? this.startDateTime.getTime() : -1);
        dest.writeLong(this.endDateTime != null ? this.endDateTime.getTime() : -1);
        dest.writeValue(this.confirmed);
    }

    /**
     * Rebuilds a visit in exactly the order writeToParcel wrote it.
     */
    protected Visit(Parcel in) {
        this.id = in.readLong();
        this.client = in.readParcelable(Client.class.getClassLoader());
        this.classID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.AppointmentID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.webSignup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.signedIn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.makeUp = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.lateCancelled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.staff = in.readParcelable(Staff.class.getClassLoader());
        long tmpStartDateTime = in.readLong();
        this.startDateTime = tmpStartDateTime == -1 ? null : new Date(tmpStartDateTime);
        long tmpEndDateTime = in.readLong();
        this.endDateTime = tmpEndDateTime == -1 ? null : new Date(tmpEndDateTime);
        this.confirmed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android needs this public static CREATOR to rebuild Visit objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Visit> CREATOR = new Parcelable.Creator<Visit>() {
        public Visit createFromParcel(Parcel source) {
            return new Visit(source);
        }

        public Visit[] newArray(int size) {
            return new Visit[size];
        }
    };
}
