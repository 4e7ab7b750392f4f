package com.lorvemex.bpel.rt.deployer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A file name filter that accepts only the filenames which ends
 * with the defined pattern.
 */
public class ProcessDefinitionsFileNameFilter implements FilenameFilter
{
	private static final String FILE_EXT_BPEL_WITH_DOT = ".bpel";

	@Override
	public boolean accept(File dir, String name)
	{
		// Case-sensitive suffix match on the name alone; dir is ignored, so A.BPEL is rejected.
		return name.endsWith(FILE_EXT_BPEL_WITH_DOT);
	}
}
