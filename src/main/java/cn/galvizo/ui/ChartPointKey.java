/*
 * Per-point record for a CBlockPic chart whose equality depends only on code.
 */
package cn.galvizo.ui;

import cn.galvizo.InfoItem;

final class ChartPointKey
{
	short code;
	long[] extra = new long[4];
	InfoItem data = null;
	long time;
	int open;
	int high;
	int volume;
	long amount;
	final CBlockPic chart;

	ChartPointKey(CBlockPic paramCBlockCurChart)
	{
		this.chart = paramCBlockCurChart;
	}

	/**
	 * The same instance is equal, and another ChartPointKey is equal when its code matches,
	 * whatever its other fields hold; null or any other type is not equal.
	 */
	@Override
	public final boolean equals(Object paramObject)
	{
		boolean bool = true;
		if (this != paramObject)
		{
			if (paramObject instanceof ChartPointKey)
			{
				if (this.code != ((ChartPointKey)paramObject).code)
					bool = false;
			}
			else
				bool = false;
		}
		return bool;
	}
}
