// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.jms;

import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.ExtensibilityElementBase;

/**
 * The {@code <jms:binding/>} element: the binding's operations are JMS messages.
 */
public class JMSBinding extends ExtensibilityElementBase {

    private static final long serialVersionUID = 1L;

    /** Namespace of the JMS binding extension. */
    public static final String NS_URI_JMS = "http://schemas.xmlsoap.org/wsdl/jms/";

    /** The binding element. */
    public static final QName QNAME = new QName(NS_URI_JMS, "binding");

    public JMSBinding() {
        super(QNAME);
    }
}
