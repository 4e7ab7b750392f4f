package com.lorvemex.bpel.rt.correlation;

import com.lorvemex.core.bpel.process.IBPELCorrelationSet;

import javax.xml.namespace.QName;

/**
 * Runtime state of one correlation set: its definition, the current property values and whether it
 * has been initialized.
 */
public interface ICorrelationSetImpl {
	public IBPELCorrelationSet getDefinition();

	public void setDefinition(IBPELCorrelationSet definition);

	/**
	 * Set the value of a property specified by the definition of the
	 * correlation set
	 */
	public void setPropertyValue(QName propertyName, Object value);

	/**
	 * Get the value of the given property
	 */
	public Object getPropertyValue(QName propertyName);

	/**
	 * Reports whether the set has been initialized. The flag changes only through setInitialized.
	 */
	public boolean getInitialized();

	public void setInitialized(boolean init);

}
