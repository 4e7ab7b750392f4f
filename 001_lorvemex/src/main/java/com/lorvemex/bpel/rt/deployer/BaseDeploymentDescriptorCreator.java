/*
 * Applies an XSL stylesheet found on the classpath to an XML document read as text, and returns
 * the transformed output as a string. The one method builds a Transformer from the stylesheet
 * stream with the instance's TransformerFactory, runs it over the XML text into an in-memory
 * writer, and logs and returns null when reading or transforming fails, so callers must test the
 * result for null.
 */
package com.lorvemex.bpel.rt.deployer;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.TextFileReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class BaseDeploymentDescriptorCreator implements IDeploymentDescriptorCreator {
	protected TransformerFactory tFactory = TransformerFactory.newInstance();
	private static Logger logger = Logger.getLogger(BaseDeploymentDescriptorCreator.class.getName());
	
	@Override
	public String doXslTransform(String sourceXSL, String sourceXML) {
		// Class.getResourceAsStream resolves a path without a leading slash against this class's
		// package; try-with-resources closes the stylesheet stream on every exit, including the
		// failing ones.
		try (InputStream xsl = BaseDeploymentDescriptorCreator.class.getResourceAsStream(sourceXSL)) {
            // Use the TransformerFactory to instantiate a Transformer that will work with  
            // the stylesheet you specify. This method call also processes the stylesheet
            Transformer trans = tFactory.newTransformer(new StreamSource(xsl));

            // Use the Transformer to apply the associated Stylesheet to the source file 
            // and generate the result file.
            String xml = TextFileReader.readFile(sourceXML);
            StringWriter writer = new StringWriter();
            trans.transform(new StreamSource(new StringReader(xml)), 
                new StreamResult(writer));
            
            return writer.toString();
            
       } 
       catch (java.io.FileNotFoundException e) {
    	   // This subclass of IOException must be caught before it, as
    	   // TransformerConfigurationException must be before TransformerException, or the code
    	   // does not compile.
    	   logger.log(1000, BaseDeploymentDescriptorCreator.class.getSimpleName() + ":" + e.getMessage());
       }
       catch (javax.xml.transform.TransformerConfigurationException e) {
    	   logger.log(1000, BaseDeploymentDescriptorCreator.class.getSimpleName() + ":" + e.getMessage());
       }
       catch (IOException e) {
    	   logger.log(1000, BaseDeploymentDescriptorCreator.class.getSimpleName() + ":" + e.getMessage());
       }
       catch (javax.xml.transform.TransformerException e) {
    	   logger.log(1000, BaseDeploymentDescriptorCreator.class.getSimpleName() + ":" + e.getMessage());
       }
       return null;
	}
}
