package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Reads the items of an action's data.
 */
public final class UIActionFunctions
{
    private UIActionFunctions()
    {
    }

    /**
     * Returns an item that must be present with a value.
     * 
     * @param data  the data.
     * @param name  the item name.
     * @return the value, as the type the caller expects.
     * @throws UIProcessException (code MissingData) if the item is missing or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getRequiredDataItem(IApplicationProcessData data, String name) throws UIProcessException
    {
        if (data == null || !data.containsNotNullData(name))
        {
            throw new UIProcessException("MissingData", "The variable '" + name + "' is required as an input");
        }
        try
        {
            return (T) data.getData(name);
        }
        catch (NoApplicationDataElementException e)
        {
            throw new UIProcessException(e);
        }
    }

    /**
     * @param data  the data, or null.
     * @param name  the item name.
     * @return the value of the item, or null when it is missing.
     */
    public static Object getOptionalDataItem(IApplicationProcessData data, String name)
    {
        return getOptionalDataItem(data, name, null);
    }

    /**
     * @param data  the data, or null.
     * @param type  the item type; its name finds the item.
     * @return the value of the item, or null when it is missing.
     */
    public static Object getOptionalDataItem(IApplicationProcessData data, IApplicationProcessDataType type)
    {
        return getOptionalDataItem(data, type.getName(), null);
    }

    /**
     * @param data          the data, or null.
     * @param type          the item type; its name finds the item.
     * @param defaultValue  the value to give when the item is missing or null.
     * @return the value of the item, or the default.
     */
    public static Object getOptionalDataItem(IApplicationProcessData data, IApplicationProcessDataType type, Object defaultValue)
    {
        return getOptionalDataItem(data, type.getName(), defaultValue);
    }

    /**
     * @param data          the data, or null.
     * @param name          the item name.
     * @param defaultValue  the value to give when the item is missing or null.
     * @return the value of the item, or the default.
     */
    public static Object getOptionalDataItem(IApplicationProcessData data, String name, Object defaultValue)
    {
        if (data == null || !data.containsNotNullData(name))
        {
            return defaultValue;
        }
        try
        {
            return data.getData(name);
        }
        catch (NoApplicationDataElementException e)
        {
            return defaultValue;
        }
    }
}
