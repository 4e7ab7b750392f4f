/*
 * Builds one descriptor string from a stylesheet path and several XML sources.
 */
package com.lorvemex.bpel.rt.deployer;

import java.util.List;

public interface IAxis2DeploymentDescriptorCreator {
	String createDeploymentDescriptorCreator(String sourceXSL, List<String> sourceXMLs);
}
