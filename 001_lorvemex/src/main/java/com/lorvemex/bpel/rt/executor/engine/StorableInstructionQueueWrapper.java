/*
 * Holds the list of activity instruction submissions waiting to run, as a JAXB-mapped storable
 * context. It always reports itself as backup-enabled and carries a fixed qualified name in the
 * core namespace.
 */
package com.lorvemex.bpel.rt.executor.engine;

import com.lorvemex.bpel.rt.context.StorableContext;
import com.lorvemex.bpel.rt.java.StorableActivityInstructionSubmission;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "storableInstructionQueueWrapper",
		namespace = "http://www.lorvemex.com/core"
)
@XmlRootElement(
		name = "storableInstructionQueueWrapper",
		namespace = "http://www.lorvemex.com/core"
)
public class StorableInstructionQueueWrapper 
extends 
StorableContext 
implements 
IStorableInstructionQueueWrapper {

	public static final String ENTITY_NAME = "storableInstructionQueueWrapper";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
	/**
	 * Each submission is written as a repeated activityInstructionList element.
	 */
	@XmlElement(name="activityInstructionList", type = StorableActivityInstructionSubmission.class)
	private List<StorableActivityInstructionSubmission> instructionQueueList ;

	
	/**
	 * The list is created on first use, so callers get a non-null list and receive the same
	 * instance on each call.
	 */
	public List<StorableActivityInstructionSubmission> getRuntimeContextList() {
		if (instructionQueueList ==null) 
			instructionQueueList = new ArrayList<StorableActivityInstructionSubmission>();
		return instructionQueueList;
	}
	

	public boolean isBackupEnable() {
		return true;
	}


	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
	
}
