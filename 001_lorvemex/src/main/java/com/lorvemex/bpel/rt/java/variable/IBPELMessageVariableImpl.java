/*
 * Message-typed variable that can report a display QName for a given part.
 */
package com.lorvemex.bpel.rt.java.variable;

import javax.xml.namespace.QName;

public interface IBPELMessageVariableImpl extends IBPELVariableImpl {

    public QName getPartDisplayName(Object part);
}
