/*
 * Writes and reads one string as an int byte count followed by its UTF-8 bytes, through ByteArray,
 * and records the size of each.
 */
package core.external.io;

import core.external.ByteArray;

import java.nio.charset.StandardCharsets;

public class StringOperator extends StreamOperator {

    private String value = "";

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Null is kept as the empty string, so later size and write calls never see null.
        this.value = value == null ? "" : value.toString();
    }

    @Override
    public Boolean isStaticSize() {
        return false;
    }

    @Override
    public int calculateWriteSize() {
        // The int prefix plus the UTF-8 byte count: "hi" gives TypesSize.INT_SIZE + 2.
        _writeSize = TypesSize.INT_SIZE + value.getBytes(StandardCharsets.UTF_8).length;
        return _writeSize;
    }

    @Override
    public int deserialize(ByteArray byteArray) {
        byteArray.writeString(value);
        // The size returned is recomputed from value and also cached in _writeSize.
        return calculateWriteSize();
    }

    @Override
    public int serialize(ByteArray byteArray) {
        value = byteArray.readString();
        _readSize = TypesSize.INT_SIZE + value.getBytes(StandardCharsets.UTF_8).length;
        return _readSize;
    }
}
