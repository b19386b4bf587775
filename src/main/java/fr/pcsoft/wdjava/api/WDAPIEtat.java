/*
 * Exposes the Etat printing functions as static entry points, most of which forward their
 * arguments to native code through WDJNIHelper, selected by two integer codes. Most methods open a
 * WDContexte from ContextManager, work inside try, pass any WDJNIException to
 * WDErreurManager.handleException, and release the context in finally so it is freed even when an
 * exception escapes. Methods that return a value fall back on the result carried by the exception
 * when the native call fails. Etat arguments are resolved by getEtat. Block and field arguments
 * are either used as typed objects or looked up by name in the Etat bound to the current context.
 * Message texts come from the chaines table, which decodeChaine builds once at class load from
 * toCharTable output.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtatInterne;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.etat.EtatElementBase;
import fr.pcsoft.wdjava.etat.EtatPrintManager;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

/**
 * Regroupe l'ensemble des API relatives à la gestion des <i>&Eacute;tats</i> pour Android Natif.
 * 
 * <br>
 */
public class WDAPIEtat
{
	// Contexte d'exécution des API

	/**
	 * Valeur de contexte occupant la classe {@link WDAPIEtat}
	 */
	protected static final int contexteMode = 0x10;
		
	/**
	 * Three-argument form: a binary memo part goes to the six-argument overload with chaines[4] as
	 * _sInfoIndex and chaines[1] for both _sCheminHotspot and _sLegende; any other part is treated
	 * as a file name.
	 */
	public static void iAjoutePieceJointe(WDObjet _partieEtat, String _sAdresse, String _sIntitule) {
		if (_partieEtat.isMemoBinaire()) {
			iAjoutePieceJointe(_partieEtat, _sAdresse, _sIntitule, chaines[4], chaines[1], chaines[1]); //$NON-NLS-1$
			return;
		}
		WDContexte lContexte = ContextManager.open(chaines[9]); //$NON-NLS-1$
		try
		{
			// The part's string value goes through PathResolver.getFile, and the resulting path is
			// forwarded as a string with the address and title.
			WDJNIHelper.invokeWithStrings(9, 66, PathResolver.getFile(_partieEtat.getString()).getPath(), _sAdresse, _sIntitule);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	/**
	 * Returns the native boolean wrapped in WDBooleen; if the native call throws, the error is
	 * handled and the boolean carried by the exception is returned, and finally still releases the
	 * context after either return.
	 */
	public static WDObjet iAjouteSignet(String _sNiveau, String _sIntitule, String _sDetail)
	{
		WDContexte lContexte = ContextManager.open(chaines[27], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			return new WDBooleen(WDJNIHelper.invokeBoolean(9, 61, _sNiveau, _sIntitule, _sDetail));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDBooleen(e.getBooleanResult());
		}
		finally
		{
			lContexte.release();
		}
	}

	public static WDObjet iImprimeEtat(WDObjet _partieEtat, WDObjet... _parametres)
	{
		WDContexte LContexte = ContextManager.open(chaines[8], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// The 1 is the argument position that getEtat puts in its error message when
			// _partieEtat does not resolve to an Etat.
			IWDEtat etat=getEtat(_partieEtat,1);
			return etat.print(_parametres);
		}
		finally
		{
			LContexte.release();
		}
	}

	public static void iSubstBloc(WDObjet _blocEtat, WDObjet _nomBlocSource)
	{
		WDContexte lContexte = ContextManager.open(chaines[18], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Block names are looked up in the Etat bound to the current context; when there is
			// none, the method returns without any native call.
			IWDEtat lEtat = lContexte.getEtat();
			if (lEtat == null)
				// La m&eacute;thode iSubstBloc doit &ecirc;tre appel&eacute;e &agrave; partir d'un ancrage d'un Etat
				return;
				
			String lNomBlocCible = null;
			// The target may be a WDBlocEtat object, whose name is read from PROP_NOM, or a name
			// string that is checked against the current Etat's elements; an unknown name is
			// passed to reportError before the native call.
			WDObjet blocCible = _blocEtat.checkType(WDBlocEtat.class);
			if (blocCible==null)
			{
				lNomBlocCible = _blocEtat.getString();
				if (((WDObjet)lEtat).getElement(lNomBlocCible, false)==null)
				{
					WDErreurManager.reportError(MessageFormatter.format(chaines[19], lNomBlocCible));//$NON-NLS-1$										
				}				
			}
			else
			{
				lNomBlocCible = blocCible.getProp(EWDPropriete.PROP_NOM).getString();
			}

			// The source name defaults to the empty string, which the one-argument iSubstBloc gets
			// by passing null; an empty name also skips the existence check below.
			String lNomBlocSource="";
			if (_nomBlocSource!=null) {
				WDObjet blocSource = _nomBlocSource.checkType(WDBlocEtat.class);
				if (blocSource==null)
				{
					lNomBlocSource =_nomBlocSource.getString();
					if (!lNomBlocSource.isEmpty() && ((WDObjet)lEtat).getElement(lNomBlocSource, false)==null)
					{
						WDErreurManager.reportError(MessageFormatter.format(chaines[19], lNomBlocSource));//$NON-NLS-1$										
					}				
				}
				else
				{
					lNomBlocSource = blocSource.getProp(EWDPropriete.PROP_NOM).getString();
				}
			}
			// The boolean returned by the native call is not used.
			WDJNIHelper.invokeBoolean(21, 5, lNomBlocCible,lNomBlocSource);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iTermineColonne()
	{
		WDContexte lContexte = ContextManager.open(chaines[15], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21, 23);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iForceComplement()
	{
		WDContexte lContexte = ContextManager.open(chaines[3], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21, 10);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iInitEtatInterne(WDObjet _champOuNomChamp, WDObjet... _parametres)
	{
		WDContexte lContexte = ContextManager.open(chaines[20], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Obtention du champs a partir de son nom si c'est un nom &eacute;tait pass&eacute;
			WDObjet lElement = _champOuNomChamp.checkType(EtatElementBase.class);
			// A value that is not already an EtatElementBase is treated as a field name and looked
			// up in the current context's Etat; with no Etat bound, the call returns and does
			// nothing.
			if (lElement==null)
			{
				IWDEtat lEtat = lContexte.getEtat();
				if (lEtat == null)
					// Cette API doit obligatoirement s'ex&eacute;cuter &agrave; partir d'un ancrage d'Etat!
					// On n'a pas trouve l'&eacute;tat appelant la fonction!
					return;
				String lNomElement = _champOuNomChamp.getString();
				lElement = ((WDObjet)lEtat).getElement(lNomElement, false);
				if (lElement==null)
				{
					WDErreurManager.reportError(MessageFormatter.format(chaines[21], lNomElement));//$NON-NLS-1$					
				}
			}
			// Only a WDChampEtatInterne is acted on: its source Etat, if there is one, receives
			// the parameters keyed by the field's name. Any other element, a null one, or a field
			// with no source leaves the call without effect.
			if (lElement instanceof WDChampEtatInterne)
			{
				/* Initialisation requete de l'etat source du champ etat interne */
				WDEtat lEtatSource = ((WDChampEtatInterne)lElement).getEtatSource();
				if (lEtatSource!=null)
					lEtatSource.setParametreEtatInterne(((WDChampEtatInterne)lElement).getName(), _parametres);
			}
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iInitRequeteEtatConnexion(WDObjet _partieEtat, int _nConnexion, String _sLanguage, WDObjet... _sRequete)
	{
		WDContexte lContexte = ContextManager.open(chaines[24], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// No exception is caught here, so a failure in getEtat or setQueryParamWithConnection
			// reaches the caller after finally releases the context.
			IWDEtat etat=getEtat(_partieEtat,1);
			etat.setQueryParamWithConnection(_nConnexion, _sLanguage, _sRequete);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static final void iChangeSousEtatSource(WDObjet _etatAImprimer, WDObjet _etatANRemplacer)
	{
		WDContexte lContexte = ContextManager.open(chaines[14], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Positions 1 and 2 let getEtat's error message say which argument failed to resolve;
			// only the two Etat names are passed to the native side.
			IWDEtat lEtatAImprimer=getEtat(_etatAImprimer,1);
			IWDEtat lEtatANRemplacer=getEtat(_etatANRemplacer,2);
			WDJNIHelper.invokeBoolean(21, 25, lEtatAImprimer.getName(), lEtatANRemplacer.getName());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iEnchainementAjoute(WDObjet _partieEtat, WDObjet... _parametres)
	{
		WDContexte lContexte = ContextManager.open(chaines[7], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			IWDEtat etat=getEtat(_partieEtat,1);
			// The resolved Etat is cast to WDEtat and handed, with its parameters, to the shared
			// EtatPrintManager instance, the same one that iEnchainementImprime later asks to
			// printEtats.
			EtatPrintManager.getInstance().execute((WDEtat)etat,_parametres);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iImprimeBloc(WDObjet _blocEtat)
	{
		WDContexte lContexte = ContextManager.open(chaines[18], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDObjet lBlocCible=null;
			// Unlike iSubstBloc, a WDBlocEtat object is used as is, with no current Etat needed;
			// only a name requires one.
			WDObjet blocCible = _blocEtat.checkType(WDBlocEtat.class);
			if (blocCible==null)
			{
				IWDEtat lEtat = lContexte.getEtat();
				if (lEtat == null)
					// La m&eacute;thode iImprimeBloc doit &ecirc;tre appel&eacute;e &agrave; partir d'un ancrage d'un Etat
					return;
				
				String lNomBlocCible = _blocEtat.getString();
				lBlocCible = ((WDObjet)lEtat).getElement(lNomBlocCible,false);
				if (lBlocCible==null)
				{
					WDErreurManager.reportError(MessageFormatter.format(chaines[19], lNomBlocCible));//$NON-NLS-1$					
				}
			}
			else
			{
				lBlocCible = blocCible;
			}
			// However the block was found, its PROP_NOM value is the name sent to the native side.
			String nomBlocCible=lBlocCible.getProp(EWDPropriete.PROP_NOM).getString();
			WDJNIHelper.invokeString(21, 3, nomBlocCible);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static WDObjet iNumColonne()
	{
		WDContexte lContexte = ContextManager.open(chaines[2], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// The native int is wrapped in WDEntier4; on failure, the exception's int result is
			// returned after the error is handled.
			return new WDEntier4(WDJNIHelper.invokeInt(21, 22));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDEntier4(e.getIntResult());
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iHautBasPageImbrique()
	{
		// With no argument, the call uses _bHaut = false.
		iHautBasPageImbrique(false);
	}

	public static void iTerminePage()
	{
		WDContexte lContexte = ContextManager.open(chaines[17], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21, 1);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iHautBasPageImbrique(boolean _bHaut)
	{
		WDContexte lContexte = ContextManager.open(WDAPIEtat.chaines[23], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// _bHaut is passed as the only argument of the native operation.
			WDJNIHelper.invokeWithArgs(21, 13, _bHaut);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iRazNbPages()
	{
		WDContexte lContexte = ContextManager.open(chaines[22], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21, 35);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iFixeDateHeure(String _sDateHeure)
	{
		WDContexte lContexte = ContextManager.open(chaines[5], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// The date-time text is passed to the native side unchanged.
			WDJNIHelper.invokeString(21, 30, _sDateHeure);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static WDObjet iAjouteSignet(String _sNiveau, String _sIntitule)
	{
		// Supplies an empty detail string to the three-argument form.
		return iAjouteSignet(_sNiveau, _sIntitule, ""); //$NON-NLS-1$
	}

	public static final void iEnchainementAjoute(WDObjet _partieEtat)
	{
		// Delegates with a zero-length parameter array.
		iEnchainementAjoute(_partieEtat, new WDObjet[0]);
	}
	
	public static WDObjet iFichierEnCours()
	{
		WDContexte lContexte = ContextManager.open(chaines[16]); //$NON-NLS-1$

		try
		{
			// On native failure, the exception's string result becomes the returned WDChaine.
			String sFichier = WDJNIHelper.invokeString(9, 64);
			return new WDChaine(sFichier);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDChaine(e.getStringResult());
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iInitEtatInterne(WDObjet _champOuNomChamp)
	{
		iInitEtatInterne(_champOuNomChamp,new WDObjet[0]);
	}

	public static void iImprimeComplementCorps(double _dPourcentage)
	{
		WDContexte lContexte = ContextManager.open(chaines[0], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// _dPourcentage is forwarded as is; no range is checked here.
			WDJNIHelper.invokeWithArgs(21, 11, _dPourcentage);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}
	
	public static void iInitRequeteEtat(WDObjet _partieEtat, WDObjet... _parametres)
	{
		WDContexte lContexte = ContextManager.open(chaines[12], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Query parameters are set directly on the resolved Etat object, with no native call
			// and no WDJNIException handling.
			IWDEtat etat=getEtat(_partieEtat,1);
			etat.setQueryParam(_parametres);
		}
		finally {
			lContexte.release();
		}
	}

	public static void iInitRequeteEtat(WDObjet _partieEtat)
	{
		iInitRequeteEtat(_partieEtat, new WDObjet[0]);
	}

	public static void iInitRequeteEtatConnexion(WDObjet _partieEtat, WDObjet _sLanguageOuNumConnexion, WDObjet... _sRequete)
	{
		// regarde si le premier argument est un numero de connexion ou pas
		WDNumerique numConnexion = _sLanguageOuNumConnexion.checkType(WDNumerique.class);
		// A numeric second argument is the connection number, and the first element of _sRequete
		// then fills _sLanguage; otherwise the second argument itself fills _sLanguage, the
		// connection is 0, and every element of _sRequete is passed on.
		if(numConnexion!=null)
		{
			// A single element takes the three-argument call, which reaches the same int overload
			// with an empty parameter array.
			if (_sRequete.length==1)
			{
				// S'il n'y a qu'un param table, on appel l'autre api
				iInitRequeteEtatConnexion(_partieEtat,_sLanguageOuNumConnexion.getInt(),_sRequete[0].getString());
			} else {
				// Example: (etat, 2, "x", q1, q2) gives _sRequete of length 3, so the connection
				// is 2, _sLanguage is "x", and newParam is [q1, q2], copied from index 1 with
				// length 2.
				WDObjet[] newParam = new WDObjet[_sRequete.length-1];
				System.arraycopy(_sRequete, 1, newParam, 0, _sRequete.length-1);
				iInitRequeteEtatConnexion(_partieEtat,_sLanguageOuNumConnexion.getInt(),_sRequete[0].getString(),newParam);
			}
		} else {
			iInitRequeteEtatConnexion(_partieEtat, 0, _sLanguageOuNumConnexion.getString(), _sRequete);
		}
	}

	
	public static WDObjet iStatusImpressionEtat()
	{
		WDContexte lContexte = ContextManager.open(chaines[10], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// The status comes straight from the native int, with the exception's int result as
			// the fallback.
			return new WDEntier4(WDJNIHelper.invokeInt(21, 6));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDEntier4(e.getIntResult());
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iFermeEtat()
	{
		WDContexte lContexte = ContextManager.open(chaines[11], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21, 8);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iFinEtat()
	{
		// Uses the same context string as iFermeEtat; the two methods differ only in the native
		// operation code.
		WDContexte lContexte = ContextManager.open(chaines[11], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			WDJNIHelper.invoke(21,2);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}
	
	public static WDObjet iHauteurRestantePage()
	{
		WDContexte lContexte = ContextManager.open(chaines[13], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// The remaining height is a double wrapped in WDReel, with the exception's double
			// result as the fallback.
			return new WDReel(WDJNIHelper.invokeDouble(21, 7));
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDReel(e.getDoubleResult());
		}
		finally
		{
			lContexte.release();
		}
	}
	
	public static void iAjoutePieceJointe(WDObjet _partieEtat, String _sAdresse, String _sIntitule, String _sInfoIndex)
	{
		// Fills the two missing trailing strings with chaines[1].
		iAjoutePieceJointe(_partieEtat, _sAdresse, _sIntitule, _sInfoIndex, chaines[1], chaines[1]); //$NON-NLS-1$
	}

	public static void iAjoutePieceJointe(WDObjet _partieEtat, String _sAdresse, String _sIntitule, String _sInfoIndex, String _sCheminHotspot)
	{
		// Fills the missing _sLegende with chaines[1].
		iAjoutePieceJointe(_partieEtat, _sAdresse, _sIntitule, _sInfoIndex, _sCheminHotspot, chaines[1]); //$NON-NLS-1$
	}

	public static void iAjoutePieceJointe(WDObjet _partieEtat, String _sAdresse)
	{
		// A binary memo part gets an empty title and any other part gets chaines[4]; both then go
		// through the three-argument form.
		if (_partieEtat.isMemoBinaire()) {
			iAjoutePieceJointe(_partieEtat, _sAdresse, "");
			return;
		}
		iAjoutePieceJointe(_partieEtat, _sAdresse, chaines[4]); //$NON-NLS-1$
	}

	public static void iAjoutePieceJointe(WDObjet _partieEtat, String _sAdresse, String _sIntitule, String _sInfoIndex, String _sCheminHotspot, String _sLegende)
	{
		WDContexte lContexte = ContextManager.open(chaines[9], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Sends the part's binary content from getDonneeBinaire with the five strings. This
			// overload does not test isMemoBinaire, so the four- and five-argument forms, which
			// call it directly, always send content.
			WDJNIHelper.invokeWithArgs(9, 66,_partieEtat.getDonneeBinaire(), _sAdresse, _sIntitule, _sInfoIndex,_sCheminHotspot,_sLegende);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		finally
		{
			lContexte.release();
		}
	}

	public static WDObjet iListeEtatsImbriques()
	{
		WDContexte lContexte = ContextManager.open(chaines[26], WDAPIEtat.contexteMode); //$NON-NLS-1$

		try
		{
			// The native string is returned as a WDChaine, with the exception's string result on
			// failure.
			String sEtat = WDJNIHelper.invokeString(21, 9);
			return new WDChaine(sEtat);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return new WDChaine(e.getStringResult());
		}
		finally
		{
			lContexte.release();
		}
	}

	public static void iAjoutePieceJointe(WDObjet _partieEtat)
	{
		// Uses an empty address and chaines[4] as the title, through the three-argument form.
		iAjoutePieceJointe(_partieEtat, "", chaines[4]); //$NON-NLS-1$
	}

	public static WDObjet iImprimeEtat(WDObjet _partieEtat)
	{
		return iImprimeEtat(_partieEtat, new WDObjet[0]);
	}
	
	public static void iEnchainementImprime()
	{
		WDContexte LContexte = ContextManager.open(chaines[25], WDAPIEtat.contexteMode); //$NON-NLS-1$
		try
		{
			// Asks the shared EtatPrintManager instance, which iEnchainementAjoute feeds, to
			// print; no exception is caught here.
			EtatPrintManager.getInstance().printEtats();
		}
		finally
		{
			LContexte.release();
		}
	}

	public static void iInitRequeteEtatConnexion(WDObjet _partieEtat,String _sRequete)
	{
		// The single string fills _sLanguage of the int overload, with connection 0 and no query
		// parameters.
		iInitRequeteEtatConnexion(_partieEtat,0,_sRequete);
	}

	public static void iSubstBloc(WDObjet _blocEtat)
	{
		// The null source becomes an empty source name in the two-argument form.
		iSubstBloc(_blocEtat, null);
	}

	/**
	 * Tableau contenant l'ensemble des chaines utilis&eacute;es dans la classe.
	 * Les chaines sont chiffr&eacute;es et sont d&eacute;chiffr&eacute;es au
	 * chargement de la classe.
	 */
	private final static String[] chaines={
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable("")),//$NON-NLS-1$				
		decodeChaine(toCharTable(""))//$NON-NLS-1$				
	};

	/**
	 * D&eacute;code une chaine apr&egrave;s son chargement par la classe. <br>
	 * <br>
	 * le d&eacute;codage est effectu&eacute; par un DeXor cyclique sur chaque caract&egrave;re
	 * du tableau de caract&egrave;res charg&eacute; depuis la classe.
	 * <br>
	 * @param _chaine Tableau contenant les caract&egrave;res cod&eacute;s.
	 * @return La chaine d&eacute;cod&eacute;e.
	 */
	private static String decodeChaine(char[] _chaine) {
		int lLimite = _chaine.length;
		// The array is changed in place; toCharTable supplies a fresh array from toCharArray, so
		// the source literal is not altered.
		for (int i=0; lLimite>i;i++) {
			// The key cycles with period five by character position. For example, index 7 gives 7
			// % 5 = 2 and takes the third key, while index 10 gives 0 and goes back to the first.
			switch (i % 5)
			{
				case 0:
				{
					_chaine[i]^=(char)20;
				}	break;
				case 1:
				{
					_chaine[i]^=(char)125;
				}	break;
				case 2:
				{
					_chaine[i]^=(char)16;
				}	break;
				case 3:
				{
					_chaine[i]^=(char)22;
				}	break;
				default:
				{
					_chaine[i]^=(char)9;
				}	break;
			}
		}
		// intern returns the pooled instance, so equal decoded texts share one String object.
		return new String(_chaine).intern();
	}

	private static char[] toCharTable(String _sValue) {
		char[] listValue = _sValue.toCharArray();
		// A one-character value is XORed with 9 here before decodeChaine runs, so that character
		// goes through two XORs; longer values are handled by decodeChaine alone.
		if (listValue.length == 1) listValue[0]^=9;
		return listValue;		
	}
	
	/**
	 * Resolves an Etat object or name through ComponentLookup.findEtat; _indiceParam is only the
	 * argument position shown in the error message.
	 */
	protected static final IWDEtat getEtat(WDObjet _etatOuNomEtat,int _indiceParam){
		IWDEtat etat=null;
		try
		{
			etat=ComponentLookup.findEtat(_etatOuNomEtat);
		}
		catch (TypeMismatchException e)
		{
			// A TypeMismatchException is reported as two messages: one formatted with _indiceParam
			// as text, then the exception's own message. etat then stays null and is returned as
			// such.
			WDErreurManager.reportErrors(new String[]{MessageFormatter.format(chaines[6],String.valueOf(_indiceParam)),e.getMessage()});
		}
		return etat;
	}	
}
