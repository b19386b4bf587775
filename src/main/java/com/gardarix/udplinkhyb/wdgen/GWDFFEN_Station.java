/*
 * Keeps one station's command list on screen and sends its SMS commands. When the window opens,
 * declarerGlobale takes the station parameter, makes it the project's current station, switches
 * edit mode off, sets the title and calls fWD_miseAjourListeCommande, which fills ZR_Commande from
 * the tcommande1 file. State lives in two places: the GWDPPivot singleton (edit-mode flag, the
 * button being edited, the current station) and the tcommande1 records, whose edited name and SMS
 * fields hold the sentinels "Bouton_Non_Edite" and "SMS_CMD_NON_EDITE" until a user edits them.
 * The button handlers write to tcommande1 and then call fWD_miseAjourListeCommande, so what the
 * rows show follows the file. creerChamps must run before initialiserObjet, because
 * initialiserObjet uses the control fields that creerChamps allocates.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPISMS;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepeteeAvecFI;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * Window of one station, opened from FEN_Liste_Station with the station (a GWDCST_Station). The
 * station becomes gst_StationEncours. Plane 1 lists the station's command buttons (rows of FI_Ligne
 * in ZR_Commande, read from tcommande1); tapping one sends its SMS, or, for a set-point command,
 * shows plane 2 where the value is entered and sent. In edit mode (password gsMdpEditCommande) a
 * tapped button is edited in SC_EditBouton, and BTN_Cmd_Usine restores the factory commands. The
 * menu also deletes the station (dialog 0) and then returns True so the list is rebuilt, reopens
 * the station in FEN_Ajout_station to modify it, and deletes its history (dialog 2, REQ_Suprime_Histo).
 */
public class GWDFFEN_Station extends WDFenetre
{
	/**
	 * Tab control on plane 1 with a single pane. The pane holds the command list, the edit panel
	 * drawn over it and the edit-mode bar below it.
	 */
	class GWDONG_SansNom1 extends WDOnglet
	{
		class GWDONG_SansNom1_Volet1 extends WDVoletOnglet
		{
			public void initialiserObjet()
			{
				// Binds the pane to its enclosing tab control before the tab's
				// initialiserSousObjets adds it with ajouterVolet.
				super.setOnglet(GWDONG_SansNom1.this);
				super.setLibelle("Commandes");
				super.setVisibleInitial(true);
			}
		}

