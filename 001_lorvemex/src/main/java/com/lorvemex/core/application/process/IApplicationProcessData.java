package com.lorvemex.core.application.process;

import java.io.Serializable;

/**
 * A bag of named, typed items that application process steps read and write. Items are found by
 * name; iterating gives the types of the items held, in the order they were first set.
 */
public interface IApplicationProcessData extends Iterable<IApplicationProcessDataType>, Serializable {

    /**
     * Sets an item, replacing any item of the same name.
     *
     * @throws ApplicationProcessException if the value is not an instance of the type's class
     */
    void setData(IApplicationProcessDataType type, Object value) throws ApplicationProcessException;

    /**
     * Returns the value of the named item, which may be null.
     *
     * @throws NoApplicationDataElementException if there is no item of that name
     */
    Object getData(String name) throws NoApplicationDataElementException;

    /**
     * Returns the value of the item of the type's name, which may be null.
     *
     * @throws NoApplicationDataElementException if there is no item of that name
     */
    Object getData(IApplicationProcessDataType type) throws NoApplicationDataElementException;

    /**
     * Returns the value of the item of the type's name, or null if there is none.
     */
    Object get(IApplicationProcessDataType type);

    /**
     * Returns the named item as a Boolean (a String value is parsed), or the default when the
     * item is missing or null.
     *
     * @throws ApplicationProcessException if the value is neither a Boolean nor a String
     */
    Boolean getBooleanData(String name, boolean defaultValue) throws ApplicationProcessException;

    /**
     * Tells whether the named item is held with a non-null value.
     */
    boolean containsNotNullData(String name);

    /**
     * Tells whether the item of the type's name is held with a non-null value.
     */
    boolean containsNotNullData(IApplicationProcessDataType type);

    /**
     * Tells whether any item is held.
     */
    boolean containsAnyData();

    /**
     * Copies every item of the given data into this one.
     */
    void addAll(IApplicationProcessData data) throws ApplicationProcessException;

    /**
     * Copies the items of the given types that the given data holds into this one.
     */
    void add(IApplicationProcessData data, IApplicationProcessDataType[] types) throws ApplicationProcessException;

    /**
     * Removes the named item; nothing happens when there is none.
     */
    void remove(String name);
}
