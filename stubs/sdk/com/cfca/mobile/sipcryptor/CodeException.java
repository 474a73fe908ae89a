/* Stand-in for com.cfca.mobile.sipcryptor.CodeException (a vendor secure-input SDK, not served by any registry). */
package com.cfca.mobile.sipcryptor;

public class CodeException extends Exception {
    public CodeException(String message) {
        super(message);
    }
}
