/*
 * FrameLayout holding a centered indeterminate progress bar and a full-size image.
 * BarcodeBitmapTask switches between them: showProgress before rendering, showBitmap on success,
 * and reset on failure or cancellation. The constructor registers BarcodeLayoutListener so the
 * first render waits for layout. Clicks are forwarded to the control's click event.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

class BarcodeView extends FrameLayout implements View.OnClickListener {
   final WDChampCodeBarres champ;
   private ProgressBar progressBar = new ProgressBar(ActivityManager2.getCurrentActivity(), null, android.R.attr.progressBarStyle);
   private ImageView imageView;

   /**
    * Recycles the bitmap behind the image view only when the drawable is a BitmapDrawable. reset
    * follows this call with setImageDrawable(null), so the recycled bitmap is no longer drawn.
    */
   private final void recycleBitmap() {
      Drawable drawable = this.imageView.getDrawable();
      if (drawable instanceof BitmapDrawable) {
         ((BitmapDrawable)drawable).getBitmap().recycle();
      }

   }

   public final void reset() {
      this.recycleBitmap();
      this.imageView.setImageDrawable(null);
      this.imageView.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
   }

   public final void showProgress() {
      this.imageView.setVisibility(View.GONE);
      this.imageView.setImageDrawable(null);
      this.progressBar.setVisibility(View.VISIBLE);
   }

   public final void showBitmap(Bitmap bitmap) {
      this.imageView.setImageBitmap(bitmap);
      this.imageView.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
   }

   public final void releaseBitmap() {
      this.recycleBitmap();
   }

   BarcodeView(WDChampCodeBarres champ, Context context) {
      super(context);
      this.champ = champ;
      this.progressBar.setIndeterminate(true);
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      this.addView(this.progressBar, params);
      this.progressBar.setVisibility(View.GONE);
      this.imageView = new ImageView(context);
      // CENTER draws the bitmap at its own size without scaling. The render task passes the view's
      // width and height as the size to render.
      this.imageView.setScaleType(ImageView.ScaleType.CENTER);
      this.addView(this.imageView, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      this.imageView.setVisibility(View.GONE);
      this.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this, champ));
      this.setBackgroundColor(Color.WHITE);
      this.setOnClickListener(this);
   }

   @Override
   public void onClick(View clicked) {
      // Clicks are ignored while the control blocks touch events, and the click event is raised
      // only in the active state.
      if (this.champ.isBloqueTouchEvent()) {
         return;
      }

      if (this.champ._getEtat() == WDChampCodeBarres.ETAT_ACTIF) {
         this.champ.appelPCode(WDChampCodeBarres.PCODE_CLIC);
      }

   }
}
