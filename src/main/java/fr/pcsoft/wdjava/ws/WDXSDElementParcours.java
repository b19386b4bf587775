package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) des éléments de même nom d'une entité XSD.
 */
class WDXSDElementParcours extends CollectionTraversal
{
  private final WDObjet m_source;

  WDXSDElementParcours( IWDCollection _collection, WDObjet _source, WDObjet _variable, WDObjet _indice, WDObjet _cle, boolean _descendant, boolean _copie )
  { super( _collection, _variable, _indice, _cle, _descendant, _copie );
    m_source=_source;
  }

  @Override
  public WDObjet getSource()
  { return( m_source );
  }
}
