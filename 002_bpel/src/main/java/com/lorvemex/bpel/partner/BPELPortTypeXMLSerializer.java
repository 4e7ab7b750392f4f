/*
 * Serializes port types entirely through inherited BPELEntitySerializer behavior.
 */
package com.lorvemex.bpel.partner;

import com.lorvemex.bpel.activity.BPELEntitySerializer;
import com.lorvemex.core.entities.IXMLSerializer;

public class BPELPortTypeXMLSerializer extends BPELEntitySerializer
		implements IXMLSerializer{

}
