/*
 * Defines the application's project object, which the launcher class names as the project class to
 * instantiate. Its fields hold the app-wide global variables and one instance of each window. The
 * constructor registers windows, internal windows, procedure collections and queries by name.
 * trtInitProjet then runs startup: it sets the HTTP timeout, creates data files on first run or
 * after an older version, builds each global from persisted parameters, and fills the operator and
 * country tables. The remaining methods return fixed platform metrics, resource mappings, constant
 * settings and the texts of three numbered dialogs; any global is read before trtInitProjet
 * assigns it yields only the unallocated placeholder.
 */
package com.gardarix.udplinkhyb.wdgen;

import com.gardarix.udplinkhyb.R;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIExe;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Subclass of the framework project base class; the framework calls its overrides for resources,
 * initialisation, dialogs and settings, while other code reaches it through getInstance and the
 * static globals.
 */
public class GWDPPivot extends WDProjet {

	// Variables globales de type autre que fenêtre
	static public WDObjet vWD_gsMdpEdit = WDVarNonAllouee.ref;
	/**
	 * Like the field above, every global starts as the shared unallocated placeholder and is
	 * replaced by a typed object only inside trtInitProjet, which also registers it under its
	 * script name.
	 */
	static public WDObjet vWD_gsMdpConfig = WDVarNonAllouee.ref;
	static public WDObjet vWD_URL_API = WDVarNonAllouee.ref;
	static public WDObjet vWD_gbModeEditCommande = WDVarNonAllouee.ref;
	static public WDObjet vWD_gsMdpEditCommande = WDVarNonAllouee.ref;
	/**
	 * Becomes a 4-byte integer read from the persisted parameter, with 1000 when nothing is
	 * stored.
	 */
	static public WDObjet vWD_gnMaxHistoStation = WDVarNonAllouee.ref;
	/**
	 * Becomes a 4-byte integer read from the persisted parameter, with 100 when nothing is stored.
	 */
	static public WDObjet vWD_gnOffsetSupprHisto = WDVarNonAllouee.ref;
	static public WDObjet vWD_gbAjoutHistorique = WDVarNonAllouee.ref;
	/**
	 * Becomes a GWDCST_Station structure at startup.
	 */
	static public WDObjet vWD_gst_StationEncours = WDVarNonAllouee.ref;
	static public WDObjet vWD_gdhDateHeureDernierRaffrechissement = WDVarNonAllouee.ref;
	static public WDObjet vWD_gstBTNCommande = WDVarNonAllouee.ref;
	static public WDObjet vWD_gstBTNCommande_en_mode_Edit = WDVarNonAllouee.ref;
	static public WDObjet vWD_gbAffi_Msg_ApresAjoutStation = WDVarNonAllouee.ref;
	static public WDObjet vWD_gbSimNonValide = WDVarNonAllouee.ref;
	static public WDObjet vWD_gbValeurRenvoyeeFenetreAjout = WDVarNonAllouee.ref;
	/**
	 * Becomes an array of GWDCSTOPerateur that trtInitProjet fills with twelve entries, indexed 1
	 * to 12.
	 */
	static public WDObjet vWD_TabListeOperateur = WDVarNonAllouee.ref;
	/**
	 * Reused as the scratch record that trtInitProjet fills before appending each entry to the
	 * operator array.
	 */
	static public WDObjet vWD_gstSOperateur = WDVarNonAllouee.ref;
	/**
	 * Counter for the operator entries; it starts at 0 and holds 12 once startup has added every
	 * row.
	 */
	static public WDObjet vWD_gnIndexOperateur = WDVarNonAllouee.ref;
	/**
	 * Becomes an array of GWDCSTPays; fWD_remplireTableauPays is called on it at the end of
	 * startup.
	 */
	static public WDObjet vWD_tabTabListePays = WDVarNonAllouee.ref;

	/**
	 * Set by the constructor, so it is null until a project object exists, and a second
	 * construction would replace it.
	 */
	private static GWDPPivot ms_instance = null;
	/**
	 * Returns null if called before the constructor has run.
	 */
	public static GWDPPivot getInstance() {
		return ms_instance;
	}

