package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
    final WDChampImage champImage;
    final Drawable nextDrawable;
    final Animation nextAnimation;

    SwapAnimationListener(WDChampImage wdChampImage,Drawable drawable,Animation animation) {
      champImage=wdChampImage;
      nextDrawable=drawable;
      nextAnimation=animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      // Rien à faire...
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	// Une fois que l'animation de disparition est terminé,
    	// on change l'image du champ et on lance
    	// l'animation de la nouvelle image.
      champImage.applyDrawable(nextDrawable);
      champImage.imageView.startAnimation(nextAnimation);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
      // Rien à faire...
    }
  }
