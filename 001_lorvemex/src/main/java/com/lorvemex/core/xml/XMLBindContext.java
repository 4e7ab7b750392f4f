package com.lorvemex.core.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.bind.JAXBContext;

/**
 * The JAXB binding in force for XML conversions. Bind contexts are pushed on a stack bound to the
 * current thread; the conversion helpers use the one on top.
 */
public class XMLBindContext {

    private static final ThreadLocal<Deque<XMLBindContext>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private JAXBContext jaxbContext;

    /**
     * Creates a bind context without a JAXB context; set one with {@link #setJaxbContext}.
     */
    public XMLBindContext() {
    }

    /**
     * Creates a bind context for the given JAXB context.
     */
    public XMLBindContext(JAXBContext jaxbContext) {
        this.jaxbContext = jaxbContext;
    }

    /**
     * Returns the JAXB context of this bind context.
     */
    public JAXBContext getJaxbContext() {
        return jaxbContext;
    }

    /**
     * Sets the JAXB context of this bind context.
     */
    public void setJaxbContext(JAXBContext jaxbContext) {
        this.jaxbContext = jaxbContext;
    }

    /**
     * Makes the given bind context the current one of this thread until it is popped.
     */
    public static void pushBindContext(XMLBindContext context) {
        STACK.get().push(context);
    }

    /**
     * Removes the current bind context of this thread and returns it; null when none is pushed.
     */
    public static XMLBindContext popBindContext() {
        Deque<XMLBindContext> stack = STACK.get();
        XMLBindContext top = stack.poll();
        if (stack.isEmpty()) {
            STACK.remove();
        }
        return top;
    }

    /**
     * Returns the current bind context of this thread, or null when none is pushed.
     */
    public static XMLBindContext getBindContext() {
        return STACK.get().peek();
    }
}
