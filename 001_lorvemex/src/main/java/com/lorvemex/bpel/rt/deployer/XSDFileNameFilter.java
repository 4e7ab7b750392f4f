package com.lorvemex.bpel.rt.deployer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This filter for filtering out xsd files.
 */
public class XSDFileNameFilter implements FilenameFilter {
	private static final String FILE_EXT_XSD_WITH_DOT = ".xsd";

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(FILE_EXT_XSD_WITH_DOT);
	}
}
