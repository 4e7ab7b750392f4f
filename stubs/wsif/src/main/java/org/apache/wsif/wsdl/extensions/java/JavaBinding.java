// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.java;

import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.ExtensibilityElementBase;

/**
 * The {@code <java:binding/>} element: the binding's operations are methods of a local Java class.
 */
public class JavaBinding extends ExtensibilityElementBase {

    private static final long serialVersionUID = 1L;

    /** Namespace of the Java binding extension. */
    public static final String NS_URI_JAVA = "http://schemas.xmlsoap.org/wsdl/java/";

    /** The binding element. */
    public static final QName QNAME = new QName(NS_URI_JAVA, "binding");

    public JavaBinding() {
        super(QNAME);
    }
}
