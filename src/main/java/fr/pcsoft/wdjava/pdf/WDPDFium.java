/*
 * Wraps PdfiumLibrary calls in static methods for opening and closing documents and pages,
 * rendering, page size and orientation, character and text geometry, and link, search and
 * text-rectangle iterators. Every public method follows one pattern: it allocates any output
 * object before locking, makes its single library call while holding the shared lock, and turns an
 * UnsatisfiedLinkError into a WDJNIException carrying its own errorMessages entry. Native objects
 * travel between calls as long handles, and the iterator methods wrap the returned handle in a
 * TextRectIterator, LinkIterator or SearchIterator. The package-private iterator accessors call
 * the library directly without taking the lock.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Point;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.PointF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.TextBlock;

/**
 * Wrapper around the native PDF functions.
 * Every native call is synchronized on {@link #lock}.
 */
public final class WDPDFium
{
   /*package-private*/ static final Object lock=new Object();

   /**
    * Holds 19 messages, indexes 0 to 18, and each index is used by exactly one public method's
    * catch block, so a new wrapper needs a new appended entry and its own index. Every entry is
    * built once, during class initialization, by passing a string through toDecodeBuffer and then
    * decodeChars.
    */
   private static final String[] errorMessages=new String[]
   {
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer("")),
      decodeChars(toDecodeBuffer(""))
   };

   /**
    * Link, search and text-rectangle iterators all advance and are destroyed through the library's
    * shared iteratorNext and iteratorDestroy. Link and text-rectangle iterators also share
    * iteratorHasNext, while the search iterator uses its own searchIteratorHasNext and adds a prev
    * step. None of these package-private accessors synchronizes on lock.
    */
   private static long jniGetLinkIterator(long handle) throws WDJNIException { return PdfiumLibrary.getLinkIterator(handle); }

   /* package-private */ static int jniLinkIteratorGetType(long handle) throws WDJNIException { return PdfiumLibrary.linkIteratorGetType(handle); }

   /* package-private */ static void jniLinkIteratorGetPosition(long handle,PointF position) throws WDJNIException { PdfiumLibrary.linkIteratorGetPosition(handle, position); }

   /* package-private */ static int jniLinkIteratorGetNumPage(long handle) throws WDJNIException { return PdfiumLibrary.linkIteratorGetNumPage(handle); }

   /* package-private */ static String jniLinkIteratorGetURL(long handle) throws WDJNIException { return PdfiumLibrary.linkIteratorGetURL(handle); }

   /* package-private */ static boolean jniLinkIteratorHasNext(long handle) throws WDJNIException { return PdfiumLibrary.iteratorHasNext(handle); }

   /* package-private */ static void jniLinkIteratorNext(long handle) throws WDJNIException { PdfiumLibrary.iteratorNext(handle); }

   /* package-private */ static void jniLinkIteratorGetRect(long handle,RectF rect) throws WDJNIException { PdfiumLibrary.linkIteratorGetRect(handle, rect); }

   /* package-private */ static void jniLinkIteratorDestroy(long handle) throws WDJNIException { PdfiumLibrary.iteratorDestroy(handle); }

   /**
    * Takes flags last but hands it to the library right after the search text, so the library
    * receives (handle, text, flags, pageNumber, charIndex). startSearch reorders its arguments
    * once more, so the order of startSearch's own parameters is the order the library gets.
    */
   private static long jniStartSearch(long handle,String searchText,int pageNumber,int charIndex,int flags) throws WDJNIException { return PdfiumLibrary.startSearch(handle, searchText, flags, pageNumber, charIndex); }

   /* package-private */ static int jniSearchIteratorGetPageIndex(long handle) throws WDJNIException { return PdfiumLibrary.searchIteratorGetPageIndex(handle); }

   /* package-private */ static int jniSearchIteratorGetFirstCharIndex(long handle) throws WDJNIException { return PdfiumLibrary.searchIteratorGetFirstCharIndex(handle); }

   /* package-private */ static int jniSearchIteratorGetCharCount(long handle) throws WDJNIException { return PdfiumLibrary.searchIteratorGetCharCount(handle); }

   /* package-private */ static boolean jniSearchIteratorHasNext(long handle) throws WDJNIException { return PdfiumLibrary.searchIteratorHasNext(handle); }

   /* package-private */ static void jniSearchIteratorNext(long handle) throws WDJNIException { PdfiumLibrary.iteratorNext(handle); }

   /* package-private */ static void jniSearchIteratorPrev(long handle) throws WDJNIException { PdfiumLibrary.searchIteratorPrev(handle); }

   /* package-private */ static void jniSearchIteratorDestroy(long handle) throws WDJNIException { PdfiumLibrary.iteratorDestroy(handle); }

   /**
    * The private jni helpers only forward to PdfiumLibrary. Locking and error wrapping happen
    * solely in the public methods that call them.
    */
   private static long jniOpenDocumentFromPath(String filePath,String password) throws WDJNIException { return PdfiumLibrary.openDocumentFromPath(filePath, password); }

   private static long jniOpenDocumentFromBuffer(byte[] buffer,String password) throws WDJNIException { return PdfiumLibrary.openDocumentFromBuffer(buffer, password); }

   private static void jniCloseDocument(long handle) throws WDJNIException { PdfiumLibrary.closeDocument(handle); }

   private static long jniLoadPage(long handle,int pageIndex) throws WDJNIException { return PdfiumLibrary.loadPage(handle, pageIndex); }

   private static long[] jniLoadPages(long handle,int firstPageIndex,int lastPageIndex) throws WDJNIException { return PdfiumLibrary.loadPages(handle, firstPageIndex, lastPageIndex); }

   private static void jniClosePage(long handle) throws WDJNIException { PdfiumLibrary.closePage(handle); }

   private static void jniClosePages(long[] pageHandleArray) throws WDJNIException { PdfiumLibrary.closePages(pageHandleArray); }

   /* package-private */ static boolean jniTextRectIteratorHasNext(long handle) throws WDJNIException { return PdfiumLibrary.iteratorHasNext(handle); }

   /* package-private */ static void jniTextRectIteratorNext(long handle) throws WDJNIException { PdfiumLibrary.iteratorNext(handle); }

   /* package-private */ static void jniTextRectIteratorGetValue(long handle,RectF rect) throws WDJNIException { PdfiumLibrary.textRectIteratorGetValue(handle, rect); }

   /* package-private */ static void jniTextRectIteratorDestroy(long handle) throws WDJNIException { PdfiumLibrary.iteratorDestroy(handle); }

   private static long jniGetTextRectIterator(long textHandle,int firstCharIndex,int nbChars) throws WDJNIException { return PdfiumLibrary.getTextRectIterator(textHandle, firstCharIndex, nbChars); }

   private static void jniGetCharRect(long handle,int charIndex,RectF rect) throws WDJNIException { PdfiumLibrary.getCharRect(handle, charIndex, rect); }

   private static int jniGetCharCount(long textHandle) throws WDJNIException { return PdfiumLibrary.getCharCount(textHandle); }

   private static void jniGetLineBlock(long textHandle,int charIndex,TextBlock block) throws WDJNIException { PdfiumLibrary.getLineBlock(textHandle, charIndex, block); }

   private static void jniGetWordBlock(long handle,int charIndex,TextBlock block) throws WDJNIException { PdfiumLibrary.getWordBlock(handle, charIndex, block); }

   private static int jniGetCharAtPosition(long handle,float x,float y,float xTolerance,float yTolerance) throws WDJNIException { return PdfiumLibrary.getCharAtPosition(handle, x, y, xTolerance, yTolerance); }

   private static String jniGetTextAt(long textHandle,int charIndex,int nbChars) throws WDJNIException { return PdfiumLibrary.getTextAt(textHandle, charIndex, nbChars); }

   private static int jniGetPageCount(long handle) throws WDJNIException { return PdfiumLibrary.getPageCount(handle); }

   private static int jniGetPageOrientation(long handle) throws WDJNIException { return PdfiumLibrary.getPageOrientation(handle); }

   private static void jniSetPageOrientation(long handle,int orientation) throws WDJNIException { PdfiumLibrary.setPageOrientation(handle, orientation); }

   private static void jniGetPageSizeByIndex(long handle,int pageIndex,Size pageSizeDto) throws WDJNIException { PdfiumLibrary.getPageSizeByIndex(handle, pageIndex, pageSizeDto); }

   private static void jniRenderPageBitmap(long handle,Bitmap bitmap,int startX,int startY,int drawX,int drawY) throws WDJNIException { PdfiumLibrary.renderPageBitmap(handle, bitmap, startX, startY, drawX, drawY); }

   private static void jniPageCoordsToDevice(long handle,int x,int y,int orientation,int startX,int startY,double scaleX,double scaleY,Point pointDto) throws WDJNIException { PdfiumLibrary.pageCoordsToDevice(handle, x, y, orientation, startX, startY, scaleX, scaleY, pointDto); }

   /**
    * Renders an area of a PDF page to a bitmap.
    *
    * @param pageHandle Handle of the native page.
    * @param bitmap Bitmap to render onto.
    * @param pageStartX Horizontal start position of the rendered area.
    * @param pageStartY Vertical start position of the rendered area.
    * @param width Width of the rendered area in pixels.
    * @param height Height of the rendered area in pixels.
    * @throws WDJNIException if the internal function called fails.
    */
   public static void renderPageBitmap(long pageHandle,Bitmap bitmap,int pageStartX,int pageStartY,int width,int height) throws WDJNIException
   {
      // The lock is held for the whole render, so any other public wrapper call waits until the
      // bitmap has been filled.
      try
      {
         synchronized(lock)
         {
            jniRenderPageBitmap(pageHandle,bitmap,pageStartX,pageStartY,width,height);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         // UnsatisfiedLinkError is an Error rather than an Exception, so without this catch it
         // would slip past callers that handle only WDJNIException. A WDJNIException thrown by the
         // call itself is not caught here and reaches the caller unchanged.
         throw new WDJNIException(errorMessages[14],e);
      }
   }

   /**
    * Get the size of the specified page, converted from unit 3 to unit 1.
    *
    * @param pageIndex Index of the page.
    * @return The page width and height.
    * @throws WDJNIException if the internal function called fails.
    */
   public static Size getPageSize(long pageHandle,int pageIndex) throws WDJNIException
   {
      try
      {
         // The DTO starts at 0 by 0 and the native call fills it in place. Creating it before
         // taking the lock keeps the locked section down to the call itself.
         final Size nativePageSizeDto=new Size(0,0);
         synchronized(lock)
         {
            jniGetPageSizeByIndex(pageHandle,pageIndex,nativePageSizeDto);
         }
         return nativePageSizeDto.convertUnit(3,1);
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[12],e);
      }
   }

   /**
    * Opens the document using the passed in file and password.
    *
    * @param filePath The path to open. This should include the file name and
    * extension.
    * @param password Password for decrypting the document.
    * @return A reference to the native document handle created.
    * @throws WDJNIException if the internal function called fails.
    */
   public static long openDocumentFromPath(String filePath,String password) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // Returning from inside the synchronized block releases the lock as the method exits.
            // The library's handle is passed back unchanged, and no value is treated as a failure
            // here.
            return jniOpenDocumentFromPath(filePath,password);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[4],e);
      }
   }

   /**
    * Opens the document using the passed in buffer and password.
    *
    * @param buffer The pdf buffer to open.
    * @param password Password for decrypting the document.
    * @return A reference to the native document handle created.
    * @throws WDJNIException if the internal function called fails.
    */
   public static long openDocumentFromBuffer(byte[] buffer,String password) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // Same flow as openDocumentFromPath, but the document comes from an in-memory byte
            // array, and a link failure reports entry 5 instead of 4.
            return jniOpenDocumentFromBuffer(buffer,password);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[5],e);
      }
   }

   /**
    * Closes the document.
    *
    * @param docHandle The document handle to close.
    */
   public static void closeDocument(long docHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            jniCloseDocument(docHandle);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[10],e);
      }
   }

   /**
    * Returns the library's handle for the page at pageIndex without checking the index against
    * getPageCount, and reports entry 6 on a link failure.
    */
   public static long loadPage(long docHandle,int pageIndex) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            return jniLoadPage(docHandle,pageIndex);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[6],e);
      }
   }

   public static void closePage(long pageHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            jniClosePage(pageHandle);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[7],e);
      }
   }

   // The third parameter is not used.
   public static RectF getCharRect(long pageHandle,int charIndex,int reserved) throws WDJNIException
   {
      // The rectangle starts empty and the native call fills it in place. charIndex is not
      // range-checked here, and a new RectF is returned on every call.
      try
      {
         final RectF rect=new RectF();
         synchronized(lock)
         {
            jniGetCharRect(pageHandle,charIndex,rect);
         }
         return rect;
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[2],e);
      }
   }

   public static int getCharAtPosition(long pageHandle,float x,float y,float xTolerance,float yTolerance) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // x, y and both tolerances are passed through unchanged, and the returned index is not
            // interpreted in Java.
            return jniGetCharAtPosition(pageHandle,x,y,xTolerance,yTolerance);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[18],e);
      }
   }

   public static String getTextAt(long pageHandle,int charIndex,int nbChar) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // The same long is named pageHandle here and textHandle in the helper. The result is
            // returned as the library produces it for the nbChar characters starting at charIndex.
            return jniGetTextAt(pageHandle,charIndex,nbChar);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[13],e);
      }
   }

   public static TextRectIterator getTextRectIterator(long pageHandle,int firstCharIndex,int nbChars) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // The wrapper is built while the lock is still held. Its later hasNext, next and
            // destroy calls go through the unlocked package-private accessors.
            return new TextRectIterator(jniGetTextRectIterator(pageHandle,firstCharIndex,nbChars));
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[0],e);
      }
   }

   public static TextBlock getLineBlock(long pageHandle,int charIndex) throws WDJNIException
   {
      try
      {
         // A fresh TextBlock is filled on every call, so blocks returned by separate calls never
         // share state.
         final TextBlock nativeBlockDto=new TextBlock();
         synchronized(lock)
         {
            jniGetLineBlock(pageHandle,charIndex,nativeBlockDto);
         }
         return nativeBlockDto;
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[1],e);
      }
   }

   public static TextBlock getWordBlock(long pageHandle,int charIndex) throws WDJNIException
   {
      try
      {
         final TextBlock nativeBlockDto=new TextBlock();
         synchronized(lock)
         {
            // Same flow as getLineBlock, except that it calls the library's getWordBlock and
            // reports entry 3 on a link failure.
            jniGetWordBlock(pageHandle,charIndex,nativeBlockDto);
         }
         return nativeBlockDto;
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[3],e);
      }
   }

   public static int getCharCount(long pageHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // The count is returned exactly as the library reports it, and no adjustment is made
            // for an empty page.
            return jniGetCharCount(pageHandle);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[15],e);
      }
   }

   public static int getPageCount(long docHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            return jniGetPageCount(docHandle);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[16],e);
      }
   }

   public static int getPageOrientation(long pageHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // The orientation int is passed through unchanged in both getPageOrientation and
            // setPageOrientation, and no mapping of its values happens in Java.
            return jniGetPageOrientation(pageHandle);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[11],e);
      }
   }

   public static void setPageOrientation(long pageHandle,int pageOrientation) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            jniSetPageOrientation(pageHandle,pageOrientation);
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[17],e);
      }
   }

   public static LinkIterator getLinkIterator(long pageHandle) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // The library's link-iterator handle is wrapped while the lock is held, as
            // getTextRectIterator does.
            return new LinkIterator(jniGetLinkIterator(pageHandle));
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[8],e);
      }
   }

   public static SearchIterator startSearch(long textPageHandle,String searchString,int flags,int startPageIndex,int endPageIndex) throws WDJNIException
   {
      try
      {
         synchronized(lock)
         {
            // Example: with flags=1, startPageIndex=0 and endPageIndex=5, jniStartSearch receives
            // pageNumber=0, charIndex=5 and flags=1, then calls the library with (1, 0, 5). The
            // values arrive in the same order they were given here.
            return new SearchIterator(jniStartSearch(textPageHandle,searchString,startPageIndex,endPageIndex,flags));
         }
      }
      catch(final UnsatisfiedLinkError e)
      {
         throw new WDJNIException(errorMessages[9],e);
      }
   }

   /**
    * XORs each character in place with one of five key values chosen by its index modulo 5, so the
    * key repeats every five characters; for example, index 7 gives 7%5=2 and uses 81. The array
    * passed in is modified, and the interned result is returned.
    */
   private static String decodeChars(final char[] c)
   {
      for(int i=0,l=c.length;l>i;)
      {
         // Xor Bitop
         c[i]^=(0==i%5)?104:(1==i%5)?52:(2==i%5)?81:(3==i%5)?81:31;
         ++i;
      }
      // intern returns the pooled instance, so equal results share one String object.
      return new String(c).intern();
   }

   /**
    * Copies the string into a new char array that decodeChars then modifies, so the source String
    * itself is never changed.
    */
   private static char[] toDecodeBuffer(final String t)
   {
      final char[] c=t.toCharArray();
      // Only a one-character input gets this extra XOR with 0x1f. decodeChars then XORs index 0
      // with 104 as well, so that single character ends up XORed with both values. Inputs of any
      // other length pass through unchanged.
      if(c.length == 1)
      {
         c[0]^=0x1f;
      }
      return c;
   }
}
