/*
 * Edits one record of the "tstation" file through thirteen labelled text fields and an operator
 * combo, with a single menu option that saves. creerChamps builds every control, initialiserObjet
 * configures them and attaches them to the window, and declarerGlobale, which dereferences those
 * controls and so needs creerChamps to have run, reads the two parameters, fills the combo from
 * GWDPPivot.vWD_TabListeOperateur and, in "M" mode, copies the record's items into the fields.
 * Picking an operator copies its APN, user and password into three of the fields. The Enregistrer
 * option calls fWD_enregistreStation, which uses the same vWD_sMode and vWD_nIdStation to choose
 * between modifying and adding, writes each field back into the record buffer and closes the
 * window.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * Window that adds a station to the "tstation" file, or modifies one. Opened with no parameter it
 * adds a station; opened with ("M", station id) it loads that station and saves the changes on it.
 * It returns True (..ValeurRenvoyée) once a station has been saved, so that FEN_Liste_Station
 * rebuilds its list.
 */
public class GWDFFEN_Ajout_station extends WDFenetre
{
	/**
	 * Edits the "nomstation" item. It is read in by declarerGlobale and written back by
	 * fWD_enregistreStation. It is the top control of the stack and first in tab order.
	 */
	class GWDSAI_NomStation extends WDChampSaisieSimple
	{
		/**
		 * The base initialiserObjet runs first and terminerInitialisation runs last; every setter
		 * in between configures the field before it is finished. The other twelve text fields
		 * repeat this sequence and differ only in name, label, position and tab number.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the field to the enclosing window instance, so each window object owns its own
			// copy of the control.
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			// The label takes the top 19 pixels and the entry area the 37 below it, so 19 + 37 =
			// 56, the height given to setTailleInitiale.
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_NomStation");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Nom de la station");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Controls are stacked 60 pixels apart, a 56-pixel control plus a 4-pixel gap,
			// starting at y = 8. This field sits at 8, the next one at 68, and the combo, the
			// fourteenth control, at 8 + 13 × 60 = 788.
			super.setPositionInitiale(8, 8);
			// The width leaves equal margins in the 320-pixel window: 8 + 304 + 8 = 320.
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			// Tab numbers follow the vertical order, from 1 here down to 14 on the combo.
			super.setNumTab(1);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			// Listening is switched on before terminerInitialisation, so the focus listener is in
			// place when the field is finished.
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Registers only focus events. The field has no change handler, so typing updates nothing
		 * else until the save reads the value.
		 */
		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telstation" item. It is second in the stack at y = 8 + 60 = 68 and second in tab
	 * order.
	 */
	class GWDSAI_TelStation extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_TelStation");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro de téléphone de la station");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// This is one 60-pixel step below SAI_NomStation.
			super.setPositionInitiale(8, 68);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(2);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "usercode" item. It is third in the stack at y = 128 and has tab number 3.
	 */
	class GWDSAI_CodeStation extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_CodeStation");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Code utilisateur");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// This is two steps down from 8: 8 + 2 × 60 = 128.
			super.setPositionInitiale(8, 128);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(3);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "apn" item. The combo's selection handler also writes this field from the picked
	 * operator's mWD_sAPN and replaces whatever was there. It is fourth in the stack at y = 188
	 * with tab number 4.
	 */
	class GWDSAI_APN extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_APN");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("APN");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 3 × 60 = 188.
			super.setPositionInitiale(8, 188);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(4);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "userapn" item. The combo's selection handler overwrites it with the operator's
	 * mWD_sNomUser. It sits at y = 248 with tab number 5.
	 */
	class GWDSAI_UserAPN extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_UserAPN");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Utilisateur APN");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 4 × 60 = 248.
			super.setPositionInitiale(8, 248);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(5);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "mdpapn" item. The combo's selection handler overwrites it with the operator's
	 * mWD_sMotDePasse. It sits at y = 308 with tab number 6.
	 */
	class GWDSAI_MdpAPN extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_MdpAPN");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Mot de passe APN");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 5 × 60 = 308.
			super.setPositionInitiale(8, 308);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(6);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n1" item, the first of seven alert numbers that map one-to-one onto
	 * telephone_n1 to telephone_n7. It sits at y = 368 with tab number 7.
	 */
	class GWDSAI_Telephone_N1 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N1");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 1");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 6 × 60 = 368.
			super.setPositionInitiale(8, 368);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(7);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n2" item. It sits at y = 428 with tab number 8.
	 */
	class GWDSAI_Telephone_N2 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N2");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 2");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 7 × 60 = 428.
			super.setPositionInitiale(8, 428);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(8);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n3" item. It sits at y = 488 with tab number 9.
	 */
	class GWDSAI_Telephone_N3 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N3");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 3");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 8 × 60 = 488.
			super.setPositionInitiale(8, 488);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(9);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n4" item. It sits at y = 548 with tab number 10.
	 */
	class GWDSAI_Telephone_N4 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N4");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 4");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 9 × 60 = 548.
			super.setPositionInitiale(8, 548);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(10);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n5" item. It sits at y = 608 with tab number 11.
	 */
	class GWDSAI_Telephone_N5 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N5");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 5");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 10 × 60 = 608.
			super.setPositionInitiale(8, 608);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(11);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n6" item. It sits at y = 668 with tab number 12.
	 */
	class GWDSAI_Telephone_N6 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N6");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 6");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 11 × 60 = 668.
			super.setPositionInitiale(8, 668);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(12);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Edits the "telephone_n7" item, the last alert number. It sits at y = 728 with tab number 13.
	 */
	class GWDSAI_Telephone_N7 extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Telephone_N7");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Numéro d'alerte 7");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// 8 + 12 × 60 = 728. The combo follows 60 pixels lower.
			super.setPositionInitiale(8, 728);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setIndication("");
			super.setNumTab(13);
			super.setModeAscenseur(2, 2);
			super.setEffacementAutomatique(true);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(0xFFFF);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0, "");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(false);
			super.setTauxParallaxe(0, 0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Edt@dpi160.png?E5_3NP_8_8_8_8",
					new int[]
					{ 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[]
					{ 8, 8, 8, 8 }, -1, 1, 5));
			super.setStyleSaisie(0x222222, creerPolice_GEN("Roboto", -9.0,
					0));
			super.setStyleTexteIndication(0x8E8E8F, creerPolice_GEN("Roboto",
					-8.0, 0), 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurFocus();
		}
	}

	/**
	 * Operator picker. initialiserObjet adds no items; they are added only in declarerGlobale, so
	 * the list is empty until that runs. The combo's value is the position of the picked item. The
	 * selection handler uses it as an index into vWD_TabListeOperateur, and the save stores it in
	 * "indexoperateur".
	 */
	class GWDCOMBO_Operateur extends WDCombo
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("COMBO_Operateur");
			super.setLibelle("Opérateur");
			// This is the last control of the stack: 788 + 56 = 844, which leaves 4 pixels before
			// the 848-pixel window height.
			super.setPositionInitiale(8, 788);
			super.setTailleInitiale(304, 56);
			super.setVisibleInitial(true);
			super.setNumTab(14);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto",
					-8.0, 0), -2, 0, 0x222222);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * The operator picked fills in its APN, user and password.
		 */
		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			// Only the selection treatment fills the APN fields; every other treatment id goes
			// straight to the base class.
			if (idTraitement == PCODE_SELECTION)
			{
				// Reads the picked position and casts that table entry to GWDCSTOPerateur. For
				// example, with the third item picked, getInt() gives 3 and entry 3 supplies the
				// three values below.
				GWDCSTOPerateur vWD_stOperateur = GWDPPivot.vWD_TabListeOperateur.get(getValeur().getInt()).checkType(GWDCSTOPerateur.class);
				// These three writes replace both typed text and values loaded in "M" mode. Any
				// later change of operator therefore resets the APN, user and password fields.
				mWD_SAI_APN.setProp(EWDPropriete.PROP_VALEUR, vWD_stOperateur.mWD_sAPN);
				mWD_SAI_UserAPN.setProp(EWDPropriete.PROP_VALEUR, vWD_stOperateur.mWD_sNomUser);
				mWD_SAI_MdpAPN.setProp(EWDPropriete.PROP_VALEUR, vWD_stOperateur.mWD_sMotDePasse);
			}
			// The base treatment still runs after the fields are filled, for the selection id as
			// for any other id.
			return super.executerTraitement(idTraitement);
		}
	}

	/**
	 * Action bar with a left "Annuler" button and no right button. The save action appears in the
	 * bar through the menu option that is marked for display there.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "Annuler", "");
			super.setParamBoutonDroit(false, 0, "", "");
			// Only styling; nothing in the window's logic reads these values.
			super.setStyleActionBar(0xFFFFFF, 0x50AF4C, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 0x808080);
			super.terminerInitialisation();
		}
	}

	/**
	 * Main menu with one option, Enregistrer. initialiserObjet applies the menu's own style first
	 * and then builds that option through initialiserSousObjets.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		/**
		 * The only route in the window's code to fWD_enregistreStation.
		 */
		class GWDMOPT_Enregistrer extends WDOptionMenu
		{
			public GWDMOPT_Enregistrer(boolean bActionMenu)
			{
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				// Binds the option both to the window and, through setConteneurMenu, to the
				// enclosing menu instance.
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setNom("OPT_Enregistrer");
				super.setType(40001);
				super.setLibelle("Enregistrer");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(1);
				// Puts the option in the action bar, which is where the user reaches the save.
				super.setAffichageDansActionBar(true);
				super.setIconePredefinie(-1);
				// Registers the menu-selection listener through the method below.
				activerEcoute();
			}

			@Override
			public void selectionOptionMenu()
			{
				// The base handling runs first and the save runs last, because
				// fWD_enregistreStation can close the window.
				super.selectionOptionMenu();
				fWD_enregistreStation();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}

		/**
		 * The option object is created with the menu, but it is configured only later in
		 * initialiserSousObjets.
		 */
		public GWDMOPT_Enregistrer mWD_OPT_Enregistrer = new GWDMOPT_Enregistrer(true);

		@Override
		public void initialiserSousObjets()
		{
			// The option is fully initialised before ajouterMenu, so the menu never holds a
			// half-configured entry.
			mWD_OPT_Enregistrer.initialiserObjet();
			super.ajouterMenu(mWD_OPT_Enregistrer);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Ajout_station.this.getWDFenetreThis());
			super.setNom("_Menu");
			super.setType(40001);
			super.setStyleOptionRepos(0xF7000000, -16777215,
					GWDFFEN_Ajout_station.this.creerPolice_GEN("Tahoma", -11.0, 0));
			super.setStyleOptionSurvol(0xF7000000, -16777215,
					GWDFFEN_Ajout_station.this.creerPolice_GEN("Tahoma", -11.0, 0));
			// Calls the window's activerEcoute, whose body is empty, and not a menu-level
			// listener.
			GWDFFEN_Ajout_station.this.activerEcoute();
			// Sub-objects are built after the menu's own settings, so the option is added to a
			// menu that is already named and styled.
			initialiserSousObjets();
		}
	}


	/**
	 * Activity entry point; it returns the window instance held by the project singleton
	 * GWDPPivot.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * The activity displays the window object held by the project singleton, not a new
		 * instance.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPPivot.getInstance().mWD_FEN_Ajout_station;
		}
	}

	/**
	 * Each control reference stays null until creerChamps assigns it. initialiserObjet and
	 * declarerGlobale both call methods on these references.
	 */
	public GWDSAI_NomStation mWD_SAI_NomStation;
	public GWDSAI_TelStation mWD_SAI_TelStation;
	public GWDSAI_CodeStation mWD_SAI_CodeStation;
	public GWDSAI_APN mWD_SAI_APN;
	public GWDSAI_UserAPN mWD_SAI_UserAPN;
	public GWDSAI_MdpAPN mWD_SAI_MdpAPN;
	public GWDSAI_Telephone_N1 mWD_SAI_Telephone_N1;
	public GWDSAI_Telephone_N2 mWD_SAI_Telephone_N2;
	public GWDSAI_Telephone_N3 mWD_SAI_Telephone_N3;
	public GWDSAI_Telephone_N4 mWD_SAI_Telephone_N4;
	public GWDSAI_Telephone_N5 mWD_SAI_Telephone_N5;
	public GWDSAI_Telephone_N6 mWD_SAI_Telephone_N6;
	public GWDSAI_Telephone_N7 mWD_SAI_Telephone_N7;
	public GWDCOMBO_Operateur mWD_COMBO_Operateur;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDM_Menu mWD__Menu;
	/**
	 * "M" when the window modifies a station, "" when it adds one.
	 */
	public WDObjet vWD_sMode = WDVarNonAllouee.ref;
	/**
	 * Id of the station modified ("M" mode).
	 */
	public WDObjet vWD_nIdStation = WDVarNonAllouee.ref;

	/**
	 * Runs with the window's parameters. It sets the mode and id, fills the combo and, in "M"
	 * mode, loads the record. The combo must already be empty here, because the loop only appends
	 * items.
	 */
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres, 0, 2);
		// A null parameter array counts as zero parameters, so both defaults below apply.
		int nbParam = parametres != null ? parametres.length : 0;
		// With no first parameter the mode is the empty string, which is add mode. Only "M"
		// switches to modify.
		vWD_sMode = WDParametre.traiterParametre(nbParam > 0 ? parametres[0] : new WDChaineU(""), 1, false, 16);
		// Also exposes the mode to the window under the name "sMode".
		super.ajouterVariableGlobale("sMode", vWD_sMode);
		// With no second parameter the id is 0. Opening with only "M" therefore searches for
		// station 0.
		vWD_nIdStation = WDParametre.traiterParametre(nbParam > 1 ? parametres[1] : new WDEntier4(0), 2, false, 8);
		super.ajouterVariableGlobale("nIdStation", vWD_nIdStation);
		// The operators of TabListeOperateur fill the combo, in their order
		for (int i = 1; i <= GWDPPivot.vWD_TabListeOperateur.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++)
		{
			// Each item's text is the operator's mWD_sNomOperateur. Items are appended in table
			// order starting at entry 1, and the bound is re-read on each pass.
			mWD_COMBO_Operateur.ajouterElement(GWDPPivot.vWD_TabListeOperateur.get(i).checkType(GWDCSTOPerateur.class).mWD_sNomOperateur.getString());
		}
		// Modify mode: the station's record is read and shown in the fields
		if (vWD_sMode.opEgal("M", 0))
		{
			// Looks for the first record whose id_station equals vWD_nIdStation and leaves the
			// tstation buffer on it.
			WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("tstation"), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), vWD_nIdStation);
			// When no record matches, the fields keep their "" initial values and the combo stays
			// unset. The window still opens in "M" mode, and a later save then returns without
			// writing.
			if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tstation")).opEgal(true, 0))
			{
				// Each item goes into the field of the same meaning. The save repeats this mapping
				// in reverse, item for item, so a new item must be added in both places.
				mWD_SAI_NomStation.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nomstation"));
				mWD_SAI_TelStation.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telstation"));
				mWD_SAI_CodeStation.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("usercode"));
				mWD_SAI_APN.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("apn"));
				mWD_SAI_UserAPN.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("userapn"));
				mWD_SAI_MdpAPN.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("mdpapn"));
				mWD_SAI_Telephone_N1.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n1"));
				mWD_SAI_Telephone_N2.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n2"));
				mWD_SAI_Telephone_N3.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n3"));
				mWD_SAI_Telephone_N4.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n4"));
				mWD_SAI_Telephone_N5.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n5"));
				mWD_SAI_Telephone_N6.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n6"));
				mWD_SAI_Telephone_N7.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n7"));
				// A station saved with no operator (0) keeps the first one shown: the spinner would else
				// report it as picked and overwrite the APN fields
				if (WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("indexoperateur").opSup(0))
				{
					mWD_COMBO_Operateur.setProp(EWDPropriete.PROP_VALEUR, WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("indexoperateur"));
				}
			}
		}
	}

	/**
	 * Saves the fields into "tstation": on the station read in declarerGlobale in "M" mode, in a
	 * new record otherwise. The window then closes and returns True.
	 */
	public void fWD_enregistreStation()
	{
		// Paired with finExecProcLocale in the finally block. That block also runs on the early
		// return below and if any write throws.
		initExecProcLocale("EnregistreStation");
		try
		{
			// Same test as in declarerGlobale. vWD_sMode is assigned only there, so the mode
			// cannot change between loading and saving.
			if (vWD_sMode.opEgal("M", 0))
			{
				// Positions the tstation buffer on the station again, so hModifie below acts on it
				// rather than on whatever record was read last.
				WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("tstation"), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), vWD_nIdStation);
				// When the station is not found, for example because it was deleted or id 0 was
				// never matched, nothing is written. The window also stays open and no return
				// value is set.
				if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tstation")).opEgal(false, 0))
				{
					return;
				}
			}
			// Copies each field's value into the record buffer. In "M" mode this overwrites the
			// station just read; in add mode it overwrites the last record read.
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nomstation").setValeur(mWD_SAI_NomStation.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telstation").setValeur(mWD_SAI_TelStation.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("usercode").setValeur(mWD_SAI_CodeStation.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("apn").setValeur(mWD_SAI_APN.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("userapn").setValeur(mWD_SAI_UserAPN.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("mdpapn").setValeur(mWD_SAI_MdpAPN.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n1").setValeur(mWD_SAI_Telephone_N1.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n2").setValeur(mWD_SAI_Telephone_N2.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n3").setValeur(mWD_SAI_Telephone_N3.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n4").setValeur(mWD_SAI_Telephone_N4.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n5").setValeur(mWD_SAI_Telephone_N5.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n6").setValeur(mWD_SAI_Telephone_N6.getProp(EWDPropriete.PROP_VALEUR));
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n7").setValeur(mWD_SAI_Telephone_N7.getProp(EWDPropriete.PROP_VALEUR));
			// Stores the combo's current value, the position of the picked operator, so
			// declarerGlobale can select the same item when the station is edited again.
			WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("indexoperateur").setValeur(mWD_COMBO_Operateur.getProp(EWDPropriete.PROP_VALEUR));
			if (vWD_sMode.opEgal("M", 0))
			{
				// Writes the buffer over the record found just above. Items this window does not
				// show, such as "version" or "nbrhisto", keep the values read from the record.
				WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("tstation"));
			}
			else
			{
				// The record buffer still holds the last station read: the items this window does not
				// enter start empty for a new station
				WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("version").setValeur("");
				WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("typestation").setValeur("");
				WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("jsonconfiginfo").setValeur("");
				WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nbrhisto").setValeur(0);
				// Adds the buffer as a new record after the four items above have been reset.
				WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("tstation"));
			}
			// The flag is kept on the project singleton, so it can still be read after this window
			// closes.
			GWDPPivot.getInstance().vWD_gbValeurRenvoyeeFenetreAjout.setValeur(true);
			// The window's return value is set as well, before the close that hands it back.
			setProp(EWDPropriete.PROP_VALEURRENVOYEE, true);
			// Closing comes last, after both results are set. Nothing after this line runs in the
			// try block.
			WDAPIFenetre.ferme();
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Sets the window's own properties, then initialises each control and attaches it under the
	 * same name its setNom gives it. All controls must already exist, so creerChamps has to run
	 * first.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setNom("FEN_Ajout_station");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0xF2F2F2);
		super.setPositionInitiale(0, 0);
		// 320 × 848 fits the stack exactly: width 8 + 304 + 8, and height 788 + 56 plus a 4-pixel
		// margin.
		super.setTailleInitiale(320, 848);
		super.setTitre("Station");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(0xF4000000);
		super.setCouleurBarreSysteme(-16777215);
		// The window's activerEcoute has an empty body, so this call registers nothing.
		activerEcoute();
		// Each text field is initialised before ajouter, so the window only ever receives a
		// finished control.
		mWD_SAI_NomStation.initialiserObjet();
		super.ajouter("SAI_NomStation", mWD_SAI_NomStation);
		mWD_SAI_TelStation.initialiserObjet();
		super.ajouter("SAI_TelStation", mWD_SAI_TelStation);
		mWD_SAI_CodeStation.initialiserObjet();
		super.ajouter("SAI_CodeStation", mWD_SAI_CodeStation);
		mWD_SAI_APN.initialiserObjet();
		super.ajouter("SAI_APN", mWD_SAI_APN);
		mWD_SAI_UserAPN.initialiserObjet();
		super.ajouter("SAI_UserAPN", mWD_SAI_UserAPN);
		mWD_SAI_MdpAPN.initialiserObjet();
		super.ajouter("SAI_MdpAPN", mWD_SAI_MdpAPN);
		mWD_SAI_Telephone_N1.initialiserObjet();
		super.ajouter("SAI_Telephone_N1", mWD_SAI_Telephone_N1);
		mWD_SAI_Telephone_N2.initialiserObjet();
		super.ajouter("SAI_Telephone_N2", mWD_SAI_Telephone_N2);
		mWD_SAI_Telephone_N3.initialiserObjet();
		super.ajouter("SAI_Telephone_N3", mWD_SAI_Telephone_N3);
		mWD_SAI_Telephone_N4.initialiserObjet();
		super.ajouter("SAI_Telephone_N4", mWD_SAI_Telephone_N4);
		mWD_SAI_Telephone_N5.initialiserObjet();
		super.ajouter("SAI_Telephone_N5", mWD_SAI_Telephone_N5);
		mWD_SAI_Telephone_N6.initialiserObjet();
		super.ajouter("SAI_Telephone_N6", mWD_SAI_Telephone_N6);
		mWD_SAI_Telephone_N7.initialiserObjet();
		super.ajouter("SAI_Telephone_N7", mWD_SAI_Telephone_N7);
		// The combo is initialised here but gets its items only in declarerGlobale.
		mWD_COMBO_Operateur.initialiserObjet();
		super.ajouter("COMBO_Operateur", mWD_COMBO_Operateur);
		// The action bar and the menu use their own attach calls, ajouterActionBar and
		// ajouterMenuPrincipal, rather than ajouter.
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		mWD__Menu.initialiserObjet();
		ajouterMenuPrincipal(mWD__Menu);
		// Called once all sixteen controls have been attached.
		super.terminerInitialisation();
	}

	/**
	 * The only place that assigns the sixteen control references: thirteen text fields, the combo,
	 * the action bar and the menu.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_SAI_NomStation = new GWDSAI_NomStation();
		mWD_SAI_TelStation = new GWDSAI_TelStation();
		mWD_SAI_CodeStation = new GWDSAI_CodeStation();
		mWD_SAI_APN = new GWDSAI_APN();
		mWD_SAI_UserAPN = new GWDSAI_UserAPN();
		mWD_SAI_MdpAPN = new GWDSAI_MdpAPN();
		mWD_SAI_Telephone_N1 = new GWDSAI_Telephone_N1();
		mWD_SAI_Telephone_N2 = new GWDSAI_Telephone_N2();
		mWD_SAI_Telephone_N3 = new GWDSAI_Telephone_N3();
		mWD_SAI_Telephone_N4 = new GWDSAI_Telephone_N4();
		mWD_SAI_Telephone_N5 = new GWDSAI_Telephone_N5();
		mWD_SAI_Telephone_N6 = new GWDSAI_Telephone_N6();
		mWD_SAI_Telephone_N7 = new GWDSAI_Telephone_N7();
		mWD_COMBO_Operateur = new GWDCOMBO_Operateur();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		// Constructing the menu also creates its Enregistrer option through that class's field
		// initializer.
		mWD__Menu = new GWDM_Menu();
	}

	/**
	 * The project and the element set returned below are the same singleton object.
	 */
	@Override
	public WDProjet getProjet()
	{
		return GWDPPivot.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPPivot.getInstance();
	}

	@Override
	public void activerEcoute()
	{
	}

	@Override
	public int getModeActionBar()
	{
		return 1;
	}

	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN GREEN#WM";
	}

	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	@Override
	public boolean isGabaritSombre()
	{
		return false;
	}

	@Override
	public boolean isIgnoreModeNuit()
	{
		return false;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	@Override
	public boolean isMaximisee()
	{
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
}
