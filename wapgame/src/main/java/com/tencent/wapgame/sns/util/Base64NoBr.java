/*
 * Encodes bytes to Base64-style text and decodes it back, using the 64-entry ENCODE_TABLE and its
 * inverse DECODE_TABLE, both built once in the static block. encode turns each 3 input bytes into
 * 4 table bytes and pads a short last group with byte 61. decode counts trailing 61s to size its
 * output, converts every group but the last, then drops the last group's padded bytes. No line
 * breaks are inserted, so for non-null input the encoded length is 4 × ceil(n / 3).
 */
package com.tencent.wapgame.sns.util;

/**
 * Base64 编码/解码器不带Br值
 * 
 */
public class Base64NoBr
{

    /**
     * Indexed by a 6-bit value 0–63; each entry is the byte written for that value.
     */
    private static final byte[] ENCODE_TABLE;
    /**
     * Indexed by an input byte below 128; holds the 6-bit value for that byte, and 0 for bytes
     * never assigned, including the padding byte 61.
     */
    private static final byte[] DECODE_TABLE;

    static
    {
        // Entries set here are preliminary: the loop at the end of this block overwrites every
        // index that appears in ENCODE_TABLE, so the two tables agree for all 64 encoding bytes.
        byte[] table0 = new byte[128];
        table0[43] = 62;
        table0[47] = 63;
        table0[48] = 52;
        table0[49] = 53;
        table0[50] = 54;
        table0[51] = 55;
        table0[52] = 56;
        table0[53] = 57;
        table0[54] = 58;
        table0[55] = 59;
        table0[56] = 60;
        table0[57] = 61;
        table0[66] = 1;
        table0[67] = 2;
        table0[68] = 3;
        table0[69] = 4;
        table0[70] = 5;
        table0[71] = 6;
        table0[72] = 7;
        table0[73] = 8;
        table0[74] = 9;
        table0[75] = 10;
        table0[76] = 11;
        table0[77] = 12;
        table0[78] = 13;
        table0[79] = 14;
        table0[80] = 15;
        table0[81] = 16;
        table0[82] = 17;
        table0[83] = 18;
        table0[84] = 19;
        table0[85] = 20;
        table0[86] = 21;
        table0[87] = 22;
        table0[88] = 23;
        table0[89] = 24;
        table0[90] = 25;
        table0[97] = 26;
        table0[98] = 27;
        table0[99] = 28;
        table0[100] = 29;
        table0[101] = 30;
        table0[102] = 31;
        table0[103] = 32;
        table0[104] = 33;
        table0[105] = 34;
        table0[106] = 35;
        table0[107] = 36;
        table0[108] = 37;
        table0[109] = 38;
        table0[110] = 39;
        table0[111] = 40;
        table0[112] = 41;
        table0[113] = 42;
        table0[114] = 43;
        table0[115] = 44;
        table0[116] = 45;
        table0[117] = 46;
        table0[118] = 47;
        table0[119] = 48;
        table0[120] = 49;
        table0[121] = 50;
        table0[122] = 51;
        // 初始化解码表
        DECODE_TABLE = table0;

        // 生成编码表
        byte[] table1 = new byte[64];
        table1[0] = 65;
        table1[1] = 66;
        table1[2] = 67;
        table1[3] = 68;
        table1[4] = 69;
        table1[5] = 70;
        table1[6] = 71;
        table1[7] = 72;
        table1[8] = 73;
        table1[9] = 74;
        table1[10] = 75;
        table1[11] = 76;
        table1[12] = 77;
        table1[13] = 78;
        table1[14] = 79;
        table1[15] = 80;
        table1[16] = 81;
        table1[17] = 82;
        table1[18] = 83;
        table1[19] = 84;
        table1[20] = 85;
        table1[21] = 86;
        table1[22] = 87;
        table1[23] = 88;
        table1[24] = 89;
        table1[25] = 90;
        table1[26] = 97;
        table1[27] = 98;
        table1[28] = 99;
        table1[29] = 100;
        table1[30] = 101;
        table1[31] = 102;
        table1[32] = 103;
        table1[33] = 104;
        table1[34] = 105;
        table1[35] = 106;
        table1[36] = 107;
        table1[37] = 108;
        table1[38] = 109;
        table1[39] = 110;
        table1[40] = 111;
        table1[41] = 112;
        table1[42] = 113;
        table1[43] = 114;
        table1[44] = 115;
        table1[45] = 116;
        table1[46] = 117;
        table1[47] = 118;
        table1[48] = 119;
        table1[49] = 120;
        table1[50] = 121;
        table1[51] = 122;
        table1[52] = 48;
        table1[53] = 49;
        table1[54] = 50;
        table1[55] = 51;
        table1[56] = 52;
        table1[57] = 53;
        table1[58] = 54;
        table1[59] = 55;
        table1[60] = 56;
        table1[61] = 57;
        table1[62] = 45;
        table1[63] = 47;
        ENCODE_TABLE = table1;

        // 初始化解码表
        for (int i = 0; i < 64; i++)
        {
            // Writes i at the index of the byte that i encodes to, making DECODE_TABLE the inverse
            // of ENCODE_TABLE; it must run after both tables are assigned because it reads one and
            // writes the other.
            char c = (char) ENCODE_TABLE[i];
            DECODE_TABLE[c] = (byte) i;
        }
    }

