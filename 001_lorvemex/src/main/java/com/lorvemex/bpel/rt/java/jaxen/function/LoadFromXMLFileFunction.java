/*
 * Implements an XPath function that loads an XML template file named by its single String
 * argument. The file lives in the templateXmls folder under the process definition location inside
 * the process working directory. With JAXB enabled the file is unmarshalled with the process JAXB
 * context, falling back to an Axiom element if unmarshalling fails; otherwise it is parsed into an
 * Axiom element directly. I/O and XML stream errors surface as FunctionCallException.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.utilities.AxiomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * 
 * Loads an xml from a template xml file in /templateXmls folder
 */
public class LoadFromXMLFileFunction implements Function {

	/**
	 * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
	 */
	public Object call(Context contextPointer, List args) throws FunctionCallException {
		IScopeContext scopeContext = XPathUtils.extractScopeContext(contextPointer);
		if (scopeContext != null && scopeContext.getDefinition() != null) {
			
			// Exactly one String argument is accepted; zero or several arguments are rejected.
			if (args == null || args.size() != 1 || !(args.get(0) instanceof String))
			throw new FunctionCallException("Invalid Arguments");
			
			return doLoadFromXMLFile(scopeContext, (String) args.get(0));

		} else
			throw new FunctionCallException(
					"LoadFromXMLFileFunction cannot be evaluated without a scope context");
	}

	private Object doLoadFromXMLFile(IScopeContext scopeContext, String fileName)
		throws FunctionCallException {
		IProcessContext processContext = scopeContext.getProcessContext();
		// Example: working directory /w, definition location p and file a.xml give
		// /w/p/templateXmls/a.xml with Unix separators.
		String templatePath = ClassLoaderUtil.getProcessWorkingDirectory(processContext)
			+ File.separator + processContext.getDescriptor().getDefinitionLocation()
			+ File.separator + "templateXmls" + File.separator + fileName;
		try {
			// If we're using jaxb, try to unmarshall the file with jaxb.
			Object result;
			if (scopeContext.getProcessContext().getDescriptor().getUseJaxb()) {
				FileInputStream jaxbIn = new FileInputStream(templatePath);
				try {
					result = processContext.getJAXBContext().createUnmarshaller().unmarshal(
						jaxbIn);
				} catch (JAXBException e) {
					// If an exception, try to unmarshall the file with axiom.
					try (FileInputStream axiomIn = new FileInputStream(templatePath)) {
						result = AxiomUtils.createOMElement(axiomIn);
					}
				} finally {
					// The JAXB stream is closed in finally with close errors ignored, so it is
					// released on both the success and the fallback path.
					try {
						jaxbIn.close();
					} catch (IOException ignored) {
					}
				}
				// If not using jaxb, unmarshall the file with axiom.
			} else {
				try (FileInputStream axiomIn = new FileInputStream(templatePath)) {
					result = AxiomUtils.createOMElement(axiomIn);
				}
			}
			return result;
		} catch (IOException e) {
			throw new FunctionCallException(e);
		} catch (XMLStreamException e) {
			throw new FunctionCallException(e);
		}
	}
}
