/*
 * Bridges a BPEL invoke activity to a WSDL operation: it turns a message variable into an argument
 * array, sends it through a WSIF-based service invoker, and writes any reply back into the output
 * variable. Both public invoke methods follow the same path. They resolve the partner link's
 * service, WSDL definition, operation, endpoint reference and binding namespace, call
 * processInput, then push an XMLBindContext and choose an invoker by endpoint reference type. Only
 * operations that WSDLUtils.isWrapped accepts are handled, and useWrappedMessaging decides from
 * the binding namespace whether the wrapper element is sent whole or split into its child parts. A
 * WebServiceInvocationException becomes a BPELRuntimeException carrying a BPEL fault by calling
 * wrapExceptions and then initializeBPELRuntimeException, in that order.
 */
package com.lorvemex.bpel.rt.wsif;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.BPELMessageFaultData;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.fault.IBPELFault;
import com.lorvemex.bpel.rt.fault.IBPELMessageFaultData;
import com.lorvemex.bpel.rt.java.activity.copy.CopyUtils;
import com.lorvemex.bpel.rt.java.partnerLink.IBPELPartnerLinkInstance;
import com.lorvemex.bpel.rt.java.variable.BPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELUnwrappedMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.ws.IWsInvoker;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.core.webService.IWebServiceInvoker;
import com.lorvemex.core.webService.OptimisedWsdl11EprWsifServiceInvoker;
import com.lorvemex.core.webService.WSFaultData;
import com.lorvemex.core.webService.WebServiceInvocationException;
import com.lorvemex.core.webService.WebServiceInvocationExceptionWrapper;
import com.lorvemex.core.webService.Wsdl11EprWsifServiceInvoker;
import com.lorvemex.core.webService.Wsdl11WsifServiceInvoker;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.core.xml.XMLBindContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.wsif.WSIFException;

/**
 * Enables WS-BPEL based process variable implementations backed by JAVA to
 * invoke WSDL based services.
 */
public class WSIFInvoker2 extends WSIFInvoker implements IWsInvoker {
    /**
     * Used only to log a failed attempt to create the wrapper object in processOutput.
     */
    private static Logger logger = Logger.getLogger(WSIFInvoker2.class.getName());

