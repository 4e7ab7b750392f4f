/*
 * Carries fault data shaped as a message: named parts kept in a JAXB-mapped MessageDataSupport,
 * plus the message's qualified name. Each part method passes its call straight to that holder, so
 * the holder decides how names are handled and what a missing part returns.
 */
package com.lorvemex.bpel.rt.fault;

import com.lorvemex.bpel.rt.jaxb.MessageDataSupport;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = BPELMessageFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = BPELMessageFaultData.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BPELMessageFaultData extends BPELFaultData implements IBPELMessageFaultData {

	public static final String ENTITY_NAME = "bpelMessageFaultData";

	/**
	 * Created eagerly, so the part methods never meet a null holder, even before any part is set.
	 */
	@XmlElement
	private MessageDataSupport parts = new MessageDataSupport();

	@XmlElement
	private QName messageName;

	@Override
	public void clear() {
		this.parts.clear();
	}

	@Override
	public Object getPart(String partName) {
		return this.parts.getPart(partName);
	}

	@Override
	public Collection<String> getPartNames() {
		return this.parts.getPartNames();
	}

	@Override
	public Collection<Object> getParts() {
		return this.parts.getParts();
	}

	@Override
	public void setPart(String partName, Object value) {
		this.parts.setPart(partName, value);
	}

	@Override
	public QName getMessageName() {
		return this.messageName;
	}

	@Override
	public void setMessageName(QName messageName) {
		this.messageName = messageName;
	}

}
