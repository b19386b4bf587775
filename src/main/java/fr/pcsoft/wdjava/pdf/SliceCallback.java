package fr.pcsoft.wdjava.pdf;

/**
 * Notifies the renderer's listener once the page slice has its bitmap.
 */
class SliceCallback implements Runnable
{
   final PageImage pageSlice;
   final RenderHandler handler;

   /**
    * Creates a new slice callback.
    *
    * @param pageSlice The page slice to notify for this callback.
    */
   /*package-private*/ SliceCallback(RenderHandler handler,PageImage pageSlice)
   {
      this.handler=handler;
      this.pageSlice=pageSlice;
   }

   @Override
   public void run()
   {
      if(pageSlice.hasBitmap())
      {
         handler.pageRenderer.callback.updateBitmap(pageSlice);
      }
   }
}
