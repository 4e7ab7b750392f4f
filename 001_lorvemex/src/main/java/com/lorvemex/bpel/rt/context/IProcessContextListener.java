package com.lorvemex.bpel.rt.context;

/**
 * Hooks called around the process context lifecycle, and each may throw any Exception. onInit and
 * onDestroy receive the concrete ProcessContext, while onStart and onStop receive IProcessContext.
 */
public interface IProcessContextListener {

    /**
     * On call to start method this method is called
     */
    public void onInit(ProcessContext context) throws Exception;

    /**
     * On call to "#{@link ProcessContext#start()" method this method is called
     */
    public void onStart(IProcessContext context) throws Exception;

    /**
     * On call to "#{@link ProcessContext#stop()" method this method is called
     */
    public void onStop(IProcessContext context) throws Exception;

    /**
     * On call to "#{@link ProcessContext#dispose()" method this method is called
     */
    public void onDestroy(ProcessContext context) throws Exception;

}
