/*
 * Builds a 320 by 64 internal window with two stacked labels, the station name above its phone
 * number, and keeps the station the window was given. Order matters: creerChamps allocates both
 * labels, initialiserObjet configures and adds them, and declarerGlobale writes into their values,
 * so it needs them already allocated. The station stays in vWD_gstStation, which
 * fWD_getStationSelectioner returns and invoquerMethode exposes by name to callers that hold the
 * window only as a WDObjet.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * Internal window that shows one station as a row of ZR_ListeStation: its name and its phone
 * number. It receives the station (a GWDCST_Station) as its only parameter and hands it back
 * through fWD_getStationSelectioner when the row is selected.
 */
public class GWDFIFI_ParametreStation extends WDFenetreInterne {
   @Override
   public void declarerGlobale(WDObjet[] wdParams) {
      // Unlike the sibling windows, which pass 0 and 0 and read nothing, this one passes 1 and 1
      // and then reads wdParams[0].
      super.declarerGlobale(wdParams, 1, 1);

      // A null or empty wdParams gives null instead of an index error; only the first element is
      // used.
      vWD_gstStation = ((wdParams != null ? wdParams.length : 0) > 0 ? wdParams[0]: null);
      super.ajouterVariableGlobale("gstStation", vWD_gstStation);

      // The parameter is converted against GWDCST_Station before use. The next two lines
      // dereference checkType(GWDCST_Station.class) with no null check, so a station of that class
      // must arrive for the labels to be filled.
      vWD_gstStation = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametreClasse(vWD_gstStation, 1, false, com.gardarix.udplinkhyb.wdgen.GWDCST_Station.class, 36);
      mWD_LIB_NomStation.setProp(EWDPropriete.PROP_VALEUR, vWD_gstStation.checkType(GWDCST_Station.class).mWD_sNomStation);
      mWD_LIB_TelStation.setProp(EWDPropriete.PROP_VALEUR, vWD_gstStation.checkType(GWDCST_Station.class).mWD_sTelStation);
   }

   class GWDLIB_NomStation extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_ParametreStation.this.getWDFenetreInterneThis());
         super.setNom("LIB_NomStation");
         super.setType(3);
         super.setBulle("");
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("");
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setEtatInitial(0);
         super.setPositionInitiale(16, 8);
         // The name label is 24 high from y=8, so it ends at y=32 and leaves a 2-pixel gap above
         // the phone label at y=34.
         super.setTailleInitiale(288, 24);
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
         // The font arguments -10.0 and 1 differ from the phone label's -8.0 and 0, so the name
         // and the number use different fonts.
         super.setStyleLibelle(0x222222, 0xffffffff, creerPolice_GEN("Roboto", -10.0d, 1), 3, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         super.setMiseABlancSiZero(true);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   class GWDLIB_TelStation extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_ParametreStation.this.getWDFenetreInterneThis());
         super.setNom("LIB_TelStation");
         super.setType(3);
         super.setBulle("");
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("");
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setEtatInitial(0);
         // The phone label is 22 high from y=34, so it ends at y=56 and leaves 8 pixels to the
         // bottom of the 64-high window, the same as the name label's top margin.
         super.setPositionInitiale(16, 34);
         super.setTailleInitiale(288, 22);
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
         // The text and frame colour 0x757575, instead of the name's 0x222222, sets the number
         // apart from the name.
         super.setStyleLibelle(0x757575, 0xffffffff, creerPolice_GEN("Roboto", -8.0d, 0), 3, 0, 0x757575);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         super.setMiseABlancSiZero(true);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   public GWDLIB_NomStation mWD_LIB_NomStation;
   public GWDLIB_TelStation mWD_LIB_TelStation;
   /**
    * Stays unallocated until declarerGlobale receives the station of this row.
    */
   public WDObjet vWD_gstStation = WDVarNonAllouee.ref;
   @Override
   public void initialiserObjet()
   {
      super.initialiserObjet();
      super.setNom("FI_ParametreStation");
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setTailleInitiale(320, 64);
      super.setTailleMin(0, 0);
      super.setTailleMax(0x7fffffff, 0x7fffffff);
      super.setCouleurFond(0xffffffff);
      activerEcoute();
      // Both labels must come from creerChamps before this runs. Each is initialised before
      // ajouter, so it joins the window fully configured, name first, then phone.
      mWD_LIB_NomStation.initialiserObjet();
      super.ajouter("LIB_NomStation", mWD_LIB_NomStation);
      mWD_LIB_TelStation.initialiserObjet();
      super.ajouter("LIB_TelStation", mWD_LIB_TelStation);
      super.terminerInitialisation();
   }
   @Override
   protected void creerChamps()
   {
      mWD_LIB_NomStation = new GWDLIB_NomStation();
      mWD_LIB_TelStation = new GWDLIB_TelStation();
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
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
   @Override
   public IWDEnsembleElement getEnsemble()
   {
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
   /**
    * Returns the station shown by this row; FEN_Liste_Station opens FEN_Station with it.
    */
   public WDObjet fWD_getStationSelectioner( ){
      // initExecProcLocale and finExecProcLocale bracket the call, and the finally block closes
      // the bracket even though the body returns.
      initExecProcLocale( "getStationSelectioner" ) ;
    try
    {
       // Hands back the field itself, the same object whose name and phone fill the two labels.
       return vWD_gstStation;
    }
    finally
    {
        finExecProcLocale() ;
    }
   }
   /**
    * FEN_Liste_Station calls the method by its Java name: invoquerMethode("fWD_getStationSelectioner").
    */
   @Override
   public WDObjet invoquerMethode(String nom, WDObjet... parametres)
   {
      // Matching ignores case and accepts the name with or without the fWD_ prefix, so
      // "getStationSelectioner" and "FWD_GETSTATIONSELECTIONER" both reach the method. parametres
      // is not passed on to it, and any other name falls through to the superclass. A null nom
      // throws NullPointerException.
      if (nom.equalsIgnoreCase("fWD_getStationSelectioner") || nom.equalsIgnoreCase("getStationSelectioner"))
      {
         return fWD_getStationSelectioner();
      }
      return super.invoquerMethode(nom, parametres);
   }
}