    /**
     * Synchronous request-response invoke. Both variables are cast to message variable
     * implementations, so both must be message variables. The unchecked warning covers the generic
     * cast of the EPR invoker. The reply array goes to processOutput while the bind context is
     * still pushed, so any binding done there sees the process JAXB context.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void invokeRequestResponseSync(IBPELPartnerLink partnerLink, QName portType, String operationName,
                    IBPELVariableImpl inputVariable, IBPELVariableImpl outputVariable, IScopeContext scopeContext)
                    throws BPELRuntimeException {

        IBPELMessageVariableImpl inputMsgVariable = (IBPELMessageVariableImpl)inputVariable;
        IBPELPartnerLinkInstance plInstance = scopeContext.lookupPartnerLink(partnerLink.getName());

        // Without a resolvable service there is no definition to look up, so the call fails early
        // with the partner link name in the message.
        QName serviceName = this.getServiceName(partnerLink, scopeContext.getProcessContext().getWSDLCache());
        if (serviceName == null) {
            throw new BPELRuntimeException("Service not found for partnerLink "
                            + (partnerLink == null ? null : partnerLink.getName()));
        }

        Definition definition = scopeContext.getProcessContext().getWSDLCache().getDefinition(serviceName);
        // The operation is found by name in the definition of the resolved service; the portType
        // argument is used only to find the binding namespace.
        Operation operation = WSDLUtils.getOperation(operationName, definition);

        IServiceReference sref = plInstance.getPartnerRoleEpr();

        // The binding namespace drives both how the input is shaped and whether the output is
        // rewrapped; see useWrappedMessaging.
        String bindingNS = this.getBindingNamespace(partnerLink, portType, scopeContext.getProcessContext()
                        .getWSDLCache(), sref);

        // Input parts are built before the bind context below is pushed; processInput pushes and
        // pops its own context when it needs JAXB translation.
        Object[] parts = this.processInput(inputMsgVariable, operation, definition, bindingNS, scopeContext);

        XMLBindContext bindContext = new XMLBindContext();
        bindContext.setJaxbContext(scopeContext.getProcessContext().getJAXBContext());
        try {
            // Pushed inside the try, so the pop in the finally block always matches it, including
            // when an invoker throws.
            XMLBindContext.pushBindContext(bindContext);
            Object[] result = null;
            // A Definition endpoint reference is dispatched against its first service in map
            // iteration order; a definition with no services makes next() throw
            // NoSuchElementException.
            if (sref.getEndPointReference() instanceof Definition) {
                Definition def = (Definition)sref.getEndPointReference();
                Service serviceEpr = (Service)def.getServices().values().iterator().next();
                Wsdl11WsifServiceInvoker invoker = new Wsdl11WsifServiceInvoker();
                result =
                                invoker.invokeInputOutputSync(definition, serviceEpr, operationName, parts,
                                                scopeContext.getProcessContext().getContextClassLoader(),
                                                this.useWrappedMessaging(operation, bindingNS), bindingNS);
            } else if (sref.getEndPointReference() instanceof IServiceEndpointReference) {
                // Endpoint references use the optimised EPR invoker here, while invokeInputOnly
                // uses Wsdl11EprWsifServiceInvoker.
                IWebServiceInvoker<Definition, IServiceEndpointReference> invoker =
                                (IWebServiceInvoker<Definition, IServiceEndpointReference>)new OptimisedWsdl11EprWsifServiceInvoker();
                result =
                                invoker.invokeInputOutputSync(definition,
                                                (IServiceEndpointReference)sref.getEndPointReference(), operationName,
                                                parts, scopeContext.getProcessContext().getContextClassLoader(),
                                                this.useWrappedMessaging(operation, bindingNS), bindingNS);
            } else {
                // Thrown inside the try, so the bind context is still popped; it is not a
                // WebServiceInvocationException, so no fault data is attached.
                throw new BPELRuntimeException("unknown service reference type");
            }
            this.processOutput((IBPELMessageVariableImpl)outputVariable, result, operation, definition, scopeContext,
                            bindingNS);
        } catch (WebServiceInvocationException e) {
            // wrapExceptions must run first: it replaces the fault data with a non-null copy,
            // which initializeBPELRuntimeException then reads without a null check.
            this.wrapExceptions(e);
            BPELRuntimeException brte = new BPELRuntimeException();
            this.initializeBPELRuntimeException(brte, e);
            throw brte;
        } finally {
            XMLBindContext.popBindContext();
        }
    }

    /**
     * input only messaging
     */
    @SuppressWarnings("unchecked")
    @Override
    public void invokeInputOnly(IBPELPartnerLink partnerLink, QName portType, String operationName,
                    IBPELVariableImpl inputVariable, IScopeContext scopeContext) throws BPELRuntimeException {

        // One-way counterpart of invokeRequestResponseSync. Service resolution and input shaping
        // are the same, but there is no output variable and processOutput is never called.
        IBPELMessageVariableImpl inputMsgVariable = (IBPELMessageVariableImpl)inputVariable;
        IBPELPartnerLinkInstance plInstance = scopeContext.lookupPartnerLink(partnerLink.getName());

        QName serviceName = this.getServiceName(partnerLink, scopeContext.getProcessContext().getWSDLCache());
        if (serviceName == null) {
            throw new BPELRuntimeException("Service not found for partnerLink "
                            + (partnerLink == null ? null : partnerLink.getName()));
        }

        Definition definition = scopeContext.getProcessContext().getWSDLCache().getDefinition(serviceName);
        Operation operation = WSDLUtils.getOperation(operationName, definition);

        IServiceReference sref = plInstance.getPartnerRoleEpr();

        String bindingNS = this.getBindingNamespace(partnerLink, portType, scopeContext.getProcessContext()
                        .getWSDLCache(), sref);

        Object[] parts = this.processInput(inputMsgVariable, operation, definition, bindingNS, scopeContext);

        XMLBindContext bindContext = new XMLBindContext();
        bindContext.setJaxbContext(scopeContext.getProcessContext().getJAXBContext());
        try {
            XMLBindContext.pushBindContext(bindContext);
            if (sref.getEndPointReference() instanceof Definition) {
                Definition def = (Definition)sref.getEndPointReference();
                Service serviceEpr = (Service)def.getServices().values().iterator().next();
                Wsdl11WsifServiceInvoker invoker = new Wsdl11WsifServiceInvoker();
                invoker.invokeInputOnly(definition, serviceEpr, operationName, parts, scopeContext.getProcessContext()
                                .getContextClassLoader(), this.useWrappedMessaging(operation, bindingNS), bindingNS);
            } else if (sref.getEndPointReference() instanceof IServiceEndpointReference) {
                IWebServiceInvoker<Definition, IServiceEndpointReference> invoker =
                                (IWebServiceInvoker<Definition, IServiceEndpointReference>)new Wsdl11EprWsifServiceInvoker();
                invoker.invokeInputOnly(definition, (IServiceEndpointReference)sref.getEndPointReference(),
                                operationName, parts, scopeContext.getProcessContext().getContextClassLoader(),
                                this.useWrappedMessaging(operation, bindingNS), bindingNS);
            } else {
                throw new BPELRuntimeException("unknown service reference type");
            }
        } catch (WebServiceInvocationException e) {
            // Faults from a one-way call are converted into a BPEL fault in the same way as in the
            // request-response path.
            this.wrapExceptions(e);
            BPELRuntimeException brte = new BPELRuntimeException();
            this.initializeBPELRuntimeException(brte, e);
            throw brte;
        } finally {
            XMLBindContext.popBindContext();
        }
    }

