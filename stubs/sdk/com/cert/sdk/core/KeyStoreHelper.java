/* Stand-in for com.cert.sdk.core.KeyStoreHelper (a vendor certificate SDK, not served by any registry), done with
 * the JDK: an RSA key pair kept for the running app, a PKCS#10 request for it (Base64 DER), SHA256withRSA
 * signatures, and the import of the issued X.509 certificate. */
package com.cert.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.certlib.core.error.CertOperationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    private static final byte[] SHA256_WITH_RSA = { 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00 };
    private static String provider;
    private static KeyPair keyPair;
    private static X509Certificate certificate;

    public KeyStoreHelper(Context context, Activity activity) {
    }

    public static void init(String providerName) throws CertException {
        if (providerName == null || providerName.length() == 0)
            throw new CertException("no provider");
        provider = providerName;
    }

    public void generateKeyPair() throws CertOperationException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new CertOperationException("generateKeyPair", e);
        }
    }

    public String createP10(String subjectDn) throws CertOperationException {
        try {
            byte[] info = der(0x30, concat(new byte[] { 0x02, 0x01, 0x00 },
                    new X500Principal(subjectDn).getEncoded(), keyPair.getPublic().getEncoded(),
                    new byte[] { (byte) 0xa0, 0x00 }));
            byte[] signature = sign(info);
            byte[] request = der(0x30, concat(info, SHA256_WITH_RSA, der(0x03, concat(new byte[] { 0 }, signature))));
            return Base64.encodeToString(request, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CertOperationException("createP10", e);
        }
    }

    public String encrypt(byte[] data) throws CertException {
        if (keyPair == null)
            throw new CertException("no key pair");
        try {
            return Base64.encodeToString(sign(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CertException(e.getMessage());
        }
    }

    public void importCertificate(String base64Der) throws CertOperationException {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(base64Der, Base64.DEFAULT)));
            if (keyPair != null && !certificate.getPublicKey().equals(keyPair.getPublic()))
                throw new IllegalArgumentException("certificate does not match the key pair");
        } catch (Exception e) {
            throw new CertOperationException("importCertificate", e);
        }
    }

    private static byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--)
                out.write(length >> (8 * i));
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
