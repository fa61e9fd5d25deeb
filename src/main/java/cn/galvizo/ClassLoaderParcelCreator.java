/*
 * Adapts a ParcelFactory to Android's Parcelable.ClassLoaderCreator by forwarding each call to the
 * factory given at construction.
 */
package cn.galvizo;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassLoaderParcelCreator implements Parcelable.ClassLoaderCreator {
	
	private final ParcelFactory factory;

	public ClassLoaderParcelCreator(ParcelFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return factory.createFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return factory.newArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source, ClassLoader loader) {
		// The class loader is ignored, so both overloads read the parcel the same way.
		return factory.createFromParcel(source);
	}

}
