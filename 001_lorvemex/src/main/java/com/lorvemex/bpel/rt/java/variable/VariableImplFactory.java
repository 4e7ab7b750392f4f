/*
 * Builds the runtime object for a BPEL variable from its definition and the process context, or
 * for an inbound message. The definition's type, element or messageType picks the kind, and the
 * descriptor's useJaxb flag decides the shape. Without JAXB, values are pre-filled with AXIOM
 * element skeletons. With JAXB, a single-part message whose part is unknown to the process JAXB
 * context gets an unwrapped message variable. Variables made from a definition receive that
 * definition and the process name and version, which later let them re-resolve the definition
 * after a restore.
 */
package com.lorvemex.bpel.rt.java.variable;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.XMLBindingUtils;

import java.util.Map;

import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * Factory class to provide concrete variable implementation instances.
 *
 */
public class VariableImplFactory {

    /**
     * Single shared instance; the factory has no instance fields, so calls share no state.
     */
    private static final VariableImplFactory instance = new VariableImplFactory();

    private static Logger logger = Logger.getLogger(VariableImplFactory.class);

    /**
     * Placeholder element name for type-based variables, which have no element name of their own.
     */
    private static QName annonymousEIIName = new QName("annonymous", "annonymous");

    public static VariableImplFactory getInstance() {
        return instance;
    }

    public IBPELVariableImpl createVariableInstance(IBPELVariable variableDefinition, IProcessContext processContext) {
        IBPELVariableImpl result = null;
        // Type is checked first, then element, then messageType. A definition with none of them
        // yields null, which is only logged.
        if (variableDefinition.getType() != null) {

            IBPELTypeVariableImpl variableImpl = new BPELTypeVariableImpl();
            if (!(processContext.getDescriptor().getUseJaxb())) {

                // initialize the data with AXIOM OMElement skeleton when not using jaxb
                variableImpl.setData(AxiomUtils.createOMElementSkeleton(annonymousEIIName));

            }
            result = variableImpl;
        } else if (variableDefinition.getElement() != null) {

            IBPELElementVariableImpl variableImpl = new BPELElementVariableImpl();
            if (!(processContext.getDescriptor().getUseJaxb())) {

                // initialize the data with AXIOM OMElement skeleton when not using jaxb
                variableImpl.setElement(AxiomUtils.createOMElementSkeleton(variableDefinition.getElement()));

            }
            result = variableImpl;
        } else if (variableDefinition.getMessageType() != null) {
            IBPELMessageVariableImpl variableImpl = null;
            if (processContext.getDescriptor().getUseJaxb()) {
                Message message = processContext.getWSDLCache().getMessage(variableDefinition.getMessageType());
                // Only single-part messages can be unwrapped; a message with two parts, for
                // example, always gets a BPELMessageVariableImpl.
                if (message.getParts().size() == 1) {
                    Part part = (Part) message.getParts().values().iterator().next();
                    // The part's element name is preferred, with its type name as the fallback.
                    QName partElementName = (part.getElementName() != null) ? part.getElementName() : part.getTypeName();

                    // A part the process JAXB context can bind stays wrapped. An unknown one, say
                    // {urn:x}Order, becomes an unwrapped variable built from the message QName and
                    // that name.
                    if (!(XMLBindingUtils.isKnownToContext(partElementName, processContext.getJAXBContext()))) {
                        variableImpl = new BPELUnwrappedMessageVariableImpl(message.getQName(), partElementName,
                                processContext.getProcessName(), processContext.getProcessVersion());

                    }
                }
            }
            if (variableImpl == null) {
                variableImpl = new BPELMessageVariableImpl();
            }
            result = variableImpl;
            // This branch runs only without JAXB. There variableImpl is always the
            // BPELMessageVariableImpl created above, because unwrapped variables are made only
            // when JAXB is used.
            if (!(processContext.getDescriptor().getUseJaxb())) {
                if (variableImpl instanceof IBPELNormalMessageVariableImpl) {
                    IBPELNormalMessageVariableImpl normalVar = (IBPELNormalMessageVariableImpl) variableImpl;

                    // initialize message part data with AXIOM OMElement skeleton when not using jaxb
                    Message message = processContext.getWSDLCache().getMessage(variableDefinition.getMessageType());
                    Map<?, ?> parts = message.getParts();
                    for (Object partName : parts.keySet()) {
                        Part part = message.getPart((String) partName);
                        // Each part gets a skeleton named by its element, or by its type when it
                        // has no element; a part with neither stays unset.
                        if (part.getElementName() != null) {
                            normalVar.setObjectPart((String) partName,
                                    AxiomUtils.createOMElementSkeleton(part.getElementName()));
                        } else if (part.getTypeName() != null) {
                            normalVar.setObjectPart((String) partName,
                                    AxiomUtils.createOMElementSkeleton(part.getTypeName()));
                        }
                    }

                }
            }
        }
        // Definition, name and version are set after construction, so the signature and the lookup
        // keys are stored with the variable.
        if (result != null) {
            result.setDefinition(variableDefinition);
            result.setProcessName(processContext.getProcessName());
            result.setProcessVersion(processContext.getProcessVersion());
        } else {
            logger.log(1000, "Failed to initialize variable:" + variableDefinition.getName()
                    + "; process:" + processContext.getProcessName() + " ;version:"
                    + processContext.getProcessVersion());
        }
        return result;
    }

    /**
     * Builds the variable for an inbound message, using the process context carried in the message
     * context. Unlike createVariableInstance it sets no definition, name or version, apart from
     * what the unwrapped constructor receives.
     */
    public IBPELMessageVariableImpl createMessageVariable(IBPELInboundMessageContext messageContext) {
        IProcessContext pc =
                (IProcessContext) messageContext.getProperty(
                IBPELMessageContext.BPELMessageContextProperty.COMMON_PROCESS_CONTEXT);
        IBPELMessageVariableImpl variableImpl = null;
        if (pc.getDescriptor().getUseJaxb()) {
            // The candidate element name takes the service's namespace and uses the operation name
            // as local part; for operation placeOrder on a service in urn:x that gives
            // {urn:x}placeOrder.
            QName elementName = new QName(messageContext.getServiceName()
                    .getNamespaceURI(), messageContext.getOperation());
            if (XMLBindingUtils.isKnownToContext(elementName, pc.getJAXBContext())) {
                variableImpl = new BPELMessageVariableImpl();
            } else {
                // For an element unknown to the JAXB context, the message name comes from the
                // input message of the WSDL operation.
                Operation op = pc.getWSDLCache()
                        .getOperation(messageContext.getServiceName(),
                        messageContext.getPortType(), messageContext.getOperation());
                QName messageName = op.getInput().getMessage().getQName();
                variableImpl = new BPELUnwrappedMessageVariableImpl(messageName, elementName, pc.getProcessName(),
                        pc.getProcessVersion());
            }
        } else {
            variableImpl = new BPELMessageVariableImpl();
        }

        return variableImpl;
    }
}
