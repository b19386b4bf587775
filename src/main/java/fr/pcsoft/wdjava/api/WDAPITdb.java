package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.champs.dashboard.WDChampTDB;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetException;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetFrame;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHandler;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * API de la gestion native des widgets (&quot;Composants liés&quot;)<br>
 */
public class WDAPITdb
{

	static protected final int contextType = 12;
	
	private final static String [] tabStringCache = {/*0*/unscramble(scrambledChars("")),
		/*1*/unscramble(scrambledChars("")),/*2*/unscramble(scrambledChars("")),/*3*/unscramble(scrambledChars("")),
		/*4*/unscramble(scrambledChars("")),/*5*/unscramble(scrambledChars("")),/*6*/unscramble(scrambledChars("")),
		/*7*/unscramble(scrambledChars("")),/*8*/unscramble(scrambledChars("")),/*9*/unscramble(scrambledChars("")),
		/*10*/unscramble(scrambledChars("")),/*11*/unscramble(scrambledChars("")),/*12*/unscramble(scrambledChars("")),
		/*13*/unscramble(scrambledChars("")),/*14*/unscramble(scrambledChars("")),/*15*/unscramble(scrambledChars(""))
		};

	/**
	 * Permet de récupérer la vue native associée à un widget de la classe (ou null 
	 * si l'appel au context TDB n'est pas déterminé).
	 *
	 * @return la vue native du widget ou NULL si le pointeur n'est pas définit.
	 */
	public final static WidgetFrame getCurrentWidgetView() {
		UIContext uiContext = WDAppelContexte.getContexte().getCurrentElement();
		if (uiContext!=null && uiContext instanceof Champ) {
			WidgetFrame compPointeur = ViewUtils.findViewOfType(((Champ)uiContext).getCompPrincipal(), WidgetFrame.class);
			if (compPointeur!=null) {
				return compPointeur;
			}
		}
		WDErreurManager.raiseError(MessageFormatter.format(tabStringCache[4], WDAppelContexte.getContexte().getCallerName()));
		return null;
	}

	/**
	 * Permet de récupérer le champ WdChampTDB à partir de son contrôle
	 * Java si il existe (ou null sinon).
	 *
	 * @param p_uops               le champ W-Langage.
	 * @param p_numParam           le numéro du paramètre, utilisé dans le message d'erreur.
	 * @return le champ WDChampTDB associé ou null si le champ n'est
	 *         pas un champ tdb.
	 */
	private final static WDChampTDB getTdbChamp(WDObjet p_uops, int p_numParam) {
		try {
			return ComponentLookup.lookup(p_uops, WDChampTDB.class);
		} catch (TypeMismatchException e) {
			WDErreurManager.raiseErrorLines(new String []{MessageFormatter.format(tabStringCache[0], String.valueOf(p_numParam)),e.getMessage()});
		} catch (ErrorMessageException e) {
			WDErreurManager.raiseErrorLines(new String []{MessageFormatter.format(tabStringCache[0],String.valueOf(p_numParam)),e.getMessageForCode(1031)});
		}
		
		return null;
	}
	

	private static String getWidgetName(WDObjet wdObjet)
	{
		if(wdObjet instanceof InternalWindowHandler)
			return (ClassNameResolver.getClassName(wdObjet.getClass())).substring(tabStringCache[8].length());
		
		return wdObjet.getString();
	}
	
