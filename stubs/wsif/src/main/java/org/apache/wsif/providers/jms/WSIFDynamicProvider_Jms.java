// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif.providers.jms;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.spi.WSIFProvider;
import org.apache.wsif.wsdl.extensions.jms.JMSAddress;
import org.apache.wsif.wsdl.extensions.jms.JMSBinding;

/**
 * Provider of the JMS binding: sends each operation's input to the destination of the port's
 * {@code jms:address}, found through JNDI. One part goes as the message body (text as a
 * TextMessage, anything serializable as an ObjectMessage); several parts go as an ObjectMessage
 * holding a map by part name. A request-response waits on a temporary reply queue.
 */
public class WSIFDynamicProvider_Jms implements WSIFProvider {

    /** How long a request-response waits for its reply, in milliseconds. */
    private static final long REPLY_TIMEOUT = 5 * 60 * 1000L;

    private static final String DEFAULT_CONNECTION_FACTORY = "ConnectionFactory";

    @Override
    public String[] getBindingNamespaceURIs() {
        return new String[] { JMSBinding.NS_URI_JMS };
    }

    @Override
    public WSIFPort createDynamicWSIFPort(Definition definition, Service service, Port port) throws WSIFException {
        JMSAddress found = null;
        for (Object o : port.getExtensibilityElements()) {
            if (o instanceof JMSAddress) {
                found = (JMSAddress) o;
                break;
            }
        }
        if (found == null || found.getJndiDestName() == null) {
            throw new WSIFException("Port " + port.getName() + " has no jms:address with a jndiDestinationName");
        }
        final JMSAddress address = found;
        return operationName -> {
            BindingOperation bop = port.getBinding().getBindingOperation(operationName, null, null);
            if (bop == null) {
                throw new WSIFException("Operation " + operationName + " not found in binding " + port.getBinding().getQName());
            }
            return new JmsOperation(address, bop.getOperation());
        };
    }

    private static class JmsOperation implements WSIFOperation {

        private final JMSAddress address;
        private final Operation operation;

        JmsOperation(JMSAddress address, Operation operation) {
            this.address = address;
            this.operation = operation;
        }

        @Override
        public void executeInputOnlyOperation(WSIFMessage input) throws WSIFException {
            send(input, null);
        }

        @Override
        public boolean executeRequestResponseOperation(WSIFMessage input, WSIFMessage output, WSIFMessage fault)
                throws WSIFException {
            Object reply = send(input, output);
            String partName = "body";
            if (operation.getOutput() != null && operation.getOutput().getMessage() != null
                    && !operation.getOutput().getMessage().getParts().isEmpty()) {
                partName = (String) operation.getOutput().getMessage().getParts().keySet().iterator().next();
            }
            output.setObjectPart(partName, reply);
            // Every reply ends here as success: the method always returns true and never fills the
            // fault message, whereas in WSIF a false return tells the caller that the fault
            // message holds the service's fault.
            return true;
        }

        /**
         * Sends the input; with an output to fill, waits for the reply and returns its body.
         */
        private Object send(WSIFMessage input, WSIFMessage output) throws WSIFException {
            Hashtable<String, String> env = new Hashtable<String, String>();
            if (address.getInitCxtFact() != null) {
                env.put(Context.INITIAL_CONTEXT_FACTORY, address.getInitCxtFact());
            }
            if (address.getJndiProvURL() != null) {
                env.put(Context.PROVIDER_URL, address.getJndiProvURL());
            }
            Connection connection = null;
            try {
                Context context = new InitialContext(env);
                String factoryName = address.getJndiConnFactName() != null ? address.getJndiConnFactName()
                        : DEFAULT_CONNECTION_FACTORY;
                connection = ((ConnectionFactory) context.lookup(factoryName)).createConnection();
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                Destination destination = lookupDestination(context, session);
                Message message = createMessage(session, input);
                if (output == null) {
                    session.createProducer(destination).send(message);
                    return null;
                }
                TemporaryQueue replyQueue = session.createTemporaryQueue();
                message.setJMSReplyTo(replyQueue);
                MessageConsumer consumer = session.createConsumer(replyQueue);
                connection.start();
                session.createProducer(destination).send(message);
                Message reply = consumer.receive(REPLY_TIMEOUT);
                if (reply == null) {
                    throw new WSIFException("No reply from " + address.getJndiDestName() + " for operation "
                            + operation.getName() + " within " + REPLY_TIMEOUT + " ms");
                }
                if (reply instanceof ObjectMessage) {
                    return ((ObjectMessage) reply).getObject();
                }
                if (reply instanceof TextMessage) {
                    return ((TextMessage) reply).getText();
                }
                throw new WSIFException("Unsupported reply message type " + reply.getClass().getName());
            } catch (NamingException e) {
                throw new WSIFException("JNDI lookup failed for " + address.getJndiDestName() + ": " + e.getMessage(), e);
            } catch (JMSException e) {
                throw new WSIFException("JMS send to " + address.getJndiDestName() + " failed: " + e.getMessage(), e);
            } finally {
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (JMSException e) {
                        // the message is sent or the error is thrown already; a failed close changes neither
                    }
                }
            }
        }

        private Destination lookupDestination(Context context, Session session) throws JMSException {
            String name = address.getJndiDestName();
            try {
                return (Destination) context.lookup(name);
            } catch (NamingException e) {
                return session.createQueue(name.startsWith("dynamicQueues/") ? name.substring("dynamicQueues/".length()) : name);
            }
        }

        private static Message createMessage(Session session, WSIFMessage input) throws JMSException, WSIFException {
            LinkedHashMap<String, Object> parts = new LinkedHashMap<String, Object>();
            for (Iterator<String> it = input.getPartNames(); it.hasNext();) {
                String name = it.next();
                parts.put(name, input.getObjectPart(name));
            }
            if (parts.isEmpty()) {
                return session.createTextMessage();
            }
            Object body = parts.size() == 1 ? parts.values().iterator().next() : parts;
            if (body instanceof String) {
                return session.createTextMessage((String) body);
            }
            for (Object value : parts.values()) {
                if (value != null && !(value instanceof Serializable)) {
                    throw new WSIFException("Part value of type " + value.getClass().getName() + " is neither text nor serializable");
                }
            }
            return session.createObjectMessage((Serializable) body);
        }
    }
}
