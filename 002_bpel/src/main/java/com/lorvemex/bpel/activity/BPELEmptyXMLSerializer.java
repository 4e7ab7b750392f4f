/*
 * Serializes an empty activity entirely through the inherited BPELBasicActivityXMLSerializer
 * behaviour.
 */
package com.lorvemex.bpel.activity;

public class BPELEmptyXMLSerializer extends BPELBasicActivityXMLSerializer {

}
