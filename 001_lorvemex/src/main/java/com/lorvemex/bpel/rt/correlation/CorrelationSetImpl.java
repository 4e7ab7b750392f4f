/*
 * Holds the runtime state of one correlation set: its definition, an initialized flag and a map of
 * property values keyed by QName. Callers use the interface getters and setters. JAXB persists
 * only the property map, which it reaches through the protected getPropValues and private
 * setPropValues pair; these turn QName keys into strings and back. The definition and flag are
 * transient, so an unmarshalled instance starts with a null definition and false until a caller
 * sets them.
 */
package com.lorvemex.bpel.rt.correlation;

import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.jaxb.XMLMap;
import com.lorvemex.core.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CorrelationSetImpl", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = CorrelationSetImpl.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class CorrelationSetImpl implements ICorrelationSetImpl {

	public static final Logger logger = Logger
			.getLogger(CorrelationSetImpl.class.getName());
	public static final String ENTITY_NAME = "correlationSetImpl";
	public static final QName ENTITY_QNAME = new QName(
			"http://www.lorvemex.com/core", ENTITY_NAME,
			"core");

	/**
	 * Definition
	 */

	@XmlTransient
	private IBPELCorrelationSet definition;

	/**
	 * Values for all correlation properties
	 */
	@XmlTransient
	private Map<QName, Object> propValues = new HashMap<QName, Object>();

	@XmlTransient
	private boolean initialized = false;

	public CorrelationSetImpl() {
	};

	@Override
	public IBPELCorrelationSet getDefinition() {
		return definition;
	}

	@Override
	public void setDefinition(IBPELCorrelationSet definition) {
		this.definition = definition;
	}

	@Override
	public void setPropertyValue(QName propertyName, Object value) {
		propValues.put(propertyName, value);
	}

	@Override
	public Object getPropertyValue(QName propertyName) {
		return propValues.get(propertyName);
	}

	@Override
	public boolean getInitialized() {
		return initialized;
	}

	@Override
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * @return the propValues
	 */
	@XmlElement(name = "propValues", type = XMLMap.class)
	protected XMLMap<Object> getPropValues() {
		XMLMap<Object> xmlMap = new XMLMap<Object>();
		for (QName key : propValues.keySet()) {
			// Each key becomes namespace:local:prefix, e.g. QName("urn:a:b", "orderId", "ns")
			// becomes "urn:a:b:orderId:ns"; an empty prefix leaves a trailing colon.
			String propValkey = key.getNamespaceURI() + ":"
					+ key.getLocalPart() + ":" + key.getPrefix();
			xmlMap.put(propValkey, propValues.get(key));
		}
		return xmlMap;
	}

	/**
	 * @param map
	 *            the propValues to set
	 */
	@SuppressWarnings("unused")
	private void setPropValues(XMLMap<Object> map) {
		// Clearing first makes unmarshalling replace, rather than merge with, any values already
		// held.
		propValues.clear();
		for (String key : map.keySet()) {
			Object xmlValue = map.get(key);
			// Generate the Qname from string; the namespace URI may itself
			// contain ':', so split on the last two separators
			int prefixSeparator = key.lastIndexOf(':');
			// Tracing "urn:a:b:orderId:ns": the last colon sits before "ns" and the one before it
			// precedes "orderId", so the namespace keeps its own colons as "urn:a:b".
			int localPartSeparator = key.lastIndexOf(':', prefixSeparator - 1);
			QName name = new QName(key.substring(0, localPartSeparator),
					key.substring(localPartSeparator + 1, prefixSeparator),
					key.substring(prefixSeparator + 1));

			logger.log(300, "Key: " + key);
			propValues.put(name, xmlValue);
		}
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
}
