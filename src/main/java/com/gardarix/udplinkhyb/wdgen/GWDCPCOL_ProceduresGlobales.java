/*
 * Gives the app three global procedures: one creates any missing data files, one fills and sorts
 * the shared country list, and one waits a number of minutes. The country procedure appends fixed
 * records to vWD_tabTabListePays, which is held by the GWDPPivot singleton, then sorts that array
 * with an internal comparison procedure. Each procedure runs its body between initExecProcGlobale
 * and finExecProcGlobale, with the closing call in a finally block so it runs even when the body
 * throws. init and term declare and terminate the collection through the single shared instance.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public class GWDCPCOL_ProceduresGlobales extends WDCollProcAndroid
{
	/**
	 * Both the project and the element set are the GWDPPivot singleton, which is where the shared
	 * country array used below lives.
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


	/**
	 * Single instance created when the class loads; the static procedures use it to open and close
	 * their execution context.
	 */
	private final static GWDCPCOL_ProceduresGlobales ms_instance = new GWDCPCOL_ProceduresGlobales();
	public final static GWDCPCOL_ProceduresGlobales getInstance()
	{
		return ms_instance;
	}
	/**
	 * initDeclarationCollection must run before finDeclarationCollection; term uses the same
	 * pairing for termination.
	 */
	public static void init()
	{
		ms_instance.initDeclarationCollection();
		finDeclarationCollection();   	
	}
  	public static void term()
  	{
		ms_instance.initTerminaisonCollection();
		finTerminaisonCollection();
  	}


	/**
	 * open all files
	 */
	public static void fWD_connexionFichier()
	{
		// The name passed here is the procedure name in the execution context, so it must stay
		// paired with finExecProcGlobale in the finally block.
		ms_instance.initExecProcGlobale("ConnexionFichier"); 
		try
     	{
			// The "*" argument applies hCreationSiInexistant to every data file, as the header's
			// "open all files" says; only a false result is handled here.
			if(WDAPIHF.hCreationSiInexistant(new WDChaineU("*")).opEgal(false,0)){
				// The error text gets the detail from hErreurInfo as its second argument, so the
				// user sees why creation failed.
				WDAPIDialogue.erreur("Impossible de créer les fichiers de données",new String[] {WDAPIHF.hErreurInfo((int)1070).getString()});
				// After a failure the current window is closed, so the caller does not go on
				// without its data files.
				WDAPIFenetre.ferme();
			}
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
  	

  	/**
  	 * Returns the global array itself, not a copy, after adding fourteen country records and
  	 * sorting them by name. The array is not cleared first, so each call appends all fourteen
  	 * entries again.
  	 */
  	public static WDObjet fWD_remplireTableauPays()
  	{
		ms_instance.initExecProcGlobale("RemplireTableauPays"); 
		try
     	{
			/**
			 * @type WDVarNonAllouee
			 */
			WDVarNonAllouee fWD_remplireTableauPays_TriAlphabetiquePays = WDVarNonAllouee.ref;
			
		    /**
		     * procédures internes.
		     */
			WDProcedureInterne[] WD_AllProcedureInterne = new WDProcedureInterne [] {                                                 
																					    new WDProcedureInterne() {
																					    	@Override
																					    	public String getNom()
																					    	{
																					    		// This name is what the execution context knows the
																					    		// internal procedure by once it is declared at the
																					    		// line calling declarerProcedureInterne.
																					    		return "triAlphabetiquePays";
																					    	}
																					    	
																					    	/**
																					    	 * @procédure interne triAlphabetiquePays
																					    	 * 
																					    	 * Compare deux pays par leur nom.
																					    	 */
																					    	public WDObjet fWD_triAlphabetiquePays(final WDObjet param_sPays1, final WDObjet param_sPays2)
																					    	{
																					    		// Each call of the comparison opens and closes its
																					    		// own internal execution context, and the sort calls
																					    		// it once per pair of countries it compares.
																					    		initExecProcInterne();
																					    		try
																					    		{
																					    			/**
																					    			 * @type GWDCSTPays    
																					    			 */
																					    			final WDObjet local_Pays1_var = WDParametre.traiterParametreClasse(param_sPays1,1,false,GWDCSTPays.class,36);
																					    			/**
																					    			 * @type GWDCSTPays    
																					    			 */
																					    			final WDObjet local_Pays2_var = WDParametre.traiterParametreClasse(param_sPays2,2,false,GWDCSTPays.class,36);
																					    			
																					    			// Countries are ordered by mWD_sNomPays alone; flag
																					    			// and phone prefix play no part. For example,
																					    			// "Algérie" and "Allemagne" share "Al", then 'g'
																					    			// comes before 'l', so Algérie sorts first.
																					    			return WDAPIChaine.chaineCompare(local_Pays1_var.checkType(GWDCSTPays.class).mWD_sNomPays, local_Pays2_var.checkType(GWDCSTPays.class).mWD_sNomPays);
																					    		}
																					    		finally
																					    		{
																					    			finExecProcInterne();
																					    		}
																					    	}
																					    	@Override
																					    	public WDObjet executer(WDObjet... param_listeParam)
																					    	{
																					    		// The sort passes exactly two elements;
																					    		// verifNbParametres rejects any other count before
																					    		// the comparison runs.
																					    		verifNbParametres(param_listeParam.length,2);  
																					    		return fWD_triAlphabetiquePays(param_listeParam[0], param_listeParam[1]);  
																					    	}
																					    }
																					};
			
	        // The internal procedure is registered with the current call context before the sort
	        // receives it as its comparison procedure.
	        WDAppelContexte.getContexte().declarerProcedureInterne(WD_AllProcedureInterne[0]);
			/**
			 * Remplire le tableau des pays de façon manuelle.
			 */ 
			/**
			 * @type GWDCSTPays    
			 */
		    WDObjet local_Pays = new GWDCSTPays();
		    
		    // Algérie
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Algérie.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Algérie");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+213");
		    
		    // Each block must set flag, name and prefix before this append, because the fields
		    // still hold the previous country's values until they are overwritten.
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Allemagne
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Allemagne.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Allemagne");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+49");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Andorre
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Andorre.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Andorre");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+376");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Belgique
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Belgique.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Belgique");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+32");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Espagne
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Espagne.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Espagne");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+34");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // France  
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_France.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("France");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+33");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
	   
		    
		    // Grèce
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Grece.png");
		    
		    // The name is stored as "Grece", and the sort compares this spelling, not the accented
		    // label in the comment above.
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Grece");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+30");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Italie
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Italie.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Italie");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+39");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Luxembourg  
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Luxembourg.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Luxembourg");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+352");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Maroc 
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Maroc.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Maroc");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+212");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
	    
		    
		    // Monaco
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Monaco.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Monaco");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+377");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Pays-bas
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Pays-Bas.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Pays-Bas");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+31");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Portugal
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Portugal.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Portugal");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+351");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Suisse        
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Suisse.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Suisse");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+41");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    
		    
		    // Tunisie       
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sDrapeau.setValeur("Dr_Tunisie.png");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sNomPays.setValeur("Tunisie");
		    
		    local_Pays.checkType(GWDCSTPays.class).mWD_sPrefixeNumeroDeTelephone.setValeur("+216");
		    
		    WDAPITableau.tableauAjoute(GWDPPivot.getInstance().vWD_tabTabListePays,local_Pays);
		    

		         
		    // The sort runs after every append, so the array comes back ordered by name whatever
		    // order the blocks are written in.
		    WDAPITableau.tableauTrie(GWDPPivot.getInstance().vWD_tabTabListePays,5,WD_AllProcedureInterne[0]);
		         
		    // Callers get the shared array held by GWDPPivot, so changes they make through this
		    // result also change the global list.
		    return GWDPPivot.getInstance().vWD_tabTabListePays;
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
  	

	/**
	 * Attendre une tempo
	 * 
	 * @param param_TempoEnMinutes Laps de temps en minutes 
	 */
  	public static void fWD_attenteTempo(final WDObjet param_TempoEnMinutes)
  	{
		// The name passed here does not begin with a capital letter, unlike the other two
		// procedures; it is used exactly as written.
		ms_instance.initExecProcGlobale("attenteTempo"); 
		try
     	{
			// The delay is given in minutes and is scaled to chrono units in the loop condition
			// below.
			final WDObjet local_Tempo_var = WDParametre.traiterParametre(param_TempoEnMinutes,1,false,8);
			// Chrono 1 is started just before the loop, so the elapsed value it reports measures
			// only this wait.
			WDAPIVM.chronoDebut(1);
			while(WDAPIVM.chronoValeur(1).opInf(local_Tempo_var.opMult(60000))); // Attendre la tempo en minutes
	        
			// Chrono 1 is ended once the wait is over; this line is inside the try block, so it
			// does not run if the loop throws.
			WDAPIVM.chronoFin(1);
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
  	

	@Override
	protected String getNomCollection()
    {
		// This name must match the collection name the project uses for these global procedures.
		return "COL_ProcéduresGlobales";
    }

}
// Fin de déclaration de la collection.
