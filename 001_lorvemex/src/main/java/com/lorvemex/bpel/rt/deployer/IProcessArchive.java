/*
 * Package-private contract for a scanned process archive: scan reads an archive from a URI or a
 * File, after which the getters expose its META-INF configs by name, its WSDL URLs, its process
 * descriptor or descriptors, its base URL and whether it holds several processes. The deployers
 * shown, through ProcessArchive, call scan first and then pick getProcessDescriptors or
 * getProcessDescriptor by isMultiProcessDeployment.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.bpel.packaging.IProcessDescriptor;
import com.lorvemex.core.bpel.packaging.IProcessDescriptors;
import com.lorvemex.core.deployment.DeploymentException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

interface IProcessArchive {
	public static final String SUB_DIR_DEF = "def";
	public static final String SUB_DIR_CLASSES = "classes";
	public static final String SUB_DIR_LIB = "lib";
	public static final String SUB_DIR_META_INF = "META-INF";
	
	/**
	 * These extensions carry no leading dot, unlike the definition suffix below.
	 */
	public static final String FILE_EXT_WSDL = "wsdl";
	public static final String FILE_EXT_XSD = "xsd";
	
	public static final String FILE_NAME_PROCESS_DESCRIPTOR = "processDescriptor.xml";
	public static final String FILE_SUFFIX_PROCESS_DEFINITION = ".bpel";
	
	public void scan(String uri) throws IOException, DeploymentException;

	public void scan(File location) throws IOException, DeploymentException;

	public Map<String,URL> getMetaInfConfigs();

	public List<URL> getWsdls();

	public IProcessDescriptors getProcessDescriptors() throws DeploymentException;

	/**
	 * Get the process descriptor from the archive.
	 */
	public IProcessDescriptor getProcessDescriptor() throws DeploymentException;

	public URL getBaseURL();

	public boolean isMultiProcessDeployment();

	public URL getProcessDescriptorURL();
}
