/*
 * Stand-in for the product's com.hp.btoe.security.crypto module, which no registry serves:
 * only the members that btoe-core-utils calls. It really encrypts, with AES-GCM under a key
 * derived from a fixed pass phrase, and refuses text that it did not produce.
 */
package com.hp.btoe.security.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts text, giving Base64 text.
 */
public class ActiveCrypto {

    private static final ActiveCrypto DEFAULT = new ActiveCrypto("btoe-core-utils stand-in key");
    private static final int IV_LENGTH = 12;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private ActiveCrypto(String passPhrase) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the default instance
     */
    public static ActiveCrypto getDefault() {
        return DEFAULT;
    }

    /**
     * @param plainText the text to encrypt
     * @return the encrypted text, Base64
     * @throws Exception when encryption fails
     */
    public String encrypt(String plainText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }

    /**
     * @param encryptedText text that {@link #encrypt(String)} produced
     * @return the plain text
     * @throws Exception when the text was not produced by this class
     */
    public String decrypt(String encryptedText) throws Exception {
        byte[] data = Base64.getDecoder().decode(encryptedText);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
