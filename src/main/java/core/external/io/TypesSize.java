/*
 * Package-private byte sizes of encoded types: a point is two doubles (16 bytes) and a 3D vector
 * three doubles (24 bytes).
 */
package core.external.io;

class TypesSize {
    static final public int INT_SIZE = 4;
    static final public int DOUBLE_SIZE = 8;
    static final public int POINT_SIZE = DOUBLE_SIZE * 2;
    static final public int VECTOR_3D_SIZE = DOUBLE_SIZE * 3;
}
