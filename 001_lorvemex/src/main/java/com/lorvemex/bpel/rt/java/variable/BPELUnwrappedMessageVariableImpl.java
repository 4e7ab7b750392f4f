package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.jaxb.JAXBFriendlyObjectAdapter;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNode;

/**
 * Message variable holding the children of a document/literal wrapper element as separate parts
 * keyed by QName; part metadata comes from the WSDL message named by messageName.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="BPELUnwrappedMessageVariableImpl", namespace="http://www.lorvemex.com/core")
@XmlRootElement(name="bpelUnwrappedMessageVariableImpl", namespace="http://www.lorvemex.com/core")
public class BPELUnwrappedMessageVariableImpl extends BPELVariableImpl implements IBPELUnwrappedMessageVariableImpl {

  private static Logger logger = Logger.getLogger(BPELUnwrappedMessageVariableImpl.class);    
   
  private QName wrapperElementName;
  private QName messageName; // full WSDL msg name {namespace}name used for lookup
  
  // jaxb object adapter to swallow simple generics. an object adapter can also 
  // be specified locally for a package by annotating @XmlJavaTypeAdapters for package.xml.
  
  @XmlJavaTypeAdapter(value=JAXBFriendlyObjectAdapter.class)
  private Map<QName, Object> parts = new LinkedHashMap<QName, Object>();
  
  // these partDetails are *unwrapped* details calculated from the originating WSDL from the messageName.
  // they define for runtime use the DOCUMENT style msg params contained with
  // the wrapper element, including list details.
  @XmlTransient
  private List<WSDLUtils.UnwrappedPartDetails> partDetails; // includes metadata (eg. isList, isPrimitiveType, etc)
  
  /**
   * Builds the wrapper element with one child per part, in part-detail order; each part value is
   * translated to Axiom with the process JAXB context.
   */
  public static OMElement createWrapperElement(IBPELUnwrappedMessageVariableImpl unwrappedVar, IProcessContext processContext) 
    throws BPELRuntimeException, XMLStreamException, XMLSerializationException {
    OMElement result = null;
    
    List<QName> partNames = unwrappedVar.getUnwrappedPartNames();
    QName wrapperName = unwrappedVar.getWrapperElementName();
    result = AxiomUtils.createOMElementSkeleton(wrapperName);            
            
    for (QName partName : partNames) {
      OMElement part = XMLBindingUtils.translateToAxiom(unwrappedVar.getPart(partName), processContext.getJAXBContext());
      result.addChild(part);
    } 
    return result;
  }
  
  /**
   * Fills parts from a received wrapper element, matching children to part details by position.
   */
  public static void initFromWrapper(OMElement wrapper, IBPELUnwrappedMessageVariableImpl unwrappedVar, IProcessContext processContext)
    throws BPELRuntimeException {
        
    List<WSDLUtils.UnwrappedPartDetails> partDetails = unwrappedVar.getUnwrappedPartDetails();
    // Only element children are counted; a part whose translation fails is logged and set to null.
    // More elements than part details throws.
    if (AxiomUtils.hasKnownWrappers(wrapper)) {
      int count = 0;
      for (Iterator<?> iterator = wrapper.getChildElements(); iterator.hasNext();) {
          if(count >= partDetails.size()){
              throw new BPELRuntimeException("Expected part count mismatch.");
          }
          OMNode childNode = (OMNode) iterator.next();                   
          if (childNode instanceof OMElement) {
            Object childObj = null;
            try {
              childObj = XMLBindingUtils.translateToJAXB((OMElement) childNode, partDetails.get(count).partType,
                  processContext.getJAXBContext());
            }
            catch (Exception e) {
              logger.log(1000,"Error in translating from axiom to jaxb. Element:"+childNode+". \nError:"+e.getMessage());
            }
            unwrappedVar.setPart(partDetails.get(count).partName, childObj);
            count++;
          }
      }
    } else {
        List<AxiomUtils.AxiomChildNode> childNodes = AxiomUtils.extractChildren(wrapper);
        // Parts are set only when the child count equals the part-detail count; otherwise the
        // variable is left unchanged.
        if(partDetails.size() == childNodes.size()){ // must be the case for a literal binding.
            int i = 0;
            for(AxiomUtils.AxiomChildNode childNode: childNodes){
                WSDLUtils.UnwrappedPartDetails partDetail = partDetails.get(i);
                
                // list children have no wrapper of their own, so each element is translated separately.
                if(childNode.isList()){
                    List<Object> children = new LinkedList<Object>();
                    for(OMElement childOM: childNode.getList()){
                        Object obj = null;
                        try {
                            //  TODO we could keep a cache of previously described <element>
                            //  declarations whilst unwrapping and create the role QName based on **that**
                            //  rather than the partType QName.
                            obj = XMLBindingUtils.translateToJAXB(childOM, partDetail.partType,
                                processContext.getJAXBContext());
                        }
                        catch (Exception e) {
                          logger.log(1000,"Error in translating from axiom to jaxb. Element:"+childNode+". \nError:"+e.getMessage());
                        }
                        // A failed translation still adds null, so the list keeps one entry per
                        // element.
                        children.add(obj);
                    }
                    unwrappedVar.setPart(partDetail.partName, children);
                }else{
                    Object obj = null;
                    try {
                        //  TODO we could keep a cache of previously described <element>
                        //  declarations whilst unwrapping and create the role QName based on **that**
                        //  rather than the partType QName.
                      obj = XMLBindingUtils.translateToJAXB(childNode.getNode(), partDetail.partType,
                          processContext.getJAXBContext());
                    }
                    catch (Exception e) {
                      logger.log(1000,"Error in translating from axiom to jaxb. Element:"+childNode+". \nError:"+e.getMessage());
                    }
                    unwrappedVar.setPart(partDetail.partName, obj);
                }
                i++;
            }
        }
    }
  }
  
  /**
   * Used only by JAXB; parts then come from the serialized map, and part details are resolved
   * again on first use since they are not serialized.
   */
  @SuppressWarnings("unused")
  private BPELUnwrappedMessageVariableImpl() {
    // for JAXB
  }

  public BPELUnwrappedMessageVariableImpl(QName messageName, QName wrapperElementName, String processName,String processVersion) {
    super();
    this.messageName = messageName;
    this.wrapperElementName = wrapperElementName;
    // Message name and process name and version must be set before initParts, because part lookup
    // finds the process context through them.
    setProcessName(processName);
    setProcessVersion(processVersion);
    initParts();
  }

  @Override
  public Object getPart(QName partName) {
    return parts.get(partName);
  }

  @Override
  public void setPart(QName partName, Object value) {
    parts.put(partName, value);
  }

  @Override
  public QName getWrapperElementName() {
    return wrapperElementName;
  }
  
  @Override
  public QName getMessageName() {
    return messageName;
  }
  
  @Override
  public List<QName> getUnwrappedPartNames() {
      List<QName> result = new ArrayList<QName>();
      for(WSDLUtils.UnwrappedPartDetails detail : getUnwrappedPartDetails()){
          result.add(detail.partName);
      }
      return result;
  }
  
  // results are cached in this instance and in the process WSDL cache.
  @Override
  public List<WSDLUtils.UnwrappedPartDetails> getUnwrappedPartDetails() {
    // Looks in this instance first, then the process WSDL cache, then derives the details from the
    // WSDL and stores them in that cache.
    if (partDetails == null) {
        
        try {
          IProcessContext pc = ContextCache.getInstance().getProcessContext(processName, processVersion);
          partDetails = pc.getWSDLCache().getUnwrappedPartDetails(messageName);
          if(partDetails == null){
              partDetails = WSDLUtils.getUnwrappedPartNames(pc.getWSDLCache(), messageName);
              pc.getWSDLCache().setUnwrappedPartDetails(messageName, partDetails);
          }
        }
        catch (Exception e) {
            // TODO if the error persists, need mechanism to timeout
            // as may just be dependency graph issue, whereby recoverable.
            logger.log(1000, "Failed to load definitions for unwrapping", e);
        }
        
    }
    // On failure an empty list is returned but not kept in the field, so later calls retry the lookup.
    if (partDetails == null) return Collections.<WSDLUtils.UnwrappedPartDetails>emptyList();
    return partDetails;
  }
 
  /**
   * Seeds every known part name with null so the map holds its keys in WSDL order.
   */
  private void initParts() {
    List<QName> partNames = getUnwrappedPartNames();  
    for (QName partName : partNames) {
        parts.put(partName, null);
    }
  }

  @Override
  public QName getPartDisplayName(Object part){
      if(part != null){
          for(QName name: parts.keySet()){
              Object partObject = parts.get(name);
              if(partObject != null){
                  if(partObject.equals(part)) return name;
              }
          }
      }
      return null;
  }

}
