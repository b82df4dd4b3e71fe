/*
 * Carries one int field of a packet. setValue narrows any Number to an int, deserialize writes it
 * into the ByteArray and serialize reads it back, and both return the fixed INT_SIZE set in the
 * constructor.
 */
package core.external.io;

import core.external.ByteArray;

public class IntOperator extends StreamOperator {

    private int value;

    public IntOperator() {
        _writeSize = TypesSize.INT_SIZE;
        _readSize = TypesSize.INT_SIZE;
    }

    public int getIntValue() {
        return value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // intValue truncates a Long or Double, and an argument that is not a Number throws
        // ClassCastException.
        this.value = ((Number) value).intValue();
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
        byteArray.writeInt(value);
        return _writeSize;
    }

    @Override
    public int serialize(ByteArray byteArray) {
        value = byteArray.readInt();
        return _readSize;
    }
}
