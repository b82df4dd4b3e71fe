/*
 * Shared base of the value operators and packets: the lists of values and of part operators, plus
 * the cached sizes. Adding parts keeps each count equal to its list's size. Subclasses set
 * _writeSize and _readSize when they compute or read a value, and the getters return those cached
 * figures.
 */
package core.external.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the operators: a value (or the input and output lists of a compound
 * operator) and the operators of its parts. deserialize(ByteArray) writes the
 * value into the buffer, serialize(ByteArray) reads it back.
 */
public abstract class StreamOperator implements ISerializer, IDeserializer, IStream {

    /**
     * The values to be written, one per deserializer in order.
     */
    public ArrayList<Object> input = new ArrayList<Object>();
    /**
     * The values last read, one per serializer in order.
     */
    public ArrayList<Object> output = new ArrayList<Object>();

    public List<ISerializer> serializers = new ArrayList<ISerializer>();
    public List<IDeserializer> deserializers = new ArrayList<IDeserializer>();
    public int serializersCount = 0;
    public int deserializersCount = 0;

    /**
     * Cached by subclasses; stays 0 until one of them sets it.
     */
    protected int _writeSize = 0;
    protected int _readSize = 0;

    @Override
    public void addSerializer(ISerializer serializer) {
        serializers.add(serializer);
        serializersCount = serializers.size();
    }

    @Override
    public void addDeserializer(IDeserializer deserializer) {
        deserializers.add(deserializer);
        deserializersCount = deserializers.size();
    }

    /**
     * Appends to the parts already added rather than replacing them.
     */
    public void setSerializers(List<ISerializer> serializers) {
        for (ISerializer serializer : serializers) {
            addSerializer(serializer);
        }
    }

    public void setDeserializers(List<IDeserializer> deserializers) {
        for (IDeserializer deserializer : deserializers) {
            addDeserializer(deserializer);
        }
    }

    @Override
    public Object getValue() {
        return output;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Copies the given list, so later changes to the caller's list do not reach input; value
        // must be a List.
        input = new ArrayList<Object>((List<Object>) value);
    }

    @Override
    public int getWriteSize() {
        return _writeSize;
    }

    @Override
    public int calculateReadSize() {
        return _readSize;
    }

    @Override
    public int getReadSize() {
        return _readSize;
    }
}
