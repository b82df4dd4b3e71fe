/*
 * Stream operator that handles its value against a ByteArray; calculateWriteSize computes the size
 * and getWriteSize returns it.
 */
package core.external.io;

import core.external.ByteArray;

public interface IDeserializer extends IStreamOperator {
    int deserialize(ByteArray byteArray);

    int calculateWriteSize();

    int getWriteSize();
}
