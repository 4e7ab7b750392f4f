/*
 * Static helpers for the BPEL runtime that find definitions and runtime activities by walking
 * parent or child links of the process model, convert between XML text, Axiom elements and JAXB
 * objects, and copy JavaBeans property by property. Lookups of variables, correlation sets,
 * partner links and target namespaces start at a given entity and climb getParent() until a match
 * or the root. Signature lookups start from the executable activity that the ContextCache's
 * executor context holds for a service or process name, then search its children. Conversion
 * failures are logged through the shared logger and reported as null rather than thrown.
 */
package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.java.IExecutableActivity;
import com.lorvemex.bpel.rt.java.activity.Activity;
import com.lorvemex.bpel.rt.java.activity.IActivityElement;
import com.lorvemex.core.bpel.IBPELDOMNode;
import com.lorvemex.core.bpel.IBPELEntity;
import com.lorvemex.core.bpel.process.IBPELCorrelationSet;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.bpel.process.IBPELScope;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.bpel1_1.activity.IBPELActivity1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELScope2_0;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.DomUtil;
import com.lorvemex.core.utilities.Logger;

import java.beans.PropertyDescriptor;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXBuilder;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Extends DomUtil so callers can reach the inherited DOM helpers through this class; every member
 * added here is static, and the logger is the only state.
 */
public class BpelDomUtil extends DomUtil
{
    /**
     * Shared by the conversion methods, which log a failed serialize, marshal or unmarshal at
     * level 1000 and then return null.
     */
    private static Logger logger = Logger.getLogger(BpelDomUtil.class.getName());
    
    /**
     * Returns the variable definition, in the specified entity definition, with the given name.
     * Recursivly looks the parent documents until the definition is found or no parent document
     * exists. <code>null</code> if none found.
     * 
     * @param entityDef the document definition to search
     * @param variableName the variable name
     * @return the variable definition or <code>null</code>
     */
    public static IBPELVariable getVariableDef(final IBPELEntity entityDef, String variableName)
    {
        // Only scopes declare variables, so other entity kinds are skipped and the search
        // continues with their parent; the first name match on the way up wins, so an inner
        // scope's variable hides an outer one with the same name.
        if (entityDef instanceof IBPELScope)
        {
            // A scope without a variables element is not an error; the search just moves on to the
            // parent.
            if (((IBPELScope) entityDef).getVariables() != null)
            {
                final Iterator<IBPELVariable> iter = ((IBPELScope) entityDef).getVariables().getVariable().iterator();
                while (iter.hasNext())
                {
                    final IBPELVariable varDef = iter.next();
                    // Names are compared with equals, so a null variableName never matches and the
                    // walk ends with null at the root.
                    if (varDef.getName().equals(variableName))
                    {
                        return varDef;
                    }
                }
            }
            // Reaching an entity with no parent means the whole path to the root was searched
            // without a match.
            if (entityDef.getParent() != null)
            {
                return getVariableDef(entityDef.getParent(), variableName);
            }
            else
            {
                return null;
            }
        }
        else
        {
            if (entityDef.getParent() != null)
            {
                return getVariableDef(entityDef.getParent(), variableName);
            }
            else
            {
                return null;
            }
        }
    }
    
    /**
     * Returns the variable definitions of the specified BPEL 2.0 scope. If the scope declares no
     * variables, the parent entities are searched. <code>null</code> if none found.
     * 
     * @param entityDef the document definition to search
     * @return the variable definitions or <code>null</code>
     */
    public static List<IBPELVariable> getVariableDefList(final IBPELEntity entityDef)
    {
    	// Stays null unless a BPEL 2.0 scope on the path supplies a list.
    	List<IBPELVariable> variableList=null;
        // Unlike getVariableDef, the climb stops at the first entity that is not a BPEL 2.0 scope:
        // an activity or another scope kind returns null at once, and so does a null parent, since
        // instanceof is false for null.
        if (entityDef instanceof IBPELScope2_0)
        {
            // Returns the list from the nearest scope that has a variables element, even when that
            // list is empty, so outer scopes' variables are not merged in.
            if (((IBPELScope2_0) entityDef).getVariables() != null)
            {
             return  ((IBPELScope2_0) entityDef).getVariables().getVariable();
            }
            
          // Only reached when this scope has no variables element; the parent must itself be a 2.0
          // scope for the search to go further.
          variableList =BpelDomUtil.
                        getVariableDefList(entityDef.getParent());
    
          }
        return variableList;
    }

