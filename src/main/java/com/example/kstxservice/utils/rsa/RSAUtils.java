package com.example.kstxservice.utils.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding, keys and cipher text in Base64 (no line breaks). Text longer than one
 * block is cut into blocks and the cipher blocks are joined.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // X.509 public key of the project's pair; the backend holds the private half.
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAysBPqryaCjtaFkBfezWcTdWrCYX1XMLVLY5yF932gJ5P/S7PsDj6GUIL5ZUZwZc6ipQWtD6PM8mU/Pnzsalvs60MkHTDXAFHvXHgKQtepD7Km9wedsedEDI2isx3mgloHKHKLmXkTw246ob0mJsZDkAVenMjqURQvisCeGex0231+nyN8RHc80JzGl83Ubyh3QVFPfLkJuQeJaZw57os+iK6KINsVCxBzFx8a6ylnki9R7kIFb3SpBAnzxhhG3hF8imYpcSMkA7CtZCYE5BhrR2fSj4Eb+MpN0tVf0aK4VsSwi2AUEsUwvWPOVDU59gsLtpP6gSJuxErLWdk/HByjQIDAQAB";

    /**
     * Encrypts text with the app's public key. Null is encrypted as "", and a failure gives "".
     */
    public static String createRSAContent(String content) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] data = (content == null ? "" : content).getBytes("UTF-8");
            return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, key, data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decrypts Base64 cipher text with a PKCS#8 private key in Base64, as the server hands it out.
     * Returns "" when the key or text does not fit.
     */
    public static String getContentByPriKey(String content, String priKey) {
        try {
            byte[] keyBytes = Base64.decode(priKey, Base64.NO_WRAP);
            Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            byte[] data = Base64.decode(content, Base64.NO_WRAP);
            return new String(doFinal(Cipher.DECRYPT_MODE, key, data), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int modulusBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        int block = mode == Cipher.ENCRYPT_MODE ? modulusBytes - 11 : modulusBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        do {
            int len = Math.min(block, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
            offset += len;
        } while (offset < data.length);
        return out.toByteArray();
    }
}
