/*
 * Shared contract for operators that hold one value and report whether their size is fixed.
 */
package core.external.io;

public interface IStreamOperator {
    Object getValue();

    void setValue(Object value);

    Boolean isStaticSize();
}