    /**
     * Get the CorrelationSet with the given name from the nearest scope containing the entity in question.
     * 
     * @param entityDef The entity definition from which to start the search.
     * @param correlationSetName The name of the correlation set.
     * @return CorrelationSet Object or <code>null</code>
     */
    public static IBPELCorrelationSet getCorrelationSetDef(final IBPELEntity entityDef, String correlationSetName)
    {
        // Same climb as getVariableDef: non-scope entities are passed over and the nearest scope
        // holding a correlation set of that name wins.
        if (entityDef instanceof IBPELScope)
        {
            if (((IBPELScope) entityDef).getCorrelationSets() != null)
            {
                final Iterator<IBPELCorrelationSet> iter = ((IBPELScope) entityDef).getCorrelationSets().
                        getCorrelationSet().iterator();
                while (iter.hasNext())
                {
                    final IBPELCorrelationSet corrSetDef = iter.next();
                    if (corrSetDef.getName().equals(correlationSetName))
                    {
                        return corrSetDef;
                    }
                }
            }
            if (entityDef.getParent() != null)
            {
                return getCorrelationSetDef(entityDef.getParent(), correlationSetName);
            }
            else
            {
                return null;
            }
        }
        else
        {
            if (entityDef.getParent() != null)
            {
                return getCorrelationSetDef(entityDef.getParent(), correlationSetName);
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Collects every partner link, from each process found on the path from entityDef to the root,
     * whose partnerLinkType equals the given QName and whose myRole equals myRoleName. The result
     * is a new list, empty when nothing matches, filled in the order processes are met on the way
     * up.
     */
    public static Collection<IBPELPartnerLink> getPartnerLinkWithMyRole(final IBPELEntity entityDef,
            QName partnerLinkType, String myRoleName)
    {
        Collection<IBPELPartnerLink> partnerLinks = new ArrayList<IBPELPartnerLink>();
        getPartnerLinkWithMyRole(entityDef, partnerLinkType, myRoleName, partnerLinks);
        return partnerLinks;
    }

    /**
     * Converts a possibly prefixed name to a QName, resolving the prefix against the given entity
     * or using the nearest targetNamespace when no prefix is present.
     * 
     * @param qname The name to convert
     * @param entityDef The entity used for namespace resolution
     * @return QName
     */
    public static QName convertToQName(String qname, final IBPELEntity entityDef)
    {
        String prefix = null;
        String localname = null;
        String nsURI = null;

        // XPath types (and others) may be in other namespaces so formatted with prefix:tag
        if (qname.indexOf(":") > 0)
        {
            // Example: "xsd:string" splits into prefix "xsd" and local name "string"; only the
            // first two parts are used, so text after a second colon is not part of the QName.
            String[] parts = qname.split(":");

            prefix = parts[0];
            localname = parts[1];

            // The prefix is resolved through the entity's namespace declarations, and the QName
            // keeps the prefix alongside whatever URI the lookup returns.
            nsURI = entityDef.lookupUriFromPrefix(prefix);

            return new QName(nsURI, localname, prefix);
        }

        // Reached when there is no colon or the colon is the first character, so ":x" is kept
        // whole as the local name. Example: "orderId" becomes a QName in the nearest process's
        // targetNamespace with no prefix.
        localname = qname;
        nsURI = BpelDomUtil.findTargetNamespace(entityDef);

        return new QName(nsURI, localname);
    }

    /**
     * Return the nearest targetNamespace.
     * 
     * @param entity The initiation Entity object
     * @return NamespaceURI
     */
    public static String findTargetNamespace(final IBPELEntity entity)
    {
        // Null means the top of the tree was passed without meeting a process, so the result is
        // null.
        if (entity == null)
        {
            return null;
        }
        else if (entity instanceof IBPELProcess)
        {
            // Only a process carries a targetNamespace; scopes and activities in between are
            // skipped.
            return ((IBPELProcess) entity).getTargetNamespace();
        }
        return findTargetNamespace(entity.getParent());
    }

    /**
     * Return the activity definition represented by a definition signature within a process.
     * 
     * @param definitionSignature The activity definition signature
     * @param serviceName The service name
     * @return IBPELScope
     */
    public static IBPELScope getDefinitionActivity(final String definitionSignature, final String serviceName)
    {
        // The cast fails with ClassCastException if the signature names a node that is not a
        // scope; a null result passes through as null.
        return (IBPELScope) getDefinitionBPELDOMNode(definitionSignature, serviceName);
    }
    
    /**
     * Return the definition node represented by a definition signature within a process.
     * 
     * @param definitionSignature The activity definition signature
     * @param serviceName The service name
     * @return IBPELDOMNode
     */
    public static IBPELDOMNode getDefinitionBPELDOMNode(final String definitionSignature, final String serviceName)
    {
        // Requires that ContextCache already holds an executor context;
        // getExcecutableActivityBySignature, by contrast, returns null when it does not.
        final IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();
        // serviceName selects the top-level executable activity; an unknown name leads to a null
        // result.
        final IExecutableActivity executableActivity = executorContext.getExecutableActivity(serviceName);
        if (executableActivity != null)
        {
            // The root definition is checked first, so a signature for the whole process returns
            // it without searching children.
            if (executableActivity.getDefinition().getSignature().equals(definitionSignature))
            {
                return executableActivity.getDefinition();
            }
            else
            {
                // Otherwise the search of the definition tree is left to
                // BPELModelUtils.getChildBySignature, whose result, possibly null, is returned as
                // is.
                final IBPELDOMNode childNode = BPELModelUtils.getChildBySignature(executableActivity.getDefinition(), definitionSignature);
                return childNode;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Runtime counterpart of getDefinitionBPELDOMNode: it returns the Activity instance rather
     * than its definition, matching by definition signature. Returns null when there is no
     * executor context, no activity for processName, or no match in the tree; the executable
     * activity must be an Activity for the casts to succeed.
     */
    public static Activity getExcecutableActivityBySignature(final String definitionSignature, final String processName)
    {
        final IBpelExecutorContext executorContext = ContextCache.getInstance().getExecutorContext();
        if (executorContext != null)
        {
            final IExecutableActivity executableActivity = executorContext.getExecutableActivity(processName);
            if (executableActivity == null)
                return null;
            if (executableActivity.getDefinition().getSignature().equals(definitionSignature))
            {
                return (Activity) executableActivity;
            }
            else
            {
                final Activity activity = getChilActivityBySignature(definitionSignature, (Activity) executableActivity);
                return activity;
            }
        }
        return null;
    }

    /**
     * Searches the runtime activity tree one level at a time within each node: all direct children
     * are compared first, and only then is each child's subtree searched in order, so a direct
     * child wins over a deeper match with the same signature. A null activity or null child list
     * yields null.
     */
    private static Activity getChilActivityBySignature(final String signature, final Activity activity)
    {
        Activity foundNode = null;
        if (activity != null && activity.getChildren() != null)
        {
            final Iterator<IActivityElement> childIterator = activity.getChildren().iterator();
            while (childIterator.hasNext() && foundNode == null)
            {
                final IActivityElement childNode = childIterator.next();
                // Null children are skipped here; in the recursive pass a null child returns null
                // immediately because of the check above.
                if (childNode != null && childNode.getDefinition().getSignature().equals(signature))
                {
                    return (Activity) childNode;
                }
            }
            // Second pass over the same children, stopping as soon as a subtree returns a match;
            // each child must be an Activity for the cast.
            final Iterator<IActivityElement> childrenIte = activity.getChildren().iterator();
            while (childrenIte.hasNext() && foundNode == null)
            {
                foundNode = getChilActivityBySignature(signature, (Activity) (childrenIte.next()));
            }
        }
        return foundNode;
    }

    public static String resolveJaxbNamespace(final XmlType xmlType, final Package packageObj)
    {
        String namespaceUri = null;
        if (xmlType != null)
        {
            final String namespace = xmlType.namespace();
            if (namespace.equals("##default") && packageObj != null)
            {
                final XmlSchema xmlSchemaAnn = (XmlSchema) packageObj.getAnnotation(XmlSchema.class);
                if (xmlSchemaAnn != null)
                {
                    namespaceUri = xmlSchemaAnn.namespace();
                }
            }
            else
            {
                namespaceUri = namespace;
            }
        }
        
        return namespaceUri;
    }
    
    public static String convertJavaToXML(final Object inputObject, final JAXBContext jaxbContext)
    {
        if (inputObject instanceof OMElement)
        {
            OMElement omElement = (OMElement) inputObject;
            StringWriter writer = new StringWriter();
            try
            {
                omElement.serialize(writer);

                return  writer.toString();
            }
            catch (XMLStreamException e)
            {
                logger.log(1000, "Could not serialize ", e);                

                return null;
            }
        }
        else if (inputObject instanceof JAXBElement
                || (inputObject.getClass().getAnnotation(XmlRootElement.class) != null))
        {
            try
            {
                StringWriter writer = new StringWriter();

                // A fresh marshaller is created per call, so no marshaller state is shared between
                // calls.
                jaxbContext.createMarshaller().marshal(inputObject, writer);
                
                return  writer.toString();
            }
            catch (JAXBException e)
            {
                logger.log(1000, "Could not marshal ", e);

                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Creates a stream reader that does not process DTDs or external entities.
     */
    private static XMLStreamReader createSafeXMLStreamReader(final Reader in) throws XMLStreamException
    {
        // A new factory is built on every call, so the two properties set below affect only this
        // reader.
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // With DTD support and external entities off, a DOCTYPE in the input is not processed and
        // entity references are not resolved from outside the text.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory.createXMLStreamReader(in);
    }
    
    public static Object convertXMLtoJava(final Class<?> elementTypeClass, final Object data, final JAXBContext jaxbContext)
    {
        if (OMElement.class.isAssignableFrom(elementTypeClass))
        {
            Reader in = new StringReader(data.toString());
            XMLStreamReader xmlreader;
            try
            {
                xmlreader = createSafeXMLStreamReader(in);
                StAXBuilder builder = new StAXOMBuilder(xmlreader);
                // Returns the root element of the document Axiom builds from the stream reader.
                OMElement result = builder.getDocumentElement();
                return result;
            }
            catch (XMLStreamException e)
            {
                logger.log(1000, "Could not create XML stream reader ", e);
                return null;
            }
        }
        else if (JAXBElement.class.isAssignableFrom(elementTypeClass)
                || (elementTypeClass.getAnnotation(XmlRootElement.class) != null))
        {
            try
            {
                final String XML = data.toString();
                // The same restricted stream reader as the Axiom route is used, so both routes
                // parse with DTDs and external entities disabled.
                final Object result = jaxbContext.createUnmarshaller().unmarshal(createSafeXMLStreamReader(new StringReader(XML)));
                // Unmarshalling returns a JAXBElement wrapper when the root element is bound that
                // way; it is unwrapped so callers get the bound value in both cases.
                if (result instanceof JAXBElement)
                {
                    return ((JAXBElement) result).getValue();
                }
                else
                {
                    return result;
                }
            }
            catch (JAXBException | XMLStreamException e)
            {
                logger.log(1000, "Could not unmarshal ", e);
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Finds the first node whose entity QName local part equals childName, comparing all direct
     * children before descending, then searching each child's subtree in order. The namespace is
     * ignored, node itself is never compared, and the result is null when nothing below node
     * matches.
     */
    public static IBPELDOMNode getImmediateChildByName(final IBPELDOMNode node, final String childName)
    {
        final Iterator<IBPELDOMNode> childIterator = node.getChildren().iterator();
        IBPELDOMNode foundNode = null;
        while (childIterator.hasNext() && foundNode == null)
        {
            final IBPELDOMNode childEntity = childIterator.next();
            if (childEntity.getEntityQName().getLocalPart().equals(childName))
            {
                foundNode = childEntity;
            }
        }
        // Runs only when no direct child matched, since the loop condition checks foundNode.
        final Iterator<IBPELDOMNode> childrenIte = node.getChildren().iterator();
        while (childrenIte.hasNext() && foundNode == null)
        {
            foundNode = getImmediateChildByName(childrenIte.next(), childName);
        }
        return foundNode;
    }
    
    /**
     * Recursive worker for the public overload: it adds matches to the caller's collection instead
     * of returning them, so results from every ancestor process accumulate in one list.
     */
    private static void getPartnerLinkWithMyRole(final IBPELEntity entityDef, QName partnerLinkType,
            String myRoleName, Collection<IBPELPartnerLink> partnerLinks)
    {
        // Partner links are only read from processes; scopes and activities on the path add
        // nothing.
        if (entityDef instanceof IBPELProcess)
        {
            final Iterator<IBPELPartnerLink> plIter = ((IBPELProcess) entityDef).getPartnerLinks().
                    getPartnerLink().iterator();
            while (plIter.hasNext())
            {
                final IBPELPartnerLink partnerLink = plIter.next();
                // The null check skips links without a link type, and calling equals on myRoleName
                // means a link with no myRole never matches.
                if (partnerLink.getPartnerLinkType() != null && partnerLink.getPartnerLinkType().equals(partnerLinkType)
                        && myRoleName.equals(partnerLink.getMyRole()))
                {
                    partnerLinks.add(partnerLink);
                }
            }
        }

        // continue looking further up the tree
        if (entityDef.getParent() != null)
        {
            getPartnerLinkWithMyRole(entityDef.getParent(), partnerLinkType, myRoleName, partnerLinks);
        }
    }
    
    /**
     * This is a deep bean copy. Copies all bean from source object to destination object. If the source has references
     * of other objects, other objects are deep copied. If next objects also refer to other objects, are also deep
     * copied recursively.
     * <p>
     * Limitations:
     * Ensure that the source has default constructor and not have primitive properties without a default value
     * The object maintain the same structure.
     * This is a specific deep copy and then if the source includes the property it is not duplicated. The property is referred to the same place of memory.
     * 
     * @param source
     *            source object
     * @return the copied object, or <code>null</code> if the source is <code>null</code>
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     */
    public static Object clone(final Object source) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        // Null in gives null out, which also lets recursive calls on unset properties end without
        // copying anything.
        if (source == null)
        {
            return null;
        }
        // Strings, numbers and booleans (e.g. list items, Boolean properties) are immutable: shared.
        if (source instanceof String || source instanceof Number || source instanceof Boolean)
        {
            return source;
        }
        Class<?> c = source.getClass();
        // Requires an accessible no-argument constructor; the copy starts from the defaults that
        // constructor sets.
        Object clazzInstance = c.newInstance();
        // Properties are discovered through Commons BeanUtils, so only getter/setter pairs and
        // getter-only properties are visited; plain fields are not copied directly.
        PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(c);
        
        for (int i = 0; i < descriptors.length; i++)
        {
            Method readMethod = descriptors[i].getReadMethod();
            Method writeMethod = descriptors[i].getWriteMethod();
            Object newObject = null;
            // Properties with both a getter and a setter are copied and written back through the
            // setter; getter-only List and Map properties are handled in the else branch by
            // filling the collection the new instance already returns.
            if (readMethod != null && writeMethod != null)
            {
                Object srcobject = readMethod.invoke(source, (Object[])null);
                Class<?> type = descriptors[i].getPropertyType();
                
                // isAssignableFrom tests the declared property type, not the runtime value: a type
                // matches when it can hold the listed class, so a String property matches here and
                // again in the String branch below.
                if (type.isAssignableFrom(String.class))
                {
                    newObject = srcobject;
                }
                
                // Boxed numbers are copied into new wrapper objects; primitive-typed properties
                // take this route too, because the getter's value arrives boxed.
                if ((type.isAssignableFrom(int.class) || 
                     type.isAssignableFrom(Integer.class)) && srcobject!=null)
                {
                        newObject = new Integer((Integer)srcobject);
                }
                else if ((type.isAssignableFrom(double.class) ||
                		  type.isAssignableFrom(Double.class)) && srcobject!=null)
                {
                		newObject = new Double((Double)srcobject);
                }
                else if ((type.isAssignableFrom(float.class) ||
              		      type.isAssignableFrom(Float.class)) && srcobject!=null)
                {
                	newObject = new Float((Float)srcobject);
                }
                else if ((type.isAssignableFrom(long.class) ||
             		      type.isAssignableFrom(Long.class)) && srcobject!=null)
                {
                	newObject = new Long((Long)srcobject);
                }
                else if (type.isAssignableFrom(String.class) && srcobject!=null)
                {
                    String newString = new String((String) srcobject);
                    newObject = newString;
                }
                else if (type.isArray() && srcobject!=null)
                {
                    // The array itself is new but System.arraycopy copies element references, so
                    // elements are shared with the source. Example: a String[] of length 3 becomes
                    // a new String[3] holding the same three strings.
                    Object newArray = Array.newInstance(srcobject.getClass().getComponentType(), Array.getLength(srcobject));
                    System.arraycopy(srcobject, 0, newArray, 0, Array.getLength(srcobject));
                    newObject = newArray;
                }
                else if (type.isAssignableFrom(Map.class) && srcobject!=null)
                {
                    // Map values are cloned recursively but keys are reused. Entries go into the
                    // map the new instance's getter returns, so that getter must return a non-null
                    // HashMap; newObject stays null, so the setter is not called.
                    Iterator<?> srcIterator = ((HashMap) srcobject).keySet().iterator();
                    while (srcIterator.hasNext())
                    {
                        Object object = srcIterator.next();
                        Object writeObj = readMethod.invoke(clazzInstance, (Object[])null);
                        Object newListObject = clone(((HashMap)srcobject).get(object));
                        ((HashMap)writeObj).put(object, newListObject);
                    }
                }
                else
                {
                    // Any other object, including a nested bean, is cloned recursively; when
                    // srcobject is null the clone is null and the property keeps its constructor
                    // default.
                    newObject = clone(srcobject);
                }

                // A null copy is never written, so a null source value never overwrites a default
                // set by the constructor.
                if (newObject != null)
                {
                    writeMethod.invoke(clazzInstance, newObject);                    
                }
            }
            else
            {
                Class<?> type = descriptors[i].getPropertyType();
                // Getter-only lists are filled by adding a clone of each source item to the list
                // the new instance returns, which must be a non-null ArrayList.
                if (readMethod != null && writeMethod == null && type.isAssignableFrom(List.class))
                {
                    Object srcobject = readMethod.invoke(source, (Object[])null);
                    Object writeObj = readMethod.invoke(clazzInstance, (Object[])null);
                    if(srcobject!=null){
	                    Iterator<?> srcItr = ((List)srcobject).iterator();
	                    while (srcItr.hasNext())
	                    {
	                        Object object = srcItr.next();
	                        Object newListObject = clone(object);
	                        ((ArrayList)writeObj).add(newListObject);
	                    }
                    }
                }
                
                // Getter-only maps get the same treatment as settable maps above: keys are reused,
                // values are cloned, and the destination map comes from the new instance's getter.
                if (readMethod != null && writeMethod == null && type.isAssignableFrom(Map.class))
                {
                    Object srcobject = readMethod.invoke(source, (Object[])null);
                    if(srcobject!=null){
						Iterator<?> srcIterator = ((Map)srcobject).keySet().iterator();
						while (srcIterator.hasNext())
                    	{
							Object object = srcIterator.next();
							Object writeObjToMap = readMethod.invoke(clazzInstance, (Object[])null);
							Object newListObject = clone(((HashMap)srcobject).get(object));
							((HashMap)writeObjToMap).put(object, newListObject);
                    	}
                    }
                }
            }		
        }
        // Example: a bean with a String name and a nested bean address yields a new bean whose
        // name is a new string with the same value and whose address is a new object copied the
        // same way.
        return clazzInstance;
    }
    
    /**
     *  Looks up the tree to find if a suppressJoinFailure element has been specified for this activity
     *  @param activity - The activity for which to lookup
     *  @return boolean - Signifies whether a suppressJoinFailure element exists.
     */
    public static boolean lookupJoinFailure(IExecutableActivity activity)
    {
    	// Returns true when the activity, or an ancestor reached by climbing while each one does
    	// not suppress, has suppressJoinFailure set to true. An activity whose definition is not a
    	// BPEL 1.1 activity gives false at once, which also ends the climb at such an ancestor.
    	boolean joinCondition = false;
    	
    	if(activity.getDefinition() instanceof IBPELActivity1_1)
    	{
    		if(!((IBPELActivity1_1)(activity.getDefinition())).getSuppressJoinFailure())
    		{
    			// A root that does not suppress yields false; otherwise the answer is delegated to
    			// the parent, so the nearest ancestor with the flag set makes the result true.
    			if(((IActivityElement)activity).getParent() == null)
    				return joinCondition;
    			else
    				joinCondition = lookupJoinFailure(((IActivityElement)activity).getParent());
    		}
    		else
    		{
    			// The flag on this activity settles the result without looking at ancestors.
    			joinCondition = true;
    		}
    	}
    	
    	return joinCondition;
    }
}
