/*
 * Loads every file ending in ".wsdl" directly inside a folder into the given WSDL cache, one
 * loadWSDL call per file. A missing folder loads nothing.
 */
package com.lorvemex.bpel.rt.util;

import com.lorvemex.core.wsdl.IWSDLCache;

import java.io.File;
import java.io.FilenameFilter;

public class WSDLUtil {

    public static final String BINDING_NS_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
    
    public static final String BINDING_NS_SOAP_12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
    
    public static final String BINDING_NS_JAVA = "http://schemas.xmlsoap.org/wsdl/java/";
    	
	public static void loadDefinitions(IWSDLCache wsdlCache, String definitionFolder){
		
		File defFolder = new File(definitionFolder);
		if(defFolder.exists()){
			// The match is case-sensitive, so "a.WSDL" is skipped, and subfolders are not
			// searched.
			String [] wsdls =defFolder.list(new FilenameFilter(){
				public boolean accept(File dir, String name) {
					if(name.endsWith(".wsdl"))
						return true;
					
					return false;
				}
			});
			
			for(int i = 0; i < wsdls.length; i++){
				// The listed names are bare file names, so the folder and separator are prefixed,
				// as in "defs" + "/" + "order.wsdl".
				wsdlCache.loadWSDL(definitionFolder+File.separator+ wsdls[i]);
				
			}
		}

	}
	

}
