/*
 * Global mutable share settings: every field is public static and non-final, so any code can
 * change them and all readers see the change; shareTitle, shareUrl and shareImage start null until
 * assigned.
 */
package cn.galvizo;

import android.graphics.Bitmap;

public final class ShareConfig {
	
	/**
	 * 文字
	 */
	public static String promoText = "示例炒股助手，领先的手机炒股软件。能看明确的买卖信号提示，还有各类资金的博弈动向，已经服务数百万用户，你也下了用吧：";

	/**
	 * 发表文字
	 */
	public static String shareText = "编辑微博内容，立即分享，就能让好友知晓最新股市动向哦！http://app.example/download";

	public static String shareTitle = null;
	
	public static String shareUrl = null;
	
	public static Bitmap shareImage;

	public static boolean flagE = false;
	
	public static boolean flagF = false;

	public static String packageName = "ecaopanshou";
	
	public static String textI = "";
	
	public static String textJ = "";
	
	public static String textK = "";
	
	public static boolean flagL = false;

	public static boolean flagM = true;
	
}
