package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

/**
 * The data items that actions share.
 */
public final class CoreUIDataTypes
{
    /** A list an action has loaded or filtered. */
    public static final IApplicationProcessDataType LIST_DATA = new ApplicationProcessDataType("lorvemex.coreUI.List", List.class.getName());

    /** The reference of the business process activity instance being run. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_ACTIVITY_INSTANCE_REF_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessActivityInstanceRef", String.class.getName());

    private CoreUIDataTypes()
    {
    }
}
