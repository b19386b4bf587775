package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe d'allocation des objets de type {@link WDXMLNamespace}.
 */
final class NamespaceAllocator implements ObjectCreator<WDXMLNamespace>
{
   /**
    * Crée une nouvelle instance d'un élément du type cible de l'allocateur.
    *
    * @return la nouvelle instance d'un élément du type cible de l'allocateur.
    */
   @Override
   public WDXMLNamespace create()
   {
      return new WDXMLNamespace();
   }
}
