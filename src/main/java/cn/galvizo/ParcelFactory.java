package cn.galvizo;

import android.os.Parcel;

public interface ParcelFactory {
	
  /*
   * 从Parcel创建实例
   * @param parcel 	数据来源
   * @return		创建的实例
   */
  public abstract Object createFromParcel(Parcel parcel);

  /**
   * Must return an array of length size.
   */
  public abstract Object[] newArray(int size);

}
