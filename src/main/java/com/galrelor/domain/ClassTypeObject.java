/*
 * Holds one class of the legacy schedule as mutable bean fields and derives from them what the
 * booking screens ask. Each is-flag tests the status id against a set of the constants below
 * through hasStatus, and the in-person and livestream flags scan the content formats. The start
 * and end are either set directly or rebuilt from the date and time strings in the location's
 * zone. Nothing is cached: each flag and time getter recomputes from the fields on every call, so
 * a setter's change shows at once.
 */
package com.galrelor.domain;

import com.weldaza.fma.core.data.remote.model.Room;
import com.weldaza.fma.core.data.remote.model.Status;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

/**
 * A class on the legacy schedule. Its status id is the class's bookability for the client
 * (1 bookable, 2 booked, 8 payment required, 13 waitlisted ...); the is-flags read it.
 */
public abstract class ClassTypeObject implements Serializable {

    /**
     * These ids are compared with status.getId(), and one id can feed several flags: 8 makes both
     * isBookable and requiresPayment true, and 17 makes both requiresPayment and isWaitlistable
     * true. Ids 11 and 15 have no constant here, so no flag matches them.
     */
    public static final int STATUS_BOOKABLE = 1;
    public static final int STATUS_BOOKED = 2;
    public static final int STATUS_BOOKED_AT_THIS_TIME = 3;
    public static final int STATUS_OUTSIDE_BOOKING_WINDOW = 4;
    public static final int STATUS_ONLINE_CAPACITY_FULL = 5;
    public static final int STATUS_WAITLISTABLE = 6;
    public static final int STATUS_OVERLAPPING_WAITLIST = 7;
    public static final int STATUS_PAYMENT_REQUIRED = 8;
    public static final int STATUS_UNAVAILABLE = 9;
    public static final int STATUS_PREREQUISITES_NOT_MET = 10;
    public static final int STATUS_CANNOT_CANCEL = 12;
    public static final int STATUS_WAITLISTED = 13;
    public static final int STATUS_LATE_CANCELABLE = 14;
    public static final int STATUS_SIGNED_IN = 16;
    public static final int STATUS_PAY_WAITLIST = 17;
    public static final int STATUS_CROSS_REGION_PAYMENT = 18;
    public static final int STATUS_CLASS_FULL = 19;
    public static final int STATUS_CROSS_REGION_WAITLIST = 20;

    private int id;
    private int programId;
    private int classTypeId;
    private int classDescriptionId;
    private String name;
    private String description;
    private String prerequisiteNotes;
    private int capacity;
    private int numberRegistered;
    private Location location;
    private String dateString;
    private String startTimeString;
    private String endTimeString;
    /**
     * An explicitly set start; while it is null, getStartDateTime rebuilds the start from
     * dateString and startTimeString on each call.
     */
    private ZonedDateTime startDateTime;
    private ZonedDateTime endDateTime;
    private Staff staff;
    private boolean substitute;
    private List<Staff> assistants;
    private Room room;
    private Status status;
    /**
     * Kept beside status and read by none of the flags, which look only at status.
     */
    private int originalBookabilityStatusId;
    /**
     * A null or empty array is read as in person.
     */
    private String[] contentFormats;
    private Visit[] visits;
    private long waitlistID;
    private int waitlistPosition;

    /**
     * True when status is set and its id equals any of the ids given; a null status makes every
     * flag false. With an id of 6, isWaitlistable and isWaitlistableWithoutPayment are true while
     * requiresPayment is false.
     */
    private boolean hasStatus(int... ids) {
        if (status == null) return false;
        for (int statusId : ids) {
            if (status.getId() == statusId) return true;
        }
        return false;
    }

    /**
     * No id of its own marks a cancelled class; 9 (unavailable) is read as cancelled.
     */
    public boolean isCancelled() {
        return hasStatus(STATUS_UNAVAILABLE);
    }

    public boolean onTheWaitlist() {
        return hasStatus(STATUS_WAITLISTED);
    }

