/*
 * Builds XPath-style expression resolvers for a BPEL scope and runs select and evaluate queries
 * through them. The process descriptor's JAXB flag decides both the resolver flavor ("Jaxb" or
 * "AXIOM") and the variable context (JavaBean or Axiom), so queries see variables in the form the
 * process stores them. When JAXB is on, select and evaluate first unwrap a JAXBElement context to
 * its value.
 */
package com.lorvemex.bpel.rt.util;

import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.expr.BPELExpressionResolverFactory;
import com.lorvemex.bpel.rt.java.jaxen.AxiomVariableContext;
import com.lorvemex.bpel.rt.java.jaxen.BPELFunctionContext;
import com.lorvemex.bpel.rt.java.jaxen.JavaBeanVariableContext;
import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.IExpressionResolver;

import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.jaxen.VariableContext;

/**
 * An Utility class for Expression resolution. 
 */
public class ExpressionUtils
{

    /**
     * A null scope context selects the Jaxb flavor. When the factory gives no resolver, null is
     * returned as is, with no function or variable context set. The BPEL function context is
     * always installed; the given variable context is installed only when it is non-null.
     */
    public static IExpressionResolver createResolver(String language, IScopeContext scopeContext,
            VariableContext variableContext) throws ExpressionResolverException
    {

        boolean useJavaBeans = true;
        if (scopeContext != null)
        {
            IProcessContext processContext = scopeContext.getProcessContext();
            if (!processContext.getDescriptor().getUseJaxb())
            {
                useJavaBeans = false;
            }
        }

        IExpressionResolver resolver = null;
        if (useJavaBeans)
        {
            resolver = BPELExpressionResolverFactory.getInstance().getExpressionResolver(language,
                    "Jaxb");
        }
        else
        {
            resolver = BPELExpressionResolverFactory.getInstance().getExpressionResolver(language,
                    "AXIOM");
        }

        if (resolver != null)
        {
            resolver.setFunctionContext(BPELFunctionContext.getInstance());
            if (variableContext != null)
            {
                resolver.setVariableContext(variableContext);
            }
        }
        return resolver;
    }

    /**
     * Unlike the three-argument form, this needs a non-null scope context, because
     * createVariableContext reads its descriptor.
     */
    public static IExpressionResolver createResolver(String language, IScopeContext scopeContext)
            throws ExpressionResolverException
    {
        return createResolver(language, scopeContext, createVariableContext(scopeContext));
    }

    public static IExpressionResolver createResolver(IScopeContext scopeContext) throws ExpressionResolverException
    {
        // Fixes the language to the XPath URI; like the two-argument form, it needs a non-null
        // scope context.
        return createResolver("http://www.w3.org/TR/xpath", scopeContext, createVariableContext(scopeContext));
    }

    public static List<Object> select(Object context, String query, Map<String, String> prefixMap,
            IScopeContext scopeContext) throws ExpressionResolverException
    {
        IExpressionResolver resolver = createResolver(scopeContext);
        // Queries run against the bound value rather than the JAXBElement wrapper.
        if (scopeContext.getProcessContext().getDescriptor().getUseJaxb() && context instanceof JAXBElement<?>)
        {
            context = ((JAXBElement<?>) context).getValue();
        }
        // A part or element without a parent becomes a document element, so absolute queries
        // (/tns:order/tns:id) start at it.
        if (context instanceof OMElement && ((OMElement) context).getParent() == null)
        {
            // This attaches the caller's element to a new document, so the element has a parent
            // after the call and later calls skip this step.
            OMAbstractFactory.getOMFactory().createOMDocument().addChild((OMElement) context);
        }
        return resolver.select(context, query, prefixMap);
    }

    public static Object evaluate(Object context, String query, Map<String, String> prefixMap, IScopeContext scopeContext)
            throws ExpressionResolverException
    {
        IExpressionResolver resolver = createResolver(scopeContext);
        if (scopeContext.getProcessContext().getDescriptor().getUseJaxb() && context instanceof JAXBElement<?>)
        {
            context = ((JAXBElement<?>) context).getValue();
        }
        // Without a context node the scope is the context, where the BPEL functions find their
        // variables (conditions and alarms).
        return resolver.evaluate(context != null ? context : scopeContext, query, prefixMap);
    }

    /**
     * Mirrors the flavor choice in createResolver, so a JAXB process gets bean-based variables and
     * any other process gets Axiom ones.
     */
    private static VariableContext createVariableContext(IScopeContext scopeContext)
    {
        if (scopeContext.getProcessContext().getDescriptor().getUseJaxb())
        {
            return new JavaBeanVariableContext(scopeContext);
        }
        else
        {
            return new AxiomVariableContext(scopeContext);
        }
    }
}
