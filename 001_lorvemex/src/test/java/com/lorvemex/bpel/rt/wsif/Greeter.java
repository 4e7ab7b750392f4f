package com.lorvemex.bpel.rt.wsif;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The local Java partner of the {@code invocation/caller} process, named by the java:address of its
 * Greeter.wsdl.
 */
public class Greeter {

    /** Answers the greeting for the person. */
    public String greet(Person person) {
        return "Hi " + person.getName() + " from Java";
    }

    /** The WSDL's type {@code Person}, {@code <name/>}; the caller's descriptor maps it. */
    @XmlType(name = "Person", namespace = "urn:example:j5:java")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Person {
        private String name;

        public String getName() {
            return name;
        }
    }
}
