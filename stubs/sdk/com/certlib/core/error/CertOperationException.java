/* Stand-in for com.certlib.core.error.CertOperationException (a vendor certificate SDK, not served by any
 * registry): a key or certificate operation failed. */
package com.certlib.core.error;

public class CertOperationException extends Exception {
    public CertOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
