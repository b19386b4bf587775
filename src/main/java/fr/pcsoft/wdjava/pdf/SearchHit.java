package fr.pcsoft.wdjava.pdf;

/**
 * Stores each search result.
 */
public final class SearchHit
{

   private int pageIndex;
   private int firstCharIndex;
   private int charCount;
   private SearchIterator searchIterator=null;

   /**
    * Release the internal resources.
    */
   public final void release()
   {
      if(null!=searchIterator)
      {
         searchIterator.close();
         searchIterator=null;
      }
   }

   /**
    * Initializes a new text search result.
    * @param pageIndex Page number for this search result.
    * @param firstCharIndex Character index of the first match.
    * @param charCount Number of characters of the match.
    */
   public SearchHit(int pageIndex,int firstCharIndex,int charCount){
      this.pageIndex = pageIndex;
      this.firstCharIndex = firstCharIndex;
      this.charCount=charCount;
   }

   /**
    * Getter for the pageIndex variable.
    *
    * @return Value of the pageIndex variable.
    */
   public int getPageIndex()
   {
      return pageIndex;
   }

   /**
    * Getter for the firstCharIndex variable.
    *
    * @return Value of the firstCharIndex variable.
    */
   public int getFirstCharIndex()
   {
      return firstCharIndex;
   }

   /**
    * Getter for the charCount variable.
    *
    * @return Value of the charCount variable.
    */
   public int getCharCount()
   {
      return charCount;
   }
}
