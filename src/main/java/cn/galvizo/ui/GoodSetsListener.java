/*
 * Declares no methods, so implementing it only tags a type.
 */
package cn.galvizo.ui;

public interface GoodSetsListener {
}
