/*
 * Container manager for a WDChampDisposition; it reports that field as the container its children
 * belong to.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import fr.pcsoft.wdjava.ui.BaseConteneurManager;
import fr.pcsoft.wdjava.ui.champs.Champ;

class DispositionManagerImpl extends BaseConteneurManager {
   final WDChampDisposition disposition;

   DispositionManagerImpl(WDChampDisposition disposition) {
      this.disposition = disposition;
   }

   @Override
   public Champ getChampConteneur() {
      return this.disposition;
   }
}
