package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel.rt.java.variable.BPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.BPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELTypeVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.java.variable.VariableImplFactory;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel2_0.activity.IBPELCopy2_0;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLSchemaUtils;
import com.lorvemex.core.xml.XMLBindContext;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.core.xml.el.ExpressionResolverException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNode;
import org.apache.commons.lang.SerializationUtils;

/**
 * Utility functions common to both copy based action handlers.
 * 
 *
 */
public class CopyUtils {
	
    private static Logger logger = Logger.getLogger(CopyUtils.class);

	/**
	 * Return the 'ignore missing from data'' setting if it is applicable to the
	 * interface.
	 * 
	 * @param copy the copy to evaluate.
	 * @return the 'ignore' setting or <code>false</code> if it is not applicable.
	 */
	static boolean isIgnoreMissingFromData(IBPELCopy copy) {
		if (copy instanceof IBPELCopy2_0) {
			// Only 2.0 copies carry this setting; other copies always report false.
			return ((IBPELCopy2_0)copy).isIgnoreMissingFromData();
		} else {
			return false;
		}
	}


	/**
	 * @param copy the copy to evaluate.
	 * @return true if 2_0 and keepSrcElementName is on. 
	 */
	static boolean isKeepSrcElementName(IBPELCopy copy) {
		if (copy instanceof IBPELCopy2_0) {
			return ((IBPELCopy2_0)copy).isKeepSrcElementName();
		} else {
			return false;
		}
	}
	
	/**
	 * select from object.
	 * 
	 * @param context selection context
	 * @param query
	 * @param varImpl
	 * @param scopeContext
	 * @param ignoreMissingFromData if <code>true</code> missing from
	 *      data is ignored returning <code>null</code> in
	 *      this case.
	 * @return Nothing if nothing is found.
	 */
	static Object select(Object context, String query, IBPELVariableImpl varImpl, IScopeContext scopeContext, boolean ignoreMissingFromData) throws CopyFault {
        try {
			List<Object> result = ExpressionUtils.select(context, query, varImpl.getDefinition().getPrefixMap(), scopeContext);
			// An empty result is null only when missing data is ignored; otherwise it is a
			// selectionFailure.
			if (result == null || result.isEmpty()) {
				if (ignoreMissingFromData) {
					return null;

				} else {
			        logger.log(1000, 
			        		 "Missing Required Data at '" + query + "' on variable '" + varImpl.getDefinition().getName());
			        throw new CopyFault(BPELFault.selectionFailure);
				}
			}
			else {
			    // Several matches come back as the List itself and one match as the bare node, so
			    // callers must accept both shapes.
			    if(result.size()>1) {
				return result;
			    }
			    else {
				return result.get(0);
			    }
			}
		} catch (ExpressionResolverException e) {
			// Expression errors fault even when missing data is ignored.
			throw new CopyFault(BPELFault.selectionFailure);
		}
	}

    /**
     * Clones the object passed in, if it cannot be cloned using 
     * conventional Java features like clone(), Java serialization etc., and if 
     * the value is an XML object, it tries to clone
     * using OMElement.cloneOMElement(), JAXBElement etc.
     * 
     * @param object
     * @param processContext
     * @return Cloned object.
     */
    static Object clone(Object object, IProcessContext processContext) {

        // A message variable is copied part by part (copyOverAllParts).
        if (object instanceof IBPELMessageVariableImpl) {
            return object;
        }
        if (object instanceof Cloneable) {
            try {
                // A failing clone() is ignored so that the fallbacks below get a chance.
                return ReflectionFunctions.invokeMethod(object, "clone", null);  //$NON-NLS-1$
            } catch (Throwable t) {
            }
        }

        // BpelDomUtil.clone is tried first; the type-specific fallbacks run only if it throws.
        try {
        	return BpelDomUtil.clone(object);
        } catch (Throwable t) {
            //Check for other kinds of clonables.
            //OMElement, JAXBElement etc.
        	if (object instanceof OMElement) {
        		return ((OMElement)object).cloneOMElement();
        	} else if (object.getClass().getAnnotation(XmlRootElement.class) != null || object instanceof JAXBElement) {
        		XMLBindContext bc = null;
        		try {
        			// The process's JAXB context is pushed so that the round trip resolves the
        			// process's own bound classes; the finally block always pops it.
        			bc = new XMLBindContext();
        			bc.setJaxbContext(processContext.getJAXBContext());
        			XMLBindContext.pushBindContext(bc);
					// Serializing to XML and reading it back yields a deep copy not linked to the
					// original.
					return XMLDeserializerUtil.getInstance().createFromXML(XMLSerializerUtil.getInstance().getXML(object));
				} catch (Exception e) {
					logger.log(1000, "Error cloning a JAXB element.", e);
				} finally {
					XMLBindContext.popBindContext();
				}
        	} else if (object instanceof Collection) {
        		Collection<Object> clonedWrapper = null;
        		try {
        	       // Keeps the original collection class when it has a public no-arg constructor;
        	       // otherwise falls back to ArrayList.
        	       clonedWrapper = (Collection<Object>)object.getClass().newInstance();	
        		} catch (Throwable t1) {
        			t1.printStackTrace();
        			clonedWrapper = new ArrayList<Object>();
        		}
        		Collection<Object> coll = (Collection<Object>)object;
        		for(Object item : coll) {
        			// Items are cloned recursively; an item that cannot be cloned is added as
        			// null.
        			clonedWrapper.add(clone(item, processContext));
        		}
        		return clonedWrapper;
        	} else if (object instanceof Serializable) {
        		try {
					return SerializationUtils.clone((Serializable) object);  
				} catch(RuntimeException re) {
					logger.log(1000, "Error cloning a Serializable object.", re);
				}
        	}
        }
        // Null means no cloning route worked; callers must handle it.
        return null;
    }
	
