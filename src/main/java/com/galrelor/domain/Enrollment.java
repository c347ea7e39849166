package com.galrelor.domain;

/**
 * A class that belongs to an enrollment (course or workshop).
 */
public class Enrollment extends ClassTypeObject {
}
