/*
 * Builds and runs an internal window that shows two command buttons side by side, each drawn as a
 * multiline zone with a label and four stacked left images. initialiserObjet lays out the zones
 * and their children. declarerGlobale receives the two GWDCST_BTNCommande objects and paints each
 * zone from them: its name, at most one visible image, and its text and background colours. Each
 * zone's selectionLigne sends a tap to fWD_clickBtnCmd_modeVisu or fWD_clickBtnCmd_modeEdit
 * according to the pivot's vWD_gbModeEditCommande flag. In view mode a setpoint button opens the
 * station window's setpoint input, and any other button asks for confirmation and hands an SMS to
 * the messaging application; in edit mode the station window's edit form is filled and the button
 * is recorded in the pivot. Shared state is reached through GWDPPivot.getInstance(): the current
 * station, the edit-mode flag and the button under edit.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPISMS;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;

/**
 * Classe propriétaire de la fenêtre interne "FI_Ligne2".<br>
 * Cette classe est responsable de la gestion de la fenêtre interne ainsi que de ses champs et de ses objets internes (variables, procédures et 
 * libellés internes).
 */
@SuppressWarnings("all")
public class GWDFIFI_Ligne2 extends WDFenetreInterne
{
	/**
	 * First button of the row. It holds WDVarNonAllouee.ref until declarerGlobale replaces it with
	 * the first parameter; the left zone's selectionLigne then passes it to the click handlers, so
	 * it decides which command a tap on the left half means.
	 */
	public WDObjet vWD_gstBTNCommande1 = WDVarNonAllouee.ref ; // GWDCST_BTNCommande
	/**
	 * Second button of the row, filled from the second parameter in declarerGlobale and passed by
	 * the right zone's selectionLigne to the click handlers.
	 */
	public WDObjet vWD_gstBTNCommande2 = WDVarNonAllouee.ref ; // GWDCST_BTNCommande

	/**
	 * Left zone, null until creerChamps builds it. declarerGlobale and initialiserObjet both
	 * dereference it, so creerChamps has to have run before either of them.
	 */
	public GWDZM_MaLigne1 mWD_ZM_MaLigne1;
	/**
	 * Right zone. It has the same lifecycle as the left one: created in creerChamps, then
	 * initialised and added in initialiserObjet, then painted in declarerGlobale.
	 */
	public GWDZM_MaLigne2 mWD_ZM_MaLigne2;

