/*
 * Feeds a BPEL process from a JMS queue. startJMSListener looks up a connection factory and the
 * queue in a JNDI context and attaches a listener. The listener decodes each text or object
 * message with the process's JAXB context or class loader, and resolves the wrapped operation
 * whose name matches the message's root element. The request then goes to RequestReceiver, with a
 * callback handler that replies to the message's JMSReplyTo when the operation is in-out. The
 * connection and session are created in startJMSListener, and the listener and each reply handler
 * share them.
 */
package com.lorvemex.bpel.rt.service;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.messaging.BPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.RequestReceiver;
import com.lorvemex.bpel.rt.messaging.callback.BPELConnectedJMSCallbackHandler;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;
import com.lorvemex.bpel.rt.messaging.data.JaxbPartsCollection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.wsif.ProviderUtils;

import java.io.StringReader;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

public class JMSBPELServicePort 
{
    private static Logger logger = 
        Logger.getLogger(JMSBPELServicePort.class.getName());
    private QName serviceName;
    private QName portType;
    /**
     * processName and processVersion pick the process context used to decode messages, while the
     * submission itself looks up the current version for the service.
     */
    private String processName;
    private String processVersion;
    /**
     * conn and session stay null until startJMSListener runs, so stopJMSListener needs it to have
     * run first.
     */
    private Connection conn;
    private Session session;
    /**
     * startJMSListener strips a leading dynamicQueues/ prefix, and the field keeps the shortened
     * name.
     */
    private String queueName;
    private Context ctx;
    
    public JMSBPELServicePort(Context ctx, String queueName, QName serviceName, 
                              QName portType, String processName,
                              String processVersion)
    {
        this.ctx = ctx;
        this.queueName = queueName;
        this.serviceName = serviceName;
        this.portType = portType;
        this.processName = processName;
        this.processVersion = processVersion;
    }
    
    public void startJMSListener() throws NamingException, JMSException
    {
        // The factory must be bound under the name ConnectionFactory in the given context. The
        // session is non-transacted with automatic acknowledgement, so a message counts as
        // consumed once onMessage returns.
        ConnectionFactory connectionFactory = 
            (ConnectionFactory)ctx.lookup("ConnectionFactory");
        conn = connectionFactory.createConnection();
        session = 
                conn.createSession(false, Session.AUTO_ACKNOWLEDGE); 
        
        // Example: dynamicQueues/orders becomes orders, the text after the first slash.
        if(queueName.startsWith("dynamicQueues/"))
        {
            queueName = queueName.substring(queueName.indexOf("/") + 1, 
                                            queueName.length());
        }
        
        Queue queue = null;
        try
        {
            // A missing binding raises NamingException, which is ignored. The finally block then
            // creates the queue from its name.
            queue = (Queue)ctx.lookup(queueName);
        }
        catch (NamingException e)
        {
        }
        finally
        {
            // Fall back to creating the queue when it is not bound in the context
            if(queue == null)
            {
                queue = session.createQueue(queueName);
            }
        }
        // The listener is attached before conn.start(), which begins delivery, so no message
        // arrives before a listener can take it.
        MessageConsumer consumer = session.createConsumer(queue);
        consumer.setMessageListener(new JMSQueueListener());
        conn.start();
    }

    /**
     * Stops the listener: closes its connection.
     */
    public void stopJMSListener() throws JMSException
    {
        // Under JMS, closing the connection also closes its session and consumer.
        conn.close();
    }

    /**
     * Checks that the service maps to a process with a current-version context, and throws
     * otherwise. It then decides whether a reply is needed.
     */
    protected void submitRequest(QName serviceName, QName portType,
           MessageDetails messageDetails) throws JMSException, Exception 
    {
        IBpelExecutorContext context = 
            ContextCache.getInstance().getExecutorContext();
        String processName = context.getProcessName(serviceName);
        
        if (processName == null) 
        {
            throw new Exception("Process not found for service : " + 
                               serviceName);
        }

        IProcessContext processContext = 
            context.getCurrentVersionProcessContext(processName);
        
        if (processContext == null) 
        {
            throw new Exception("Process context not found for name :" + 
                               processName + " , service " + serviceName);
        }
        
        //check if response is required
        String jmsCorrelationId = messageDetails.message.getJMSCorrelationID();
        // A reply is correlated by the request's JMSCorrelationID, or by its JMSMessageID when
        // isEmpty reports no correlation ID.
        if(StringUtils.isEmpty(jmsCorrelationId))
        {
            jmsCorrelationId = messageDetails.message.getJMSMessageID();
        }
        IBPELCallbackHandler callbackHandler = null;
        boolean needResponse = RequestReceiver.isInOutRequest(serviceName, 
                                                              portType, 
                                                              messageDetails.operationName);
        // For an in-out operation, the handler sends the reply through this port's shared session
        // to the request's JMSReplyTo. A one-way operation passes no handler.
        if(needResponse)
        {
            callbackHandler = 
                    new BPELConnectedJMSCallbackHandler(session, 
                                                        jmsCorrelationId,
                                                        messageDetails.message.getJMSReplyTo());
        }
        submitRequest(serviceName, portType, messageDetails.operationName,
                      messageDetails.externalData, callbackHandler);
    }
    