		/**
		 * Repeating zone whose rows are internal windows. The zone starts empty;
		 * fWD_miseAjourListeCommande removes every row and adds one per tcommande1 record. Its 320
		 * by 65 row rectangle matches the setParamAffichage values below.
		 */
		class GWDZR_Commande extends WDZoneRepeteeAvecFI
		{
			@Override
			public void initialiserObjet()
			{
				// Each control here follows the same order: base initialisation, then property
				// setters, then activerEcoute, then sub-objects for containers, then
				// terminerInitialisation last.
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setRectCompPrincipal(0, 0, 320, 65);
				super.setNom("ZR_Commande");
				super.setType(30);
				super.setBulle("");
				super.setLibelle("Zone répétée");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				// State 0 is the value that both edit buttons and the edit-mode menu option put
				// back when editing ends.
				super.setEtatInitial(0);
				super.setPositionInitiale(0, 0);
				// At 360 high, the zone ends just above SC_modeEdit, which the initial position
				// places at y 368.
				super.setTailleInitiale(320, 360);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
				super.setNumTab(1);
				super.setModeAscenseur(1, 1);
				super.setModeSelection(99);
				super.setSaisieEnCascade(false);
				super.setLettreAppel(65535);
				super.setEnregistrementSortieLigne(true);
				super.setPersistant(false);
				super.setParamAffichage(0, 0, 1, 320, 65);
				super.setBtnEnrouleDeroule(true);
				super.setScrollRapide(false, null);
				super.setDeplacementParDnd(0);
				super.setSwipe(0, "", false, false, "", false, false);
				super.setRecyclageChamp(true);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setModeDechargementFenetreInterne(2);
				super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
				super.setStyleSeparateurVerticaux(false, -1);
				super.setStyleSeparateurHorizontaux(0, -1);
				super.setDessinerLigneVide(false);
				super.setCouleurCellule(-1, -1, 5287756, 5287756, 16777215);
				// activerEcoute is empty below, so the zone adds no handler of its own; taps are
				// handled inside the rows.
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
		 * Edit panel for one command button. It starts hidden, and altitude 2 draws it above
		 * ZR_Commande (altitude 1) where the two overlap at the top of the pane. The validate and
		 * cancel buttons hide it again.
		 */
		class GWDSC_EditBouton extends WDSuperChamp
		{
			/**
			 * Entry for the new button name. BTN_ValiderEdit reads its value into nom_b_edite.
			 */
			class GWDSAI_Nom_Btn extends WDChampSaisieSimple
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
					super.setRectLibelle(0, 0, 288, 19);
					super.setRectCompPrincipal(0, 19, 288, 37);
					super.setNom("SAI_Nom_Btn");
					super.setType(20001);
					super.setBulle("");
					super.setLibelle("Nom du bouton");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setTaille(0);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(8, 8);
					super.setTailleInitiale(288, 56);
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
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void activerEcoute()
				{
					// Registers only a focus listener, so the field reacts to gaining and losing
					// focus but has no click handler.
					super.activerEcouteurFocus();
				}
			}

			/**
			 * Entry for the edited SMS command. BTN_ValiderEdit writes its value to sms_cmd_edite,
			 * and fWD_envoiConsigne puts it in front of a set-point value once it no longer holds
			 * the sentinel.
			 */
			class GWDSAI_Sms_Cmd extends WDChampSaisieSimple
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
					super.setRectLibelle(0, 0, 288, 19);
					super.setRectCompPrincipal(0, 19, 288, 37);
					super.setNom("SAI_Sms_Cmd");
					super.setType(20001);
					super.setBulle("");
					super.setLibelle("Commande SMS");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setTaille(0);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(8, 68);
					super.setTailleInitiale(288, 56);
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
			 * Saves the edit panel into tcommande1 and then leaves the panel in the same state
			 * that BTN_AnnulerEdit leaves it.
			 */
			class GWDBTN_ValiderEdit extends WDBouton
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
					super.setNom("BTN_ValiderEdit");
					super.setType(4);
					super.setBulle("");
					super.setLibelle("Valider");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(8, 140);
					super.setTailleInitiale(136, 44);
					super.setPlan(0);
					super.setImageEtat(1);
					super.setImageFondEtat(5);
					super.setTailleMin(0, 0);
					super.setTailleMax(134217727, 134217727);
					super.setVisibleInitial(true);
					super.setAltitude(1);
					super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
					super.setNumTab(3);
					super.setLettreAppel(65535);
					super.setTypeBouton(0);
					super.setTypeActionPredefinie(0);
					super.setBoutonOnOff(false);
					super.setTauxParallaxe(0, 0);
					super.setLibelleVAlign(1);
					super.setLibelleHAlign(1);
					super.setPresenceLibelle(true);
					super.setImage("", 0, 1, 1, null, null, null);
					super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8);
					super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche()
				{
					// The record is found by the id of the command held in the singleton's
					// gstBTNCommande_en_mode_Edit. If no record has that id, nothing is written,
					// but the panel still closes and the list is still rebuilt.
					super.clicSurBoutonGauche();
					// The edited name and SMS command are saved on the button's record of tcommande1
					WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"), WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"), GWDPPivot.getInstance().vWD_gstBTNCommande_en_mode_Edit.checkType(GWDCST_BTNCommande.class).mWD_nIdCommande);
					if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(true, 0))
					{
						// The two fields are set on the current record's buffer first; they reach
						// the file only when hModifie runs next. Moving hModifie above these two
						// lines would save the old values.
						WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b_edite").setValeur(mWD_SAI_Nom_Btn.getProp(EWDPropriete.PROP_VALEUR));
						WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd_edite").setValeur(mWD_SAI_Sms_Cmd.getProp(EWDPropriete.PROP_VALEUR));
						WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
					}
					// The window is reached through the project singleton's getFEN_Station rather
					// than through the enclosing instance.
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.setProp(EWDPropriete.PROP_VISIBLE, false);
					// The list and the factory-commands button go back to state 0, the value they
					// had before the edit started.
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_ZR_Commande.setProp(EWDPropriete.PROP_ETAT, 0);
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_modeEdit.mWD_BTN_Cmd_Usine.setProp(EWDPropriete.PROP_ETAT, 0);
					// Rebuilding reloads every row from the file, so the edited row shows its new
					// name at once.
					GWDPPivot.getInstance().getFEN_Station().fWD_miseAjourListeCommande();
				}

				@Override
				public void activerEcoute()
				{
					super.activerEcouteurClic();
				}
			}

			/**
			 * Closes the edit panel without touching tcommande1. The list is not rebuilt because
			 * nothing was saved.
			 */
			class GWDBTN_AnnulerEdit extends WDBouton
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
					super.setNom("BTN_AnnulerEdit");
					super.setType(4);
					super.setBulle("");
					super.setLibelle("Annuler");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(160, 140);
					super.setTailleInitiale(136, 44);
					super.setPlan(0);
					super.setImageEtat(1);
					super.setImageFondEtat(5);
					super.setTailleMin(0, 0);
					super.setTailleMax(134217727, 134217727);
					super.setVisibleInitial(true);
					super.setAltitude(1);
					super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
					super.setNumTab(4);
					super.setLettreAppel(65535);
					super.setTypeBouton(0);
					super.setTypeActionPredefinie(0);
					super.setBoutonOnOff(false);
					super.setTauxParallaxe(0, 0);
					super.setLibelleVAlign(1);
					super.setLibelleHAlign(1);
					super.setPresenceLibelle(true);
					super.setImage("", 0, 1, 1, null, null, null);
					super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8);
					super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche()
				{
					super.clicSurBoutonGauche();
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.setProp(EWDPropriete.PROP_VISIBLE, false);
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_ZR_Commande.setProp(EWDPropriete.PROP_ETAT, 0);
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_modeEdit.mWD_BTN_Cmd_Usine.setProp(EWDPropriete.PROP_ETAT, 0);
				}

				@Override
				public void activerEcoute()
				{
					super.activerEcouteurClic();
				}
			}

			/**
			 * The four children are created together with the panel. initialiserSousObjets
			 * initialises each one and then adds it under its control name.
			 */
			public GWDSAI_Nom_Btn mWD_SAI_Nom_Btn = new GWDSAI_Nom_Btn();
			public GWDSAI_Sms_Cmd mWD_SAI_Sms_Cmd = new GWDSAI_Sms_Cmd();
			public GWDBTN_ValiderEdit mWD_BTN_ValiderEdit = new GWDBTN_ValiderEdit();
			public GWDBTN_AnnulerEdit mWD_BTN_AnnulerEdit = new GWDBTN_AnnulerEdit();

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_SAI_Nom_Btn.initialiserObjet();
				super.ajouter("SAI_Nom_Btn", mWD_SAI_Nom_Btn);
				mWD_SAI_Sms_Cmd.initialiserObjet();
				super.ajouter("SAI_Sms_Cmd", mWD_SAI_Sms_Cmd);
				mWD_BTN_ValiderEdit.initialiserObjet();
				super.ajouter("BTN_ValiderEdit", mWD_BTN_ValiderEdit);
				mWD_BTN_AnnulerEdit.initialiserObjet();
				super.ajouter("BTN_AnnulerEdit", mWD_BTN_AnnulerEdit);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setNom("SC_EditBouton");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("");
				super.setNote("", "");
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 8);
				super.setTailleInitiale(304, 200);
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
				super.setVisibleInitial(false);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setCouleurFond(0xF2F2F2);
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
		 * Edit-mode bar, hidden at the start and placed below the list. OPT_ModeEdit shows it
		 * after the correct password is entered and hides it when edit mode is switched off.
		 */
		class GWDSC_modeEdit extends WDSuperChamp
		{
			class GWDBTN_Cmd_Usine extends WDBouton
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
					super.setNom("BTN_Cmd_Usine");
					super.setType(4);
					super.setBulle("");
					super.setLibelle("Commandes usine");
					super.setMenuContextuelSysteme();
					super.setNote("", "");
					super.setCurseurSouris(0);
					super.setNavigable(true);
					super.setEtatInitial(0);
					super.setPositionInitiale(8, 8);
					super.setTailleInitiale(288, 44);
					super.setPlan(0);
					super.setImageEtat(1);
					super.setImageFondEtat(5);
					super.setTailleMin(0, 0);
					super.setTailleMax(134217727, 134217727);
					super.setVisibleInitial(true);
					super.setAltitude(1);
					super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
					super.setNumTab(1);
					super.setLettreAppel(65535);
					super.setTypeBouton(0);
					super.setTypeActionPredefinie(0);
					super.setBoutonOnOff(false);
					super.setTauxParallaxe(0, 0);
					super.setLibelleVAlign(1);
					super.setLibelleHAlign(1);
					super.setPresenceLibelle(true);
					super.setImage("", 0, 1, 1, null, null, null);
					super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
					super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
					super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8);
					super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void clicSurBoutonGauche()
				{
					super.clicSurBoutonGauche();
					// Back to the factory commands: every edited name and SMS command of tcommande1 is reset to its
					// sentinel, so the buttons show their original name and send their original command again
					WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"), WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"));
					while (WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(false, 0))
					{
						WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b_edite").setValeur("Bouton_Non_Edite");
						WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd_edite").setValeur("SMS_CMD_NON_EDITE");
						// hModifie must come before hLitSuivant. Once the read moves on, a write
						// would land on the next record and the last record would keep its edits.
						WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
						WDAPIHF.hLitSuivant(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
					}
					// The rebuild lets every row show its factory name again without reopening the
					// window.
					GWDPPivot.getInstance().getFEN_Station().fWD_miseAjourListeCommande();
				}

				@Override
				public void activerEcoute()
				{
					super.activerEcouteurClic();
				}
			}

			/**
			 * The single child of the bar; the edit buttons and the menu reach it to set its
			 * state.
			 */
			public GWDBTN_Cmd_Usine mWD_BTN_Cmd_Usine = new GWDBTN_Cmd_Usine();

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_BTN_Cmd_Usine.initialiserObjet();
				super.ajouter("BTN_Cmd_Usine", mWD_BTN_Cmd_Usine);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setNom("SC_modeEdit");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("");
				super.setNote("", "");
				super.setEtatInitial(0);
				// Sits at y 368, below the 360-high command list, so the bar does not cover any
				// rows when it is shown.
				super.setPositionInitiale(8, 368);
				super.setTailleInitiale(304, 60);
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
				super.setVisibleInitial(false);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setCouleurFond(0xF2F2F2);
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		public GWDONG_SansNom1_Volet1 mWD_ONG_SansNom1_Volet1 = new GWDONG_SansNom1_Volet1();
		public GWDZR_Commande mWD_ZR_Commande = new GWDZR_Commande();
		public GWDSC_EditBouton mWD_SC_EditBouton = new GWDSC_EditBouton();
		public GWDSC_modeEdit mWD_SC_modeEdit = new GWDSC_modeEdit();

		/**
		 * The pane is initialised and added to the tab first, because the three children are
		 * attached to that pane with ajouterFils.
		 */
		public void initialiserSousObjets()
		{
			mWD_ONG_SansNom1_Volet1.initialiserObjet();
			super.ajouterVolet(mWD_ONG_SansNom1_Volet1);
			mWD_ZR_Commande.initialiserObjet();
			mWD_ONG_SansNom1_Volet1.ajouterFils("ZR_Commande", mWD_ZR_Commande);
			mWD_SC_EditBouton.initialiserObjet();
			mWD_ONG_SansNom1_Volet1.ajouterFils("SC_EditBouton", mWD_SC_EditBouton);
			mWD_SC_modeEdit.initialiserObjet();
			mWD_ONG_SansNom1_Volet1.ajouterFils("SC_modeEdit", mWD_SC_modeEdit);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("ONG_SansNom1");
			super.setType(12);
			super.setBulle("");
			super.setLibelle("");
			super.setNote("", "");
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(320, 440);
			// Initial value 1 selects the first and only pane, Commandes.
			super.setValeurInitiale(1);
			// Plane 1: plane 2 holds the set-point entry
			super.setPlan(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setStyleVoletActif(0x222222, 0x47A043, creerPolice_GEN("Roboto", -9.0, 0), 0, 0, 0);
			super.setStyleVoletInactif(0x757575, 0xBDBDBD, creerPolice_GEN("Roboto", -9.0, 0), 0, 0, 0);
			super.setParamTabs(0, 0, 0);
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
	 * Heading of plane 2, showing which command the set-point is for. fWD_init_ZonneSaisiConsigne
	 * fills it with the original or the edited button name.
	 */
	class GWDLIB_Consigne extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("LIB_Consigne");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 16);
			super.setTailleInitiale(304, 29);
			// Plane 2 holds this label, SAI_Consigne and the two set-point buttons, so they show
			// only while the window is on plane 2.
			super.setPlan(2);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, -1,
					creerPolice_GEN("Roboto", -10.0, 1), 3, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Set-point entry. fWD_init_ZonneSaisiConsigne prefills it with the command's val_par_defaut.
	 * fWD_envoiConsigne writes its text back to val_par_defaut and appends it, unchanged, to the
	 * SMS command.
	 */
	class GWDSAI_Consigne extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setRectLibelle(0, 0, 304, 19);
			super.setRectCompPrincipal(0, 19, 304, 37);
			super.setNom("SAI_Consigne");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("Consigne");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 56);
			super.setTailleInitiale(304, 56);
			super.setValeurInitiale("");
			super.setPlan(2);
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
	 * Sends the set-point. All of the work is in fWD_envoiConsigne, which also returns the window
	 * to plane 1.
	 */
	class GWDBTN_EnvoiConsigne extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("BTN_EnvoiConsigne");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Envoyer");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 128);
			super.setTailleInitiale(144, 44);
			super.setPlan(2);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(1);
			super.setPresenceLibelle(true);
			super.setImage("", 0, 1, 1, null, null, null);
			super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8);
			super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			fWD_envoiConsigne();
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}

	/**
	 * Leaves plane 2 without saving the value to tcommande1 and without sending anything.
	 */
	class GWDBTN_AnnulerConsigne extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("BTN_AnnulerConsigne");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Annuler");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(168, 128);
			super.setTailleInitiale(144, 44);
			super.setPlan(2);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(3);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(1);
			super.setPresenceLibelle(true);
			super.setImage("", 0, 1, 1, null, null, null);
			super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 8421504);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8);
			super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Only the window's plane changes; SAI_Consigne keeps its text until the next
			// set-point command overwrites it.
			GWDFFEN_Station.this.setProp(EWDPropriete.PROP_PLAN, 1);
		}

		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
	}

	/**
	 * Action bar whose left button is turned on and whose right button is turned off.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(0xFFFFFF, 0x50AF4C, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 0x808080);
			super.terminerInitialisation();
		}
	}

	/**
	 * Window menu with four options. They are numbered 1 to 4 in the same order that
	 * initialiserSousObjets adds them.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		class GWDMOPT_ModeEdit extends WDOptionMenu
		{
			/**
			 * Each option passes its flag to the base constructor together with a fixed true.
			 * Every option is built with true.
			 */
			public GWDMOPT_ModeEdit(boolean bActionMenu)
			{
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setNom("OPT_ModeEdit");
				super.setType(40001);
				super.setLibelle("Mode édition");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(1);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}

			@Override
			public void selectionOptionMenu()
			{
				// The singleton flag gbModeEditCommande drives the toggle. Leaving edit mode also
				// closes an open edit panel and puts both state values back to 0, the same cleanup
				// the edit buttons do.
				super.selectionOptionMenu();
				// Edit mode is entered with the edit password (dialog 1) and left without one
				if (GWDPPivot.getInstance().vWD_gbModeEditCommande.opEgal(true, 0))
				{
					GWDPPivot.getInstance().vWD_gbModeEditCommande.setValeur(false);
					mWD_ONG_SansNom1.mWD_SC_modeEdit.setProp(EWDPropriete.PROP_VISIBLE, false);
					mWD_ONG_SansNom1.mWD_SC_EditBouton.setProp(EWDPropriete.PROP_VISIBLE, false);
					mWD_ONG_SansNom1.mWD_ZR_Commande.setProp(EWDPropriete.PROP_ETAT, 0);
					mWD_ONG_SansNom1.mWD_SC_modeEdit.mWD_BTN_Cmd_Usine.setProp(EWDPropriete.PROP_ETAT, 0);
				}
				else
				{
					// The dialog fills this string with the text that was typed.
					WDObjet vWD_sMdp = new WDChaineU();
					// The password is compared only when the dialog returns 1. Any other answer
					// leaves edit mode off with no message.
					if (WDAPIDialogue.saisie(1, vWD_sMdp).opEgal(1, 0))
					{
						// The typed text must equal gsMdpEditCommande held in the singleton. Only
						// the bar becomes visible here; the edit panel opens later for a chosen
						// button.
						if (vWD_sMdp.opEgal(GWDPPivot.getInstance().vWD_gsMdpEditCommande, 0))
						{
							GWDPPivot.getInstance().vWD_gbModeEditCommande.setValeur(true);
							mWD_ONG_SansNom1.mWD_SC_modeEdit.setProp(EWDPropriete.PROP_VISIBLE, true);
						}
						else
						{
							WDAPIDialogue.erreur("Mot de passe incorrect");
						}
					}
				}
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}

		class GWDMOPT_Supprimer extends WDOptionMenu
		{
			public GWDMOPT_Supprimer(boolean bActionMenu)
			{
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setNom("OPT_Supprimer");
				super.setType(40001);
				super.setLibelle("Supprimer la station");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(2);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Dialog 0: "Etes-vous sûr que vous voulez supprimer la station", 1 = Supprimer
				if (WDAPIDialogue.dialogue(0).opEgal(1, 0))
				{
					// The station record is found by its id_station. If none is found, nothing is
					// deleted, but the window still closes with True.
					WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("tstation"), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), vWD_gstStation.checkType(GWDCST_Station.class).mWD_IdStation);
					if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tstation")).opEgal(true, 0))
					{
						WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("tstation"));
					}
					// True: FEN_Liste_Station rebuilds its list when this window closes
					GWDFFEN_Station.this.setProp(EWDPropriete.PROP_VALEURRENVOYEE, true);
					// The return value is set before closing, so FEN_Liste_Station can read it
					// after the window is gone.
					WDAPIFenetre.ferme();
				}
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}

		class GWDMOPT_Modifier extends WDOptionMenu
		{
			public GWDMOPT_Modifier(boolean bActionMenu)
			{
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setNom("OPT_Modifier");
				super.setType(40001);
				super.setLibelle("Modifier la station");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(3);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// FEN_Liste_Station reopens FEN_Ajout_station in "M" mode on gst_StationEncours when
				// this window closes with gbSimNonValide set
				GWDPPivot.getInstance().vWD_gbSimNonValide.setValeur(true);
				// The window closes without setting a return value; the flag set just before tells
				// the list window what to do next.
				WDAPIFenetre.ferme();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}

		class GWDMOPT_SupprimerHisto extends WDOptionMenu
		{
			public GWDMOPT_SupprimerHisto(boolean bActionMenu)
			{
				super(bActionMenu, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
				super.setConteneurMenu(GWDM_Menu.this);
				super.setNom("OPT_SupprimerHisto");
				super.setType(40001);
				super.setLibelle("Supprimer l’historique");
				super.setEtat(0);
				super.setImage("");
				super.setVisible(true);
				super.setCochee(false);
				super.setNumero(4);
				super.setAffichageDansActionBar(false);
				super.setIconePredefinie(-1);
				activerEcoute();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Dialog 2: "Etes-vous sûr que vous voulez supprimer l'historique de la station?", 1 = Supprimer
				if (WDAPIDialogue.dialogue(2).opEgal(1, 0))
				{
					// Runs the REQ_Suprime_Histo query in mode 0, with the station's id as its one
					// parameter. The window stays open afterwards, and the command list is not
					// touched.
					WDAPIHF.hExecuteRequete(new WDChaineU("REQ_Suprime_Histo"), 0, vWD_gstStation.checkType(GWDCST_Station.class).mWD_IdStation);
				}
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}
		}

		/**
		 * The four options are created together with the menu; the menu's initialiserSousObjets
		 * initialises them and adds them.
		 */
		public GWDMOPT_ModeEdit mWD_OPT_ModeEdit = new GWDMOPT_ModeEdit(true);
		public GWDMOPT_Supprimer mWD_OPT_Supprimer = new GWDMOPT_Supprimer(true);
		public GWDMOPT_Modifier mWD_OPT_Modifier = new GWDMOPT_Modifier(true);
		public GWDMOPT_SupprimerHisto mWD_OPT_SupprimerHisto = new GWDMOPT_SupprimerHisto(true);

		@Override
		public void initialiserSousObjets()
		{
			mWD_OPT_ModeEdit.initialiserObjet();
			super.ajouterMenu(mWD_OPT_ModeEdit);
			mWD_OPT_Supprimer.initialiserObjet();
			super.ajouterMenu(mWD_OPT_Supprimer);
			mWD_OPT_Modifier.initialiserObjet();
			super.ajouterMenu(mWD_OPT_Modifier);
			mWD_OPT_SupprimerHisto.initialiserObjet();
			super.ajouterMenu(mWD_OPT_SupprimerHisto);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Station.this.getWDFenetreThis());
			super.setNom("_Menu");
			super.setType(40001);
			super.setStyleOptionRepos(0xF7000000, -16777215,
					GWDFFEN_Station.this.creerPolice_GEN("Tahoma", -11.0, 0));
			super.setStyleOptionSurvol(0xF7000000, -16777215,
					GWDFFEN_Station.this.creerPolice_GEN("Tahoma", -11.0, 0));
			// This calls the window's own activerEcoute, which has an empty body. Listeners come
			// from each option's activerEcoute, called at the end of its initialiserObjet.
			GWDFFEN_Station.this.activerEcoute();
			initialiserSousObjets();
		}
	}


	/**
	 * Activity entry point; it returns the window instance held by the project singleton
	 * GWDPPivot.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// The activity shows the window instance held in the singleton's mWD_FEN_Station
			// field.
			return GWDPPivot.getInstance().mWD_FEN_Station;
		}
	}

	/**
	 * These fields are null until creerChamps runs, and initialiserObjet dereferences every one of
	 * them.
	 */
	public GWDONG_SansNom1 mWD_ONG_SansNom1;
	public GWDLIB_Consigne mWD_LIB_Consigne;
	public GWDSAI_Consigne mWD_SAI_Consigne;
	public GWDBTN_EnvoiConsigne mWD_BTN_EnvoiConsigne;
	public GWDBTN_AnnulerConsigne mWD_BTN_AnnulerConsigne;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDM_Menu mWD__Menu;
	/**
	 * The station shown by the window (parameter).
	 */
	public WDObjet vWD_gstStation = WDVarNonAllouee.ref;
	/**
	 * The set-point command whose value is entered on plane 2.
	 */
	public WDObjet vWD_gstBTNConsigne = WDVarNonAllouee.ref;

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres, 1, 1);
		// A null or empty parameter array gives null here, and that null is then passed to
		// traiterParametreClasse.
		vWD_gstStation = ((parametres != null ? parametres.length : 0) > 0 ? parametres[0] : null);
		super.ajouterVariableGlobale("gstStation", vWD_gstStation);
		// The parameter is checked against GWDCST_Station before the code below reads its name and
		// id.
		vWD_gstStation = WDParametre.traiterParametreClasse(vWD_gstStation, 1, false, GWDCST_Station.class, 36);
		// An empty command, so the field holds an object even before any set-point command has
		// been tapped.
		vWD_gstBTNConsigne = new GWDCST_BTNCommande();
		super.ajouterVariableGlobale("gstBTNConsigne", vWD_gstBTNConsigne);
		// The station becomes the current one: FI_Ligne and FI_Ligne2 send the SMS to its number
		// and title their confirmation with its name
		GWDPPivot.getInstance().vWD_gst_StationEncours.setValeur(vWD_gstStation);
		// The window opens in view mode (SC_modeEdit hidden): an edit mode left open with the last station ends
		GWDPPivot.getInstance().vWD_gbModeEditCommande.setValeur(false);
		// The window title becomes the station's name, replacing the "Station" title set in
		// initialiserObjet.
		setProp(EWDPropriete.PROP_TITRE, vWD_gstStation.checkType(GWDCST_Station.class).mWD_sNomStation);
		// The list is built here, after the current station is set, so the rows that are added can
		// already use it.
		fWD_miseAjourListeCommande();
	}

	/**
	 * Rebuilds ZR_Commande from the "tcommande1" file, in idtcommande order: one FI_Ligne row per
	 * command button, fed with a GWDCST_BTNCommande built from the record.
	 */
	public void fWD_miseAjourListeCommande()
	{
		// initExecProcLocale and finExecProcLocale are paired through try and finally, so the
		// procedure context ends even if a read fails. The other two procedures use the same
		// pattern.
		initExecProcLocale("MiseAjourListeCommande");
		try
		{
			// Every existing row is removed first; without this step each call would append a
			// second copy of the list.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ONG_SansNom1.mWD_ZR_Commande);
			WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"), WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"));
			while (WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(false, 0))
			{
				// A new GWDCST_BTNCommande is built for each record and handed to the row added
				// for it.
				WDObjet btn = new GWDCST_BTNCommande();
				btn.checkType(GWDCST_BTNCommande.class).mWD_nIdCommande.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("idtcommande"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sNom_b.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b"));
				// The original and edited name and SMS command are both copied. Readers choose
				// between them by checking the edited value against its sentinel, as
				// fWD_init_ZonneSaisiConsigne and fWD_envoiConsigne do.
				btn.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nom_b_edite"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("nbrimageanim"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("imagegauche_b"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_nCoueurText_b.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("coueurtext_b"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_nCouleurFont_b.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("couleurfont_b"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sType_cmd.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("type_cmd"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sVal_par_defaut.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("val_par_defaut"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd"));
				btn.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("sms_cmd_edite"));
				// Each row is an instance of the singleton's FI_Ligne internal window, fed with
				// the command built from this record.
				WDAPIZoneRepetee.zoneRepeteeAjouteFI(mWD_ONG_SansNom1.mWD_ZR_Commande, GWDPPivot.getInstance().mWD_FI_Ligne, btn);
				// Moving on to the next record is what ends the loop; without this line hEnDehors
				// would never become true.
				WDAPIHF.hLitSuivant(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Prepares plane 2 for a set-point command (FI_Ligne and FI_Ligne2 call it after switching the
	 * window to plane 2): the button's name and its default value.
	 */
	public void fWD_init_ZonneSaisiConsigne(WDObjet pBtnCommande)
	{
		initExecProcLocale("init_ZonneSaisiConsigne");
		try
		{
			// The parameter is checked against GWDCST_BTNCommande before any of its fields are
			// read.
			WDObjet vWD_stBtn = WDParametre.traiterParametreClasse(pBtnCommande, 1, false, GWDCST_BTNCommande.class, 36);
			// setValeur fills the existing object instead of assigning a new one, so the field
			// keeps the object registered as gstBTNConsigne.
			vWD_gstBTNConsigne.setValeur(vWD_stBtn);
			// Choosing the label: if nom_b_edite still holds "Bouton_Non_Edite", the original
			// nom_b is shown; otherwise the edited name is shown.
			if (vWD_stBtn.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite.opEgal("Bouton_Non_Edite", 0))
			{
				mWD_LIB_Consigne.setProp(EWDPropriete.PROP_VALEUR, vWD_stBtn.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
			}
			else
			{
				mWD_LIB_Consigne.setProp(EWDPropriete.PROP_VALEUR, vWD_stBtn.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
			}
			// The entry is prefilled with the last value stored in val_par_defaut, which
			// fWD_envoiConsigne updates on each send.
			mWD_SAI_Consigne.setProp(EWDPropriete.PROP_VALEUR, vWD_stBtn.checkType(GWDCST_BTNCommande.class).mWD_sVal_par_defaut);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Sends the set-point entered on plane 2: the value becomes the command's default value in
	 * tcommande1 (FI_Ligne reads it back there), and the SMS is the command, the value and "#".
	 * The window then goes back to plane 1.
	 */
	public void fWD_envoiConsigne()
	{
		initExecProcLocale("EnvoiConsigne");
		try
		{
			// The value is stored before sending. If no record has the command's id, nothing is
			// stored, but the SMS is still sent.
			WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"), WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"), vWD_gstBTNConsigne.checkType(GWDCST_BTNCommande.class).mWD_nIdCommande);
			if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(true, 0))
			{
				WDAPIHF.getFichierSansCasseNiAccent("tcommande1").getRubriqueSansCasseNiAccent("val_par_defaut").setValeur(mWD_SAI_Consigne.getProp(EWDPropriete.PROP_VALEUR));
				WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
			}
			// TypeNumero is set to 1 only when the app is not running in the Android simulator.
			if (WDAPIVM.enModeSimulateurAndroid().getBoolean() == false)
			{
				WDAPISMS.TypeNumero.setValeur(1);
			}
			// The number comes from the singleton's current station, which declarerGlobale set to
			// this window's station.
			WDAPISMS.Numero.setValeur(GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sTelStation);
			// Example: sms_cmd_edite still holds "SMS_CMD_NON_EDITE", sms_cmd is "T=" and the
			// entry holds "21", so the message becomes "T=" + "21" + "#" = "T=21#". Once an edited
			// command exists, it takes the place of "T=".
			if (vWD_gstBTNConsigne.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opEgal("SMS_CMD_NON_EDITE", 0))
			{
				WDAPISMS.Message.setValeur(vWD_gstBTNConsigne.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd.opPlus(mWD_SAI_Consigne.getProp(EWDPropriete.PROP_VALEUR)).opPlus("#"));
			}
			else
			{
				WDAPISMS.Message.setValeur(vWD_gstBTNConsigne.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opPlus(mWD_SAI_Consigne.getProp(EWDPropriete.PROP_VALEUR)).opPlus("#"));
			}
			// The number and message set above are handed to SMS sending, and ErreurDetectee is
			// checked right after for a failure.
			WDAPISMS.smsLanceAppli();
			if (WDObjet.ErreurDetectee.opEgal(true, 0))
			{
				// A failure is shown with the error text from erreurInfo, and the steps after it
				// still run.
				WDAPIDialogue.erreur(WDAPIVM.erreurInfo().getString());
			}
			// The window returns to plane 1 whether or not sending reported an error.
			setProp(EWDPropriete.PROP_PLAN, 1);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	@Override
	public void initialiserObjet()
	{
		// The window's own properties are set before any child. Each child is then initialised and
		// added, the action bar and menu last, and terminerInitialisation ends the sequence.
		super.setNom("FEN_Station");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0xF2F2F2);
		super.setPositionInitiale(0, 0);
		// At 504 high the window is taller than the 440-high tab control that fills its top part.
		super.setTailleInitiale(320, 504);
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
		activerEcoute();
		// mWD_ONG_SansNom1 and the other control fields must already be set by creerChamps; if
		// they were not, these calls would throw a NullPointerException.
		mWD_ONG_SansNom1.initialiserObjet();
		super.ajouter("ONG_SansNom1", mWD_ONG_SansNom1);
		mWD_LIB_Consigne.initialiserObjet();
		super.ajouter("LIB_Consigne", mWD_LIB_Consigne);
		mWD_SAI_Consigne.initialiserObjet();
		super.ajouter("SAI_Consigne", mWD_SAI_Consigne);
		mWD_BTN_EnvoiConsigne.initialiserObjet();
		super.ajouter("BTN_EnvoiConsigne", mWD_BTN_EnvoiConsigne);
		mWD_BTN_AnnulerConsigne.initialiserObjet();
		super.ajouter("BTN_AnnulerConsigne", mWD_BTN_AnnulerConsigne);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		mWD__Menu.initialiserObjet();
		// The menu is added with ajouterMenuPrincipal rather than with ajouter, as the main menu
		// of the window.
		ajouterMenuPrincipal(mWD__Menu);
		super.terminerInitialisation();
	}

	@Override
	protected void creerChamps()
	{
		mWD_ONG_SansNom1 = new GWDONG_SansNom1();
		mWD_LIB_Consigne = new GWDLIB_Consigne();
		mWD_SAI_Consigne = new GWDSAI_Consigne();
		mWD_BTN_EnvoiConsigne = new GWDBTN_EnvoiConsigne();
		mWD_BTN_AnnulerConsigne = new GWDBTN_AnnulerConsigne();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		mWD__Menu = new GWDM_Menu();
	}

	@Override
	public WDProjet getProjet()
	{
		// Both the project and the element set are the GWDPPivot singleton.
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
	 * The getters below return fixed answers to the base window and do not depend on any state.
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
		// Template name; the image paths in the control setters use the same template.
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
		// The window reports itself as maximised, while initialiserObjet still gives it a 320 by
		// 504 initial size.
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
}
