/*
 * Holder for one alert entry: stock id and name, alert time, alert content and a remark. All of
 * these start as null and are set through public fields.
 */
package cn.galvizo.ui.system;

final class AlertRecord
{
	final CBlockSystemAlertHistory historyBlock;

	public String alertContent;
	public String alertTime;
	public String remark;
	public String stockId;
	public String stockName;
	
	AlertRecord(CBlockSystemAlertHistory systemalerthistory)
	{
		historyBlock = systemalerthistory;
		stockName = null;
		alertTime = null;
		remark = null;
		alertContent = null;
		stockId = null;
	}
}
