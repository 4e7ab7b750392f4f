/*
 * Provides the write side of a copy for the 1.1 and 2.0 variable targets. copy() asks the
 * subclass's parseToSpec for a map of variable, part and query, requires a variable entry, and
 * hands the value and the whole map to CopyUtils.copyToVariable. It then logs the target path.
 */
package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.BPELRuntimeException;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Map;

/**
 * Abstract class for BPEL 2.0 and BPEL 1.1 {@code <copy>} to part handler
 * 
 * 
 */
public abstract class AbstractCopyToHandler implements ICopyToHandler {

    /** Logger */
    protected static Logger logger = Logger.getLogger(AbstractCopyToHandler.class.getName());


    /**
     * {@inheritDoc}
     */
    @Override
    public void copy(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext, Object value) throws BPELRuntimeException {
        IBPELCopyTo toSpec = copyDefinition.getTo();
        Map<String, String> specElements = parseToSpec(toSpec);
        final boolean keepSrcElementName = CopyUtils.isKeepSrcElementName(copyDefinition);

        String variable = specElements.get(XPathUtils.VARIABLE_KEY);
        String part = specElements.get(XPathUtils.PART_KEY);
        String query = specElements.get(XPathUtils.QUERY_KEY);

        // Checked after parsing, so a map holding no variable entry raises CopyFault before
        // anything is written.
        if (variable == null) {
            throw new CopyFault("Could not find the variable name in the copy to spec");
        }

        // Part and query are applied by CopyUtils from the map, not here.
        CopyUtils.copyToVariable(value, toSpec.getPrefixMap(), specElements, scopeContext, keepSrcElementName);

        // The path is built only for the log. Variable "order", part "payload" and query "item"
        // give "$order.payload/item"; an empty part or query is left out.
        String target = "$" + variable;

        if (StringUtils.notEmpty(part)) {
            target = target + "." + part;
        }

        if (StringUtils.notEmpty(query)) {
            target = target + "/" + query;
        }

        // A null value logs "null" with no type, which avoids calling getClass on null.
        logger.log(300, "assigned: " + target + "='" + value + "' (" + (value != null ? value.getClass().getName() + ")" : "null"));
    }


    /**
     * Abstract method step - parse of the {@code to} specification
     * 
     * @param toSpec
     *            the {@code to} specification to parse
     * @return parts of specification
     */
    protected abstract Map<String, String> parseToSpec(IBPELCopyTo toSpec);

}
