/*
 * JAXB-bound container for a list of BPEL 1.1 correlation elements. Unmarshalled entries are
 * created as BPELCorrelation. BPELCorrelationsXMLSerializer walks the same list to write them out.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELCorrelation;
import com.lorvemex.core.bpel.activity.IBPELCorrelations;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelations", propOrder = { "correlation" })
@XmlRootElement(name = "correlations", namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELCorrelations extends BPELExtensibleElements implements IBPELCorrelations {

	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "correlations";
	public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/",
			ENTITY_NAME, "bpel11");

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

	// Each element is bound as BPELCorrelation. The list is created with this object as its owner.
	@XmlElement(required = true, type = BPELCorrelation.class)
	protected List<IBPELCorrelation> correlation = new ChildEntityList<IBPELCorrelation>(this);

	@Override
	public List<IBPELCorrelation> getCorrelation() {
		return correlation;
	}

}
