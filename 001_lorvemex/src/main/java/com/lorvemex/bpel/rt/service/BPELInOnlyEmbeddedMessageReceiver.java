package com.lorvemex.bpel.rt.service;

import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.webService.axis2.AbstractLoggableMessageInReceiver;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisDescription;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.MessageReceiver;

/**
 * Message receiver for in-only operation invocations of embedded BPEL
 * processes. The invocation is handed to the HTTPBPELService class.
 */
public class BPELInOnlyEmbeddedMessageReceiver extends
		AbstractLoggableMessageInReceiver implements MessageReceiver {

	private static Logger logger = Logger.getLogger(BPELInOnlyEmbeddedMessageReceiver.class);

	public void doInvokeBusinessLogic(MessageContext reqMessageCtx)
			throws AxisFault {
		try {

			SOAPEnvelope reqEnv = reqMessageCtx.getEnvelope();
			AxisOperation opDesc = reqMessageCtx.getAxisOperation();
			String operationName = opDesc.getName().getLocalPart();
			QName qualifiedPortType = null;
			QName qualifiedServiceName = null;

			// Request service name
			AxisDescription parentDesc = opDesc.getParent();

			// When the parent is not an AxisService, nothing is submitted and the call returns
			// without a fault.
			if (!(parentDesc instanceof AxisService)) {
				return;
			}

			AxisService axisService = (AxisService) parentDesc;

			
			//Check whether target namespace and  endpoint is provided by embedder
			String portTypeConfig = (String) opDesc.getParameterValue(
					"portType");
			String portTypeNamespaceConfig  = (String) opDesc.getParameterValue(
					"portTypeNamespace");
			
			// Both configured values must be non-empty. Otherwise the port type uses the namespace
			// of the first body element with the service's endpoint name.
			if(portTypeConfig!=null && portTypeConfig.length()!=0 && 
					portTypeNamespaceConfig!=null && portTypeNamespaceConfig.length()!=0){
				qualifiedPortType = new QName(portTypeNamespaceConfig,portTypeConfig);
			}else{
				//The embedder didnt provide target namespace and endpoint. Use the default one.
				qualifiedPortType = new QName(reqEnv.getBody().getFirstElement()
					.getQName().getNamespaceURI(), axisService.getEndpointName());
			}

			qualifiedServiceName = new QName(
					axisService.getTargetNamespace(), axisService.getName());

			// If the service, port type or operation could not be determined,
			// take them from the BPEL header of the SOAP message.
			if (qualifiedServiceName == null || qualifiedPortType == null
					|| (operationName == null &&  reqEnv.getHeader() != null)) {

				// When this runs, all three values are replaced by the header's, even those set
				// above.
				Map<String, Object> bpelHeader = AxiomUtils
						.extractBPELHeader(reqEnv.getHeader());
				qualifiedServiceName = (QName) bpelHeader
						.get("service");
				qualifiedPortType = (QName) bpelHeader
						.get("portType");
				operationName = (String) bpelHeader
						.get("operation");

			}
			
			// Missing values are only logged, and the request is still submitted with whatever
			// nulls remain.
			if(qualifiedServiceName == null || qualifiedPortType ==null || operationName == null){
				//important warning..
				logger.log(
						1000,
						"BPEL invoked without the required parameters!!." +
								" Service Name = " + qualifiedServiceName + 
								"; PortType=" + qualifiedPortType+
								". Operation=" + operationName);
			}

			HTTPBPELService service= new HTTPBPELService();
			service.submitRequest(qualifiedServiceName, qualifiedPortType,
					operationName, reqEnv);

		} catch (Exception e) {
			// Any exception, including one from the header or the service, is wrapped as an
			// AxisFault for the caller.
			throw AxisFault.makeFault(e);
		}

	}

}
