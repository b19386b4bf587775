package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe d'allocation des objets de type {@link WDXMLDocument}.
 */
final class DocumentAllocator implements ObjectCreator<WDXMLDocument>
{
   /**
    * Crée une nouvelle instance d'un élément du type cible de l'allocateur.
    *
    * @return la nouvelle instance d'un élément du type cible de l'allocateur.
    */
   @Override
   public WDXMLDocument create()
   {
      return new WDXMLDocument();
   }
}
