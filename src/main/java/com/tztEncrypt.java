/*
 * Static facade over a native library named encrypt, loaded when the class initialises. Each
 * public method lazily creates one shared instance and passes the input array, its full length and
 * a fixed mode number to one of four native routines, returning their result. decrypt returns null
 * for inputs shorter than 10 bytes without calling native code. ajaxEncrypt and ajaxEncryptDefault
 * make the same call with mode 2.
 */
package com;

public class tztEncrypt {

    private native byte[] enEncrypt13(byte[] orgData,int inDataLen,int iMod);
    private native byte[] deEncrypt13(byte[] orgData,int iDataLen,int iMod);
    private native byte[] ajaxEncrypt13(byte[] orgCode,int iDataLen,int iMod);
    private native byte[] webdataEncrypt13(byte[] orgData,int inDataLen,int iMod);
    private static tztEncrypt instance = null;
    private static final byte[] KEY_HEX = "YOUR_KEY_HERE".getBytes();
    private static final byte[] KEY_DATE = "YOUR_KEY_HERE".getBytes();
    private static final int BUFFER_SIZE = 256;

    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
        // class fails to initialise.
        System.loadLibrary("encrypt");
    }

    /**
     * A null input throws NullPointerException when its length is read, before any native call.
     */
    public static byte[] encrypt(byte[] orgData) {
        if (instance == null) {
            instance = new tztEncrypt();
        }
        return instance.enEncrypt13(orgData, orgData.length,130);
    }

    public static byte[] decrypt(byte[] enData) {
        if (instance == null) {
            instance = new tztEncrypt();
        }

        // Inputs of 0 to 9 bytes are rejected with null rather than passed to the native decoder.
        if ( enData.length < 10)
        {
            return null;
        }

        return instance.deEncrypt13(enData, enData.length,131);
    }

    public static byte[] ajaxEncrypt(byte[] orgcode) {
        if (instance == null) {
            instance = new tztEncrypt();
        }
        return instance.ajaxEncrypt13(orgcode, orgcode.length,2);
    }

    public static byte[] ajaxEncryptDefault(byte[] orgcode) {
        if (instance == null) {
            instance = new tztEncrypt();
        }
        return instance.ajaxEncrypt13(orgcode, orgcode.length,2);
    }

    public static byte[] webdataEncrypt(byte[] enData) {
        if (instance == null) {
            instance = new tztEncrypt();
        }
        return instance.webdataEncrypt13(enData, enData.length,2);
    }


    public static byte[] ajaxEncryptMode1(byte[] orgcode) {
        if (instance == null) {
            instance = new tztEncrypt();
        }
        return instance.ajaxEncrypt13(orgcode, orgcode.length,1);
    }

    public static void placeholder(String customModified, int iMod){
    }
}
