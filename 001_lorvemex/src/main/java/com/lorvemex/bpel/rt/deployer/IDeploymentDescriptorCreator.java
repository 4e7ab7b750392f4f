/*
 * Applies one XSL stylesheet to one XML source, returning the result as text.
 */
package com.lorvemex.bpel.rt.deployer;

public interface IDeploymentDescriptorCreator {
	String doXslTransform(String sourceXSL, String sourceXML);
}