    /**
     * Ids 2, 12, 14 and 16 all count as booked, so every signed-in class is also booked.
     */
    public boolean isBooked() {
        return hasStatus(STATUS_BOOKED, STATUS_CANNOT_CANCEL, STATUS_LATE_CANCELABLE, STATUS_SIGNED_IN);
    }

    public boolean isSignedIn() {
        return hasStatus(STATUS_SIGNED_IN);
    }

    public boolean requiresPayment() {
        return hasStatus(STATUS_PAYMENT_REQUIRED, STATUS_PAY_WAITLIST, STATUS_CROSS_REGION_PAYMENT);
    }

    /**
     * Also true for the paid (17) and cross-region (20) waitlists; isWaitlistableWithoutPayment
     * narrows this to 6.
     */
    public boolean isWaitlistable() {
        return hasStatus(STATUS_WAITLISTABLE, STATUS_PAY_WAITLIST, STATUS_CROSS_REGION_WAITLIST);
    }

    public boolean isWaitlistableWithoutPayment() {
        return hasStatus(STATUS_WAITLISTABLE);
    }

    /**
     * Includes 8, so a class that needs payment first still counts as bookable;
     * isBookableWithoutPayment narrows this to 1.
     */
    public boolean isBookable() {
        return hasStatus(STATUS_BOOKABLE, STATUS_PAYMENT_REQUIRED);
    }

    public boolean isBookableWithoutPayment() {
        return hasStatus(STATUS_BOOKABLE);
    }

    /**
     * Both the online-capacity limit (5) and a full class (19) count.
     */
    public boolean isFull() {
        return hasStatus(STATUS_ONLINE_CAPACITY_FULL, STATUS_CLASS_FULL);
    }

    public boolean isBookedAtThisTime() {
        return hasStatus(STATUS_BOOKED_AT_THIS_TIME);
    }

    public boolean isOverlappingWaitlist() {
        return hasStatus(STATUS_OVERLAPPING_WAITLIST);
    }

    public boolean isOutsideWindow() {
        return hasStatus(STATUS_OUTSIDE_BOOKING_WINDOW);
    }

    public boolean isPrereqUnmet() {
        return hasStatus(STATUS_PREREQUISITES_NOT_MET);
    }

    /**
     * Id 18 also counts in requiresPayment and 20 in isWaitlistable, so a cross-region class shows
     * both flags.
     */
    public boolean isCrossRegional() {
        return hasStatus(STATUS_CROSS_REGION_PAYMENT, STATUS_CROSS_REGION_WAITLIST);
    }

    /**
     * A substring match on each non-null entry, so any format that contains the text counts; a
     * null array matches nothing.
     */
    private boolean hasContentFormat(String format) {
        if (contentFormats == null) return false;
        for (String contentFormat : contentFormats) {
            if (contentFormat != null && contentFormat.contains(format)) return true;
        }
        return false;
    }

    /** Content formats such as "InPerson" and "Livestream:Lorrenor"; none means in person. */
    public boolean isInPerson() {
        // A class listing both an in-person and a livestream format is both in person and a
        // livestream.
        return contentFormats == null || contentFormats.length == 0 || hasContentFormat("InPerson");
    }

    public boolean isLorrenorLivestream() {
        return hasContentFormat("Livestream:Lorrenor");
    }

    /** A class without set times has equal start and end times. */
    public boolean isClassTimeTBD() {
        // Both null counts as TBD, and so do equal non-null strings; one null with the other set
        // does not.
        return startTimeString == null ? endTimeString == null : startTimeString.equals(endTimeString);
    }

    /**
     * Goes through getStartDateTime, so a class with only date and time strings still gets a Date;
     * null when no start can be built.
     */
    public Date getStartDate() {
        return getStartDateTime() == null ? null : Date.from(getStartDateTime().toInstant());
    }

