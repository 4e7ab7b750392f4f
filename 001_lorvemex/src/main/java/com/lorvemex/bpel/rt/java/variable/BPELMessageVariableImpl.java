/*
 * A BPEL message variable whose named parts are kept in a serializable part container. Reads pass
 * straight through to that container. Setting or removing a part also triggers a non-transient
 * update notification. getPartDisplayName derives a qualified name from a part's own content
 * rather than from its part name.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.jaxb.BPELMessageDataSupport;
import com.lorvemex.core.entities.IEntity;

import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="BPELMessageVariableImpl", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name="bpelMessageVariableImpl", namespace="http://www.lorvemex.com/core")
public class BPELMessageVariableImpl extends BPELVariableImpl implements IBPELNormalMessageVariableImpl {

  public static final String ENTITY_NAME = "bpelMessageVariableImpl";
    
  /**
   * Created at construction, so no accessor has to handle a null container.
   */
  @XmlElement
  private BPELMessageDataSupport parts = new BPELMessageDataSupport();

  
  @Override
  public Object getObjectPart(String partName) {
    return parts.getPart(partName);
  }

  @Override
  public Iterator<String> getObjectPartNames() {
    return parts.getPartNames().iterator();
  }
  
  @Override
  @XmlTransient
  public Iterator<Object> getObjectParts() {
    return parts.getParts().iterator();
  }

  @Override
  public void setObjectPart(String partName, Object value) {
    // Before each write, the current process name and version are copied into the container so it
    // can bind the new part in that process's context.
    parts.setProcessName(processName);
    parts.setProcessVersion(processVersion);
    parts.setPart(partName, value);
    notifyNonTransientUpdate();
  }

  @Override
  public Object removeObjectPart(String partName) {
      Object removed = parts.removePart(partName);
      // The update is signalled even when the named part was not present.
      notifyNonTransientUpdate();
      return removed;
  }

  @Override
  public QName getPartDisplayName(Object part) {
        if(part != null){
            if(part instanceof OMElement){
                OMElement element = (OMElement)part;
                OMNamespace namespace = element.getNamespace();
                // A namespace-less element gets the empty namespace URI. For example, <order> with
                // no namespace yields the name {}order.
                return new QName(namespace == null ? "" : namespace.getNamespaceURI(), element.getLocalName());
            }else if(part instanceof IEntity){
                return ((IEntity)part).getEntityQName();
            }
        }
        
        // Null parts and any types other than OMElement or IEntity have no display name.
        return null;
  }

}
