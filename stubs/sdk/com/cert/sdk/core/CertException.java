/* Stand-in for com.cert.sdk.core.CertException (a vendor certificate SDK, not served by any registry). */
package com.cert.sdk.core;

public class CertException extends Exception {
    public CertException(String message) {
        super(message);
    }

    public void printError() {
        printStackTrace();
    }
}
