/*
 * Empty interface with no methods; ShareHelper keeps an instance in a field.
 */
package cn.galvizo;

public interface ShareListener {
}
