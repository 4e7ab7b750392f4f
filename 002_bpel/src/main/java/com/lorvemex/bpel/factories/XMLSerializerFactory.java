/*
 * Maps element names to the namespace mapping used when writing them. A fixed set of BPEL element
 * names gets the bpel11 prefix with its process namespace, the backup activity name gets the core
 * prefix, and any other name gets null. Both serializer lookup methods return null for every
 * input, so this factory supplies namespaces only.
 */
package com.lorvemex.bpel.factories;

import com.lorvemex.bpel.activity.custom.BPELBackupActivity;
import com.lorvemex.bpel.partner.BPELPartnerLinkType;
import com.lorvemex.bpel.partner.BPELPortType;
import com.lorvemex.core.entities.IXMLSerializer;
import com.lorvemex.core.factories.IXMLSerializerFactory;
import com.lorvemex.core.factories.UnknownXMLSerializerException;
import com.lorvemex.core.xml.INamespaceMapping;
import com.lorvemex.core.xml.IXMLSerializerUtil;
import com.lorvemex.core.xml.NamespaceMapping;

import javax.xml.namespace.QName;

public class XMLSerializerFactory implements IXMLSerializerFactory {

    public IXMLSerializer getXMLSerializerForEntity(QName entityName)
            throws UnknownXMLSerializerException {
        // Returns null whatever QName is passed; the name is not inspected.
        return null;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.factories.IXMLSerializerFactory#getDefaultNamespaceByName(java.lang.String)
     */
    @Override
    public INamespaceMapping getDefaultNamespaceByName(String name) {
        // Matching uses case-sensitive String.equals on the bare local name. For example,
        // "partnerLinkType" and "PortType" (the two entity constants) map to bpel11, while
        // "portType" or "Role" fall through to null. A null name throws NullPointerException at
        // the first equals call.
        if (name.equals("activity")
    		|| name.equals("while")
    		|| name.equals("flow")
    		|| name.equals("correlation")
    		|| name.equals("onAlarm")
    		|| name.equals("sequence")
    		|| name.equals("switch")
    		|| name.equals("case")
    		|| name.equals("onMessage")
    		|| name.equals("pick")
    		|| name.equals("scope")
    		|| name.equals("compensate")
    		|| name.equals("target")
    		|| name.equals("activity")
    		|| name.equals("linkedActivity")
    		|| name.equals("invoke")
    		|| name.equals("receive")
    		|| name.equals("reply")
    		|| name.equals("throw")
    		|| name.equals("wait")
    		|| name.equals("empty")
    		|| name.equals("assign")
    		|| name.equals("terminate")
    		|| name.equals("to")
    		|| name.equals("from")
    		|| name.equals("copy")
    		|| name.equals(BPELPartnerLinkType.ENTITY_NAME)
    		|| name.equals(BPELPortType.ENTITY_NAME)
    		|| name.equals("variable")
    		|| name.equals("scope")
    		|| name.equals("process")
    		|| name.equals("partner")
    		|| name.equals("faultHandlers")
    		|| name.equals("correlationSet")
    		|| name.equals("compensationHandler")
    		|| name.equals("compensate")
    		|| name.equals("catchAll")
    		|| name.equals("catch")
    		|| name.equals("activityOrCompensateContainer")
    		|| name.equals("partnerLink")
    		|| name.equals("source")
    		|| name.equals("link")
    		|| name.equals("activityContainer")
    		|| name.equals("correlations")){
            // A new mapping object is built on each call, so no instance is shared between
            // callers.
            return new NamespaceMapping("bpel11", "http://schemas.xmlsoap.org/ws/2003/03/business-process/");
        }else if(name.equals(BPELBackupActivity.ENTITY_NAME)){
        	// Reached only when the bpel11 list did not match. The open and close data access
        	// session names are not listed here and map to null.
        	return new NamespaceMapping("core", "http://www.lorvemex.com/core");
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.factories.IXMLSerializerFactory#getXMLSerializerUtil(com.lorvemex.core.xml.IXMLSerializerUtil.SerializerType)
     */
    public IXMLSerializerUtil getXMLSerializerUtil(IXMLSerializerUtil.SerializerType type)
            throws UnknownXMLSerializerException {
        // Returns null for every serializer type.
        return null;
    }

}
