package com.lorvemex.bpel.rt;

/**
 * This is a static class to provide to namesapce and prefix mappings for BPEL runtime namespace in relation to XML templates.
 */

public class PackageInfo
{
		/** Package namespace for BPEL Engine. */
		public static final String NSURI_BPEL_RT = "http://www.vendor.example/core";
		/** Package namespace prefix for BPEL Engine. */
		public static final String PREFIX_BPEL_RT = "core";

		/** Namespace for Service references. */
	    public static final String NSURI_SERVICE_REF = "http://docs.oasis-open.org/wsbpel/2.0/serviceref";
	    /** Namespace prefix for Service references. */
	    public static final String PREFIX_SERVICE_REF = "sref";
}
