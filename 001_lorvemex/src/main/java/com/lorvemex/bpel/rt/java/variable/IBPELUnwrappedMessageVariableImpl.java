/*
 * Message variable whose single part is held unwrapped. It exposes the wrapper element name, the
 * message name, the unwrapped part names and details, and parts keyed by QName.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.core.utilities.WSDLUtils;

import java.util.List;

import javax.xml.namespace.QName;

public interface IBPELUnwrappedMessageVariableImpl extends IBPELMessageVariableImpl {

    public QName getWrapperElementName();

    public QName getMessageName();

    public List<QName> getUnwrappedPartNames();

    public List<WSDLUtils.UnwrappedPartDetails> getUnwrappedPartDetails();

    public Object getPart(QName partName);

    public void setPart(QName partName, Object part);

}
