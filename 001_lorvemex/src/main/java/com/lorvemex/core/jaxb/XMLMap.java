package com.lorvemex.core.jaxb;

import java.util.HashMap;

/**
 * A map with String keys that JAXB writes as a list of key/value entries; used as the declared
 * type of map properties.
 *
 * @param <V> the value type
 */
public class XMLMap<V> extends HashMap<String, V> {

    private static final long serialVersionUID = 1L;
}
