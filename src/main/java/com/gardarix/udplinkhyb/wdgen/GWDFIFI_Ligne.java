/*
 * Shows one command button as a one-row internal window, with a text label and up to four
 * left-hand images drawn at the same spot, and reacts when that row is selected. declarerGlobale
 * takes the button record as its first parameter and keeps it as the window global
 * vWD_gstBTNCommandeEncours. It then fills the label text, picks which image to show and sets the
 * colours from that record. Selecting the row reads the edit-mode flag of the GWDPPivot project
 * singleton and calls one of two handlers. In view mode the handler opens set-point entry or
 * confirms and sends an SMS; in edit mode it loads the button into the station window's edit
 * panel.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * Controls are built in a fixed chain. creerChamps creates the zone, initialiserObjet initialises
 * it, the zone adds its single static line, and that line initialises and adds the five child
 * controls.
 */
public class GWDFIFI_Ligne extends WDFenetreInterne {
   @Override
   public void declarerGlobale(WDObjet[] wdParams) {
      // Registers the parameters with the base class before reading them; the two 1 arguments are
      // passed through unchanged.
      super.declarerGlobale(wdParams, 1, 1);

      // A null or empty parameter array yields null here rather than an index error; only the
      // first parameter is ever read.
      vWD_gstBTNCommandeEncours = ((wdParams != null ? wdParams.length : 0) > 0 ? wdParams[0]: null);
      // Publishes the variable under the name gstBTNCommandeEncours before it is re-typed on the
      // next line.
      super.ajouterVariableGlobale("gstBTNCommandeEncours", vWD_gstBTNCommandeEncours);

      // The result replaces the raw parameter, so every later checkType(GWDCST_BTNCommande.class)
      // works on the processed value.
      vWD_gstBTNCommandeEncours = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametreClasse(vWD_gstBTNCommandeEncours, 1, false, com.gardarix.udplinkhyb.wdgen.GWDCST_BTNCommande.class, 36);
      // "Bouton_Non_Edite" marks a button whose name was never edited. For example, an mWD_sNom_b
      // of "Pump" with that marker shows "Pump"; any other value of mWD_sNom_b_Edite is shown
      // instead.
      if (vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite.opEgal("Bouton_Non_Edite", 0))
      {
         mWD_ZM_MaLigne.mWD_LIB_Text.setProp(EWDPropriete.PROP_VALEUR, vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
      }
      else
      {
         mWD_ZM_MaLigne.mWD_LIB_Text.setProp(EWDPropriete.PROP_VALEUR, vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
      }

      // All four images are hidden first, so only the one picked below can be visible, even if the
      // row is being filled again.
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche1.setProp(EWDPropriete.PROP_VISIBLE, false) ;
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche2.setProp(EWDPropriete.PROP_VISIBLE, false) ;
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche3.setProp(EWDPropriete.PROP_VISIBLE, false) ;
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche4.setProp(EWDPropriete.PROP_VISIBLE, false) ;

      // Picks the image from mWD_nNbrImageAnim. A value of 3 shows IMG_ImageGauche3 with
      // mWD_sImageGauche_b as its source; any value other than 1 to 4 leaves all four images
      // hidden.
      WDObjet mWD_nNbrImageAnim = vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim;

      if(mWD_nNbrImageAnim.opEgal(1,0))
      {
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche1.setProp(EWDPropriete.PROP_VISIBLE, true) ;
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche1.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
      }
      else if(mWD_nNbrImageAnim.opEgal(2,0))
      {
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche2.setProp(EWDPropriete.PROP_VISIBLE, true) ;
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche2.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
      }
      else if(mWD_nNbrImageAnim.opEgal(3,0))
      {
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche3.setProp(EWDPropriete.PROP_VISIBLE, true) ;
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche3.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
      }
      else if(mWD_nNbrImageAnim.opEgal(4,0))
      {
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche4.setProp(EWDPropriete.PROP_VISIBLE, true) ;
         mWD_ZM_MaLigne.mWD_IMG_ImageGauche4.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
      }

      // Both colours are stored in the record as HTML colour strings and converted to RGB before
      // use. The text colour goes to the label and the background colour to the whole multiline
      // zone.
      mWD_ZM_MaLigne.mWD_LIB_Text.setProp(EWDPropriete.PROP_COULEUR, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_nCoueurText_b.getString())) ;
      mWD_ZM_MaLigne.setProp(EWDPropriete.PROP_COULEURFOND, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_nCouleurFont_b.getString())) ;

      // Animation is switched on for images 2 to 4 only; image 1 keeps whatever its own setup gave
      // it.
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche2.setProp(EWDPropriete.PROP_ANIMATION, true) ;
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche3.setProp(EWDPropriete.PROP_ANIMATION, true) ;
      mWD_ZM_MaLigne.mWD_IMG_ImageGauche4.setProp(EWDPropriete.PROP_ANIMATION, true) ;
   }

