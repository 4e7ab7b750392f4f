/*
 * Makes a plain new InitialContext() resolve to an in-memory naming service kept in one JVM-wide
 * map. init installs Builder with NamingManager, after which each initial context request asks the
 * builder for a factory. The builder loads the class named by java.naming.factory.initial if the
 * environment names one, and otherwise returns a factory of InMemoryContext. Every InMemoryContext
 * reads and writes the same static bindings map, while each keeps its own copy of the environment.
 */
package com.lorvemex.core.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Binding;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.InitialContextFactoryBuilder;
import javax.naming.spi.NamingManager;

/**
 * Installs the platform's in-memory naming service as the default initial context of the JVM:
 * <code>new InitialContext()</code> then reads and writes one shared map of names (flat names,
 * e.g. "jdbc/x"). An environment that names its own factory
 * (<code>java.naming.factory.initial</code>, e.g. ActiveMQ's) gets a context of that factory.
 */
public final class InMemoryJNDIInitialiser {

    /**
     * Shared by all contexts and keyed by the full name text, so "jdbc/x" is one entry, not a
     * subcontext. ConcurrentHashMap holds no null values, so a null from get means unbound, and
     * binding a null value throws NullPointerException.
     */
    private static final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();

    private InMemoryJNDIInitialiser() {
    }

    /**
     * Installs the naming service; does nothing when it or another builder is installed already.
     */
    public static synchronized void init() throws NamingException {
        // NamingManager accepts a builder only once per JVM, so this check, made under the class
        // lock, keeps a second call from failing.
        if (!NamingManager.hasInitialContextFactoryBuilder()) {
            NamingManager.setInitialContextFactoryBuilder(new Builder());
        }
    }

    /**
     * Gives the factory that the environment names, else the in-memory one.
     */
    private static class Builder implements InitialContextFactoryBuilder {

        public InitialContextFactory createInitialContextFactory(Hashtable<?, ?> environment) throws NamingException {
            // A null environment and a blank factory name both select the in-memory context; the
            // name is trimmed before loading.
            Object factoryName = environment != null ? environment.get(Context.INITIAL_CONTEXT_FACTORY) : null;
            if (factoryName == null || factoryName.toString().trim().length() == 0) {
                return env -> new InMemoryContext(env);
            }
            try {
                // The thread's context class loader is tried first so a factory on the
                // application's class path is found; this class's loader is the fallback.
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                Class<?> factoryClass = Class.forName(factoryName.toString().trim(), true,
                        loader != null ? loader : InMemoryJNDIInitialiser.class.getClassLoader());
                return (InitialContextFactory) factoryClass.getDeclaredConstructor().newInstance();
            }
            catch (Exception e) {
                // Any failure to load, construct or cast becomes a NamingException with the
                // original as root cause, including a missing no-argument constructor.
                NamingException ne = new NamingException("Cannot create the initial context factory " + factoryName);
                ne.setRootCause(e);
                throw ne;
            }
        }
    }

    /**
     * A context over the shared map of names.
     */
    private static class InMemoryContext implements Context {

        /**
         * Each context owns this copy, so changing it never reaches another context or the
         * caller's table.
         */
        private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

        InMemoryContext(Hashtable<?, ?> environment) {
            if (environment != null) {
                this.environment.putAll(environment);
            }
        }

        public Object lookup(String name) throws NamingException {
            // An empty name means this context itself; a new context with the same environment is
            // returned.
            if (name.length() == 0) {
                return new InMemoryContext(environment);
            }
            Object value = bindings.get(name);
            if (value == null) {
                throw new NameNotFoundException(name);
            }
            return value;
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        public void bind(String name, Object value) throws NamingException {
            // putIfAbsent checks and inserts in one step, so of two concurrent binds of one name
            // only one succeeds. The other gets NameAlreadyBoundException, and the first value
            // stays.
            if (bindings.putIfAbsent(name, value) != null) {
                throw new NameAlreadyBoundException(name);
            }
        }

        public void bind(Name name, Object value) throws NamingException {
            bind(name.toString(), value);
        }

        public void rebind(String name, Object value) {
            bindings.put(name, value);
        }

        public void rebind(Name name, Object value) {
            rebind(name.toString(), value);
        }

        public void unbind(String name) {
            bindings.remove(name);
        }

        public void unbind(Name name) {
            unbind(name.toString());
        }

        /**
         * The steps are not atomic. A missing oldName throws NameNotFoundException, and a taken
         * newName throws while oldName stays bound. Only after both steps is oldName removed, so
         * for a moment both names resolve.
         */
        public void rename(String oldName, String newName) throws NamingException {
            Object value = lookup(oldName);
            bind(newName, value);
            bindings.remove(oldName);
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            rename(oldName.toString(), newName.toString());
        }

        public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public void destroySubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public void destroySubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public Context createSubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Context createSubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Object lookupLink(String name) throws NamingException {
            return lookup(name);
        }

        public Object lookupLink(Name name) throws NamingException {
            return lookup(name);
        }

        /**
         * Names parse as composite names: "jdbc/x" has the components jdbc and x, and its toString
         * gives back the same flat key.
         */
        public NameParser getNameParser(String name) {
            return CompositeName::new;
        }

        public NameParser getNameParser(Name name) {
            return CompositeName::new;
        }

        /**
         * The prefix is cloned so the caller's Name is not changed; prefix a and name b give a/b.
         */
        public Name composeName(Name name, Name prefix) throws NamingException {
            return ((Name) prefix.clone()).addAll(name);
        }

        /**
         * An empty prefix avoids a leading slash: "" and "x" give "x", while "jdbc" and "x" give
         * "jdbc/x".
         */
        public String composeName(String name, String prefix) {
            return prefix.length() == 0 ? name : prefix + "/" + name;
        }

        public Object addToEnvironment(String propName, Object propVal) {
            return environment.put(propName, propVal);
        }

        public Object removeFromEnvironment(String propName) {
            return environment.remove(propName);
        }

        public Hashtable<?, ?> getEnvironment() {
            return new Hashtable<Object, Object>(environment);
        }

        /**
         * Only this context's environment is cleared; the bindings stay in the shared map for
         * every other context.
         */
        public void close() {
            environment.clear();
        }

        public String getNameInNamespace() {
            return "";
        }
    }
}