    public static byte[] encode(byte[] src)
    {
        if (src == null)
        {
            return null;
        }
        // Every full or partial 3-byte group becomes 4 output bytes: 10 input bytes give
        // groupCount 3 and 12 + 4 = 16 output bytes.
        int groupCount = src.length / 3;
        int nodroot = groupCount * 4;
        if (src.length % 3 != 0)
        {
            nodroot += 4;
        }
        byte[] result = new byte[nodroot];

        int index = 0;
        int resIndex = 0;
        int bitCache = 0;

        for (int i = 0; i < groupCount; i++)
        {
            // Packs three bytes big-endian into the low 24 bits; & 0xFF stops a negative byte from
            // sign-extending into the higher bits.
            bitCache = ((src[index++] & 0xFF) << 16) |
                       ((src[index++] & 0xFF) << 8) |
                       (src[index++] & 0xFF);

            // Shifts of 18, 12, 6 and 0 take the four 6-bit slices from the top down.
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 18) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 12) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 6) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache) & 0x3F];
        }
        bitCache = 0;
        // Collects the 0, 1 or 2 leftover bytes into the low bits of bitCache, first byte highest.
        while (index < src.length)
        {
            bitCache <<= 8;
            bitCache |= (src[index++] & 0xFF);
        }
        switch (src.length % 3)
        {
        case 0:
            break;
        // One leftover byte ends up in bits 16–23, as if followed by two zero bytes, so two slices
        // carry its 8 bits (6 + 2, the rest zero) and two padding bytes close the group.
        case 1:
            bitCache <<= 8;
            bitCache <<= 8;
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 18) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 12) & 0x3F];
            result[resIndex++] = 61; // =
            result[resIndex++] = 61; // =
            break;
        // Two leftover bytes sit in bits 8–23 after one shift; three slices cover their 16 bits
        // and one padding byte closes the group.
        case 2:
            bitCache <<= 8;
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 18) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 12) & 0x3F];
            result[resIndex++] = ENCODE_TABLE[(bitCache >> 6) & 0x3F];
            result[resIndex++] = 61; // =
            break;
        }
        return result;
    }

    public static byte[] decode(byte[] src)
    {
        if (src == null)
        {
            return null;
        }
        // Empty input must return before the padding scan, which would otherwise read src[-1].
        if (src.length == 0)
        {
            return new byte[0]; // 空字符串
        }
        if (src.length % 4 != 0)
        {
            throw new IllegalArgumentException("数据不完整，长度为：" + src.length);
        }
        byte[] result = null;
        int groupCount = src.length / 4;
        int lastData = src.length;
        // Counts trailing padding bytes to size the result; an input made only of 61s returns an
        // empty array.
        while (src[lastData - 1] == 61)
        {
            lastData--;
            if (lastData == 0) // 不能全为=
            {
                return new byte[0];
            }
        }
        // Each group yields 3 bytes minus one per padding byte: 8 input bytes ending in one 61
        // give lastData 7, groupCount 2 and 7 − 2 = 5 output bytes.
        result = new byte[lastData - groupCount];
        int bitCache = 0;
        int index = 0;
        int resIndex = 0;

        // 前groupCount-1组：相等长度，不包含补码
        while (index + 4 < src.length)
        {
            // The strict < stops this loop with exactly the last 4 bytes left; each group shifts
            // four 6-bit values into a 24-bit number that is split into 3 bytes.
            bitCache = DECODE_TABLE[src[index++]];
            bitCache = (bitCache << 6) + DECODE_TABLE[src[index++]];
            bitCache = (bitCache << 6) + DECODE_TABLE[src[index++]];
            bitCache = (bitCache << 6) + DECODE_TABLE[src[index++]];

            result[resIndex++] = (byte) ((bitCache >> 16) & 0xFF);
            result[resIndex++] = (byte) ((bitCache >> 8) & 0xFF);
            result[resIndex++] = (byte) (bitCache & 0xFF);
        }
        // 最后一组：可能包含补码
        bitCache = 0;
        int appendNum = 0;
        // Because the length is a multiple of 4, this reads the last 4 bytes, and a padding byte
        // 61 adds zero bits since DECODE_TABLE holds 0 there.
        while (index < src.length)
        {
            bitCache = (bitCache << 6) + DECODE_TABLE[src[index]];
            index++;
            appendNum++;
        }
        // 补齐缺失的位
        for (int i = appendNum; i < 4; i++)
        {
            bitCache <<= 6;
        }
        result[resIndex++] = (byte) ((bitCache >> 16) & 0xFF);
        // The first byte of the last group is always written; the second is kept only if the
        // second-to-last input byte is not padding, and the third only if the last is not,
        // matching the count used to size result.
        if (src[index - 2] != 61) // 补码
        {
            result[resIndex++] = (byte) ((bitCache >> 8) & 0xFF);
        }
        if (src[index - 1] != 61) // 补码
        {
            result[resIndex++] = (byte) ((bitCache) & 0xFF);
        }
        return result;
    }

}
