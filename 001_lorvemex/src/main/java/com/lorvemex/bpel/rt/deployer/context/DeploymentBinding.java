/*
 * Transport kinds that scanned WSDL bindings map to for deployment.
 */
package com.lorvemex.bpel.rt.deployer.context;

public enum DeploymentBinding {

    LOCAL_JAVA,
    SOAP,
    JMS;
}
