// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.WXImageObject (no registry serves the SDK).
// Only the members the app calls: the image is kept as PNG bytes, a path or a URL.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXImageObject implements WXMediaMessage.IMediaObject {

	private static final int MAX_DATA = 10 * 1024 * 1024;

	public byte[] imageData;

	public String imagePath;

	public String imageUrl;

	public WXImageObject(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			imageData = out.toByteArray();
		}
	}

	/** An image must come from data, a path or a URL, and the data must stay under 10 MB. */
	public boolean checkArgs() {
		boolean hasData = imageData != null && imageData.length > 0;
		boolean hasPath = imagePath != null && imagePath.length() > 0;
		boolean hasUrl = imageUrl != null && imageUrl.length() > 0;
		if (!hasData && !hasPath && !hasUrl)
			return false;
		return !hasData || imageData.length <= MAX_DATA;
	}
}
