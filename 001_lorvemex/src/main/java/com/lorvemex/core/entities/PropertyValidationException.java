package com.lorvemex.core.entities;

/**
 * Raised when a value given to an entity property breaks the property's rules.
 */
public class PropertyValidationException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** The property whose value was rejected. */
    private final String propertyName;

    /**
     * @param propertyName  the property whose value was rejected.
     * @param message       why it was rejected.
     */
    public PropertyValidationException(String propertyName, String message)
    {
        super(propertyName + ": " + message);
        this.propertyName = propertyName;
    }

    /**
     * @return the property whose value was rejected.
     */
    public String getPropertyName()
    {
        return propertyName;
    }
}
