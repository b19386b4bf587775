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
         final TextPage textPage=renderer.getTextPage(pageSlice.getPageIndex());
         try
         {
            AssertionReporter.assertNotNull(textPage,logTag);
            textPage.load();
            if((width>0)&&(height>0)&&textPage.isLoaded())
            {
               final Bitmap bmp=Bitmap.createBitmap(width,height,(renderer.options.useArgb)?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);

               renderer.bounds.set(0,0,width,height);
               if(null!=pageSlice.getSlice())
               {
                  renderer.matrix.reset();
                  renderer.matrix.postTranslate(-pageSlice.getSlice().getLeft()*width,
                                        -pageSlice.getSlice().getTop()*height);
                  renderer.matrix.postScale(1f/pageSlice.getSlice().getWidth(),
                                    1f/pageSlice.getSlice().getHeight());
                  renderer.matrix.mapRect(renderer.bounds);
               }
               try
               {
                  WDPDFium.renderPageBitmap(textPage.getNativePage(),
                                   bmp,
                                   Math.round(renderer.bounds.left),
                                   Math.round(renderer.bounds.top),
                                   Math.round(renderer.bounds.width()),
                                   Math.round(renderer.bounds.height())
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
