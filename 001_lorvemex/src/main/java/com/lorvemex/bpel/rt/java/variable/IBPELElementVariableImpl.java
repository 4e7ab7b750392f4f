package com.lorvemex.bpel.rt.java.variable;

/**
 * Variable declared with an element; its value is held as a plain Object.
 */
public interface IBPELElementVariableImpl extends IBPELVariableImpl {

    /**
     * @return the element
     */
    public Object getElement();

    /**
     * @param element the element to set
     */
    public void setElement(Object element);

}
