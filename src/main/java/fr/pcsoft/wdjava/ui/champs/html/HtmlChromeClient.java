/*
 * Chrome client for the HTML field's WebView. It records JavaScript console errors on the field
 * for EvaluateResultCallback, forwards page progress to the window, and refuses every geolocation
 * request. It shows page-requested custom views by adding them full size to the activity's decor
 * view. Showing saves the system UI visibility, requested orientation and view callback; hiding
 * restores them and notifies the callback.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient extends WebChromeClient {
   private final WDChampHTML champ;
   private View customView;
   private int savedSystemUiVisibility;
   private int savedOrientation;
   private WebChromeClient.CustomViewCallback customViewCallback;

   @Override
   public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      // Only ERROR-level messages are kept, each overwriting the previous one. executeJavascript
      // clears the field before running code, so older errors are not paired with a later result.
      if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
         champ.lastConsoleError = consoleMessage.message();
      }
      return super.onConsoleMessage(consoleMessage);
   }

   @Override
   public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
      // A request while a view is already shown only hides the current one; the newly offered view
      // is not added.
      if (customView != null) {
         onHideCustomView();
      } else {
         // The WebView's context is cast to Activity, so the field must be built with an activity
         // context, as its constructor does.
         final Activity activity = (Activity) champ.webView.getContext();
         final View decorView = activity.getWindow().getDecorView();
         customView = view;
         // These saved values are what onHideCustomView puts back.
         savedSystemUiVisibility = decorView.getSystemUiVisibility();
         savedOrientation = activity.getRequestedOrientation();
         this.customViewCallback = customViewCallback;
         ((ViewGroup) decorView).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         // plein écran immersif
         decorView.setSystemUiVisibility(3846);
      }
   }

   @Override
   public void onHideCustomView() {
      final Activity activity = (Activity) champ.webView.getContext();
      final View decorView = activity.getWindow().getDecorView();
      // The guard makes a hide with no shown view a no-op; otherwise customViewCallback would be
      // null at the call below.
      if (customView != null) {
         ((ViewGroup) decorView).removeView(customView);
         customView = null;
         decorView.setSystemUiVisibility(savedSystemUiVisibility);
         activity.setRequestedOrientation(savedOrientation);
         // The WebView is told the custom view is gone before the reference is dropped.
         customViewCallback.onCustomViewHidden();
         customViewCallback = null;
      }
   }

   @Override
   public void onProgressChanged(WebView webView, int newProgress) {
      // newProgress runs from 0 to 100; setPageProgress scales it for the activity.
      champ.setPageProgress(newProgress);
   }

   HtmlChromeClient(WDChampHTML champHTML) {
      champ = champHTML;
      customView = null;
      savedSystemUiVisibility = 0;
      savedOrientation = 0;
      customViewCallback = null;
   }

   @Override
   public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      // Every origin is denied, and with retain false the answer is not remembered, so each new
      // request asks again.
      callback.invoke(origin, false, false);
   }
}
