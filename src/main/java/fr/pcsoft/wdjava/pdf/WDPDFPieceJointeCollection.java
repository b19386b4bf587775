/*
 * Exposes a document's attachments as a JniCollection whose handle is the document's
 * PROP_PIECEJOINTE property index and whose elements are typed as WDPDFPieceJointeWL.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class WDPDFPieceJointeCollection extends JniCollection
{

   final WDPDFDocumentWL document;

   WDPDFPieceJointeCollection(WDPDFDocumentWL doc) {
      super(doc);
      // Kept so getHandle can look up the property index on the owning document each time it is
      // called.
      document=doc;
   }

   @Override
   protected int getHandle()
   {
      return document.getIndicePropriete(EWDPropriete.PROP_PIECEJOINTE);
   }

   @Override
   protected boolean isIndexed()
   {
      return false;
   }

   @Override
   public Class getElementClass()
   {
      return WDPDFPieceJointeWL.class;
   }

   @Override
   public int getTypeElement()
   {
      return 111;
   }

}
