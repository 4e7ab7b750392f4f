/*
 * Fault data shaped as a message: parts set and read by name, a clear operation, and the message's
 * qualified name.
 */
package com.lorvemex.bpel.rt.fault;

import java.util.Collection;

import javax.xml.namespace.QName;

public interface IBPELMessageFaultData extends IBPELFaultData {

	void setPart(String partName, Object value);

	Object getPart(String partName);

	Collection<Object> getParts();

	Collection<String> getPartNames();

	void clear();

	QName getMessageName();

	void setMessageName(QName messageName);

}
