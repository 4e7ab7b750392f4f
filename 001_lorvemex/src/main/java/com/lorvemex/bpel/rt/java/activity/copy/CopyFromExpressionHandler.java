package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.util.ExpressionUtils;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.bpel2.activity.BPEL2Query;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.bpel1_1.activity.IBPELCopy1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCopy2_0;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.el.ExpressionResolverException;
import com.lorvemex.core.xml.el.IExpressionResolver;

import java.util.Collection;

/**
 * Utility class which is used for reading expression value and converting it to a java object that
 * is suitable for engine to process
 * 
 * 
 */
public class CopyFromExpressionHandler implements ICopyFromHandler {

    private static Logger logger = Logger.getLogger(CopyFromExpressionHandler.class);


    /**
     * Read expression value, convert value to java object and return the result.
     * 
     * @param assignDefinition
     *            currently evaluated assign definition
     * @param copyDefinition
     *            a copy specification we are processing at the moment
     * @param scopeContext
     *            current scope context (e.g. to perform variable lookup)
     * @return resolved expression converted to java object
     * @throws BPELRuntimeException
     *             in case of failure during computing of the expression
     */
    @Override
    public Object read(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws BPELRuntimeException {
        // Stays null when no non-blank expression is found, and is then treated as missing
        // from-data.
        Object result = null;
        String fromExpression = null;

        final boolean ignoreMissingFromData = CopyUtils.isIgnoreMissingFromData(copyDefinition);

        // In BPEL 1.1 the expression is an attribute. In 2.0 it is the first content item, either
        // a query element holding text or bare text.
        if (copyDefinition instanceof IBPELCopy1_1) {
            IBPELCopyFrom1_1 fromSpec = (IBPELCopyFrom1_1) copyDefinition.getFrom();
            fromExpression = fromSpec.getExpression();
        }

        if (copyDefinition instanceof IBPELCopy2_0) {
            IBPELCopyFrom2_0 fromSpec = (IBPELCopyFrom2_0) copyDefinition.getFrom();

            // createFromHandler picks this handler for 2.0 only when content is non-empty, so
            // get(0) has at least one item. Any other item type leaves fromExpression null.
            if (fromSpec.getContent().get(0) instanceof BPEL2Query && ((BPEL2Query) fromSpec.getContent().get(0)).getContent().size() > 0
                    && ((BPEL2Query) fromSpec.getContent().get(0)).getContent().get(0) instanceof String) {
                fromExpression = (String) ((BPEL2Query) fromSpec.getContent().get(0)).getContent().get(0);
            } else if (fromSpec.getContent().get(0) instanceof String) {
                fromExpression = (String) fromSpec.getContent().get(0);
            }
        }

        // Trimming makes a whitespace-only expression count as absent.
        if (fromExpression != null) {
            fromExpression = fromExpression.trim();
        }

        if (fromExpression != null && fromExpression.length() > 0) {
            try {
                IExpressionResolver resolver = ExpressionUtils.createResolver(scopeContext);
                // XPath values as the engine keeps them: one node rather than a list, 2 rather than 2.0
                result = XPathUtils.translateFromXPathValue(resolver.evaluate(scopeContext, fromExpression, copyDefinition.getFrom().getPrefixMap()));
            } catch (ExpressionResolverException e) {
                // Resolver errors are logged and reported as a BPEL selectionFailure instead of
                // being propagated.
                logger.logWithStackTrace(300, e.getMessage());
                throw BPELRuntimeException.selectionFailure;
            }
        }

        // A null result is allowed only when the copy asks to ignore missing from-data; the caller
        // checks the same flag again.
        if (result == null && ignoreMissingFromData == false) {
            throw BPELRuntimeException.selectionFailure;
        }

        // A copy must select at most one item. A collection of 2 faults, while a collection of 0
        // or 1 is returned as it is.
        if (result instanceof Collection && ((Collection<?>) result).size() > 1) {
            throw BPELRuntimeException.selectionFailure;
        }

        return result;
    }

}
