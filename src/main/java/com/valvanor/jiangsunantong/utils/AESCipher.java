/*
 * Symmetric AES helper in CBC mode with PKCS5 padding. The string methods turn text and key into
 * UTF-8 bytes, call the byte methods, and Base64-encode or decode the ciphertext. Both byte
 * methods go through doCipher, which differs only by mode. Each call builds its own Cipher, so
 * calls share no cipher state.
 */
package com.valvanor.jiangsunantong.utils;

import com.fenlario.common.utils.BASE64Decoder;
import com.fenlario.common.utils.BASE64Encoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding 加解密
public class AESCipher {
    /**
     * Used as the IV in both directions, so decryption succeeds only with this same constant; its
     * 16 ASCII characters give the 16 bytes that AES-CBC needs.
     */
    private static final String iv = "ccpay_iv_1234567";
    private static final String charset = "UTF-8";
    
    /**
     * 加密字符串，结果为Base64
     */
    public static String encryptToBase64(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
        // bytes long or init throws InvalidKeyException.
        byte[] keyBytes = key.getBytes(charset);
        byte[] data = content.getBytes(charset);
        byte[] enBytes = encryptBytes(data, keyBytes);
        
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(enBytes);
    }
    
    /**
     * 解密Base64字符串
     */
    public static String decryptFromBase64(String enContent, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] enBytes = decoder.decode(enContent.getBytes());
        byte[] keyBytes = key.getBytes(charset);
        byte[] deBytes = decryptBytes(enBytes, keyBytes);
        
        // Read as UTF-8 to mirror encryptToBase64, so a round trip returns the original text.
        return new String(deBytes, charset);
    }
    
    /**
     * 字节数据加密
     */
    public static byte[] encryptBytes(byte[] data, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return doCipher(data, key, Cipher.ENCRYPT_MODE);
    }
    
    /**
     * 字节数据解密
     */
    public static byte[] decryptBytes(byte[] enData, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return doCipher(enData, key, Cipher.DECRYPT_MODE);
    }
    
    private static byte[] doCipher(byte[] data, byte[] key, int enDeMode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        byte[] ivBytes = iv.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(enDeMode, secretKeySpec, ivParameterSpec);
        
        // With PKCS5 padding, encryption always adds 1 to 16 bytes: a 5-byte input gives 16 bytes
        // and a 16-byte input gives 32. A wrong key or damaged input usually fails here with
        // BadPaddingException.
        byte[] ret = cipher.doFinal(data);
        return ret;
    }
}
