/*
 * Declares an interface with no methods, constants or default behavior.
 */
package cn.galvizo;

public interface Marker {
}
