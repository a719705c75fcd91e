/*
 * Unchecked exception for data access failures; the two-argument form keeps the original cause, as
 * DbTableColService uses it.
 */
package ixrano.platform6.core.exception;

public class DaoException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
