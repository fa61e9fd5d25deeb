/*
 * Validates the login form when the login button is tapped, then updates shared AppSettings state
 * and submits the login through the owning CBlockLogin. It first deletes two stored keys from a
 * local database session, closing the session on every path. It then checks the trimmed username
 * length: only 0 or exactly 11 characters pass, and an 11-character name also needs a non-empty
 * password.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.DbSession;
import cn.galvizo.NetConfig;
import cn.galvizo.level2.CStock;

final class LoginButtonListener implements View.OnClickListener {

   final CBlockLogin login;

   LoginButtonListener(CBlockLogin login) {
      this.login = login;
   }

   @Override
   public final void onClick(View view) {
      if(view.equals(this.login.loginButton)) {
         DbSession session = null;
         // A failure while deleting the stored keys is swallowed so the login still goes ahead;
         // any other Throwable is rethrown after the session is closed.
         try {
            session = new DbSession(this.login.getContext(), "emstock.db", "estock");
            session.getStore().delete("ZXG");
            session.getStore().delete("ZXGNAME");
         } catch (Exception e) {
            // the session, if opened, is still closed below
         } catch (Throwable t) {
            if(session != null) {
               session.close();
            }

            throw t;
         }

         if(session != null) {
            session.close();
         }

         String username = this.login.usernameInput.getText().toString().trim();
         int length = username.length();
         // Lengths 1 to 10 get an error dialog and stop here; for example, a 7-character entry
         // never reaches the settings updates below.
         if(length < 11 && length > 0) {
            this.login.createDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u6709\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002", "\u786e\u5b9a");
         } else if(length == 11 || length == 0) {
            if(length == 11 && this.login.passwordInput.getText().toString().length() == 0) {
               this.login.createDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002", "\u786e\u5b9a");
            } else {
               // The comparison must come before inputText is replaced, because a username that
               // differs from the stored one is what sets isProxyEnabled.
               if(!AppSettings.inputText.equals(username)) {
                  AppSettings.isProxyEnabled = true;
               }

               AppSettings.inputText = username;
               AppSettings.stockCode = this.login.passwordInput.getText().toString().trim();
               // An empty username takes the device id and resets sessionCode. A non-empty one
               // with sessionCode 0 reloads settings first, then reapplies the typed username and
               // password so they win over whatever the reload set.
               if(AppSettings.inputText.length() == 0) {
                  AppSettings.appVersion = CStock.getUdId();
                  AppSettings.sessionCode = 0;
               } else if(AppSettings.sessionCode == 0) {
                  CStock.current.loadSettings();
                  AppSettings.inputText = username;
                  AppSettings.stockCode = this.login.passwordInput.getText().toString().trim();
               }

               // The ZXG data flag is raised only in the empty-username case.
               if(length == 0) {
                  CZXGOperator.zxgDataChanged = true;
               } else {
                  CZXGOperator.zxgDataChanged = false;
               }

               AppSettings.isSubscribed = false;
               AppSettings.permissionFlags = 0;
               // The WiFi-only setting is turned off only when a current activity exists,
               // NetConfig defaults are in use and the proxy flag is set.
               if(CStock.current != null && NetConfig.useDefaults && AppSettings.isProxyEnabled && AppSettings.isWifiOnly) {
                  AppSettings.isWifiOnly = false;
               }

               if(BlockNavigator.instance.menuBlock != null) {
                  BlockNavigator.instance.menuBlock.needsRefresh = true;
               }

               this.login.submitLogin();
            }
         }
      }

   }
}
