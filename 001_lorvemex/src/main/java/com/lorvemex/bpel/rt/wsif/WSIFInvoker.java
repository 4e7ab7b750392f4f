/*
 * Sends BPEL messaging activities to partner services through WSIF. Each invocation looks up the
 * partner link's service in the process WSDL cache and gets a WSIF port for the port type. It then
 * creates the named operation, copies the BPEL variable's parts into the WSIF input message
 * according to the binding namespace, and executes the operation without waiting for a reply. For
 * Axis2 operations, the reply address is set beforehand, taken either from the SOAP address of
 * myRole's port in the WSDL or from a WS-Addressing header. A static initializer installs the
 * SOAP, Java and JMS providers when the class loads, before any port is built.
 */
package com.lorvemex.bpel.rt.wsif;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.java.variable.IBPELMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELNormalMessageVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.ws.IWsInvoker;
import com.lorvemex.bpel.rt.ws.addressing.ISOAPHeader;
import com.lorvemex.core.bpel.process.IBPELPartnerLink;
import com.lorvemex.core.bpel.serviceRef.IServiceReference;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.utilities.XMLBindingUtils;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.core.wsdl.IWSDLCache;
import com.lorvemex.core.wsif.provider.axis2.WSIFDynamicProvider_ApacheAxis2;
import com.lorvemex.core.wsif.provider.axis2.WSIFOperation_ApacheAxis2;
import com.lorvemex.core.wsif.provider.java.WSIFDynamicProvider_Java;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.WSIFService;
import org.apache.wsif.WSIFServiceFactory;
import org.apache.wsif.providers.jms.WSIFDynamicProvider_Jms;
import org.apache.wsif.util.WSIFPluggableProviders;

public abstract class WSIFInvoker implements IWsInvoker {

	private static Logger logger = Logger.getLogger(WSIFInvoker.class.getName());
	/**
	 * Appended to the incoming wsa:Action to form the SOAP action of the response, so an action of
	 * "urn:order" becomes "urn:orderResponse".
	 */
	private static String RESPONSE_SUFIX = "Response";
	static {
		// Runs once when the class is loaded, so every WSIF service this class builds goes through
		// the overridden providers.
		overrideDynamicProviders();
	}

	/**
	 * Registers an Axis2, a Java and a JMS dynamic provider as the WSIF default for their binding
	 * namespaces. Each call registers fresh provider instances, and it is public so it can be
	 * called again later.
	 */
	public static void overrideDynamicProviders()
	{
		WSIFPluggableProviders.overrideDefaultProvider("http://schemas.xmlsoap.org/wsdl/soap/",
				   new WSIFDynamicProvider_ApacheAxis2());

				WSIFPluggableProviders.overrideDefaultProvider("http://schemas.xmlsoap.org/wsdl/java/",
				   new WSIFDynamicProvider_Java());

				WSIFPluggableProviders.overrideDefaultProvider("http://schemas.xmlsoap.org/wsdl/jms/",
				   new WSIFDynamicProvider_Jms());
	}

