/*
 * Runnable that destroys a WebView when run; WDChampHTML.release posts it with a delay after
 * detaching the view from the field.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebView;

class WebViewDestroyer implements Runnable {
   private final WDChampHTML champ;
   final WebView
         webView;

   @Override
   public void run() {
      webView.destroy();
   }

   WebViewDestroyer(WDChampHTML champHTML, WebView view) {
      champ = champHTML;
      webView = view;
   }
}
