package com.lorvemex.core.xml.apache;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * An XML Schema duration (for example "P1DT2H" or "PT5S") read from its lexical form.
 */
public class DurationImpl {

    private final Duration duration;

    /**
     * Parses the lexical form of an xs:duration.
     *
     * @throws IllegalArgumentException if the text is not a valid duration
     */
    public DurationImpl(String lexicalRepresentation) {
        if (lexicalRepresentation == null) {
            throw new IllegalArgumentException("A duration cannot be null");
        }
        try {
            duration = DatatypeFactory.newInstance().newDuration(lexicalRepresentation.trim());
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException("No XML datatype factory available", e);
        }
    }

    /**
     * Returns the length of this duration in milliseconds when it is added to the given instant
     * (months and years take their length from that instant).
     */
    public long getTimeInMillis(Calendar startInstant) {
        return duration.getTimeInMillis(startInstant);
    }
}
