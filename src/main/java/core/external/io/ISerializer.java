/*
 * Stream operator that fills its value from a ByteArray, and can compute or return the read size.
 */
package core.external.io;

import core.external.ByteArray;

public interface ISerializer extends IStreamOperator {
    int serialize(ByteArray byteArray);

    int calculateReadSize();

    int getReadSize();
}
