/*
 * Builds a request/response queue over an in-memory multi-reader queue, registers it with the
 * queue manager and attaches a listener to its reader. Each object the listener receives is
 * matched against the configured WSDL port type's operations to find an operation name and wrap
 * the object as a message part. It is then handed to the BPEL request receiver. For in-out
 * operations, a callback wraps the response writer tied to the sender's writer ID, so the reply
 * goes back through the queue. startMJQListener must run before anything is received, and every
 * exception raised while handling a message is logged rather than thrown.
 */
package com.lorvemex.bpel.rt.service;

import com.lorvemex.bpel.rt.context.ContextCache;
import com.lorvemex.bpel.rt.context.IBpelExecutorContext;
import com.lorvemex.bpel.rt.context.IProcessContext;
import com.lorvemex.bpel.rt.messaging.BPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELInboundMessageContext;
import com.lorvemex.bpel.rt.messaging.IBPELMessageContext;
import com.lorvemex.bpel.rt.messaging.RequestReceiver;
import com.lorvemex.bpel.rt.messaging.callback.BPELConnectedMJQCallbackHandler;
import com.lorvemex.bpel.rt.messaging.callback.IBPELCallbackHandler;
import com.lorvemex.bpel.rt.messaging.data.IExternalMessageData;
import com.lorvemex.bpel.rt.messaging.data.JaxbPartsCollection;
import com.lorvemex.core.managers.ManagerException;
import com.lorvemex.core.queues.IQueue;
import com.lorvemex.core.queues.IQueueReader;
import com.lorvemex.core.queues.IQueueReaderListener;
import com.lorvemex.core.queues.IQueueWriter;
import com.lorvemex.core.queues.IRequestResponseQueueReader;
import com.lorvemex.core.queues.InMemoryMultiReaderQueue;
import com.lorvemex.core.queues.QueueException;
import com.lorvemex.core.queues.RequestResponseQueue;
import com.lorvemex.core.queues.managers.IQueueManager;
import com.lorvemex.core.queues.managers.QueueManager;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.wsif.ProviderUtils;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * Service port that reads requests from an in-memory request/response queue
 * and submits them as BPEL requests.
 *
 */
public class MJQBPELServicePort {
    
    /**
     * Shared by all instances; every failed or dropped message is reported here instead of being
     * thrown.
     */
    private static Logger logger = Logger.getLogger(MJQBPELServicePort.class.getName());
 
    /**
     * serviceName and portType are used both for the WSDL port type lookup and on every request
     * submitted by the listener.
     */
    private QName serviceName;
    private QName portType;
    /**
     * Process name and version select the process context whose WSDL cache getMessageDetails
     * searches for operations.
     */
    private String processName;
    private String processVersion;
   
    /**
     * Names both the queue created in startMJQListener and the reader fetched back from the
     * manager, so one value links the two.
     */
    private String queueName;

    /**
     * Result of getMessageDetails; operationName stays null and externalData empty when no
     * operation matched the message.
     */
    private class MessageDetails {
        Object messageObject;
        String operationName;
        IExternalMessageData externalData;
    }
    
    
    /**
     * @param host 
     * @param queueName
     * @param serviceName
     * @param portType
     * @param processName
     * @param processVersion
     */
    public MJQBPELServicePort(String host, String queueName, QName serviceName, QName portType, String processName, String processVersion){
        
        // Only stores configuration; no queue or listener exists until startMJQListener is called.
        this.queueName = queueName; 
        this.serviceName =serviceName;
        this.portType = portType;
        this.processName = processName;
        this.processVersion = processVersion;
    }
        
    /**
     * Create the request/response queue and register a listener on its reader.
     * @throws ManagerException 
     * @throws QueueException 
     */
    public void startMJQListener() throws ManagerException, QueueException {

        // The request/response wrapper is what later lets the listener obtain a response writer
        // for each sender's writer ID.
        RequestResponseQueue reqRespQueue = new RequestResponseQueue(new InMemoryMultiReaderQueue(queueName));        
        
        IQueueManager qManager = QueueManager.getInstance();
        qManager.addQueue(reqRespQueue);
        
        // The reader is fetched by name after registration, so the listener is attached to the
        // manager's reader for this queue.
        IQueueReader qReader = qManager.getQueueReader(queueName); 
        // Only a request/response reader offers getResponseWriter; any other reader type gets no
        // listener, so its messages are never submitted.
        if (qReader instanceof IRequestResponseQueueReader) {
            ((IRequestResponseQueueReader)qReader).addListener(new RequestListener((IRequestResponseQueueReader)qReader));
        } else {
        	System.out.print("Queue is not a request/response type:" + qReader);
        }      
        
    }
    
    /**
     * Submit a new request for serviceName, port type, and operation with the request
     * data in rawInboundData.
     * @param serviceName Service name
     * @param portType Port type
     * @param messageDetails Receiver operation and request data
     * @param responseWriter writer for the response message
     * @throws Exception 
     */    
    protected void submitRequest(QName serviceName, QName portType, MessageDetails messageDetails, IQueueWriter responseWriter) throws Exception {
    	
    	// The process is resolved from the service name and the current version context here,
    	// while getMessageDetails uses the configured name and version; either missing throws, and
    	// queueData logs it.
    	IBpelExecutorContext execContext = ContextCache.getInstance().getExecutorContext();    
    
        String processName =execContext.getProcessName(serviceName);
        if (processName == null)
            throw new Exception("Process not found for service : " + serviceName);
        
        IProcessContext processContext = execContext.getCurrentVersionProcessContext(processName);
        if (processContext == null)
            throw new Exception("Process context not found for name :" + processName + " , service " + serviceName);        
    	
    	IBPELCallbackHandler rspCallback = null;
        // Only in-out operations get a callback; for one-way operations rspCallback stays null and
        // no reply is written to responseWriter.
        boolean isInOutRequest = RequestReceiver.isInOutRequest(serviceName, portType, messageDetails.operationName);
        
        if (isInOutRequest) {       
            rspCallback = new BPELConnectedMJQCallbackHandler(responseWriter);
        }

        submitRequest(serviceName, portType, messageDetails.operationName, messageDetails.externalData,rspCallback);
   	
    }
    
