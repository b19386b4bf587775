/*
 * Shows the stations stored in the tstation data file as rows of a looping zone, where each row
 * hosts an internal window fed with a station structure built from one record. When the global
 * declaration runs, it counts the records: with none it opens the add-station child window,
 * otherwise it fills the list. Selecting a row resolves that row's internal window by indirection
 * and passes what it returns to the station window. The floating button and the menu options open
 * other child windows, and fermetureFenetreFille uses shared state on the GWDPPivot project
 * singleton to either reopen the add-station window in "M" mode or refresh the list.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.WDChampWL;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepeteeAvecFI;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

public class GWDFFEN_Liste_Station extends WDFenetre
{
	public GWDZR_ListeStation mWD_ZR_ListeStation ;
	public GWDBTN_Flottant1 mWD_BTN_Flottant1 ;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar ;
	public GWDM_Menu mWD__Menu ;
	/**
	 * Starts as the unallocated reference and is replaced by an integer in declarerGlobale. It is
	 * set only there, so rebuilding the list later does not update this count.
	 */
	public WDObjet vWD_NbrStation  = WDVarNonAllouee.ref ;
	public GWDFFEN_Liste_Station ()
	{
		super() ;
	}
	/**
	 * Rebuilds the looping zone from scratch, one row per tstation record. It runs from
	 * declarerGlobale when records exist and again whenever a child window closes returning true.
	 */
	public void fWD_miseAjourListeStation()
	{
		// Paired with finExecProcLocale in the finally block, so the local procedure context is
		// closed even when a record read throws.
		initExecProcLocale("MiseAjourListeStation") ;
		try
		{
			WDObjet vWDLocalNumeroLigne  = new WDEntier4() ;
			// Emptying the zone first is what lets repeated calls refresh the list instead of
			// appending duplicate rows.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_ListeStation) ;
			// on parcourt la FIC et alimente la ZR Station
			WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("tstation"), WDAPIHF.getRubriqueSansCasseNiAccent("id_station")) ;
			// hEnDehors turns true once a read moves past the last record, which ends the loop.
			// With an empty file, the first read already leaves it true and no row is added.
			while(WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("tstation")).opEgal(false, 0))
			{
				WDVarNonAllouee ref = WDVarNonAllouee.ref ;
					// A new structure is made for each record, so every row's internal window gets
					// its own object instead of one shared, overwritten instance.
					WDObjet fic = new GWDCST_Station() ;						
					fic.checkType(GWDCST_Station.class).mWD_IdStation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("id_station"));
					
					fic.checkType(GWDCST_Station.class).mWD_sNomStation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nomstation"));
					fic.checkType(GWDCST_Station.class).mWD_sVersionCmd.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("version"));
					fic.checkType(GWDCST_Station.class).mWD_sServiceStation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("typestation"));
					fic.checkType(GWDCST_Station.class).mWD_sTelStation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telstation"));
					fic.checkType(GWDCST_Station.class).mWD_sCodeStation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("usercode"));
					// The four APN-related columns go into the nested operator structure held by
					// the station, not into the station itself.
					fic.checkType(GWDCST_Station.class).mWD_Operateur.checkType(GWDCSTOPerateur.class).mWD_nSIndexOperateur.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("indexoperateur"));
					fic.checkType(GWDCST_Station.class).mWD_Operateur.checkType(GWDCSTOPerateur.class).mWD_sAPN.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("apn"));
					fic.checkType(GWDCST_Station.class).mWD_Operateur.checkType(GWDCSTOPerateur.class).mWD_sNomUser.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("userapn"));
					fic.checkType(GWDCST_Station.class).mWD_Operateur.checkType(GWDCSTOPerateur.class).mWD_sMotDePasse.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("mdpapn"));
					fic.checkType(GWDCST_Station.class).mWD_dhDateHeureCreation.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("dateheurecreation"));
					fic.checkType(GWDCST_Station.class).mWD_sDateHeuredernierReception.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("dateheurereception"));
					fic.checkType(GWDCST_Station.class).mWD_sDateVersionConfigCmd.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("dhversionconfigcmd"));
					fic.checkType(GWDCST_Station.class).mWD_sDateVersionConfigInfo.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("dhversionconfiginfo"));
					fic.checkType(GWDCST_Station.class).mWD_JsonConfigInfo.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("jsonconfiginfo"));
					
					// The seven telephone columns map one-to-one onto mWD_sTelephone_N1 to N7.
					fic.checkType(GWDCST_Station.class).mWD_nNbrHisto.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nbrhisto"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N1.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n1"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N2.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n2"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N3.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n3"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N4.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n4"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N5.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n5"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N6.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n6"));
					fic.checkType(GWDCST_Station.class).mWD_sTelephone_N7.setValeur(WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("telephone_n7"));
				// Adds a row whose internal window is FI_ParametreStation, receiving fic as its
				// parameter, and keeps the new row number. For example, the third record read
				// becomes row 3.
				vWDLocalNumeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteFI(mWD_ZR_ListeStation, GWDPPivot.getInstance().mWD_FI_ParametreStation, fic)) ;
				// Stores the station id and the row number in the attributes found by the names
				// "ATT_Id" and "ATT_Index". These strings must match the setNom calls in the
				// zone's attribute classes, or the lookup fails. Following the example, row 3 gets
				// ATT_Index = 3.
				mWD_ZR_ListeStation.get(vWDLocalNumeroLigne).get("ATT_Id").setValeur(fic.checkType(GWDCST_Station.class).mWD_IdStation);
				mWD_ZR_ListeStation.get(vWDLocalNumeroLigne).get("ATT_Index").setValeur(vWDLocalNumeroLigne);
				
				// Without this advance the loop would keep re-reading the same record and never
				// end.
				WDAPIHF.hLitSuivant(WDAPIHF.getFichierSansCasseNiAccent("tstation")) ;
			}
		}
		finally
		{
			finExecProcLocale() ;
		}
	}
	/**
	 * Runs during the window's global declaration. It registers NbrStation as a window global and
	 * chooses between the empty and filled cases.
	 */
	public void declarerGlobale(WDObjet [] tabParam)
	{
		super.declarerGlobale(tabParam, 0, 0);
		int nbParam = tabParam != null ? tabParam.length : 0 ;
		vWD_NbrStation = new WDEntier4() ;
		super.ajouterVariableGlobale("NbrStation", vWD_NbrStation);
		vWD_NbrStation.setValeur(WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("tstation"))) ;
		// With zero records no list is built. The add-station window opens as a child, and the
		// list is filled only when it closes returning true, through fermetureFenetreFille.
		if(vWD_NbrStation.opEgal(0, 0))
		{
			WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Ajout_station) ;
		}
		else
		{
			fWD_miseAjourListeStation() ;
		}
	}
	public void init()
	{
		super.init() ;
		// Sets the title as one concatenated value: a pen sequence built from rvb(255, 255, 255),
		// then a font sequence, then the text "LinkHyb".
		WDContexte.getMoiMeme().setProp(EWDPropriete.PROP_TITRE, ((WDObjet) WDAPIDivers.gStylo(WDAPIDessin.rvb(255, 255, 255).getInt())).opPlus(WDAPIDivers.gPolice("Conthrax Sb")).opPlus("LinkHyb")) ;
	}
	/**
	 * Maps the runtime activity onto the single window instance held by the project singleton,
	 * rather than onto a new instance.
	 */
	public static class WDActiviteFenetre extends WDActivite 
	{
		protected WDFenetre getFenetre()
		{
			return GWDPPivot.getInstance().mWD_FEN_Liste_Station ;
		}
	}
	/**
	 * Runs whenever any child window of this one closes, so it handles the add-station, station,
	 * configuration and about windows alike.
	 */
	public void fermetureFenetreFille()
	{
		super.fermetureFenetreFille();
		// SIM non valide : on rouvre la fiche de la station en cours en mode "M"
		if (GWDPPivot.getInstance().vWD_gbSimNonValide.opEgal(true, 0))
		{
			// The flag is cleared before reopening, so the next close goes through the normal
			// branch unless the add-station window sets it again.
			GWDPPivot.getInstance().vWD_gbSimNonValide.setValeur(false);
			// Reopens the add-station window with "M" and the id of the project's current station,
			// unlike the floating button, which opens it with no parameters.
			WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Ajout_station, new WDObjet[] {new WDChaineU("M"),GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_IdStation});
		}
		else
		{
			// Only a returned value equal to true triggers a rebuild. Any other returned value
			// leaves the list as it is.
			if(WDContexte.getMaFenetreFille().getProp(EWDPropriete.PROP_VALEURRENVOYEE).opEgal(true, 0))
			{
				fWD_miseAjourListeStation() ;
			}
		}
	}
	/**
	 * Must run before initialiserObjet, which calls initialiserObjet on each of these four fields
	 * and would otherwise hit null references.
	 */
	protected void creerChamps()
	{
		mWD_ZR_ListeStation = new GWDZR_ListeStation() ;
		mWD_BTN_Flottant1 = new GWDBTN_Flottant1() ;
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar() ;
		mWD__Menu = new GWDM_Menu() ;
	}
	/**
	 * Configures the window, then initialises and registers each control. terminerInitialisation
	 * comes last, after every control has been added.
	 */
	public void initialiserObjet()
	{
		super.setQuid(3416553696083295042L) ;
		super.setChecksum("1387936231") ;
		super.setNom("FEN_Liste_Station") ;
		super.setType(1) ;
		super.setBulle("") ;
		super.setMenuContextuelSysteme() ;
		super.setCurseurSouris(0) ;
		// Note :
		super.setNote("","") ;
		super.setCouleur(0) ;
		super.setCouleurFond(16777215) ;
		super.setPositionInitiale(0, 0) ;
		super.setTailleInitiale(320, 338) ;
		super.setTitre("LinkHyb") ;
		super.setTailleMin(-1, -1) ;
		super.setTailleMax(20000, 20000) ;
		super.setVisibleInitial(true) ;
		super.setPositionFenetre(1) ;
		super.setPersistant(true) ;
		super.setGFI(true) ;
		super.setAnimationFenetre(0) ;
		super.setImageFond("", 327682, 0, 1) ;
		super.setCouleurTexteAutomatique(-201326592) ;
		super.setCouleurBarreSysteme(-16777215) ;
		// The window-level activerEcoute is empty, so this call registers nothing. Listeners are
		// enabled by each control's own activerEcoute.
		activerEcoute() ;
		mWD_ZR_ListeStation.initialiserObjet();
		super.ajouter("ZR_ListeStation", mWD_ZR_ListeStation) ;
		mWD_BTN_Flottant1.initialiserObjet();
		super.ajouter("BTN_Flottant1", mWD_BTN_Flottant1) ;
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar );
		mWD__Menu.initialiserObjet();
		ajouterMenuPrincipal(mWD__Menu) ;
		super.terminerInitialisation() ;
	}
	public WDProjet getProjet()
	{
		return(GWDPPivot.getInstance()) ;
	}
	public IWDEnsembleElement getEnsemble()
	{
		return(GWDPPivot.getInstance()) ;
	}
	public void activerEcoute()
	{
	}
	public String getNomGabarit()
	{
		return("210 MATERIAL DESIGN GREEN#WM") ;
	}
	// retourne le mode d'affichage de l'action bar
	public int getModeActionBar()
	{
		return(1) ;
	}
	// retourne le mode d'affichage de la barre système
	public int getModeBarreSysteme()
	{
		return(1) ;
	}
	// retourne le mode plein écran
	public boolean isMaximisee()
	{
		return(true) ;
	}
	// retourne la présence de la barre de titre
	public boolean isAvecBarreDeTitre()
	{
		return(true) ;
	}
	// retourne la présence d'un ascenseur vertical
	public boolean isAvecAscenseurAuto()
	{
		return(true) ;
	}
	// Retourne le mode de contexte HF courant.
	public int getModeContexteHF()
	{
		return(1) ;
	}
	// retourne la présence d'un gabarit sombre
	public boolean isGabaritSombre()
	{
		return(false) ;
	}
	// retourne masquage auto de l'action bar
	public boolean isMasquageAutomatiqueActionBar()
	{
		return(false) ;
	}
	// retourne support de l'unité d'affichage logique
	public boolean isUniteAffichageLogique()
	{
		return(false) ;
	}
	// retourne ignore mode de nuit du système
	public boolean isIgnoreModeNuit()
	{
		return(false) ;
	}
	/**
	 * Looping zone whose rows are internal windows. Its two attributes carry per-row values set by
	 * fWD_miseAjourListeStation, and its selection handler opens the station window.
	 */
	class GWDZR_ListeStation extends WDZoneRepeteeAvecFI
	{
		class GWDATT_Index extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Index") ;
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				// Both attributes call the zone's activerEcoute, so the selection listener is
				// enabled again by each attribute in addition to the zone's own call.
				GWDZR_ListeStation.this.activerEcoute() ;
				super.terminerInitialisation() ;
			}
		}
		class GWDATT_Id extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Id") ;
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_ListeStation.this.activerEcoute() ;
				super.terminerInitialisation() ;
			}
		}
		public GWDATT_Index mWD_ATT_Index ;
		public GWDATT_Id mWD_ATT_Id ;
		/**
		 * The attribute objects are created here so they already exist when initialiserSousObjets
		 * initialises and registers them.
		 */
		public GWDZR_ListeStation()
		{
			super() ;
			mWD_ATT_Index = new GWDATT_Index() ;
			mWD_ATT_Id = new GWDATT_Id() ;
		}
		/**
		 * Each attribute is initialised before it is added to the zone, and creerAttributAuto runs
		 * after both explicit attributes are registered.
		 */
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_Index.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_Index) ;
			mWD_ATT_Id.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_Id) ;
			creerAttributAuto() ;
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Initialisation des valeurs communes 
			super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
			super.setRectCompPrincipal(0, 0, 320, 64) ;
			super.setQuid(3416553696083622722L) ;
			super.setChecksum("1384577582") ;
			super.setNom("ZR_ListeStation") ;
			super.setType(30) ;
			super.setBulle("") ;
			super.setLibelle("Zone répétée") ;
			super.setMenuContextuelSysteme() ;
			// Note :
			super.setNote("","") ;
			super.setCurseurSouris(0) ;
			super.setNavigable(true) ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(0, 0) ;
			super.setTailleInitiale(320, 249) ;
			super.setValeurInitiale("") ;
			super.setPlan(0) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(1) ;
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0) ;
			super.setNumTab(1) ;
			super.setModeAscenseur(1, 1) ;
			super.setModeSelection(99) ;
			super.setSaisieEnCascade(false) ;
			super.setLettreAppel(65535) ;
			super.setEnregistrementSortieLigne(true) ;
			super.setPersistant(false) ;
			super.setParamAffichage(0, 0, 1, 320, 64) ;
			super.setBtnEnrouleDeroule(true) ;
			super.setScrollRapide(false, null) ;
			super.setDeplacementParDnd(0) ;
			super.setSwipe(0, "", false, false, "", false, false) ;
			super.setRecyclageChamp(true) ;
			super.setTauxParallaxe(0, 0) ;
			super.setPresenceLibelle(false) ;
			super.setModeDechargementFenetreInterne(2) ;
			super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 8421504) ;
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
			super.setStyleSeparateurVerticaux(false, -1) ;
			super.setStyleSeparateurHorizontaux(0, -1) ;
			super.setDessinerLigneVide(false) ;
			super.setCouleurCellule(-1, -1, 5287756, 5287756, 16777215) ;
			super.setImagePlusMoins("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Break_Pict@dpi160.png?E2_4O") ;
			activerEcoute() ;
			// Sub-objects are set up after the zone's own properties and listener, and before
			// terminerInitialisation closes the zone's setup.
			initialiserSousObjets() ;
			super.terminerInitialisation() ;
		}
		/**
		 * On row selection, declares the internal procedure pFenetreInterneDeZR, resolves the
		 * selected row's internal window through it, calls fWD_getStationSelectioner on that
		 * window, and opens the station window with the result.
		 */
		public void selectionLigne()
		{
			super.selectionLigne();
			WDObjet vWDLocalNumeroLigne  = new WDEntier4()  ;
			WDObjet lWDLocalStation  = new WDChampWL()  ;
			WDProcedureInterne [] tabProc = new WDProcedureInterne [] {
			new WDProcedureInterne () {
				public WDObjet executer(WDObjet... tabParam) 
				{
					verifNbParametres(tabParam.length, 2) ;
					return(fWD_pFenetreInterneDeZR(tabParam[0],tabParam[1])) ;
				}
				// p1 is the zone and p2 a row number. The procedure returns NULL when the row
				// item's name starts with the zone's own name or when indirection fails; otherwise
				// it returns a reference to the resolved sub-object.
				public WDObjet fWD_pFenetreInterneDeZR(WDObjet p1 , WDObjet p2 )
				{
					initExecProcInterne() ;
					try
					{
						WDObjet vWDLocalNomSousObjet  = new WDChaineU() ;
						WDObjet vWDLocalRetour  = new WDChampWL() ;
						WDObjet vWDLocalSousObjet  = WDParametre.traiterParametre(p1,1,false,138) ;
						WDObjet vWDLocalNumeroItem  = WDParametre.traiterParametre(p2,2,false,8) ;
						// Reads the name of item p2 of the zone; this name is used both in the
						// prefix test and in the indirection string.
						vWDLocalNomSousObjet.setValeur(vWDLocalSousObjet.get(vWDLocalNumeroItem).getProp(EWDPropriete.PROP_NOM)) ;
						if(vWDLocalNomSousObjet.opCommencePar(vWDLocalSousObjet.getProp(EWDPropriete.PROP_NOM), 0))
						{
							return(WDObjet.NULL) ;
						}
							try
							{
								// Builds the indirection string "%1[%2].%3". For example, zone
								// "ZR_ListeStation", row 3 and item name "X" give
								// "ZR_ListeStation[3].X", and opPriseReference makes
								// vWDLocalRetour refer to the object that string resolves to.
								vWDLocalRetour.opPriseReference(WDIndirection.get(WDAPIChaine.chaineConstruit(new WDChaineU("%1[%2].%3"), new String[] {vWDLocalSousObjet.getProp(EWDPropriete.PROP_NOM).getString(),vWDLocalNumeroItem.getString(),vWDLocalNomSousObjet.getString()}).getString(), 4)) ;
							}
							catch(WDException boe)
							{
								return(WDObjet.NULL) ;
							}
							finally
							{
								// Resets the runtime error state whether resolution succeeded or
								// threw, so a failed lookup does not leave an error pending after
								// the NULL return.
								WDException.reset() ;
							}
						return(vWDLocalRetour) ;
					}
					finally
					{
						finExecProcInterne() ;
					}
				}
				public String getNom()
				{
					return("pFenetreInterneDeZR");
				}
			}, } ;
		// The procedure is registered in the current call context before tabProc[0] is executed.
		WDAppelContexte.getContexte().declarerProcedureInterne(tabProc[0]) ;
		// zoneRepeteeSelect returns the number of the selected row, which becomes p2 of the
		// internal procedure.
		vWDLocalNumeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeSelect(this)) ;
		// Passes the current object as p1, so the indirection string is built from its name.
		lWDLocalStation.opPriseReference(tabProc[0].executer(WDContexte.getMoiMeme(),vWDLocalNumeroLigne)) ;
		// Calls fWD_getStationSelectioner with no arguments on the resolved object and passes its
		// result as the single parameter of FEN_Station.
		WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Station, new WDObjet [] {lWDLocalStation.invoquerMethode("fWD_getStationSelectioner", null)}) ;
		}
		/**
		 * Enabling the selection listener is what makes selectionLigne fire when a row is chosen.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}
	}
	class GWDBTN_Flottant1 extends WDBouton
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Initialisation des valeurs communes 
			super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
			super.setQuid(3422792088332957487L) ;
			super.setChecksum("882553236") ;
			super.setNom("BTN_Flottant1") ;
			super.setType(4) ;
			super.setBulle("") ;
			super.setLibelle("+") ;
			super.setMenuContextuelSysteme() ;
			// Note :
			super.setNote("","") ;
			super.setCurseurSouris(0) ;
			super.setNavigable(true) ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(250, 257) ;
			super.setTailleInitiale(54, 54) ;
			super.setPlan(0) ;
			super.setImageEtat(1) ;
			super.setImageFondEtat(5) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(134217727, 134217727) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(2) ;
			super.setAncrageInitial(5, 1000, 1000, 1000, 1000, 0) ;
			super.setNumTab(2) ;
			super.setLettreAppel(65535) ;
			super.setTypeBouton(0) ;
			super.setTypeActionPredefinie(0) ;
			super.setBoutonOnOff(false) ;
			super.setTauxParallaxe(1000, 0) ;
			super.setLibelleVAlign(1) ;
			super.setLibelleHAlign(1) ;
			super.setPresenceLibelle(true) ;
			super.setImage("", 0, 1, 1, null, null, null) ;
			super.setStyleLibelleRepos(16777215, creerPolice_GEN("Conthrax Sb", -13.0, 0), 0, 8421504) ;
			super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Conthrax Sb", -13.0, 0), 0, 8421504) ;
			super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Conthrax Sb", -13.0, 0), 0, 8421504) ;
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1)) ;
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1)) ;
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(31, -1, -1, -1, 2.0, 2.0, 1, 1)) ;
			super.setImageFond9Images(new int[] { 1,4,1,2,2,2,1,4,1}, 6, 10, 8, 8) ;
			super.setImageFond("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Brw@dpi160.png?E5_3NP_8_8_10_6", 1, 0, 1, 1) ;
			activerEcoute() ;
			super.terminerInitialisation() ;
		}
		/**
		 * Opens the add-station window with no parameters, in contrast with the "M" call made
		 * after an invalid SIM.
		 */
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Ajout_station) ;
		}
		public void activerEcoute()
		{
			super.activerEcouteurClic() ;
		}
	}
	/**
	 * Only configures the action bar's appearance and buttons; no handler is defined for it.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Initialisation des valeurs communes 
			super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
			super.setNom("ACTB_ActionBar") ;
			// Note :
			super.setNote("","") ;
			super.setParamBoutonGauche(true, 1, "", "") ;
			super.setParamBoutonDroit(false, 0, "", "") ;
			super.setStyleActionBar(16777215, 5287756, true) ;
			super.setImageFond("") ;
			super.setStyleBarreNavigation(-16777215, 8421504) ;
			super.terminerInitialisation() ;
		}
	}
	/**
	 * Main menu holding the Configuration and About options, numbered 1 and 2 in the order they
	 * are added.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		public GWDMOPT_Configuration mWD_OPT_Configuration ;
		public GWDMOPT_A_propos mWD_OPT_A_propos ;
		public GWDM_Menu()
		{
			super() ;
			mWD_OPT_Configuration = new GWDMOPT_Configuration(true) ;
			mWD_OPT_A_propos = new GWDMOPT_A_propos(true) ;
		}
		public void initialiserSousObjets()
		{
			mWD_OPT_Configuration.initialiserObjet();
			super.ajouterMenu(mWD_OPT_Configuration);
			mWD_OPT_A_propos.initialiserObjet();
			super.ajouterMenu(mWD_OPT_A_propos);
		}
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
			super.setQuid(3416553696083819330L) ;
			super.setNom("_Menu") ;
			super.setType(40001) ;
			super.setStyleOptionRepos(-150994944, -16777215, GWDFFEN_Liste_Station.this.creerPolice_GEN("Tahoma", -11.0, 0)) ;
			super.setStyleOptionSurvol(-150994944, -16777215, GWDFFEN_Liste_Station.this.creerPolice_GEN("Tahoma", -11.0, 0)) ;
			// Calls the window's activerEcoute, which is empty, so the menu itself registers no
			// listener; each option enables its own.
			GWDFFEN_Liste_Station.this.activerEcoute() ;
			initialiserSousObjets() ;
		}
		class GWDMOPT_Configuration extends WDOptionMenu
		{
			public GWDMOPT_Configuration(boolean bLancementInit)
			{
				super(bLancementInit, true) ;
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
				super.setConteneurMenu(GWDM_Menu.this);
				super.setQuid(3456542873507105104L) ;
				super.setNom("OPT_Configuration") ;
				super.setType(40001) ;
				super.setLibelle("Paramètres") ;
				super.setEtat(0) ;
				super.setImage("") ;
				super.setVisible(true) ;
				super.setCochee(false) ;
				super.setNumero(1) ;
				super.setAffichageDansActionBar(false) ;
				super.setIconePredefinie(-1) ;
				activerEcoute() ;
			}
			/**
			 * Prompts for a password with saisie. A response of 1 compares the input with the
			 * project global vWD_gsMdpConfig and opens the configuration window on a match, or
			 * shows an error otherwise. A response of 2, or any other value, does nothing.
			 */
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				WDObjet vWDLocalMdp  = new WDChaineU() ;
				WDObjet vWDLocalReponse  = WDAPIDialogue.saisie(1, vWDLocalMdp) ;
				if(vWDLocalReponse.opEgal(1, 0))
				{
				if(vWDLocalMdp.opEgal(GWDPPivot.getInstance().vWD_gsMdpConfig, 0))
				{
					WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_Configuration) ;
				}
				else
				{
					WDAPIDialogue.erreur("Mot de passe incorrect") ;
				}
				}
				else
				{
				if(vWDLocalReponse.opEgal(2, 0))
				{
				}
				}
			}
			public void activerEcoute()
			{
				super.activerEcouteurSelectionMenu();
			}
		}
		class GWDMOPT_A_propos extends WDOptionMenu
		{
			public GWDMOPT_A_propos(boolean bLancementInit)
			{
				super(bLancementInit, true) ;
			}
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_Station.this.getWDFenetreThis()) ;
				super.setConteneurMenu(GWDM_Menu.this);
				super.setQuid(3416553696084015938L) ;
				super.setNom("OPT_A_propos") ;
				super.setType(40001) ;
				super.setLibelle("A propos") ;
				super.setEtat(0) ;
				super.setImage("") ;
				super.setVisible(true) ;
				super.setCochee(false) ;
				super.setNumero(2) ;
				super.setAffichageDansActionBar(false) ;
				super.setIconePredefinie(-1) ;
				activerEcoute() ;
			}
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Opens the about window as a child; closing it still goes through
				// fermetureFenetreFille.
				WDAPIFenetre.ouvreFille(GWDPPivot.getInstance().mWD_FEN_APropos) ;
			}
			public void activerEcoute()
			{
				super.activerEcouteurSelectionMenu();
			}
		}
	}
}
