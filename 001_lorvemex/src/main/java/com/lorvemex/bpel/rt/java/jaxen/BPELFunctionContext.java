/*
 * Maps XPath function names, keyed by namespace URI and local name, to the jaxen Function objects
 * used in BPEL expressions, on top of what the WSHTFunctionContext parent supplies. One shared
 * instance is built eagerly. It registers the standard functions under the 2003 and 2.0 BPEL
 * namespaces and the extension functions under the 1_1 extension namespace. Lookups in either BPEL
 * namespace that the parent cannot resolve are retried with an empty namespace, so functions
 * registered without a namespace can also be called with a BPEL prefix.
 */
package com.lorvemex.bpel.rt.java.jaxen;

import com.lorvemex.bpel.rt.java.jaxen.function.CreateActionInputFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.DoXslTransformFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.EmptyFuntion;
import com.lorvemex.bpel.rt.java.jaxen.function.ExtractActionOutputDataFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.GenerateGUIDFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.GetElementAt;
import com.lorvemex.bpel.rt.java.jaxen.function.GetLinkStatusFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.GetVariableDataFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.GetVariablePropertyFunction;
import com.lorvemex.bpel.rt.java.jaxen.function.InstantiateEntityFuntion;
import com.lorvemex.bpel.rt.java.jaxen.function.InstantiateMessageFuntion;
import com.lorvemex.bpel.rt.java.jaxen.function.LoadFromXMLFileFunction;
import com.lorvemex.task.expr.WSHTFunctionContext;

import javax.xml.namespace.QName;

import org.jaxen.Function;
import org.jaxen.UnresolvableException;

/**
 * BPELFunctionContext
 *
 */
public class BPELFunctionContext extends WSHTFunctionContext {

    /**
     * Created at class load, so every caller of getInstance shares one registry.
     */
    private static BPELFunctionContext instance = new BPELFunctionContext();

    /**
     * @return BPELFunctionContext
     */
    public static BPELFunctionContext getInstance() {
        return BPELFunctionContext.instance;
    }

    /**
     * The parent constructor runs first, and then each inherited registerFunction call adds a
     * namespace and name pair.
     */
    protected BPELFunctionContext() {
        super();
        this.registerFunction(
            "http://schemas.xmlsoap.org/ws/2003/03/business-process/",
            "getVariableProperty",
            new GetVariablePropertyFunction());
        this.registerFunction(
            "http://schemas.xmlsoap.org/ws/2003/03/business-process/",
            "getVariableData",
            new GetVariableDataFunction());
        this.registerFunction(
            "http://schemas.xmlsoap.org/ws/2003/03/business-process/",
            "getLinkStatus",
            new GetLinkStatusFunction());
        // Extension functions live under the Lorvemex 1_1 namespace.
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "doXslTransform", new DoXslTransformFunction());
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "loadFromXMLFile", new LoadFromXMLFileFunction());
        this.registerFunction(
            "http://www.lorvemex.com/xpath/bpel/1_1",
            "instantiateEntity",
            new InstantiateEntityFuntion());
        // Under the 2.0 namespace this class registers only getVariableProperty and
        // doXslTransform; a 2.0 call to getVariableData or getLinkStatus depends on the parent or
        // on the no-namespace retry.
        this.registerFunction(
            "http://docs.oasis-open.org/wsbpel/2.0/process/executable",
            "getVariableProperty",
            new GetVariablePropertyFunction());
        this.registerFunction(
            "http://docs.oasis-open.org/wsbpel/2.0/process/executable",
            "doXslTransform",
            new DoXslTransformFunction());
        this.registerFunction(
                "http://www.lorvemex.com/xpath/bpel/1_1",
                "createActionInput",
                new CreateActionInputFunction());
        this.registerFunction(
                "http://www.lorvemex.com/xpath/bpel/1_1",
                "extractActionOutputData",
                new ExtractActionOutputDataFunction());
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "instantiateMessage", new InstantiateMessageFuntion());
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "empty", new EmptyFuntion());
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "elementAt", new GetElementAt());
        this.registerFunction("http://www.lorvemex.com/xpath/bpel/1_1", "generateGUID", new GenerateGUIDFunction());
    }

    /**
     * @see com.lorvemex.task.expr.WSHTFunctionContext#getFunction(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public Function getFunction(
        String namespaceURI,
        String prefix,
        String localName)
        throws UnresolvableException {
        // Any exception from the parent lookup, not only UnresolvableException, leads to the retry
        // below.
        try {
            return super.getFunction(namespaceURI, prefix, localName);
        } catch (Exception e) {
            if ("http://docs.oasis-open.org/wsbpel/2.0/process/executable".equals(namespaceURI) 
                    || "http://schemas.xmlsoap.org/ws/2003/03/business-process/".equals(namespaceURI)) {
                // The retry uses an empty namespace and prefix; if it also fails, its exception
                // propagates and the first error is dropped.
                return super.getFunction("", "", localName);
            } else {
                // Names in any other namespace fail with the function shown as a QName, e.g.
                // {urn:x}foo.
                throw new UnresolvableException(
                    "No Such Function " + new QName(namespaceURI, localName).toString());
            }
        }
    }

}
