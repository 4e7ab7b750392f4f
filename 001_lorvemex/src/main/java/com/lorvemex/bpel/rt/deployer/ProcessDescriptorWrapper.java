/*
 * Pairs a process descriptor with the URL it was read from; both fields start null and the setters
 * store whatever they are given.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.bpel.packaging.IProcessDescriptor;

import java.net.URL;

class ProcessDescriptorWrapper {
	private IProcessDescriptor processDescriptor;
	private URL descriptorURL;
	public URL getDescriptorURL() {
		return descriptorURL;
	}
	/**
	 * Sets the value that getDescriptorURL returns, despite the File in its name.
	 */
	public void setDescriptorFile(URL descriptorURL) {
		this.descriptorURL = descriptorURL;
	}
	public IProcessDescriptor getProcessDescriptor() {
		return processDescriptor;
	}
	public void setProcessDescriptor(IProcessDescriptor processDescriptor) {
		this.processDescriptor = processDescriptor;
	}
	
}
