package com.ixbelia.netUtils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher MyPreferences stores every value with: AES-256/CBC with PKCS#5 padding, the key
 * the SHA-256 of the password, a zero IV, the result in Base64.
 */
public class AESCrypt {

    private static final byte[] IV = new byte[16];

    private static Cipher cipher(int mode, String password) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String password, String message) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password).doFinal(message.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String base64Text) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(base64Text, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }
}
