/*
 * encrypt and decrypt share one layout: 16 IV bytes, then AES-CBC cipher text, Base64-encoded
 * without line breaks. Both get their Cipher from cipher(), so the same key string always yields
 * the same 32-byte key. decrypt reports malformed Base64 and too-short input as
 * GeneralSecurityException, so callers catch a single exception type.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of short values for shared preferences. The AES key is the SHA-256 of the key
 * string, so any string, even "", works as a key. The result is Base64 of a random IV followed by
 * the cipher text.
 */
public class MCrypt {
    /**
     * One AES block; CBC needs an IV of exactly this size.
     */
    private static final int IV_LENGTH = 16;

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call means the same text encrypted twice gives different
        // output.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf pads with zeros to the full length, which keeps the IV in front and leaves room
        // that arraycopy fills with cipher text. For example, a 5-byte text pads to one 16-byte
        // block, giving 32 bytes and 44 Base64 characters.
        byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not encrypted data", e);
        }
        // PKCS5 output is at least one block, so 16 bytes or fewer cannot hold both the IV and
        // data. A wrong key usually fails later in doFinal with a padding error, which is also a
        // GeneralSecurityException.
        if (bytes.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Not encrypted data");
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(bytes, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, an AES-256 key, whatever the string's length.
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
