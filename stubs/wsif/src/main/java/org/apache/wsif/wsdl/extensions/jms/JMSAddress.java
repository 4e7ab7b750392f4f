// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.wsdl.extensions.jms;

import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.ExtensibilityElementBase;

/**
 * The {@code <jms:address/>} element of a port: the JNDI names of its destination and connection
 * factory, and the JNDI settings to find them with (attributes {@code jndiDestinationName},
 * {@code jndiConnectionFactoryName}, {@code initialContextFactory}, {@code jndiProviderURL}).
 */
public class JMSAddress extends ExtensibilityElementBase {

    private static final long serialVersionUID = 1L;

    /** The address element. */
    public static final QName QNAME = new QName(JMSBinding.NS_URI_JMS, "address");

    private String jndiDestName;
    private String jndiConnFactName;
    private String initCxtFact;
    private String jndiProvURL;

    public JMSAddress() {
        super(QNAME);
    }

    /** Returns the JNDI name of the destination. */
    public String getJndiDestName() {
        return jndiDestName;
    }

    /** Sets the JNDI name of the destination. */
    public void setJndiDestName(String jndiDestName) {
        this.jndiDestName = jndiDestName;
    }

    /** Returns the JNDI name of the connection factory, or null. */
    public String getJndiConnFactName() {
        return jndiConnFactName;
    }

    /** Sets the JNDI name of the connection factory. */
    public void setJndiConnFactName(String jndiConnFactName) {
        this.jndiConnFactName = jndiConnFactName;
    }

    /** Returns the JNDI initial context factory class, or null. */
    public String getInitCxtFact() {
        return initCxtFact;
    }

    /** Sets the JNDI initial context factory class. */
    public void setInitCxtFact(String initCxtFact) {
        this.initCxtFact = initCxtFact;
    }

    /** Returns the JNDI provider URL, or null. */
    public String getJndiProvURL() {
        return jndiProvURL;
    }

    /** Sets the JNDI provider URL. */
    public void setJndiProvURL(String jndiProvURL) {
        this.jndiProvURL = jndiProvURL;
    }
}
