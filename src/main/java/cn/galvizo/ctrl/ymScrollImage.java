/*
 * Shows a swipeable banner. setImages fills the c_imgpager ViewPager with one inflated page per
 * entry and loads each page's image by URL through DrawableLoader. Any bitmap returned at once is
 * scaled to this view's width, and the pager height is set. The c_imgindicator indicator is then
 * bound, and page-change and click listeners receive the same item vector. The context must be an
 * Activity, and intercepted touches also go to a gesture detector.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galvizo.BlockItem;
import cn.galvizo.BlockStockEntry;
import cn.galvizo.DrawableLoader;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockPageIndicator;

import com.tencent.emoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 顶部滚动图片
 */
public class ymScrollImage extends RelativeLayout {

	/**
	 * These are the default pages when no items are given; only drawableIds[0] is read, as the
	 * fallback image.
	 */
	static protected final int drawableIds[] = {R.drawable.scroll1,R.drawable.scroll1,R.drawable.scroll1};
	static protected final int layoutIds[] = {R.layout.cstock_scrollimageone,
		R.layout.cstock_scrollimageone,
		R.layout.cstock_scrollimageone};
	/**
	 * Shared by all instances; the width-based fallback in setImages writes it, and a rescaled
	 * loaded image applies it to the pager.
	 */
	static protected int imageHeight = 188;//scrollimage滚动图片高度

	protected ViewPager pager;
	protected int currentPage;
	private LayoutInflater inflater;
	private ListPagerAdapter pagerAdapter;
	protected CBlockPageIndicator indicator = null;
	private List views = new ArrayList();
	
	protected DrawableLoader imageLoader = new DrawableLoader();
	
	protected Vector items = new Vector();
	protected BlockItem listener = null;
	protected GestureDetector gestureDetector = null;
	protected ScrollImageGestureListener swipeListener = null;