	/**
	 * Sends the request and returns at once, because the response is delivered asynchronously. The
	 * reply endpoint is taken from myRole's port in the WSDL.
	 */
	public void invokeInputWithDifferedResponse(IBPELPartnerLink partnerLink, QName portType, String operationName,
			IBPELMessageVariableImpl inputVariable, IScopeContext scopeContext) throws BPELRuntimeException {

		IProcessContext processContext = scopeContext.getProcessContext();
		IWSDLCache wsdlCache = processContext.getWSDLCache();

		String partnerRole = partnerLink.getPartnerRole();
		// When the activity names no port type, it is deduced from the partner link type and
		// partner role; a link without a partner role cannot supply one.
		if ((portType == null) && (partnerRole != null)) {
			portType = wsdlCache.getPortType(partnerLink.getPartnerLinkType(), partnerRole);
		}

		if (portType == null) {
			throw new BPELRuntimeException("Port type is not present in the messaging activity and "
					+ "it can not be deduced from the partnerRole from the partner link: " + partnerLink.getName());
		}
		WSIFPort port;
		// The outer catch reports a WSIFException from building the port as an initialization
		// failure. The inner catches report failures from creating or running the operation as
		// invocation failures. A BPELRuntimeException from getWSIFPort is not caught here and
		// reaches the caller unchanged.
		try {
			port = getWSIFPort(partnerLink, portType, wsdlCache);

			// Create an operation.
			try {
				WSIFOperation operation = port.createOperation(operationName);

				// Must run on the operation before it executes so that the Axis2 operation carries
				// the reply-to address for the deferred response.
				populateReplyEndpointProperties(operation, partnerLink, processContext.getWSDLCache());

				// Create a message and initialize it with data.
				WSIFMessage input = operation.createInputMessage();

				// No service reference is passed, so the namespace always comes from the partner
				// link's WSDL definition.
				String bindingNS = getBindingNamespace(partnerLink, portType, processContext.getWSDLCache(), null);

				initializeInputMessage(input, inputVariable, processContext, bindingNS);

				// Execute the operation; the response arrives asynchronously.
				operation.executeRequestResponseAsync(input);

			} catch (WSIFException e) {
				throw new BPELRuntimeException("WSIF invocation failure : " + e.getMessage());
			} catch (Exception e) {
				// Other exceptions, such as stream or serialization errors while the input is
				// built, are logged and reported to the caller as an invocation failure.
				logger.log(1000, WSIFInvoker.class.getSimpleName() + ":" + e.getMessage());
				throw new BPELRuntimeException("WSIF invocation failure : " + e.getMessage());
			}
		} catch (WSIFException e) {
			throw new BPELRuntimeException("WSIF initialization failure : " + e.getMessage());
		}
	}
	
	/**
	 * Without an addressing header the call is delegated to the five-argument overload. With a
	 * header, the header's reply-to, message id and action are copied onto the operation before a
	 * one-way send.
	 */
	@Override
	public void invokeInputOnly(IBPELPartnerLink partnerLink, QName portType, String operationName,
			IBPELVariableImpl inputVariable, IScopeContext scopeContext, ISOAPHeader addressingHeader) throws BPELRuntimeException {
		
		if (addressingHeader == null) {
			invokeInputOnly(partnerLink, portType, operationName, inputVariable, scopeContext);
		} else
	    {
			IProcessContext processContext = scopeContext.getProcessContext();
			WSIFPort port;
			try {
				port = getWSIFPort(partnerLink, portType, processContext.getWSDLCache());
				
				// Create an operation.
				try {
					WSIFOperation operation = port.createOperation(operationName);
					// Puts the caller's addressing values on the operation so the one-way message
					// can act as a reply to an earlier request.
					populateAsyncResponseEndpointProperties(operation, addressingHeader);
					
					// Create a message and initialize it with data.
					WSIFMessage input = operation.createInputMessage();
					
					String bindingNS = getBindingNamespace(partnerLink, portType, processContext.getWSDLCache(), null);

					initializeInputMessage(input, inputVariable, processContext, bindingNS);

					// Execute the operation.
					operation.executeInputOnlyOperation(input);

				} catch (WSIFException e) {
					throw new BPELRuntimeException("WSIF invocation failure : " + e.getMessage());
				} catch (Exception e) {
					logger.log(1000, WSIFInvoker.class.getSimpleName() + ":" + e.getMessage());
					throw new BPELRuntimeException("WSIF invocation failure : " + e.getMessage());
				}
			} catch (WSIFException e) {
				throw new BPELRuntimeException("WSIF initialization failure : " + e.getMessage());
			}
	    }
	}

