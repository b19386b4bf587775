/*
 * WebView subclass tied to an HTML field. Every touch event is passed to the field before the
 * normal WebView handling. The field itself is never installed as its touch listener. Built-in
 * zoom controls are turned off when the field sits inside a ConteneurRepetition.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.ui.champs.repetition.ConteneurRepetition;

class HtmlWebView extends WebView {
   private final WDChampHTML
         champ;

   @Override
   public void setOnTouchListener(View.OnTouchListener l) {
      // Touches already reach the field through onTouchEvent, so the field is kept from also being
      // registered as the listener.
      if (l == champ) {
         return;
      }
      super.setOnTouchListener(l);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The check runs on attach because the parent hierarchy is only known then.
      if (champ.getParentOfType(ConteneurRepetition.class) != null) {
         WebSettings ws = getSettings();
         if (ws != null) {
            ws.setBuiltInZoomControls(false);
         }
      }
   }

   public HtmlWebView(WDChampHTML champHTML, Context context) {
      super(context);
      champ = champHTML;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The field's answer is ignored; the WebView still processes every event itself.
      champ.onTouch(this, event);
      return super.onTouchEvent(event);
   }
}