	public ymScrollImage(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ScrollImageGestureListener(this));
	}

	public ymScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollImageGestureListener(this));
	}

	/**
	 * Sets the first default drawable as the view's background and returns that drawable's bitmap
	 * height in pixels, or 0 for a null view or a missing bitmap.
	 */
	private int measureImageHeight(ImageView imgView) {
		int height = 0;
		if(imgView == null) {
			return 0;
		}
		imgView.setBackgroundResource(drawableIds[0]);
		BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(drawableIds[0]);
		if(bmpDraw != null && bmpDraw.getBitmap() != null) {
			height = bmpDraw.getBitmap().getHeight();
		}
		return height;
	}

	private CStock getStockActivity() {
		Context context = this.getContext();
		if (context instanceof Activity) {
			return (CStock) context;
		}
		return null;
	}

	public final void setInfo(BlockItem newListener) {
		this.listener = newListener;
	}

	public final void setImages(Vector newItems) {// 轮播图片页赋值
		this.items = newItems;

		int size = items == null ? 0 : items.size();

		// One page layout per item; a null or empty vector yields the three default pages.
		int layoutCount[] = null;
		if (size > 0) {
			layoutCount = new int[size];
			for(int i = 0; i < size; i++) {
				layoutCount[i] = R.layout.cstock_scrollimageone;
			}
		}
		if(layoutCount == null) {
			layoutCount = layoutIds;
		}

		pager = (ViewPager) findViewById(R.id.c_imgpager);
		indicator = (CBlockPageIndicator) findViewById(R.id.c_imgindicator);
		indicator.disableCentered();
		if(items != null && newItems.get(0) != null) {
			indicator.setLabel(((BlockStockEntry)newItems.get(0)).getLabel());
		}

		// Page heights never decrease in the loop, because URL pages take the previous height and
		// other pages the larger of it and their measured height. After the loop this holds the
		// largest height, which sizes the pager.
		int scrollImageHeight = 0;
		inflater = ((Activity) getContext()).getLayoutInflater();
		
		views.clear();
		for (int i = 0; i < layoutCount.length; i++) {
			ViewGroup v = (ViewGroup)inflater.inflate(layoutCount[i], null);
	
			ImageView imgView = (ImageView)v.findViewById(R.id.e_scrollimageone);
			int imgHeight = 0;
			if(items != null && newItems.get(i) != null) {
				String imgSrc = ((BlockStockEntry)newItems.get(i)).getImageUrl();//获取图片地址
				// Only sources containing http are loaded; other pages use the default image
				// height.
				if(null != imgSrc && imgSrc.contains("http")) {
					if(imgView != null) {
						imgView.setTag(imgSrc);
						Drawable d = imageLoader.load(this.getStockActivity(), imgSrc,
								new ScrollImageViewBinder(this, imgView));

						// A drawable returned at once is scaled here; otherwise the page stays as
						// inflated.
						if(d != null) {
							Bitmap bitmap = null;
							if(d == null) {
								bitmap = null;
							} else {
								bitmap = ((BitmapDrawable)d).getBitmap();
							}
							if(bitmap != null) {
								float widthSrc = bitmap.getWidth();
								float heightSrc = bitmap.getHeight();
	
								float widthDst = getWidth();
								// Both axes use the width ratio, which keeps the aspect ratio: a
								// 640x320 bitmap in a 1080-wide view scales by 1.6875 to 1080x540.
								float scaleWidth = (float) (widthDst / widthSrc * 1.0);
								float scaleHeight = scaleWidth;
								Matrix matrix = new Matrix();
								matrix.postScale(scaleWidth, scaleHeight);

								Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int)widthSrc, (int)heightSrc, matrix, true);
								Drawable dd = null;
								if(imgView != null && resizeBmp != null) {
									// With a parent, the ImageView is replaced by a new one with
									// the same id, no tag and the scaled bitmap as its background;
									// without a parent the bitmap is set directly.
									ViewParent vp = imgView.getParent();
									if(vp != null) {
										final ViewGroup vg = (ViewGroup)vp;
	
										vg.removeView(imgView);//移除原来ImageView
										ImageView imgView2 = new ImageView(getContext());//创建新ImageView
										imgView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));//设置新建ImageView像素
										imgView2.setId(imgView.getId());//设置新建ImageView Id
	
										dd = new BitmapDrawable(resizeBmp);
										imgView2.setBackgroundDrawable(dd);
										vg.addView(imgView2);//将新的ImageView添加到根Layout中
									} else {
										imgView.setImageBitmap(resizeBmp);
									}
	
									// A rescaled image sets the pager to the shared imageHeight;
									// the positive height set after the loop replaces it.
									if(widthDst != widthSrc) {
										//刷新ScrollImage高度
										if (pager != null) {
											final ViewGroup.LayoutParams layPar = pager.getLayoutParams();
											layPar.height = imageHeight;
											pager.setLayoutParams(layPar);
											pager.requestLayout();
										}
									}
								}
							}
						}
					}
					imgHeight = scrollImageHeight;
				} else {
					imgHeight = measureImageHeight(imgView);
					if( imgHeight <= scrollImageHeight) {
						imgHeight = scrollImageHeight;
					}
				}
			} else {
				imgHeight = measureImageHeight(imgView);
				if( imgHeight <= scrollImageHeight) {
					imgHeight = scrollImageHeight;
				}
			}

			views.add(v);
			if(imgHeight == 0) {
				// A zero height falls back to half the screen width, so 1080 gives 540, and that
				// value is stored in imageHeight.
				imgHeight = getStockActivity().getScreenWidth() / 2;
				imageHeight = imgHeight;
			}
			scrollImageHeight = imgHeight;
		}

		if(scrollImageHeight > 0) {
			final ViewGroup.LayoutParams layPar = pager.getLayoutParams();
			layPar.height = scrollImageHeight;
			pager.setLayoutParams(layPar);
		}

		pagerAdapter = new ListPagerAdapter(views);
		
		pager.setAdapter(pagerAdapter);
		pager.requestLayout();		
	
		
		indicator = (CBlockPageIndicator) findViewById(R.id.c_imgindicator);
		// The indicator follows the pager, and the page-change and click listeners both read the
		// items vector.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ScrollImagePageListener(this, items));
		
		this.setOnClickListener(new ScrollImageClickListener(this, items));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {// 重写onInterceptTouchEvent方法
		// The detector only observes events; the return value still comes from RelativeLayout.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

}
