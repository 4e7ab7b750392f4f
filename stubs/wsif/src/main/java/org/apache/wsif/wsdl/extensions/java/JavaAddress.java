// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.java;

import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.ExtensibilityElementBase;

/**
 * The {@code <java:address className="..."/>} element of a port: the class that serves it.
 */
public class JavaAddress extends ExtensibilityElementBase {

    private static final long serialVersionUID = 1L;

    /** The address element. */
    public static final QName QNAME = new QName(JavaBinding.NS_URI_JAVA, "address");

    private String className;

    public JavaAddress() {
        super(QNAME);
    }

    /** Returns the fully qualified name of the class. */
    public String getClassName() {
        return className;
    }

    /** Sets the fully qualified name of the class. */
    public void setClassName(String className) {
        this.className = className;
    }
}