   /**
    * Label that shows the button name. Its value is set only from declarerGlobale, never from its
    * own initialisation.
    */
   class GWDLIB_Text extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle
   {
      @Override
      public void initialiserObjet()
      {
         // The base initialisation must run before any setter, and terminerInitialisation must
         // come last, after activerEcoute.
         super.initialiserObjet();
         // Attaches the label to this internal window instance; the same call opens the setup of
         // every control here.
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setQuid(3417646429735447947L);
         super.setChecksum("867262005");
         super.setNom("LIB_Text");
         super.setType(3);
         super.setBulle("");
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("");
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setEtatInitial(0);
         // Sits to the right of the images, which start at x 25 and are 32 wide, so the text does
         // not overlap them.
         super.setPositionInitiale(62, 12);
         super.setTailleInitiale(231, 21);
         super.setPlan(0);
         super.setCadrageHorizontal(1);
         super.setCadrageVertical(1);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(true);
         super.setAltitude(2);
         super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
         super.setEllipse(0x8000);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(true);
         super.setStyleLibelle(-251658240, 0xffffffff, creerPolice_GEN("Verdana", -7.0d, 1), 3, 0, 2236962);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, 0xffffffff, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         super.setMiseABlancSiZero(true);
         // Has an empty body, so the label reacts to no events of its own.
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * First of four image controls. All four share position (25, 6) and size 32 by 32, so they
    * overlap and only visibility decides which one is seen.
    */
   class GWDIMG_ImageGauche1 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setQuid(3417646429735382411L);
         super.setChecksum("867198749");
         super.setNom("IMG_ImageGauche1");
         super.setType(8);
         super.setBulle("");
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(25, 6);
         super.setTailleInitiale(32, 32);
         super.setValeurInitiale("");
         super.setPlan(0);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         // Hidden at start; declarerGlobale makes it visible only when the record asks for image
         // 1.
         super.setVisibleInitial(false);
         // Altitudes are 1 here, 2 for the label and 3, 4 and 5 for images 2 to 4, which fixes
         // their stacking order.
         super.setAltitude(1);
         super.setAncrageInitial(1, 1000, 1000, 1000, 500, 0);
         super.setTransparence(1);
         super.setParamImage(2097162, 0, true, 100);
         super.setSymetrie(0);
         super.setZoneClicage(false);
         super.setPCodeMultitouch(false);
         super.setChargementEnTacheDeFond(true);
         super.setOrientationExif(true);
         // Only the first argument differs between the four images, and for this image the last
         // argument is false where the others pass true.
         super.setParamAnimation(1, 1, false, 300, true, false);
         super.setAnimationInitiale(true);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(false);
         super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Same setup as image 1 except for its name, altitude and animation arguments.
    */
   class GWDIMG_ImageGauche2 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setQuid(3417646429735513483L);
         super.setChecksum("867329821");
         super.setNom("IMG_ImageGauche2");
         super.setType(8);
         super.setBulle("");
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(25, 6);
         super.setTailleInitiale(32, 32);
         super.setValeurInitiale("");
         super.setPlan(0);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(false);
         super.setAltitude(3);
         super.setAncrageInitial(1, 1000, 1000, 1000, 500, 0);
         super.setTransparence(1);
         super.setParamImage(2097162, 0, true, 100);
         super.setSymetrie(0);
         super.setZoneClicage(false);
         super.setPCodeMultitouch(false);
         super.setChargementEnTacheDeFond(true);
         super.setOrientationExif(true);
         super.setParamAnimation(2, 1, false, 300, true, true);
         super.setAnimationInitiale(true);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(false);
         super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Same setup as image 1 except for its name, altitude and animation arguments.
    */
   class GWDIMG_ImageGauche3 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setQuid(3417646429735579019L);
         super.setChecksum("867395357");
         super.setNom("IMG_ImageGauche3");
         super.setType(8);
         super.setBulle("");
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(25, 6);
         super.setTailleInitiale(32, 32);
         super.setValeurInitiale("");
         super.setPlan(0);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(false);
         super.setAltitude(4);
         super.setAncrageInitial(1, 1000, 1000, 1000, 500, 0);
         super.setTransparence(1);
         super.setParamImage(2097162, 0, true, 100);
         super.setSymetrie(0);
         super.setZoneClicage(false);
         super.setPCodeMultitouch(false);
         super.setChargementEnTacheDeFond(true);
         super.setOrientationExif(true);
         super.setParamAnimation(3, 1, false, 300, true, true);
         super.setAnimationInitiale(true);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(false);
         super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Same setup as image 1 except for its name, altitude and animation arguments.
    */
   class GWDIMG_ImageGauche4 extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage
   {
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setQuid(3417646429735644555L);
         super.setChecksum("867460893");
         super.setNom("IMG_ImageGauche4");
         super.setType(8);
         super.setBulle("");
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setCurseurSouris(0);
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(25, 6);
         super.setTailleInitiale(32, 32);
         super.setValeurInitiale("");
         super.setPlan(0);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(false);
         super.setAltitude(5);
         super.setAncrageInitial(1, 1000, 1000, 1000, 500, 0);
         super.setTransparence(1);
         super.setParamImage(2097162, 0, true, 100);
         super.setSymetrie(0);
         super.setZoneClicage(false);
         super.setPCodeMultitouch(false);
         super.setChargementEnTacheDeFond(true);
         super.setOrientationExif(true);
         super.setParamAnimation(4, 1, false, 300, true, true);
         super.setAnimationInitiale(true);
         super.setTauxParallaxe(0, 0);
         super.setPresenceLibelle(false);
         super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x222222);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Multiline zone holding a single static line. Its selection event is the only input that runs
    * the two click handlers.
    */
   class GWDZM_MaLigne extends fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne
   {
      /**
       * The one static line of the zone; it owns no controls itself and adds the zone's five child
       * fields.
       */
      class GWDZM_MaLigne_Ligne1 extends fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne.LigneZMLStatique
      {
         @Override
         public void initialiserSousObjets()
         {
            // Each child is initialised before it is added. The order sets insertion order: image
            // 1, label, then images 2 to 4.
            super.initialiserSousObjets();
            mWD_IMG_ImageGauche1.initialiserObjet();
            super.ajouterChamp(mWD_IMG_ImageGauche1);
            mWD_LIB_Text.initialiserObjet();
            super.ajouterChamp(mWD_LIB_Text);
            mWD_IMG_ImageGauche2.initialiserObjet();
            super.ajouterChamp(mWD_IMG_ImageGauche2);
            mWD_IMG_ImageGauche3.initialiserObjet();
            super.ajouterChamp(mWD_IMG_ImageGauche3);
            mWD_IMG_ImageGauche4.initialiserObjet();
            super.ajouterChamp(mWD_IMG_ImageGauche4);
         }
         @Override
         public void initialiserObjet()
         {
            super.initialiserObjet();
            // The row is 45 high inside a zone 46 high, so the one line fills the zone.
            super.setHauteurInitiale(45);
            super.setVisibleInitial(true);
            super.setModeSelection(0xffffffff);
            // Sub-objects are initialised after the line's own settings and before
            // terminerInitialisation closes the setup.
            initialiserSousObjets();
            super.terminerInitialisation();
         }
      }

      /**
       * The child controls are created along with the zone, so they exist before the line's
       * initialiserSousObjets uses them.
       */
      public GWDIMG_ImageGauche1 mWD_IMG_ImageGauche1 = new GWDIMG_ImageGauche1();
      public GWDLIB_Text mWD_LIB_Text = new GWDLIB_Text();
      public GWDIMG_ImageGauche2 mWD_IMG_ImageGauche2 = new GWDIMG_ImageGauche2();
      public GWDIMG_ImageGauche3 mWD_IMG_ImageGauche3 = new GWDIMG_ImageGauche3();
      public GWDIMG_ImageGauche4 mWD_IMG_ImageGauche4 = new GWDIMG_ImageGauche4();
      /**
       * Declared after the children, so the children are built before this line.
       */
      public GWDZM_MaLigne_Ligne1 mWD_ZM_MaLigne_Ligne1 = new GWDZM_MaLigne_Ligne1();
      @Override
      public void initialiserSousObjets()
      {
         // Adds exactly one line; no lines are added at run time anywhere in this window.
         super.initialiserSousObjets();
         mWD_ZM_MaLigne_Ligne1.initialiserObjet();
         super.ajouterLigne(mWD_ZM_MaLigne_Ligne1);
      }
      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetreInterne(GWDFIFI_Ligne.this.getWDFenetreInterneThis());
         super.setPresenceLibelle(false);
         super.setQuid(3417646429735251339L);
         super.setChecksum("867108261");
         super.setNom("ZM_MaLigne");
         super.setType(97);
         super.setBulle("");
         super.setLibelle("Zone multiligne");
         super.setMenuContextuelSysteme();
         super.setCurseurSouris(0);
         super.setNote("", "");
         super.setNavigable(true);
         super.setEtatInitial(0);
         super.setPositionInitiale(8, 0);
         super.setTailleInitiale(304, 46);
         super.setPlan(0);
         super.setTailleMin(0, 0);
         super.setTailleMax(0x7fffffff, 0x7fffffff);
         super.setVisibleInitial(true);
         // This zone is the only control here given a tab number, and it is navigable.
         super.setNumTab(1);
         super.setAltitude(1);
         super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
         super.setIndiceModeleLigneDynamique(0);
         super.setTauxParallaxe(0, 0);
         super.setCouleurTexteAutomatique(-16777215);
         super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x808080);
         super.setCouleurSeparateur(0xffffffff);
         super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 1, 1), 0, 0, 0, 0);
         super.setCadreInterne(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27, 0xf2000000, -218103808, 4336643, 20.0d, 20.0d, 1, 1));
         super.setStyleSelection(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(27, 0xffffffff, -1, 6965253, 2.0d, 2.0d, 1, 1));
         // activerEcoute runs before the sub-objects are built, so the selection listener is in
         // place when the line is added.
         activerEcoute();
         initialiserSousObjets();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
         // Turns on selection events; without this call selectionLigne would never run and the row
         // would do nothing.
         super.activerEcouteurSelection();
      }
      @Override
      public void selectionLigne()
      {
         // The base handling runs first, then the project-wide flag decides which handler runs.
         super.selectionLigne();
         WDObjet vWD_gbModeEditCommande = null;
         // The flag lives on the GWDPPivot singleton, so every row in the application follows the
         // same edit mode.
         vWD_gbModeEditCommande = com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().vWD_gbModeEditCommande;
         // false calls the view handler and true calls the edit handler; a value equal to neither
         // makes the selection do nothing.
         if (vWD_gbModeEditCommande.opEgal(false, 0))
         {
            fWD_clickBtnCmd_modeVisu();
         }
         else if (vWD_gbModeEditCommande.opEgal(true, 0))
         {
            fWD_clickBtnCmd_modeEdit();
         }
      }
   }

   /**
    * Assigned only in creerChamps, so creerChamps must run before initialiserObjet or
    * declarerGlobale touch it.
    */
   public GWDZM_MaLigne mWD_ZM_MaLigne;
   /**
    * Stays the unallocated marker until declarerGlobale assigns it; both click handlers read the
    * button record from it.
    */
   public WDObjet vWD_gstBTNCommandeEncours = WDVarNonAllouee.ref;
   @Override
   public void initialiserObjet()
   {
      // Sets up the window itself, sized 320 by 65, then its one control.
      super.initialiserObjet();
      super.setQuid(3417646429735185803L);
      super.setChecksum("867013085");
      super.setNom("FI_Ligne");
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setTailleInitiale(320, 65);
      super.setTailleMin(0, 0);
      super.setTailleMax(0x7fffffff, 0x7fffffff);
      super.setCouleurFond(0xffffffff);
      activerEcoute();
      // The zone is initialised before it is added under the name "ZM_MaLigne", and both happen
      // before terminerInitialisation.
      mWD_ZM_MaLigne.initialiserObjet();
      super.ajouter("ZM_MaLigne", mWD_ZM_MaLigne);
      super.terminerInitialisation();
   }
   @Override
   protected void creerChamps()
   {
      // Only creates the zone; its setup waits for initialiserObjet.
      mWD_ZM_MaLigne = new GWDZM_MaLigne();
   }
   @Override
   public void activerEcoute()
   {
   }
   @Override
   public int getModeContexteHF()
   {
      // Fixed value passed to the framework for this window's data-file context.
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
      // Both getProjet and getEnsemble return the same GWDPPivot singleton, which also holds the
      // globals read by the handlers.
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
   @Override
   public IWDEnsembleElement getEnsemble()
   {
      return com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance();
   }
   /**
    * View-mode handler. A command of type 1 opens set-point entry in the station window; any other
    * type asks for confirmation and then starts the SMS application.
    */
   public void fWD_clickBtnCmd_modeVisu( ){
      // The opening call is paired with finExecProcLocale in the finally block, so the context is
      // closed even when a call in between throws.
      initExecProcLocale( "ClickBtnCmd_modeVisu" ) ;
    try
    {
        WDBooleen vWD_bSmsEnvoyer=new WDBooleen() ;

        vWD_bSmsEnvoyer.setValeur(false);
        // Commande consigne
        if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sType_cmd.opEgal(1, 0)==true)
        {
         // Looks up the tcommande1 row whose idtcommande equals the button's mWD_nIdCommande.
         fr.pcsoft.wdjava.api.WDAPIHF.hLitRecherchePremier(fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent("tcommande1"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"), vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_nIdCommande);
         // Copies val_par_defaut only when the lookup found a row. Otherwise the record keeps its
         // previous default.
         if(fr.pcsoft.wdjava.api.WDAPIHF.hTrouve(fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(true,0)) {
            vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sVal_par_defaut.setValeur(fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("val_par_defaut"));
         }
         // The default is refreshed before the station window is switched to plane 2, so the entry
         // zone set up on the next line sees the current value.
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().mWD_FEN_Station.setProp(EWDPropriete.PROP_PLAN, 2) ;
         // Passes the whole button record, not a copy of its fields, to the station window's
         // set-point entry setup.
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().fWD_init_ZonneSaisiConsigne(vWD_gstBTNCommandeEncours);

      }
      else
      {
         // title of the confirmation dialog: station name
         fr.pcsoft.wdjava.api.WDAPIFenetre.titreSuivant(com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sNomStation.getString());
         // ask it
         WDObjet vWD_MSGAck=fr.pcsoft.wdjava.api.WDAPIDialogue.ouiNon(new WDChaineU("Envoi message : ").opPlus(mWD_ZM_MaLigne.mWD_LIB_Text.getProp(EWDPropriete.PROP_VALEUR)).getString()) ;
         // ouiNon returns 0 for no, which does nothing, and 1 for yes, which builds and sends the
         // SMS.
         if(vWD_MSGAck.opEgal(0,0))
         {
         // user did not agree
          }
         else
         if(vWD_MSGAck.opEgal(1,0))
         {
            // Test Android emulator
            if(fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateurAndroid().getBoolean()==false)
            {
               // The number type is set only on a real device; in the Android simulator it is left
               // as it was.
               fr.pcsoft.wdjava.api.WDAPISMS.TypeNumero.setValeur(1);
            }

            // The recipient is the phone number of the current station, read from the GWDPPivot
            // global.
            fr.pcsoft.wdjava.api.WDAPISMS.Numero.setValeur(com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sTelStation);

            // "SMS_CMD_NON_EDITE" means the SMS text was never edited, so the original command is
            // sent with "#" appended. An edited text whose extracted character at its own length
            // is "#" is sent as is; any other edited text gets "#" appended, so "RELAY1" becomes
            // "RELAY1#".
            if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opEgal("SMS_CMD_NON_EDITE" , 0))
            {
              fr.pcsoft.wdjava.api.WDAPISMS.Message.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd.opPlus("#"));
            }
            else if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.extraireChaine(fr.pcsoft.wdjava.api.WDAPIChaine.taille(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite).getInt()).opEgal("#" , 0))
            {
              fr.pcsoft.wdjava.api.WDAPISMS.Message.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite);
            }
            else
            {
              fr.pcsoft.wdjava.api.WDAPISMS.Message.setValeur(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opPlus("#"));
            }

            // Opens the device SMS application with the number and message set above.
            fr.pcsoft.wdjava.api.WDAPISMS.smsLanceAppli();
            // error
            if(WDObjet.ErreurDetectee.opEgal(true,0))
            {
               // The error flag is checked right after the launch, and the framework's error text
               // is shown in an error dialog.
               fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo().getString());
            }
         }
       }
    }
    finally
    {
        // Runs on every exit path, including a "no" answer and a failed lookup.
        finExecProcLocale() ;
    }
   }
   /**
    * Edit-mode handler. Type 1 commands are refused with an information message; any other type is
    * loaded into the station window's button edit panel.
    */
   public void fWD_clickBtnCmd_modeEdit( ){
      initExecProcLocale( "ClickBtnCmd_modeEdit" ) ;
    try
    {
        // Commande consigne
        if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sType_cmd.opEgal(1, 0)==true)
        {
         fr.pcsoft.wdjava.api.WDAPIDialogue.info("le mode \u00e9dit n'est pas ,autoriser pour les commandes consignes");
       }
      else
      {
         // The edit panel is made visible before its fields are filled.
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.setProp(EWDPropriete.PROP_VISIBLE,true);
      // Nom bouton
         if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite.opEgal("Bouton_Non_Edite" , 0))
         {
           // Uses the same "Bouton_Non_Edite" rule as declarerGlobale, so the field starts with
           // the name the row shows.
           com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Nom_Btn.setProp(EWDPropriete.PROP_VALEUR,vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
         }
         else
         {
           com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Nom_Btn.setProp(EWDPropriete.PROP_VALEUR,vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
         }
      // commande sms
         if(vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opEgal("SMS_CMD_NON_EDITE" , 0))
         {
           // Same marker rule for the SMS text: the original command when never edited, otherwise
           // the edited text, with no "#" added here.
           com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Sms_Cmd.setProp(EWDPropriete.PROP_VALEUR,vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd);
         }
         else
         {
           com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Sms_Cmd.setProp(EWDPropriete.PROP_VALEUR,vWD_gstBTNCommandeEncours.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite);
         }
         // Stores this button's record in the project global, so the edit panel can tell which
         // button is being edited.
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().vWD_gstBTNCommande_en_mode_Edit.setValeur(vWD_gstBTNCommandeEncours);
         // Sets both the command zone and the factory-command button to state 4.
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_ZR_Commande.setProp(EWDPropriete.PROP_ETAT,4);
         com.gardarix.udplinkhyb.wdgen.GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_modeEdit.mWD_BTN_Cmd_Usine.setProp(EWDPropriete.PROP_ETAT,4);
      }
    }
    finally
    {
        // Closes the context opened by initExecProcLocale, also for the refused type 1 case.
        finExecProcLocale() ;
    }
   }

}
