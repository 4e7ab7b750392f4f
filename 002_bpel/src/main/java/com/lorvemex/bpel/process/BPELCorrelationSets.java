package com.lorvemex.bpel.process;

import com.lorvemex.bpel.activity.BPELExtensibleElements;
import com.lorvemex.bpel.activity.ChildEntityList;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELCorrelationSets;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Schema Type tCorrelationSets
 * 
 * <pre>
 * &lt;complexType name="tCorrelationSets"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tExtensibleElements"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}correlationSet" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "tCorrelationSets", 
          propOrder = { "correlationSet" } )
public class BPELCorrelationSets extends BPELExtensibleElements implements IBPELCorrelationSets {

  // Holds the correlation sets; the schema requires at least one.
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "correlationSets";
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");
  
  // Created with this container as its owner and never replaced. With no setter, JAXB and callers
  // add to it in place.
  @XmlElement( required = true, type = BPELCorrelationSet.class )
  protected List<IBPELCorrelationSet> correlationSet = new ChildEntityList<IBPELCorrelationSet>(this);

  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
  
  /**
   * Gets the value of the correlationSet property.
   * This accessor method returns a reference to the live list,
   * not a snapshot.
   *
   * For example, to add a new item, do as follows:
   * <pre>
   * getCorrelationSet().add(newItem);
   * </pre>
   *
   *
   * @return List{@link BPELCorrelationSet}
   *
   */
  @Override
  public List<IBPELCorrelationSet> getCorrelationSet() {
    // Live list: changes go straight into this entity and are what the serializer writes.
    return correlationSet;
  }
}
