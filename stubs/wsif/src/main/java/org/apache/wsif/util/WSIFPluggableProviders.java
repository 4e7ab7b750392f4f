// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.wsif.spi.WSIFProvider;

/**
 * The providers, by binding namespace.
 */
public class WSIFPluggableProviders {

    private static final Map<String, WSIFProvider> PROVIDERS = new ConcurrentHashMap<String, WSIFProvider>();

    /**
     * Makes the provider serve the binding namespace; a null provider removes the namespace's one.
     */
    public static void overrideDefaultProvider(String namespaceURI, WSIFProvider provider) {
        if (provider == null) {
            PROVIDERS.remove(namespaceURI);
        } else {
            PROVIDERS.put(namespaceURI, provider);
        }
    }

    /**
     * Returns the provider registered for the namespace, else a registered provider that lists the
     * namespace among its own, else null.
     */
    public static WSIFProvider getProvider(String namespaceURI) {
        if (namespaceURI == null) {
            return null;
        }
        WSIFProvider provider = PROVIDERS.get(namespaceURI);
        if (provider != null) {
            return provider;
        }
        for (WSIFProvider candidate : PROVIDERS.values()) {
            for (String ns : candidate.getBindingNamespaceURIs()) {
                if (namespaceURI.equals(ns)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