    public Date getEndDate() {
        return getEndDateTime() == null ? null : Date.from(getEndDateTime().toInstant());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public int getClassDescriptionId() {
        return classDescriptionId;
    }

    public void setClassDescriptionId(int classDescriptionId) {
        this.classDescriptionId = classDescriptionId;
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

    public String getPrerequisiteNotes() {
        return prerequisiteNotes;
    }

    public void setPrerequisiteNotes(String prerequisiteNotes) {
        this.prerequisiteNotes = prerequisiteNotes;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getNumberRegistered() {
        return numberRegistered;
    }

    public void setNumberRegistered(int numberRegistered) {
        this.numberRegistered = numberRegistered;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    /**
     * An explicit start wins; otherwise it is rebuilt on each call, and a missing dateString gives
     * null.
     */
    public ZonedDateTime getStartDateTime() {
        return startDateTime != null ? startDateTime : atTime(startTimeString);
    }

    public void setStartDateTime(ZonedDateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public ZonedDateTime getEndDateTime() {
        return endDateTime != null ? endDateTime : atTime(endTimeString);
    }

    /**
     * A class made from the domain's (ClassMappingKt) carries its date (MM/dd/yyyy) and times as
     * text, in its location's time zone: the time on the class's date, or null without a date.
     */
    private ZonedDateTime atTime(String timeString) {
        // Without a date no time can be placed, so the time getters, getStartDate and
        // hasClassStarted then see no start.
        if (dateString == null) return null;
        // The single-letter pattern takes a month or day written with one or two digits, such as 3
        // or 03; text in another form throws DateTimeParseException out of the time getters.
        LocalDate date = LocalDate.parse(dateString, DateTimeFormatter.ofPattern("M/d/yyyy"));
        // Uses the location's zone id when it has one, else the device's default zone; ZoneId.of
        // throws for an id it does not know.
        String zone = location == null ? null : location.getTimezoneId();
        // A null time string gives the start of the day (LocalTime.MIN); a set one must be an ISO
        // local time such as 09:30 or 09:30:00.
        return date.atTime(timeString == null ? LocalTime.MIN : LocalTime.parse(timeString))
                .atZone(zone == null ? ZoneId.systemDefault() : ZoneId.of(zone));
    }

    public void setEndDateTime(ZonedDateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    /** Whether the class has begun (its start is not in the future); false without a start. */
    public boolean hasClassStarted() {
        // A start exactly equal to now already counts as started; the getter runs twice,
        // rebuilding the value each time when only strings are set.
        return getStartDateTime() != null && !getStartDateTime().isAfter(ZonedDateTime.now());
    }

    /** Whether the class is over (its end is not in the future); false without an end. */
    public boolean hasClassEnded() {
        // Same boundary as hasClassStarted: an end equal to now counts as ended.
        return getEndDateTime() != null && !getEndDateTime().isAfter(ZonedDateTime.now());
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public boolean getSubstitute() {
        return substitute;
    }

    public void setSubstitute(boolean substitute) {
        this.substitute = substitute;
    }

    public List<Staff> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<Staff> assistants) {
        this.assistants = assistants;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getOriginalBookabilityStatusId() {
        return originalBookabilityStatusId;
    }

    public void setOriginalBookabilityStatusId(int originalBookabilityStatusId) {
        this.originalBookabilityStatusId = originalBookabilityStatusId;
    }

    public String[] getContentFormats() {
        return contentFormats;
    }

    public void setContentFormats(String[] contentFormats) {
        this.contentFormats = contentFormats;
    }

    public Visit[] getVisits() {
        return visits;
    }

    public void setVisits(Visit[] visits) {
        this.visits = visits;
    }

    public long getWaitlistID() {
        return waitlistID;
    }

    public void setWaitlistID(long waitlistID) {
        this.waitlistID = waitlistID;
    }

    public int getWaitlistPosition() {
        return waitlistPosition;
    }

    public void setWaitlistPosition(int waitlistPosition) {
        this.waitlistPosition = waitlistPosition;
    }
}
