/*
 * Pairs a scheduled instruction with the future of its pending task inside a JAXB-mapped storable
 * context. Only the instruction is written to XML, so a wrapper read back from storage has a null
 * future until one is set.
 */
package com.lorvemex.bpel.rt.executor.engine;

import com.lorvemex.bpel.rt.context.StorableContext;
import com.lorvemex.bpel.rt.java.AlarmInstruction;
import com.lorvemex.core.executor.IScheduledStatefulInstruction;

import java.util.concurrent.Future;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "scheduledStatefulInstructionWrapper",
		namespace = "http://www.lorvemex.com/core"
)
@XmlRootElement(
		name = "scheduledStatefulInstructionWrapper",
		namespace = "http://www.lorvemex.com/core"
)
public class ScheduledStatefulInstructionWrapper 
extends
StorableContext {

	public static final String ENTITY_NAME = "scheduledStatefulInstructionWrapper";
	/**
	 * The field is declared as the interface, so the element names the concrete class that JAXB
	 * writes and reads back.
	 */
	@XmlElement(type = AlarmInstruction.class)
	private IScheduledStatefulInstruction scheduledStatefulInstruction;
	@XmlTransient
	private Future<?> future ;
	/**
	 * The no-argument constructor lets JAXB create instances when unmarshalling.
	 */
	public ScheduledStatefulInstructionWrapper(){}

	public ScheduledStatefulInstructionWrapper(IScheduledStatefulInstruction scheduledStatefulInstruction) {
		this.scheduledStatefulInstruction = scheduledStatefulInstruction;
	}

	public IScheduledStatefulInstruction getScheduledStatefulInstruction() {
		return scheduledStatefulInstruction;
	}

	public void setScheduledStatefulInstruction(
			IScheduledStatefulInstruction scheduledStatefulInstruction) {
		this.scheduledStatefulInstruction = scheduledStatefulInstruction;
	}

	public Future<?> getFuture() {
		return future;
	}

	public void setFuture(Future<?> future) {
		this.future = future;
	}


}
