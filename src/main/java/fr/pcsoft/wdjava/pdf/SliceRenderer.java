package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Renders a page slice (represented by a {@link PageImage} object) into a bitmap.
 */
final class SliceRenderer
{
   private static final String logTag=decodeChars(toDecodeBuffer(""));

   private PageImage pageSlice;
   private int width;
   private int height;

   final PageRenderer renderer;

   /**
    * Initializes the renderer.
    *
    * @param pageSlice the page slice which will receive the rendered bitmap.
    * @param width width of the bitmap to create
    * @param height height of the bitmap to create
    */
   /*package-private*/ SliceRenderer(PageRenderer renderer,PageImage pageSlice,float width,float height)
   {
      this.renderer=renderer;
      this.pageSlice=pageSlice;
      this.width=Math.round(width);
      this.height=Math.round(height);
   }

   /**
    * Renders the page slice into a new bitmap and stores it in the slice.
    */
   private void renderSlice() throws PdfException
   {
      synchronized(PageRenderer.lock)
      {
         final TextPage textPage=renderer.getPage(pageSlice.getPageNumber());
         try
         {
            AssertionReporter.assertNotNull(textPage,logTag);
            textPage.load();
            if((width>0)&&(height>0)&&textPage.isLoaded())
            {
               final Bitmap bmp=Bitmap.createBitmap(width,height,(renderer.source.useArgb)?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);

               renderer.viewRect.set(0,0,width,height);
               if(null!=pageSlice.getRect())
               {
                  renderer.matrix.reset();
                  renderer.matrix.postTranslate(-pageSlice.getRect().getLeft()*width,
                                        -pageSlice.getRect().getTop()*height);
                  renderer.matrix.postScale(1f/pageSlice.getRect().getWidth(),
                                    1f/pageSlice.getRect().getHeight());
                  renderer.matrix.mapRect(renderer.viewRect);
               }
               try
               {
                  WDPDFium.renderPageBitmap(textPage.getNativePage(),
                                   bmp,
                                   Math.round(renderer.viewRect.left),
                                   Math.round(renderer.viewRect.top),
                                   Math.round(renderer.viewRect.width()),
                                   Math.round(renderer.viewRect.height())
                                   );
               }
               catch(final WDJNIException e)
               {
                  throw new PdfException(e);
               }
               pageSlice.setBitmap(bmp);
            }
         }
         catch(final WDJNIException e)
         {
            throw e;
         }
      }
   }

   /**
    * Calcule l'image de la tranche du moteur de rendu fourni.
    */
   static void prepareSlice(SliceRenderer sliceRenderer) throws PdfException
   {
      sliceRenderer.renderSlice();
   }

   /**
    * Retourne la tranche de page du moteur de rendu fourni.
    */
   static PageImage getPageImage(SliceRenderer sliceRenderer)
   {
      return sliceRenderer.pageSlice;
   }

   private static String decodeChars(final char[] c)
   {
      for(int i=0,l=c.length;l>i;)
      {
         // Xor Bitop
         c[i]^=(0==i%5)?85:(1==i%5)?103:(2==i%5)?24:(3==i%5)?23:57;
         ++i;
      }
      return new String(c).intern();
   }

   private static char[] toDecodeBuffer(final String t)
   {
      final char[] c=t.toCharArray();
      if(c.length == 1)
      {
         c[0]^=0x39;
      }
      return c;
   }
}
