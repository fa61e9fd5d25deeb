/*
 * Groups integer ID arrays in fixed order; the fields are static final, but Java arrays stay
 * writable, so any code can change an element and every user of that array sees the change.
 */
package cn.galvizo;

/**
 * 自定义控件属性的资源ID数组
 */
public final class StyleableAttrs {
	
	/**
	 * Most fields hold a single ID; every array with more than one entry lists its IDs in
	 * ascending order.
	 */
	public static final int[] styleableA = new int[] { 2130771984 };
    
	public static final int[] styleableB = new int[] { 2130771971 };
 
	public static final int[] styleableC = new int[] {
		2130771972
	};
    
	public static final int[] styleableD = new int[] {
		2130771975
	};
    
	public static final int[] styleableE = new int[] {
		2130771976
	};
    
	public static final int[] styleableF = new int[] {
		2130771974
	};
    
	public static final int[] styleableG = new int[] {
		2130771973
	};
    
	/**
	 * Six IDs in a row; code that indexes into this array picks entries by position, so inserting
	 * or reordering entries shifts every later index.
	 */
	public static final int[] circlePageIndicator = new int[] {
		2130772013,
		2130772014,
		2130772015,
		2130772016,
		2130772017,
		2130772018
	};
    
	public static final int[] styleableI = new int[] {
		2130771985
	};
    
	public static final int[] styleableJ = new int[] {
		2130771986
	};
	
	public static final int[] priceDiffArea = new int[] {
		2130771999,
		2130772000
	};
    
	public static final int[] styleableL = new int[] {
		2130772030,
		2130772031,
		2130772032,
		2130772033,
		2130772034,
		2130772035,
		2130772036,
		2130772037,
		2130772038,
		2130772039,
		2130772040
	};
    
	public static final int[] priceArea = new int[] {
		2130771996,
		2130771997,
		2130771998
	};
    
	public static final int[] tableViewAttrs = new int[] {
		2130772001,
		2130772002
	};
    
	public static final int[] styleableO = new int[] {
		2130772041,
		2130772042,
		2130772043,
		2130772044
	};
    
	/**
	 * styleableP and styleableQ hold the same three IDs but are separate array objects, so writing
	 * into one leaves the other unchanged.
	 */
	public static final int[] styleableP = new int[] {
		2130771968,
		2130771969,
		2130771970
	};
    
	public static final int[] styleableQ = new int[] {
		2130771968,
		2130771969,
		2130771970
	};
    
	public static final int[] styleableR = new int[] {
		2130771992,
		2130771993,
		2130771994,
		2130771995
	};
    
	/**
	 * styleableS and styleableL hold eleven IDs each, and S's run ends just before L's begins.
	 */
	public static final int[] styleableS = new int[] {
		2130772019,
		2130772020,
		2130772021,
		2130772022,
		2130772023,
		2130772024,
		2130772025,
		2130772026,
		2130772027,
		2130772028,
		2130772029
	};
    
	public static final int[] styleableT = new int[] {
		2130772011,
		2130772012
	};
    
	public static final int[] dragListView = new int[] {
			2130771987,
			2130771988,
			2130771989,
			2130771990,
			2130771991
	};
    
	public static final int[] galleryAttrs = new int[] {
		2130772003
	};
	
	public static final int[] PagerControl = new int[] {
		2130772004,
		2130772005,
		2130772006,
		2130772007,
		2130772008,
		2130772009,
		2130772010
	};
    
	public static final int[] styleableX = new int[] {
		2130771980
	};
    
	public static final int[] styleableY = new int[] {
		2130771981
	};
    
	public static final int[] styleableZ = new int[] {
		2130771982
	};
    
	public static final int[] styleableAa = new int[] {
		2130771983
	};
    
	public static final int[] styleableAb = new int[] {
		2130771979
	};
    
	public static final int[] styleableAc = new int[] {
		2130771977
	};
    
	public static final int[] styleableAd = new int[] {
		2130771978
	};

}
