/*
 * Empty marker interface with no members; TabWidget exposes a field of this type.
 */
package cn.galvizo.level2;

interface CStockMarker {
}
