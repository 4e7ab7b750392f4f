// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

/**
 * One operation of a bound port, ready to execute with WSIF messages.
 */
public interface WSIFOperation {

    /**
     * Creates an empty input message for this operation.
     */
    default WSIFMessage createInputMessage() {
        return new WSIFMessage();
    }

    /**
     * Sends the input and waits for the answer: fills the output and returns true, or fills the
     * fault with a fault the WSDL declares and returns false. Other failures throw.
     */
    boolean executeRequestResponseOperation(WSIFMessage input, WSIFMessage output, WSIFMessage fault)
            throws WSIFException;

    /**
     * Sends the input without waiting for an answer.
     */
    void executeInputOnlyOperation(WSIFMessage input) throws WSIFException;

    /**
     * Sends the input of a request-response operation without waiting; the answer goes to the
     * reply address the binding carries. Bindings without reply addressing refuse it.
     */
    default void executeRequestResponseAsync(WSIFMessage input) throws WSIFException {
        throw new WSIFException("Asynchronous request-response is not supported by " + getClass().getName());
    }
}
