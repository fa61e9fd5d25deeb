/*
 * Runs one widget refresh off the caller's thread, with the service's updating flag set for the
 * duration. It first plays a two-frame animation, pushing each frame to the EStockWidget
 * instances. On SDK above 8 the animation is a progress bar; on older systems it is growing
 * refresh text. It then fills the rows into the same RemoteViews, plus the page indicator and
 * arrows for the app_widget_provider layout. Line visibility, empty refresh text and click intents
 * follow, and the final views are pushed.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.emoney.R;

final class WidgetUpdateThread extends Thread {

	final UpdateService	service;

	WidgetUpdateThread(UpdateService updateService, RemoteViews head, AppWidgetManager wallpaper, Context appContext, int appWidgetId) {
		service = updateService;
		views = head;
		manager = wallpaper;
		context = appContext;
		// mode is always 0 and is only passed on to fillRows.
		mode = 0;
		widgetId = appWidgetId;
	}

	private final int			mode;
	private final int			widgetId;
	private final Context		context;
	private final AppWidgetManager	manager;
	private final RemoteViews	views;

	@Override
	public final void run() {

		if (Build.VERSION.SDK_INT > 8) {
			service.updating = true;
			views.setViewVisibility(R.id.widget_bottom_4, View.GONE);
			views.setViewVisibility(R.id.pull_wjf_progress, View.VISIBLE);
			// Each of the two frames waits 800 ms. At i=0 the bar shows 0 of 1. At i=1 it is full
			// and is swapped back for widget_bottom_4 in the same push.
			for (int i = 0; i < 2; i++)
				try {
					Thread.sleep(800L);
					views.setProgressBar(R.id.pull_wjf_progress, 1, i, false);
					if (i == 1) {
						views.setViewVisibility(R.id.pull_wjf_progress, View.GONE);
						views.setViewVisibility(R.id.widget_bottom_4, View.VISIBLE);
					}
					manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
		} else {
			service.updating = true;
			// Each frame appends one dot, so the text reads "正在刷新.." and then "正在刷新...".
			final StringBuffer msg = new StringBuffer("正在刷新.");
			for (int i = 0; i < 2; i++)
				try {
					Thread.sleep(800L);
					UpdateService.setRefreshText(views, (msg.append(".").toString()));
					manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

		}

		UpdateService.fillRows(context, mode, views, widgetId);

		if (service.layoutId == R.layout.app_widget_provider)
		{
			service.updatePageIndicator(views);
			service.updatePageArrows(views);
		}
		
		service.updateLineVisibility(views);
		
		// Clears the text that the older-SDK branch animated.
		UpdateService.setRefreshText(views, "");
		service.bindClickIntents(views);

		manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
		service.updating = false;
	}
}
