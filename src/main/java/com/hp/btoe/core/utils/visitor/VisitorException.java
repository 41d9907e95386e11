package com.hp.btoe.core.utils.visitor;

/**
 * Thrown when a visitor fails to visit a node.
 */
public class VisitorException extends RuntimeException {

    /**
     * @param message what failed
     */
    public VisitorException(String message) {
        super(message);
    }

    /**
     * @param cause the underlying failure
     */
    public VisitorException(Throwable cause) {
        // The message becomes the cause's toString(), as for any Throwable built from a cause
        // alone.
        super(cause);
    }

    /**
     * @param message what failed
     * @param cause the underlying failure
     */
    public VisitorException(String message, Throwable cause) {
        super(message, cause);
    }
}
