/*
 * Holds a static debug flag and two empty start and stop hooks.
 */
package cn.galvizo;

public final class Stubs {
    public static boolean debug = false;

    public static void onStart() {}

    public static void onStop() {}
}
