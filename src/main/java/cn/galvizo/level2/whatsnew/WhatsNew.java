/*
 * Full-screen portrait guide activity that pages through four welcome images in a ViewPager with a
 * dot indicator. onCreate builds one FrameLayout per image into pageViews, and
 * WhatsNewPagerAdapter serves these by position. The indicator binds to the pager and forwards
 * page events to PageChangeExitListener. Tapping the last image, swiping past the last page and
 * pressing back all kill the process.
 */
package cn.galvizo.level2.whatsnew;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.emoney.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// 新手指引
public class WhatsNew extends Activity {
	private FrameLayout container;
	/**
	 * Prebuilt page views, read by WhatsNewPagerAdapter in getCount and instantiateItem; null
	 * until onCreate fills it and again after onDestroy.
	 */
	List pageViews = null;
	/**
	 * Drawable ids shown in order; the array length also sets the last index that
	 * PageChangeExitListener checks.
	 */
	int[] pageImages = { R.drawable.welcome1,
			R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4 };
	private ViewPager pager;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must be called before setContentView, and this order keeps that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (pageViews == null) {
			pageViews = new ArrayList();
			for (int resid : pageImages) {
				FrameLayout layout = new FrameLayout(this);
				layout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				layout.setBackgroundColor(0xFF000A14);

				ImageView imageView = new ImageView(this);
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER;
				imageView.setLayoutParams(p);

				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel, half of the default ARGB_8888, which reduces
				// memory for the full-screen images.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;

				Bitmap img = null;
				// 获取资源图片
				InputStream is = getResources().openRawResource(resid);
				if (is != null)
					img = BitmapFactory.decodeStream(is, null, opt);

				if (img != null)
					imageView.setImageBitmap(img);

				// Only the image on the last page gets the close-on-tap listener.
				if (resid == pageImages[pageImages.length - 1])
					imageView.setOnClickListener(new CloseAppClickListener(this));

				layout.addView(imageView);
				pageViews.add(layout);
			}
		}

		if (container == null) {
			container = (FrameLayout) getLayoutInflater().inflate(
					R.layout.cstock_whats_new, null);
			if (container != null) {
				pager = (ViewPager) container.findViewById(R.id.pager);
				pager.setAdapter(new WhatsNewPagerAdapter(this));
			}

			if (container != null && pager != null) {
				// 标准滑动小圆点
			    WhatsNewIndicator indicator = (WhatsNewIndicator) container.findViewById(R.id.indicator);
			    // setViewPager throws if the pager has no adapter, so the adapter must be set
			    // first, as above.
			    indicator.setViewPager(pager);
			    // The indicator takes the pager's single page-change slot, so other listeners are
			    // attached through the indicator and receive events it forwards.
			    indicator.setOnPageChangeListener(new PageChangeExitListener(this));
			}
		}

		if (container != null)
			setContentView(container);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pageViews.clear();
		pageViews = null;
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 关闭
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		return super.onKeyDown(keyCode, event);
	}
}
