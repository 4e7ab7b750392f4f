package com.lorvemex.coreUI.actions;

/**
 * How an action uses the data access session of its thread; declared with
 * {@link com.lorvemex.coreUI.annotations.SessionManagement}. An action without that annotation
 * is run as it is, in whatever session the caller holds.
 */
public enum DataSessionManagementType
{
    /** A session is opened for the run, and closed after it, when the thread has none open. */
    MAKE_SESSION_IF_NO_CURRENT,

    /** The action runs only in a session the caller has already opened on the thread. */
    NEEDS_CURRENT_SESSION
}
