/*
 * Holds a staff member's identity and profile as boxed fields and carries them across components
 * through Java serialization or a Parcel; ScheduleItem holds one as a slot's staff. Parcel values
 * carry no names, so the Parcel constructor and writeToParcel must handle the seven fields in one
 * shared order. readValue and writeValue keep nulls, so an unset field is still null after the
 * trip.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A staff member (instructor, practitioner) of the legacy API.
 */
public class Staff implements Serializable, Parcelable {

    private Long id;
    private String name;
    private String firstName;
    private String lastName;
    private String bio;
    private String imageUrl;
    private Boolean male;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getMale() {
        return male;
    }

    public void setMale(Boolean male) {
        this.male = male;
    }


    public Staff() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, firstName, lastName, bio,
     * imageUrl, male. A new field must be added at the same place in both methods, or every later
     * value lands in the wrong field.
     */
    protected Staff(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        firstName = (String) in.readValue(String.class.getClassLoader());
        lastName = (String) in.readValue(String.class.getClassLoader());
        bio = (String) in.readValue(String.class.getClassLoader());
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        male = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(firstName);
        dest.writeValue(lastName);
        dest.writeValue(bio);
        dest.writeValue(imageUrl);
        dest.writeValue(male);
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel in) {
            return new Staff(in);
        }

        @Override
        public Staff[] newArray(int size) {
            // The Parcelable contract needs this to build typed arrays; every slot starts as null.
            return new Staff[size];
        }
    };
}
