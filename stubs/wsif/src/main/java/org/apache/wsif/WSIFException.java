// Small replacement of the WSIF library, written for this project: only the members its code calls.
package org.apache.wsif;

/**
 * Failure while building or executing a WSIF service, port or operation.
 */
public class WSIFException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public WSIFException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a message and its cause.
     */
    public WSIFException(String message, Throwable cause) {
        super(message, cause);
    }
}
