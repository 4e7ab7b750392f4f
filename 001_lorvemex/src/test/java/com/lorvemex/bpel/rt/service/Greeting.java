package com.lorvemex.bpel.rt.service;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The JAXB message classes of the test processes in {@code queues/} (their descriptors map them):
 * JavaBeans (the process's queries go through their properties), serializable so that they travel in
 * JMS object messages and MJQ queues.
 */
public final class Greeting {

    private Greeting() {
    }

    /** {@code <hello><name/></hello>}. */
    @XmlRootElement(name = "hello", namespace = "urn:example:j6")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Hello implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlElement(namespace = "urn:example:j6")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** {@code <helloResponse><greeting/></helloResponse>}. */
    @XmlRootElement(name = "helloResponse", namespace = "urn:example:j6")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class HelloResponse implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlElement(namespace = "urn:example:j6")
        private String greeting;

        public String getGreeting() {
            return greeting;
        }

        public void setGreeting(String greeting) {
            this.greeting = greeting;
        }
    }
}
