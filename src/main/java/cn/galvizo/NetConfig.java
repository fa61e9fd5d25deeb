/*
 * Holds two static, mutable settings that any code in the app can read or change.
 */
package cn.galvizo;

public final class NetConfig {

    public static boolean useDefaults = true;
    public static int code = 633;
}
