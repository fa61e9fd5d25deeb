package cn.galvizo.level2;

/**
 * Single-method callback; onComplete takes no arguments and returns nothing.
 */
public interface Refreshable {

    void onComplete();

}
