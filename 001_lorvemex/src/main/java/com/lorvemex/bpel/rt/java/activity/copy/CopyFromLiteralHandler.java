package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Reading of the {@code <from>} specification in a {@code <copy>} element. The {@code <from>}
 * specification contains a {@code <literal>} element - we just convert the literal value to OM
 * representation and return it to be used for a further copy operation
 * 
 */
public class CopyFromLiteralHandler implements ICopyFromHandler {

    private final static Logger logger = Logger.getLogger(CopyFromLiteralHandler.class);

    /**
     * @throws CopyFault
     * @see ICopyFromHandler#read(IBPELAssign, com.lorvemex.core.bpel.activity.IBPELCopy,
     *      IScopeContext)
     */
    @Override
    public Object read(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws CopyFault {
        // Only the first literal item is used. A 2.0 literal with no content yields null, and a
        // spec of neither version also yields null.
        Object value = null;

        if (copyDefinition.getFrom() instanceof IBPELCopyFrom1_1) {
            IBPELCopyFrom1_1 fromSpec = (IBPELCopyFrom1_1) copyDefinition.getFrom();
            value = fromSpec.getLiteral().get(0);
        }

        if (copyDefinition.getFrom() instanceof IBPELCopyFrom2_0) {
            IBPELCopyFrom2_0 fromSpec = (IBPELCopyFrom2_0) copyDefinition.getFrom();
            if (fromSpec.getLiteral2() != null && fromSpec.getLiteral2().getContent().size() > 0) {
                value = fromSpec.getLiteral2().getContent().get(0);
            }
        }

        // A literal element arrives from the model as a DOM element: it is read as its XML text.
        if (value instanceof Element) {
            StringWriter xml = new StringWriter();
            try {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource((Element) value), new StreamResult(xml));
            } catch (TransformerException e) {
                throw new CopyFault(e.getMessage());
            }
            value = xml.toString();
        }

        // Strings containing "<" are treated as XML and replaced by the unmarshalled object. Plain
        // text such as "abc", or XML that fails to parse, is returned as the original string.
        if (value != null && value instanceof String) {
            Object unmarshalled = null;
            if (((String) value).indexOf("<") > -1 && (unmarshalled = unmarshall((String) value, scopeContext.getProcessContext())) != null)
                value = unmarshalled;

        }

        return value;

    }


    /**
     * Unmarshals an XML string, using JAXB if enabled for the process and falling back to Axiom.
     * 
     * @param value
     *            the XML string
     * @param processContext
     *            the current process context
     * @return the unmarshalled object, or {@code null} if unmarshalling failed
     */
    private Object unmarshall(final String value, final IProcessContext processContext) {
        // JAXB failure falls back to Axiom. Any other exception is logged and swallowed, and null
        // tells the caller to keep the raw string.
        Object unmarshalled = null;

        try {
            if (processContext.getDescriptor().getUseJaxb()) {
                try {
                    unmarshalled = processContext.getJAXBContext().createUnmarshaller().unmarshal(new StringReader(value));
                } catch (JAXBException e) {
                    unmarshalled = AxiomUtils.createOMElement(value);
                }
            } else {
                unmarshalled = AxiomUtils.createOMElement(value);
            }
        } catch (Exception e) {
            logger.log(1000, "Could not unmarshal string '" + value + "'", e);
        }

        return unmarshalled;
    }

}
