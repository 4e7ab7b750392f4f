/*
 * Serves a BPEL operation called over HTTP with a SOAP envelope. It finds the current version of
 * the process bound to the service, turns the SOAP body into named message parts, and hands the
 * request to the inherited submitRequest together with a callback handler. For an in-out operation
 * answered on the same connection, it registers the handler, blocks in registerAndWaitForCallback,
 * then builds either a response element or a SOAP fault from the inherited response data.
 * Otherwise it returns an acknowledgement element at once. Failures caught before or during
 * submission are returned as SOAP faults rather than thrown, with the reason in the fault detail.
 */
package com.lorvemex.bpel.rt.service;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.messaging.BPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.callback.BPELConnectedHTTPCallbackHandler;
import com.lorvemex.bpel.rt.messaging.callback.BPELConnectingHTTPCallbackHandler;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.data.AxiomPartsCollection;
import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;
import com.lorvemex.core.bpel.process.IBPELProcess;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.wsif.ProviderUtils;

import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axiom.soap.SOAPFaultDetail;

public class HTTPBPELService extends AbstractBPELService
{
    private static Logger logger = Logger.getLogger(HTTPBPELService.class.getName());

    public HTTPBPELService()
    {
        super();
    }


    /**
     * Returns the reply payload, a SOAP fault, or the core:AsynchronousResponse acknowledgement.
     * The process and its context must be found before the body can be read against its WSDL, and
     * callback listeners are registered before the request is submitted.
     */
    public OMElement submitRequest(QName serviceName, QName portType, String operation, SOAPEnvelope soapEnvelope)
    {
        OMElement result = null;
        
        IBpelExecutorContext context = ContextCache.getInstance().getExecutorContext();
        String processName = context.getProcessName(serviceName);
        if(processName == null)
        {
            return createFault("Process not found for service: " + serviceName, soapEnvelope);
        }
        
        IProcessContext processContext = context.getCurrentVersionProcessContext(processName);
        if(processContext == null)
        {
            return createFault("Process context not found for name: " + processName + " , service " + serviceName, soapEnvelope);
        }
        
        // Looked up with no version, while the context above is the current version. The
        // definition is only passed along to the response builders.
        IBPELProcess process = context.getProcessDefinition(context.getProcessName(serviceName), null);
        
        IBPELInboundMessageContext msgContext = null;
        try
        {
            msgContext = new BPELInboundMessageContext(serviceName, portType, operation);
        }
        catch(Exception e)
        {
            return createFault("Failed to create inbound message context", soapEnvelope);
        }
        
        IBPELCallbackHandler callbackHandler;
        boolean needOutput;
        try
        {
            // A failure here, such as no WSDL under JAXB or an unknown operation, comes back as a
            // fault whose detail is the exception message. The two locals are set inside the try
            // because the catch returns, which leaves them definitely assigned below.
            populateRawMessage(msgContext, soapEnvelope.getBody(), processContext);
            callbackHandler = null;
            needOutput = false;
        }
        catch(Exception e)
        {
            return createFault(e.getMessage(), soapEnvelope);
        }
        
        try
        {
            // isInOutRequest is inherited. A one-way operation keeps the handler null, so
            // submitRequest gets no callback and the caller gets the acknowledgement.
            needOutput = isInOutRequest(serviceName, portType, operation);
            if(needOutput)
            {
                ISOAPHeader soapHeader = null;
                // A header that cannot be unmarshalled is only logged. soapHeader then stays null,
                // and the request falls back to a reply on the HTTP connection.
                if(soapEnvelope.getHeader() != null)
                {
                    try
                    {
                        soapHeader = (ISOAPHeader)XMLBindingUtils.translateToJAXB(
                                soapEnvelope.getHeader());
                    }
                    catch(Exception e)
                    {
                        logger.log(1000, "Failed to unmarshall the header.", e);
                    }
                }
                
                callbackHandler = getHTTPCallbackHandler(soapHeader);
                // With wsa:ReplyTo the reply goes there: the HTTP caller gets the acknowledgement at once.
                needOutput = callbackHandler instanceof BPELConnectedHTTPCallbackHandler;
                if(needOutput)
                {
                    // Only the connected handler gets listeners. A ReplyTo handler is still passed
                    // to submitRequest, but this call does not wait on it.
                    registerListnersForCallBack(callbackHandler);
                }
            }
            
            // Inherited submission. Any exception from it or from the header and handler steps
            // above is logged and returned as a fault with its message as detail.
            submitRequest(msgContext, callbackHandler);
        }
        catch(Exception e)
        {
            logger.log(1000, HTTPBPELService.class.getSimpleName() + ":" + e.getMessage());
            return createFault(e.getMessage(), soapEnvelope);
        }
        
        if(!needOutput)
        {
            // The acknowledgement is an AsynchronousResponse element in the core namespace with
            // text Await. It is returned for one-way requests and for requests with a ReplyTo.
            OMFactory fac = OMAbstractFactory.getOMFactory();
            OMNamespace ns = fac.createOMNamespace("http://www.lorvemex.com/core", "core"); //NOI18N
            result = fac.createOMElement("AsynchronousResponse", ns); //NOI18N
            result.setText("Await"); //NOI18N
        }
        else
        {
            boolean timedOut = false;
            try
            {
                // Any exception thrown while waiting counts as no answer: the response data is not
                // read, and the fault carries the exception message.
                registerAndWaitForCallback(callbackHandler);
            }
            catch(Exception e)
            {
                System.out.println("Waiting timed out");
                timedOut = true;
                // the requester learns why no answer came: a time out, or the end of the instance
                result = createFault(e.getMessage(), soapEnvelope);
            }
            
            if(!timedOut)
           {
                // The response data maps part names to values. isFaultResponse decides whether
                // those values form a fault detail or the output message.
                Map<String, Object> resultPartsMap = getResponseData();
                if(isFaultResponse())
                {
                    result = createFaultFromParts(serviceName, portType, operation, processContext, process, resultPartsMap);    
                }
                else
                {
                    result = createResponseFromParts(serviceName, portType, operation, processContext, process,resultPartsMap);                
                                 
                }
            }

        }
        
        return result;
    }
    
