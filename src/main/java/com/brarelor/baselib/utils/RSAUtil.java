/*
 * Encrypts and decrypts text with RSA using PKCS#1 v1.5 padding, with Base64 keys and Base64
 * ciphertext. One RSA operation holds only a limited number of bytes. So encrypt cuts the UTF-8
 * text into 100-byte chunks and joins the encrypted blocks, and decrypt cuts the ciphertext into
 * KEY_SIZE/8-byte blocks. The two sides line up only with a 1024-bit key, where each ciphertext
 * block is 128 bytes.
 */
package com.brarelor.baselib.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * KEY SIZE
     */
    private static final int KEY_SIZE = 1024;

    /**
     * @param data      data to encrypted
     * @param publicKey public key
     * @return crypto
     * @throws Exception throws exception
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        //Base64 decode of public key
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        // publicKey must be a Base64 X.509 SubjectPublicKeyInfo encoding.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);


        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] bytes = data.getBytes("utf8");
            // 100 bytes stays under the 117-byte limit of PKCS#1 padding with a 1024-bit key. Each
            // chunk becomes one 128-byte block. For example, 250 bytes of text split into 100, 100
            // and 50 and give 384 bytes before Base64.
            int bufferSize = 100;
            int lastRead = 0;

            while (lastRead < bytes.length) {
                // The final chunk holds only the remaining bytes.
                if (lastRead + bufferSize > bytes.length) {
                    byte[] tmp = new byte[bytes.length - lastRead];
                    System.arraycopy(bytes, lastRead, tmp, 0, bytes.length - lastRead);
                    // doFinal resets the cipher to its initialized state, so the same Cipher
                    // encrypts the next chunk.
                    byte[] encrypt = cipher.doFinal(tmp);
                    baos.write(encrypt);
                } else {
                    byte[] tmp = new byte[bufferSize];
                    System.arraycopy(bytes, lastRead, tmp, 0, bufferSize);
                    byte[] encrypt = cipher.doFinal(tmp);
                    baos.write(encrypt);
                }
                lastRead += bufferSize;

            }
            byte[] result = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output.
            return Base64.encodeToString(result, Base64.DEFAULT);
        }
    }


    /**
     * @param cryptograph cryptogragh
     * @param privateKey  private key
     * @return plain text
     * @throws Exception throws exception
     */
    public static String decrypt(String cryptograph, String privateKey) throws Exception {
        byte[] cryptographBytes = Base64.decode(cryptograph, Base64.DEFAULT);

        //get private key object
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);

        // privateKey must be a Base64 PKCS#8 encoding.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // 1024 / 8 = 128 bytes, the size of one ciphertext block for a 1024-bit key. So 384 bytes
        // decrypt as three blocks.
        int bufferSize = KEY_SIZE / 8;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lastRead = 0;

        while (lastRead < cryptographBytes.length) {
            if (lastRead + bufferSize > cryptographBytes.length) {
                byte[] tmp = new byte[cryptographBytes.length - lastRead];
                System.arraycopy(cryptographBytes, lastRead, tmp, 0, cryptographBytes.length - lastRead);
                byte[] result = cipher.doFinal(tmp);
                // The blocks' bytes are joined and decoded as UTF-8 once at the end, so a
                // multi-byte character split across the 100-byte chunks comes out whole.
                baos.write(result);
            } else {
                byte[] tmp = new byte[bufferSize];
                System.arraycopy(cryptographBytes, lastRead, tmp, 0, bufferSize);
                // Each full block decrypts back to one plaintext chunk of up to 100 bytes.
                byte[] result = cipher.doFinal(tmp);
                baos.write(result);
            }
            lastRead += bufferSize;
        }

        return baos.toString("utf8");
    }

}
