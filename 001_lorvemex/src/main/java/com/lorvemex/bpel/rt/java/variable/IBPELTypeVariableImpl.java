package com.lorvemex.bpel.rt.java.variable;

/**
 * Operations that a <code>IBPELVariableImpl</code> defined with <code>type</code>
 * property should implement. See <code>IBPELTypeVariable</code> definitions for
 * more details.
 *
 */
public interface IBPELTypeVariableImpl extends IBPELVariableImpl {

    /**
     * @return the data
     */
    public Object getData();


    /**
     * @param data the data to set
     */
    public void setData(Object data);

}
