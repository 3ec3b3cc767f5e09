/*
 * Parses an X.509 RSA public key from PEM or bare Base64 text and encrypts bytes with it using
 * PKCS#1 v1.5 padding. Failures while loading the key are thrown, while failures during encryption
 * are logged and return null.
 */
package com.gsd.talvetro.weplay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (RSA/ECB/PKCS1Padding)
 */
public class RsaUtil {

    /** PEM 文本或纯 Base64 的 X.509 公钥 */
    public static PublicKey loadPublicKey(String keyText) throws Exception {
        // Strips the -----BEGIN/END ...----- marker lines and all whitespace, leaving only the
        // Base64 body.
        String base64 = keyText.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** 失败时返回 null */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // doFinal encrypts a single block, so the input must fit the key size minus 11 bytes
            // of padding, which is 245 bytes for a 2048-bit key. Longer input fails and returns
            // null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e("RsaUtil", "encrypt failed", e);
            return null;
        }
    }
}
