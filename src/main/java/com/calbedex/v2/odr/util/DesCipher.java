/*
 * Wraps a pair of DES ciphers built from one string key and converts between bytes and lowercase
 * hex text. The constructor derives an 8-byte key and sets up the encrypt and decrypt ciphers.
 * encryptString encrypts a string's bytes and hex-encodes the result, and decryptHex reverses
 * that. The cipher methods swallow failures and return null instead of throwing.
 */
package com.calbedex.v2.odr.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    protected static String defaultKey = "YOUR_KEY";

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * A null key falls back to defaultKey. Any exception during setup is swallowed and leaves the
     * cipher fields null, after which encrypt and decrypt return null.
     */
    public DesCipher(String myKey) {
        if (myKey == null)
            myKey = defaultKey;
        try {
            Key key = createKey(myKey.getBytes());
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {

        }
    }

    public static String bytesToHex(byte[] b) {
        if (b == null)
            return null;
        int len = b.length;
        StringBuilder sb = new StringBuilder(len << 1);
        for (int i = 0; i < len; i++) {
            // Masking with 0x0f undoes the sign extension of >>; byte -1 (0xff) gives 15 and 15,
            // written as "ff".
            sb.append(hexDigits[(b[i] >> 4) & 0x0f]).append(
                    hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null)
            return null;
        int len = hex.length();
        // Expects an even number of hex digits: an odd length throws at charAt(i + 1), and a
        // non-hex pair throws NumberFormatException. "ff" parses to 255, which the cast stores as
        // -1.
        byte[] b = new byte[len >> 1];
        for (int i = 0, j = 0; i < len; i = i + 2, j++) {
            char ch = hex.charAt(i);
            char cl = hex.charAt(i + 1);
            String s = new String(new char[]{ch, cl});
            b[j] = (byte) Integer.parseInt(s, 16);
        }
        return b;
    }

    public DesCipher() {
        this(defaultKey);
    }

    public byte[] encrypt(byte[] src) {
        byte[] encryptedData = null;
        try {
            encryptedData = encryptCipher.doFinal(src);
        } catch (Exception e) {

        }
        return encryptedData;
    }

    /**
     * Takes the string's bytes in the platform default charset; a failed encryption yields null
     * because bytesToHex passes null through.
     */
    public String encryptString(String src) {
        String encryptedString = null;
        if (src == null)
            return encryptedString;
        encryptedString = bytesToHex(encrypt(src.getBytes()));
        return encryptedString;
    }

    public byte[] decrypt(byte[] encryptedData) {
        byte[] decryptedData = null;
        try {
            decryptedData = decryptCipher.doFinal(encryptedData);
        } catch (Exception e) {

        }
        return decryptedData;
    }

    public String decryptHex(String encryptedHexData) {
        String decryptedString = null;
        byte[] encryptedData = hexToBytes(encryptedHexData);
        if (encryptedData == null)
            return null;
        byte[] decryptedData = decrypt(encryptedData);
        if (decryptedData == null)
            return null;
        // Decodes with the platform default charset, the same one encryptString uses on that
        // device.
        decryptedString = new String(decryptedData);
        return decryptedString;
    }

    /**
     * Copies at most the first 8 key bytes and leaves any remaining positions zero; a 10-byte key
     * uses bytes 0 to 7, and a 5-byte key ends with three zero bytes.
     */
    private Key createKey(byte[] keyBytes) {
        byte[] DESKey = new byte[8];
        for (int i = 0; i < keyBytes.length; i++) {
            if (i < DESKey.length) {
                DESKey[i] = keyBytes[i];
            } else {
                break;
            }
        }
        return new SecretKeySpec(DESKey, "DES");
    }

}
