package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELFault;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel2.activity.BPEL2Query;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyTo1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyTo2_0;
import com.lorvemex.core.bpel2_0.process.IBPELLiteral2_0;
import com.lorvemex.core.utilities.BPELModelUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import javax.xml.namespace.QName;

/**
 * Handler of {@code <copy>} element in an {@code <assign>} element.
 * 
 * 
 */
public class CopyHandler implements ICopyHandler {

    /**
     * A single shared instance sits behind the static copy entry point; it holds no per-copy
     * state.
     */
    private static ICopyHandler instance = new CopyHandler();

    private static Logger logger = Logger.getLogger(CopyHandler.class);

    /**
     * Unqualified attribute on the assign; a true value turns off cloning of the read value.
     */
    private static final QName skipCloningName = new QName("skipCloning");



    /**
     * Static entry point of this handler - performs one {@code <copy>} operation in the context
     * of {@code <assign>} that is currently being processed.
     * 
     * @param assignDefinition
     *            currently executed assign definition
     * @param copyDefinition
     *            a copy specification we are processing at the moment
     * @param scopeContext
     *            current scope context (e.g. to perform variable lookup)
     * @throws BPELRuntimeException
     *             in case of failure during copy
     */
    public static void copy(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws BPELRuntimeException {
        instance.handleCopy(assignDefinition, copyDefinition, scopeContext);
    }


    /**
     * <p>
     * Method which is used to perform copy operations within an {@code <assign>} activity
     * definition. Each copy operation consists of a {@code <from>} input specification and a
     * {@code <to>} output specification. These elements determine what is input of the copy
     * operation and where this input should be written to.
     * </p>
     * 
     * <p>
     * The purpose of {@code <copy>} activity in BPEL is quite complex - it handles several possible
     * types of {@code <from>} and {@code <to>} elements.
     * </p>
     * 
     * <p>
     * Possible types of {@code <from>} element:
     * </p>
     * 
     * <ul>
     * <li>expression-based - this specifies an xpath expression which is evaluated in a context of
     * all structured variables known in scope of current activity and its parent scopes; there are
     * also functions like {@code bpws:getVariableProperty} which can be used in the expression</li>
     * <li>variable-based</li>
     * <li>variable property</li>
     * <li>literal</li>
     * </ul>
     * 
     * <p>
     * No mater what is {@code <copy>}'s {@code <from>} child element, the computed value of
     * {@code <from>} element is translated to an output type that should be either:
     * </p>
     * 
     * <ul>
     * <li>BPEL variable or a given location inside a BPEL variable</li>
     * <li>scope variable</li>
     * <li>partnerLink epr</li>
     * </ul>
     * 
     * @param assignDefinition
     *            currently executed assign definition
     * @param copyDefinition
     *            a copy specification we are processing at the moment
     * @param scopeContext
     *            current scope context (e.g. to perform variable lookup)
     * @throws BPELRuntimeException
     *             in case of failure during copy
     */
    @Override
    public void handleCopy(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws BPELRuntimeException {
        final IBPELCopyFrom fromDef = copyDefinition.getFrom();
        final IBPELCopyTo toDef = copyDefinition.getTo();

        // Both handlers are chosen before reading, so an unsupported from/to combination faults
        // without evaluating anything.
        final ICopyFromHandler fromHandler = createFromHandler(assignDefinition, fromDef);
        final ICopyToHandler toHandler = createToHandler(assignDefinition, toDef);

        if (fromHandler == null || toHandler == null) {
            logger.log(1000, "Failed to create copy handlers for copy at " + copyDefinition.getSignature() + " of "
                    + scopeContext.getProcessContext().getProcessName());
            throw new CopyFault("Failed to create copy handlers for copy at " + copyDefinition.getSignature() + " of "
                    + scopeContext.getProcessContext().getProcessName());
        }

        final Object result = fromHandler.read(assignDefinition, copyDefinition, scopeContext);
        Object resultClone = null;
        String skipCloneValue;

        // When skipCloning is true the read value is reused as is. Otherwise a non-null value is
        // cloned through CopyUtils, and a null value leaves resultClone null.
        if (((skipCloneValue = assignDefinition.getOtherAttributes().get(skipCloningName)) != null)
                && (BPELModelUtils.convertToBoolean(skipCloneValue)))
            resultClone = result;
        else if (result != null)
            resultClone = CopyUtils.clone(result, scopeContext.getProcessContext());

        // A null here, whether read as null or returned null by the clone, is tolerated only when
        // ignoreMissingFromData is set.
        if (resultClone == null) {
            if (CopyUtils.isIgnoreMissingFromData(copyDefinition) == false) {
                throw new CopyFault(BPELFault.selectionFailure);
            }
        }

        toHandler.copy(assignDefinition, copyDefinition, scopeContext, resultClone);
    }


    /**
     * Method which creates a @copy@ handler based on copy's @from@ element type.
     * 
     * @param assign
     *            assign definition
     * @param from
     *            from element
     * @return copy from handler, or {@code null} if no handler fits
     */
    private ICopyFromHandler createFromHandler(IBPELAssign assign, IBPELCopyFrom from) {
        // BPEL1_1
        if (from instanceof IBPELCopyFrom1_1) {
            // BPEL 1.1 checks run in priority order: expression, variable with property, plain
            // variable, literal. The first match wins, so a spec with both variable and property
            // gets the property handler.
            if (StringUtils.notEmpty((((IBPELCopyFrom1_1) from)).getExpression())) {
                return new CopyFromExpressionHandler();
            } else if (StringUtils.notEmpty(from.getVariable()) && from.getProperty() != null) {
                return new CopyFromVariablePropertyHandler();
            } else if (StringUtils.notEmpty(from.getVariable())) {
                return new CopyFromVariableHandler();
            } else if (((IBPELCopyFrom1_1) from).getLiteral().size() != 0) {
                return new CopyFromLiteralHandler();
            }
        }

        // BPEL2
        if (from instanceof IBPELCopyFrom2_0) {
            // In BPEL 2.0 a named variable always selects the variable handler. Otherwise only the
            // first content item decides: a query element or bare text means an expression, and a
            // literal element means a literal.
            if (StringUtils.isEmpty(((IBPELCopyFrom2_0) from).getVariable())) {
                if (((IBPELCopyFrom2_0) from).getContent().size() != 0) {
                    Object contentValue = ((IBPELCopyFrom2_0) from).getContent().get(0);
                    if (contentValue instanceof BPEL2Query) {
                        return new CopyFromExpressionHandler();
                    } else if (contentValue instanceof String) {
                        return new CopyFromExpressionHandler();
                    } else if (contentValue instanceof IBPELLiteral2_0) {
                        return new CopyFromLiteralHandler();
                    }
                }
            } else {
                if (StringUtils.notEmpty(from.getVariable())) {
                    return new CopyFromVariableHandler();
                }
            }
        }

        // Returning null makes handleCopy raise a CopyFault naming the copy and the process.
        return null;
    }


    /**
     * Method which creates a @copy@ handler based on copy's @to@ element type.
     * 
     * @param assign
     *            assign definition
     * @param to
     *            to element
     * @return copy to handler, or {@code null} if no handler fits
     */
    private ICopyToHandler createToHandler(IBPELAssign assign, IBPELCopyTo to) {
        // A to variable takes precedence over a partner link. The variable handler is picked by
        // the to spec's BPEL version, and a spec of neither version yields null.
        if (StringUtils.notEmpty(to.getVariable())) {
            if (to instanceof IBPELCopyTo1_1) {
                return new CopyToVariableHandler();
            } else if (to instanceof IBPELCopyTo2_0) {
                return new CopyToVariableHandler2();
            }
        } else if (StringUtils.notEmpty(to.getPartnerLink())) {
            return new CopyToPartnerLinkHandler();

        }
        return null;
    }

}
