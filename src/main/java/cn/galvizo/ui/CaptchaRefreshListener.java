/*
 * Refreshes the captcha for the account in login.qq through the shared loginHelper, decodes the
 * returned bytes into a bitmap and shows it, with 0 meaning VISIBLE. A null or empty account does
 * nothing, and when no data comes back the image is left unchanged.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

final class CaptchaRefreshListener implements View.OnClickListener
{
    final CBlockTencentLogin login;
    
    CaptchaRefreshListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.login.qq != null && this.login.qq.length() > 0) {
            CBlockTencentLogin.loginHelper.RefreshPictureData(this.login.qq, 0);
            final byte[] pictureData = CBlockTencentLogin.loginHelper.GetPictureData(this.login.qq);
            if (pictureData != null) {
                final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
                this.login.captchaImage.setImageBitmap(decodeByteArray);
                this.login.captchaImage.setVisibility(0);
            }
        }
    }
}
