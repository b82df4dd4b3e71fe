/*
 * Carries one long field of a packet. It works the same way as the int operator: the value is
 * narrowed from any Number, written by deserialize, read by serialize, and counted at a fixed
 * size.
 */
package core.external.io;

import core.external.ByteArray;

public class LongOperator extends StreamOperator {

    private long value;

    public LongOperator() {
        // Both sizes are two INT_SIZE units, and both read and write return that count whatever
        // the value is.
        _writeSize = 2 * TypesSize.INT_SIZE;
        _readSize = 2 * TypesSize.INT_SIZE;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // A Double loses its fraction here, and a non-Number throws ClassCastException.
        this.value = ((Number) value).longValue();
    }

    @Override
    public Boolean isStaticSize() {
        return true;
    }

    @Override
    public int calculateWriteSize() {
        return _writeSize;
    }

    @Override
    public int deserialize(ByteArray byteArray) {
        byteArray.writeLong(value);
        return _writeSize;
    }

    @Override
    public int serialize(ByteArray byteArray) {
        value = byteArray.readLong();
        return _readSize;
    }
}
