/*
 * Models the catch-all fault handler. It adds no fields to the activity-or-compensate container
 * and differs only in the entity name that getEntityQName returns.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel.process.IBPELCatchAll;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Schema Type catchAll
 * 
 * <pre>
 * &lt;complexType name="catchAll"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tActivityOrCompensateContainer"&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catchAll")
public class BPELCatchAll extends BPELActivityOrCompensateContainer implements IBPELCatchAll {

  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "catchAll";
  /**
   * Shares the BPEL 1.1 namespace and bpel11 prefix with the other entities and uses "catchAll" as
   * the local part.
   */
  public static final QName ENTITY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

  @Override
  public QName getEntityQName() {
    // Overrides the container's name, so this handler is identified as catchAll rather than as a
    // generic container.
    return ENTITY_QNAME;
  }

}
