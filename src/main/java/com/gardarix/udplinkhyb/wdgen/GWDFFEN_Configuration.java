/*
 * Shows a settings screen for two integers: the maximum history size per station, which must be
 * 500 to 10000, and R_historique, which must be 50 to 1000 and lower than the first.
 * declarerGlobale loads both values from persisted parameters into project-level variables and
 * copies them into the two input fields. Each field checks its own range when focus leaves it or
 * when the keyboard action button is tapped. The Ok menu option checks both ranges and the
 * ordering again, then updates the project variables, saves both parameters and closes the window.
 * creerChamps must run before initialiserObjet and declarerGlobale, because both use the controls
 * it creates.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

public class GWDFFEN_Configuration extends WDFenetre
{
	/**
	 * Multiline zone that stacks three static rows: a heading label, the maximum size field and
	 * the R_historique field, each row wrapping exactly one control.
	 */
	class GWDZM_SansNom1 extends WDZoneMultiligne
	{
		class GWDLIB_SansNom1 extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				// The superclass setup runs first, and terminerInitialisation runs last, after
				// every property has been set.
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
				super.setQuid(3456534902028190237L);
				super.setChecksum("1025072035");
				super.setNom("LIB_SansNom1");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Historique");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(9, 13);
				super.setTailleInitiale(120, 19);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				// 0x7FFFFFFF is Integer.MAX_VALUE, so the label has no practical maximum size in
				// either direction.
				super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(0x757575, -1,
						creerPolice_GEN("Roboto", -9.0, 0), 3, 0, 0x222222);
				super.setCadreExterieur(
						WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
								-1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				super.setMiseABlancSiZero(true);
				// activerEcoute is empty for this label, so no listeners are attached to it before
				// initialisation ends.
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * First row, 46 high, holding only the heading label; the other two rows are 71 and 88
		 * high.
		 */
		class GWDZM_SansNom1_Ligne1 extends LigneZMLStatique
		{
			GWDZM_SansNom1_Ligne1()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				// The label is a field of the enclosing zone, created when the zone is
				// constructed, so it exists by the time the row is initialised.
				mWD_LIB_SansNom1.initialiserObjet();
				super.ajouterChamp(mWD_LIB_SansNom1);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setHauteurInitiale(46);
				super.setVisibleInitial(true);
				super.setModeSelection(-1);
				// The row calls its own initialiserSousObjets, so the zone only has to call
				// initialiserObjet on each row to set up both the row and its control.
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		class GWDZM_SansNom1_Ligne2 extends LigneZMLStatique
		{
			GWDZM_SansNom1_Ligne2()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_SAI_TailleMaxHisto.initialiserObjet();
				super.ajouterChamp(mWD_SAI_TailleMaxHisto);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setHauteurInitiale(71);
				super.setVisibleInitial(true);
				super.setModeSelection(-1);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		class GWDZM_SansNom1_Ligne3 extends LigneZMLStatique
		{
			GWDZM_SansNom1_Ligne3()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_SAI_RHistorique.initialiserObjet();
				super.ajouterChamp(mWD_SAI_RHistorique);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setHauteurInitiale(88);
				super.setVisibleInitial(true);
				super.setModeSelection(-1);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		/**
		 * Input field for the maximum history size per station, accepted only in the range 500 to
		 * 10000.
		 */
		class GWDSAI_TailleMaxHisto extends WDChampSaisieSimple
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
				// The label takes 235 pixels and the input box starts at x=235 with width 53, so
				// 235 + 53 = 288, which matches the initial width of 288.
				super.setRectLibelle(0, 2, 235, 52);
				super.setRectCompPrincipal(235, 2, 53, 52);
				super.setQuid(3456535348707514367L);
				super.setChecksum("1027843490");
				super.setNom("SAI_TailleMaxHisto");
				super.setType(20004);
				super.setBulle("");
				super.setLibelle("Taille max historique par station");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setTaille(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(9, 8);
				super.setTailleInitiale(288, 56);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setMotDePasse(false);
				super.setTypeSaisie(1);
				// The mask allows up to five digits, enough for 10000 but also for values like
				// 99999, which the range check rejects.
				super.setMasqueSaisie(new WDChaineU("99999"));
				super.setTailleMin(0, 0);
				super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setIndication("");
				super.setNumTab(1);
				super.setModeAscenseur(2, 2);
				super.setEffacementAutomatique(true);
				super.setFinSaisieAutomatique(false);
				super.setLettreAppel(0xFFFF);
				super.setSelectionEnAffichage(true);
				super.setPersistant(false);
				super.setClavierEnSaisie(true);
				super.setMasqueAffichage(new WDChaineU(""));
				super.setParamBtnActionClavier(9, "");
				super.setRetraitGauche(2);
				// Passes false here, while SAI_RHistorique passes true, so the two fields treat a
				// zero value differently.
				super.setMiseABlancSiZero(false);
				super.setVerifieOrthographe(true);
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
				super.setStyleJeton(
						WDCadreFactory.creerCadre_GEN(2, 0x50AF4C, 0x2F00, 0x50AF4C,
								4.0, 4.0, 1, 1), 0xFFFFFF, -16777215, "", 1);
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Runs when focus leaves the field and checks its value against the range.
			 */
			@Override
			public void sortieChamp()
			{
				super.sortieChamp();
				// The non-short-circuit | evaluates both comparisons, and both are strict, so 500
				// and 10000 pass while 499 or 10001 fail. For example, 450 makes opInf(500) true
				// and shows the error dialog.
				if (getProp(EWDPropriete.PROP_VALEUR).opSup(10000)
						| getProp(EWDPropriete.PROP_VALEUR).opInf(500))
				{
					WDAPIFenetre.titreSuivant("Erreur");
					WDAPIDialogue.info("Taille max historique doit être", new String[]
					{ "comprise entre 500 et 10000." });
					// Input resumes on this same field, so the user cannot move past an
					// out-of-range value by leaving it.
					WDAPIDivers.repriseSaisie(this);
				}
			}

			/**
			 * Repeats the check from sortieChamp when the keyboard action button is tapped, so
			 * pressing that key cannot skip validation.
			 */
			@Override
			public WDObjet clicBtnActionClavier()
			{
				super.clicBtnActionClavier();
				if (getProp(EWDPropriete.PROP_VALEUR).opSup(10000)
						| getProp(EWDPropriete.PROP_VALEUR).opInf(500))
				{
					WDAPIFenetre.titreSuivant("Erreur");
					WDAPIDialogue.info("Taille max historique doit être", new String[]
					{ "comprise entre 500 et 10000." });
					WDAPIDivers.repriseSaisie(this);
				}
				// Returns an empty WDVoid result whether or not the value was rejected.
				return new WDVoid("clicBtnActionClavier");
			}

			@Override
			public void activerEcoute()
			{
				// Only the focus listener is enabled for this field, and that listener is what
				// connects it to sortieChamp.
				super.activerEcouteurFocus();
			}
		}

		/**
		 * Input field for R_historique, accepted only in the range 50 to 1000, with a four-digit
		 * mask.
		 */
		class GWDSAI_RHistorique extends WDChampSaisieSimple
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
				// The same 235 + 53 = 288 split as the other field, but 33 high inside a 37-high
				// control.
				super.setRectLibelle(0, 2, 235, 33);
				super.setRectCompPrincipal(235, 2, 53, 33);
				super.setQuid(3456535468966692770L);
				super.setChecksum("1027937633");
				super.setNom("SAI_RHistorique");
				super.setType(20004);
				super.setBulle("");
				super.setLibelle("R_historique");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setTaille(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(9, 17);
				super.setTailleInitiale(288, 37);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setMotDePasse(false);
				super.setTypeSaisie(1);
				super.setMasqueSaisie(new WDChaineU("9999"));
				super.setTailleMin(0, 0);
				super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setIndication("");
				super.setNumTab(1);
				super.setModeAscenseur(2, 2);
				super.setEffacementAutomatique(true);
				super.setFinSaisieAutomatique(false);
				super.setLettreAppel(0xFFFF);
				super.setSelectionEnAffichage(true);
				super.setPersistant(false);
				super.setClavierEnSaisie(true);
				super.setMasqueAffichage(new WDChaineU(""));
				super.setParamBtnActionClavier(9, "");
				super.setRetraitGauche(2);
				// True here but false on SAI_TailleMaxHisto.
				super.setMiseABlancSiZero(true);
				super.setVerifieOrthographe(true);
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
				super.setStyleJeton(
						WDCadreFactory.creerCadre_GEN(2, 0x50AF4C, 0x2F00, 0x50AF4C,
								4.0, 4.0, 1, 1), 0xFFFFFF, -16777215, "", 1);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void sortieChamp()
			{
				super.sortieChamp();
				// Both bounds are strict: 50 and 1000 are accepted, while 49 or 1001 show the
				// error dialog and keep input on this field.
				if (getProp(EWDPropriete.PROP_VALEUR).opSup(1000)
						| getProp(EWDPropriete.PROP_VALEUR).opInf(50))
				{
					WDAPIFenetre.titreSuivant("Erreur");
					WDAPIDialogue.info("R_historique doit être", new String[]
					{ "comprise entre 50 et 1000." });
					WDAPIDivers.repriseSaisie(this);
				}
			}

			@Override
			public WDObjet clicBtnActionClavier()
			{
				super.clicBtnActionClavier();
				if (getProp(EWDPropriete.PROP_VALEUR).opSup(1000)
						| getProp(EWDPropriete.PROP_VALEUR).opInf(50))
				{
					WDAPIFenetre.titreSuivant("Erreur");
					WDAPIDialogue.info("R_historique doit être", new String[]
					{ "comprise entre 50 et 1000." });
					WDAPIDivers.repriseSaisie(this);
				}
				return new WDVoid("clicBtnActionClavier");
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurFocus();
			}
		}

		/**
		 * The controls and rows are created together with the zone; the rows reach the controls
		 * through the zone's instance.
		 */
		public GWDLIB_SansNom1 mWD_LIB_SansNom1 = new GWDLIB_SansNom1();

		public GWDZM_SansNom1_Ligne1 mWD_ZM_SansNom1_Ligne1 = new GWDZM_SansNom1_Ligne1();

		public GWDSAI_TailleMaxHisto mWD_SAI_TailleMaxHisto = new GWDSAI_TailleMaxHisto();

		public GWDZM_SansNom1_Ligne2 mWD_ZM_SansNom1_Ligne2 = new GWDZM_SansNom1_Ligne2();

		public GWDSAI_RHistorique mWD_SAI_RHistorique = new GWDSAI_RHistorique();

		public GWDZM_SansNom1_Ligne3 mWD_ZM_SansNom1_Ligne3 = new GWDZM_SansNom1_Ligne3();

		@Override
		public void initialiserSousObjets()
		{
			// The order of ajouterLigne calls sets the display order: heading, then maximum size,
			// then R_historique.
			super.initialiserSousObjets();
			mWD_ZM_SansNom1_Ligne1.initialiserObjet();
			super.ajouterLigne(mWD_ZM_SansNom1_Ligne1);
			mWD_ZM_SansNom1_Ligne2.initialiserObjet();
			super.ajouterLigne(mWD_ZM_SansNom1_Ligne2);
			mWD_ZM_SansNom1_Ligne3.initialiserObjet();
			super.ajouterLigne(mWD_ZM_SansNom1_Ligne3);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			super.setPresenceLibelle(false);
			super.setQuid(3456534163291612365L);
			super.setChecksum("1022911767");
			super.setNom("ZM_SansNom1");
			super.setType(97);
			super.setBulle("");
			super.setLibelle("Zone multiligne");
			super.setMenuContextuelSysteme();
			super.setCurseurSouris(0);
			super.setNote("", "");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 27);
			super.setTailleInitiale(304, 206);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setNumTab(1);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setIndiceModeleLigneDynamique(0);
			super.setTauxParallaxe(0, 0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setStyleLibelle(0x212121, creerPolice_GEN("Roboto", -8.0, 0),
					-1, 0, 0x808080);
			super.setCouleurSeparateur(0xE2E2E2);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 1, 1), 0, 0,
					0, 0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(27, 0xF2F2F2,
					0x727272, 0xF1000000, 19.0, 19.0, 1, 1));
			super.setStyleSelection(WDCadreFactory.creerCadre_GEN(
					"G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Bg_Sheet_Select@dpi160.png?_3NP_10_10_10_10",
					new int[]
					{ 1, 2, 1, 2, 2, 2, 1, 2, 1 }, new int[]
					{ 10, 10, 10, 10 }, -1, 0, 1));
			// activerEcoute runs before the rows are initialised, and terminerInitialisation only
			// after all three rows have been added.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Action bar with only a left button labelled "Annuler"; the right button is disabled by the
	 * false flag.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "Annuler", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(0xFFFFFF, 0x50AF4C, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 0x808080);
			super.terminerInitialisation();
		}
	}

	/**
	 * Main menu with a single Ok option, which appears in the action bar.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		class GWDMOPT_Ok extends WDOptionMenu
		{
			public GWDMOPT_Ok(boolean bActionMenu)
			{
				// The flag from the caller is passed through, and the second argument is fixed at
				// true.
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setQuid(3456547147042961806L);
				super.setNom("OPT_Ok");
				super.setType(40001);
				super.setLibelle("Ok");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(1);
				super.setAffichageDansActionBar(true);
				super.setIconePredefinie(-1);
				activerEcoute();
			}

			/**
			 * Validates in three steps and stops at the first failure: the maximum-size range,
			 * then the R_historique range, then R_historique being strictly below the maximum
			 * size. Settings are saved and the window closed only when all three pass.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Validate both fields before saving the settings
				if (mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto
						.getProp(EWDPropriete.PROP_VALEUR).opSup(10000)
						| mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto
								.getProp(EWDPropriete.PROP_VALEUR).opInf(500))
				{
					WDAPIFenetre.titreSuivant("Erreur");
					WDAPIDialogue.info("Taille max historique doit être", new String[]
					{ "comprise entre 500 et 10000." });
					// Input goes back to the maximum-size field, and the R_historique checks are
					// skipped for this tap.
					WDAPIDivers.repriseSaisie(mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto);
				}
				else
				{
					if (mWD_ZM_SansNom1.mWD_SAI_RHistorique
							.getProp(EWDPropriete.PROP_VALEUR).opSup(1000)
							| mWD_ZM_SansNom1.mWD_SAI_RHistorique
									.getProp(EWDPropriete.PROP_VALEUR)
									.opInf(50))
					{
						WDAPIFenetre.titreSuivant("Erreur");
						WDAPIDialogue.info("R_historique doit être", new String[]
						{ "comprise entre 50 et 1000." });
						WDAPIDivers.repriseSaisie(mWD_ZM_SansNom1.mWD_SAI_RHistorique);
					}
					else
					{
						// opSupEgal rejects equality too. For example, maximum 600 with
						// R_historique 600 fails, while 600 with 599 passes.
						if (mWD_ZM_SansNom1.mWD_SAI_RHistorique
								.getProp(EWDPropriete.PROP_VALEUR)
								.opSupEgal(mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto
										.getProp(EWDPropriete.PROP_VALEUR)))
						{
							WDAPIFenetre.titreSuivant("Erreur");
							// Unlike the range errors, this one does not call repriseSaisie, so
							// after the dialog the window stays open with focus where it was.
							WDAPIDialogue.info("La valeur R_Historique", new String[]
							{ "doit être inférieure", "à Taille max historique" });
						}
						else
						{
							// The project-level variables are updated before the values are
							// persisted, using the same field values that just passed validation.
							GWDPPivot.getInstance().vWD_gnMaxHistoStation.setValeur(mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto.getProp(EWDPropriete.PROP_VALEUR));
							GWDPPivot.getInstance().vWD_gnOffsetSupprHisto.setValeur(mWD_ZM_SansNom1.mWD_SAI_RHistorique.getProp(EWDPropriete.PROP_VALEUR));
							
							// The values are stored as strings under MaxHistoStation and
							// OffsetSupprHisto, the same keys declarerGlobale reads when the
							// window is next declared.
							WDAPIPersist.sauveParametre("MaxHistoStation",
									mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto
											.getProp(EWDPropriete.PROP_VALEUR).getString());
							WDAPIPersist.sauveParametre("OffsetSupprHisto",
									mWD_ZM_SansNom1.mWD_SAI_RHistorique
											.getProp(EWDPropriete.PROP_VALEUR).getString());

							// The window closes only on this path, once both values are valid and
							// saved.
							WDAPIFenetre.ferme();
						}
					}
				}
			}

			public void activerEcoute()
			{
				// Enables menu-selection listening, which connects this option to
				// selectionOptionMenu.
				activerEcouteurSelectionMenu();
			}
		}

		/**
		 * Created with true, which the constructor forwards as its first superclass argument.
		 */
		public GWDMOPT_Ok mWD_OPT_Ok = new GWDMOPT_Ok(true);

		@Override
		public void initialiserSousObjets()
		{
			// The option is initialised before it is added to the menu, matching the
			// initialise-then-add order used for every other control.
			mWD_OPT_Ok.initialiserObjet();
			super.ajouterMenu(mWD_OPT_Ok);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Configuration.this.getWDFenetreThis());
			super.setQuid(3024189436375393722L);
			super.setNom("_Menu");
			super.setType(40001);
			super.setStyleOptionRepos(0xF7000000, -16777215,
					GWDFFEN_Configuration.this.creerPolice_GEN("Tahoma", -11.0, 0));
			super.setStyleOptionSurvol(0xF7000000, -16777215,
					GWDFFEN_Configuration.this.creerPolice_GEN("Tahoma", -11.0, 0));
			// Calls the window's activerEcoute, not the menu's, and that method is empty.
			GWDFFEN_Configuration.this.activerEcoute();
			initialiserSousObjets();
		}
	}

	/**
	 * Activity class that locates its window through the project singleton's mWD_FEN_Configuration
	 * field.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPPivot.getInstance().mWD_FEN_Configuration;
		}
	}

	public GWDZM_SansNom1 mWD_ZM_SansNom1;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDM_Menu mWD__Menu;

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		// The superclass declaration runs before any parameter is loaded.
		super.declarerGlobale(parametres, 0, 0);
		if (parametres != null)
		{
			int nTailleParametres = parametres.length;
		}
		// Load the persisted history settings and show them in the fields
		GWDPPivot.getInstance().vWD_gnMaxHistoStation.setValeur(WDAPIPersist.chargeParametre("MaxHistoStation",
				new WDEntier4(1000).getString()));
		// Falls back to 100 when no OffsetSupprHisto has been saved; the fallback for
		// MaxHistoStation is 1000. The pair 1000/100 passes both ranges and the strict ordering
		// check.
		GWDPPivot.getInstance().vWD_gnOffsetSupprHisto.setValeur(WDAPIPersist.chargeParametre("OffsetSupprHisto",
				new WDEntier4(100).getString()));
		// Writes into fields of mWD_ZM_SansNom1, so creerChamps must already have run, or this
		// throws a NullPointerException.
		mWD_ZM_SansNom1.mWD_SAI_TailleMaxHisto.setProp(EWDPropriete.PROP_VALEUR, GWDPPivot.getInstance().vWD_gnMaxHistoStation);
		mWD_ZM_SansNom1.mWD_SAI_RHistorique.setProp(EWDPropriete.PROP_VALEUR, GWDPPivot.getInstance().vWD_gnOffsetSupprHisto);
	}

	@Override
	protected void creerChamps()
	{
		// Only constructs the three top-level controls; their properties are set later in
		// initialiserObjet.
		mWD_ZM_SansNom1 = new GWDZM_SansNom1();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		mWD__Menu = new GWDM_Menu();
	}

	@Override
	public void initialiserObjet()
	{
		super.setQuid(3456532629967548372L);
		super.setChecksum("1007397866");
		super.setNom("FEN_Configuration");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0xF2F2F2);
		super.setPositionInitiale(0, 0);
		// The window is 320 wide, and the zone placed at x=8 with width 304 ends at 312, leaving
		// an 8-pixel margin on the right.
		super.setTailleInitiale(320, 495);
		super.setTitre("Paramètres");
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
		activerEcoute();
		// Each control is initialised before it is registered: the zone under the name
		// "ZM_SansNom1", then the action bar, then the main menu.
		mWD_ZM_SansNom1.initialiserObjet();
		super.ajouter("ZM_SansNom1", mWD_ZM_SansNom1);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		mWD__Menu.initialiserObjet();
		ajouterMenuPrincipal(mWD__Menu);
		// terminerInitialisation runs last, after all three controls have been registered.
		super.terminerInitialisation();
	}

	@Override
	public WDProjet getProjet()
	{
		// getProjet and getEnsemble both return the same singleton instance.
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

	/**
	 * Returns a fixed 1, as do getModeBarreSysteme and getModeContexteHF, so none of these modes
	 * can change at run time for this window.
	 */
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
		// The template name is a fixed string and does not depend on the frames and colours set on
		// the individual controls.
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
		// Returns true unconditionally, so the window is reported as maximised whatever initial
		// size setTailleInitiale gives it.
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
}