    /**
     * Uses the SOAP factory that AxiomUtils gives for the received envelope. The reason goes into
     * the fault detail as text. A null reason, for example from an exception with no message,
     * yields a fault with no detail.
     */
    private OMElement createFault(String reason, SOAPEnvelope receivedEnvelope)
    {
        SOAPFactory fac = AxiomUtils.getSOAPFActory(receivedEnvelope);
        SOAPFault fault = fac.createSOAPFault();

        if(reason != null)
        {
            SOAPFaultDetail detail = fac.createSOAPFaultDetail(fault);
            detail.setText(reason);
        }
        
        return fault;
    }
    
    /**
     * Fills the raw inbound data with an AxiomPartsCollection keyed by input part name, and flags
     * whether the operation is wrapped. Without a WSDL definition for the service, the first body
     * element becomes the single part "parameters". The exception is a process that uses JAXB,
     * which needs the WSDL and throws.
     */
    private void populateRawMessage(IBPELInboundMessageContext msgContext, SOAPBody soapBody, IProcessContext processContext) throws BPELRuntimeException
    {
        QName serviceName = msgContext.getServiceName();
        QName portType = msgContext.getPortType();
        String operation = msgContext.getOperation();
        msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_IS_WRAPPED_INVOKE, true);
        
        AxiomPartsCollection result = new AxiomPartsCollection();
        boolean isJaxb = processContext.getDescriptor().getUseJaxb();
        Definition definition = processContext.getWSDLCache().getDefinition(serviceName);
        if(definition == null)
        {
            if(isJaxb)
            {
                throw new BPELRuntimeException("Cannot run BPEL without wsdl when using JAXB");
            }
            result.setPart("parameters", soapBody.getFirstElement());
            msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_IS_WRAPPED_OPERATION, true);
        }
        
        if(definition != null)
        {
            // The operation is matched by name alone, with null input and output names. A missing
            // operation throws instead of submitting an empty message.
            Operation wsdlOperation = definition.getPortType(portType).getOperation(operation, null, null);
            if(wsdlOperation == null)
            {
                throw new BPELRuntimeException("Operation '" + operation + "' not found on service " + serviceName);
            }
            
            boolean isWrapped = ProviderUtils.isUnwrapable(wsdlOperation);
            if(isWrapped)
            {
                
                // In a wrapped operation, the first key of the input message's part map names the
                // one part, and the whole first body element becomes its value.
                String partName = (String)wsdlOperation.getInput().getMessage().getParts().keySet().iterator().next();
                result.setPart(partName, soapBody.getFirstElement());
                msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_IS_WRAPPED_OPERATION, true);
            }
            else
            {
                msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_IS_WRAPPED_OPERATION, false);
                Map<?, ?> wsdlParts = wsdlOperation.getInput().getMessage().getParts();
                Iterator<?> partsIterator = wsdlParts.keySet().iterator();
                OMElement firstElement = soapBody.getFirstElement();
                String partName;
                Part wsdlPart;
                OMElement partValue;
                while(partsIterator.hasNext())
                {
                    partName = (String)partsIterator.next();
                    wsdlPart = (Part)wsdlParts.get(partName);
                    partValue = null;
                    
                    // Each part is taken from the first body element itself when that element's
                    // QName matches the part's element or type name. Otherwise it is taken from
                    // that element's first child with that name, and element name wins over type
                    // name. Example: parts a (element tns:A) and b (element tns:B) with body
                    // <tns:Req><tns:A/><tns:B/></tns:Req> give a and b the two children, while a
                    // body whose first element is <tns:A> gives a that element.
                    if(wsdlPart.getElementName() != null)
                    {
                        partValue = isCurrentElement(firstElement, wsdlPart.getElementName())?
                            firstElement : firstElement.getFirstChildWithName(wsdlPart.getElementName());
                    }
                    else if(wsdlPart.getTypeName() != null)
                    {
                        partValue = isCurrentElement(firstElement, wsdlPart.getTypeName())?
                                firstElement : firstElement.getFirstChildWithName(wsdlPart.getTypeName());
                    }
                    
                    // Parts not found in the body are left out rather than set to null.
                    if(partValue != null)
                    {
                        result.setPart(wsdlPart.getName(), partValue);
                    }
                }
            }
        }
        
        // Set again just before the raw data is attached, so the flag is true on every path that
        // reaches here.
        msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_IS_WRAPPED_INVOKE, true);
        msgContext.setRawInboundData(result);
    }
    
    private boolean isCurrentElement(OMElement omElement, QName qName)
    {
        // An element with no namespace is compared as the empty namespace URI, so <A> matches a
        // QName with local part A and no namespace.
        return (omElement.getNamespace() == null ? "" : omElement.getNamespace().getNamespaceURI()).equals(qName.getNamespaceURI()) &&
            omElement.getLocalName().equals(qName.getLocalPart());
    }
    
    /**
     * A wsa:ReplyTo in the header selects the connecting handler, which receives the whole header.
     * No header, or a header without ReplyTo, selects the connected handler.
     */
    private IBPELCallbackHandler getHTTPCallbackHandler(ISOAPHeader soapHeader)
    {
        IBPELCallbackHandler callbackHandler = null;
        if(soapHeader != null && soapHeader.getWsaReplyTo() != null)
        {
            callbackHandler = new BPELConnectingHTTPCallbackHandler(soapHeader);
        }
        else
        {
            callbackHandler = new BPELConnectedHTTPCallbackHandler();
        }
        
        return callbackHandler;
    }
    
    /**
     * Builds the reply from the response parts, using the same WSDL operation lookup that parsed
     * the request. For a wrapped operation, the first output part's value is returned as is, or
     * null when it is not an OMElement.
     */
    private OMElement createResponseFromParts(QName serviceName, QName portType, String operationName, IProcessContext processContext, IBPELProcess process, Map<String, Object> resultPartsMap)
    {
        OMElement messageElement = null;
        Definition definition = processContext.getWSDLCache().getDefinition(serviceName);
        Operation wsdlOperation = definition.getPortType(portType).getOperation(operationName, null, null);
        boolean isWrapped = ProviderUtils.isUnwrapable(wsdlOperation);
        
        if(isWrapped)
        {
            String partName = (String)wsdlOperation.getOutput().getMessage().getParts().keySet().iterator().next();
            Object partValue = resultPartsMap.get(partName);
            if(partValue instanceof OMElement)
                messageElement = (OMElement) partValue;
            
        }
        else
        {
        
        Output wsdlOutput = wsdlOperation.getOutput();
        Message wsdlOutputMsg = wsdlOutput.getMessage();
        Map<?, ?> wsdlParts = wsdlOutputMsg.getParts();
        QName outputQname = wsdlOutputMsg.getQName();
        
        OMFactory fac = OMAbstractFactory.getOMFactory();
        // An unwrapped reply is enclosed in an element named after the output message QName, bound
        // to the prefix tns.
        OMNamespace opNs = fac.createOMNamespace(outputQname.getNamespaceURI(), "tns");
        messageElement = fac.createOMElement(outputQname.getLocalPart(), opNs);
        
        String partName;
        Object partValue;
        Iterator<?> partsNameIterator = wsdlParts.keySet().iterator();
        OMElement partElement;
        Part part;
        while(partsNameIterator.hasNext())
        {
            partName = (String)partsNameIterator.next();
            part = (Part)wsdlParts.get(partName);
            partValue = resultPartsMap.get(partName);

            // Parts declared by element or type that hold an OMElement are added unchanged. Any
            // other non-null value becomes an unqualified element named after the part, with the
            // value's toString as text; for example, part count holding 3 gives <count>3</count>.
            // Null values are skipped.
            if((part.getElementName() != null || part.getTypeName() != null) && partValue instanceof OMElement)
            {
                messageElement.addChild((OMElement)partValue);
            }
            else if(partValue != null)
            {
                partElement = fac.createOMElement(partName, null);
                partElement.setText(partValue.toString());
                messageElement.addChild(partElement);
            }
        }
        }
        return messageElement;
    }
    
    private OMElement createFaultFromParts(QName serviceName, QName portType, String operationName, IProcessContext processContext, IBPELProcess process, Map<String, Object> resultPartsMap)
    {
        // Always builds a SOAP 1.1 fault, whatever version the request used. Every OMElement value
        // in the response data is added to the detail in the map's iteration order, and other
        // values are dropped.
        SOAPFactory fac = OMAbstractFactory.getSOAP11Factory();
        SOAPFault fault = fac.createSOAPFault();
        SOAPFaultDetail detail = fac.createSOAPFaultDetail(fault);
        
        for(Object part : resultPartsMap.values())
        {
            if(part instanceof OMElement)
                detail.addChild((OMElement)part);
        }
        
        return fault;
    }
}