	/**
	 * Builds the inbound message context from service, port type and operation, attaches the
	 * wrapped parts and passes it to the shared request receiver.
	 */
	protected void submitRequest(QName serviceName, QName portType, String operation, IExternalMessageData rawInboundData ,
            IBPELCallbackHandler rspCallback) throws Exception {
        IBPELInboundMessageContext bpelMsgContext = new BPELInboundMessageContext(serviceName, 
                                                                           portType,
                                                                           operation);
        
        bpelMsgContext.setRawInboundData(rawInboundData);
        
        // The callback property is set only for in-out requests; its absence is what marks a
        // request as having no queue reply.
        if (rspCallback != null){
            bpelMsgContext.setProperty(IBPELMessageContext.BPELMessageContextProperty.COMMON_BPEL_CALLBACK_HANDLER, rspCallback);
        }

        RequestReceiver.getInstance().accept(bpelMsgContext); 
    } 
	    
    
    /**
     * Return the message details including data object, operation name and external data
     * @param messageObject Data object
     * @return the message details, or null if the process context or message object is missing
     * @throws Exception
     */
    private MessageDetails getMessageDetails(Object messageObject) throws Exception {
        // Stays null unless an unwrappable operation whose name equals the message element's local
        // name is found.
        String operName = null;
        
        JaxbPartsCollection externalData;
       
        externalData = new JaxbPartsCollection();

        // A missing process context is logged and null returned, and queueData then drops the
        // message without submitting anything.
        IProcessContext processContext = ContextCache.getInstance().getProcessContext(this.processName, this.processVersion); 
        if (processContext == null) { 
            logger.log(1000, MJQBPELServicePort.class.getSimpleName() + ".getMessageDetails: process context not found for process "+processName);
            return null;
        }
        
        PortType portType;

        if (messageObject == null){
            logger.log(1000, MJQBPELServicePort.class.getSimpleName() + ".getMessageDetails: failed to extract message object "+processName);
            return null;            
        }
        
        // The element name comes from a JAXBElement's name, or else from the class's
        // @XmlRootElement namespace and name; with neither, msgQName stays null and no operation
        // can match.
        QName msgQName = null;
        if (messageObject instanceof JAXBElement<?>)
            msgQName = ((JAXBElement<?>) messageObject).getName();
        else {
            XmlRootElement annotation = 
                (XmlRootElement) messageObject.getClass().getAnnotation(XmlRootElement.class);

            if (annotation != null){
                msgQName = new QName(annotation.namespace(), 
                                     annotation.name());
            }
        }
        
        // Every returned port type is scanned, and only the element's local part is compared, so a
        // class annotated with name "placeOrder" matches an operation "placeOrder" in any
        // namespace.
        List<PortType> portTypes = processContext.getWSDLCache().getPortType(serviceName, this.portType); 
        
        for (Iterator<PortType> it = portTypes.iterator(); it.hasNext();) {            
            portType = it.next();
            List<?> operations = (List<?>)portType.getOperations();
            for (Iterator<?> it2 = operations.iterator(); it2.hasNext();) {
                Operation operation = (Operation)it2.next();
                boolean isUnwrap = ProviderUtils.isUnwrapable(operation);
                if (isUnwrap && msgQName != null && operation.getName().equals(msgQName.getLocalPart())) {
                    operName = operation.getName();
                    // The object is stored under the first part name of the operation's input
                    // message; a later match overwrites operName and adds its own part.
                    String partName = (String)operation.getInput().getMessage().getParts().keySet().iterator().next();
                    externalData.setPart(partName, messageObject);
                }                                       
            }

        }     
        
        // Details are returned even when nothing matched, in which case the request is submitted
        // with a null operation name.
        MessageDetails messageDetails = new MessageDetails();
        messageDetails.messageObject = messageObject;
        messageDetails.operationName = operName;
        messageDetails.externalData = externalData;
        
        return messageDetails;
    }

    /**
     * Bridges queue reader callbacks to submitRequest, keeping the reader so each message's
     * response writer can be looked up.
     */
    private class RequestListener implements IQueueReaderListener {
        
        IRequestResponseQueueReader reader;
        
        protected RequestListener(IRequestResponseQueueReader reader){
            this.reader = reader;
        }
        
        public void queueData(Object object, String requestWriterID) throws QueueException{
            try {
                // The response writer is fetched before parsing because requestWriterID identifies
                // which sender the reply must reach.
                IQueueWriter responseWriter = reader.getResponseWriter(requestWriterID);
                MessageDetails messageDetails = getMessageDetails(object);
                if (messageDetails == null)
                    return;
                submitRequest(serviceName, portType, messageDetails, responseWriter);
                
            } catch (Exception e){
                // Every exception is caught and only its message logged, so nothing from message
                // handling propagates back to the queue reader.
                logger.log(1000, e.getMessage());
            }

        }
        
        /**
         * Queue status changes are ignored.
         */
        public void queueStatus(IQueue.Status status) throws QueueException{
           
        }
        
    }
    
}
