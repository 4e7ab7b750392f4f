package com.lorvemex.core.xml.apache;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An XML Schema date or time value (xs:date, xs:dateTime and the like) read from its lexical form.
 * A field the value does not hold is returned as {@link DatatypeConstants#FIELD_UNDEFINED}.
 */
public class XMLGregorianCalendarImpl {

    private final XMLGregorianCalendar calendar;

    /**
     * Parses the lexical form of an XML Schema date/time value.
     *
     * @throws IllegalArgumentException if the text is not a valid date/time value
     */
    public XMLGregorianCalendarImpl(String lexicalRepresentation) {
        if (lexicalRepresentation == null) {
            throw new IllegalArgumentException("A date cannot be null");
        }
        try {
            calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(lexicalRepresentation.trim());
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException("No XML datatype factory available", e);
        }
    }

    /** Returns the year. */
    public int getYear() {
        return calendar.getYear();
    }

    /** Returns the month, 1 to 12. */
    public int getMonth() {
        return calendar.getMonth();
    }

    /** Returns the day of the month. */
    public int getDay() {
        return calendar.getDay();
    }

    /** Returns the hour, 0 to 23. */
    public int getHour() {
        return calendar.getHour();
    }

    /** Returns the minute. */
    public int getMinute() {
        return calendar.getMinute();
    }

    /** Returns the whole seconds. */
    public int getSecond() {
        return calendar.getSecond();
    }

    /** Returns the zone offset in minutes. */
    public int getTimezone() {
        return calendar.getTimezone();
    }
}
