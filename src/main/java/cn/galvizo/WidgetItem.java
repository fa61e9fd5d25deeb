/*
 * Represents one widget row for a goods item: a goods ID and a list of RowCell cells. The bind
 * methods write each cell's text and color into RemoteViews and attach click intents that open
 * CDaoActivity for the goods, either at each cell's own view ID or at four fixed view IDs by
 * position; hasEmptyText tells whether the row still lacks data.
 */
package cn.galvizo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.galvizo.level2.CDaoActivity;

import com.tencent.emoney.R;

import java.util.Vector;

/**
 * 组件栏目
 *
 */
public final class WidgetItem {
	
	/**
	 * 商品ID
	 */
	private int goodsId = 0;
	
	/**
	 * Raw Vector; every element is cast to RowCell, so an element of another type fails with
	 * ClassCastException when bound.
	 */
	private Vector cells = new Vector();

	public final int getGoodsId() {
		return goodsId;
	}

	public final void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	
	public final void bindClickIntents(Context context, RemoteViews remoteViews) {
		if (remoteViews != null && this.cells != null) {
			int count = this.cells.size();
			// 遍历每个单元格
			for (int i = 0; i < count; i++) {
				RowCell cell = (RowCell) this.cells.elementAt(i);
				if (cell != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("blockid", R.layout.cstock_goods_group);
					bundle.putInt("goodsid", goodsId);
					// The goods name always comes from the first cell, so that cell must be
					// non-null even though later null cells are skipped.
					bundle.putString("goodsname", ((RowCell) this.cells.elementAt(0)).text);
					bundle.putString("name", "stockwidget://goodsid=" + this.goodsId);
					Intent aIntent = new Intent(context, CDaoActivity.class);
					// The action carries the goods ID, so rows for different goods get distinct
					// PendingIntents, while all cells of one row match the same one and
					// FLAG_UPDATE_CURRENT replaces its extras with the latest bundle.
					aIntent.setAction("stockwidget://goodsid=" + this.goodsId);
					aIntent.putExtra("params", bundle);
					aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(cell.getId(), pendingIntent);
				}
			}
		}
	}
	
	public final void bindTextViews(RemoteViews remoteViews) {
		if (remoteViews != null && this.cells != null) {
			// 遍历所有的列
			int count = this.cells.size();
			// 遍历每列单元格
			for (int i = 0; i < count; i++) {
				RowCell cell = (RowCell) cells.elementAt(i);
				if (cell != null) {
					remoteViews.setTextViewText(cell.getId(), cell.getText());
					remoteViews.setTextColor(cell.getId(), cell.getColor());
				}
 			}
		}
	}
	
	public final void addCell(RowCell cell) {
		if (this.cells != null) {
			this.cells.add(cell);
		}
	}

	/**
	 * Returns the live Vector, so a caller's additions or removals show up in later bind calls.
	 */
	public final Vector getCells() {
		return cells;
	}

	public final void bindClickIntentsByIds(Context context, RemoteViews mRemoteViews) {
		if (mRemoteViews != null && cells != null) {
			int count = cells.size();
			// Cells map by position to these four view IDs, so a row with more than four cells
			// throws ArrayIndexOutOfBoundsException at the fifth.
			int[] cellIds = {R.id.appwidget_text_a1, 
					R.id.appwidget_text_a2, 
					R.id.appwidget_text_a3, 
					R.id.appwidget_text_a4};
			
			for (int i = 0; i < count; i++) {
				RowCell cell = (RowCell) cells.elementAt(i);
				if (cell != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("blockid", R.layout.cstock_goods_group);
					bundle.putInt("goodsid", goodsId);
					bundle.putString("goodsname", ((RowCell) cells.elementAt(0)).text);
					bundle.putString("name", "stockwidget://goodsid=" + goodsId);
					Intent aIntent = new Intent(context, CDaoActivity.class); 
					aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					aIntent.setAction("stockwidget://goodsid=" + goodsId);
					aIntent.putExtra("params", bundle);
					PendingIntent mPI = PendingIntent.getActivity(context, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					mRemoteViews.setOnClickPendingIntent(cellIds[i], mPI);
				}
			}
		}
	}
	
	public final void bindTextViewsByIds(RemoteViews mRemoteViews) {
		if (mRemoteViews != null && this.cells != null) {
			int count = this.cells.size();
			int[] cellIds = {R.id.appwidget_text_a1, 
					R.id.appwidget_text_a2, 
					R.id.appwidget_text_a3, 
					R.id.appwidget_text_a4};
			// 遍历每列单元格
			for (int i = 0; i < count; i++) {
				RowCell cell = (RowCell) this.cells.elementAt(i);
				if (cell != null) {
					// Same position-to-ID mapping as for clicks: the third cell's text and color
					// go to appwidget_text_a3.
					mRemoteViews.setTextViewText(cellIds[i], cell.getText());
					mRemoteViews.setTextColor(cellIds[i], cell.getColor());
				}
			}
		}
	}
	
	public final boolean hasEmptyText() {
		// A goods ID of 0 counts as empty whatever the cells hold.
		if (goodsId != 0) {
			int count = 0;
			if (cells == null)
				count = 0;
			else
				count = cells.size();
			
			for (int k = 0; k < count; k++) {
				RowCell cell = (RowCell) cells.elementAt(k);
				// Each cell and its text must be non-null here, since neither is checked; with
				// goods ID 1, cells "A" and "" return true, and no cells return false.
				if (cell.text.equals("")) {
					return true;
				}
			}
			
			return false;
		}
		
		return true;
	}

}
