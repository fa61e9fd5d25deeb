/*
 * Empty public final class with no members; only the implicit constructor exists.
 */
package cn.galvizo;

public final class BlankStub {
}
