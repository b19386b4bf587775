package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDObjetProxyGen;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDEnumeration;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.json.WDJSON;
import fr.pcsoft.wdjava.net.http.WDHTTPReponse;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;

public class GWDCPCOL_Image extends WDCollProcAndroid
{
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


	private final static GWDCPCOL_Image ms_instance = new GWDCPCOL_Image();
	public final static GWDCPCOL_Image getInstance()
	{
		return ms_instance;
	}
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
	 * Récupère le chemin de l'image et appel pour l'enregistrement de l'image dans le dossier requis.
	 * 
	 * @param param_sRepertoire -  Sous-dossier de destination.
	 * @param param_sDossier - Sous-sous-dossier de destination.
	 * @param param_sIdImage - Chemin de l'image.
	 */
	public static void fWD_recupereImage(final WDObjet param_sRepertoire, final WDObjet param_sDossier, final WDObjet param_sIdImage)
	{
		ms_instance.initExecProcGlobale("RecupereImage"); 
		try
     	{
			/**
			 * @type WDChaineU    
			 */
			WDObjet local_sUrlImage = new WDChaineU();
			/**
			 * @type WDChaineU    
			 */
			WDObjet local_sNomImage = new WDChaineU();
			/**
			 * @type WDChaineU    
			 */
			WDObjet local_sPathImage = new WDChaineU();
			/**
			 * @type WDChaineU    
			 */
			WDObjet local_sRepertoireDonnees = new WDChaineU();
			/**
			 * @type WDChaineU    
			 */
			final WDObjet local_sRepertoireDeDestination_var = WDParametre.traiterParametre(param_sRepertoire,1,false,16);
			/**
			 * @type WDChaineU    
			 */
			final WDObjet local_sDossierDestination_var = WDParametre.traiterParametre(param_sDossier,2,false,16);
			/**
			 * @type WDChaineU    
			 */
			final WDObjet local_sCheminUrlDeLImage_var = WDParametre.traiterParametre(param_sIdImage,3,false,16);
			
			// Récupère l'url de l'image.
			local_sUrlImage.setValeur(WDAPIChaine.chaineConstruit(new WDChaineU("%1" + "Images/%2"),new String[] {GWDPPivot.getInstance().vWD_URL_API.getString() ,local_sCheminUrlDeLImage_var.getString()}));
			
			// Création du chemin de l'image.
			local_sRepertoireDonnees.setValeur(((WDObjet)WDAPIFichier.fRepDonnees()).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(local_sRepertoireDeDestination_var).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(local_sDossierDestination_var));
			
			// Si le sous dossier n'existe pas, il est créé.
			if(!WDAPIFichier.fRepertoireExiste(local_sRepertoireDonnees.getString()).getBoolean()){
				WDAPIFichier.fRepCree(local_sRepertoireDonnees.getString());
			}
			
			local_sNomImage.setValeur(WDAPIFichier.fExtraitChemin(local_sUrlImage.getString(),12));	
			
			local_sPathImage.setValeur(local_sRepertoireDonnees.opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(local_sNomImage));
			
			// Si l'url de l'image n'est pas vide.
			if(local_sUrlImage.opDiff("")){
				final WDObjet local_sFileImage = new WDBuffer();
							
				local_sFileImage.setValeur(fWD_fileRecupere(local_sUrlImage));
				
				if(local_sFileImage.opDiff("")){
					WDAPIFichier.fSauveBuffer( local_sPathImage.getString(),local_sFileImage);
				}
			}
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
  	


	/**
	 * Récupère l'image.
	 * 
	 * @param param_CheminImage -Url de l'image.
	 */
  	public static WDObjet fWD_fileRecupere(final WDObjet param_CheminImage)
  	{
		ms_instance.initExecProcGlobale("FileRecupere"); 
		try
     	{
			/**
			 * @type WDBuffer    
			 */
			final WDObjet resultat_sOctets = new WDBuffer();
			
			/**
			 * @type WDVarNonAllouee
			 */
			WDVarNonAllouee fWD_fileRecupere_reponse = WDVarNonAllouee.ref;
			/**
			 * @type WDChaineU    
			 */
			final WDObjet local_sUrlDeLimage_var = WDParametre.traiterParametre(param_CheminImage,1,true,16);
			/**
			 * @type WDInstance
			 */
			final WDObjet local_Requete_var = new WDInstance(new WDHTTPRequete());
						
			// Si l'url est pas vide.
			if(local_sUrlDeLimage_var.opDiff("")){
				
				local_Requete_var.setProp(EWDPropriete.PROP_URL,local_sUrlDeLimage_var);
		
		        fWD_fileRecupere_reponse = WDVarNonAllouee.ref;
		        final WDObjet local_Repnse = new WDInstance(new WDHTTPReponse());
		
		        local_Repnse.setValeur(WDAPIHttp.HTTPEnvoie(local_Requete_var));
		
		        if(!WDObjet.ErreurDetectee.getBoolean())
		        {
		            resultat_sOctets.setValeur(local_Repnse.getProp(EWDPropriete.PROP_CONTENU).getDonneeBinaire());
		        }
			}
			return resultat_sOctets;
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
  	

	/**
	 * Appel à fWD_recupereImage tout en allant chercher l'url des images autant de fois que nécessaire. 
	 * 
	 * @param param_sConfig - Objet JSON contenant la config de l'appareil.
	 * @param param_sDossier - Sous dossier de destination.
	 * @param param_eTypeConfig - Info, Cmd.
	 */
  	public static void fWD_recuperationDesImages(final WDObjet param_sConfig, final WDObjet param_sDossier, final WDObjet param_eTypeConfig)
  	{
		ms_instance.initExecProcGlobale("RecuperationDesImages"); 
		try
     	{
			/**
			 * @type WDObjetProxyGen    
			 */
			final WDObjet vWD_tabImage = new WDObjetProxyGen();
			/**
			 * @type WDChaineU    
			 */
			WDObjet local_image = new WDChaineU();
			/**
			 * @type WDEntier4    
			 */
			WDObjet local_NombreImages = new WDEntier4();			
			/**
			 * @type WDEntier4    
			 */
			WDObjet local_NbOcc_config = new WDEntier4();
			/**
			 * @type WDJSON 
			 */
			final WDObjet local_Config = WDParametre.traiterParametreClasse(param_sConfig,1,false,WDJSON.class,111);
			/**
			 * @type WDChaineU    
			 */
			final WDObjet local_sNomDossier = WDParametre.traiterParametre(param_sDossier,2,false,16);
			/**
			 * @type WDEnumeration    
			 */
			final WDObjet local_eTypeConfig = WDParametre.traiterParametreEnumeration(param_eTypeConfig,3,false,GWDEETypeConfig.class);
			
			/**
			 * Un procédure interne déclarée.
			 */
			final WDProcedureInterne [] WD_AllProcedureInterne = new WDProcedureInterne [] {
							                                    new WDProcedureInterne() {
			                                                    	@Override
			                                                    	public String getNom()
			                                                    	{
			                                                    		return "RemplireTabImage";
			                                                    	}
		                                                    	
			                                                    	/**
			                                                    	 * @procédure interne RemplireTabImage
			                                                    	 * 
			                                                    	 * Si le tableau contenant les urls des images ne contient pas l'url fait l'ajout.
			                                                    	 * 
			                                                    	 * @param param_sCheminImage - Chemin de l'image.
			                                                    	 */
			                                                    	public void fWD_remplireTabImage(final WDObjet param_sCheminImage)
			                                                    	{
		                                                    		initExecProcInterne();
		                                                    		try
			                                                    	{
			                                                    		/**
			                                                    		 * @type WDEntier4    
			                                                    		 */
			                                                    		final WDObjet local_iPositionDansTab_var = new WDEntier4();
			                                                    		/**
			                                                    		 * @type WDChaineU    
			                                                    		 */
			                                                    		final WDObjet local_sCheminImage_var = WDParametre.traiterParametre(param_sCheminImage,1,false,16);
			                                                    		
			                                                    		// Si il y a au moins 2 occurrences.
			                                                    		if(WDAPIChaine.position(local_sCheminImage_var, new WDChaineU("#")).opDiff(0)){
			                                                    			/**
			                                                    			 * @type WDChaineU    
			                                                    			 */
			                                                    			final WDObjet local_sUrlImage_var = new WDChaineU();
			                                                        	
			                                                    			local_sUrlImage_var.setValeur(WDAPIChaine.extraitChaine(local_sCheminImage_var, ((WDObjet)(new WDEntier8(-2147483648L))).getInt(), new WDChaineU("#")));	                                                        
			                                                        	
			                                                    			while(local_sUrlImage_var.opDiff("\u0004")){
			                                                        		
			                                                    				if(local_sUrlImage_var.opDiff("NULL"))
			                                                        		{		
			                                                    					local_iPositionDansTab_var.setValeur(WDAPITableau.tableauCherche(vWD_tabImage, 2, new WDObjet[] {local_sUrlImage_var}));
			                                                        		
			                                                    					// si l'url n'est pas dans le tableau l'ajout.
			                                                    					if(local_iPositionDansTab_var.opEgal(-1,0)){
			                                                    						WDAPITableau.tableauAjoute(vWD_tabImage,local_sUrlImage_var);
			                                                    					}
			                                                        		}
			                                                    				local_sUrlImage_var.setValeur(WDAPIChaine.extraitChaine(local_sCheminImage_var, ((WDObjet)(new WDEntier8(-2147483647L))).getInt(), new WDChaineU("#")));
			                                                    			}
			                                                    		}  
			                                                    		else
			                                                    		{
			                                                    			local_iPositionDansTab_var.setValeur(WDAPITableau.tableauCherche(vWD_tabImage, 2, new WDObjet[] {local_sCheminImage_var}));
			                                                    			// si l'url n'est pas dans le tableau l'ajout.
			                                        						if(local_iPositionDansTab_var.opEgal(-1,0)){
			                                                            		WDAPITableau.tableauAjoute(vWD_tabImage,local_sCheminImage_var);
			                                        						}
			                                                        		
			                                                    		}
			                                                    	}
			                                                    	finally
			                                                    	{
			                                                    		finExecProcInterne();
			                                                    	}
			                                                    }
			                                                    @Override
			                                                    public void executer_void(WDObjet... param_listeParam)
			                                                    {
			                                                        verifNbParametres(param_listeParam.length,1);  
			                                                        fWD_remplireTabImage(param_listeParam[0]);  
			                                                    }
			                                                }
							};
			
			WDAppelContexte.getContexte().declarerProcedureInterne(WD_AllProcedureInterne[0]);
			
			/**
			 * Initialise le tableau des images.
			 */
			((WDObjetProxyGen) vWD_tabImage).setRefProxy(new WDTableauSimple(1,new int[] {0},0,16));

			// Récupère le nombre d'occurrences.
			local_NbOcc_config.setValeur(local_Config.getProp(EWDPropriete.PROP_OCCURRENCE));
	
			/* *****************************
			 * Ajout des images dans tabImage.
			 */ 
			// En fonction du type de configuration
			if(local_eTypeConfig.opEgal(GWDCPCOL_Image.GWDEETypeConfig.eConfi_Info,0)){
				
				
				/**
				 * @type WDEntier4 
				 */
				WDObjet local_iCpt = new WDEntier4(1);
				
				// Parcours de la config faite en Json.
				while(local_iCpt.opInfEgal(local_NbOcc_config)){
				
					/**
					 * @type WDEntier4      
					 */
					WDObjet local_iNbImage = new WDEntier4();
					
					local_iNbImage.setValeur(local_Config.get(local_iCpt).get("infos").getProp(EWDPropriete.PROP_OCCURRENCE) );
				
					/**
					 * @type WDEntier4       
					 */
					WDObjet local_iCpt1 = new WDEntier4(1);
					
					while(local_iCpt1.opInfEgal(local_iNbImage)){
												
						// If an image is set, add it to the "download" list
														
						if(local_Config.get(local_iCpt).get("infos").get(local_iCpt1).get("Image").getProp(EWDPropriete.PROP_EXISTE).opEgal(true,0))
						{
							local_image.setValeur(local_Config.get(local_iCpt).get("infos").get(local_iCpt1).get("Image"));
							
							// Ajout de l'image si elle n'est pas dans le tableau.
							WD_AllProcedureInterne[0].executer_void(local_image);
						}
						
						// If a default image is set, add it to the "download" list
						if(local_Config.get(local_iCpt).get("infos").get(local_iCpt1).get("imageDefaut").getProp(EWDPropriete.PROP_EXISTE).opEgal(true,0))
						{
							local_image.setValeur(local_Config.get(local_iCpt).get("infos").get(local_iCpt1).get("imageDefaut"));
							
							// Ajout de l'image si elle n'est pas dans le tableau.
							WD_AllProcedureInterne[0].executer_void(local_image);
						}
						
						local_iCpt1.opInc();					
					}	
					
					local_iCpt.opInc();
				}
			}
			else if(local_eTypeConfig.opEgal(GWDCPCOL_Image.GWDEETypeConfig.eConfi_cmd,0)){

				/**
				 * @type WDEntier4 
				 */
				WDObjet local_iCptCmd = new WDEntier4(1);
		
				// Parcours de la config faite en Json.
				while(local_iCptCmd.opInfEgal(local_NbOcc_config)){
				
					/**
					 * @type WDEntier4      
					 */
					WDObjet local_iNbCmd = new WDEntier4();
					
					local_iNbCmd.setValeur(local_Config.get(local_iCptCmd).get("commandes").getProp(EWDPropriete.PROP_OCCURRENCE) );
				
					/**
					 * @type WDEntier4       
					 */
					WDObjet local_iCptLigne = new WDEntier4(1);
					
					while(local_iCptLigne.opInfEgal(local_iNbCmd)){
																	
						/**
						 * @type WDEntier4      
						 */
						WDObjet local_iNbLigne = new WDEntier4();
						
						local_iNbLigne.setValeur(local_Config.get(local_iCptCmd).get("commandes").get(local_iCptLigne).get("ligne").getProp(EWDPropriete.PROP_OCCURRENCE) );
						
						/**
						 * @type WDEntier4       
						 */
						WDObjet local_iCptCelul = new WDEntier4(1);
					
						while(local_iCptCelul.opInfEgal(local_iNbLigne)){
						
							if(local_Config.get(local_iCptCmd).get("commandes").get(local_iCptLigne).get("ligne").get(local_iCptCelul).get("Image").getProp(EWDPropriete.PROP_EXISTE).opEgal(true,0))
							{
								local_image.setValeur(local_Config.get(local_iCptCmd).get("commandes").get(local_iCptLigne).get("Ligne").get(local_iCptCelul).get("Image"));
							
								// Ajout de l'image si elle n'est pas dans le tableau.
								WD_AllProcedureInterne[0].executer_void(local_image);
							}
											
							local_iCptCelul.opInc();					
					}	
						
						local_iCptLigne.opInc();
					}	
					
					local_iCptCmd.opInc();
				}
			}
			
			// Si il y a au moins une image dans le tableau. (0 on ne prend pas compte)
			local_NombreImages.setValeur(vWD_tabImage.getProp(EWDPropriete.PROP_OCCURRENCE));
			
			if(local_NombreImages.opSup(0)){
			
				/**
				 * @type WDChaineU    
				 */
				WDObjet local_sSousDossier = new WDChaineU();
				
				// En fonction du type de Config.
				if(local_eTypeConfig.opEgal(GWDCPCOL_Image.GWDEETypeConfig.eConfi_Info,0)){
				
					local_sSousDossier.setValeur("image_info");
					
				}
				else if(local_eTypeConfig.opEgal(GWDCPCOL_Image.GWDEETypeConfig.eConfi_cmd,0)){
					
					local_sSousDossier.setValeur("image_cmd");
					
				}
				
				/**
				 * @type WDEntier4 
				 */
				WDObjet local_int1 = new WDEntier4(1);
				
				//Parcours du tableau d'images.
				while(local_int1.opInfEgal(local_NombreImages)){	
					
					// Appel de la procédure locale pour récupérer les images et les enregistrer dans un dossier.
					fWD_recupereImage(local_sNomDossier,local_sSousDossier,vWD_tabImage.get(local_int1));
																
					local_int1.opInc();
				}
			}					
     	}
     	finally
     	{
			finExecProcGlobale();
     	}
  	}
   	
	@Override
	protected String getNomCollection()
    {
		return "COL_Image";
    }


	public static class GWDEETypeConfig extends WDEnumeration
	{
		public final static EnumValue eConfi_Info = new EnumValue(GWDEETypeConfig.class,null,1, "eConfi_Info");
		public final static EnumValue eConfi_cmd = new EnumValue(GWDEETypeConfig.class,null,2, "eConfi_cmd");

		public GWDEETypeConfig(final EnumValue value)
		{
			super(value!=null?value:eConfi_Info);
		}
		public GWDEETypeConfig()
		{
			super(eConfi_Info);
		}
	}

}
// Fin de déclaration de la collection.
