/*
 * Fills the 4-connected region around a seed pixel with a new colour, working on an int copy of
 * the bitmap's pixels that is written back at the end. fill reads the seed's RGB and alpha, then
 * calls addSpan, which paints a whole horizontal run and queues it as a Span. The queue is drained
 * breadth-first: each span's rows above and below are scanned, and any matching, unvisited pixel
 * starts a new span. pixels, pixelsChecked and ranges are shared instance state rebuilt on each
 * fill call, so one instance must not run two fills at the same time.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

public class ScanlineFloodFill extends Painter{
  /**
   * Allowed deviation per RGB channel; all zero here, so a pixel must match the seed's channels
   * exactly.
   */
  private int []tolerance={0,0,0};
  private int largeur=0;
  private int hauteur=0;
  private int []pixels=null;
  private int fillColor=0;
  private int seedColor[]={0,0,0};
  private int seedAlpha=0;
  /**
   * Colour that stops the fill even when it matches the seed; -1 turns this check off.
   */
  private int excludedColor=-1;
  private Queue<Span> ranges;
  /**
   * Marks pixels already painted, so the fill ends even when the new colour matches the seed
   * colour.
   */
  private boolean[] pixelsChecked;

  /**
   * A pixel qualifies when each channel lies within tolerance of the seed, its alpha equals the
   * seed alpha exactly, and it is not the excluded colour.
   */
  private final boolean ValidPixel(int node)
  {
      int nextPixel = pixels[node];
      int r = (nextPixel >>> 16) & 0xFF;
      int g = (nextPixel >>> 8) & 0xFF;
      int b = nextPixel & 0xFF;
      // Example: with seed RGB (10,20,30) and zero tolerance, only r=10, g=20, b=30 passes;
      // (10,20,31) is rejected.
      return (r >= (seedColor[0] - tolerance[0]) && r <= (seedColor[0] + tolerance[0]) &&
              g >= (seedColor[1] - tolerance[1]) && g <= (seedColor[1] + tolerance[1]) &&
              b >= (seedColor[2] - tolerance[2]) && b <= (seedColor[2] + tolerance[2]) &&
              (nextPixel >>> 24) == seedAlpha &&
              !(excludedColor != -1 && pixels[node] == excludedColor));
  }

  @Override
  public final void fill(Bitmap bitmap,int x,int y,int nNewColor,int nFillColor) {
    largeur = bitmap.getWidth();
    hauteur = bitmap.getHeight();
    fillColor = nNewColor;
    excludedColor = nFillColor;

    pixels = new int[largeur * hauteur];
    bitmap.getPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);
    
    pixelsChecked = new boolean[pixels.length];
    ranges = new LinkedList<Span>();

    int ptX = x;
    int ptY = y;
    // Row-major index: pixel (3,2) in a 100-wide bitmap is at 2*100+3 = 203.
    final int nIndex=largeur*ptY+ptX;
    int nPixel=pixels[nIndex];
    				
    seedColor[0] = (nPixel >> 16) & 0xFF;
    seedColor[1] = (nPixel >> 8) & 0xFF;
    seedColor[2] = nPixel & 0xFF;
    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
    seedAlpha = nPixel >>> 24;
    
    // The seed row is painted and queued before the loop starts.
    addSpan(ptX, ptY);
    
    while(ranges.size() > 0)
    {
      Span range = ranges.remove();
      
    	// Both neighbour indexes are computed once per span and then stepped with i. On row 0,
    	// upPxIdx is negative but is never read, because the row > 0 test runs first.
    	int downPxIdx = (largeur * (range.row+1)) + range.left;
      int upPxIdx = (largeur * (range.row-1)) + range.left;
      int upY = range.row - 1;
      int downY = range.row + 1;
      for(int i = range.left; i <= range.right; i++)
      {
        // Once addSpan paints a neighbour run, those pixels are marked checked, so later columns
        // under the same run are skipped.
        if(range.row > 0 && (pixelsChecked[upPxIdx] == false)
            && ValidPixel(upPxIdx))
              addSpan(i, upY);
            
            if(range.row < (hauteur - 1)
            && (pixelsChecked[downPxIdx] == false)
            && ValidPixel(downPxIdx))
              addSpan(i, downY);
              
        downPxIdx++;
        upPxIdx++;
      }
    }
    // Results exist only in the array until this copy back into the bitmap.
    bitmap.setPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);							
  }

  /**
   * Paints the run through (x, y) by walking left and then right from x until a pixel is out of
   * range, already checked or not matching, and queues the run's inclusive bounds. x itself is
   * painted by both walks.
   */
  protected void addSpan(int x, int y)
  {
    int lineOffset = y * largeur; 
    int scanX = x;
    int leftOffset = lineOffset + scanX;
    
    //walk left until hit a different pixel
    do{
      pixels[leftOffset] = fillColor;
      pixelsChecked[leftOffset] = true;
      scanX--;
      leftOffset--;
    }while(scanX >= 0 && (pixelsChecked[leftOffset] != true
            && ValidPixel(leftOffset)));
    // Example: seed x=5 with matching pixels 3..7 stops the left walk at scanX=2, so leftExtreme
    // is 3; the right walk stops at 8, so rightExtreme is 7.
    int leftExtreme = scanX + 1;
    
    //walk right until hit a different pixel
    scanX = x;
    int rightOffset = lineOffset + scanX;
    do{
      pixels[rightOffset] = fillColor;
      pixelsChecked[rightOffset] = true;
      scanX++;
      rightOffset++;
    }while(scanX < largeur 
        && pixelsChecked[rightOffset] != true 
          && ValidPixel(rightOffset));
    int rightExtreme = scanX - 1;
    
    Span span = new Span(leftExtreme, rightExtreme, y);
    ranges.offer(span);
    
  }

}
