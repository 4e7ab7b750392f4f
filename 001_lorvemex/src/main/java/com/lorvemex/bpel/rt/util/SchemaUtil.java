/*
 * Registers on the process descriptor a fixed table that maps XML Schema simple type names to Java
 * class names. The same table is added once under each of three XML Schema namespace URIs. Nothing
 * happens when the context or its descriptor is null.
 */
package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.IProcessContext;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class SchemaUtil {
	
	/**
	 * Each call makes 18 addTypeMapping calls per namespace, 54 in all. Calling it twice repeats
	 * them, and the descriptor decides what repeats do.
	 */
	public static void configureDefaultTypeMappings(IProcessContext processContext){
		// With no context or descriptor there is nowhere to record mappings, so the method returns
		// without error.
		if(processContext == null || processContext.getDescriptor() == null){
			return;
		}
		List<String> schemaURIs = new ArrayList<String>();
		schemaURIs.add("http://www.w3.org/1999/XMLSchema");
		schemaURIs.add("http://www.w3.org/2000/10/XMLSchema");
		schemaURIs.add("http://www.w3.org/2001/XMLSchema");
		
		for(String xsdSchemaURI: schemaURIs){
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"string"), "java.lang.String");
			// XML Schema integer is unbounded, so it maps to BigInteger; int is the 32-bit type.
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"integer"), "java.math.BigInteger");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"boolean"), "java.lang.Boolean");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"float"), "java.lang.Float");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"double"), "java.lang.Double");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"long"), "java.lang.Long");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"int"), "java.lang.Integer");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"short"), "java.lang.Short");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"decimal"), "java.math.BigDecimal");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"byte"), "java.lang.Byte");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"QName"), "javax.xml.namespace.QName");
			//Map calendar types to Calendar.
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"date"), "java.util.Calendar");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"time"), "java.util.Calendar");
			// Unsigned types map to the next wider signed type: unsignedInt reaches 4294967295,
			// past Integer.MAX_VALUE, unsignedShort reaches 65535 and unsignedByte reaches 255.
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"unsignedInt"), "java.lang.Long");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"unsignedShort"), "java.lang.Integer");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"unsignedByte"), "java.lang.Short");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"anySimpleType"), "java.lang.String");
			processContext.getDescriptor().addTypeMapping(new QName(xsdSchemaURI,"anyURI"), "java.lang.String");
		}
	}

}
