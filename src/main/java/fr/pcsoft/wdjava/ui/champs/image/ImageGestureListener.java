package fr.pcsoft.wdjava.ui.champs.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.ApproxEquality;

public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
  final ImageZoomView imageView;

  @Override
  public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY) {
    if (!imageView.isEnabled()) {
      return false;
    }
    try {
      if (imageView.panEnabled) {
        if (imageView.getDrawable() == null) {
          return false;
        }
        // On ne gere que les scroll dont le nombre de touches ne change pas
        if (e1==null || e2==null || imageView.getTouchCount(e1)!=imageView.getTouchCount(e2) || imageView.isScrollLocked()) {
          return false;
        }
        // Les valeurs sont inversé par rapport au déplacement classique des doigt.
        imageView.translateBy(-distanceX,-distanceY);
        imageView.invalidate();
      }
      return super.onScroll(e1,e2,distanceX,distanceY);
    } finally {
      if (imageView.gestureCallback!=null) {
        imageView.gestureCallback.onScroll((int)distanceX,(int)distanceY);
      }
    }
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (!imageView.isEnabled()) {
      return false;
    }
    try {
      if (imageView.doubleTapZoomEnabled) {
        if (imageView.getDrawable() == null) {
          return false;
        }
        
        // On fait un zoom ou dé-zoom sur l'image
        float zoomEnCours=imageView.getCurrentScale();
        float newZoom=1;
        if (zoomEnCours>imageView.doubleTapScale && !ApproxEquality.isEqual(zoomEnCours,imageView.doubleTapScale)) {
          // Si le zoom actuel dépasse le zoom de double tap, on revient à ce zoom
          newZoom=imageView.doubleTapScale;
        }
        imageView.targetScale=newZoom; // On force la valeur cible du zoom
        imageView.animateScale(newZoom,e.getX(),e.getY(),300,true);
        imageView.invalidate();
      }
      return super.onDoubleTap(e);
    } finally {
      if (imageView.gestureCallback!=null) {
        imageView.gestureCallback.onDoubleTap((int)e.getX(),(int)e.getY());
      }
    }
  }
  
  @Override
  public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
    if (!imageView.isEnabled()) {
      return false;
    }
    try {
      if (imageView.panEnabled && (java.lang.Math.abs(velocityX)>800 ||java.lang.Math.abs(velocityY)>800)) {
        if (imageView.getDrawable() == null) {
          return false;
        }
        // Le nombre de touches a changé, on ne le gère pas
        if (imageView.getTouchCount(e1)!=imageView.getTouchCount(e2)) {
          return false;
        }
        
        if (imageView.isScrollLocked()) {
          return false;
        }
        
        // Anime le déplacement de l'image
        imageView.animateTranslation((e2.getX()-e1.getX())/2f,(e2.getY()-e1.getY())/2f,300);
        
        imageView.invalidate();
      }
      return super.onFling(e1,e2,velocityX,velocityY);
    } finally {
      if (imageView.gestureCallback!=null) {
        imageView.gestureCallback.onFling((int)velocityX,(int)velocityY);
      }
    }
  }

  public ImageGestureListener(ImageZoomView zoomView) {
    imageView=zoomView;
  }
}
