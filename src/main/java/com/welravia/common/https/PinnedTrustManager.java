/*
 * Accepts a TLS server only when its leaf certificate's RSA public key passes a check done in
 * native code. checkServerTrusted first rejects a null or empty chain and any authType other than
 * ECDHE_RSA. It then hex-encodes the key, passes it through ChecksumUtils with a native key plus
 * the app signature hash, and asks JniUtil to compare the result. TlsSocketFactory installs this
 * as its only trust manager.
 */
package com.welravia.common.https;

import com.welravia.common.util.AppUtils;
import com.welravia.common.util.ChecksumUtils;
import com.welravia.common.util.JniUtil;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate is empty");
        }

        if (!(null != authType && authType.equalsIgnoreCase("ECDHE_RSA"))) {
            throw new CertificateException(
                    "checkServerTrusted: AuthType is not RSA");
        }

        // Hack ahead: BigInteger and toString(). We know a DER encoded Public
        // Key begins with 0×30 (ASN.1 SEQUENCE and CONSTRUCTED), so there is
        // no leading 0×00 to drop.
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        // Signum 1 treats the DER bytes as an unsigned magnitude, so the hex string is the key
        // encoding written in base 16.
        String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded())
                .toString(16);

        // Pin it!
        try {
            JniUtil killme = new JniUtil();
            // The second argument to ChecksumUtils.encode is the native SEMI_IV key followed by
            // the app signature SHA-1, so the checked value depends on both.
            String iv = new JniUtil().getKey("SEMI_IV");
            iv = iv + AppUtils.getSignatureSha1();
            String targer = ChecksumUtils.encode(encoded, iv);
            if (!killme.checkServerKey(targer)) {
                throw new CertificateException(
                        "checkServerTrusted: Expected public key");
            }
        } catch (Exception e) {
            // Every failure in the pin step ends here, including the mismatch thrown just above,
            // and is rethrown with the generic Exception message, so callers see one message for
            // both cases.
            e.printStackTrace();
            throw new CertificateException(
                    "checkServerTrusted: Expected public key Exception");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
