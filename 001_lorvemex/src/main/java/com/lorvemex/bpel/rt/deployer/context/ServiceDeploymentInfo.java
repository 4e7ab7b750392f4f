package com.lorvemex.bpel.rt.deployer.context;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the information gathered about the wsdl file which are to be deployed.
 *
 */
public class ServiceDeploymentInfo {

    /**
     * The transport binding over which the service is being exposed.
     */
    private DeploymentBinding binding;
    /**
     * Point parameter of configuration coming in from the outside that will say whether a deployment failure is
     * fatal or not.
     */
    private boolean lax = false;
    /**
     * The wsdlfiles that are to be used for deployments of this type.
     */
    private Set<String> wsdlFiles = new HashSet<String>();

    /**
     * Gets the binding.
     *
     * @return the binding
     */
    public DeploymentBinding getBinding() {
        return binding;
    }

    /**
     * Sets the binding.
     *
     * @param binding
     * the binding
     */
    public void setBinding(DeploymentBinding binding) {
        this.binding = binding;
    }

    /**
     * Checks if is lax.
     *
     * @return true, if is lax
     */
    public boolean isLax() {
        // Only picks the log level in doError; processing continues whether lax is true or false.
        return lax;
    }

    /**
     * Sets the lax.
     *
     * @param lax
     * the lax
     */
    public void setLax(boolean lax) {
        this.lax = lax;
    }

    /**
     * Gets the wsdl files.
     *
     * @return the wsdl files
     */
    public Set<String> getWsdlFiles() {
        // Returns the live set, so the WSDL scan adds paths to it directly; being a set, each path
        // is kept once.
        return wsdlFiles;
    }

    /**
     * Sets the wsdl files.
     *
     * @param wsdlFiles
     * the wsdl files
     */
    public void setWsdlFiles(Set<String> wsdlFiles) {
        // Replaces the set reference; passing null makes getWsdlFiles return null for later adds.
        this.wsdlFiles = wsdlFiles;
    }
}