	/**
	 * Set a value in the object, using the xpath query.
	 * 
	 * @param context selection context
	 * @param query
	 * @param value
	 * @param scopeContext
	 * @param prefixMap
	 * @param keepSrcElementName copy2.0 feature.
	 * @return <code>true</code> if the value was set.
	 */
	public static boolean setValue(Object context, String query, Object value, IScopeContext scopeContext, Map<String,String> prefixMap, boolean keepSrcElementName) {
        if (scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
            // In JAXB mode XPath runs on the bean, so a JAXBElement wrapper is unwrapped first.
            if (context instanceof JAXBElement) {
                context = ((JAXBElement<?>)context).getValue();
            }
            return XPathUtils.setValueJavaBeanXPath(context, query, value, prefixMap);
        } else {
            // Without JAXB only OMElement contexts can be written; anything else returns false.
            if (context instanceof OMElement) {
                return setValue((OMElement)context, query, value, prefixMap, keepSrcElementName, scopeContext);
            }
        }		
		return false;
	}	
	
    /**
     * Actually read from the variable.
     * 
     * @param varImpl
     * @param query
     * @return null if the data cannot be read.
     * @throws CopyFault 
     */
    public static Object getVariableData(IScopeContext scopeContext, IBPELVariableImpl varImpl, String part, String query, boolean ignoreMissingFromData) throws CopyFault {
    	
    	Object result = null;
    	
        if(varImpl instanceof IBPELTypeVariableImpl) {
        	
        	IBPELTypeVariableImpl typeVarImpl = (IBPELTypeVariableImpl)varImpl;
            if (StringUtils.isEmpty(query)) {
            	return typeVarImpl.getData();
            } else {
            	return select(typeVarImpl.getData(), query, typeVarImpl, scopeContext, ignoreMissingFromData);
            }
            
        } else if(varImpl instanceof IBPELElementVariableImpl) {
        	
        	IBPELElementVariableImpl elementVarImpl = (IBPELElementVariableImpl)varImpl;
            if(StringUtils.isEmpty(query)) {
            	return elementVarImpl.getElement();
            } else {
            	return select(elementVarImpl.getElement(), query, elementVarImpl, scopeContext, ignoreMissingFromData);
            }
            
        } else if(varImpl instanceof IBPELMessageVariableImpl) {
        	
            IBPELMessageVariableImpl msgVarImpl = (IBPELMessageVariableImpl)varImpl;

            // With no part the whole message variable is returned; copyToMessageTypeVariable
            // treats that as a copy of all parts.
            if(StringUtils.isEmpty(part)) {
            	return msgVarImpl;
            } else if(StringUtils.isEmpty(query)) {
                if(msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
                	return ((IBPELNormalMessageVariableImpl) msgVarImpl).getObjectPart(part);
                } else {
                	// For an unwrapped variable the part is not looked up; the whole variable is
                	// returned.
                	return msgVarImpl;
                }
            } else {
            	//now part is not empty, and query is not empty
                if(msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
                	return select(((IBPELNormalMessageVariableImpl) msgVarImpl).getObjectPart(part), query, msgVarImpl, scopeContext, ignoreMissingFromData);
                } else {
                	// An unwrapped variable is queried from the variable itself, because its first
                	// step names the part.
                	return select(msgVarImpl, query, msgVarImpl, scopeContext, ignoreMissingFromData);
                }
            }

        } 
        // Variable kinds not handled above yield null.
        return result;
    	
    } 	

