/*
 * Parcelable creator that rebuilds CBlockPageIndicator.SavedState objects from a parcel and
 * allocates arrays of that type for the platform.
 */
package cn.galvizo.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new CBlockPageIndicator.SavedState(parcel, (byte)0);
   }


   @Override
   public final Object[] newArray(int size) {
      return new CBlockPageIndicator.SavedState[size];
   }
}
