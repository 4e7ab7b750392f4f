/*
 * Keeps written items in memory and pushes each one, in write order, to every listener from a
 * single daemon thread that the first addListener call starts. Writers, put, the dispatcher and
 * close share the item buffer and a volatile status. After close, further writes, new writers and
 * new listeners fail.
 */
package com.lorvemex.core.queues;

import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue held in memory whose items are delivered, in order, to every listener of its reader by a
 * thread of the queue's own. Items written before the first listener wait for it.
 */
public class InMemoryMultiReaderQueue implements IQueue, IQueueReader {

    private static final Logger logger = Logger.getLogger(InMemoryMultiReaderQueue.class);

    private final String queueName;
    /**
     * Each entry is {data, writerID}, and dispatch casts element 1 back to String; entries wait
     * here until a listener exists.
     */
    private final BlockingQueue<Object[]> items = new LinkedBlockingQueue<Object[]>();
    /**
     * Copy-on-write lets the dispatcher iterate while addListener appends from another thread.
     */
    private final List<IQueueReaderListener> listeners = new CopyOnWriteArrayList<IQueueReaderListener>();
    /**
     * Volatile because the dispatcher reads it in its loop test while close writes it from another
     * thread.
     */
    private volatile Status status = Status.OPEN;
    private Thread dispatcher;

    /**
     * Creates an open queue of that name.
     */
    public InMemoryMultiReaderQueue(String queueName) {
        this.queueName = queueName;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }

    @Override
    public IQueueReader getReader() throws QueueException {
        checkOpen();
        return this;
    }

    @Override
    public IQueueWriter createWriter() throws QueueException {
        checkOpen();
        // A fresh UUID per writer travels with every item it writes, so listeners can tell the
        // writers apart.
        final String id = UUID.randomUUID().toString();
        return new IQueueWriter() {
            public String getQueueName() {
                return queueName;
            }

            public String getQueueID() {
                return id;
            }

            public void write(Object data) throws QueueException {
                put(data, id);
            }
        };
    }

    /**
     * Puts one item written by the identified writer.
     */
    void put(Object data, String writerID) throws QueueException {
        checkOpen();
        items.add(new Object[] { data, writerID });
    }

    @Override
    public synchronized void addListener(IQueueReaderListener listener) throws QueueException {
        checkOpen();
        listeners.add(listener);
        listener.queueStatus(status);
        // The synchronized method and this null check keep later listeners from starting a second
        // dispatcher.
        if (dispatcher == null) {
            dispatcher = new Thread(this::dispatch, "MJQ-" + queueName);
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    @Override
    public synchronized void close() {
        status = Status.CLOSED;
        if (dispatcher != null) {
            // The interrupt wakes a dispatcher blocked in take, and a busy one sees CLOSED at its
            // next loop test.
            dispatcher.interrupt();
        }
        for (IQueueReaderListener listener : listeners) {
            try {
                listener.queueStatus(Status.CLOSED);
            } catch (QueueException e) {
                logger.log(900, "Queue " + queueName + ": listener refused the close: " + e.getMessage());
            }
        }
    }

    private void dispatch() {
        while (status == Status.OPEN) {
            Object[] item;
            try {
                item = items.take();
            } catch (InterruptedException e) {
                return;
            }
            // A failing listener is logged and skipped, so the others still get the item.
            for (IQueueReaderListener listener : listeners) {
                try {
                    listener.queueData(item[0], (String) item[1]);
                } catch (Exception e) {
                    logger.log(1000, "Queue " + queueName + ": listener failed on an item: " + e.getMessage(), e);
                }
            }
        }
    }

    private void checkOpen() throws QueueException {
        if (status != Status.OPEN) {
            throw new QueueException("Queue " + queueName + " is closed");
        }
    }
}