    /** Copy for all copy handlers. */
    public static void copyToVariable(Object value
    								, Map<String, String> prefixMap
    								, Map<String, String> queryParts
    								, IScopeContext scopeContext
    								, boolean keepSrcElementName) throws BPELRuntimeException {
        
        String variableName = queryParts.get(XPathUtils.VARIABLE_KEY);
        IBPELVariableImpl varImpl = scopeContext.lookupVariable(variableName);
        
        IBPELVariable varDef = null;
        // The variable has not been instantiated yet; it is created lazily on first write.
        if(varImpl == null) {
            //find the scope where this variable is defined, at runtime.
            //only scopes/processes that have instantiated can assign to variables declared in that scope.
            varDef = BpelDomUtil.getVariableDef(scopeContext.getDefinition(), variableName);
            varImpl = VariableImplFactory.getInstance().createVariableInstance(varDef, scopeContext.getProcessContext());
            ContextCache.getInstance().addVariableImplContext(varImpl);

            // getParent().getParent() is taken as the scope or process that declares the variable;
            // the instance is registered there, not on the current scope, so every scope that
            // resolves the name sees the same instance.
            IScopeContext variableScopeContext = getContextForDef(scopeContext, varDef.getParent().getParent());
            if(variableScopeContext != null) {
                variableScopeContext.setVariable(variableName, varImpl);
            } else {
                //should not occur ever. This is here for a sanity check.
                //shows a processor/engine error.
                //It means that the scope that contains the variable def is missing from the 
                //context stack.
                throw new CopyFault("Unexpected: failed to find a scope for variable definition " + variableName);
            }
        }
        
        // Guards against the factory returning null.
        if(varImpl == null) {
            throw new CopyFault("Failed to instantiate variable:" + variableName);
        }
        
        if(varImpl instanceof IBPELTypeVariableImpl) {
        	copyToTypeVariable((IBPELTypeVariableImpl)varImpl, value, prefixMap
        			, queryParts, scopeContext, keepSrcElementName);
        } else if(varImpl instanceof IBPELElementVariableImpl) {
        	copyToElementVariable((IBPELElementVariableImpl)varImpl, value, prefixMap
        			, queryParts, scopeContext, keepSrcElementName);
        } else if(varImpl instanceof IBPELMessageVariableImpl) {
        	copyToMessageTypeVariable(
        			(IBPELMessageVariableImpl)varImpl
        			, value, prefixMap, queryParts, scopeContext, keepSrcElementName);
        }
        // The variable is always marked dirty, whether or not its data actually changed.
        varImpl.makeDirty();
    }
    
    
    /**
     * Find scope context that matches the passed in def.
     * 
     * @param current
     * @param def
     * @return IScopeContext, null if not found.
     */
    private static IScopeContext getContextForDef(IScopeContext current, IBPELEntity def) {
        if(current == null) {
            return null;
        }
        // Definitions are matched by identity, not equals.
        if(current.getDefinition() == def) {
            return current;
        }
        return getContextForDef(current.getParent(), def);
    }

