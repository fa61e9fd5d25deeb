/*
 * Empty package-private final class with no members, so it holds no state or behavior.
 */
package cn.galvizo;

final class BlankHolder {
}
