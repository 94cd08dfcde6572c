/*
 * Builds and parses the frames exchanged with the device and converts numbers and version strings
 * to and from bytes. Every frame is aa 55, a big-endian two-byte length, a payload and a one-byte
 * sum; buildProtocol fills a 7-byte command block and appends extra bytes, then addProtocol wraps
 * it. dataVerify, getData and getFullData read that same layout from received buffers and return
 * null on a wrong header or a short length. Multi-byte values inside payloads are little-endian,
 * while the frame length field is read with the big-endian byteToInt.
 */
package com.dalmelia.apdemo.data;

import com.dalmelia.apdemo.util.LogMgr;
import com.dalmelia.apdemo.util.Utils;

public class DataProcess {

    /**
     * 发送组装数据辅助方法
     *
     * @param cmd1   主命令
     * @param cmd2   子命令
     * @param extend 扩展数据
     * @return 返回结果
     */
    public static byte[] buildProtocol(byte type, byte cmd1, byte cmd2, byte[] extend) {
        // The 7-byte block is type, cmd1, cmd2 and four zero bytes; extend, when present, follows
        // at index 7.
        byte[] sendbuff;
        if (extend == null) {
            byte[] buf = new byte[7];
            buf[0] = type;
            buf[1] = cmd1;
            buf[2] = cmd2;
            sendbuff = addProtocol(buf);
        } else {
            byte[] buf = new byte[7 + extend.length];
            buf[0] = type;
            buf[1] = cmd1;
            buf[2] = cmd2;
            System.arraycopy(extend, 0, buf, 7, extend.length);
            sendbuff = addProtocol(buf);
        }
        return sendbuff;
    }

    /**
     * 组装数据辅助方法
     *
     * @param buff 需要组装的数据
     * @return 组装完毕可发送到大脑的协议
     */
    public static byte[] addProtocol(byte[] buff) {
        // Frame size is the payload plus 4 head bytes plus 1 checksum byte, and the length field
        // stores len - 4, counting payload and checksum. For a bare 7-byte block len is 12 and the
        // field is 00 08.
        int len = buff.length + 4 + 1;
        byte[] sendbuff = new byte[len];
        sendbuff[0] = (byte) 0xaa;
        sendbuff[1] = (byte) 0x55;
        sendbuff[3] = (byte) ((len - 4) & 0xff);
        sendbuff[2] = (byte) (((len - 4) >> 8) & 0xff);
        System.arraycopy(buff, 0, sendbuff, 4, buff.length);
        // The checksum is the sum of every preceding byte, header included, held to its low 8 bits
        // by byte overflow. Example: aa 55 00 08 01 00 02 00 00 00 00 sums to 0x10A, so the last
        // byte is 0x0A.
        byte check = 0;
        for (int i = 0; i < len - 1; i++) {
            check += sendbuff[i];
        }
        sendbuff[len - 1] = (byte) (check & 0xFF);
        return sendbuff;
    }

    public static byte[] dataVerify(byte[] receiveData, int length){
        byte[] data;
        data = new byte[length];
        // receiveData must hold at least length bytes or arraycopy throws. The buffer is accepted
        // when it reaches the 12-byte minimum frame, starts aa 55 and holds all len + 4 declared
        // bytes; the returned copy keeps any bytes past that frame.
        System.arraycopy(receiveData, 0, data, 0, data.length);
        if (length >= 12 && data[0] == (byte) 0xaa && data[1] == (byte) 0x55) {
            byte[] lenBuf = new byte[2];
            System.arraycopy(data, 2, lenBuf, 0, 2);
            int len = Utils.ProtocolByteToInt(lenBuf);
            if (length >= len + 4){
                return data;
            }
        }
        return null;
    }