    /**
	 * Handles those copy commands for message type variables.
	 * 
	 * @param varImpl
	 * @param value
	 * @param prefixMap
	 * @param queryParts
	 * @param scopeContext
	 * @param keepSrcElementName - if the extension attribute is set to return true.
	 * @throws BPELRuntimeException
	 */
	private static void copyToMessageTypeVariable(IBPELMessageVariableImpl varImpl
			, Object value, Map<String,String> prefixMap, Map<String,String> queryParts
			, IScopeContext scopeContext, boolean keepSrcElementName) throws BPELRuntimeException {

		IBPELMessageVariableImpl msgVarImpl = varImpl;

		String part = queryParts.get(XPathUtils.PART_KEY);
		// Message-to-message assignment with no part copies every part.
		if(StringUtils.isEmpty(part) && (value instanceof IBPELMessageVariableImpl)) {
            //special case of "assign message variable to message variable, without specifying part".
            copyOverAllParts((IBPELMessageVariableImpl)value, msgVarImpl, scopeContext);
		} else {

            String query = queryParts.get(XPathUtils.QUERY_KEY);
            // Only a null query takes this path; an empty-string query goes to the query branches
            // below.
            if(query == null) {
	            IProcessContext processContext = scopeContext.getProcessContext();
	
	            Message msgDefinition = processContext.getWSDLCache().getMessage(msgVarImpl.getDefinition().getMessageType());
	            if(msgDefinition == null) {
	                logger.log(1000, "Message def not found for " + msgVarImpl.getDefinition().getMessageType());
	                throw BPELRuntimeException.NON_STD_unexpectedError;
	            }
	            
	            // The part must exist in the WSDL message definition, or the copy fails with
	            // unexpectedError.
	            Part partDefinition = msgDefinition.getPart(part);
	            if(partDefinition == null) {
	                logger.log(1000, "No part named '" + part 
	                        + "' found in the message definition: " + msgDefinition.getQName());
	                throw BPELRuntimeException.NON_STD_unexpectedError;
	            }
	            if (scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
	            	if (msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
		            	((IBPELNormalMessageVariableImpl)msgVarImpl).setObjectPart(part, value);
	            	} else { // Unwrapped variable?
	            		// In this case, the part is the name of the first child of the wrapper element
	            		// and value is the element representing the value of that part.
	            		if (value instanceof IBPELUnwrappedMessageVariableImpl) {
	            			// An unwrapped source copies all parts; an OMElement is read as the
	            			// wrapper element.
	            			copyOverAllParts((IBPELMessageVariableImpl)value, msgVarImpl, scopeContext);
	            		} else if (value instanceof OMElement){
	            			BPELUnwrappedMessageVariableImpl.initFromWrapper((OMElement)value, (IBPELUnwrappedMessageVariableImpl)msgVarImpl, processContext);
	            		} else {
	        				logger.log(1000, "Invalid value got for copying a part to an unwrapped variable");
	            		}
	            	}
	            } else {
	            	IBPELNormalMessageVariableImpl normalMsg = (IBPELNormalMessageVariableImpl)msgVarImpl;
		            //lValue should be guaranteed non null (?)
		            OMElement lValue = (OMElement)normalMsg.getObjectPart(part);
		            if(lValue == null) {
		                //guaranteed non-null, piece of paranoid code though.
		                throw BPELRuntimeException.uninitializedVariable;
		            }
		            if (!(value instanceof OMElement)) {
	    				logger.log(1000, "A message part for " +part+" that is not an OMElement was found!!");
	    				throw BPELRuntimeException.NON_STD_unexpectedError;
		            }
		            // A null location makes setValue write the part element itself.
		            setValue(lValue, null, value, scopeContext, prefixMap, keepSrcElementName);
	            }
			} else if(msgVarImpl instanceof IBPELUnwrappedMessageVariableImpl){
				IBPELUnwrappedMessageVariableImpl unwrappedVar = (IBPELUnwrappedMessageVariableImpl)msgVarImpl;
				// steps[0] names the unwrapped part; steps[1] is the rest of the query inside that
				// part.
				String steps[] = XPathUtils.splitFirstStep(query);
				if (steps[0]!=null) {
					QName firstStep = null;
					// A prefix is resolved through prefixMap; "tns:Order" with tns mapped to a URI
					// gives QName(URI, "Order"). A prefix missing from the map gives a null
					// namespace, and a leading colon counts as no prefix.
					if (steps[0].indexOf(":")>0) {
						String prefix = steps[0].substring(0,steps[0].indexOf(":"));
						String ns = prefixMap.get(prefix);
						firstStep = new QName(ns, steps[0].substring(prefix.length()+1));
					} else {
						firstStep = new QName(steps[0]);
					}
					if (steps[1] == null) {
						// With no remaining steps the value replaces the whole part.
						unwrappedVar.setPart(firstStep, value);
					} else {
						Object context = unwrappedVar.getPart(firstStep);
						// If the part is absent the write is skipped silently; a query that selects
						// no single node faults with selectionFailure.
						if(context!=null && !setValue(context, steps[1], value, scopeContext, prefixMap, keepSrcElementName)) {
							throw new CopyFault(BPELFault.selectionFailure);
						}
					}
				}
			} else if(msgVarImpl instanceof IBPELNormalMessageVariableImpl) {
				BPELMessageVariableImpl messageVariableImpl = (BPELMessageVariableImpl)msgVarImpl;
		        // The case without a query is handled above, so all 
				// other cases must handle queries.
				boolean result = setValue(messageVariableImpl.getObjectPart(part), query, value, scopeContext, prefixMap, keepSrcElementName);
				
				if(!result){
					String errorMessage = "Copy to message variable -> part -> query failed. \n parameters are,";
		            errorMessage += "variable=" + queryParts.get(XPathUtils.VARIABLE_KEY)
		                    + ", part=" + part + " , query=" + query;
	                logger.log(1000, errorMessage);
					throw BPELRuntimeException.NON_STD_unexpectedError;
				}
			}
		} 
	}

