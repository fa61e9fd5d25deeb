/*
 * Cell of a widget row: a view ID, a text and a text color that WidgetItem writes into
 * RemoteViews.
 */
package cn.galvizo;

/**
 * 表格列
 */
public final class RowCell {
	
	private int id = 0;
	
	protected int color = AppSettings.flatColor;
	
	/**
	 * Starts empty, so a default cell counts as empty in WidgetItem.hasEmptyText.
	 */
	protected String text = "";
	
	public RowCell() {
		
	}
	
	public RowCell(final int id, final String text, final int color) {
		this.id = id;
		this.text = text;
		this.color = color;
	}
	
	public final int getId() {
		return this.id;
	}
	
	public final int getColor() {
		return this.color;
	}
	
	public final String getText() {
		return this.text;
	}

}
