/*
 * Adapts a ParcelFactory to Parcelable.Creator, forwarding parcel reads and array creation
 * unchanged to the factory given at construction.
 */
package cn.galvizo;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreatorAdapter implements Parcelable.Creator {
	
	final ParcelFactory factory;
	
	  public ParcelCreatorAdapter(ParcelFactory factory) {
		  this.factory = factory;
	  }  
	  
	  @Override
	  public final Object createFromParcel(Parcel parcel) {
		  return this.factory.createFromParcel(parcel);
	  }

      @Override
      public final Object[] newArray(int size) {
    	  return this.factory.newArray(size);
      }
      
}