	// Déclaration des fenêtres
	public GWDFFEN_Ajout_station mWD_FEN_Ajout_station = new GWDFFEN_Ajout_station();
	/**
	 * Field initializers run before the constructor body, so every window object already exists
	 * when the constructor registers it by name.
	 */
	public GWDFFEN_APropos mWD_FEN_APropos = new GWDFFEN_APropos();
	public GWDFFEN_Liste_Station mWD_FEN_Liste_Station = new GWDFFEN_Liste_Station();
	public GWDFFEN_Station mWD_FEN_Station = new GWDFFEN_Station();
	public GWDFFEN_Configuration mWD_FEN_Configuration = new GWDFFEN_Configuration();
	public GWDFFEN_Map mWD_FEN_Map = new GWDFFEN_Map();
	/**
	 * Fallback instances for the getFI_ getters; the constructor registers only the
	 * internal-window names, not these objects.
	 */
	public GWDFIFI_ParametreStation mWD_FI_ParametreStation = new GWDFIFI_ParametreStation();
	public GWDFIFI_Ligne mWD_FI_Ligne = new GWDFIFI_Ligne();
	public GWDFIFI_Ligne2 mWD_FI_Ligne2 = new GWDFIFI_Ligne2();
	public GWDFIFI_LigneInfo mWD_FI_LigneInfo = new GWDFIFI_LigneInfo();
	public GWDFIFI_ListeOnglet mWD_FI_ListeOnglet = new GWDFIFI_ListeOnglet();

	/**
	 * Returns null, so no WDM file name is supplied to the base class.
	 */
	@Override
	public String getFichierWDM() {
		return null;
	}

	/**
	 * Order matters: the singleton is published first, then language, procedure collections,
	 * palette, windows, internal windows and queries are registered with the base class.
	 */
	public GWDPPivot() {
		super();

		// Assigned before any registration, so code reached during the rest of construction that
		// calls getInstance gets this object instead of null.
		ms_instance = this;
		// Declares the project languages as one-element arrays, passed through unchanged.
		setLangueProjet(new int[]{1}, new int[]{0}, 1, false);
		// Two procedure collections are attached here; their startup and shutdown are driven
		// separately by initCollections and terminaisonCollections.
		ajouterCollectionProcedures(GWDCPCOL_ProceduresGlobales.getInstance());
		ajouterCollectionProcedures(GWDCPCOL_Image.getInstance());
		// Eleven template colour values handed to the base class as they stand.
		setPaletteCouleurGabarit(new int[] { 3754721, 2531578, 7191649, 8759296, 13806676, 13206059, 11099384, 12084626, 12012126, 6639172, 10855829 });

		// Ajout des fenetres
		ajouterFenetre("FEN_Ajout_station", mWD_FEN_Ajout_station);
		// Each window is paired with the string name the framework uses to find it; the name and
		// the instance must refer to the same window.
		ajouterFenetre("FEN_APropos", mWD_FEN_APropos);
		ajouterFenetre("FEN_Liste_Station", mWD_FEN_Liste_Station);
		ajouterFenetre("FEN_Station", mWD_FEN_Station);
		ajouterFenetre("FEN_Configuration", mWD_FEN_Configuration);
		ajouterFenetre("FEN_Map", mWD_FEN_Map);

		// Ajout des fenetres internes
		ajouterFenetreInterne("FI_ParametreStation");
		// Only names are registered; the getFI_ getters look up the live instance by these same
		// strings, so a rename must change both places.
		ajouterFenetreInterne("FI_Ligne");
		ajouterFenetreInterne("FI_Ligne2");
		ajouterFenetreInterne("FI_LigneInfo");
		ajouterFenetreInterne("FI_ListeOnglet");

		// ajout des requetes
		ajouterRequeteWDR(new GWDRREQ_Suprime_Histo());
		// Each query object is created fresh and handed to the base class here.
		ajouterRequeteWDR(new GWDRREQ_SelectHisto());
	}

	/**
	 * Returns fixed metrics for a 320 by 568 screen at 160 dpi with 25-pixel system and title
	 * bars, a 48-pixel action bar and no bottom bar.
	 */
	@Override
	public int getInfoPlateforme(EWDInfoPlateforme pEWDInfoPlateforme) {
		switch(pEWDInfoPlateforme) {
			case DPI_ECRAN : return 160;
			case HAUTEUR_BARRE_SYSTEME : return 25;
			case HAUTEUR_BARRE_TITRE : return 25;
			case HAUTEUR_ACTION_BAR : return 48;
			case HAUTEUR_BARRE_BAS : return 0;
			case HAUTEUR_ECRAN : return 568;
			case LARGEUR_ECRAN : return 320;
		}
		// Any enum value without a case falls through to 0.
		return 0;
	}

	/**
	 * The framework's launcher asks this class which project class to create, and it answers with
	 * GWDPPivot.class.
	 */
	public static class WDLanceur extends WDAbstractLanceur {
		@Override
		public Class<? extends WDProjet> getClasseProjet() {
			return GWDPPivot.class;
		}
	}