	/**
	 * Handles those copy commands for element variables.
	 * 
	 * @param varImpl
	 * @param value
	 * @param prefixMap
	 * @param queryParts
	 * @param scopeContext
	 * @throws CopyFault
	 */
	private static void copyToElementVariable(IBPELElementVariableImpl varImpl
			, Object value, Map<String,String> prefixMap, Map<String,String> queryParts
			, IScopeContext scopeContext, boolean keepSrcElementName) throws CopyFault {
        
        if(queryParts.get(XPathUtils.QUERY_KEY) != null) {
        	// A failed write into an element variable faults with selectionFailure.
        	if (!setValue(varImpl.getElement(), queryParts.get(XPathUtils.QUERY_KEY), value, scopeContext, prefixMap, keepSrcElementName)) {
        		throw new CopyFault(BPELFault.selectionFailure);
        	}
        } else {
        	varImpl.setElement(value); 
            logger.log(300, "Variable:" + queryParts.get(XPathUtils.VARIABLE_KEY) + " initialized from literal:" + value);
        }
	}

	/**
	 * @param varImpl
	 * @param value
	 * @param prefixMap
	 * @param queryParts
	 * @param scopeContext
	 * @throws CopyFault
	 */
	private static void copyToTypeVariable(IBPELTypeVariableImpl varImpl
			, Object value, Map<String,String> prefixMap, Map<String,String> queryParts
			, IScopeContext scopeContext, boolean keepSrcElementName) throws CopyFault {
        // Any query against a type variable faults; only whole-variable assignment is supported.
        if(queryParts.get(XPathUtils.QUERY_KEY) != null) {
            //TODO - handle query cases
            logger.log(300, "TODO: handle query cases for Type variables");
            throw new CopyFault("TODO: handle query cases");
        } else {
            Object typeValue = null;
            if( value instanceof String ) {
                String temp = (String)value;
                // Tabs and newlines are stripped everywhere in the string, not only at the ends,
                // before conversion; "\t42\n" becomes "42".
                temp = temp.replaceAll("[\\s]^[\\p{Blank}]", "");
                temp = temp.replaceAll("\\t", "");
                temp = temp.replaceAll("\\n", "");
                // Only String values are converted to the declared schema type; spaces inside the
                // text survive, because trim only cuts the ends.
                typeValue = XMLSchemaUtils.getPrimitiveObject(varImpl.getDefinition().getType(), temp.trim());
            }
            // If conversion yields null, or the value was not a String, the raw value is stored
            // unchanged.
            if(typeValue != null) {
                varImpl.setData(typeValue); 
            } else {
                varImpl.setData(value);
            }
        }
	}
	
    /**
     * Copy over all the parts from source to destination message variable.
     * 
     * @param source
     * @param destination
     * @param scopeContext
     * @throws CopyFault
     */
    private static void copyOverAllParts(IBPELMessageVariableImpl source, IBPELMessageVariableImpl destination, IScopeContext scopeContext) throws CopyFault {
    	
    	// Source and destination must be the same message kind; parts are cloned so the two
    	// variables never share objects.
    	if(source instanceof IBPELUnwrappedMessageVariableImpl && destination instanceof IBPELUnwrappedMessageVariableImpl){
    		List<QName> partNames = ((IBPELUnwrappedMessageVariableImpl)source).getUnwrappedPartNames();
    		for(QName partName : partNames) {
    			Object partObj = ((IBPELUnwrappedMessageVariableImpl)source).getPart(partName);
    			try {
    				((IBPELUnwrappedMessageVariableImpl)destination).setPart(partName, clone(partObj, scopeContext.getProcessContext()));
    			} catch (Exception e) {
    				throw new CopyFault("Failed to clone part '" + partName + "', Object=" + partObj);
    			}    			
    		}
    	}else if(source instanceof IBPELNormalMessageVariableImpl && destination instanceof IBPELNormalMessageVariableImpl) {
    		
        Iterator<String> partNames = ((IBPELNormalMessageVariableImpl)source).getObjectPartNames();
        
        while(partNames.hasNext()) {
            String partName = partNames.next();
            Object partObj = ((IBPELNormalMessageVariableImpl)source).getObjectPart(partName);
            try {
                ((IBPELNormalMessageVariableImpl)destination).setObjectPart(partName, clone(partObj, scopeContext.getProcessContext()));
            } catch (Exception e) {
                throw new CopyFault("Failed to clone part '" + partName + "', Object=" + partObj);
            }
        }
    	} else {
    		logger.log(1000, "Source and destination mismatch in copying over all parts");
    		throw new CopyFault("Source and destination mismatch in copying over all parts");
    	}
    	
    }
    
