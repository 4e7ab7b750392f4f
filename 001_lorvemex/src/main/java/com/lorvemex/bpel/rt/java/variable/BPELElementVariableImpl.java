/*
 * A BPEL variable whose value is a single element, such as an Axiom OMElement or a JAXB object.
 * The value is wrapped in a support object that records the process name, the process version and
 * the value's class name. The query method evaluates a path against the value. For Axiom content
 * it runs Jaxen XPath, and for everything else it uses JavaBean path resolution. Each change to
 * the value triggers a non-transient update notification.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.jaxb.BPELElementOrTypeDataSupport;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.jaxen.JaxenException;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="bpelElementVariableImpl", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name="bpelElementVariableImpl", namespace="http://www.lorvemex.com/core")
public class BPELElementVariableImpl extends BPELVariableImpl implements IBPELElementVariableImpl {

  public static final String ENTITY_NAME = "bpelElementVariableImpl";
  /**
   * The fixed qualified name returned by getEntityQName.
   */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
  
  // elements are something that can be serialized to axiom and jaxb - ie rpc/literal style.
  // this essentially means classes carrying the @xmlroot annotation.
  private BPELElementOrTypeDataSupport element = null;
  private static Logger logger = Logger.getLogger(BPELElementVariableImpl.class.getName());
    
  @Override
  public Object getElement() {
    if(element == null) return null;
    return element.getData();
  }


  @Override
  public void setElement(Object element) {
    if(element != null) {
      // The process name and version are taken from inherited fields when setElement is called, so
      // they should already be set.
      this.element = new BPELElementOrTypeDataSupport(processName, processVersion);
      this.element.setClassName(element.getClass().getName());
      this.element.setData(element);
    }else{
      this.element = null;
    }
    
    // The notification fires on every call, including when the value is cleared to null.
    notifyNonTransientUpdate();
  }
    
  public QName getEntityQName() {
    return ENTITY_QNAME;  
  }

  /**
   * The queryLanguage argument is not read. The query string is always treated as XPath or as a
   * bean path, depending on the type of the stored value.
   */
  public List query(String queryLanguage, String query) {
    if(element == null) return null;
    
    if(element.getData() instanceof OMElement){
      try{
          AXIOMXPath xpathExpression = new AXIOMXPath(query);
          return xpathExpression.selectNodes((OMElement) element.getData());
      }catch (JaxenException e){
          logger.log(1000, BPELElementVariableImpl.class.getSimpleName()+":"+e.getMessage());
      }
    }else{ // must be JAXB
      Object result = null;
      
      if(element.getData() instanceof JAXBElement){
    	  // A JAXBElement is unwrapped to its value first, so the path is resolved from the bean's
    	  // root.
    	  result = XPathUtils.resolveJavaBeanXPath(((JAXBElement)element.getData()).getValue(), query);
      }else{
        // JAXB based stuff
        result = XPathUtils.resolveJavaBeanXPath(element.getData(), query);
      }

      // A result that is not a list is wrapped in a one-element list. For example, the bean result
      // "42" becomes [42], and a null result becomes [null].
      if(result instanceof List) return (List)result;
      else {
        List<Object> resultList = new ArrayList<Object>();
        resultList.add(result);
        return resultList;
      }      
    }
    return null;// the XPath expression failed
  }

}
