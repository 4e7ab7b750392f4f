package com.lorvemex.bpel.rt.java.activity.copy;

import com.lorvemex.bpel.rt.util.XPathUtils;
import com.lorvemex.core.bpel.activity.IBPELCopyTo;
import com.lorvemex.core.bpel2_0.IBPELQuery;
import com.lorvemex.core.bpel2_0.activity.IBPELCopyTo2_0;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser of {@code <to>} specification for BPEL 2.0. Extracts variable, part and query from a
 * {@code <to>} element to a Map, either from its attributes or by parsing its query string.
 * 
 */
public class CopyToVariableHandler2 extends AbstractCopyToHandler {

    /**
     * When a variable attribute is present, variable, part and trimmed query come from the
     * attributes. A spec that is not BPEL 2.0 gives an empty map, which the caller rejects for
     * lacking a variable.
     */
    @Override
    protected Map<String, String> parseToSpec(IBPELCopyTo toSpec) {
        Map<String, String> queryParts = new HashMap<String, String>();

        if (toSpec instanceof IBPELCopyTo2_0) {
            IBPELCopyTo2_0 toSpec2 = (IBPELCopyTo2_0) toSpec;
            IBPELQuery query = toSpec2.getQuery();

            // variable, part and query API
            if (toSpec.getVariable() != null) {
                queryParts.put(XPathUtils.VARIABLE_KEY, toSpec.getVariable());

                if (toSpec.getPart() != null) {
                    queryParts.put(XPathUtils.PART_KEY, toSpec.getPart());
                }

                if (query != null && query.getContent().size() > 0 && query.getContent().get(0) instanceof String) {
                    queryParts.put(XPathUtils.QUERY_KEY, ((String) query.getContent().get(0)).trim());
                }
            }

            // content from CDATA or text part (query string)
            else {
                // generic XPath/text query string
                if (query != null && query.getContent().size() > 0 && query.getContent().get(0) instanceof String) {
                    String queryString = ((String) query.getContent().get(0));
                    // The parsed map replaces queryParts entirely, so parseQuery must produce the
                    // same XPathUtils keys that copy reads.
                    queryParts = XPathUtils.parseQuery(queryString);
                }
            }
        }

        return queryParts;
    }

}
