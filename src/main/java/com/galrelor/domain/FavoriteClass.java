package com.galrelor.domain;

/**
 * A regular class on the schedule.
 */
public class FavoriteClass extends ClassTypeObject {
}
