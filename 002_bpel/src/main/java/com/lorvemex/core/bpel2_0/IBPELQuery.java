package com.lorvemex.core.bpel2_0;

import com.lorvemex.core.bpel.activity.IBPELExtensibleElements;

import java.util.List;

/**
 * A BPEL 2.0 query: mixed content, whose text is the query string.
 */
public interface IBPELQuery extends IBPELExtensibleElements {

    /**
     * Returns the content: text as String, elements as DOM elements.
     */
    List<Object> getContent();

    /**
     * Returns the query language URI, or null for the default.
     */
    String getQueryLanguage();
}
