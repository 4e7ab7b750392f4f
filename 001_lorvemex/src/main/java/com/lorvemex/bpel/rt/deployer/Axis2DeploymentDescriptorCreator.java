/*
 * Builds the text of an Axis2 services.xml: an XML declaration, then one serviceGroup element
 * holding the service element transformed from each WSDL with the given stylesheet.
 */
package com.lorvemex.bpel.rt.deployer;

import java.util.Iterator;
import java.util.List;

public class Axis2DeploymentDescriptorCreator extends
		BaseDeploymentDescriptorCreator implements
		IAxis2DeploymentDescriptorCreator {

	private static String firstXMLElement = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static String serviceGroupStartTag = "<serviceGroup>";
	private static String serviceGroupEndTag = "</serviceGroup>";

	@Override
	public String createDeploymentDescriptorCreator(String sourceXSL,
			List<String> wsdlList) {

		String serviceXMLString = "";

		Iterator<String> wsdlIterator = wsdlList.iterator();
		while (wsdlIterator.hasNext()) {
			// One service element per transformed WSDL, in list order, each preceded by a line separator.
			String transformedXML = doXslTransform(sourceXSL,
					wsdlIterator.next());
			// A WSDL whose transform yields null adds no service element.
			if (transformedXML == null) {
				continue;
			}
			serviceXMLString = serviceXMLString
					+ System.getProperty("line.separator")
					+ getServiceXMLElement(transformedXML);
		}

		return firstXMLElement + System.getProperty("line.separator")
				+ serviceGroupStartTag + serviceXMLString
				+ System.getProperty("line.separator") + serviceGroupEndTag;
	}

	private String getServiceXMLElement(String xml) {
		// Strips the leading XML declaration so the fragment can sit inside serviceGroup. Only an
		// exact match of the declaration constant is recognised; any other text yields null.
		if (xml.startsWith(firstXMLElement)) {
			return xml.substring(firstXMLElement.length()).trim();
		}
		return null;

	}

}
