/*
 * Holds a staff member as a serializable bean of private fields with plain getters and setters.
 * Its only logic is toString, which builds a display name from name or, failing that, from the
 * first and last names.
 */
package com.galrelor.domain;

import java.io.Serializable;

/**
 * A staff member (instructor, assistant) of a class. An id of -1 stands for a class still enrolling.
 */
public class Staff implements Serializable {

    /**
     * A primitive long, so an id that was never set reads as 0, which differs from the -1
     * enrolling marker.
     */
    private long id;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String gender;
    private String bio;
    private String imageUrl;
    private boolean assistant;
    private boolean masked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    /** A masked staff member's name is hidden from clients. */
    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    /** The name the staff pickers list the staff member by. */
    @Override
    public String toString() {
        // A set name wins even when it is empty; the first and last names are used only when name
        // is null.
        if (name != null) return name;
        // Null parts become empty and the joining space is trimmed, so firstName "Ana" with a null
        // last name gives "Ana", and both null give an empty string.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }
}
