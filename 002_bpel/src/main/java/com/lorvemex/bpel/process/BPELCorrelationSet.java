package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Schema Type tCorrelationSet
 * 
 * <pre>
 * &lt;complexType name="tCorrelationSet"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tExtensibleElements"&gt;
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" /&gt;
 *       &lt;attribute name="properties" use="required"&gt;
 *         &lt;simpleType&gt;
 *           &lt;list itemType="{http://www.w3.org/2001/XMLSchema}QName" /&gt;
 *         &lt;/simpleType&gt;
 *       &lt;/attribute&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationSet")
public class BPELCorrelationSet extends BPELExtensibleElements implements IBPELCorrelationSet {

  /**
   * The schema requires both attributes: name is an NCName, and properties is a space-separated
   * list of QNames.
   */
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "correlationSet";
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  @XmlAttribute( required = true )
  @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
  @XmlSchemaType( name = "NCName" )
  private String name;
  /**
   * May stay null until first read through getProperties(), which creates it on demand.
   */
  @XmlAttribute( required = true )
  public List<QName> properties;

  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
  
  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Sets the name property.
   * @param name allowed object is {@link String }
   */
  public void setName( String name ) {
    this.name = name;
  }

  /**
   * Gets the value of the properties property.
   * 
   * @return possible object is  List{@link QName }
   *
   */
  @Override
  public List<QName> getProperties() {
    // Created on first access, so callers never get null. Callers can add to the returned live
    // list directly.
    if (properties == null) {
      properties = new ArrayList<QName>();
    }
    return properties;
  }
  
}
