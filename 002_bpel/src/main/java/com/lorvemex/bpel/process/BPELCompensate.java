/*
 * Models the compensate activity, which has one optional scope attribute typed as an NCName. It
 * extends BPELActivity, so the activity attributes come from there. As a root element in the BPEL
 * 1.1 namespace it can be bound on its own, and it is also the class that setCompensate maps in
 * the activity-or-compensate container.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELActivity;
import com.lorvemex.core.bpel1_1.activity.IBPELCompensate1_1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Schema Type tCompensate {
 * http://schemas.xmlsoap.org/ws/2003/03/business-process
 * }
 *
 * <pre>
 * &lt;complexType name="tCompensate">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tActivity">
 *       &lt;attribute name="scope" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCompensate")
@XmlRootElement( name = "compensate",  namespace = "http://schemas.xmlsoap.org/ws/2003/03/business-process/")
public class BPELCompensate extends BPELActivity implements IBPELCompensate1_1 {

  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "compensate";
  /**
   * The local part "compensate" matches the root element name declared above.
   */
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  /**
   * On unmarshal, CollapsedStringAdapter trims the ends and collapses inner whitespace runs to
   * single spaces; for example, " myScope " is stored as "myScope".
   */
  @XmlAttribute
  @XmlJavaTypeAdapter( CollapsedStringAdapter.class )
  @XmlSchemaType( name = "NCName" )
  private String scope;

  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
  
  @Override
  public String getScope() {
    // Returns null when the scope attribute was absent.
    return scope;
  }

  /**
   * Set the value of scope property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setScope( String value ) {
    // The value is stored as given, with no NCName check; an empty string is later left out by the
    // serializer.
    this.scope = value;
  }
}
