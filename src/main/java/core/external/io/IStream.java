/*
 * Contract for registering serializers and deserializers on a stream.
 */
package core.external.io;

public interface IStream {
    void addSerializer(ISerializer serializer);
    void addDeserializer(IDeserializer deserializer);
}