    protected void submitRequest(QName serviceName, QName portType, 
                                 String operation, 
                                 IExternalMessageData messageData,
                                 IBPELCallbackHandler callbackHandler) 
                                 throws Exception 
    {
        // The already decoded parts become the raw inbound data. The handler is set as a property
        // only when there is one, and RequestReceiver takes the request from there.
        IBPELInboundMessageContext msgContext = 
            new BPELInboundMessageContext(serviceName, portType, operation);
        msgContext.setRawInboundData(messageData);
        
        if(callbackHandler != null)
        {
            msgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.
                       COMMON_BPEL_CALLBACK_HANDLER, callbackHandler);
        }
                
        RequestReceiver.getInstance().accept(msgContext);
    }
    
    /**
     * Returns null, after logging why, when the process context is missing, the message yields no
     * object, or no element name is found. The listener then drops the message.
     */
    private MessageDetails getMessageDetails(Message message) 
                                             throws Exception
    {
        Object messageObject = null;
        String operationName = null;
        JaxbPartsCollection externalData = new JaxbPartsCollection();
        
        IProcessContext processContext = 
            ContextCache.getInstance().getProcessContext(processName, 
                                                         processVersion);
        
        if(processContext == null)
        {
            logger.log(1000, JMSBPELServicePort.class.getSimpleName() + 
                      ".getMessageDetails: process context not found for process " + processName);
            return null;
        }
        
        if(message instanceof TextMessage)
        {
              // A text message is unmarshalled as XML with the process's JAXB context.
              Unmarshaller unmarshaller = 
                  processContext.getJAXBContext().createUnmarshaller();
              messageObject = unmarshaller.unmarshal(new 
                      StringReader(((TextMessage)message).getText()));
        }
        else if(message instanceof ObjectMessage)
        {
            // The object's classes may come from the process archive
            ClassLoader previous = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(processContext.getContextClassLoader());
            try
            {
                messageObject = ((ObjectMessage)message).getObject();
            }
            finally
            {
                Thread.currentThread().setContextClassLoader(previous);
            }
        }
        
        // Reached with null by a text message that unmarshals to null or an object message
        // carrying null.
        if(messageObject == null)
        {
            logger.log(1000, JMSBPELServicePort.class.getSimpleName() + 
                                                 ".getMessageDetails: failed to extract message object " + processName);
            return null;
        }
        
        QName messageName = null;
        // The element name comes from a JAXBElement's name or from the class's XmlRootElement
        // annotation. An annotation left at its defaults gives JAXB's ##default markers, which
        // match no operation.
        if(messageObject instanceof JAXBElement)
        {
            messageName = ((JAXBElement<?>)messageObject).getName();
        }
        else if(messageObject.getClass().getAnnotation(XmlRootElement.class) != null)
        {
            XmlRootElement rootElement = ((XmlRootElement)messageObject.getClass().getAnnotation(XmlRootElement.class));
            messageName = new QName(rootElement.namespace(), rootElement.name());
        }
        
        if(messageName == null)
        {
            logger.log(1000, JMSBPELServicePort.class.getSimpleName() + 
                                                 ".getMessageDetails: message element name not found " + processName);
            return null;
        }
        
        // this.portType is needed here because the loop variable shadows the field.
        List<PortType> portTypes = processContext.getWSDLCache().getPortType(serviceName, this.portType);
        for(PortType portType : portTypes)
        {
            List<?> operations = portType.getOperations();
            for(Object object : operations)
            {
                Operation operation = (Operation)object;
                boolean isWrapped = ProviderUtils.isUnwrapable(operation);
                // Only wrapped operations count, and they are matched by local name alone, so
                // {urn:a}placeOrder and {urn:b}placeOrder both match operation placeOrder. The
                // message object becomes the value of the operation's first input part. When none
                // match, operationName stays null and no part is set, yet details are still
                // returned. When several match, the last one's name is kept.
                if(isWrapped && operation.getName().equals(messageName.getLocalPart()))
                {
                    operationName = operation.getName();
                    String partName = (String)operation.getInput().getMessage().getParts().keySet().iterator().next();
                    externalData.setPart(partName, messageObject);
                }
            }
        }
        
        MessageDetails messageDetails = new MessageDetails();
        messageDetails.message = message;
        messageDetails.messageObject = messageObject;
        messageDetails.operationName = operationName;
        messageDetails.externalData = externalData;
        
        return messageDetails;
    }

    private class JMSQueueListener implements MessageListener
    {
        /**
         * Only text and object messages are processed, and other types are logged and dropped.
         * Exceptions are printed, not rethrown, so onMessage returns normally and the
         * auto-acknowledge session acknowledges the message either way.
         */
        public void onMessage(Message message)
        {
            if( (message instanceof TextMessage) || 
                    (message instanceof ObjectMessage) )
            {
                try 
                {
                    MessageDetails messageDetails = getMessageDetails(message);
                    if(messageDetails != null)
                    {
                        submitRequest(serviceName, portType, messageDetails);
                    }
                }
                catch(Exception e)
                {
                   e.printStackTrace();  
                }
            }    
            else
            {
                logger.log(1000, 
                         JMSBPELServicePort.class.getName() + 
                         " Unsupported jms message");
            }
        }
    }
    
    /**
     * Carries one decoded message from getMessageDetails to submitRequest. It holds the JMS
     * message for its correlation ID and reply destination, the decoded object, the matched
     * operation name and the parts keyed by input part name.
     */
    private class MessageDetails
    {
        Message message;
        Object messageObject;
        String operationName;
        IExternalMessageData externalData;
    }
}
