package com.lorvemex.core.wsif.provider.axis2;

import com.lorvemex.core.utilities.XMLBindingUtils;

import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axiom.soap.SOAPFaultReason;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.wsdl.WSDLConstants;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;

/**
 * One document/literal SOAP operation called through the Axis2 client: the input parts, in WSDL
 * order, are the body's elements; the body's elements of the answer are the output parts, and a
 * SOAP fault whose detail holds the element of a declared WSDL fault answers with that fault. A
 * reply address goes out as a WS-Addressing ReplyTo header with the action. With a message ID set,
 * the message is instead the answer to that message: its output parts go to the reply address,
 * with a WS-Addressing RelatesTo header.
 */
public class WSIFOperation_ApacheAxis2 implements WSIFOperation {

    private static final String WSA_NS = "http://www.w3.org/2005/08/addressing";

    /** How long a call waits for its answer, in milliseconds. */
    private static final long TIMEOUT = 5 * 60 * 1000L;

    private final Operation operation;
    private final String endpoint;
    private final boolean soap12;
    private String soapActionURI;
    private String replyToURI;
    private String messageId;

    WSIFOperation_ApacheAxis2(Binding binding, BindingOperation bop, String endpoint) {
        this.operation = bop.getOperation();
        this.endpoint = endpoint;
        boolean isSoap12 = false;
        for (Object o : binding.getExtensibilityElements()) {
            isSoap12 |= o instanceof SOAP12Binding;
        }
        this.soap12 = isSoap12;
        for (Object o : bop.getExtensibilityElements()) {
            if (o instanceof SOAPOperation) {
                soapActionURI = ((SOAPOperation) o).getSoapActionURI();
            } else if (o instanceof SOAP12Operation) {
                soapActionURI = ((SOAP12Operation) o).getSoapActionURI();
            }
        }
    }

    /**
     * Sets the SOAP action (and WS-Addressing action), in place of the binding's.
     */
    public void setSoapActionURI(String soapActionURI) {
        this.soapActionURI = soapActionURI;
    }

    /**
     * Sets the WS-Addressing ReplyTo address of the message; for an answer (see
     * {@link #setMessageId}), the address it goes to.
     */
    public void setReplyToURI(String replyToURI) {
        this.replyToURI = replyToURI;
    }

    /**
     * Makes the message the answer to the message of this WS-Addressing MessageID.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean executeRequestResponseOperation(WSIFMessage input, WSIFMessage output, WSIFMessage fault)
            throws WSIFException {
        ServiceClient client = newClient();
        try {
            OperationClient operationClient = client.createClient(ServiceClient.ANON_OUT_IN_OP);
            operationClient.addMessageContext(createRequest(input));
            operationClient.execute(true);
            SOAPEnvelope answer = operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE).getEnvelope();
            answer.build();
            SOAPBody body = answer.getBody();
            if (body.hasFault()) {
                return readFault(body.getFault(), fault);
            }
            Iterator<?> children = body.getChildElements();
            if (operation.getOutput() != null && operation.getOutput().getMessage() != null) {
                for (Object part : operation.getOutput().getMessage().getOrderedParts(null)) {
                    if (children.hasNext()) {
                        output.setObjectPart(((Part) part).getName(), ((OMElement) children.next()).cloneOMElement());
                    }
                }
            }
            return true;
        } catch (AxisFault e) {
            throw new WSIFException("SOAP call of " + operation.getName() + " at " + endpoint + " failed: " + e.getMessage(), e);
        } finally {
            close(client);
        }
    }

    @Override
    public void executeInputOnlyOperation(WSIFMessage input) throws WSIFException {
        ServiceClient client = newClient();
        try {
            OperationClient operationClient = client.createClient(ServiceClient.ANON_OUT_ONLY_OP);
            operationClient.addMessageContext(createRequest(input));
            operationClient.execute(true);
        } catch (AxisFault e) {
            throw new WSIFException("SOAP send of " + operation.getName() + " to " + endpoint + " failed: " + e.getMessage(), e);
        } finally {
            close(client);
        }
    }

    /**
     * Sends the request one-way; its answer goes to the reply address.
     */
    @Override
    public void executeRequestResponseAsync(WSIFMessage input) throws WSIFException {
        executeInputOnlyOperation(input);
    }

    /** The address the message goes to: the reply address for an answer, else the port's. */
    private String target() {
        return messageId != null && replyToURI != null ? replyToURI : endpoint;
    }

