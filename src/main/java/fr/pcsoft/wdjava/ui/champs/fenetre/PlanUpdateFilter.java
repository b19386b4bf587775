/*
 * Visitor that applies one plan number to every visited field through majPlan. Other UI elements
 * are passed over, and both cases return true.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class PlanUpdateFilter implements ChampVisitor {
   final FenetreChamp fenetre;
   final int plan;

   PlanUpdateFilter(FenetreChamp fenetre, int plan) {
      this.fenetre = fenetre;
      this.plan = plan;
   }

   @Override
   public boolean visitChamp(ChampBase champ) {
      ((Champ) champ).majPlan(plan);
      return true;
   }

   @Override
   public boolean visitElement(UIContext context) {
      return true;
   }
}
