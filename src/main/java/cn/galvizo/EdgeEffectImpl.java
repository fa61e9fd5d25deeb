/*
 * Implements EdgeEffectCompat on top of android.widget.EdgeEffect: create returns a real
 * EdgeEffect, and every other method casts its Object argument back to EdgeEffect, so the argument
 * must be an object from create, not null or another type.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectImpl implements EdgeEffectCompat {

	@Override
	public final Object create(Context context) {
		return new EdgeEffect(context);
	}

	@Override
	public final void setSize2(Object object, int width, int height) {
		((EdgeEffect) object).setSize(width, height);
	}

	@Override
	public final boolean isFinished2(Object object) {
		return ((EdgeEffect) object).isFinished();
	}

	@Override
	public final boolean onPull2(Object object, float deltaDistance) {
		((EdgeEffect) object).onPull(deltaDistance);
		// EdgeEffect.onPull returns nothing, so this reports true on every call.
		return true;
	}

	@Override
	public final boolean draw2(Object object, Canvas canvas) {
		return ((EdgeEffect) object).draw(canvas);
	}

	@Override
	public final void finish2(Object object) {
		((EdgeEffect) object).finish();
	}
	
	@Override
	public final boolean onRelease(Object object) {
		EdgeEffect effect = (EdgeEffect) object;
		effect.onRelease();
		return effect.isFinished();
	}

}
