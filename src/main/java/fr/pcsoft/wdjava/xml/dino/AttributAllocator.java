package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe d'allocation des objets de type {@link WDXMLAttribut}.
 */
final class AttributAllocator implements ObjectCreator<WDXMLAttribut>
{
   /**
    * Crée une nouvelle instance d'un élément du type cible de l'allocateur.
    *
    * @return la nouvelle instance d'un élément du type cible de l'allocateur.
    */
   @Override
   public WDXMLAttribut create()
   {
      return new WDXMLAttribut();
   }
}
