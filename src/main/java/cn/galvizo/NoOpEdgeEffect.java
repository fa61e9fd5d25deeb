/*
 * EdgeEffectCompat that does nothing: create returns null and no method touches its arguments, so
 * that null can be passed back; isFinished2 reports true and pull, draw and release report false,
 * as if no effect existed.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.Canvas;

final class NoOpEdgeEffect implements EdgeEffectCompat {
	
	NoOpEdgeEffect() {
		
	}

	@Override
	public final Object create(Context context) {
		return null;
	}

	@Override
	public final void setSize2(Object object, int width, int height) {
		
	}

	@Override
	public final boolean isFinished2(Object object) {
		return true;
	}

	@Override
	public final boolean onPull2(Object object, float deltaDistance) {
		return false;
	}

	@Override
	public final boolean draw2(Object object, Canvas canvas) {
		return false;
	}

	@Override
	public final void finish2(Object object) {
		
	}

	@Override
	public final boolean onRelease(Object object) {
		return false;
	}

}
