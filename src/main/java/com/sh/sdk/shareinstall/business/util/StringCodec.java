/*
 * Reversible text encoding: each character is turned into one to three UTF-8-style bytes, each
 * byte is XORed with the fixed mask 0x96, and the bytes are Base64-encoded with the class's own
 * alphabet. decode reverses these steps and relies on bytesToString to rebuild characters from the
 * unmasked bytes. Since every step is fixed and keyless, any holder of the class can decode the
 * output.
 */
package com.sh.sdk.shareinstall.business.util;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************
 * <p>字符串编解码</p>
 *
 *
 *******************************************************************/
public class StringCodec {
    private static final String TAG = StringCodec.class.getSimpleName();

    /**
     * Indexes 0 to 63 are the digit set; index 64, "=", marks padding that decode uses to find
     * missing bytes.
     */
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_=";

    /**
     * Takes three inputs per group; the loop index also moves inside the body, so the
     * for-statement's own increment finishes each group. One leftover byte gives two padding
     * characters, and two leftover bytes give one.
     */
    private static String encodeBase64(Integer charsInput[]) {

        int inputLength = charsInput.length;
        StringBuilder sb = new StringBuilder();
        int[] index = new int[4];
        for (int i = 0; i < inputLength; i++) {

            int c1 = charsInput[i];

            index[0] = c1 >> 2;

            int c2;
            // When the input runs out, c2 is 0 so the second output index still carries the low
            // bits of c1.
            if (++i >= inputLength) {
                c2 = 0;
            } else {
                c2 = charsInput[i].intValue();
            }
            index[1] = ((c1 & 0x3) << 4) | (c2 >> 4);

            int c3;
            if (i >= inputLength) {
                index[2] = 64;
                index[3] = 64;
            } else if (++i >= inputLength) {

                c3 = 0;
                index[2] = ((c2 & 0xF) << 2) | (c3 >> 6);
                index[3] = 64;
            } else {

                c3 = charsInput[i].intValue();
                index[2] = ((c2 & 0xF) << 2) | (c3 >> 6);
                index[3] = c3 & 0x3F;
            }
            // Example: "A" encodes to the single byte 65 ^ 0x96 = 215, whose indexes are 53, 48,
            // 64, 64, producing "1w==".
            for (int j : index) {
                sb.append(alphabet.charAt(j));
            }
        }
        return sb.toString();
    }

    /**
     * Works on UTF-16 units one at a time, so each half of a surrogate pair becomes its own
     * three-byte sequence.
     */
    public static String encode(String input) {
        int stringLength = input.length();

        char[] stringInput = input.toCharArray();
        int c1, c2, i = 0;

        List<Integer> bytes = new ArrayList<Integer>();

        while (i < stringLength) {

            // ASCII uses one byte; & 0x7F has no effect in this range.
            if ((stringInput[i] >= 0) && (stringInput[i] <= 127)) {

                c1 = (stringInput[i++] & 0x7F) ^ 0x96;
                bytes.add(c1);
            } else if ((2048) > stringInput[i]) {

                // Units below 2048 become two bytes: a 110xxxxx lead byte and a 10xxxxxx
                // continuation byte, each masked.
                c2 = stringInput[i++];
                c1 = (c2 >> 6) | (0xC0);
                c1 = c1 ^ 0x96;
                bytes.add(c1);

                c1 = (c2 & 0x3F);
                c1 = c1 | (0x80);
                c1 = c1 ^ 0x96;
                bytes.add(c1);
            } else {

                // All other units become three bytes: a 1110xxxx lead byte and two continuation
                // bytes carrying bits 6 to 11 and 0 to 5.
                c2 = stringInput[i++];
                c1 = c2 >> 12;
                c1 = c1 | (0xE0);
                c1 = c1 ^ 0x96;
                bytes.add(c1);

                c1 = c2 >> 6;
                c1 = (c1 & 0x3F) | (0x80);
                c1 = c1 ^ 0x96;
                bytes.add(c1);

                c1 = c2 & 0x3F;
                c1 = c1 | (0x80);
                c1 = c1 ^ 0x96;
                bytes.add(c1);
            }
        }
        Integer chars[] = new Integer[bytes.size()];
        chars = bytes.toArray(chars);

        return encodeBase64(chars);
    }

    /**
     * Reads four characters per pass, so the input length must be a multiple of four; characters
     * outside the alphabet map to index -1.
     */
    public static String decode(String input) {
        char[] inputdata = input.toCharArray();
        int[] index = new int[4];

        int i = 0;

        List<Integer> bytes = new ArrayList<Integer>();

        // Each group of four characters gives one to three bytes; the mask is removed from each
        // one before it is stored.
        while (i < inputdata.length) {

            index[0] = alphabet.indexOf(inputdata[i++]);
            index[1] = alphabet.indexOf(inputdata[i++]);
            index[2] = alphabet.indexOf(inputdata[i++]);
            index[3] = alphabet.indexOf(inputdata[i++]);

            int c1 = (index[0] << 2) | (index[1] >> 4);
            int c2 = ((index[1] & 0xF) << 4) | (index[2] >> 2);
            int c3 = ((index[2] & 0x3) << 6) | index[3];

            c1 = c1 ^ 0x96;
            bytes.add(c1);

            // A padding index of 64 at position 2 or 3 means that byte was never encoded, so it is
            // skipped.
            if (64 != index[2]) {
                c2 = c2 ^ 0x96;
                bytes.add(c2);
            }
            if (64 != index[3]) {
                c3 = c3 ^ 0x96;
                bytes.add(c3);
            }
        }

        Integer byteArray[] = new Integer[bytes.size()];
        byteArray = bytes.toArray(byteArray);

        return StringCodec.bytesToString(byteArray);
    }

    /**
     * Expects the unmasked byte values produced by decode and reads each lead byte to choose a
     * one-, two- or three-byte sequence.
     */
    private static String bytesToString(Integer[] bytes) {

        StringBuilder strBuffer = new StringBuilder();
        int cc2, cc3;
        int i = 0;

        while (i < bytes.length) {

            int cc1 = bytes[i];

            // Values below 128 are one character each; for example 65 gives "A".
            if (cc1 < 128) {
                strBuffer.append((char) (cc1));
            } else if ((cc1 > 191) && (cc1 < 224)) {

                // A lead byte from 192 to 223 takes its five low bits plus six bits from the next
                // byte.
                cc2 = bytes[++i];
                strBuffer.append((char) (((cc1 & 31) << 6) | (cc2 & 63)));
            } else {

                // Every other lead byte is read as a three-byte sequence: four bits, then six,
                // then six.
                cc2 = bytes[++i];
                cc3 = bytes[++i];
                strBuffer.append((char) ((cc1 & 15) << 12 | (cc2 & 63) << 6 | (cc3 & 63)));
            }
            i++;
        }
        return strBuffer.toString();
    }
}
