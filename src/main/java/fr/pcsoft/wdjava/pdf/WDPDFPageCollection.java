/*
 * Exposes a document's pages as a JniCollection whose handle is the document's PROP_PAGE property
 * index and whose elements are typed as WDPDFPageWL.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class WDPDFPageCollection extends JniCollection
{

   final WDPDFDocumentWL document;

   WDPDFPageCollection(WDPDFDocumentWL doc) {
      super(doc);
      // Kept so getHandle can look up the property index on the owning document each time it is
      // called.
      document=doc;
   }

   @Override
   protected int getHandle()
   {
      return document.getIndicePropriete(EWDPropriete.PROP_PAGE);
   }

   @Override
   protected boolean isIndexed()
   {
      return false;
   }

   @Override
   public Class getElementClass()
   {
      return WDPDFPageWL.class;
   }

   @Override
   public int getTypeElement()
   {
      return 111;
   }

}
