/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters, or
 * null if anything throws, including a null input; md5 is static, so it needs no instance.
 */
package com.zallanor.edu.utils;

import java.security.MessageDigest;

public class Md5Util {
    static Md5Util instance;

    public static Md5Util getInstance() {
        synchronized ( Md5Util.class ) {
            if ( instance == null )
                instance = new Md5Util();
        }
        return instance;
    }

    public final static String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under different defaults.
            byte[] strTemp = s.getBytes();
            // 使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for ( int i = 0; i < j; i++ ) {
                byte byte0 = md[i];
                // The byte widens to a sign-extended int, and the mask after the shift keeps only
                // the high nibble: 0xAB becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, & 0x0f gives
                // 0xA, written 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0x0f];
                str[k++] = hexDigits[byte0 & 0x0f];
            }
            return new String(str);
        } catch ( Exception e ) {
            return null;
        }
    }
}
