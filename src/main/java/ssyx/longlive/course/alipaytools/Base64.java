/*
 * Takes the input three bytes at a time as one 24-bit number and emits four 6-bit indices into
 * ALPHABET. A one-byte tail becomes two characters plus "==", and a two-byte tail three characters
 * plus "=".
 */
package ssyx.longlive.course.alipaytools;

/**
 * Plain Base64 (RFC 4648 alphabet, "=" padding, no line breaks).
 */
public final class Base64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64() {
    }

    public static String encode(byte[] binaryData) {
        // Null input gives null; an empty array gives an empty string.
        if (binaryData == null) {
            return null;
        }
        // Reserves exactly the output length: 5 bytes need (5+2)/3*4 = 8 characters.
        StringBuilder sb = new StringBuilder((binaryData.length + 2) / 3 * 4);
        int i = 0;
        while (i + 3 <= binaryData.length) {
            // The & 0xff turns signed bytes into 0..255 before shifting; a negative byte would
            // otherwise sign-extend into the upper bits. For 'M','a','n' (77, 97, 110), n is
            // 0x4D616E, the indices are 19, 22, 5, 46, and the output is "TWFu".
            int n = ((binaryData[i] & 0xff) << 16) | ((binaryData[i + 1] & 0xff) << 8) | (binaryData[i + 2] & 0xff);
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f])
                    .append(ALPHABET[(n >> 6) & 0x3f]).append(ALPHABET[n & 0x3f]);
            i += 3;
        }
        int rest = binaryData.length - i;
        if (rest == 1) {
            int n = (binaryData[i] & 0xff) << 16;
            // One leftover byte gives 8 bits: the first character takes 6 of them, the second
            // takes 2 plus four zero bits, and "==" fills the group.
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f]).append("==");
        } else if (rest == 2) {
            int n = ((binaryData[i] & 0xff) << 16) | ((binaryData[i + 1] & 0xff) << 8);
            sb.append(ALPHABET[(n >> 18) & 0x3f]).append(ALPHABET[(n >> 12) & 0x3f])
                    .append(ALPHABET[(n >> 6) & 0x3f]).append('=');
        }
        return sb.toString();
    }
}
