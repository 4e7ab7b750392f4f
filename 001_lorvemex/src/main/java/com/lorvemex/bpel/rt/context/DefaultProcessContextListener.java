/*
 * Gives every lifecycle callback an empty body, so using it where an IProcessContextListener is
 * needed makes init, destroy, start and stop notifications do nothing and throw nothing.
 */
package com.lorvemex.bpel.rt.context;

/**
 * Default implementation of a ProcessContextListener that does nothing.
 */
public class DefaultProcessContextListener implements IProcessContextListener {

    /**
     * Constructor - DefaultProcessContextListener.java
     *
     */
    public DefaultProcessContextListener() {

    }

    public void onInit(final ProcessContext ctx) throws Exception {
    }

    public void onDestroy(final ProcessContext ctx) throws Exception {
    }

    public void onStart(final IProcessContext ctx) throws Exception {
    }

    public void onStop(final IProcessContext ctx) throws Exception {
    }

}
