/*
 * Serializable wrapper around one bookable Date; dateTime stays null until set and holds the very
 * Date passed in.
 */
package com.weldaza.fma.model;

import java.util.Date;
import java.io.Serializable;

/**
 * A bookable time of an appointment.
 */
public class Time implements Serializable {

    private Date dateTime;

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

}
