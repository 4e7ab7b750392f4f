/*
 * A BPEL variable that holds one typed value, serialized as an XML element. Setting the value
 * triggers a non-transient update notification. query evaluates XPath only when the value is an
 * Axiom OMElement, and otherwise returns the value itself in a one-element list.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.jaxen.JaxenException;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPELTypeVariableImpl", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name = "bpelTypeVariableImpl", namespace="http://www.lorvemex.com/core")
public class BPELTypeVariableImpl extends BPELVariableImpl implements IBPELTypeVariableImpl {

  public static final String ENTITY_NAME = "bpelTypeVariableImpl";
  private static Logger logger = Logger.getLogger(BPELTypeVariableImpl.class.getName());
  
  @XmlElement
  private Object data = null;

  @Override
  public Object getData() {
    return data;
  }

  @Override
  public void setData(Object data) {
    this.data = data;
    // The notification fires on every set, including when the value is set to null.
    notifyNonTransientUpdate();
  }

  /**
   * queryLanguage is not read. With an OMElement value, a bad expression is logged and the method
   * returns null.
   */
  public List query(String queryLanguage, String query) {
    if(data instanceof OMElement){

        try{
            AXIOMXPath xpathExpression = new AXIOMXPath(query);
            return xpathExpression.selectNodes(getData());
        }catch (JaxenException e){
            logger.log(1000, BPELTypeVariableImpl.class.getSimpleName()+":"+e.getMessage());
        }
        return null;// the XPath expression failed
        
    }else{
        // Non-XML values ignore the query entirely. A null value gives the list [null].
        List<Object> result = new ArrayList<Object>();
        result.add(getData());
        return result;
    }
  }

}