    private ServiceClient newClient() throws WSIFException {
        try {
            ServiceClient client = new ServiceClient(WSIFDynamicProvider_ApacheAxis2.getClientContext(), null);
            Options options = client.getOptions();
            options.setTo(new EndpointReference(target()));
            options.setAction(soapActionURI == null ? "" : soapActionURI);
            options.setSoapVersionURI(soap12 ? "http://www.w3.org/2003/05/soap-envelope"
                    : "http://schemas.xmlsoap.org/soap/envelope/");
            options.setExceptionToBeThrownOnSOAPFault(false);
            options.setTimeOutInMilliSeconds(TIMEOUT);
            return client;
        } catch (AxisFault e) {
            throw new WSIFException("Cannot create the SOAP client: " + e.getMessage(), e);
        }
    }

    private static void close(ServiceClient client) throws WSIFException {
        try {
            client.cleanupTransport();
            client.cleanup();
        } catch (AxisFault e) {
            throw new WSIFException("Cannot release the SOAP client: " + e.getMessage(), e);
        }
    }

    private MessageContext createRequest(WSIFMessage input) throws WSIFException {
        SOAPFactory factory = soap12 ? OMAbstractFactory.getSOAP12Factory() : OMAbstractFactory.getSOAP11Factory();
        SOAPEnvelope envelope = factory.getDefaultEnvelope();
        if (replyToURI != null || messageId != null) {
            OMNamespace wsa = factory.createOMNamespace(WSA_NS, "wsa");
            envelope.getHeader().addHeaderBlock("To", wsa).setText(target());
            envelope.getHeader().addHeaderBlock("Action", wsa).setText(soapActionURI == null ? "" : soapActionURI);
            if (messageId != null) {
                envelope.getHeader().addHeaderBlock("RelatesTo", wsa).setText(messageId);
            } else {
                SOAPHeaderBlock replyTo = envelope.getHeader().addHeaderBlock("ReplyTo", wsa);
                factory.createOMElement("Address", wsa, replyTo).setText(replyToURI);
            }
        }
        javax.wsdl.Input in = operation.getInput();
        javax.wsdl.Output out = operation.getOutput();
        Message message = messageId != null && out != null ? out.getMessage() : in == null ? null : in.getMessage();
        if (message != null) {
            for (Object o : message.getOrderedParts(null)) {
                Part part = (Part) o;
                Object value = input.getObjectPart(part.getName());
                if (value != null) {
                    envelope.getBody().addChild(toElement(part, value));
                }
            }
        }
        MessageContext request = new MessageContext();
        try {
            request.setEnvelope(envelope);
        } catch (AxisFault e) {
            throw new WSIFException(e.getMessage(), e);
        }
        return request;
    }

    /**
     * An Axiom part is sent as it is (a copy when it sits in a tree), a JAXB part as the element
     * the current bind context writes.
     */
    private static OMElement toElement(Part part, Object value) throws WSIFException {
        if (value instanceof OMElement) {
            OMElement element = (OMElement) value;
            return element.getParent() == null ? element : element.cloneOMElement();
        }
        try {
            OMElement element = XMLBindingUtils.translateToAxiom(value);
            if (element != null) {
                return element;
            }
        } catch (Exception e) {
            throw new WSIFException("Part " + part.getName() + " cannot be written as XML: " + e.getMessage(), e);
        }
        throw new WSIFException("Part " + part.getName() + " cannot be written as XML");
    }

    /**
     * Fills the fault message when the detail holds the element of a declared fault; any other
     * SOAP fault throws.
     */
    private boolean readFault(SOAPFault soapFault, WSIFMessage fault) throws WSIFException {
        OMElement detail = soapFault.getDetail() == null ? null : soapFault.getDetail().getFirstElement();
        if (detail != null) {
            for (Object o : operation.getFaults().values()) {
                Fault wsdlFault = (Fault) o;
                if (wsdlFault.getMessage() == null) {
                    continue;
                }
                for (Object p : wsdlFault.getMessage().getOrderedParts(null)) {
                    QName element = ((Part) p).getElementName();
                    if (detail.getQName().equals(element)) {
                        fault.setName(wsdlFault.getName());
                        fault.setObjectPart(((Part) p).getName(), detail.cloneOMElement());
                        return false;
                    }
                }
            }
        }
        SOAPFaultReason reason = soapFault.getReason();
        String text = reason == null ? null : !soap12 ? reason.getText()
                : reason.getFirstSOAPText() == null ? null : reason.getFirstSOAPText().getText();
        throw new WSIFException("SOAP fault from " + endpoint + " for " + operation.getName() + ": " + text
                + (detail == null ? "" : " " + detail));
    }
}
