/*
 * Builds a 320 by 64 internal window that holds the single label LIB_NomOnglet, with the same
 * layout and style as FI_LigneInfo's label and no event handlers. creerChamps must allocate the
 * label before initialiserObjet configures the window, initialises the label and adds it by name.
 * The label binds to the enclosing window instance, and both project lookups resolve to the
 * GWDPPivot singleton.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * Internal window for the list of a station's tabs (a label). The project only registers it: no
 * existing code fills it or passes it parameters.
 */
public class GWDFIFI_ListeOnglet extends WDFenetreInterne {
   @Override
   public void declarerGlobale(WDObjet[] wdParams) {
      // Zero and zero are passed, and this class reads none of wdParams.
      super.declarerGlobale(wdParams, 0, 0);
   }

   class GWDLIB_NomOnglet extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_ListeOnglet.this.getWDFenetreInterneThis());
         super.setNom("LIB_NomOnglet");
         super.setType(3);
         super.setBulle("");
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("");
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setEtatInitial(0);
         // 16+288+16 fills the 320 width and 8+48+8 fills the 64 height, so the label sits centred
         // with even margins.
         super.setPositionInitiale(16, 8);
         super.setTailleInitiale(288, 48);
         super.setPlan(0);
         super.setCadrageHorizontal(0);
         super.setCadrageVertical(1);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(true);
         super.setAltitude(1);
         super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
         super.setEllipse(0x8000);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(true);
         super.setStyleLibelle(0x222222, 0xffffffff, creerPolice_GEN("Roboto", -8.0d, 0), 3, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         super.setMiseABlancSiZero(true);
         // activerEcoute is empty, so this call attaches no listener; like the window's own call,
         // it comes before terminerInitialisation.
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   public GWDLIB_NomOnglet mWD_LIB_NomOnglet;
   @Override
   public void initialiserObjet()
   {
      super.initialiserObjet();
      super.setNom("FI_ListeOnglet");
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setTailleInitiale(320, 64);
      super.setTailleMin(0, 0);
      super.setTailleMax(0x7fffffff, 0x7fffffff);
      super.setCouleurFond(0xffffffff);
      activerEcoute();
      // This relies on creerChamps having set mWD_LIB_NomOnglet, otherwise it throws
      // NullPointerException. Initialising before ajouter means the label is fully configured when
      // it joins the window under its name.
      mWD_LIB_NomOnglet.initialiserObjet();
      super.ajouter("LIB_NomOnglet", mWD_LIB_NomOnglet);
      super.terminerInitialisation();
   }
   @Override
   protected void creerChamps()
   {
      mWD_LIB_NomOnglet = new GWDLIB_NomOnglet();
   }
   @Override
   public void activerEcoute()
   {
   }
   @Override
   public int getModeContexteHF()
   {
      return 1;
   }
   @Override
   public boolean isUniteAffichageLogique()
   {
      return false;
   }
   @Override
   public WDProjet getProjet()
   {
      // getProjet and getEnsemble return the same GWDPPivot instance, so the project and the set
      // this window belongs to are one object.
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
   @Override
   public IWDEnsembleElement getEnsemble()
   {
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
}