	private void populateAsyncResponseEndpointProperties(WSIFOperation operation,
			ISOAPHeader addressingHeader) {
		// Only Axis2 operations carry these properties; operations from the Java or JMS providers
		// are left unchanged.
		if (operation instanceof WSIFOperation_ApacheAxis2)
		{
			WSIFOperation_ApacheAxis2 axis2Operation = (WSIFOperation_ApacheAxis2) operation;
			
			
			// The header must contain a wsa:ReplyTo with an address, a wsa:MessageID and a
			// wsa:Action, because these getters are chained without null checks.
			String replyAddress = addressingHeader.getWsaReplyTo().getAddress().getValue();
			String messageId =  addressingHeader.getWsaMessageID().getValue();
			String wsaAction =  addressingHeader.getWsaAction().getValue();
			// The suffix is appended to the value as it is, for example "urn:order" becomes
			// "urn:orderResponse".
			String responseAction = wsaAction + RESPONSE_SUFIX;
			
			axis2Operation.setSoapActionURI(responseAction);
			axis2Operation.setReplyToURI(replyAddress);
			axis2Operation.setMessageId(messageId);	
		}

		
	}

	/**
	 * Finds the port type that plays myRole in the partner link type and the WSDL definitions that
	 * declare it. For an Axis2 operation, the first definition's SOAP address becomes the reply-to
	 * URI.
	 */
	private void populateReplyEndpointProperties(WSIFOperation operation, IBPELPartnerLink partnerLink,
			IWSDLCache wsdlCache) {

		String myRole = partnerLink.getMyRole();
		
		QName myRolePortType = wsdlCache.getPortType(partnerLink.getPartnerLinkType(), myRole);
		
		List<Definition> definitions = wsdlCache.getDefinitionsByPortType(myRolePortType);
		
		// Failing to find a definition is not an error; it is only logged, and only when debug
		// logging is on.
		if (definitions.size() <= 0 && logger.isDebugEnabled()) {
			logger.log(300, "Port type not found in myRole="+ myRole+" for partner link="+partnerLink.getName()+" PortType:"+myRolePortType);
		}
		
		if (operation instanceof WSIFOperation_ApacheAxis2)
		{
			WSIFOperation_ApacheAxis2 axis2Operation = (WSIFOperation_ApacheAxis2) operation;
			
			// The reply address comes from the first definition that declares myRole's port type.
			// It is null when no definition declares it or no SOAP address matches.
			String replyAddress = definitions.isEmpty() ? null : getReplyAddressURI(definitions.get(0),myRolePortType);
			axis2Operation.setReplyToURI(replyAddress);
		}
	}
	


	/**
	 * Finds bindings whose port type equals the definition's port type for the given name, then
	 * service ports that use such a binding. It returns the location URI of the first SOAP address
	 * extension it meets, and the search order follows the iteration order of the WSDL maps.
	 */
	private String getReplyAddressURI(Definition definition, QName rolesPortType) {
		
		
		PortType wsdlPortType = definition.getPortType(rolesPortType);
		Map<?, ?> bindings = definition.getBindings();
		
		for (Iterator<?> bindingsIterator = bindings.values().iterator();bindingsIterator.hasNext();){
			Binding binding = (Binding) bindingsIterator.next();
			
			// If the definition lacks the port type, wsdlPortType is null and no binding matches,
			// so the method falls through to null.
			if (binding.getPortType().equals(wsdlPortType)) {
				
				Map<?, ?> servicesMap = definition.getServices();
				
				for (Iterator<?> servicesIterator = servicesMap.values().iterator();servicesIterator.hasNext();){
					Service wsdlService = (Service) servicesIterator.next();
					
					Map<?, ?> portsMap = wsdlService.getPorts();
					
					for (Iterator<?> portsIterator = portsMap.values().iterator();portsIterator.hasNext();){
						Port wsdlPort = (Port) portsIterator.next();
						
						if (wsdlPort.getBinding().equals(binding)) {
							
							for (Iterator<?> iterator = wsdlPort.getExtensibilityElements().iterator(); iterator.hasNext();) {
								
								Object extension = iterator.next();
								
								if (extension instanceof SOAPAddress) {
									SOAPAddress soapAddress = (SOAPAddress) extension;
									
									return soapAddress.getLocationURI();
								}
							}
						}
					}
				}
			}
		}
		
		
		// Returned when no port of a matching binding carries a SOAP address.
		return null;
	}

