/*
 * Resolves a member by asking each object for one fixed EWDPropriete through getProp.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyReader
  implements KeyResolver
{
  final TableauRow row;
  final EWDPropriete propriete;
  
  PropertyReader(TableauRow row, EWDPropriete propriete)
  {
    this.row = row;
    this.propriete = propriete;
  }
  
  public WDObjet getProperty(WDObjet objet)
  {
    return objet.getProp(this.propriete);
  }
}