    public static byte[] getData(byte[] receiveData) {
        byte[] data;
        if (receiveData.length >= 4 && receiveData[0] == (byte) 0xaa && receiveData[1] == (byte) 0x55) {
            byte[] bs = new byte[2];
            System.arraycopy(receiveData, 2, bs, 0, 2);
            // leng counts payload plus checksum, so leng - 8 is the size of what follows the
            // 7-byte command block at index 11. Example: a 16-byte frame has leng 12 and yields
            // bytes 11 to 14. The bound leng + 3 is the end of that range, so the checksum byte
            // need not be present; leng under 8 is refused because the size would be negative.
            int leng = byteToInt(bs, 0);
            if (leng < 8 || leng + 3 > receiveData.length) {
                LogMgr.e("数据长度不对");
                return null;
            }
            data = new byte[leng - 8];
            System.arraycopy(receiveData, 11, data, 0, data.length);
        } else {
            LogMgr.e("老协议");
            data = null;
        }
        return data;
    }

    public static byte[] getFullData(byte[] receiveData) {
        byte[] data;
        if (receiveData.length >= 4 && receiveData[0] == (byte) 0xaa && receiveData[1] == (byte) 0x55) {
            byte[] bs = new byte[2];
            System.arraycopy(receiveData, 2, bs, 0, 2);
            // Copies exactly one frame of leng + 4 bytes and drops anything received after it.
            int leng = byteToInt(bs, 0);
            if (leng + 4 > receiveData.length) {
                LogMgr.e("数据长度不对");
                return null;
            }
            data = new byte[leng + 4];
            System.arraycopy(receiveData, 0, data, 0, data.length);
        } else {
            LogMgr.e("老协议");
            data = null;
        }
        return data;
    }

    /**
     * byte 转 String
     *
     * @param bytes
     * @param begin
     * @param end
     * @return
     */
    public static String bytesToString(byte[] bytes, int begin, int end) {
        // end is inclusive, so begin 2 and end 5 give 4 bytes; new String(byte[]) decodes them
        // with the platform default charset.
        int len = end - begin + 1;
        byte[] copy = new byte[len];
        System.arraycopy(bytes, begin, copy, 0, len);
        return new String(copy);
    }

