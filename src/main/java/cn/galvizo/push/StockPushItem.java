/*
 * A plain holder of one alert push, with every field kept as a string.
 */
package cn.galvizo.push;

/**
 * 一条预警推送：股票代码、名称、当前价、预警消息与预警时间。
 */
public class StockPushItem
{
	public String message;
	public String time;
	public String code;
	public String name;
	public String price;
}
