package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELEntitySerializer;

/**
 * XML serializer for Compensation Handler
 *
 */
public class BPELCompensationHandlerXMLSerializer extends BPELEntitySerializer {

}
