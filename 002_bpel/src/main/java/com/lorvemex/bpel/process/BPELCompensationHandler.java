/*
 * Models the compensation handler. It reuses the activity-or-compensate container unchanged and
 * differs only in reporting its own entity name from getEntityQName.
 */
package com.lorvemex.bpel.process;

import com.lorvemex.core.bpel.process.IBPELCompensationHandler;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Schema Type compensationHandler
 * 
 * <pre>
 * &lt;complexType name="compensationHandler"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://schemas.xmlsoap.org/ws/2003/03/business-process/}tActivityOrCompensateContainer"&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "compensationHandler" )
public class BPELCompensationHandler extends BPELActivityOrCompensateContainer
                                     implements IBPELCompensationHandler {

  private static final long serialVersionUID = 1L;
  
  public static final String ENTITY_NAME = "compensationHandler";
  /**
   * Uses the BPEL 1.1 namespace and bpel11 prefix with "compensationHandler" as the local part.
   */
  public static final QName ENTITY_QNAME  = new QName("http://schemas.xmlsoap.org/ws/2003/03/business-process/", ENTITY_NAME, "bpel11");

  @Override
  public QName getEntityQName() {
    // Overrides the container's generic name so this handler is identified as compensationHandler.
    return ENTITY_QNAME;
  }

}
