package com.lorvemex.bpel.rt.messaging.data;

/**
 * This interface represents any message data that is received from a BPEL
 * model or sent from a BPEL model.
 */
public interface IExternalMessageData {

}
