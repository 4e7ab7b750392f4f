/*
 * Starts or stops MJQ queue listeners for the processes in a deployed archive, following the same
 * archive scan and WSDL lookup path as JMSDeployer. For each service port whose binding has an
 * MJQBinding and whose port has an MJQAddress, a removal closes the queue through QueueManager and
 * a deployment starts an MJQBPELServicePort for the address's host and queue. Unlike JMSDeployer,
 * it keeps no registry of listeners, and failures for a single port are logged and skipped rather
 * than thrown.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.service.MJQBPELServicePort;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.managers.ManagerException;
import com.lorvemex.core.queues.QueueException;
import com.lorvemex.core.queues.managers.QueueManager;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;
import com.lorvemex.core.wsdl.extension.mjqueue.MJQAddress;
import com.lorvemex.core.wsdl.extension.mjqueue.MJQBinding;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

public class MJQDeployer implements IDeployer {
	public static final String DEPLOYER_NAME = "JMSDeployer";
	public static final String TRANSPORT_JMS_CONNECTION_FACTORY_JNDI_NAME = "transport.jms.ConnectionFactoryJNDIName";
	public static final String JAVA_NAMING_FACTORY_INITIAL = "java.naming.factory.initial";
	public static final String JAVA_NAMING_PROVIDER_URL = "java.naming.provider.url";

	private static Logger logger = Logger.getLogger(MJQDeployer.class.getName());
	/**
	 * Set by each deploy call; true only for DeploymentType.REMOVE, and read per port in
	 * setUpJMSServicePorts.
	 */
	private boolean remove;

	@Override
	public void deploy(DeploymentContext deploymentContext, IDeploymentConfiguration deploymentConfiguration) throws DeploymentException {
		remove = deploymentContext.getDeploymentType() == DeploymentContext.DeploymentType.REMOVE;
		
		try {
			ProcessArchive processArchive = new ProcessArchive();
			processArchive.scan(deploymentContext.getWorkingDirectory());

			// Descriptors are deployed in order; a DeploymentException from one, such as a missing
			// WSDL, stops the rest.
			if (processArchive.isMultiProcessDeployment()) {
				IProcessDescriptors processDescriptors = processArchive.getProcessDescriptors();
				for (IProcessDescriptor processDescriptor : processDescriptors.getProcessDescriptor()) {
					this.deploySingleProcess(processDescriptor, processArchive);
				}
			}
			else {
				this.deploySingleProcess(processArchive.getProcessDescriptor(), processArchive);
			}
		}
		catch (IOException e) {
			logger.log(1000, MJQDeployer.class.getSimpleName() + ": failed to scan process archive : " + e.getMessage());
			throw new DeploymentException(MJQDeployer.class.getSimpleName() + ": failed to scan process archive : " + e.getMessage());
		}
	}
	
	private void deploySingleProcess(IProcessDescriptor processDescriptor, ProcessArchive processArchive) throws DeploymentException {
		String wsdlFileName = processDescriptor.getProcessName() + ".wsdl";
		List<URL> wsdlList = processArchive.getWsdls();
		Definition processDef = null; // wsdl definition of the bpel process
		for (URL url : wsdlList) {
			// File name match: "Order.wsdl" does not match "MyOrder.wsdl", and only the first match is
			// read.
			String path = url.getPath();
			if (!path.equals(wsdlFileName) && !path.endsWith("/" + wsdlFileName)) continue;
			try {
				processDef = WSDLUtils.readWsdl(url.toString());
			} catch (WSDLException e) {
				logger.log(1000, MJQDeployer.class.getSimpleName() + ": bpel wsdl read error : " + e.getMessage());
				throw new DeploymentException(MJQDeployer.class.getSimpleName() + ": bpel wsdl read error : " + e.getMessage());
			}
			// A parse error on the match throws instead of trying a later one.
			break;
		}
		
		if (processDef != null) {
			this.setUpJMSServicePorts(processDescriptor, processDef);
		}
		else {
			logger.log(1000, MJQDeployer.class.getSimpleName() + ": bpel wsdl not found");
			throw new DeploymentException(MJQDeployer.class.getSimpleName() + ": bpel wsdl not found");
		}
	}
	
	private void setUpJMSServicePorts(IProcessDescriptor processDescriptor, Definition wsdlDef) throws DeploymentException{
		//iterate services
		Map<?,?> services = wsdlDef.getServices();
		for (Object serviceName : services.keySet()) {
			Service service = (Service) services.get((QName) serviceName);
			Map<?,?> ports = service.getPorts();
			for (Object portName : ports.keySet()) {
				Port port = (Port) ports.get((String) portName);
				Binding binding = port.getBinding();
				
				List<?> exs = binding.getExtensibilityElements();
				try {	
					// A null result, checked below, passes over ports that are not bound to MJQ.
					MJQBinding mjqBinding = (MJQBinding)WSDLUtils.getExtensibilityElement(MJQBinding.class, exs);
					if (mjqBinding != null) {
						List<?> extEles = port.getExtensibilityElements();
						MJQAddress mjqAddress = (MJQAddress)WSDLUtils.getExtensibilityElement(MJQAddress.class, extEles);
						// Removal needs only the queue name: the queue is looked up through
						// QueueManager and closed, and no listener is created.
						if (mjqAddress != null && remove) {
							QueueManager.getInstance().getQueue(mjqAddress.getQueueName()).close();
						} else if (mjqAddress != null) {
							// The listener takes the host and queue from the address, the service
							// and port type names from the WSDL, and the process name and version
							// from the descriptor.
							MJQBPELServicePort sp = new MJQBPELServicePort(mjqAddress.getHost(), 
																		   mjqAddress.getQueueName(), 
	                                                                       service.getQName(), 
																		   binding.getPortType().getQName(),
																		   processDescriptor.getProcessName(),
																		   processDescriptor.getProcessVersion());
							// A start failure is logged but not rethrown, so deployment goes on to
							// the next port and the call can succeed with this listener not
							// running.
							try {
								sp.startMJQListener();
							} catch (ManagerException e) {
								logger.log(1000, e.getMessage());
							} catch (QueueException e) {
								logger.log(1000, e.getMessage());
							}
						}
					}
				} catch (Exception e1) {
					logger.log(1000, e1.getMessage());
				} 
			}
		}	
	}
	
}
