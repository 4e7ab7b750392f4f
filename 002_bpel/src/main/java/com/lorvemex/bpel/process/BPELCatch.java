package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel1_1.process.IBPELCatch1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Schema Type tCatch {
 * http://schemas.xmlsoap.org/ws/2003/03/business-process
 * }
 *
 * <pre>
 * &lt;complexType name="tCatch">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tActivityOrCompensateContainer">
 *       &lt;attribute name="faultName" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *       &lt;attribute name="faultVariable" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement( name = "catch",  namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELCatch extends BPELActivityOrCompensateContainer implements IBPELCatch1_1 {

  /**
   * Adds the optional faultName and faultVariable attributes to the inherited
   * activity-or-compensate content. A null value means the attribute is absent.
   */
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "catch";
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  /**
   * Bound as an XML QName, so on unmarshal its prefix is resolved against the namespaces in scope
   * on the catch element.
   */
  @XmlAttribute
  private QName faultName;
  /**
   * The adapter collapses whitespace on unmarshal, so " faultVar " is read as "faultVar".
   * setFaultVariable stores its argument unchanged.
   */
  @XmlAttribute
  @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
  @XmlSchemaType( name = "NCName" )
  private String faultVariable;

  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
  
  /**
   * Get the value of faultName property.
   *
   * @return possible object is {@link QName }
   *
   */
  public QName getFaultName() {
    return faultName;
  }

  /**
   * Set the value of faultName property.
   *
   * @param faultName allowed object is {@link QName }
   *
   */
  public void setFaultName( QName faultName ) {
    this.faultName = faultName;
  }

  /**
   * Get the value of faultVariable property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getFaultVariable() {
    return faultVariable;
  }

  /**
   * Set the value of faultVariable property.
   *
   * @param faultVariable allowed object is {@link String }
   *
   */
  public void setFaultVariable( String faultVariable ) {
    this.faultVariable = faultVariable;
  }
}
