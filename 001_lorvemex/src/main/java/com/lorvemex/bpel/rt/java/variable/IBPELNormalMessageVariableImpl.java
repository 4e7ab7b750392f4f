/*
 * Message variable that holds its parts as plain objects keyed by part name, with get, set and
 * remove, and iteration over names and values.
 */
package com.lorvemex.bpel.rt.java.variable;

import java.util.Iterator;

public interface IBPELNormalMessageVariableImpl extends IBPELMessageVariableImpl {

    public Object getObjectPart(String partName);

    public void setObjectPart(String partName, Object value);

    public Object removeObjectPart(String partName);

    public Iterator<String> getObjectPartNames();

    public Iterator<Object> getObjectParts();

}
