/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.drarenor.app.container.exceptions;

public class DWRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DWRuntimeException(String message) {
        super(message);
    }
}
