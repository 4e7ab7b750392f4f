/*
 * Receives in-out SOAP calls for embedded BPEL processes and turns each into a process request
 * whose result becomes the response. The service, port type and operation come from the Axis2
 * operation description and its parameters, with the SOAP header as a fallback. The request
 * envelope goes to HTTPBPELService.submitRequest, and the returned element is wrapped in a new
 * SOAP 1.1 envelope set on the response context. Missing identifiers are only logged, never
 * rejected.
 */
package com.lorvemex.bpel.rt.service;

import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.webService.axis2.AbstractLoggableMessageInOutReceiver;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisDescription;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.MessageReceiver;

/**
 * This servers as a message reciever for Injected BPEL. It handles
 * InvokeInOut operations and sets the process result as the response
 * envelope.
 */

public class BPELInOutEmbeddedMessageReceiver extends
		AbstractLoggableMessageInOutReceiver implements MessageReceiver {

	private static Logger logger = Logger.getLogger(BPELInOutEmbeddedMessageReceiver.class);

	
	public void doInvokeBusinessLogic(MessageContext reqMessageCtx,MessageContext responseMessageCtx) throws AxisFault {

		try {

			SOAPEnvelope reqEnv = reqMessageCtx.getEnvelope();
			AxisOperation opDesc = reqMessageCtx.getAxisOperation();
			String operationName = opDesc.getName().getLocalPart();
			QName qualifiedPortType = null;
			QName qualifiedServiceName = null;

			// Request service name
			AxisDescription parentDesc = opDesc.getParent();

			// If the operation's parent is not an AxisService, the method returns without setting
			// any response envelope.
			if (!(parentDesc instanceof AxisService)) {
				return;
			}

			AxisService axisService = (AxisService) parentDesc;

			//Check whether target namespace and  endpoint is provided by embedder
			String portTypeConfig = (String) opDesc.getParameterValue(
					"portType");
			String portTypeNamespaceConfig  = (String) opDesc.getParameterValue(
					"portTypeNamespace");
			
			// Both parameters must be non-empty. Otherwise the port type is the namespace of the
			// body's first child element paired with the endpoint name; a body without a child
			// element throws a NullPointerException, which is wrapped into an AxisFault.
			if(portTypeConfig!=null && portTypeConfig.length()!=0 && 
					portTypeNamespaceConfig!=null && portTypeNamespaceConfig.length()!=0){
				qualifiedPortType = new QName(portTypeNamespaceConfig,portTypeConfig);
			}else{
				//The embedder didnt provide target namespace and endpoint. Use the default one.
				qualifiedPortType = new QName(reqEnv.getBody().getFirstElement()
					.getQName().getNamespaceURI(), axisService.getEndpointName());
			}
			// Both QNames are created with new, so neither is null here, and the header fallback
			// below runs only when the operation name is null and a header exists.
			qualifiedServiceName = new QName(
					axisService.getTargetNamespace(), axisService.getName());

			// If the service, port type or operation could not be determined,
			// take them from the BPEL header of the SOAP message.
			if (qualifiedServiceName == null || qualifiedPortType == null
					|| (operationName == null && reqEnv.getHeader() != null)) {

				// Header values replace all three identifiers, so any key absent from the header
				// leaves that identifier null.
				Map<String, Object> bpelHeader = AxiomUtils
						.extractBPELHeader(reqEnv.getHeader());
				qualifiedServiceName = (QName) bpelHeader
						.get("service");
				qualifiedPortType = (QName) bpelHeader
						.get("portType");
				operationName = (String) bpelHeader
						.get("operation");

			}
			
			// This only logs at level 1000, and the request is still submitted with the null
			// values.
			if(qualifiedServiceName == null || qualifiedPortType ==null || operationName == null){
				//important warning..
				logger.log(
						1000,
						"BPEL invoked without the required parameters!!." +
								" Service Name = " + qualifiedServiceName + 
								"; PortType=" + qualifiedPortType+
								". Operation=" + operationName);
			}
			
			
			OMElement result = null;
			HTTPBPELService service = new HTTPBPELService();
			result = service.submitRequest(qualifiedServiceName, qualifiedPortType,
					operationName, reqEnv);
			
			SOAPEnvelope resultEnvelope = getSoapEnvelope(result);
			responseMessageCtx.setEnvelope(resultEnvelope);
		} catch (AxisFault axisFault){
			// An AxisFault is rethrown as is, so makeFault does not wrap it a second time.
			throw axisFault;
		}catch (Exception e) {
			throw AxisFault.makeFault(e);			
		}

	}
	
	/**
	 * A SOAPFault result goes in as the body's fault, any other element as a plain child, and null
	 * leaves the default body empty.
	 */
	private SOAPEnvelope getSoapEnvelope(OMElement bodyContent) {		
		SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		if (bodyContent != null) {
			if (bodyContent instanceof SOAPFault) {
				envelope.getBody().addFault((SOAPFault) bodyContent);
			} else {
				envelope.getBody().addChild(bodyContent);
			}
		}		
		return envelope;
	}
}
