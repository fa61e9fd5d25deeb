/*
 * Constant access point names, kept as plain strings for whatever code chooses a WAP proxy for a
 * connection.
 */
package cn.galvizo;

/**
 * 需经 WAP 代理的接入点名称前缀：前三个用 10.0.0.172，altProxyApn 用 10.0.0.200。
 */
public class ApnNames {
	public static final String proxyApn = "cmwap";
	public static final String proxyApnSecond = "uniwap";
	public static final String proxyApnThird = "3gwap";
	public static final String altProxyApn = "ctwap";
}