    /**
     * byte 转 Int
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static int bytesToInt1(byte[] bytes, int begin) {
        return ((bytes[begin] & 0xff));
    }

    /**
     * 数组转int类型数字
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static int bytesToInt2(byte[] bytes, int begin) {
        // Little-endian: bytes 34 12 give 0x1234. Masking with 0xff stops negative bytes from
        // sign-extending into the higher bits.
        return ((bytes[begin] & 0xff) | ((bytes[begin + 1] & 0xff) << 8));
    }

    /**
     * 数组转int类型数字
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static int bytesToInt3(byte[] bytes, int begin) {
        return ((bytes[begin] & 0xff) | ((bytes[begin + 1] & 0xff) << 8) | (bytes[begin + 2] & 0xff) << 16);
    }

    /**
     * 数组转int类型数字
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static int bytesToInt4(byte[] bytes, int begin) {
        // The result is negative when the byte at begin + 3 is 0x80 or more.
        return ((bytes[begin] & 0xff) | ((bytes[begin + 1] & 0xff) << 8) | (bytes[begin + 2] & 0xff) << 16 | (bytes[begin + 3] & 0xff) << 24);
    }



    /**
     * byte 转 Short
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static short bytesToShort2(byte[] bytes, int begin) {
        return (short) ((bytes[begin] & 0xff) | ((bytes[begin + 1] & 0xff) << 8));
    }

    /**
     * byte 转 Float
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static float bytesToFloat4(byte[] bytes, int begin) {
        // Reads four little-endian bytes as IEEE 754 bits, the reverse of floatTobyte.
        int floatInt = bytesToInt4(bytes, begin);
        return Float.intBitsToFloat(floatInt);
    }

    /**
     * byte 转 Long
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static long bytesToLong8(byte[] bytes, int begin) {
        // Each byte is widened to long before shifting, because an int shift uses only the low 5
        // bits of its count, so shifts of 32 and up would misplace the upper bytes.
        return ((long) (bytes[begin] & 0xff)) | (((long) (bytes[begin + 1] & 0xff)) << 8)
                | (((long) (bytes[begin + 2] & 0xff)) << 16) | (((long) (bytes[begin + 3] & 0xff)) << 24)
                | (((long) (bytes[begin + 4] & 0xff)) << 32) | (((long) (bytes[begin + 5] & 0xff)) << 40)
                | (((long) (bytes[begin + 6] & 0xff)) << 48) | (((long) (bytes[begin + 7] & 0xff)) << 56);
    }


    /**
     * int转byte[]
     */
    public static byte[] intToByteArray(int x) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // Little-endian: 0x12345678 gives 78 56 34 12.
            b[i] = (byte) ((x >> (i * 8)) & 0xff);
        }
        return b;
    }

    /**
     * 按需取出int里面的每一个字节
     *
     * @param data      需要转换的数据
     * @param allNum    这个数据是多少个字节的
     * @param byteNum   截取其中第几个字节
     * @return
     */
    public static byte intTobyte(int data, int allNum, int byteNum) {
        // byteNum 1 is the least significant byte; every allNum case shifts the same way, so
        // allNum only decides whether anything is returned, and values outside 1 to 4 give 0.
        // Example: data 0x1234, allNum 2, byteNum 2 gives 0x12.
        byte b = 0;
        if (allNum < 1 || byteNum < 1)
            return b;
        switch (allNum) {
            case 1:
                b = (byte) (data >> ((byteNum - 1) * 8));
                break;
            case 2:
                b = (byte) (data >> ((byteNum - 1) * 8));
                break;
            case 3:
                b = (byte) (data >> ((byteNum - 1) * 8));
                break;
            case 4:
                b = (byte) (data >> ((byteNum - 1) * 8));
                break;
        }
        return b;
    }

    /**
     * 数组转int类型数字（高位在前）
     *
     * @param bytes
     * @param begin
     * @return
     */
    public static int byteToInt(byte[] bytes, int begin) {
        // Big-endian, unlike bytesToInt2; getData and getFullData read the frame length field with
        // it, so 00 08 gives 8.
        return (((bytes[begin] & 0xff)) << 8) | (bytes[begin + 1] & 0xff);
    }

    /**
     * float转int
     *
     * @return
     */
    public static int floatToInt(float fdata) {
        return Float.floatToIntBits(fdata);
    }


    /**
     * float转换byte数组（低位在前）
     *
     * @return
     */
    public static byte[] floatTobyte(float fdata) {
        int fbit = floatToInt(fdata);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Low byte first, matching bytesToFloat4.
            b[i] = (byte) (fbit >> (i * 8));
        }
        return b;
    }

    /**
     * long 转换为 byte数组
     *
     * @param dataD 数据
     * @return
     */
    public static byte[] longTobyte(long dataD) {
        byte[] data = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Low byte first, matching bytesToLong8.
            data[i] = (byte) (dataD >> (i * 8));
        }
        return data;
    }

    /**
     * String版本号转换为 byte数组（4个字节）
     */
    public static byte[] versionToByte4(String version) {
        byte[] bs = new byte[4];
        if (version == null || version.isEmpty()) {
            LogMgr.e("版本号格式不对");
            return bs;
        }
        // split drops trailing empty parts, so "1.2." gives two parts, while an empty leading or
        // middle part fails parsing and returns all zeros. Missing parts stay zero: "1.2.3" gives
        // 01 02 03 00.
        String[] strings = version.split("\\.");
        if (strings == null || strings.length < 1 || strings.length > 4) {
            LogMgr.e("版本号格式不对");
            return bs;
        }
        byte[] bs2 = new byte[strings.length];
        for (int i = 0; i < strings.length; i++) {
            try {
                // byteValue keeps only the low 8 bits, so "300" becomes 0x2C.
                bs2[i] = Integer.valueOf(strings[i]).byteValue();
            } catch (NumberFormatException e) {
                LogMgr.e("版本号格式不对");
                return bs;
            }
        }
        System.arraycopy(bs2, 0, bs, 0, bs2.length);
        return bs;
    }

    public static String byte4ToVersion(byte[] bs) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(bs[0] & 0xff);
        buffer.append(".");
        buffer.append(bs[1] & 0xff);
        buffer.append(".");
        buffer.append(bs[2] & 0xff);
        buffer.append(".");
        buffer.append(bs[3] & 0xff);
        return buffer.toString();
    }

}
