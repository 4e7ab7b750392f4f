package com.lorvemex.core.business.process;

/**
 * The type of call-process activities: the server process they run, where its result is sent,
 * and default times (see {@link ICallProcessActivity}).
 *
 * @param <A>   the kind of activity this type is for.
 */
public interface ICallProcessActivityType<A extends ICallProcessActivity> extends IActivityType<A>
{
    /**
     * @return the id of the server process to run.
     */
    public String getApplicationProcessId();

    /**
     * @return the id of the extension point the run is offered at, or null.
     */
    public String getExtensionPointId();

    /**
     * @param extensionPointId  the id of the extension point the run is offered at.
     */
    public void setExtensionPointId(String extensionPointId);

    /**
     * @return the id of the connected process the server calls back, or null for the default.
     */
    public String getAsyncServerConnectedProcessId();

    /**
     * @return the id of the connected process that receives the server's response, or null.
     */
    public String getAsyncServerResponseConnectedProcessId();

    /**
     * @return the connection point that receives the server's response, or null for the default.
     */
    public String getAsyncServerResponseConnectionPointId();

    /**
     * @return how the server should run the process; empty for the server's default.
     */
    public String getAsyncServerPreferredProcessingMethod();

    /**
     * @return the default time from the reference time to the run, or null.
     */
    public String getActivationDelay();

    /**
     * @return the default time from the activation to the deadline, or null.
     */
    public String getTimeout();
}
