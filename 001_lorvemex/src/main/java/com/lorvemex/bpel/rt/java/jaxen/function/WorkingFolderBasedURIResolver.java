/*
 * Resolves XSLT import references against the xslt folder of the process definition location in
 * the process working directory; the base URI is ignored. The process context given at
 * construction supplies both parts of the path.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class WorkingFolderBasedURIResolver implements URIResolver {

	private IProcessContext processContext;

	public WorkingFolderBasedURIResolver(IProcessContext processCtx) {
		processContext = processCtx;
	}

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		if (processContext == null)
			throw new TransformerException("cannot resolve uri without a process context");
		
		String processDefinitionLocation = ClassLoaderUtil.getProcessWorkingDirectory(processContext)
				+ File.separator + processContext.getDescriptor().getDefinitionLocation();
		
		// Example: href common/util.xsl resolves to the definition location's
		// xslt/common/util.xsl.
		String importPath = processDefinitionLocation + File.separator
				+ "xslt" + File.separator + href;
		
		File importedFile = new File(importPath);

		// A missing file raises TransformerException instead of returning null, so the processor
		// never falls back to its default resolution.
		if (!importedFile.exists())
			throw new TransformerException("the imported file at '" + href + "' could not be found");
		
		return new StreamSource(importedFile);
	}

}
