/*
 * Marker interface with no members; it declares no methods.
 */
package core.external.io;

public interface IStreamInputOutput {
}
