package com.lorvemex.bpel.rt.deployer.handler;

import com.lorvemex.bpel.rt.deployer.DeploymentContext;
import com.lorvemex.bpel.rt.deployer.context.DeploymentBinding;
import com.lorvemex.bpel.rt.deployer.context.ServiceDeploymentInfo;
import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.WSDLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPBinding;

import org.apache.wsif.wsdl.extensions.java.JavaBinding;
import org.apache.wsif.wsdl.extensions.jms.JMSBinding;

/**
 * Scans the WSDL files provided for any process related bindings.
 *
 */
public class ProcessWSDLHandler implements IDeployerHandler {

    private static Logger logger = Logger.getLogger(ProcessWSDLHandler.class.getName());

    @Override
    public DeploymentContext handle(DeploymentContext deploymentContext) {

        IProcessDescriptor processDescriptor = deploymentContext.getProcessDescriptor();
        IProcessDescriptors processDescriptors = deploymentContext.getProcessDescriptors();

        // A single process descriptor takes precedence; otherwise each descriptor of the list is handled in turn.
        if (processDescriptor != null) {
            deploymentContext = handle(deploymentContext, processDescriptor);
        } else if (processDescriptors != null) {
            List<IProcessDescriptor> processDescList = processDescriptors.getProcessDescriptor();
            Map<DeploymentBinding, ServiceDeploymentInfo> mergedDeployments = new HashMap<DeploymentBinding, ServiceDeploymentInfo>();
            for (IProcessDescriptor processDescriptorEntry : processDescList) {
                // The bindings of every descriptor are merged, so all processes' services remain in the context.
                Map<DeploymentBinding, ServiceDeploymentInfo> foundDeployments = filterDeployments(processDescriptorEntry,
                        scanForDeployments(getProcessWsdlPaths(deploymentContext, processDescriptorEntry)));
                for (Map.Entry<DeploymentBinding, ServiceDeploymentInfo> found : foundDeployments.entrySet()) {
                    ServiceDeploymentInfo existing = mergedDeployments.get(found.getKey());
                    if (existing == null) {
                        mergedDeployments.put(found.getKey(), found.getValue());
                    } else {
                        existing.getWsdlFiles().addAll(found.getValue().getWsdlFiles());
                    }
                }
            }
            deploymentContext.setDeploymentBindingMap(mergedDeployments);
            logger.log(300, "ProcessWSDLHandler completed with bindings " + mergedDeployments.keySet().toString());
        }

        return deploymentContext;
    }

    private DeploymentContext handle(DeploymentContext deploymentContext, IProcessDescriptor processDescriptor) {
        List<String> processWsdlPaths = getProcessWsdlPaths(deploymentContext, processDescriptor);

        // now scan to determine the deployment bindings and files loictions specific for all these objects
        Map<DeploymentBinding, ServiceDeploymentInfo> neededDeployments = scanForDeployments(processWsdlPaths);

        // Filtering based on the process descriptor is not done yet; all found deployments are passed on.
        Map<DeploymentBinding, ServiceDeploymentInfo> filteredDeployments = filterDeployments(processDescriptor, neededDeployments);

        // Container handlers read this map to decide whether they run; any map set earlier is
        // replaced.
        deploymentContext.setDeploymentBindingMap(filteredDeployments);

        // Lists only the binding keys found, e.g. [SOAP, JMS]; an empty list means no container
        // deployer will act.
        logger.log(300, "ProcessWSDLHandler completed with bindings " + filteredDeployments.keySet().toString());
        return deploymentContext;
    }

    private Map<DeploymentBinding, ServiceDeploymentInfo> filterDeployments(IProcessDescriptor processDescriptor,
            Map<DeploymentBinding, ServiceDeploymentInfo> neededDeployments) {
        // See above
        return neededDeployments;
    }

