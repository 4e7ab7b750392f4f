package com.lorvemex.core.queues;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A request queue with answers: each requester writes through a {@link RequestWriter}, whose
 * identifier travels with its requests; the reader's response writer for that identifier hands
 * answers back to that requester.
 */
public class RequestResponseQueue implements IQueue {

    private final IQueue requestQueue;
    private final Map<String, BlockingQueue<Object>> responses = new ConcurrentHashMap<String, BlockingQueue<Object>>();

    /**
     * Wraps the queue that carries the requests.
     */
    public RequestResponseQueue(IQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public String getQueueName() {
        return requestQueue.getQueueName();
    }

    @Override
    public IRequestResponseQueueReader getReader() throws QueueException {
        final IQueueReader reader = requestQueue.getReader();
        return new IRequestResponseQueueReader() {
            public void addListener(IQueueReaderListener listener) throws QueueException {
                reader.addListener(listener);
            }

            public IQueueWriter getResponseWriter(String requestWriterID) throws QueueException {
                return responseWriter(requestWriterID);
            }
        };
    }

    /**
     * Creates a requester's writer; close it when its answers are read.
     */
    @Override
    public RequestWriter createWriter() throws QueueException {
        return new RequestWriter(requestQueue.createWriter());
    }

    @Override
    public void close() {
        requestQueue.close();
    }

    private IQueueWriter responseWriter(final String requestWriterID) throws QueueException {
        if (requestWriterID == null || !responses.containsKey(requestWriterID)) {
            throw new QueueException("No requester " + requestWriterID + " waits on queue " + getQueueName());
        }
        return new IQueueWriter() {
            public String getQueueName() {
                return RequestResponseQueue.this.getQueueName();
            }

            public String getQueueID() {
                return requestWriterID;
            }

            public void write(Object data) throws QueueException {
                BlockingQueue<Object> box = responses.get(requestWriterID);
                if (box == null) {
                    throw new QueueException("Requester " + requestWriterID + " of queue " + getQueueName() + " has gone");
                }
                box.add(data);
            }
        };
    }

    /**
     * A requester's writer: writes requests and reads the answers sent back to it.
     */
    public class RequestWriter implements IQueueWriter {

        private final IQueueWriter writer;

        RequestWriter(IQueueWriter writer) {
            this.writer = writer;
            responses.put(writer.getQueueID(), new LinkedBlockingQueue<Object>());
        }

        @Override
        public String getQueueName() throws QueueException {
            return writer.getQueueName();
        }

        @Override
        public String getQueueID() {
            return writer.getQueueID();
        }

        @Override
        public void write(Object data) throws QueueException {
            writer.write(data);
        }

        /**
         * Waits for the next answer to this requester; null when none comes within the timeout.
         */
        public Object readResponse(long timeoutMillis) throws QueueException {
            BlockingQueue<Object> box = responses.get(getQueueID());
            if (box == null) {
                throw new QueueException("Requester " + getQueueID() + " is closed");
            }
            try {
                return box.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        /**
         * Stops receiving answers.
         */
        public void close() {
            responses.remove(getQueueID());
        }
    }
}