	/**
	 * Permet de définir les options d'édition d'un champ &quot;Composants liés&quot;.
	 * <br><br>
	 * Fonction associée : <b>tdbMode</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 * @param p_mode     les nouvelles options d'édition du champ &quot;Composants liés&quot;
	 *                   .
	 */
	public final static void tdbMode(final WDObjet p_champTDB, final int p_mode)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[9] ,WDAPITdb.contextType) ;
		try {
			getTdbChamp(p_champTDB, 1).setModeEdition(p_mode);
		} finally {
			contexte.close() ;
		}
	}//tdbMode

	/**
	 * Permet de récupérer les options d'édition d'un champ &quot;Composants liés&quot;.
	 * <br><br>
	 * Fonction associée : <b>tdbMode</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 * @return les options d'édition du champ &quot;Composants liés&quot; .
	 */
	public final static WDObjet tdbMode(final WDObjet p_champTDB)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[9] ,WDAPITdb.contextType) ;
		try {
			return ObjectAllocator.createFromInt(getTdbChamp(p_champTDB, 1).getOptionsModeEdition());
		} finally {
			contexte.close() ;
		}
	}//tdbMode

	/**
	 * Permet de récupérer le nombre de widgets d'un champ &quot;Composants liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbOccurrence</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 * @param p_option   le type d'occurrence demandé (1, 3 ou 4).
	 * @return le nombre de widgets, ou null si l'option est invalide.
	 */
	public final static WDObjet tdbOccurrence(final WDObjet p_champTDB, final int p_option)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[6] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			if (p_option != 1) {
				if (p_option != 3 && p_option != 4) {
					WDErreurManager.raiseError(MessageFormatter.format(tabStringCache[5], String.valueOf(p_option)));
					return null;
				}
				return new WDEntier4(champTDB.getModel().countVisible());
			}
			return new WDEntier4(champTDB.getModel().size());
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de supprimer un widget d'un champ &quot;Composants liés&quot; en mode
	 * édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbSupprime</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 * @param p_occ      l'occurrence du widget à supprimer.
	 */
	public final static void tdbSupprime(final WDObjet p_champTDB,
			final int p_occ)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[15] ,WDAPITdb.contextType) ;
		try {
			getTdbChamp(p_champTDB, 1).removeWidget(ValueConverter.decrementPositive(p_occ));
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de supprimer tous les widgets d'un champ &quot;Composants liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbSupprimeTout</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 */
	public final static void tdbSupprimeTout(final WDObjet p_champTDB)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[1] ,WDAPITdb.contextType) ;
		try {
			getTdbChamp(p_champTDB, 1).removeAllWidgets();
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet d'afficher l'ensemble des widgets dans le champ &quot;Composants
	 * liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbAffiche</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type
	 *                   &quot;Composants
	 *                   liés&quot;)
	 */
	public final static void tdbAffiche(final WDObjet p_champTDB)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[11] ,WDAPITdb.contextType) ;
		try {
			getTdbChamp(p_champTDB, 1).updateWidgets();
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet d'afficher un widget dans le champ &quot;Composants liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbAffiche</b>
	 *
	 * @param p_champTDB   le champ &quot;Composants liés&quot; (de type
	 *                     &quot;Composants liés&quot;)
	 * @param p_nomOccFichier le nom ou l'occurrence du widget à afficher.
	 */
	public final static void tdbAffiche(final WDObjet p_champTDB,
			final WDObjet p_nomOccFichier)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[11] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			if (p_nomOccFichier.checkType(WDNumerique.class) != null) {
				champTDB.updateWidget(ValueConverter.decrementPositive(p_nomOccFichier.getInt()));
			} else {
				champTDB.updateWidget(getWidgetName(p_nomOccFichier));
			}
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de récupérer l'occurrence du <i>widget</i> situé à une position en pixels
	 * dans un champ &quot;Composants liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbInfoXY</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type
	 *                   &quot;Composants liés&quot;)
	 * @param p_x        la position en pixels en X.
	 * @param p_y        la position en pixels en Y.
	 * @return un entier contenant l'occurrence du <i>widget</i> situé à cette
	 *         position.
	 */
	public final static WDObjet tdbInfoXY(final WDObjet p_champTDB, final int p_x,
			final int p_y)
	{
		
		WDContexte contexte = ContextManager.open(tabStringCache[3] ,WDAPITdb.contextType) ;
		try {
			final int occ = getTdbChamp(p_champTDB, 1).getWidgetIndexForPoint(p_x, p_y);
			return new WDEntier4(occ >= 0 ? ValueConverter.incrementPositive(occ) : 0);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de définir la configuration initiale d'un widget dans un champ
	 * &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbConfigurationInitiale</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_nomOccWidget le nom ou l'occurrence du widget à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 * @param p_y            la nouvelle position en pixels en Y.
	 * @param p_width        la nouvelle largeur en pixels.
	 * @param p_height       la nouvelle hauteur en pixels.
	 */
	public final static void tdbConfigurationInitiale(final WDObjet p_champTDB,
			final WDObjet p_nomOccWidget, final int p_x, final int p_y,
			final int p_width, final int p_height)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[10] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB wdcTDB = getTdbChamp(p_champTDB, 1);
			if (p_nomOccWidget.checkType(WDNumerique.class) != null) {
				wdcTDB.setInitialWidgetConfiguration(
						ValueConverter.decrementPositive(p_nomOccWidget.getInt()),
						ValueConverter.decrementPositive(p_x), ValueConverter.decrementPositive(p_y), p_width, p_height);
			} else {
				wdcTDB.setInitialWidgetConfiguration(getWidgetName(p_nomOccWidget),
						ValueConverter.decrementPositive(p_x), ValueConverter.decrementPositive(p_y), p_width, p_height);
			}
		} finally {
			contexte.close() ;
		}

	}

	/**
	 * Permet de définir la configuration initiale d'un widget dans un champ
	 * &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbConfigurationInitiale</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_nomOccWidget le nom ou l'occurrence du widget à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 * @param p_y            la nouvelle position en pixels en Y.
	 * @param p_width        la nouvelle largeur en pixels.
	 */
	public final static void tdbConfigurationInitiale(final WDObjet p_champTDB,
			final WDObjet p_nomOccWidget, final int p_x, final int p_y,
			final int p_width)
	{
		tdbConfigurationInitiale(p_champTDB, p_nomOccWidget, p_x, p_y, p_width, 0);
	}

	/**
	 * Permet de définir la configuration initiale d'un widget dans un champ
	 * &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbConfigurationInitiale</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_nomOccWidget le nom ou l'occurrence du widget à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 * @param p_y            la nouvelle position en pixels en Y.
	 */
	public final static void tdbConfigurationInitiale(final WDObjet p_champTDB,
			final WDObjet p_nomOccWidget, final int p_x, final int p_y)
	{
		tdbConfigurationInitiale(p_champTDB, p_nomOccWidget, p_x, p_y, 0, 0);
	}

	/**
	 * Permet de définir la configuration initiale d'un widget dans un champ
	 * &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbConfigurationInitiale</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_nomOccWidget le nom ou l'occurrence du widget à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 */
	public final static void tdbConfigurationInitiale(final WDObjet p_champTDB,
			final WDObjet p_nomOccWidget, final int p_x)
	{
		tdbConfigurationInitiale(p_champTDB, p_nomOccWidget, p_x, -1, 0, 0);
	}

	/**
	 * Permet de définir la configuration initiale d'un widget dans un champ
	 * &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbConfigurationInitiale</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_nomOccWidget le nom ou l'occurrence du widget à modifier.
	 */
	public final static void tdbConfigurationInitiale(final WDObjet p_champTDB,
			final WDObjet p_nomOccWidget)
	{
		tdbConfigurationInitiale(p_champTDB, p_nomOccWidget, -1, -1, 0, 0);
	}

	/**
	 * Permet d'ajouter un widget dans un champ &quot;Composants liés&quot;.<br>
	 * <p>
	 * Fonction associée : <b>tdbAjouteWidget</b>
	 *
	 * @param p_champTDB      le champ &quot;Composants liés&quot; (de type
	 *                        &quot;Composants liés&quot;)
	 * @param p_modeleChamp   le modèle de champ à ajouter
	 * @param p_controlsField le champ ou le nom du champ
	 * @param p_params        les arguments optionnels du champ.
	 * @return l'occurrence du champ ajouté
	 */
	public final static WDObjet tdbAjouteWidget(final WDObjet p_champTDB,
			final WDObjet p_modeleChamp,
			final String p_controlsField,
			final WDObjet ...p_params)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[14] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTdb = getTdbChamp(p_champTDB, 1);
			return new WDEntier4(ValueConverter.incrementPositive(champTdb.addWidget(getWidgetName(p_modeleChamp),p_controlsField,p_params)));
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet d'ajouter un widget dans un champ &quot;Composants liés&quot;.<br>
	 * <p>
	 * Fonction associée : <b>tdbAjouteWidget</b>
	 *
	 * @param p_champTDB      le champ &quot;Composants liés&quot; (de type
	 *                        &quot;Composants liés&quot;)
	 * @param p_modeleChamp   le modèle de champ à ajouter
	 * @param p_controlsField le champ ou le nom du champ
	 * @return l'occurrence du champ ajouté
	 */
	public final static WDObjet tdbAjouteWidget(final WDObjet p_champTDB,
			final WDObjet p_modeleChamp,
			final String p_controlsField)
	{
		return tdbAjouteWidget(p_champTDB, p_modeleChamp, p_controlsField, new WDObjet[0]);
	}

	/**
	 * Permet de sauvegarder la configuration du champ &quot;Composants
	 * liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbSauveConfiguration</b>
	 *
	 * @param p_champTDB le champ &quot;Composants liés&quot; (de type &quot;Composants
	 *                   liés&quot;)
	 * @return une chaine de caractères contenant la configuration du champ
	 *         &quot;Composants
	 *         liés&quot;.
	 */
	public final static WDObjet tdbSauveConfiguration(final WDObjet p_champTDB)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[12] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			return new WDChaine(champTDB.getModel().serialize());
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de charger la configuration d'un champ &quot;Composants liés&quot;.<br>
	 * <br>
	 * Fonction associée : <b>tdbChargeConfiguration</b>
	 *
	 * @param p_champTDB            le champ &quot;Composants liés&quot; (de type
	 *                              &quot;Composants liés&quot;)
	 * @param p_configurationSource la source de la configuration.
	 * @return vrai si la configuration a été chargée, faux sinon.
	 */
	public final static WDBooleen tdbChargeConfiguration(
			final WDObjet p_champTDB, final String p_configurationSource)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[13] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			champTDB.getModel().load(p_configurationSource);
			return new WDBooleen(true);
		} catch (WidgetException e) {
			WDErreurManager.raiseContextError(contexte, e.getMessage());
		} finally {
			contexte.close() ;
		}

		return new WDBooleen(false);
	}

	/**
	 * Permet de définir la taille initiale du <i>widget</i>
	 * sélectionné dans un champ &quot;Composants liés&quot; en
	 * mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbChangeTailleWidget</b>
	 *
	 * @param p_nomOccWidget l'occurrence du <i>widget</i>
	 *                       à modifier.
	 * @param p_champTDB     le champ &quot;Composants liés&quot; (de type
	 *                       &quot;Composants
	 *                       liés&quot;)
	 * @param p_width        la nouvelle largeur en pixels.
	 * @param p_height       la nouvelle hauteur en pixels.
	 */
	public final static void tdbChangeTailleWidget(final WDObjet p_champTDB,
			final int p_nomOccWidget, final int p_width, final int p_height)
	{
		tdbChangeTailleWidget(p_champTDB, p_nomOccWidget, p_width, p_height, 0);
	}

	/**
	 * Permet de définir la taille initiale du <i>widget</i>
	 * sélectionné dans un champ &quot;Composants liés&quot; en
	 * mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbChangeTailleWidget</b>
	 *
	 * @param p_nomOccWidget   l'occurrence du <i>widget</i>
	 *                         à modifier.
	 * @param p_champTDB       le champ &quot;Composants liés&quot; (de type
	 *                         &quot;Composants
	 *                         liés&quot;)
	 * @param p_width          la nouvelle largeur en pixels.
	 * @param p_height         la nouvelle hauteur en pixels.
	 * @param p_keepProportion permet de conserver les proportions du <i>widget</i>
	 */
	public final static void tdbChangeTailleWidget(final WDObjet p_champTDB,
			final int p_nomOccWidget, final int p_width, final int p_height,
			final int p_keepProportion)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[7] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			champTDB.setWidgetSize(ValueConverter.decrementPositive(p_nomOccWidget), p_width, p_height, p_keepProportion);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de définir la taille initiale du <i>widget</i>
	 * sélectionné dans un champ &quot;Composants liés&quot; en
	 * mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbChangeTailleWidget</b>
	 *
	 * @param p_width          la nouvelle largeur en pixels.
	 * @param p_height         la nouvelle hauteur en pixels.
	 * @param p_keepProportion Permet de conserver les proportions du <i>widget</i>
	 */
	public final static void tdbChangeTailleWidget(final int p_width,
			final int p_height, final int p_keepProportion)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[7] ,WDAPITdb.contextType) ;
		try {
			final WidgetFrame widgetView = getCurrentWidgetView();
			widgetView.getChamp().setWidgetSize(
					widgetView.getWidget(), p_width, p_height, p_keepProportion);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de définir la taille initiale du <i>widget</i>
	 * sélectionné dans un champ &quot;Composants liés&quot; en
	 * mode édition.
	 * <br>
	 * <br>
	 * Fonction associée : <b>tdbChangeTailleWidget</b>
	 *
	 * @param p_width  la nouvelle largeur en pixels.
	 * @param p_height la nouvelle hauteur en pixels.
	 */
	public final static void tdbChangeTailleWidget(final int p_width,
			final int p_height)
	{
		tdbChangeTailleWidget(p_width, p_height, 0);
	}

	/**
	 * Permet de déplacer un <i>widget</i> sélectionné dans
	 * un champ &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbDeplaceWidget</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; contenant le
	 *                       <i>widget</i> à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 * @param p_y            la nouvelle position en pixels en Y.
	 * @param p_width        la nouvelle largeur en pixels.
	 * @param p_height       la nouvelle hauteur en pixels.
	 */
	public final static void tdbDeplaceWidget(final WDObjet p_champTDB,
			final int p_x, final int p_y, final int p_width, final int p_height)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[7] ,WDAPITdb.contextType) ;
		try {
			final WDChampTDB champTDB = getTdbChamp(p_champTDB, 1);
			champTDB.setWidgetLocation(
					ValueConverter.decrementPositive(p_x), ValueConverter.decrementPositive(p_y),
					ValueConverter.decrementPositive(p_width), p_height);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de déplacer un <i>widget</i> sélectionné dans
	 * un champ &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbDeplaceWidget</b>
	 *
	 * @param p_champTDB     le champ &quot;Composants liés&quot; contenant le
	 *                       <i>widget</i> à modifier.
	 * @param p_x            la nouvelle position en pixels en X.
	 * @param p_y            la nouvelle position en pixels en Y.
	 * @param p_width        la nouvelle largeur en pixels.
	 */
	public final static void tdbDeplaceWidget(final WDObjet p_champTDB,
			final int p_x, final int p_y, final int p_width)
	{
		tdbDeplaceWidget(p_champTDB, p_x, p_y, p_width, 0);
	}


	/**
	 * Permet de déplacer un <i>widget</i> sélectionné dans
	 * un champ &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbDeplaceWidget</b>
	 *
	 * @param p_x   la nouvelle position en pixels en X.
	 * @param p_y   la nouvelle position en pixels en Y.
	 * @param p_dimension la nouvelle dimension en pixels.
	 */
	public final static void tdbDeplaceWidget(final int p_x, final int p_y, final int p_dimension)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[2] ,WDAPITdb.contextType) ;
		try {
			final WidgetFrame widgetView = getCurrentWidgetView();
			widgetView.getChamp().setWidgetLocation(widgetView.getWidget(),
					ValueConverter.decrementPositive(p_x), ValueConverter.decrementPositive(p_y), p_dimension);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de déplacer un <i>widget</i> sélectionné dans
	 * un champ &quot;Composants liés&quot; en mode édition.<br>
	 * <br>
	 * Fonction associée : <b>tdbDeplaceWidget</b>
	 *
	 * @param p_x   la nouvelle position en pixels en X.
	 * @param p_y   la nouvelle position en pixels en Y.
	 */
	public final static void tdbDeplaceWidget(final int p_x, final int p_y)
	{
		tdbDeplaceWidget(p_x, p_y, 0);
	}

	private static String unscramble(char[] _chars) {
		int _len = _chars.length;
		for (int _i = 0; _len > _i; _i++) {
			_chars[_i] ^= _i %5==0?11:_i%5==1?90:_i%5==2?59:_i%5==3?90:113;
		}
		return new String(_chars).intern();
	}
	private static char[] scrambledChars(String _string) {
		char[] _value = _string.toCharArray();
		if (_value.length == 1) { _value[0] ^=113; }
		return _value;
	}
}