	// Accès aux fenêtres
	public GWDFFEN_Ajout_station getFEN_Ajout_station() {
		// Each window getter calls checkOuverture on the shared instance before returning it,
		// rather than creating a new window object.
		mWD_FEN_Ajout_station.checkOuverture();
		return mWD_FEN_Ajout_station;
	}

	public GWDFFEN_APropos getFEN_APropos() {
		mWD_FEN_APropos.checkOuverture();
		return mWD_FEN_APropos;
	}

	public GWDFFEN_Liste_Station getFEN_Liste_Station() {
		mWD_FEN_Liste_Station.checkOuverture();
		return mWD_FEN_Liste_Station;
	}

	public GWDFFEN_Station getFEN_Station() {
		mWD_FEN_Station.checkOuverture();
		return mWD_FEN_Station;
	}

	public GWDFFEN_Configuration getFEN_Configuration() {
		mWD_FEN_Configuration.checkOuverture();
		return mWD_FEN_Configuration;
	}

	public GWDFFEN_Map getFEN_Map() {
		mWD_FEN_Map.checkOuverture();
		return mWD_FEN_Map;
	}

	// Accès aux fenêtres internes
	public GWDFIFI_ParametreStation getFI_ParametreStation() {
		// The current call context may hold a live instance of this internal window under its
		// registered name; that instance is returned when present, so callers act on the displayed
		// copy, otherwise the field instance is used. The cast assumes the context returns this
		// class for this name.
		GWDFIFI_ParametreStation fi = (GWDFIFI_ParametreStation) WDAppelContexte.getContexte().getFenetreInterne("FI_ParametreStation");
		if (fi != null) {
			return fi;
		}
		return mWD_FI_ParametreStation;
	}

	public GWDFIFI_Ligne getFI_Ligne() {
		// Same lookup as above: the context instance wins, the field instance is the fallback.
		GWDFIFI_Ligne fi = (GWDFIFI_Ligne) WDAppelContexte.getContexte().getFenetreInterne("FI_Ligne");
		if (fi != null) {
			return fi;
		}
		return mWD_FI_Ligne;
	}

	public GWDFIFI_Ligne2 getFI_Ligne2() {
		// Same context-first lookup with the field as fallback.
		GWDFIFI_Ligne2 fi = (GWDFIFI_Ligne2) WDAppelContexte.getContexte().getFenetreInterne("FI_Ligne2");
		if (fi != null) {
			return fi;
		}
		return mWD_FI_Ligne2;
	}

	public GWDFIFI_LigneInfo getFI_LigneInfo() {
		// Same context-first lookup with the field as fallback.
		GWDFIFI_LigneInfo fi = (GWDFIFI_LigneInfo) WDAppelContexte.getContexte().getFenetreInterne("FI_LigneInfo");
		if (fi != null) {
			return fi;
		}
		return mWD_FI_LigneInfo;
	}

	public GWDFIFI_ListeOnglet getFI_ListeOnglet() {
		// Same context-first lookup with the field as fallback.
		GWDFIFI_ListeOnglet fi = (GWDFIFI_ListeOnglet) WDAppelContexte.getContexte().getFenetreInterne("FI_ListeOnglet");
		if (fi != null) {
			return fi;
		}
		return mWD_FI_ListeOnglet;
	}

	/**
	 * Initialises the global procedures collection before the image collection.
	 */
	@Override
	public void initCollections() {
		GWDCPCOL_ProceduresGlobales.init();
		GWDCPCOL_Image.init();
	}

	@Override
	public void terminaisonCollections() {
		GWDCPCOL_Image.term();
		GWDCPCOL_ProceduresGlobales.term();
	}

	@Override
	public int getIdIconeApplication() { return R.drawable.i_c_o_n_e________2; }

