package core.net.packets;

import core.external.ByteArray;
import core.external.io.IDeserializer;
import core.external.io.ISerializer;
import core.external.io.StreamOperator;

import java.util.ArrayList;

/**
 * A packet of one type id. Its deserializers write the values of input, in
 * order, to the client; its serializers read the values the client sends into
 * output. A packet that is both asked and answered has both.
 */
public class BytePacket extends StreamOperator {

    public int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Boolean isStaticSize() {
        return false;
    }

    @Override
    public int calculateWriteSize() {
        _writeSize = 0;
        for (int i = 0; i < input.size(); i++) {
            IDeserializer deserializer = deserializers.get(i);
            deserializer.setValue(input.get(i));
            _writeSize += deserializer.calculateWriteSize();
        }
        return _writeSize;
    }

    @Override
    public int deserialize(ByteArray source) {
        int size = 0;
        for (int i = 0; i < input.size(); i++) {
            IDeserializer deserializer = deserializers.get(i);
            deserializer.setValue(input.get(i));
            size += deserializer.deserialize(source);
        }
        return size;
    }

    @Override
    public int serialize(ByteArray source) {
        output = new ArrayList<Object>();
        int size = 0;
        for (ISerializer serializer : serializers) {
            size += serializer.serialize(source);
            output.add(serializer.getValue());
        }
        return size;
    }
}
