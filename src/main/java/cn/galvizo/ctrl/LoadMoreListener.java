/*
 * Declares an empty interface that has no methods for implementers to supply.
 */
package cn.galvizo.ctrl;

public interface LoadMoreListener {
}