	/**
	 * Select a location and set the object with contents of rValue.
	 * 
     * @param context
	 * @param location
	 * @param rValue
     * @param scopeContext - the context.
	 * @return <code>true</code> if the value is completely set.
	 */
	private static boolean setValue(OMElement context, String location, Object rValue, Map<String,String> prefixMap, boolean keepSrcElementName, IScopeContext scopeContext) {

	    try {
	        Object lValue = null;
    		if (StringUtils.isEmpty(location) || location.equals(".")) {
    			lValue = context;
    		} else {
    			List<?> result = ExpressionUtils.select(context, location, prefixMap, scopeContext);
    			// Zero or several matches write nothing, and the method returns false.
    			if ((result != null) && (result.size()==1)) {
    				lValue = result.get(0);
    			} else {
    				return false;
    			}
    		}

    		if (lValue != null) {  
    			if (lValue instanceof OMElement) {
    				OMElement lElement = (OMElement)lValue;
    				if (rValue instanceof OMElement) {
    					OMElement rElement = (OMElement)rValue;
    					// Renames the target to the source's namespace and local name; otherwise
    					// the target keeps its own name.
    					if (keepSrcElementName) {
    						lElement.setNamespace(rElement.getNamespace());
    						lElement.setLocalName(rElement.getLocalName());
    					}
    					
    					// Remove lValue's children first...
    					while (lElement.getFirstOMChild() != null) {
    						lElement.getFirstOMChild().detach();
    					}
    					
    					// Move children of rElement (elements and texts) into lElement. Not a copy.
    					// Children are detached from rElement and re-parented, so the source
    					// element is left empty afterwards and must not be reused as data.
    					for (OMNode rChild; (rChild = rElement.getFirstOMChild()) != null;) {
    						rChild.detach();
    						lElement.addChild(rChild);				
    					}

    					// Remove lElement's attached OMAttributes..
    					// Attributes follow the same rule as children: the target's attributes are
    					// cleared, then the source's are moved over and removed from rValue (a new
    					// iterator each time, as a removal ends the one in use).
    					while (lElement.getAllAttributes().hasNext()) {
    						lElement.removeAttribute((OMAttribute) lElement.getAllAttributes().next());
    					}

    					// Move over the attributes from rElement
    					while (rElement.getAllAttributes().hasNext()) {
    						OMAttribute rAttribute = (OMAttribute) rElement.getAllAttributes().next();
    						rElement.removeAttribute(rAttribute);
    						lElement.addAttribute(rAttribute);
    					}
    				} else if(rValue instanceof QName) {
    				    lElement.setText((QName)rValue);
    				} else {
    					// Values that are not elements become text content, through getTII.
    					lElement.setText(getTII(rValue, true));
    				}
    			} else if (lValue instanceof OMAttribute) {
    				((OMAttribute)lValue).setAttributeValue(getTII(rValue, true));
    			} else {
    				// Any node that is neither an element nor an attribute ends up, through the
    				// catch below, as a false return.
    				throw BPELRuntimeException.selectionFailure;
    			}
    		}
            return true;
        } catch(Exception e) {
            logger.log(1000, e.getMessage());
            return false;
        }
	}
	
	private static String getTII(Object rValue, boolean checkXsiNil) throws BPELRuntimeException {
		if (rValue instanceof OMElement) {
			if ( checkXsiNil ) {
				// A source marked xsi:nil="true" cannot supply text; the fault is caught in
				// setValue, which then returns false.
				String xsiNil = ((OMElement) rValue).getAttributeValue(new QName("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				if ("true".equals(xsiNil)) {
					throw BPELRuntimeException.selectionFailure;
				}
			}
				return ((OMElement) rValue).getText();
			} else if (rValue instanceof OMAttribute) {
				return ((OMAttribute) rValue).getAttributeValue();
			} else {
				// Any other object is written using its String.valueOf form; null becomes "null".
				return String.valueOf(rValue);
			}
	}
	
}
