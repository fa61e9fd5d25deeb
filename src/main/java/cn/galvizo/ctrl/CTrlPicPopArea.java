/*
 * Chart overlay that draws only through the drawer it is given, exactly like the time axis.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * K线图上层的浮动区域，由设置的绘制者画出图例和游标提示框（绘制方式同时间轴）。
 */
public class CTrlPicPopArea extends CTrlPicBottomTime {

	public CTrlPicPopArea(Context context) {
		super(context);
	}

	public CTrlPicPopArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
