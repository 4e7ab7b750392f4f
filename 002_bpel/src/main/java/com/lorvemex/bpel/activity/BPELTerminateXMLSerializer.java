/*
 * Serializes terminate activities using only the inherited basic-activity behaviour.
 */
package com.lorvemex.bpel.activity;

public class BPELTerminateXMLSerializer extends BPELBasicActivityXMLSerializer
{
	//----------------- Construction -------------------------------

	public BPELTerminateXMLSerializer()
	{
	}

}