	@Override
	protected void declarerRessources() {
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\WNH12476_24_1.PNG", R.drawable.wnh12476_24_1_86, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\PLUS.PNG?E5", R.drawable.plus_85_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\PHONE-NUMBER.PNG", R.drawable.phone_number_84, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\PARAMNUMS.PNG", R.drawable.paramnums_83, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\N_LIST2.PNG", R.drawable.n_list2_82, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL7.PNG", R.drawable.numtel7_81, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL6.PNG", R.drawable.numtel6_80, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL5.PNG", R.drawable.numtel5_79, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL4.PNG", R.drawable.numtel4_78, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL3.PNG", R.drawable.numtel3_77, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL2.PNG", R.drawable.numtel2_76, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\NUMTEL1.PNG", R.drawable.numtel1_75, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\MOINS.PNG?E5", R.drawable.moins_74_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\MAIL-SEND.PNG", R.drawable.mail_send_73, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\IOB18270_512_1.PNG", R.drawable.iob18270_512_1_72, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\IOB01360_24_5.PNG?E5", R.drawable.iob01360_24_5_71_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\IOA18031_32_5.PNG?E5", R.drawable.ioa18031_32_5_70_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\IOA13325_32_5.PNG?E5", R.drawable.ioa13325_32_5_69_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\GABARITS\\WM\\220 ZTIM\\ZTIM_BTN_STD.PNG?E5_3NP_10_10_10_10", R.drawable.ztim_btn_std_68_np3_10_10_10_10_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_TAB_TOP.PNG?E2_3O_1NP", R.drawable.material_design_green_tab_top_67_np1_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BTN_CANCEL.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_green_btn_cancel_66_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS12429F_24_5.PNG?E5", R.drawable.fls12429f_24_5_65_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01330_24_5.PNG?E5", R.drawable.fls01330_24_5_64_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01325B_24_5@DPI1X1.PNG?E5", R.drawable.fls01325b_24_5_dpi1x1_63_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01315B_24_5@DPI1X1.PNG?E5", R.drawable.fls01315b_24_5_dpi1x1_62_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01310_24_5@DPI1X1.PNG?E5", R.drawable.fls01310_24_5_dpi1x1_61_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01055C_64_1.PNG", R.drawable.fls01055c_64_1_60, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\ANL18250C_16_5.PNG?E5", R.drawable.anl18250c_16_5_59_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\ANL18031A_24_5.PNG?E5", R.drawable.anl18031a_24_5_58_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\ANL12442G_32_5.PNG?E5", R.drawable.anl12442g_32_5_57_selector, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\ANL01620_24_1.PNG", R.drawable.anl01620_24_1_56, "");
		super.ajouterFichierAssocie("G:\\MES PROJETS MOBILE\\LINKHYB\\ANDROID\\PIVOT41-TEST\\FLS01315B_24_5.PNG?E5", R.drawable.fls01315b_24_5_55_selector, "");
		// From here the source paths use mixed-case spelling; each string is registered as
		// written, so a lookup must use that exact spelling.
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BG_SHEET_SELECT.PNG?_3NP_10_10_10_10", R.drawable.material_design_green_bg_sheet_select_53_np3_10_10_10_10, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IMG-VALIDER-02.SVG", R.raw.img_valider_02_52, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_PICT_SAVE_16_5.PNG", R.drawable.material_design_green_pict_save_16_5_51, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_PICT_CANCEL_16_5.PNG", R.drawable.material_design_green_pict_cancel_16_5_50, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_COMBO.PNG?E5_3NP_32_6_42_6", R.drawable.material_design_green_combo_49_np3_32_6_42_6_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_COMBO.PNG?E5_3NP_28_7_18_4", R.drawable.material_design_green_combo_49_np3_28_7_18_4_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\PICT-MAIL.PNG", R.drawable.pict_mail_48, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\FLS13335_32_1.PNG", R.drawable.fls13335_32_1_47, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ENTETE_BCKGRD.PNG", R.drawable.entete_bckgrd_46, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ANL13150C_32_1.PNG", R.drawable.anl13150c_32_1_45, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ANL12010_32_1.PNG", R.drawable.anl12010_32_1_44, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ABOUT_VERSION.PNG", R.drawable.about_version_43, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\MATERIAL DESIGN GREEN_PICT_MODIFY_16_5@DPI160_EDIT.PNG", R.drawable.material_design_green_pict_modify_16_5_dpi160_edit_41, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IOB12446A_32_1.PNG", R.drawable.iob12446a_32_1_40, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IOB12421_32_1.PNG", R.drawable.iob12421_32_1_39, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IOB04020B_32_1.PNG", R.drawable.iob04020b_32_1_38, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ICONS8-SERVICE-32.PNG", R.drawable.icons8_service_32_37, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_PICT_MODIFY_16_5.PNG", R.drawable.material_design_green_pict_modify_16_5_36, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_PICT_DELETE_16_5.PNG", R.drawable.material_design_green_pict_delete_16_5_35, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BTN_BRW.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_green_btn_brw_34_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BTN_BRW.PNG?E5_3NP_8_8_10_6", R.drawable.material_design_green_btn_brw_34_np3_8_8_10_6_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BG_SHEET.PNG?_3NP_7_11_10_10", R.drawable.material_design_green_bg_sheet_33_np3_7_11_10_10, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\FLS13150M_32_1.PNG", R.drawable.fls13150m_32_1_32, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IOS_DISCLOSURE_PUCE_64_1.PNG", R.drawable.ios_disclosure_puce_64_1_31, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IOA12426_24_1.PNG", R.drawable.ioa12426_24_1_30, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_ROLLOVER.PNG", R.drawable.material_design_green_rollover_29, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_green_edt_28_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_EDT.PNG?E5_3NP_4_4_4_4", R.drawable.material_design_green_edt_28_np3_4_4_4_4_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BTN_STD.PNG?E5_3NP_10_10_10_10", R.drawable.material_design_green_btn_std_27_np3_10_10_10_10_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BREAK_PICT.PNG?E2_4O", R.drawable.material_design_green_break_pict_26_selector, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BREAK.PNG", R.drawable.material_design_green_break_25, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ANL01620_24_5@DPI1X1.PNG?E5", R.drawable.anl01620_24_5_dpi1x1_24_selector, "");
		// Country flag images are registered under bare file names rather than full paths.
		super.ajouterFichierAssocie("Dr_Algérie.png", R.drawable.dr_algerie_23, "");
		super.ajouterFichierAssocie("Dr_Andorre.png", R.drawable.dr_andorre_22, "");
		super.ajouterFichierAssocie("Dr_Italie.png", R.drawable.dr_italie_21, "");
		super.ajouterFichierAssocie("Dr_Monaco.png", R.drawable.dr_monaco_20, "");
		super.ajouterFichierAssocie("Dr_France.png", R.drawable.dr_france_19, "");
		super.ajouterFichierAssocie("Dr_Maroc.png", R.drawable.dr_maroc_18, "");
		super.ajouterFichierAssocie("Dr_Belgique.png", R.drawable.dr_belgique_17, "");
		super.ajouterFichierAssocie("Dr_Grece.png", R.drawable.dr_grece_16, "");
		super.ajouterFichierAssocie("Dr_Allemagne.png", R.drawable.dr_allemagne_15, "");
		super.ajouterFichierAssocie("Dr_Portugal.png", R.drawable.dr_portugal_14, "");
		super.ajouterFichierAssocie("Dr_Pays-Bas.png", R.drawable.dr_pays_bas_13, "");
		super.ajouterFichierAssocie("Dr_Suisse.png", R.drawable.dr_suisse_12, "");
		super.ajouterFichierAssocie("Dr_Tunisie.png", R.drawable.dr_tunisie_11, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\BG_Hybrid_Menu_640_1.png", R.drawable.bg_hybrid_menu_640_1_10, "");
		super.ajouterFichierAssocie("IOA12426_24_1@dpi4x.wdpic", R.drawable.ioa12426_24_1_dpi4x_9, "");
		super.ajouterFichierAssocie("Dr_Espagne.png", R.drawable.dr_espagne_8, "");
		// The loading SVG is registered under both its bare name and its full path, both pointing
		// at the same raw resource.
		super.ajouterFichierAssocie("IMG_Chargement_07_2.svg", R.raw.img_chargement_07_2_7, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\IMG_Chargement_07_2.svg", R.raw.img_chargement_07_2_7, "");
		super.ajouterFichierAssocie("Dr_Luxembourg.png", R.drawable.dr_luxembourg_6, "");
		// The arrow images are registered twice each: the bare name maps to the plain drawable and
		// the suffixed full path to the selector variant.
		super.ajouterFichierAssocie("flecheBas.png", R.drawable.flechebas_5, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\flecheBas.png?E5", R.drawable.flechebas_5_selector, "");
		super.ajouterFichierAssocie("flecheHaut.png", R.drawable.flechehaut_4, "");
		super.ajouterFichierAssocie("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\flecheHaut.png?E5", R.drawable.flechehaut_4_selector, "");
		// Registers a custom font family name with its bundled TTF file.
		super.ajouterPolicePerso("Conthrax Sb", "conthrax_sb_24.ttf", 0);
		super.ajouterPolicePerso("Conthrax Sb", "conthrax_sb_24.ttf", 0);
	}

	@Override
	public void trtInitProjet() {
		// Sets the HTTP timeout for the app before any request is made.
		WDAPIHttp.HTTPTimeout(new WDDuree("0000100000"));
		// Recreates the four data files when the stored version parameter is empty, as on a first
		// launch, or compares below 4.2. The single bar is a non-short-circuit OR, so the
		// parameter is loaded and both tests run even when the first is true.
		if( WDAPIPersist.chargeParametre("VersionLinKHyb").opEgal("", 0) | WDAPIPersist.chargeParametre("VersionLinKHyb").opInf(4.2) ) {
			WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("tstation"));
			WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("tcommande1"));
			WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("thisto"));
			WDAPIHF.hCreation(WDAPIHF.getFichierSansCasseNiAccent("tonglet"));
		}
		// Saving the running version only after the check means the next launch compares against
		// this run's version; moving it above the check would hide an upgrade.
		WDAPIPersist.sauveParametre("VersionLinKHyb",WDAPIExe.exeInfo("VERSION").getString());
		// The short-circuit AND means missing files are created for every table only in simulator
		// mode; if that creation fails, an error with the error details is shown and the window is
		// closed.
		if( WDAPIVM.enModeSimulateur().opEgal(true, 0) && WDAPIHF.hCreationSiInexistant(new WDChaineU("*")).opEgal(false, 0) ) {
			WDAPIDialogue.erreur("Impossible de créer les fichiers de données", new String[] { WDAPIHF.hErreurInfo(1070).getString() });
			WDAPIFenetre.ferme();
		}
		// Each global follows the same steps: allocate the typed object, set its start value, then
		// register it with the base class under its script name.
		vWD_gsMdpEdit = new WDChaineU();
		// The second argument is the default used when no parameter of that name has been saved.
		vWD_gsMdpEdit.setValeur(WDAPIPersist.chargeParametre("MdpEdit", "EDIT_PASSWORD"));
		super.ajouterVariableGlobale("gsMdpEdit", vWD_gsMdpEdit);
		vWD_gsMdpConfig = new WDChaineU();
		vWD_gsMdpConfig.setValeur(WDAPIPersist.chargeParametre("MdpConfig", "CONFIG_PASSWORD"));
		super.ajouterVariableGlobale("gsMdpConfig", vWD_gsMdpConfig);
		// Registered while still empty and overwritten only when a non-empty stored URL exists, so
		// with nothing saved it stays an empty string.
		vWD_URL_API = new WDChaineU();
		super.ajouterVariableGlobale("URL_API", vWD_URL_API);
		if( WDAPIPersist.chargeParametre("URL_API").opDiff("") ) {
			vWD_URL_API.setValeur(WDAPIPersist.chargeParametre("URL_API"));
		}
		// Command edit mode always starts off at launch.
		vWD_gbModeEditCommande = new WDBooleen();
		vWD_gbModeEditCommande.setValeur(false);
		super.ajouterVariableGlobale("gbModeEditCommande", vWD_gbModeEditCommande);
		vWD_gsMdpEditCommande = new WDChaineU();
		// The stored value is used when present, otherwise the literal default.
		vWD_gsMdpEditCommande.setValeur(WDAPIPersist.chargeParametre("MdpEditCommande", "1234"));
		super.ajouterVariableGlobale("gsMdpEditCommande", vWD_gsMdpEditCommande);
		vWD_gnMaxHistoStation = new WDEntier4();
		// The default is passed as text because chargeParametre takes a string default. With
		// nothing saved the call yields 1000, which is assigned into the 4-byte integer.
		vWD_gnMaxHistoStation.setValeur(WDAPIPersist.chargeParametre("MaxHistoStation", new WDEntier4(1000).getString()));
		super.ajouterVariableGlobale("gnMaxHistoStation", vWD_gnMaxHistoStation);
		vWD_gnOffsetSupprHisto = new WDEntier4();
		// Same pattern as above: with nothing saved the offset becomes 100.
		vWD_gnOffsetSupprHisto.setValeur(WDAPIPersist.chargeParametre("OffsetSupprHisto", new WDEntier4(100).getString()));
		super.ajouterVariableGlobale("gnOffsetSupprHisto", vWD_gnOffsetSupprHisto);
		// Allocated with no explicit start value.
		vWD_gbAjoutHistorique = new WDBooleen();
		super.ajouterVariableGlobale("gbAjoutHistorique", vWD_gbAjoutHistorique);
		// Holds the station structure for the station currently in use, created empty.
		vWD_gst_StationEncours = new GWDCST_Station();
		super.ajouterVariableGlobale("gst_StationEncours", vWD_gst_StationEncours);
		// Date-time holder, allocated without a value here.
		vWD_gdhDateHeureDernierRaffrechissement = new WDDateHeure();
		super.ajouterVariableGlobale("gdhDateHeureDernierRaffrechissement", vWD_gdhDateHeureDernierRaffrechissement);
		// Two separate button structures, one for normal mode and one for edit mode.
		vWD_gstBTNCommande = new GWDCST_BTNCommande();
		super.ajouterVariableGlobale("gstBTNCommande", vWD_gstBTNCommande);
		vWD_gstBTNCommande_en_mode_Edit = new GWDCST_BTNCommande();
		super.ajouterVariableGlobale("gstBTNCommande_en_mode_Edit", vWD_gstBTNCommande_en_mode_Edit);
		vWD_gbAffi_Msg_ApresAjoutStation = new WDBooleen();
		// The three flags below are set explicitly to false.
		vWD_gbAffi_Msg_ApresAjoutStation.setValeur(false);
		super.ajouterVariableGlobale("gbAffi_Msg_ApresAjoutStation", vWD_gbAffi_Msg_ApresAjoutStation);
		vWD_gbSimNonValide = new WDBooleen();
		vWD_gbSimNonValide.setValeur(false);
		super.ajouterVariableGlobale("gbSimNonValide", vWD_gbSimNonValide);
		vWD_gbValeurRenvoyeeFenetreAjout = new WDBooleen();
		vWD_gbValeurRenvoyeeFenetreAjout.setValeur(false);
		// The registered name contains an accented letter that the Java field name lacks, so any
		// lookup by name must use the accented spelling.
		super.ajouterVariableGlobale("gbValeurRenvoyéeFenetreAjout", vWD_gbValeurRenvoyeeFenetreAjout);
		// One-dimensional array starting with zero rows; its allocator creates GWDCSTOPerateur
		// elements, and rows are added only through tableauAjouteLigne.
		vWD_TabListeOperateur = new WDTableauSimple(1, new int []{ 0 } , 0, new IWDAllocateur() {
			public Class getClasseWD() {
				return GWDCSTOPerateur.class;
			}
			public int getTypeWL() {
				return 36;
			}
			public boolean isDynamique() {
				return false;
			}
			public WDObjet creerInstance() {
				return new GWDCSTOPerateur();
			}
		});
		super.ajouterVariableGlobale("TabListeOperateur", vWD_TabListeOperateur);
		// Scratch record filled before each append; the operator table is built by overwriting its
		// fields each time.
		vWD_gstSOperateur = new GWDCSTOPerateur();
		super.ajouterVariableGlobale("gstSOperateur", vWD_gstSOperateur);
		vWD_gnIndexOperateur = new WDEntier4();
		// Starts at 0 and is incremented before each append, so the first row gets index 1.
		vWD_gnIndexOperateur.setValeur(0);
		super.ajouterVariableGlobale("gnIndexOperateur", vWD_gnIndexOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Nrj Mobile");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("fnetnrj");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("");
		// For each entry the steps are: set name, APN, user and password on the scratch record,
		// increment the counter, copy it into the record's index, then append. First entry:
		// counter 0 becomes 1, so the row carries index 1.
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Appends the first entry; the scratch record keeps these values until the next block
		// overwrites them.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Bouygues Telecom");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("a2bouygtel.com");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("a2b");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("acces");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Second entry, index 2.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Coriolis Telecom");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Third entry, index 3. The next block sets user and password to empty strings explicitly,
		// because the reused record still holds this row's values and would otherwise carry them
		// into the next row.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Free mobile");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("Free");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Fourth entry, index 4.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Orange M2M");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange.m2m.spec");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Fifth entry, index 5.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange-mib");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Sixth entry, index 6.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("SFR M2M");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("m2minternet");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Seventh entry, index 7; its user and password were reset to empty in the block above.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("SFR");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("websfr");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Eighth entry, index 8.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Sosh");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Ninth entry, index 9.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Sosh-2");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange.acte");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Tenth entry, index 10.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Netcom");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("orange.fr");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("orange");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("orange");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Eleventh entry, index 11.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomOperateur.setValeur("Autre");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sAPN.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sNomUser.setValeur("");
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_sMotDePasse.setValeur("");
		vWD_gnIndexOperateur.setValeur(vWD_gnIndexOperateur.opPlus(1));
		((GWDCSTOPerateur)vWD_gstSOperateur.checkType(GWDCSTOPerateur.class)).mWD_nSIndexOperateur.setValeur(vWD_gnIndexOperateur);
		// Last entry, index 12, the catch-all "Autre" with every connection field empty; after
		// this append the counter and the array size both equal 12.
		WDAPITableau.tableauAjouteLigne(vWD_TabListeOperateur, vWD_gstSOperateur);
		// Built the same way as the operator array but for GWDCSTPays, starting empty.
		vWD_tabTabListePays = new WDTableauSimple(1, new int []{ 0 } , 0, new IWDAllocateur() {
			public Class getClasseWD() {
				return GWDCSTPays.class;
			}
			public int getTypeWL() {
				return 36;
			}
			public boolean isDynamique() {
				return false;
			}
			public WDObjet creerInstance() {
				return new GWDCSTPays();
			}
		});
		super.ajouterVariableGlobale("tabTabListePays", vWD_tabTabListePays);
		// Runs last, after the country array has been allocated and registered.
		GWDCPCOL_ProceduresGlobales.fWD_remplireTableauPays();
	}

	/**
	 * Constant project settings; each getter returns a literal and reads no state.
	 */
	public boolean isUniteAffichageLogique() { return false; }
	/**
	 * Returns true for array assignment by copy.
	 */
	public boolean isAffectationTableauParCopie() { return true; }
	public boolean isModeAnsi() { return false; }
	public boolean isIgnoreErreurCertificatHTTPS() { return false; }
	/**
	 * Automatic data file creation is switched on here.
	 */
	public boolean isCreationAutoFichierDonnees() { return true; }
	public boolean isAssistanceAutoHFActive() { return true; }
	public boolean isModeGestionFichierMultiUtilisateur() { return true; }
	/**
	 * Application name is taken from the string resource rather than a literal.
	 */
	public int getIdNomApplication() { return R.string.app_name; }
	public String getNomProjet() { return "Pivot"; }
	public String getNomAnalyse() { return "pivot"; }
	public String getNomConfiguration() { return "Application Android"; }
	public String getAdresseEmail() { return "contact@mail.example"; }
	public String getPackageRacine() { return "com.gardarix.udplinkhyb"; }
	/**
	 * Version string reported for the application.
	 */
	public String getVersionApplication() { return "4.2.0.0"; }
	public String getNomSociete() { return "ExampleCorp"; }
	public String getNomAPK() { return "LinkHyb"; }

	public String getMotDePasseAnalyse() { return ""; }

	/**
	 * Turns on the Material Design theme.
	 */
	public boolean isActiveThemeMaterialDesign() { return true; }

	@Override
	public WDObjet afficherDialogue(int idDialogue, WDCallback callback, String... pNomProcCallback) {
		switch(idDialogue) {
			case 0: {
				// Id 0: confirmation before deleting a station.
				return WDAPIDialogue.dialogue("Etes-vous sûr que vous voulez supprimer la station", new String[] { "&Supprimer", "&Ne pas supprimer" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, R.raw.question_2256591786030059522_1_42, callback, pNomProcCallback);
			}
			case 2: {
				// Id 2: confirmation before deleting a station's history.
				return WDAPIDialogue.dialogue("Etes-vous sûr que vous voulez supprimer l’historique de la station?", new String[] { "&Supprimer", "&Ne pas supprimer" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, R.raw.question_1193385924839699074_1_87, callback, pNomProcCallback);
			}
			case 1: {
				// Id 1: password prompt with OK and Cancel buttons.
				return WDAPIDialogue.dialogue("Veuillez saisir le mot de passe.", new String[] { "OK", "Annuler" }, new int [] { 1, 2 }, 0, 1, 0, "G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot27_Encours\\Exe\\Application Android\\ANL13320c_48_1.png", 1, R.raw.question_2292953881120195729_1_54, callback, pNomProcCallback);
			}
		}
		return super.afficherDialogue(idDialogue, callback, pNomProcCallback);
	}
	@Override
	public WDObjet afficherSaisie(int idDialogue, WDObjet parametreSaisie, String... pNomProcCallback) {
		switch(idDialogue) {
			case 0: {
				return WDAPIDialogue.saisie("Etes-vous sûr que vous voulez supprimer la station", new String[] { "&Supprimer", "&Ne pas supprimer" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, R.raw.question_2256591786030059522_1_42, parametreSaisie, pNomProcCallback);
			}
			case 2: {
				return WDAPIDialogue.saisie("Etes-vous sûr que vous voulez supprimer l’historique de la station?", new String[] { "&Supprimer", "&Ne pas supprimer" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, R.raw.question_1193385924839699074_1_87, parametreSaisie, pNomProcCallback);
			}
			case 1: {
				return WDAPIDialogue.saisie("Veuillez saisir le mot de passe.", new String[] { "OK", "Annuler" }, new int [] { 1, 2 }, 0, 1, 0, "G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot27_Encours\\Exe\\Application Android\\ANL13320c_48_1.png", 1, R.raw.question_2292953881120195729_1_54, parametreSaisie, pNomProcCallback);
			}
		}
		// Unknown ids are delegated to the base class, as in afficherDialogue.
		return super.afficherSaisie(idDialogue, parametreSaisie, pNomProcCallback);
	}
}
