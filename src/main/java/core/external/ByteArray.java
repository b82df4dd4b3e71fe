/*
 * A growable byte buffer for big-endian ints, longs and length-prefixed UTF-8 strings. Writes
 * always append at length; reads advance position and never go past length. A buffer is filled and
 * then either read back or copied out with toBytes, so one reader walks the bytes one writer laid
 * down.
 */
package core.external;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The byte buffer that operators write to and read from: big-endian values,
 * written at the end and read from a position that moves forward.
 */
public class ByteArray {
    /**
     * The backing array; it may be longer than the data, and only the first length bytes count.
     */
    private byte[] bytes;
    private int length;
    private int position = 0;

    public ByteArray() {
        bytes = new byte[64];
    }

    /**
     * Wraps the given array as is, with all of it readable; a write then grows it through
     * ensureCapacity, which copies it into a new array.
     */
    public ByteArray(byte[] source) {
        bytes = source;
        length = source.length;
    }

    public void writeInt(int value) {
        ensureCapacity(4);
        // Highest byte first: 0x01020304 is written as 01 02 03 04.
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes[length++] = (byte) (value >>> shift);
        }
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending over the bits already
            // shifted in.
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public long readLong() {
        long high = readInt();
        // The low half is masked so its sign bit does not fill the high 32 bits that the first int
        // set.
        return (high << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public void writeString(String value) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        // The prefix counts UTF-8 bytes, not chars: "é" gives a prefix of 2.
        writeInt(encoded.length);
        ensureCapacity(encoded.length);
        System.arraycopy(encoded, 0, bytes, length, encoded.length);
        length += encoded.length;
    }

    public String readString() {
        int size = readInt();
        // A negative or too-large prefix fails here, before any bytes are decoded.
        if (size < 0 || size > length - position) {
            throw new IllegalStateException("string of " + size + " bytes past the end of the buffer");
        }
        String value = new String(bytes, position, size, StandardCharsets.UTF_8);
        position += size;
        return value;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(bytes, length);
    }

    public int getLength() {
        return length;
    }

    private byte readByte() {
        if (position >= length) {
            throw new IllegalStateException("read past the end of the buffer");
        }
        return bytes[position++];
    }

    private void ensureCapacity(int extra) {
        if (length + extra > bytes.length) {
            // Grows at least twofold: with 64 bytes, length 62 and 4 more needed, the array
            // becomes 128.
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, length + extra));
        }
    }
}