	/**
	 * Clic sur un bouton de commande en mode visualisation :
	 * ouverture de la saisie de consigne ou envoi du SMS de commande.
	 */
	public void fWD_clickBtnCmd_modeVisu(WDObjet pClicBoutonCommande)
	{
		// Opens a named local-procedure context. The finally block closes it on every exit,
		// including an exception thrown by the database, dialog or SMS calls.
		initExecProcLocale("ClickBtnCmd_modeVisu");
		try {
			// Paramètres
			WDObjet vWD_Clic_Bouton_Commande = pClicBoutonCommande;
			WDObjet vWD_bDrapeau = new WDBooleen();
		
			// Converts the raw argument to a GWDCST_BTNCommande view. Every later
			// checkType(GWDCST_BTNCommande.class) on this variable reads fields of that same
			// button.
			vWD_Clic_Bouton_Commande = WDParametre.traiterParametreClasse(vWD_Clic_Bouton_Commande,1,false, GWDCST_BTNCommande.class, 36);
		
			vWD_bDrapeau.setValeur(false);
		
			// Type 1 marks a setpoint button, as the branch comment says. Every other type value,
			// not only 0, falls into the SMS branch below.
			if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sType_cmd .opEgal(1, 0))	{ 
				// Bouton consigne : récupération de la valeur par défaut puis ouverture de la zone de saisie
				WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent( "tcommande1"), WDAPIHF.getRubriqueSansCasseNiAccent("idtcommande"),vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_nIdCommande);
				
				// hLitRecherchePremier has looked up the tcommande1 record whose idtcommande
				// equals the button's mWD_nIdCommande. Only when a record was found is its
				// val_par_defaut copied into the button; otherwise the button keeps the default it
				// already held.
				if ( WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("tcommande1")).opEgal(true, 0) )	{ 
					vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sVal_par_defaut .setValeur(WDAPIHF.getFichierSansCasseNiAccent( "tcommande1").getRubriqueSansCasseNiAccent("val_par_defaut"));
					
				} 
				// The station window's PROP_PLAN is set to 2 before the setpoint input is
				// initialised with this button. The default value copied above is therefore
				// already on the object that fWD_init_ZonneSaisiConsigne receives.
				GWDPPivot.getInstance().mWD_FEN_Station.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN, 2);
				GWDPPivot.getInstance().getFEN_Station().fWD_init_ZonneSaisiConsigne(vWD_Clic_Bouton_Commande);
				
			} 
			else	{
				GWDPPivot.getInstance();
				// The current station's name, read from the pivot's vWD_gst_StationEncours,
				// becomes the title of the next window opened, which here is the yes/no
				// confirmation just below.
				WDAPIFenetre.titreSuivant(GWDPPivot.vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sNomStation .getString());
				
				// Nom du bouton : nom édité s'il existe, sinon nom d'origine
				WDObjet vL_u_nom_bouton = new fr.pcsoft.wdjava.core.types.WDChaineU ();
				
				// "Bouton_Non_Edite" is the marker for a name that was never edited. In that case
				// the original mWD_sNom_b is used, otherwise the edited name. Example: mWD_sNom_b
				// "Pompe" with the marker still in mWD_sNom_b_Edite gives the question "Envoi
				// message : Pompe".
				if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite .opEgal("Bouton_Non_Edite", 0))	{ 
		
					vL_u_nom_bouton .setValeur(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
					
				} else 	{
		
					vL_u_nom_bouton .setValeur(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
					
				} 
				
				// The question text is the fixed prefix followed by the chosen button name. The
				// answer is then tested against 0 and 1.
				WDObjet pTuSureVR2 = WDAPIDialogue.ouiNon (((WDObjet) new WDChaineU("Envoi message : "))
								.opPlus(vL_u_nom_bouton)
								.getString());
				
				// An answer of 0 ends the procedure without sending anything. Sending happens only
				// when the answer equals 1, so any other value also sends nothing.
				if ( pTuSureVR2.opEgal(0, 0) )	{ 
					// L'utilisateur renonce
				} else {
					if ( pTuSureVR2.opEgal(1, 0) )	{ 
		
						// Hors simulateur, le type de numéro est imposé
						if ( !WDAPIVM.enModeSimulateurAndroid ().getBoolean() )	{ 
							WDAPISMS.TypeNumero .setValeur(1);
						} 
		
						// The recipient is the current station's mWD_sTelStation whichever button
						// was tapped. The button decides only the message text.
						WDAPISMS.Numero .setValeur(GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sTelStation);
						
						// Le message envoyé se termine toujours par "#"
						if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite .opEgal("SMS_CMD_NON_EDITE", 0))	{ 
							// With no edited SMS (the marker "SMS_CMD_NON_EDITE"), the original
							// mWD_sSms_cmd is sent with "#" appended, so "MARCHE" becomes
							// "MARCHE#".
							WDAPISMS.Message .setValeur(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd.opPlus("#"));
						} else if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite
								.extraireChaine(WDAPIChaine.taille(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite).getInt())
								.opEgal("#", 0))	{ 
							// The edited text is sent unchanged when the character taken at the
							// position equal to its length is already "#". Example: "ARRET#" has
							// length 6 and character 6 is "#", so it is sent as "ARRET#".
							WDAPISMS.Message .setValeur(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite);
						} else 	{
							// Otherwise "#" is appended to the edited text, so "ARRET" becomes
							// "ARRET#". Both edited cases therefore end in "#".
							WDAPISMS.Message .setValeur(vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite.opPlus("#"));
						} 
					
						// smsLanceAppli uses the Numero and Message values prepared above, so both
						// must be set before this call, along with TypeNumero outside the
						// simulator.
						WDAPISMS.smsLanceAppli();
					
						//si l'envoi du sms ne se passe pas
						if ( WDObjet.ErreurDetectee.opEgal(true, 0) )	{ 
							// When ErreurDetectee is set after the launch, the text from
							// erreurInfo is shown in an error box. No retry is made and the
							// procedure then ends.
							WDAPIDialogue.erreur(WDAPIVM.erreurInfo ().getString());
						} 
					} 
				}

			}
			
		}
		finally {
			// Closes the context opened by initExecProcLocale. Any early return added to this
			// method has to stay inside the try so that this still runs.
			finExecProcLocale();
		}
	} 

	/**
	 * Clic sur un bouton de commande en mode édition : prépare le formulaire de modification.
	 */
	public void fWD_clickBtnCmd_modeEdit(WDObjet pClicBoutonCommande)
	{
		// Uses the same context pairing as the view-mode handler: the context is opened here and
		// closed in the finally block.
		initExecProcLocale("ClickBtnCmd_modeEdit");
		try {
			// Paramètres
			WDObjet vWD_Clic_Bouton_Commande = pClicBoutonCommande;
			// Same conversion as in view mode. From here on, every checkType on this variable
			// reads the tapped button.
			vWD_Clic_Bouton_Commande = WDParametre.traiterParametreClasse(vWD_Clic_Bouton_Commande,1,false, GWDCST_BTNCommande.class, 36);
			// A setpoint button (type 1) is refused with an information box, and nothing in the
			// station window is touched. Only the other types reach the edit form.
			if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sType_cmd .opEgal(1, 0))	{ 
				//Un bouton consigne ne peut pas être édité
				//--------------------------------------------
				WDAPIDialogue.info("le mode édit n'est pas ,autoriser pour les commandes consignes");
				
			} else 	{
		
				// Makes the edit form SC_EditBouton, inside the station window's ONG_SansNom1 tab,
				// visible before its fields are filled.
				GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
				
				// The name field gets the edited name when one exists and the original mWD_sNom_b
				// while the marker "Bouton_Non_Edite" is still present. This is the same choice
				// the view-mode confirmation and the row label make.
				if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite .opEgal("Bouton_Non_Edite", 0))	{ 
					//envoi du nom normal du bouton
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Nom_Btn.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
					
				} else 	{
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Nom_Btn.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
					
				} 
				
				// The SMS field follows the same rule with the "SMS_CMD_NON_EDITE" marker. Unlike
				// the send path, no "#" is added here, so the field shows the stored text exactly.
				if ( vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite .opEgal("SMS_CMD_NON_EDITE", 0))	{ 
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Sms_Cmd.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd);
					
				} else 	{
					GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_EditBouton.mWD_SAI_Sms_Cmd.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_Clic_Bouton_Commande.checkType(GWDCST_BTNCommande.class).mWD_sSms_cmd_Edite);
					
				} 
				
				//On mémorise le bouton commande en cours d'édition
				GWDPPivot.getInstance().vWD_gstBTNCommande_en_mode_Edit.setValeur(vWD_Clic_Bouton_Commande);
				
				// Once the button is recorded, ZR_Commande in the station window gets state 4.
				// This runs only on the non-setpoint path.
				GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_ZR_Commande.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ETAT, 4);
				
				// BTN_Cmd_Usine sits in SC_modeEdit, a different sub-container from the
				// SC_EditBouton form filled above, and also gets state 4.
				GWDPPivot.getInstance().getFEN_Station().mWD_ONG_SansNom1.mWD_SC_modeEdit.mWD_BTN_Cmd_Usine.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ETAT, 4);
				
			} 
			
		}
		finally {
			// Closes the edit-mode context on both the refusal path and the form path.
			finExecProcLocale();
		}
	} 

	/**
	 * Déclaration des variables globales de la fenêtre interne : les deux boutons de commande affichés sur la ligne.
	 */
	public void declarerGlobale(WDObjet[] param)
	{
	// Hands the parameter array to the base class before the fields are read.
	super.declarerGlobale(param, 2, 2 );
	
		// nbParametres is taken from the array itself, and a null array counts as zero. It guards
		// each index, so a missing first or second parameter leaves the matching field null
		// instead of indexing past the array.
		int  nbParametres = param != null ? param.length : 0 ;
		if (nbParametres > 0)
			vWD_gstBTNCommande1 = ( WDObjet ) param[0] ;
		else
			vWD_gstBTNCommande1 = null ;
		// Registers the field under the name gstBTNCommande1 so the window exposes it as a global
		// variable. The second field is registered the same way below.
		super.ajouterVariableGlobale( "gstBTNCommande1", vWD_gstBTNCommande1 );
	
		if (1 < nbParametres)
			vWD_gstBTNCommande2 = ( WDObjet ) param[1] ;
		else
			vWD_gstBTNCommande2 = null ;
		super.ajouterVariableGlobale( "gstBTNCommande2", vWD_gstBTNCommande2 );
		
		
		//Traitement des variables de la fenêtre
		vWD_gstBTNCommande1 = WDParametre.traiterParametreClasse(vWD_gstBTNCommande1,1,false, GWDCST_BTNCommande.class, 36);
		// Both fields are turned into GWDCST_BTNCommande views, as parameters 1 and 2. Every
		// checkType that follows depends on this conversion having been done first.
		vWD_gstBTNCommande2 = WDParametre.traiterParametreClasse(vWD_gstBTNCommande2,2,false, GWDCST_BTNCommande.class, 36);
	
		// From here the left zone is painted from the first button and the right zone from the
		// second. The two halves run identical steps on different controls: name into the label,
		// one image chosen by mWD_nNbrImageAnim, then text and background colours converted by
		// htmlVersRVB from the button's colour strings.
		if (vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite .opEgal("Bouton_Non_Edite", 0))	{ 
			mWD_ZM_MaLigne1.mWD_LIB_Text1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
		} else 	{
			mWD_ZM_MaLigne1.mWD_LIB_Text1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
		} 
		// All four left images are hidden first. The selection below therefore starts from a known
		// state, and at most one image ends up visible.
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche3.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche4.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		// mWD_nNbrImageAnim picks which stacked image shows the button's mWD_sImageGauche_b: 1
		// selects ImageGauche1, 2 ImageGauche2, 3 ImageGauche3 and 4 ImageGauche4. Any other
		// value, such as 0 or 5, leaves every image hidden. The four images differ in the first
		// argument of setParamAnimation, which runs from 1 to 4 in the same order.
		if ( vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(1, 0))	{ 
			mWD_ZM_MaLigne1.mWD_IMG_ImageGauche1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
			// Only the chosen image receives mWD_sImageGauche_b. The other three keep their
			// previous value while staying hidden.
			mWD_ZM_MaLigne1.mWD_IMG_ImageGauche1.setValeur(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
			
		} else 	{
			if ( vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(2, 0))	{ 
				mWD_ZM_MaLigne1.mWD_IMG_ImageGauche2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
				mWD_ZM_MaLigne1.mWD_IMG_ImageGauche2.setValeur(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
				
			} else 	{
				if ( vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(3, 0))	{ 
					mWD_ZM_MaLigne1.mWD_IMG_ImageGauche3.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
					mWD_ZM_MaLigne1.mWD_IMG_ImageGauche3.setValeur(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
					
				} else 	{
					if ( vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(4, 0))	{ 
						mWD_ZM_MaLigne1.mWD_IMG_ImageGauche4.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
						mWD_ZM_MaLigne1.mWD_IMG_ImageGauche4.setValeur(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
						
					} 
				} 
			} 
		} 
		//------------- Couleur du texte
		mWD_ZM_MaLigne1.mWD_LIB_Text1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_COULEUR, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nCoueurText_b.getString()));
		
		//------------- Couleur de la ligne
		mWD_ZM_MaLigne1.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_COULEURFOND, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommande1.checkType(GWDCST_BTNCommande.class).mWD_nCouleurFont_b.getString()));
		
		
		//------------- On active les animations
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		// Animation is switched on for images 2, 3 and 4 but never for image 1, whose
		// setParamAnimation also differs in its last flag. It is switched on whether or not the
		// image is the visible one.
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche3.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		mWD_ZM_MaLigne1.mWD_IMG_ImageGauche4.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		
		// Second half: ZM_MaLigne2 is painted from vWD_gstBTNCommande2 with LIB_Text2 and images 5
		// to 8, step for step as for the first zone.
		if (vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite .opEgal("Bouton_Non_Edite", 0))	{ 
			mWD_ZM_MaLigne2.mWD_LIB_Text2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sNom_b);
		} else 	{
			mWD_ZM_MaLigne2.mWD_LIB_Text2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VALEUR, vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sNom_b_Edite);
		} 
		// Images 5 to 8 play the roles of images 1 to 4 above. All four are hidden before one is
		// chosen.
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche5.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche6.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche7.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche8.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, false);
		
		// Same selection: 1 shows ImageGauche5, 2 ImageGauche6, 3 ImageGauche7 and 4 ImageGauche8.
		// Any other value shows none.
		if ( vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(1, 0))	{ 
			mWD_ZM_MaLigne2.mWD_IMG_ImageGauche5.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
			mWD_ZM_MaLigne2.mWD_IMG_ImageGauche5.setValeur(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
			
		} else 	{
			if ( vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(2, 0))	{ 
				mWD_ZM_MaLigne2.mWD_IMG_ImageGauche6.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
				mWD_ZM_MaLigne2.mWD_IMG_ImageGauche6.setValeur(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
				
			} else 	{
				if ( vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(3, 0))	{ 
					mWD_ZM_MaLigne2.mWD_IMG_ImageGauche7.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
					mWD_ZM_MaLigne2.mWD_IMG_ImageGauche7.setValeur(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
					
				} else 	{
					if ( vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nNbrImageAnim .opEgal(4, 0))	{ 
						mWD_ZM_MaLigne2.mWD_IMG_ImageGauche8.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_VISIBLE, true);
						mWD_ZM_MaLigne2.mWD_IMG_ImageGauche8.setValeur(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_sImageGauche_b);
						
					} 
				} 
			} 
		} 
		//------------- Couleur du texte
		mWD_ZM_MaLigne2.mWD_LIB_Text2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_COULEUR, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nCoueurText_b.getString()));
		
		//------------- Couleur de la ligne
		mWD_ZM_MaLigne2.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_COULEURFOND, fr.pcsoft.wdjava.api.WDAPIDiversSTD.htmlVersRVB(vWD_gstBTNCommande2.checkType(GWDCST_BTNCommande.class).mWD_nCouleurFont_b.getString()));
		
		
		//------------- On active les animations
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche6.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		// Animation is enabled on images 6, 7 and 8 only, matching the first zone, where image 1
		// is left out.
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche7.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		mWD_ZM_MaLigne2.mWD_IMG_ImageGauche8.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
		
		
	
	}

	/**
	 * Only instantiates the two zones. Their properties and children are set later in
	 * initialiserObjet, and both fields stay null until this runs.
	 */
	protected void creerChamps()
	{
		mWD_ZM_MaLigne1 = new GWDZM_MaLigne1();
		mWD_ZM_MaLigne2 = new GWDZM_MaLigne2();
	}

	public void initialiserObjet()
	{
		super.initialiserObjet();
		
		super.setQuid( 3417589010284049646L );
		super.setChecksum( "833643783" );
		super.setNom( "FI_Ligne2" );
		super.setMenuContextuelSysteme();
		super.setNote( "" , "" );
		// An initial size of 320 by 65 holds the two 148-wide zones placed at x 8 and x 157. The
		// first spans 8 to 156 and the second spans 157 to 305.
		super.setTailleInitiale( 320, 65 );
		super.setTailleMin( 0, 0 );
		super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
		super.setCouleurFond( -1 );
		// The window-level activerEcoute has no body, so the window attaches no listener of its
		// own. Each zone attaches its own selection listener.
		activerEcoute();
		
		// Each zone is fully initialised, which builds its row and children, before it is added
		// under its name. terminerInitialisation comes last, after both zones are added.
		mWD_ZM_MaLigne1.initialiserObjet();
		super.ajouter("ZM_MaLigne1",mWD_ZM_MaLigne1);
		
		mWD_ZM_MaLigne2.initialiserObjet();
		super.ajouter("ZM_MaLigne2",mWD_ZM_MaLigne2);
		
		super.terminerInitialisation();
	}

	@Override
	public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
	{
		// The project and the element set of this window are both the pivot singleton. This is the
		// same object the click handlers read shared state from.
		return GWDPPivot.getInstance();
	}

	@Override
	public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
	{
		return GWDPPivot.getInstance();
	}

	@Override
	public void activerEcoute()
	{
	}

	@Override
	public int getModeContexteHF()
	{
		// Always returns 1; nothing in this file reads the value.
		return 1;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	/**
	 * Left zone: a multiline zone holding one static row that carries LIB_Text1 and the four left
	 * images. The children exist as fields from construction but are set up only through the row.
	 */
	class GWDZM_MaLigne1 extends WDZoneMultiligne
	{
		public GWDLIB_Text1 mWD_LIB_Text1 = new GWDLIB_Text1();
		public GWDIMG_ImageGauche1 mWD_IMG_ImageGauche1 = new GWDIMG_ImageGauche1();
		public GWDIMG_ImageGauche2 mWD_IMG_ImageGauche2 = new GWDIMG_ImageGauche2();
		public GWDIMG_ImageGauche3 mWD_IMG_ImageGauche3 = new GWDIMG_ImageGauche3();
		public GWDIMG_ImageGauche4 mWD_IMG_ImageGauche4 = new GWDIMG_ImageGauche4();
		public GWDZM_MaLigne1_Ligne1 mWD_ZM_MaLigne1_Ligne1 = new GWDZM_MaLigne1_Ligne1();


		/**
		 * Initialises the single static row and adds it to the zone. The row in turn initialises
		 * and adds the label and the images.
		 */
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ZM_MaLigne1_Ligne1.initialiserObjet();
			super.ajouterLigne(mWD_ZM_MaLigne1_Ligne1);
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
			super.setPresenceLibelle( false );
			super.setQuid( 3417589010284115182L );
			super.setChecksum( "833738959" );
			super.setNom( "ZM_MaLigne1" );
			super.setType( 97 );
			super.setBulle( "" );
			super.setLibelle( "Zone multiligne" );
			super.setMenuContextuelSysteme();
			super.setCurseurSouris( 0 );
			super.setNote( "" , "" );
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			// Placed at x 8, y 0 with a size of 148 by 46. The right zone uses the same size at x
			// 157.
			super.setPositionInitiale( 8, 0 );
			super.setTailleInitiale( 148, 46 );
			super.setPlan( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
			super.setVisibleInitial( true );
			super.setNumTab( 1 );
			super.setAltitude( 1 );
			super.setAncrageInitial( 12, 500, 1000, 0, 1000, 0 );
			super.setIndiceModeleLigneDynamique( 0 );
			super.setTauxParallaxe( 0, 0 );
			// Selectionner
			super.setCouleurTexteAutomatique( -16777215 );
			// En-tete de colonne
			super.setStyleLibelle( 2171169, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 8421504 );
			// Ligne
			super.setCouleurSeparateur( -1 );
			// Externe
			super.setCadreExterieur( 
					WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 1 , 1 ) , 
						0 , 0 , 0 , 0 );
			// Interne
			super.setCadreInterne( 
					WDCadreFactory.creerCadre_GEN( 27 , -234881024 , -218103808 , 
					4336643 , 20.0 , 20.0 , 1 , 1 ) );
			// Selection
			super.setStyleSelection( 
					WDCadreFactory.creerCadre_GEN( 27 , -1 , -1 , 
					6965253 , 2.0 , 2.0 , 1 , 1 ) );
			// The order is listener, then children, then terminerInitialisation. activerEcoute
			// registers the selection listener that selectionLigne answers.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}

		/**
		 * Runs the base selection handling, then dispatches on the pivot's vWD_gbModeEditCommande:
		 * false goes to view mode and true to edit mode, both with vWD_gstBTNCommande1. Because
		 * there are two explicit tests, a value that is neither does nothing.
		 */
		public void selectionLigne()
		{
			super.selectionLigne();
			// Traitement du bouton selon le mode de travail (visualisation ou édition)
			if ( GWDPPivot.getInstance().vWD_gbModeEditCommande .opEgal(false, 0) )	{
				fWD_clickBtnCmd_modeVisu(vWD_gstBTNCommande1);
				
			} else 	{
				if ( GWDPPivot.getInstance().vWD_gbModeEditCommande .opEgal(true, 0) )	{
					fWD_clickBtnCmd_modeEdit(vWD_gstBTNCommande1);
					
				} 
			} 
		}

		/**
		 * Label showing the first button's name. Its value and colour are set by declarerGlobale,
		 * not here.
		 */
		class GWDLIB_Text1 extends WDLibelle 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417589010284311790L );
				super.setChecksum( "833892703" );
				super.setNom( "LIB_Text1" );
				super.setType( 3 );
				super.setBulle( "" );
				super.setTypeSaisie( 0 );
				super.setMasqueSaisie( new WDChaineU( "0" ) );
				super.setLibelle( "" );
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setEtatInitial( 0 );
				// At x 62 with width 86, the label ends at 148, the zone's right edge. This leaves
				// room on its left for the 32-wide images placed at x 25, which end at 57.
				super.setPositionInitiale( 62, 12 );
				super.setTailleInitiale( 86, 21 );
				super.setPlan( 0 );
				super.setCadrageHorizontal( 1 );
				super.setCadrageVertical( 1 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( true );
				super.setAltitude( 2 );
				super.setAncrageInitial( 8, 1000, 1000, 1000, 1000, 0 );
				super.setEllipse( 32768 );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( true );
				// Libellé du champ
				super.setStyleLibelle( -251658240, -1, creerPolice_GEN("Verdana" , -7.0 , 1) , 3 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , 14803425 , 6381921 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				// A zero value is displayed as blank in this label.
				super.setMiseABlancSiZero( true );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * First left image. It starts hidden, is shown only when mWD_nNbrImageAnim is 1, and is
		 * the only image that declarerGlobale never switches to animated.
		 */
		class GWDIMG_ImageGauche1 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417589010284246254L );
				super.setChecksum( "833829447" );
				super.setNom( "IMG_ImageGauche1" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				// All four images share position 25,6 and size 32 by 32 and are stacked at
				// altitudes 1, 3, 4 and 5. They occupy the same slot, and only the visible one is
				// seen.
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 1 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 1, 1, false, 300, true, false );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Second left image, shown for mWD_nNbrImageAnim 2. It matches image 1 except for altitude
		 * 3 and the setParamAnimation arguments.
		 */
		class GWDIMG_ImageGauche2 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417589010284377326L );
				super.setChecksum( "833960519" );
				super.setNom( "IMG_ImageGauche2" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 3 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 2, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Third left image, shown for mWD_nNbrImageAnim 3, at altitude 4.
		 */
		class GWDIMG_ImageGauche3 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417589010284442862L );
				super.setChecksum( "834026055" );
				super.setNom( "IMG_ImageGauche3" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 4 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 3, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Fourth left image, shown for mWD_nNbrImageAnim 4, at altitude 5.
		 */
		class GWDIMG_ImageGauche4 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417589010284508398L );
				super.setChecksum( "834091591" );
				super.setNom( "IMG_ImageGauche4" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 5 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 4, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Static row of the left zone. It owns no controls itself; it initialises and adds the
		 * parent zone's fields, reached through GWDZM_MaLigne1.this.
		 */
		class GWDZM_MaLigne1_Ligne1 extends WDZoneMultiligne.LigneZMLStatique
		{

			/**
			 * Each child is initialised right before it is added. The order of addition is image
			 * 1, the label, then images 2 to 4.
			 */
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				GWDZM_MaLigne1.this.mWD_IMG_ImageGauche1.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne1.this.mWD_IMG_ImageGauche1);
				GWDZM_MaLigne1.this.mWD_LIB_Text1.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne1.this.mWD_LIB_Text1);
				GWDZM_MaLigne1.this.mWD_IMG_ImageGauche2.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne1.this.mWD_IMG_ImageGauche2);
				GWDZM_MaLigne1.this.mWD_IMG_ImageGauche3.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne1.this.mWD_IMG_ImageGauche3);
				GWDZM_MaLigne1.this.mWD_IMG_ImageGauche4.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne1.this.mWD_IMG_ImageGauche4);
			}

			public void initialiserObjet()
			{
				super.initialiserObjet();
				// The row height of 45 fits inside the zone's height of 46.
				super.setHauteurInitiale( 45 );
				super.setVisibleInitial( true );
				super.setModeSelection( -1 );
				initialiserSousObjets();
				super.terminerInitialisation();
			}

		}

	}

	/**
	 * Right zone, with the same structure as the left one but using LIB_Text2 and images 5 to 8.
	 * It is placed at x 157 with tab number 2.
	 */
	class GWDZM_MaLigne2 extends WDZoneMultiligne
	{
		public GWDLIB_Text2 mWD_LIB_Text2 = new GWDLIB_Text2();
		public GWDIMG_ImageGauche5 mWD_IMG_ImageGauche5 = new GWDIMG_ImageGauche5();
		public GWDIMG_ImageGauche6 mWD_IMG_ImageGauche6 = new GWDIMG_ImageGauche6();
		public GWDIMG_ImageGauche7 mWD_IMG_ImageGauche7 = new GWDIMG_ImageGauche7();
		public GWDIMG_ImageGauche8 mWD_IMG_ImageGauche8 = new GWDIMG_ImageGauche8();
		public GWDZM_MaLigne2_Ligne1 mWD_ZM_MaLigne2_Ligne1 = new GWDZM_MaLigne2_Ligne1();


		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ZM_MaLigne2_Ligne1.initialiserObjet();
			super.ajouterLigne(mWD_ZM_MaLigne2_Ligne1);
		}

		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
			super.setPresenceLibelle( false );
			super.setQuid( 3417646842059809853L );
			super.setChecksum( "874806455" );
			super.setNom( "ZM_MaLigne2" );
			super.setType( 97 );
			super.setBulle( "" );
			super.setLibelle( "Zone multiligne" );
			super.setMenuContextuelSysteme();
			super.setCurseurSouris( 0 );
			super.setNote( "" , "" );
			super.setNavigable( true );
			super.setEtatInitial( 0 );
			super.setPositionInitiale( 157, 0 );
			super.setTailleInitiale( 148, 46 );
			super.setPlan( 0 );
			super.setTailleMin( 0, 0 );
			super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
			super.setVisibleInitial( true );
			super.setNumTab( 2 );
			super.setAltitude( 2 );
			super.setAncrageInitial( 12, 500, 1000, 1000, 1000, 0 );
			super.setIndiceModeleLigneDynamique( 0 );
			super.setTauxParallaxe( 0, 0 );
			// Selectionner
			super.setCouleurTexteAutomatique( -16777215 );
			// En-tete de colonne
			super.setStyleLibelle( 2171169, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 8421504 );
			// Ligne
			super.setCouleurSeparateur( -1 );
			// Externe
			super.setCadreExterieur( 
					WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 1 , 1 ) , 
						0 , 0 , 0 , 0 );
			// Interne
			super.setCadreInterne( 
					WDCadreFactory.creerCadre_GEN( 27 , -234881024 , -218103808 , 
					4336643 , 20.0 , 20.0 , 1 , 1 ) );
			// Selection
			super.setStyleSelection( 
					WDCadreFactory.creerCadre_GEN( 27 , -1 , -1 , 
					6965253 , 2.0 , 2.0 , 1 , 1 ) );
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}

		/**
		 * Same dispatch as the left zone but with vWD_gstBTNCommande2, so a tap on the right half
		 * acts on the second button.
		 */
		public void selectionLigne()
		{
			super.selectionLigne();
			// Traitement du bouton selon le mode de travail (visualisation ou édition)
			if ( GWDPPivot.getInstance().vWD_gbModeEditCommande .opEgal(false, 0) )	{
				fWD_clickBtnCmd_modeVisu(vWD_gstBTNCommande2);
				
			} else 	{
				if ( GWDPPivot.getInstance().vWD_gbModeEditCommande .opEgal(true, 0) )	{
					fWD_clickBtnCmd_modeEdit(vWD_gstBTNCommande2);
					
				} 
			} 
		}

		/**
		 * Label for the second button's name, configured exactly like LIB_Text1, and likewise
		 * filled by declarerGlobale.
		 */
		class GWDLIB_Text2 extends WDLibelle 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417646842060006461L );
				super.setChecksum( "874960199" );
				super.setNom( "LIB_Text2" );
				super.setType( 3 );
				super.setBulle( "" );
				super.setTypeSaisie( 0 );
				super.setMasqueSaisie( new WDChaineU( "0" ) );
				super.setLibelle( "" );
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 62, 12 );
				super.setTailleInitiale( 86, 21 );
				super.setPlan( 0 );
				super.setCadrageHorizontal( 1 );
				super.setCadrageVertical( 1 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( true );
				super.setAltitude( 2 );
				super.setAncrageInitial( 8, 1000, 1000, 1000, 1000, 0 );
				super.setEllipse( 32768 );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( true );
				// Libellé du champ
				super.setStyleLibelle( -251658240, -1, creerPolice_GEN("Verdana" , -7.0 , 1) , 3 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , 14803425 , 6381921 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				super.setMiseABlancSiZero( true );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Counterpart of image 1 for the second button. It is shown for mWD_nNbrImageAnim 1 and
		 * never switched to animated.
		 */
		class GWDIMG_ImageGauche5 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417646842059940925L );
				super.setChecksum( "874896943" );
				super.setNom( "IMG_ImageGauche5" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 1 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 1, 1, false, 300, true, false );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Counterpart of image 2, shown for mWD_nNbrImageAnim 2 and animated by declarerGlobale.
		 */
		class GWDIMG_ImageGauche6 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417646842060071997L );
				super.setChecksum( "875028015" );
				super.setNom( "IMG_ImageGauche6" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 3 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 2, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Counterpart of image 3, shown for mWD_nNbrImageAnim 3.
		 */
		class GWDIMG_ImageGauche7 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417646842060137533L );
				super.setChecksum( "875093551" );
				super.setNom( "IMG_ImageGauche7" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 4 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 3, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Counterpart of image 4, shown for mWD_nNbrImageAnim 4.
		 */
		class GWDIMG_ImageGauche8 extends WDChampImage 
		{

			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetreInterne(GWDFIFI_Ligne2.this.getWDFenetreInterneThis());
				super.setQuid( 3417646842060203069L );
				super.setChecksum( "875159087" );
				super.setNom( "IMG_ImageGauche8" );
				super.setType( 8 );
				super.setBulle( "" );
				super.setLibelle( "" );
				super.setMenuContextuelSysteme();
				super.setNote( "" , "" );
				super.setCurseurSouris( 0 );
				super.setNavigable( false );
				super.setEtatInitial( 0 );
				super.setPositionInitiale( 25, 6 );
				super.setTailleInitiale( 32, 32 );
				super.setValeurInitiale( "" );
				super.setPlan( 0 );
				super.setTailleMin( 0, 0 );
				super.setTailleMax( java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE );
				super.setVisibleInitial( false );
				super.setAltitude( 5 );
				super.setAncrageInitial( 1, 1000, 1000, 1000, 500, 0 );
				super.setTransparence( 1 );
				// Affichage
				super.setParamImage( 2097162, 0, true, 100 );
				// Symétrie
				super.setSymetrie( 0 );
				super.setZoneClicage( false );
				super.setPCodeMultitouch( false );
				super.setChargementEnTacheDeFond( true );
				super.setOrientationExif( true );
				// Animation
				super.setParamAnimation( 4, 1, false, 300, true, true );
				super.setAnimationInitiale( true );
				super.setTauxParallaxe( 0, 0 );
				super.setPresenceLibelle( false );
				// Libellé du champ
				super.setStyleLibelle( 2236962, creerPolice_GEN("Roboto" , -8.0 , 0) , -1 , 0 , 2236962 );
				// Normal
				super.setCadreExterieur( 
						WDCadreFactory.creerCadre_GEN( 1 , -1 , -1 , -1 , 2.0 , 2.0 , 0 , 1 ) , 
							0 , 0 , 0 , 0 );
				activerEcoute();
				super.terminerInitialisation();
			}

			public void activerEcoute()
			{
			}

		}

		/**
		 * Static row of the right zone. It adds the parent zone's image 5, the label and images 6
		 * to 8, in the same order as the left row.
		 */
		class GWDZM_MaLigne2_Ligne1 extends WDZoneMultiligne.LigneZMLStatique
		{

			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				GWDZM_MaLigne2.this.mWD_IMG_ImageGauche5.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne2.this.mWD_IMG_ImageGauche5);
				GWDZM_MaLigne2.this.mWD_LIB_Text2.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne2.this.mWD_LIB_Text2);
				GWDZM_MaLigne2.this.mWD_IMG_ImageGauche6.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne2.this.mWD_IMG_ImageGauche6);
				GWDZM_MaLigne2.this.mWD_IMG_ImageGauche7.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne2.this.mWD_IMG_ImageGauche7);
				GWDZM_MaLigne2.this.mWD_IMG_ImageGauche8.initialiserObjet();
				super.ajouterChamp(GWDZM_MaLigne2.this.mWD_IMG_ImageGauche8);
			}

			public void initialiserObjet()
			{
				super.initialiserObjet();
				// The row height of 45 fits inside the zone's height of 46, as in the left zone.
				super.setHauteurInitiale( 45 );
				super.setVisibleInitial( true );
				super.setModeSelection( -1 );
				initialiserSousObjets();
				super.terminerInitialisation();
			}

		}

	}

}
