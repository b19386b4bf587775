/*
 * Read access to a project, its element set, HF context, context mode and name.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hf.HFContext;

public interface ProjectContext
{
   WDProjet getProjet();
   IWDEnsembleElement getEnsemble();
   HFContext getHFContext();
   int getModeContexteHF();
   String getName();
}