    /**
     * processes the raw response and makes it ready for assignment to the given
     * out message variable implementation
     */
    private void processOutput(IBPELMessageVariableImpl outMsgVarImpl, Object[] result, Operation operation,
                    Definition definition, IScopeContext scopeContext, String bindingNS) throws BPELRuntimeException {
        // The output part names fix the positions used to read the result array: result[i] is
        // taken as the value of outputPartNames[i].
        String[] outputPartNames = WSDLUtils.getOutputPartNames(operation, definition);

        boolean isWrapped = WSDLUtils.isWrapped(operation);
        boolean needRewrapping = false;
        // Matches useWrappedMessaging, which returns false for this namespace. The request was
        // sent as separate parts, so the reply entries are treated as separate parts and must be
        // put back into a wrapper.
        if ("http://schemas.xmlsoap.org/wsdl/java/".equals(bindingNS)) {
            needRewrapping = true;
        }

        String wrappedPartName = null;
        if (isWrapped) {
            // The wrapper part is the first part of the output message in the parts map's
            // iteration order.
            Part wrappedPart = (Part)operation.getOutput().getMessage().getParts().values().iterator().next();
            wrappedPartName = wrappedPart.getName();
            // For a normal variable, a fresh instance of the wrapper element's class is set as the
            // part first, so the per-part values below have an object to be copied into. If
            // creating it fails or returns null, this is only logged and the part keeps whatever
            // it held before.
            if (needRewrapping && outMsgVarImpl instanceof IBPELNormalMessageVariableImpl) {
                try {
                    Object wrappedObj =
                                    ClassLoaderUtil.createNewInstance(wrappedPart.getElementName(),
                                                    scopeContext.getProcessContext());
                    if (wrappedObj != null) {
                        ((IBPELNormalMessageVariableImpl)outMsgVarImpl).setObjectPart(wrappedPartName, wrappedObj);
                    }
                } catch (Exception e) {
                    logger.log(1000, e.getMessage());
                }
            }
        }

        // Rewrapping example: an output with child parts a and b and a result of {x, y} sets a to
        // x and b to y. For a normal variable they are set inside the wrapper object; for an
        // unwrapped variable the two parts are set by position.
        if (isWrapped && needRewrapping) {
            List<WSDLUtils.UnwrappedPartDetails> outputPartDetails = null;
            for (int i = 0; i < outputPartNames.length; i++) {
                if (outMsgVarImpl instanceof IBPELNormalMessageVariableImpl) {
                    CopyUtils.setValue(((IBPELNormalMessageVariableImpl)outMsgVarImpl).getObjectPart(wrappedPartName),
                                    outputPartNames[i], result[i], scopeContext, outMsgVarImpl.getDefinition()
                                                    .getPrefixMap(), true);
                } else {
                    // Unwrapped part details are computed once, on first need, and reused for
                    // every index; a WSIFException here aborts the whole output step.
                    if (outputPartDetails == null) {
                        try {
                            outputPartDetails =
                                            WSDLUtils.getUnwrappedPartNames(
                                                            definition,
                                                            (Part)operation.getOutput().getMessage().getParts().values()
                                                                            .iterator().next());
                        } catch (WSIFException e) {
                            throw new BPELRuntimeException("Failed to process output for unwrapped variable", e);
                        }
                    }
                    IBPELUnwrappedMessageVariableImpl unwrappedVar =
                                    (IBPELUnwrappedMessageVariableImpl)outMsgVarImpl;
                    // Relies on outputPartDetails listing parts in the same order as
                    // outputPartNames and result, since all three are indexed by i.
                    unwrappedVar.setPart(outputPartDetails.get(i).partName, result[i]);
                }
            }
        } else if (!isWrapped) {
            // Unwrapped operations are already rejected in processInput, so calls made from this
            // class fail there before reaching this branch.
            throw new BPELRuntimeException("Invoking unwrapped operations not supported!!");
        } else {
            // For SOAP and other non-Java bindings, a normal variable takes result[0] as the whole
            // wrapper, and any further entries are ignored.
            if (outMsgVarImpl instanceof IBPELNormalMessageVariableImpl) {
                ((IBPELNormalMessageVariableImpl)outMsgVarImpl).setObjectPart(wrappedPartName, result[0]);
            } else {
                // An unwrapped variable is filled from the reply only when the reply is exactly
                // one OMElement; any other shape leaves the variable unchanged.
                if (result.length == 1 && result[0] instanceof OMElement) {
                    OMElement wrappedElement = (OMElement)result[0];
                    BPELUnwrappedMessageVariableImpl.initFromWrapper(wrappedElement,
                                    (IBPELUnwrappedMessageVariableImpl)outMsgVarImpl, scopeContext.getProcessContext());
                }
            }
        }
    }

