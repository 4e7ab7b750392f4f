/*
 * Runs an XSLT stylesheet from the process's deployment folder over an element variable and
 * returns the output as an XPath value. The first argument is the stylesheet path. The second
 * names the source variable, which must be defined in the scope's definition, instantiated in the
 * scope and hold an element. The element is marshalled to XML with the process JAXB context and
 * transformed. Text output comes back as a string, and xml output is rebuilt as a JAXB object or
 * an AXIOM element, as the process descriptor selects.
 */
package com.lorvemex.bpel.rt.java.jaxen.function;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.java.variable.IBPELElementVariableImpl;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.bpel.rt.util.BpelDomUtil;
import com.lorvemex.bpel.rt.util.ClassLoaderUtil;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.process.IBPELVariable;
import com.lorvemex.core.utilities.AxiomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * DoXslTransformFunction
 *
 */
public class DoXslTransformFunction implements Function {

    /**
     * Shared by all calls, so setting its per-call URI resolver is synchronized on it.
     */
    private static TransformerFactory tFactory = TransformerFactory.newInstance();

    /**
     * 
     * @see org.jaxen.Function#call(org.jaxen.Context, java.util.List)
     */
    public Object call(Context context, List args) throws FunctionCallException {

        IScopeContext scopeContext = XPathUtils.extractScopeContext(context);
        if (scopeContext == null || scopeContext.getDefinition() == null) {
            throw new FunctionCallException("DoXslTransformFunction cannot be evaluated without a scope context");
        }
        // The name is resolved through the scope definition first, and the declared name is then
        // used for the runtime lookup.
        IBPELVariable varDef = BpelDomUtil.getVariableDef(scopeContext.getDefinition(), (String) args.get(1));
        if (varDef == null) {
            throw new FunctionCallException("From variable definition not found in the scope");
        }
        IBPELVariableImpl varImpl = scopeContext.lookupVariable(varDef.getName());
        if (varImpl == null) {
            throw new FunctionCallException("From variable '" + 
                    varDef.getName() + "' has not been instantiated in the scope " + scopeContext.getDefinition().getSignature());
        }
        if (!(varImpl instanceof IBPELElementVariableImpl)) {
            throw new FunctionCallException("Only element variables can be transformed");
        }
        // The transform result passes through translateToXPathValue before it returns to jaxen.
        Object result = doTransform(scopeContext, (IBPELElementVariableImpl) varImpl, args);

        result = XPathUtils.translateToXPathValue(result);
        return result;
    }

    private Object doTransform(IScopeContext scopeContext, IBPELElementVariableImpl fromVarImpl, List<?> args) throws FunctionCallException {

        IProcessContext processContext = scopeContext.getProcessContext();
        // The working directory, definition location and first argument are joined with the
        // platform separator, e.g. /w, proc and t.xsl give /w/proc/t.xsl on Unix.
        String path = ClassLoaderUtil.getProcessWorkingDirectory(processContext)
            + File.separator + processContext.getDescriptor().getDefinitionLocation() + File.separator + args.get(0);
        InputStream ts = null;
        try {
            ts = new FileInputStream(path);
            if (ts == null) {
                System.out.println("Failed to load stylesheet: " + args.get(0));
                return null;
            }
            URIResolver resolver = new WorkingFolderBasedURIResolver(processContext);
            Transformer trans;
            // Setting the resolver and compiling the stylesheet share one lock, so another call
            // cannot swap the resolver in between and each stylesheet compiles with its own call's
            // resolver.
            synchronized (tFactory) {
                tFactory.setURIResolver(resolver);
                trans = tFactory.newTransformer(new StreamSource(ts));
            }
            String outputMethod = trans.getOutputProperty(OutputKeys.METHOD);
            // Any output method other than text or xml, such as html, makes the call fail.
            if (!(outputMethod.equals("text") || outputMethod.equals("xml"))) {
                throw new FunctionCallException("DoXslTranform.doTransform() : only 'text' and 'xml' "
                    + "output methods are handled");
            }
            // The source is serialized with the JAXB context whatever the descriptor's JAXB
            // setting.
            String xml = BpelDomUtil.convertJavaToXML(fromVarImpl.getElement(), processContext.getJAXBContext());
            StringWriter writer = new StringWriter();
            trans.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            if (outputMethod.equals("text")) {
                return new String(writer.toString());
            } else if (outputMethod.equals("xml")) {
                try {
                    Object result = null;
                    // With JAXB the output is unmarshalled into a bound object; otherwise it is
                    // parsed into an AXIOM element.
                    if (processContext.getDescriptor().getUseJaxb()) {
                        result = processContext.getJAXBContext().createUnmarshaller().unmarshal(new StringReader(writer.toString()));
                    } else {
                        result = AxiomUtils.createOMElement(writer.toString());
                    }
                    return result;
                } catch (JAXBException e) {
                    throw new FunctionCallException("DoXslTranform.doTransform() : " + e.getMessage());
                } catch (XMLStreamException e) {
                    throw new FunctionCallException("DoXslTranform.doTransform() : " + e.getMessage());
                }
            }
        } catch (FileNotFoundException e) {
            // A missing stylesheet file, a compile error or a transform error each surface as
            // FunctionCallException carrying the underlying message.
            throw new FunctionCallException("DoXslTranform.doTransform() : " + e.getMessage());
        } catch (TransformerConfigurationException e) {
            throw new FunctionCallException("DoXslTranform.doTransform() : " + e.getMessage());
        } catch (TransformerException e) {
            throw new FunctionCallException("DoXslTranform.doTransform() : " + e.getMessage());
        } finally {
            // The shared factory's resolver is cleared after each call so it no longer refers to
            // this process context.
            if (tFactory != null) {
                synchronized (tFactory) {
                    tFactory.setURIResolver(null);
                }
            }
            // Close failures are ignored, since the result or exception is already decided.
            if (ts != null) {
                try {
                    ts.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return null;
    }

}
