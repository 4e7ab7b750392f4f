package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel1_1.activity.IBPELCopyTo1_1;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser of {@code <to>} specification for BPEL 1.1. Extracts variable, part and query from a
 * {@code <to>} element to a Map.
 */
public class CopyToVariableHandler extends AbstractCopyToHandler {

    /**
     * Null attributes are left out of the map, so the caller sees a missing key. A to with only
     * variable "x" gives a one-entry map, and a query is read only from 1.1 specs.
     */
    @Override
    protected Map<String, String> parseToSpec(IBPELCopyTo toSpec) {
        Map<String, String> parts = new HashMap<String, String>();

        if (toSpec.getVariable() != null) {
            parts.put(XPathUtils.VARIABLE_KEY, toSpec.getVariable());
        }

        if (toSpec.getPart() != null) {
            parts.put(XPathUtils.PART_KEY, toSpec.getPart());
        }

        // query
        if (toSpec instanceof IBPELCopyTo1_1 && ((IBPELCopyTo1_1) toSpec).getQuery() != null) {
            parts.put(XPathUtils.QUERY_KEY, ((IBPELCopyTo1_1) toSpec).getQuery());
        }

        return parts;
    }

}
