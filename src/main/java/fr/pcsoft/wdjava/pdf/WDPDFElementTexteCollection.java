/*
 * Exposes a page's text elements as a JniCollection whose handle is the page's PROP_ELEMENTTEXTE
 * property index and whose elements are typed as WDPDFElementTexteWL.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class WDPDFElementTexteCollection extends JniCollection
{

   final WDPDFPageWL page;

   WDPDFElementTexteCollection(WDPDFPageWL page) {
      super(page);
      // Kept so getHandle can look up the property index on the owning page each time it is
      // called.
      this.page=page;
   }

   @Override
   protected int getHandle()
   {
      return page.getIndicePropriete(EWDPropriete.PROP_ELEMENTTEXTE);
   }

   @Override
   protected boolean isIndexed()
   {
      return false;
   }

   @Override
   public Class getElementClass()
   {
      return WDPDFElementTexteWL.class;
   }

   @Override
   public int getTypeElement()
   {
      return 111;
   }

}