	/**
	 * Creates a new WSIF factory on each call. It fails with BPELRuntimeException when the cache
	 * yields no service name or no definition for it. The service and port type are then picked by
	 * namespace URI and local part.
	 */
	protected WSIFPort getWSIFPort(IBPELPartnerLink partnerLink, QName portType, IWSDLCache wsdlCache)
			throws BPELRuntimeException, WSIFException {
		WSIFServiceFactory factory = WSIFServiceFactory.newInstance();

		QName serviceName = getServiceName(partnerLink, wsdlCache);
		if (serviceName == null) {
			throw new BPELRuntimeException("Service not found for partnerLink "
					+ (partnerLink == null ? null : partnerLink.getName()));
		}

		Definition definition = wsdlCache.getDefinition(serviceName);
		if (definition == null) {
			throw new BPELRuntimeException("WSDL definition not found for service " + serviceName);
		}
		
		WSIFService wService = factory.getService(definition, serviceName.getNamespaceURI(), serviceName.getLocalPart(),
				portType.getNamespaceURI(), portType.getLocalPart());

		WSIFPort port = wService.getPort();
		return port;
	}

	/**
	 * Works like getWSIFPort, except that the WSDL definition is always the one cached under the
	 * fixed "anonRobustOp" key. The service and port type names still come from the partner link
	 * and the caller.
	 */
	protected WSIFPort getWSIFAnonOpPort(IBPELPartnerLink partnerLink, QName portType, IWSDLCache wsdlCache)
			throws BPELRuntimeException, WSIFException {
		WSIFServiceFactory factory = WSIFServiceFactory.newInstance();

		// The service name is still required even though the definition is not looked up by it.
		QName serviceName = getServiceName(partnerLink, wsdlCache);
		if (serviceName == null) {
			throw new BPELRuntimeException("Service not found for partnerLink "
					+ (partnerLink == null ? null : partnerLink.getName()));
		}

		Definition definition = getAnonRobustOpDefinition(wsdlCache);
		if (definition == null) {
			throw new BPELRuntimeException("WSDL definition not found for service " + serviceName);
		}
		
		WSIFService wService = factory.getService(definition, serviceName.getNamespaceURI(), serviceName.getLocalPart(),
				portType.getNamespaceURI(), portType.getLocalPart());

		WSIFPort port = wService.getPort();
		return port;
	}

	private Definition getAnonRobustOpDefinition(IWSDLCache wsdlCache) {
		// A QName with only a local part, so the cache lookup is by that name alone.
		QName serviceName = new QName("anonRobustOp");
		
		Definition result = wsdlCache.getDefinition(serviceName);
		return result;
	}

	/**
	 * Returns the binding namespace, taken from the service reference's endpoint if it provides one,
	 * otherwise looked up in the partner link's WSDL definition.
	 */
	protected String getBindingNamespace(IBPELPartnerLink partnerLink, QName portType, IWSDLCache wsdlCache,
			IServiceReference sref) {

		// The definition is looked up first because the WSDL fallback at the end needs it.
		QName serviceName = getServiceName(partnerLink, wsdlCache);
		Definition definition = wsdlCache.getDefinition(serviceName);

		String portName = null;
		// Only endpoint references of type IServiceEndpointReference are consulted; any other
		// reference behaves as if none were passed.
		if ((sref != null) && (sref.getEndPointReference() instanceof IServiceEndpointReference)) {
			IServiceEndpointReference epr = ((IServiceEndpointReference) sref.getEndPointReference());

			// Return the binding namespace from the endpoint reference, if present

			String bindingNs = epr.getBindingNamespace();
			// An explicit binding namespace on the endpoint reference takes priority over the
			// WSDL.
			if (!StringUtils.isEmpty(bindingNs)) {
				return bindingNs;
			}

			// With no binding namespace on the reference, its port name narrows the WSDL lookup;
			// without a reference the port name stays null.
			portName = epr.getPortName();
		}

		return WSDLUtils.getBindingNamespace(definition, serviceName, portName);
	}

