/*
 * Supplies a Random backed by the SHA1PRNG SecureRandom, falling back to java.util.Random when
 * that algorithm is unavailable, and uses it to build strings from candidate characters.
 */
package com.welravia.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

    /**
     * 创建指定数量的随机字符串
     *
     * @param length
     *            字符串长度
     * @param chars
     *            候选字符（只取前9个）
     * @return 字符串
     */
    public static String randomString(int length, String chars) {
        Random random = createSecureRandom();

        String retStr;
        StringBuffer val = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // chars needs at least nine characters, or charAt throws; a length of 0 or less
            // returns an empty string.
            char ch = chars.charAt(random.nextInt(9));
            val.append(ch);
        }
        retStr = val.toString();
        return retStr;
    }


    public static Random createSecureRandom() {

        Random random;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            random = new Random();
        }

        return random;
    }
}
