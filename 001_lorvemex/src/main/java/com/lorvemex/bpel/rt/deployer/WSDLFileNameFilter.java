package com.lorvemex.bpel.rt.deployer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This filter for filtering out wsdl files.
 */
public class WSDLFileNameFilter implements FilenameFilter {
	private static final String FILE_EXT_XSD_WITH_DOT = ".wsdl";

	@Override
	public boolean accept(File dir, String name) {
		// Case-sensitive suffix match on the name only; dir is ignored.
		return name.endsWith(FILE_EXT_XSD_WITH_DOT);
	}
}