    /**
     * Scans the WSDLs that were located in the process.
     *
     * @param processWsdlPaths
     * the process wsdlpaths
     * @return the map
     */
    private Map<DeploymentBinding, ServiceDeploymentInfo> scanForDeployments(List<String> processWsdlPaths) {

        Map<DeploymentBinding, ServiceDeploymentInfo> deployments = new HashMap<DeploymentBinding, ServiceDeploymentInfo>();
        // A WSDL that fails to load is logged and skipped; the remaining files are still scanned.
        for (String wsdlFile : processWsdlPaths) {
            try {
                Definition definition = WSDLUtils.readWsdl(wsdlFile);
                Map<?, ?> servicesMap = definition.getServices();
                Iterator<?> servicesIte = servicesMap.values().iterator();
                while (servicesIte.hasNext()) {
                    Service serviceDef = (Service) servicesIte.next();
                    Map<?, ?> portsMap = serviceDef.getPorts();
                    Iterator<?> portsIte = portsMap.values().iterator();
                    while (portsIte.hasNext()) {
                        Port port = (Port) portsIte.next();
                        Binding binding = port.getBinding();
                        List<?> extElements = binding.getExtensibilityElements();
                        // A binding may carry several extensibility elements; each supported one
                        // adds the file under its own binding, others are ignored.
                        for (Object o : extElements) {
                            DeploymentBinding supportedBinding = checkSupportedBinding(o);
                            if (supportedBinding != null) {
                                ServiceDeploymentInfo serviceDeploymentInstruction = deployments.get(supportedBinding);
                                // Created on first use, so the map only holds bindings actually
                                // found; e.g. two WSDLs with SOAP ports give one SOAP entry with
                                // both paths.
                                if (serviceDeploymentInstruction == null) {
                                    serviceDeploymentInstruction = new ServiceDeploymentInfo();
                                    serviceDeploymentInstruction.setBinding(supportedBinding);
                                    deployments.put(supportedBinding, serviceDeploymentInstruction);
                                }
                                // A file with many ports of the same binding is stored once
                                // because the files are a set.
                                serviceDeploymentInstruction.getWsdlFiles().add(wsdlFile);
                            }
                        }
                    }
                }
            } catch (WSDLException e) {
                logger.log(1000, "Error in loading WSDL file: " + wsdlFile, e);
            }
        }
        return deployments;
    }

    /**
     * Supported bindings: JMS, Java, SOAP.
     *
     * @param param
     * the param
     * @return the deployment binding
     */
    private DeploymentBinding checkSupportedBinding(Object param) {
        // Returns the first matching type, or null for any other extensibility element such as a
        // plain SOAP address.
        if (param instanceof JMSBinding) {
            return DeploymentBinding.JMS;
        } else if (param instanceof SOAPBinding) {
            return DeploymentBinding.SOAP;
        } else if (param instanceof JavaBinding) {
            return DeploymentBinding.LOCAL_JAVA;
        }

        return null;
    }

    /**
     * Collects the WSDL file paths in the work folder. If the process descriptor lists WSDL files, those are used;
     * otherwise the WSDL named after the process is used if it exists. If neither applies there is no WSDL so nothing
     * else to do.
     *
     * @param deploymentContext
     * the deployment context
     * @param processDescriptor
     * the process descriptor
     * @return the process wsdl paths
     */
    private List<String> getProcessWsdlPaths(DeploymentContext deploymentContext, IProcessDescriptor processDescriptor) {

        List<String> wsdlFiles = new ArrayList<String>();
        // A non-null list, even an empty one, suppresses the fallback to <processName>.wsdl.
        if (processDescriptor.getProcessWSDLFiles() != null) {
            Iterator<String> wsdlIterator = processDescriptor.getProcessWSDLFiles().iterator();
            while (wsdlIterator.hasNext()) {
                // Path is working directory, definition location, listed name, e.g. /work + proc +
                // a.wsdl gives /work/proc/a.wsdl; existence is not checked here.
                wsdlFiles.add(deploymentContext.getWorkingDirectory().getAbsolutePath() + File.separator
                        + processDescriptor.getDefinitionLocation() + File.separator + wsdlIterator.next());
            }
        } else {
            String filePath = deploymentContext.getWorkingDirectory().getAbsolutePath() + File.separator + processDescriptor.getDefinitionLocation() + File.separator
                    + processDescriptor.getProcessName() + ".wsdl";
            // Single file which is the obvious wsdl file. Check cos the file might be something else then.
            File derivedWsdlFile = new File(filePath);

            // Only an existing derived file is added; otherwise the list stays empty and no
            // bindings will be found.
            if (derivedWsdlFile.exists()) {
                wsdlFiles.add(filePath);
            }
        }
        return wsdlFiles;
    }
}
