/*
 * Holds the details of a finished appointment, class or enrollment and carries them between
 * Android components as a Parcelable. The parcel constructor reads fields in the same order
 * writeToParcel writes them. On the way out, a null end time or type is flattened to -1, and on
 * the way in it is turned back into null. equals and hashCode both draw on all six fields, so two
 * instances holding equal values behave alike as map keys or set members.
 */
package com.weldaza.fma.model.views;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;

import java.util.Date;

public class ReviewEvent implements android.os.Parcelable {
    public enum ReviewEventType {
        APPOINTMENT, CLASS, ENROLLMENT
    }

    private int eventId;
    private IdentityUserId userId;
    private int masterLocationId;
    private String locationName;
    private Date endTime;
    private ReviewEventType type;

    public ReviewEvent(int eventId, IdentityUserId userId, int masterLocationId, String locationName, Date endTime, ReviewEventType type) {
        this.eventId = eventId;
        this.userId = userId;
        this.masterLocationId = masterLocationId;
        this.locationName = locationName;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReviewEvent that = (ReviewEvent) o;

        if (eventId != that.eventId) {
            return false;
        }
        // Null-safe comparison: user ids match when both are null or when equals reports them
        // equal.
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
            return false;
        }
        if (masterLocationId != that.masterLocationId) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        // Holds only when the location names match (both null, or equal); then the result rests on
        // the end times, compared the same null-safe way, while a name mismatch falls through to
        // false.
        if (!(locationName == null ? that.locationName != null : !locationName.equals(that.locationName))) {
            return !(endTime != null ? !endTime.equals(that.endTime) : that.endTime != null);

        }
        return false;
    }

    public Date getEndTime() {
        return endTime;
    }

    public int getEventId() {
        return this.eventId;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getMasterLocationId() {
        return masterLocationId;
    }

    public ReviewEventType getType() {
        return type;
    }

    public IdentityUserId getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        int result = eventId;
        result = 31 * result + (userId.hashCode());
        result = 31 * result + masterLocationId;
        result = 31 * result + (locationName != null ? locationName.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        // The enum adds its ordinal rather than its identity hash, so the value does not vary
        // between processes; a null type adds 0.
        result = 31 * result + (type != null ? type.ordinal() : 0);
        return result;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMasterLocationId(int masterLocationId) {
        this.masterLocationId = masterLocationId;
    }

    public void setType(ReviewEventType type) {
        this.type = type;
    }

    public void setUserId(IdentityUserId userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventId);
        dest.writeString(this.userId.getValue());
        dest.writeInt(this.masterLocationId);
        dest.writeString(this.locationName);
        // -1 stands for a null end time, and the parcel constructor turns it back into null.
        dest.writeLong(this.endTime != null ? this.endTime.getTime() : -1);
        // Ordinal -1 marks a null type; reordering, adding or removing enum constants changes
        // which type an ordinal maps to when read back.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    /**
     * Reads follow the write order exactly (int, string, int, string, long, int); a mismatch would
     * shift every later field.
     */
    protected ReviewEvent(Parcel in) {
        this.eventId = in.readInt();
        this.userId = IdentityUserId.Companion.toIdentityUserId(in.readString());
        this.masterLocationId = in.readInt();
        this.locationName = in.readString();
        long tmpEndTime = in.readLong();
        this.endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(), so 1 yields CLASS.
        this.type = tmpType == -1 ? null : ReviewEventType.values()[tmpType];
    }

    public static final Parcelable.Creator<ReviewEvent> CREATOR = new Parcelable.Creator<ReviewEvent>() {
        @Override
        public ReviewEvent createFromParcel(Parcel source) {
            return new ReviewEvent(source);
        }

        @Override
        public ReviewEvent[] newArray(int size) {
            return new ReviewEvent[size];
        }
    };
}
