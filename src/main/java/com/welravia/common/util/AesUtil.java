/*
 * Encrypts and decrypts byte arrays with AES through the standard Cipher API, turning the string
 * key into bytes with ByteUtils.toBytes. Both methods ask for plain "AES", so the provider's
 * default mode and padding apply, and data only round-trips when both sides use the same provider
 * and key.
 */
package com.welravia.common.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static byte[] decrypt(byte[] bytes, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES");
        // The converted key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.toBytes(key), "AES"));
        return cipher.doFinal(bytes);
    }

    /**
     * 使用AES加密数据
     *
     * @param arr 待加密的数据
     * @return 加密后的数据Byte数组
     */
    public static byte[] encrypt(byte[] arr, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteUtils.toBytes(key), "AES"));
        return cipher.doFinal(arr);
    }
}