    /**
     * processes bpel message variable to form an input request that can be
     * directly dispatched
     */
    @SuppressWarnings("unchecked")
    private Object[] processInput(IBPELMessageVariableImpl inputMsgVariable, Operation operation, Definition definition,
                    String bindingNS, IScopeContext scopeContext) throws BPELRuntimeException {
        // Any exception, including the BPELRuntimeExceptions thrown inside, is caught at the end
        // and rethrown as a new BPELRuntimeException carrying only the message.
        try {
            List<Object> parts = new ArrayList<Object>();
            boolean isWrapped = WSDLUtils.isWrapped(operation);

            if (!isWrapped) {
                throw new BPELRuntimeException("Only wrapped messages are supported for now!!");
            }

            // needUnwrapping is true for the Java binding and for any namespace other than SOAP
            // 1.1 and SOAP 1.2; for those two the wrapper is sent whole as one argument.
            boolean needUnwrapping = !this.useWrappedMessaging(operation, bindingNS);

            // When the process does not use JAXB, unwrapped OMElement arguments are converted to
            // JAXB objects below before dispatch.
            boolean isJaxb = scopeContext.getProcessContext().getDescriptor().getUseJaxb();

            String wrappedPartName = null;
            if (!isWrapped) {
                throw new BPELRuntimeException("Invoking unwrapped operations not supported!!");
            } else {
                // The wrapper part name is read from the input message through the WSDL cache; it
                // names the part of a normal variable that holds the wrapper.
                wrappedPartName =
                                WSDLUtils.getWrapperPartName(scopeContext.getProcessContext().getWSDLCache(), operation
                                                .getInput().getMessage().getQName());
            }

            if (needUnwrapping) {
                if (inputMsgVariable instanceof IBPELNormalMessageVariableImpl) {
                    // One argument is produced per unwrapped input part, in the iteration order of
                    // the returned map.
                    Map<QName, Part> unwrappedParts = WSDLUtils.getUnwrappedInputParts(operation, definition);
                    for (QName name : unwrappedParts.keySet()) {
                        // Each part's element is selected from the wrapper with the query
                        // ns:localName, where the prefix ns is bound to the part's namespace.
                        // Example: part {urn:a}item gives the query ns:item with ns mapped to
                        // urn:a.
                        Map<String, String> prefixMap = new HashMap<String, String>();
                        prefixMap.put("ns", name.getNamespaceURI());
                        String query = "ns:" + name.getLocalPart();
                        List<Object> result =
                                        ExpressionUtils.select(((IBPELNormalMessageVariableImpl)inputMsgVariable)
                                                        .getObjectPart(wrappedPartName), query, prefixMap,
                                                        scopeContext);
                        // A missing child still yields a null entry, so later arguments keep their
                        // positions.
                        if (result == null || result.isEmpty()) {
                            parts.add(null);
                            continue;
                        }
                        // Repeated children are passed as one List argument, and a single match is
                        // passed as the bare value. Example: two item children give a list of two
                        // elements, while one gives just that element.
                        if (result.size() > 1) {
                            parts.add(result);
                        } else {
                            parts.add(result.get(0));
                        }
                    }
                } else {
                    IBPELUnwrappedMessageVariableImpl unwrappedVar =
                                    (IBPELUnwrappedMessageVariableImpl)inputMsgVariable;
                    // An unwrapped variable already holds its parts separately, so they are passed
                    // in the order of getUnwrappedPartNames.
                    List<QName> unwrappedParts = unwrappedVar.getUnwrappedPartNames();
                    for (QName partName : unwrappedParts) {
                        parts.add(unwrappedVar.getPart(partName));
                    }
                }
                if (!isJaxb) {
                    List<Object> translatedParts = new ArrayList<Object>();
                    try {
                        // This context is pushed and popped here on its own, because processInput
                        // runs before the invoke methods push theirs.
                        XMLBindContext bindContext = new XMLBindContext();
                        bindContext.setJaxbContext(scopeContext.getProcessContext().getJAXBContext());
                        XMLBindContext.pushBindContext(bindContext);
                        for (Object part : parts) {
                            // Only OMElement values are translated. Other values, including null
                            // placeholders, pass through unchanged, and lists are translated
                            // element by element, one level deep.
                            if (part instanceof OMElement) {
                                translatedParts.add(XMLBindingUtils.translateToJAXB((OMElement)part));
                            } else {
                                if (part instanceof List) {
                                    List<?> partElements = (List<?>)part;
                                    List<Object> translatedPartElements = new ArrayList<Object>();
                                    for (Object partElement : partElements) {
                                        if (partElement instanceof OMElement) {
                                            translatedPartElements.add(XMLBindingUtils
                                                            .translateToJAXB((OMElement)partElement));
                                        } else {
                                            translatedPartElements.add(partElement);
                                        }
                                    }
                                    translatedParts.add(translatedPartElements);
                                } else {
                                    translatedParts.add(part);
                                }
                            }
                        }
                    } catch (Exception e) {
                        throw new BPELRuntimeException(
                                        "Failed to handle axiom to jaxb conversion for local java invocation");
                    } finally {
                        XMLBindContext.popBindContext();
                    }
                    parts = translatedParts;
                }
            } else {
                // Wrapped messaging sends exactly one argument: the wrapper object of a normal
                // variable, or a wrapper element rebuilt from an unwrapped variable's parts.
                if (inputMsgVariable instanceof IBPELNormalMessageVariableImpl) {
                    parts.add(((IBPELNormalMessageVariableImpl)inputMsgVariable).getObjectPart(wrappedPartName));
                } else {
                    IBPELUnwrappedMessageVariableImpl unwrappedVar =
                                    (IBPELUnwrappedMessageVariableImpl)inputMsgVariable;
                    parts.add(BPELUnwrappedMessageVariableImpl.createWrapperElement(unwrappedVar,
                                    scopeContext.getProcessContext()));
                }
            }
            return parts.toArray();
        } catch (Exception e) {
            throw new BPELRuntimeException(e.getMessage());
        }
    }

