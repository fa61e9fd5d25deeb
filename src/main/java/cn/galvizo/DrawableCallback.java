/*
 * Methodless callback type; DrawableLoader keeps one per requested URL in its pending map.
 */
package cn.galvizo;

public interface DrawableCallback {
}
