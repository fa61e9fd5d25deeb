/*
 * Wraps a raw key-to-value map for one table row, plus its column count, with typed getters that
 * put in defaults when the map is absent or the key is missing.
 */
package cn.galvizo.ctrl;

import java.util.HashMap;

public final class RowData
{
  public HashMap values = null;
  /**
   * Default used when the row is built with the no-argument constructor.
   */
  int columnCount = 12;

  public RowData()
  {
  }

  public RowData(HashMap map,int columnCount)
  {
    this.values = map;
    this.columnCount = columnCount;
  }

  public final int getColumnCount()
  {
    return this.columnCount;
  }

  public final String getString(String paramString)
  {
    // With no map the initial empty value is returned; with a map that has no entry for the key,
    // "---" is returned.
    String str1 = "";
    if (this.values != null)
      str1 = (String)this.values.get(paramString);
    if (str1 == null)
      str1 = "---";
    return str1;
  }

  public final short getShort(String paramString)
  {
    if (this.values != null)
      return ((Short)this.values.get(paramString)).shortValue();
    return 0;
  }

  public final int getInt(String paramString)
  {
    // Both an absent map and a missing key give -1.
    Integer localInteger1 = Integer.valueOf(-1);
    if (this.values != null)
      localInteger1 = (Integer)this.values.get(paramString);
    Integer localInteger2 = localInteger1;
    if (localInteger2 == null)
      localInteger2 = Integer.valueOf(-1);
    return localInteger2.intValue();
  }

  public final Long getLong(String paramString)
  {
    // Both an absent map and a missing key give 0.
    Long localLong1 = new Long(0L);
    if (this.values != null)
      localLong1 = (Long)this.values.get(paramString);
    Long localLong2 = localLong1;
    if (localLong2 == null)
      localLong2 = new Long(0L);
    return localLong2;
  }
}
