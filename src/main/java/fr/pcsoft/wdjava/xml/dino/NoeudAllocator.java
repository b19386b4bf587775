package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe d'allocation des objets de type {@link WDXMLNoeud}.
 */
final class NoeudAllocator implements ObjectCreator<WDXMLNoeud>
{
   /**
    * Crée une nouvelle instance d'un élément du type cible de l'allocateur.
    *
    * @return la nouvelle instance d'un élément du type cible de l'allocateur.
    */
   @Override
   public WDXMLNoeud create()
   {
      return new WDXMLNoeud();
   }
}
