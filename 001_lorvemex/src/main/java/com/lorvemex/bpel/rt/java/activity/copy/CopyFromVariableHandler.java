package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.context.IScopeContext;
import com.lorvemex.bpel.rt.fault.CopyFault;
import com.lorvemex.bpel.rt.java.variable.IBPELVariableImpl;
import com.lorvemex.core.bpel.activity.IBPELAssign;
import com.lorvemex.core.bpel.activity.IBPELCopy;
import com.lorvemex.core.bpel.activity.IBPELCopyFrom;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyFrom1_1;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyFrom2_0;

/**
 * Reads the from value out of a named variable, optionally narrowed by part and query.
 */
public class CopyFromVariableHandler implements ICopyFromHandler {

    /**
     * Reading of the {@code <from>} specification in a {@code <copy>} element. The {@code <from>}
     * specification contains reference to a single {@code variable} attribute and optionaly to
     * {@code part} and {@code query} attributes. Reading of variable, part and query is
     * delegated to {@link CopyUtils#getVariableData} method
     * 
     * @see ICopyFromHandler#read(IBPELAssign, IBPELCopy, IScopeContext)
     */
    @Override
    public Object read(IBPELAssign assignDefinition, IBPELCopy copyDefinition, IScopeContext scopeContext) throws CopyFault {
        final IBPELCopyFrom fromSpec = copyDefinition.getFrom();

        final String variableName = fromSpec.getVariable();
        final String variablePart = fromSpec.getPart();
        // Query stays null when absent. BPEL 1.1 supplies it as an attribute string; 2.0 supplies
        // it as the first text item of a query element, trimmed.
        String query = null;
        final boolean ignoreMissingFromData = CopyUtils.isIgnoreMissingFromData(copyDefinition);

        if (fromSpec instanceof IBPELCopyFrom1_1) {
            query = ((IBPELCopyFrom1_1) fromSpec).getQuery();

        } else if (fromSpec instanceof IBPELCopyFrom2_0) {
            IBPELCopyFrom2_0 from2 = (IBPELCopyFrom2_0) fromSpec;

            if (from2.getQuery() != null && from2.getQuery().getContent().size() > 0 && from2.getQuery().getContent().get(0) instanceof String) {
                query = ((String) from2.getQuery().getContent().get(0)).trim();
            }
        }

        // The looked-up variable is passed on unchecked. Part, query and the ignoreMissingFromData
        // flag are all applied by CopyUtils.getVariableData.
        final IBPELVariableImpl varImpl = scopeContext.lookupVariable(variableName);

        return CopyUtils.getVariableData(scopeContext, varImpl, variablePart, query, ignoreMissingFromData);
    }

}
