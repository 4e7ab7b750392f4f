/*
 * Starts or stops JMS listeners for the processes in a deployed archive. deploy checks three JNDI
 * settings, scans the working directory as a process archive and, for each process, reads the WSDL
 * named after it. setUpJMSServicePorts then walks each service port whose binding carries a JMS
 * binding and, per JMS address, stops any listener registered for that destination and, unless
 * removing, starts and registers a new JMSBPELServicePort. The JNDI settings and the listener map
 * are static, so every instance shares them, while the removal flag is per instance and reset by
 * each deploy call.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.bpel.rt.config.IDeploymentConfiguration;
import com.lorvemex.bpel.rt.service.JMSBPELServicePort;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.WSDLUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.jms.JMSAddress;
import org.apache.wsif.wsdl.extensions.jms.JMSBinding;

public class JMSDeployer implements IDeployer {
	public static final String DEPLOYER_NAME = "JMSDeployer";
	/**
	 * These three keys serve both as configuration property names and as JNDI environment keys;
	 * the last two are the standard InitialContext factory and provider URL keys.
	 */
	public static final String TRANSPORT_JMS_CONNECTION_FACTORY_JNDI_NAME = "transport.jms.ConnectionFactoryJNDIName";
	public static final String JAVA_NAMING_FACTORY_INITIAL = "java.naming.factory.initial";
	public static final String JAVA_NAMING_PROVIDER_URL = "java.naming.provider.url";

	/**
	 * Filled lazily by readConfigs; once non-null, a value is kept for every later call on any
	 * instance, whatever configuration that call passes.
	 */
	private static String connectionFactoryJNDIName;
	private static String initialContextClassName;
	private static String providerUrl;
	private static Logger logger = Logger.getLogger(JMSDeployer.class.getName());
	/** The running listeners by destination name; a deployment replaces, a removal stops, the one of its destination. */
	private static final Map<String, JMSBPELServicePort> listeners = new ConcurrentHashMap<String, JMSBPELServicePort>();
	/**
	 * Set at the start of each deploy and read by setUpJMSServicePorts; true only for
	 * DeploymentType.REMOVE.
	 */
	private boolean remove;
	
	@Override
	public void deploy(DeploymentContext deploymentContext, IDeploymentConfiguration deploymentConfiguration) throws DeploymentException {
		// Configuration is checked first, so missing JNDI settings fail the call before any
		// archive is scanned or listener touched.
		this.readConfigs(deploymentConfiguration);
		remove = deploymentContext.getDeploymentType() == DeploymentContext.DeploymentType.REMOVE;
		
		try {
			ProcessArchive processArchive = new ProcessArchive();
			processArchive.scan(deploymentContext.getWorkingDirectory());

			// Processes are handled in descriptor order; an exception from one stops the rest,
			// while listeners already started for earlier processes stay running.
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
			// Only scan I/O errors are wrapped here; a DeploymentException from the archive or
			// from deploying a process passes through unchanged.
			logger.log(1000, JMSDeployer.class.getSimpleName() + ": failed to scan process archive : " + e.getMessage());
			throw new DeploymentException(JMSDeployer.class.getSimpleName() + ": failed to scan process archive : " + e.getMessage());
		}
	}
	
	private void deploySingleProcess(IProcessDescriptor processDescriptor, ProcessArchive processArchive) throws DeploymentException {
		// Matched by file name. For process "Order", "Order.wsdl" matches but "MyOrder.wsdl" does not.
		// The first match in list order wins.
		String wsdlFileName = processDescriptor.getProcessName() + ".wsdl";
		List<URL> wsdlList = processArchive.getWsdls();
		Definition processDef = null; // wsdl definition of the bpel process
		for (URL url : wsdlList) {
			if (!url.getPath().endsWith("/" + wsdlFileName) && !url.getPath().equals(wsdlFileName)) continue;
			try {
				processDef = WSDLUtils.readWsdl(url.toString());
			} catch (WSDLException e) {
				logger.log(1000, JMSDeployer.class.getSimpleName() + ": bpel wsdl read error : " + e.getMessage());
				throw new DeploymentException(JMSDeployer.class.getSimpleName() + ": bpel wsdl read error : " + e.getMessage());
			}
			// A match that fails to parse throws rather than falling through to a later match.
			break;
		}
		
		if (processDef != null) {
			this.setUpJMSServicePorts(processDescriptor, processDef);
		}
		else {
			logger.log(1000, JMSDeployer.class.getSimpleName() + ": bpel wsdl not found");
			throw new DeploymentException(JMSDeployer.class.getSimpleName() + ": bpel wsdl not found");
		}
	}
	
	
	private void setUpJMSServicePorts(IProcessDescriptor processDescriptor, Definition wsdlDef) throws DeploymentException{		
		Hashtable<String, String> jndiProps = new Hashtable<String, String>(); 
		jndiProps.put(TRANSPORT_JMS_CONNECTION_FACTORY_JNDI_NAME, connectionFactoryJNDIName);        
		jndiProps.put(JAVA_NAMING_FACTORY_INITIAL, initialContextClassName);        
		jndiProps.put(JAVA_NAMING_PROVIDER_URL,providerUrl );
		
		Context ctx = null;
		try {
			// One context per process, built from the static settings and handed to every listener
			// this call starts.
			ctx = new InitialContext(jndiProps);
        } catch (NamingException e) {
        	// A JNDI setup failure aborts the deployment, as a failure for a single port below does.
        	throw new DeploymentException(JMSDeployer.class.getSimpleName() + ": failed to set up jndi context:" + e.getExplanation());
        }
		// Records whether a started listener was given ctx; only if none was is the context closed
		// at the end.
		boolean ctxUsed = false;
		
		//iterate services
		Map<?,?> services = wsdlDef.getServices();
		for (Object serviceName : services.keySet()) {
			Service service = (Service) services.get((QName) serviceName);
			Map<?,?> ports = service.getPorts();
			for (Object portName : ports.keySet()) {
				Port port = (Port) ports.get((String) portName);
				Binding binding = port.getBinding();
				
				List<?> exs = binding.getExtensibilityElements();
				Iterator<?> i = exs.iterator();
				while (i.hasNext()) {
					Object bindingObj = i.next();
					// Only ports whose binding has a JMSBinding extension are handled; within
					// those, each JMSAddress on the port yields one destination.
					if (bindingObj instanceof JMSBinding) {
						List<?> extEles = port.getExtensibilityElements();
						for (Object extEleObj : extEles) {
							if (extEleObj instanceof JMSAddress) {
								JMSAddress jmsAddress = (JMSAddress) extEleObj;
								String queueName = jmsAddress.getJndiDestName();								
								try {
									// The registered listener for the destination is stopped
									// before the remove check, so both removal and redeployment
									// end the old one; for example, redeploying a process on queue
									// Q stops Q's listener and then registers a fresh one.
									JMSBPELServicePort running = listeners.remove(queueName);
									if (running != null) {
										running.stopJMSListener();
									}
									if (remove) {
										// continue moves on to the port's next extensibility
										// element, so nothing is started for a removal.
										continue;
									}
									JMSBPELServicePort sp = new JMSBPELServicePort(ctx, 
																				   queueName, 
			                                                                       (QName) serviceName, 
																				   binding.getPortType().getQName(),
																				   processDescriptor.getProcessName(),
																				   processDescriptor.getProcessVersion());
									// Registered only after a successful start, so a listener
									// whose start throws is not kept in the map; the exception
									// still aborts the remaining ports.
									sp.startJMSListener();
									listeners.put(queueName, sp);
									ctxUsed = true;
								}catch (NamingException e) {
									logger.log(1000, JMSDeployer.class.getSimpleName() + " : " + e.getExplanation());
									throw new DeploymentException(JMSDeployer.class.getSimpleName() + " : " + e.getExplanation());
								} catch (JMSException e) {
									logger.log(1000, JMSDeployer.class.getSimpleName() + " : " + e.getMessage());	
									throw new DeploymentException(JMSDeployer.class.getSimpleName() + " : " + e.getMessage());
								}
							}
						}
					}
				}				
			}
		}	
		// Reached when no listener was started, as on removal or when the WSDL has no JMS ports; a
		// failure to close is only logged.
		if (!ctxUsed) {
			try {
				ctx.close();
			} catch (NamingException e) {
				logger.log(1000, JMSDeployer.class.getSimpleName() + " : " + e.getExplanation());
			}
		}
	}
	
	private void readConfigs(IDeploymentConfiguration deploymentConfiguration) throws DeploymentException {
		if (connectionFactoryJNDIName == null) {
			connectionFactoryJNDIName = deploymentConfiguration.getProperty(TRANSPORT_JMS_CONNECTION_FACTORY_JNDI_NAME);
		}
		if (initialContextClassName == null) {
			initialContextClassName = deploymentConfiguration.getProperty(JAVA_NAMING_FACTORY_INITIAL);
		}
		if (providerUrl == null) {
			providerUrl = deploymentConfiguration.getProperty(JAVA_NAMING_PROVIDER_URL);			
		}
				
		// Each missing setting is logged before the single throw, so one failed call reports every
		// absent key.
		boolean failDeployer = false;
		
		//ConnectionFactoryJNDIName
		if (StringUtils.isEmpty(connectionFactoryJNDIName)) {
			logger.log(1000, "cannot run JMSDeployer without config : " + TRANSPORT_JMS_CONNECTION_FACTORY_JNDI_NAME);
			failDeployer = true;
		}
		
		//initialContextClassName
		if (StringUtils.isEmpty(initialContextClassName)) {
			logger.log(1000, "cannot run JMSDeployer without config : " + JAVA_NAMING_FACTORY_INITIAL);
			failDeployer = true;
		}
		
		//provider url
		if (StringUtils.isEmpty(providerUrl)) {
			logger.log(1000, "cannot run JMSDeployer without config : " + JAVA_NAMING_PROVIDER_URL);
			failDeployer = true;
		}
		
		if (failDeployer) {
			throw new DeploymentException("Missing or incomplete JMS deployer configs");
		}
	}
}
