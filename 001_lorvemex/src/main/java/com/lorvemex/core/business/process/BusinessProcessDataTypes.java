package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

/**
 * The data items that identify a business process activity run and carry its result.
 */
public final class BusinessProcessDataTypes
{
    /** The id of the business process instance. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_INSTANCE_ID_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessInstanceId", String.class.getName());

    /** The reference of the activity instance. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_ACTIVITY_INSTANCE_REF_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessActivityInstanceRef", String.class.getName());

    /** The id of the activity. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_ACTIVITY_ID_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessActivityId", String.class.getName());

    /** The output data of the activity. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_ACTIVITY_OUTPUT_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.ActivityOutputData", IApplicationProcessData.class.getName());

    /** The outcome name of the activity. */
    public static final IApplicationProcessDataType BUSINESS_PROCESS_ACTIVITY_OUTCOME_DATA = new ApplicationProcessDataType(
        "lorvemex.core.business.process.BusinessProcessActivityOutcome", String.class.getName());

    private BusinessProcessDataTypes()
    {
    }
}
