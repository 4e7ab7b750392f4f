/*
 * Adds nothing to the base: only ID, listener and header storage.
 */
package com.lorvemex.bpel.rt.messaging.callback;

public class BPELLocalJavaCallbackHandler extends AbstractBPELCallbackHandler
		implements IBPELCallbackHandler {
}
