/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, turning IV and key strings
 * into bytes by hashing them. The string helpers add UTF-8 conversion and Base64, so text
 * encrypted by encryptStrAndToBase64 comes back from decryptStrAndFromBase64 when it is called
 * with the same arguments. No exception is caught here, and every cipher or digest failure reaches
 * the caller.
 */
package com.brilalor.android.app.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    /**
     * String bytes use the platform default charset, so non-ASCII IV or key strings hash the same
     * on both ends only if both share that charset.
     */
    public static byte[] encrypt(String ivString, String keyString, byte[] plainMessageBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        MessageDigest digester = MessageDigest.getInstance("MD5");
        digester.update(ivString.getBytes());
        // MD5 output is always 16 bytes, exactly the AES block size that a CBC IV must have.
        byte[] ivBytes = digester.digest();
        digester = MessageDigest.getInstance("SHA-256");
        digester.update(keyString.getBytes());
        // SHA-256 output is 32 bytes, so any key string, however long, gives an AES-256 key.
        byte[] keyBytes = digester.digest();

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // PKCS5 padding always adds 1 to 16 bytes, so a 10-byte message encrypts to 16 bytes and a
        // 16-byte message to 32.
        byte[] encrypted = cipher.doFinal(plainMessageBytes);

        return encrypted;
    }

    private static byte[] encrypt(byte[] ivBytes, byte[] keyBytes, byte[] plainMessageBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(plainMessageBytes);

        return encrypted;
    }

    /**
     * Uses the same hashing as encrypt. Input whose length is not a multiple of 16 fails in
     * doFinal with IllegalBlockSizeException, and a wrong key or IV usually fails there with
     * BadPaddingException.
     */
    public static byte[] decrypt(String ivString, String keyString, byte[] cipherMessageBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        MessageDigest digester = MessageDigest.getInstance("MD5");
        digester.update(ivString.getBytes());
        byte[] ivBytes = digester.digest();
        digester = MessageDigest.getInstance("SHA-256");
        digester.update(keyString.getBytes());
        byte[] keyBytes = digester.digest();

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] plaintext = cipher.doFinal(cipherMessageBytes);

        return plaintext;
    }

    private static byte[] decrypt(byte[] ivBytes, byte[] keyBytes, byte[] cipherMessageBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] plaintext = cipher.doFinal(cipherMessageBytes);

        return plaintext;
    }

    public static String encryptStrAndToBase64(String ivString, String keyString, String plainMessage) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cipherBytes = Encryptor.encrypt(keyString, keyString, plainMessage.getBytes("UTF-8"));

        // Base64.DEFAULT wraps the output every 76 characters and ends it with a newline, so the
        // string can contain line breaks.
        String base64 = new String(Base64.encode(cipherBytes, Base64.DEFAULT), "UTF-8");
        return base64;
    }

    public static String decryptStrAndFromBase64(String ivString, String keyString, String cipherMessageInBase64) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] sss = cipherMessageInBase64.getBytes("UTF-8");

        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is unchecked and not among the declared exceptions.
        byte[] aa = Base64.decode(sss, Base64.DEFAULT);

        sss = Encryptor.decrypt(keyString, keyString, aa);

        String pp = new String(sss, "UTF-8");

        return pp;
    }

}
