/*
 * Builds a 17-byte token from a server config array and an app key. Four config bytes are picked
 * and combined, and their checksum yields two middle bytes placed between two secure random bytes.
 * "+ACQ:" is put in front, the result is AES-encrypted with appKey, and the ciphertext is copied
 * into the output followed by a one-byte checksum of it in the last slot.
 */
package com.welravia.sem4.phone.util;

import com.welravia.common.util.AesUtil;
import com.welravia.common.util.ByteUtils;
import com.welravia.common.util.ChecksumUtils;
import com.welravia.common.util.RandomUtils;

import java.util.Random;

public class PacketEncoder {

    public static byte[] buildToken(byte[] cloudServerConfig, String appKey) {
        byte[] tmp = new byte[4];
        // cloudServerConfig must hold at least 13 bytes, since indexes up to 12 are read.
        tmp[0] = cloudServerConfig[10];
        tmp[1] = cloudServerConfig[8];
        tmp[2] = cloudServerConfig[5];
        // + binds tighter than ^, so four bytes are summed first and the sum is then XORed with
        // index 11 before narrowing to a byte.
        tmp[3] = (byte) (cloudServerConfig[6] + cloudServerConfig[7] + cloudServerConfig[9] + cloudServerConfig[12] ^ cloudServerConfig[11]);

        //计算原数据tmp的校验和
        byte[] check1 = ChecksumUtils.checksum(tmp);

        ByteUtils.printBytes(tmp);

        byte[] tempSum = ChecksumUtils.checksum(tmp);
        ByteUtils.printBytes(tempSum);

        Random random = RandomUtils.createSecureRandom();
        byte[] randomSum = new byte[2];
        random.nextBytes(randomSum);              //4位中首尾两位为随机值，中间两位由check1得出


        tmp[0] = randomSum[0];
        // The second checksum byte is hidden by XOR with config byte 6, while the outer two bytes
        // change on every call.
        tmp[1] = (byte) (check1[0] ^ cloudServerConfig[6]);
        tmp[2] = check1[1];
        tmp[3] = randomSum[1];

        ByteUtils.printBytes(tmp);

        //添加头部
        byte[] header = ByteUtils.toBytes("+ACQ:");
        byte[] temp = new byte[header.length + tmp.length];
        System.arraycopy(header, 0, temp, 0, header.length);
        System.arraycopy(tmp, 0, temp, header.length, tmp.length);

        //加密
        byte[] aesResult = new byte[17];
        try {
            tmp = AesUtil.encrypt(temp, appKey);

            byte check2 = ChecksumUtils.calcChecksum(tmp);
            for (int i = 0; i < tmp.length; i++) {
                aesResult[i] = tmp[i];
            }
            aesResult[16] = check2;
        } catch (Exception e) {
            e.printStackTrace();
            // Encryption errors come back to the caller as IllegalStateException rather than a
            // partial token.
            throw new IllegalStateException("Token encryption failed", e);
        }

        return aesResult;

    }

}
