package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ServiceReferenceUtil;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;

import java.io.StringReader;

import javax.xml.bind.JAXBException;

/**
 * Copy handling of copy to a partner link. It is assumed that there is at least one part at place
 * so that we can identify a service endpoint. It is possible to assign a complete WS-Address
 * ServiceEndpointReference from a variable
 * 
 * 
 */
public class CopyToPartnerLinkHandler implements ICopyToHandler {
    private static Logger logger = Logger.getLogger(CopyToPartnerLinkHandler.class.getName());

    /**
     * TODO: correct handling of ws:epr. do not just re-set the address, instead reset the
     * complete ws:epr and set serviceName portName if not given
     * 
     * @see ICopyToHandler#copy(IBPELAssign, IBPELCopy, IScopeContext, Object)
     */
    @Override
    public void copy(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext, final Object value) throws CopyFault {
        final IBPELCopyTo copyTo = copyDefinition.getTo();
        final String partnerLinkName = copyTo.getPartnerLink();

        final IBPELPartnerLinkInstance plInstance = scopeContext.lookupPartnerLink(partnerLinkName);

        // An uninitialised partner link is a fault, not a silent no-op.
        if (plInstance == null) {
            logger.log(1000, "A non initialised partner link is found in "
                    + CopyToPartnerLinkHandler.class.getSimpleName() + ". This is unusual and the copy is ineffective!!");

            throw new CopyFault("A non initialised partner link is found in "
                    + CopyToPartnerLinkHandler.class.getSimpleName() + ". This is unusual and the copy is ineffective!!");
        }

        // here we need either IServiceReference or IServiceEndpointReference.
        final Object translatedValue = translateOrCloneValue(value, scopeContext, plInstance);

        // A full service reference replaces the partner role reference. A bare endpoint reference
        // is set inside the partner role reference the link already holds.
        if (translatedValue instanceof IServiceReference) {
            plInstance.setPartnerRoleEpr((IServiceReference) translatedValue);
        } else if (translatedValue instanceof IServiceEndpointReference) {
            IServiceReference partnerRoleSRef = plInstance.getPartnerRoleEpr();

            partnerRoleSRef.setEndPointReference(translatedValue);
        } else {
            // Any other type, including null, faults. The message names the type of the value as
            // read, not as translated.
            String valueType = value != null ? value.getClass().getName() : "null";

            logger.log(1000, "Copy from returned a value that we can't use for partner links. "
                    + valueType);

            throw new CopyFault("Copy from returned a value that we can't use for partner links. "
                    + valueType);
        }
    }


    /**
     * Strings are first tried as JAXB XML, and whatever object unmarshals is returned, even one
     * copy cannot use. An endpoint reference lacking a service or port name is completed from the
     * partner link definition.
     */
    protected Object translateOrCloneValue(Object value, IScopeContext scopeContext,
            IBPELPartnerLinkInstance plInstance) {
        // if our value is String, check if we can do unmarshalling to JAXB into endpointRef
        if (value instanceof String) {
            try {
                Object unmarshalledValue = scopeContext.getProcessContext().getJAXBContext().createUnmarshaller()
                        .unmarshal(new StringReader((String) value));
                if (unmarshalledValue instanceof IServiceEndpointReference) {
                    IServiceEndpointReference epr = (IServiceEndpointReference) unmarshalledValue;
                    // set name and portname if not set inside EPR
                    IBPELPartnerLink pLink = plInstance.getDefinition();
                    if ((epr.getServiceName() == null) || (epr.getPortName() == null)) {
                        ServiceReferenceUtil.initializeEndpointReference(epr, pLink, scopeContext.getProcessContext());
                    }
                }
                return unmarshalledValue;
            } catch (JAXBException e) {
                // On failure the original string falls through unchanged; copy then rejects it,
                // since a String is neither reference type.
                logger.log(300, "Failed to unmarshall " + value + ".");
            }
        }

        // values that are not strings are cloned; strings that could not be unmarshalled are
        // returned unchanged.
        try {
            if (!(value instanceof String)) {
                // If cloning fails, the failure is logged and the original value is returned for
                // copy to use.
                value = BpelDomUtil.clone(value);
            }

        } catch (Exception e) {
            logger.log(1000, "failed to clone. " + e.getMessage());
        }
        return value;
    }
}