	@SuppressWarnings({ "unchecked", })
	protected void initializeInputMessage(WSIFMessage inputMessage, IBPELVariableImpl inputVariable,
			IProcessContext processContext, String bindingNS) throws WSIFException,
			XMLStreamException, XMLSerializationException {
		
		// A missing variable or message is a silent no-op, and the operation is then executed with
		// whatever the message already holds.
		if ((inputVariable == null) || (inputMessage == null)) {
			return;
		}

		// SOAP 1.1 and 1.2 bindings share one path. A binding namespace outside SOAP and Java, or
		// a variable that is not a normal message variable, leaves the message unpopulated.
		if ("http://schemas.xmlsoap.org/wsdl/soap/".equals(bindingNS)
				|| "http://schemas.xmlsoap.org/wsdl/soap12/".equals(bindingNS)) {

			// For SOAP bindings, JAXB-bound parts are converted to OMElement before being set on the message.
			if (inputVariable instanceof IBPELNormalMessageVariableImpl) {
				IBPELNormalMessageVariableImpl inputMsgVariable = (IBPELNormalMessageVariableImpl) inputVariable;
				Iterator<String> partNameIterator = inputMsgVariable.getObjectPartNames();
				while (partNameIterator.hasNext()) {
					String partName = partNameIterator.next();
					Object part = inputMsgVariable.getObjectPart(partName);
					
					// Axiom elements are already in the Axis2 payload form and are passed through
					// untouched.
					if (part instanceof OMElement) {
						inputMessage.setObjectPart(partName, part);
					} else if ((part instanceof JAXBElement<?>)
							|| (part.getClass().getAnnotation(XmlRootElement.class) != null)
							|| (part.getClass().getAnnotation(XmlType.class) != null)) {

						// The part is marshalled with the process JAXB context; when the
						// translation yields null the part is left out of the message rather than
						// set to null.
						OMElement element = XMLBindingUtils.translateToAxiom(part,
								processContext.getJAXBContext());
						if (element != null) {
							inputMessage.setObjectPart(partName, element);
						}
					} else {
						// Parts that are neither Axiom nor JAXB-bound, such as simple values, are
						// set as they are.
						inputMessage.setObjectPart(partName, part);
					}
				}
			}
		} else if ("http://schemas.xmlsoap.org/wsdl/java/".equals(bindingNS)) {

			if (inputVariable instanceof IBPELNormalMessageVariableImpl) {
				IBPELNormalMessageVariableImpl inputMsgVariable = (IBPELNormalMessageVariableImpl) inputVariable;
				Iterator<String> partNameIterator = inputMsgVariable.getObjectPartNames();

				while (partNameIterator.hasNext()) {
					String partName = partNameIterator.next();
					Object part = inputMsgVariable.getObjectPart(partName);
					// The Java provider receives the wrapped value itself instead of the
					// JAXBElement wrapper; all other parts are set as they are.
					if (part instanceof JAXBElement<?>) {
						inputMessage.setObjectPart(partName, ((JAXBElement<?>) part).getValue());
					} else {
						inputMessage.setObjectPart(partName, part);
					}
				}
			}
		}

	}

	/**
	 * The service is keyed by partner link type, partner link name and partner role (my role for
	 * a link without one, as that of a reply sent to a wsa:ReplyTo address).
	 */
	protected QName getServiceName(IBPELPartnerLink partnerLink, IWSDLCache wsdlCache) {
		// For example, a link with partner role "buyer" is looked up under that role, while a link
		// whose partner role is null is looked up under its myRole.
		return wsdlCache.getServiceName(partnerLink.getPartnerLinkType(), partnerLink.getName(),
				partnerLink.getPartnerRole() != null ? partnerLink.getPartnerRole() : partnerLink.getMyRole());
	}

}
