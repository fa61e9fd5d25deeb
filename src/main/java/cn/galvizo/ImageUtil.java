/*
 * Helpers for sharing: a fixed file path in the app's private files directory, and PNG encoding of
 * a bitmap.
 */
package cn.galvizo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享图片的路径和编码
 */
public final class ImageUtil {

	/** 截屏保存的分享图片路径（应用私有文件目录下的 share.png） */
	public static String getShareImagePath(Context context) {
		return new File(context.getFilesDir(), "share.png").getPath();
	}

	/** 位图压缩为PNG字节，用作分享缩略图 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
