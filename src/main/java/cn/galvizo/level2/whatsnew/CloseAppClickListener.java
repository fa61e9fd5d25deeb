/*
 * On any click, kills the app's own process at once, so activity callbacks such as onDestroy do
 * not get to run.
 */
package cn.galvizo.level2.whatsnew;

import android.view.View;

// 包装一个OnClick事件，主要用来关闭程序
final class CloseAppClickListener implements View.OnClickListener {

	final WhatsNew activity;

	CloseAppClickListener(WhatsNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 关闭
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
