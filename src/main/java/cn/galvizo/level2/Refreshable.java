package cn.galvizo.level2;

/**
 * Single-method callback; onRefresh takes no arguments and returns nothing.
 */
public interface Refreshable {

    void onRefresh();

}
