package com.lorvemex.bpel;

/**
 * Constant information for the bpel package
 */
public class PackageInfo {
	/**
	 * Namespace URI for BPEL 1.1
	 */
    public static final String NSURI_BPEL_1_1 = "http://schemas.xmlsoap.org/ws/2003/03/business-process/"; //$NON-NLS-1$
	/**
	 * Prefix for the BPEL 1.1 Namespace
	 */
    public static final String PREFIX_BPEL_1_1 = "bpel11"; //$NON-NLS-1$

	/**
	 * Namespace URI for MJ BPEL
	 */
    public static final String NSURI_MJ_BPEL = "http://www.lorvemex.com/core"; //$NON-NLS-1$
	/**
	 * The Prefix for MJBPEL namespace
	 */
    public static final String PREFIX_MJ_BPEL = "core"; //$NON-NLS-1$
}
