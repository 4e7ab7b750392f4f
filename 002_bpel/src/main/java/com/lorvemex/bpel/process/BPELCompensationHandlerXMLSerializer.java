package com.lorvemex.bpel.process;

/**
 * XML serializer for Compensation Handler
 *
 */
public class BPELCompensationHandlerXMLSerializer extends BPELActivityOrCompensateContainerXMLSerializer {

}
