/*
 * Describes one business location as a bean that can move either by Java serialization or as an
 * Android Parcelable. The Parcelable side writes all sixteen fields with writeValue, and the
 * Parcel constructor reads them back in the same order, so the two lists must change together.
 * Every field is a boxed or reference type, which lets a value the response lacked, such as a
 * coordinate, stay null through a parcel round trip instead of turning into 0.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A business location of a site, as the legacy API returns it.
 */
public class Location implements Serializable, Parcelable {

    /**
     * Boxed like every field here, so a missing id reads as null, not 0.
     */
    private Integer id;
    private Integer siteId;
    private String name;
    private String description;
    private String businessDescription;
    private String address;
    private String address2;
    private String city;
    private String stateProvCode;
    private String postalCode;
    private String phone;
    /**
     * Null when no value was set; code that reads it into a primitive double must check first.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Tri-state: null means unknown, which is distinct from false.
     */
    private Boolean hasClasses;
    private Integer facilitySquareFeet;
    private Integer treatmentRooms;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProvCode() {
        return stateProvCode;
    }

    public void setStateProvCode(String stateProvCode) {
        this.stateProvCode = stateProvCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the boxed value as stored; unboxing it into a boolean throws when it is null.
     */
    public Boolean getHasClasses() {
        return hasClasses;
    }

    public void setHasClasses(Boolean hasClasses) {
        this.hasClasses = hasClasses;
    }

    public Integer getFacilitySquareFeet() {
        return facilitySquareFeet;
    }

    public void setFacilitySquareFeet(Integer facilitySquareFeet) {
        this.facilitySquareFeet = facilitySquareFeet;
    }

    public Integer getTreatmentRooms() {
        return treatmentRooms;
    }

    public void setTreatmentRooms(Integer treatmentRooms) {
        this.treatmentRooms = treatmentRooms;
    }

    public Location() {
    }

    /**
     * Gives a location known only by its id; every other field stays null.
     */
    public Location(Integer id) {
        this.id = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes; readValue returns the boxed value, or null,
     * from the type tag writeValue stored, and a shifted order can assign values to the wrong
     * fields or throw ClassCastException.
     */
    protected Location(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        siteId = (Integer) in.readValue(Integer.class.getClassLoader());
        // String fields are read through readValue too, to match the tagged form writeValue used
        // for them.
        name = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        businessDescription = (String) in.readValue(String.class.getClassLoader());
        address = (String) in.readValue(String.class.getClassLoader());
        address2 = (String) in.readValue(String.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        stateProvCode = (String) in.readValue(String.class.getClassLoader());
        postalCode = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        hasClasses = (Boolean) in.readValue(Boolean.class.getClassLoader());
        facilitySquareFeet = (Integer) in.readValue(Integer.class.getClassLoader());
        treatmentRooms = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null fields come back as null.
        dest.writeValue(id);
        dest.writeValue(siteId);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(businessDescription);
        dest.writeValue(address);
        dest.writeValue(address2);
        dest.writeValue(city);
        dest.writeValue(stateProvCode);
        dest.writeValue(postalCode);
        dest.writeValue(phone);
        // For example, latitude 40.7 and longitude null are written as a Double tag with 40.7 and
        // a null tag, and they read back as 40.7 and null.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(hasClasses);
        dest.writeValue(facilitySquareFeet);
        dest.writeValue(treatmentRooms);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    /**
     * The static CREATOR field is what Android looks up to rebuild a Location from a parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            // A new array whose slots are all null until they are filled.
            return new Location[size];
        }
    };
}
