/*
 * Handles a length-prefixed array: an int count, then the elements. Each element goes to an
 * operator taken in rotation from the lists inherited from StreamOperator. deserialize passes
 * input's size and then each element to its operator against the byte array, and
 * calculateWriteSize sums the sizes those operators report. serialize reads the count back and
 * collects that many element values into a fresh output list.
 */
package core.external.io;

import core.external.ByteArray;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ArrayOperator extends StreamOperator {

    private static Logger log = Logger.getLogger(ArrayOperator.class.getName());

    public IStreamOperator valueTypeOperator;

    public void setValueTypeOperator(IStreamOperator valueTypeOperator) {
        this.valueTypeOperator = valueTypeOperator;
    }

    /**
     * Handles the leading element count in both directions.
     */
    IntOperator arraySizeOperator = new IntOperator();

    @Override
    public Boolean isStaticSize() {
        return false;
    }

    @Override
    public int calculateWriteSize() {
        // Starts at INT_SIZE (4 bytes) for the count. Three elements on a static 8-byte operator
        // give 4 + 24 = 28.
        _writeSize = TypesSize.INT_SIZE; //size field
        int i = 0;
        for (int j = 0; j < input.size(); j++) {
            // Wraps the operator index, so two deserializers over five elements are used as
            // 0,1,0,1,0. This relies on deserializersCount matching the size of deserializers.
            if (i == deserializersCount) {
                i = 0;
            }
            IDeserializer currentDeserializer = deserializers.get(i);
            currentDeserializer.setValue(input.get(j));
            // A static-size operator reports a fixed size, while any other must compute its size
            // from the value just set.
            if (currentDeserializer.isStaticSize()) {
                _writeSize += currentDeserializer.getWriteSize();
            } else {
                _writeSize += currentDeserializer.calculateWriteSize();
            }
            i++;
        }

        return _writeSize;
    }

    @Override
    public int deserialize(ByteArray source) {
        arraySizeOperator.setValue(input.size());
        // The return value accumulates the sizes reported for the count and for each element.
        int size = arraySizeOperator.deserialize(source);
        int i = 0;
        for (int j = 0; j < input.size(); j++) {
            if (i == deserializersCount) {
                i = 0;
            }
            IDeserializer currentDeserializer = deserializers.get(i);
            currentDeserializer.setValue(input.get(j));
            size += currentDeserializer.deserialize(source);
            i++;
        }
        return size;
    }

    @Override
    public int serialize(ByteArray source) {
        // A new list on each call keeps values from earlier reads out of this result.
        output = new ArrayList<>();
        int size = arraySizeOperator.serialize(source);
        // The count just read decides how many elements follow.
        int arrayLength = arraySizeOperator.getIntValue();
        int i = 0;
        for (int j = 0; j < arrayLength; j++) {
            if (i == serializersCount) {
                i = 0;
            }
            ISerializer currentSerializer = serializers.get(i);
            size += currentSerializer.serialize(source);
            // One serializer may serve several elements in rotation, so its value is captured
            // before it is reused.
            output.add(currentSerializer.getValue());
            i++;
        }

        return size;
    }
}