    /**
     * Decides whether the wrapper element is sent as one value (true) or split into its child
     * parts (false). Only a wrapped operation bound with the SOAP 1.1 or SOAP 1.2 namespace gives
     * true. The Java binding namespace, any other or null namespace, and any unwrapped operation
     * all give false.
     */
    protected boolean useWrappedMessaging(Operation operation, String bindingNS) {
        boolean isWrapped = WSDLUtils.isWrapped(operation);
        if (isWrapped) {
            if ("http://schemas.xmlsoap.org/wsdl/java/".equals(bindingNS)) {
                return false;
            } else {
                if ("http://schemas.xmlsoap.org/wsdl/soap/".equals(bindingNS)
                                || "http://schemas.xmlsoap.org/wsdl/soap12/".equals(bindingNS)) {
                    return true;
                }
            }
        }
        // defaulting to unwrapped
        return false;
    }

    /**
     * Rebuilds the exception's fault data so that exception-valued parts are carried as
     * WebServiceInvocationExceptionWrapper objects, while other parts are kept as they are. If the
     * exception has no fault data, an empty WSFaultData is set instead, so later readers never see
     * null.
     */
    protected void wrapExceptions(WebServiceInvocationException wsie) {
        WSFaultData faultData = wsie.getFaultData();
        WSFaultData newFaultData = new WSFaultData();
        if (faultData != null) {
            newFaultData.setFaultName(faultData.getFaultName());
            newFaultData.setFaultMessageName(faultData.getFaultMessageName());

            for (String faultPartName : faultData.getParts().keySet()) {
                Object faultPart = faultData.getParts().get(faultPartName);
                // Tested before the Exception branch, so an XMLException part is stored unchanged
                // rather than wrapped.
                if (faultPart instanceof XMLException) {
                    newFaultData.getParts().put(faultPartName, faultPart);
                } else {
                    if (faultPart instanceof Exception) {
                        newFaultData.getParts().put(faultPartName,
                                        new WebServiceInvocationExceptionWrapper((Exception)faultPart));
                    } else {
                        newFaultData.getParts().put(faultPartName, faultPart);
                    }
                }
            }
        }
        wsie.setFaultData(newFaultData);
    }

    /**
     * Copies the fault name, the fault message name and every part of the exception's fault data
     * into a new BPEL fault, then attaches it to brte. The fault data is dereferenced directly, so
     * wrapExceptions is expected to have run on the same exception first.
     */
    protected void initializeBPELRuntimeException(BPELRuntimeException brte, WebServiceInvocationException wsie) {
        WSFaultData faultData = wsie.getFaultData();
        IBPELFault bpelFault = new BPELFault();
        bpelFault.setFaultName(faultData.getFaultName());
        IBPELMessageFaultData bpelFaultData = new BPELMessageFaultData();
        bpelFaultData.setMessageName(faultData.getFaultMessageName());
        for (String partName : faultData.getParts().keySet()) {
            Object partObj = faultData.getParts().get(partName);
            bpelFaultData.setPart(partName, partObj);
        }
        bpelFault.setFaultData(bpelFaultData);
        brte.setBpelFault(bpelFault);
    }

}
