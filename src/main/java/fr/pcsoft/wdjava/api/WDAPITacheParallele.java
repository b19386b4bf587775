package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.annotation.MultiParameter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exception.TaskWaitException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.task.WDDescriptionTacheParallele;
import fr.pcsoft.wdjava.task.WDTacheParallele;
import fr.pcsoft.wdjava.task.ParallelTaskExecutor;

public class WDAPITacheParallele
{
/**
 * Exécute une tâche parallèle.
 * <p>
 * Le paramètre peut être une tâche parallèle, une description de tâche parallèle
 * ou une procédure à exécuter sans paramètre.
 * 
 * @param di_description_tache Tâche, description de tâche ou procédure à exécuter
 */
 
public static final WDObjet tacheParalleleExecute(WDMarker di_description_tache)
{
	WDContexte __contexte = ContextManager.open(s[4], true, false);;
	try {
		WDTacheParallele tache = null;
		if (di_description_tache instanceof WDObjet)
			tache = ((WDObjet) di_description_tache).checkType(WDTacheParallele.class);
		if (tache != null) return ParallelTaskExecutor.getInstance().submitTask(tache);
		WDDescriptionTacheParallele description = null;
		if (di_description_tache instanceof WDObjet)
			description = ((WDObjet) di_description_tache).checkType(WDDescriptionTacheParallele.class);
		if (description != null) return ParallelTaskExecutor.getInstance().submitDescription(description);
		return ParallelTaskExecutor.getInstance().submitCall(di_description_tache, new WDObjet[]{}, 0);
	}
	finally {
		__contexte.close();
	}
}

/**
 * Exécute une procédure dans une tâche parallèle.
 * 
 * @param al_parametres_struct Procédure à exécuter dans la tâche
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecute(WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache)
{
	return tacheParalleleExecute(al_parametres_struct, di_nom_struct_tache, 0);
}

/**
 * Exécute une procédure dans une tâche parallèle.
 * 
 * @param al_parametres_struct Procédure à exécuter dans la tâche
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecute(WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache, int _iNiveauAppel)
{
	WDContexte __contexte = ContextManager.open(s[4], true, false);;
	try {
return ParallelTaskExecutor.getInstance().submitCall(al_parametres_struct, di_nom_struct_tache, _iNiveauAppel);
	}
	finally {
		__contexte.close();
	}
}

/**
 * Demande l'annulation d'une tâche parallèle, ou de chaque tâche d'une collection de tâches
 * parallèles.
 * 
 * @param dl_id_tache Tâche parallèle ou collection de tâches parallèles
 */
 
public static final void tacheParalleleDemandeAnnulation(final WDObjet dl_id_tache)
{
	WDContexte __contexte = ContextManager.open(s[11], true, false);;
	try {
			IWDCollection __liste = dl_id_tache.checkType(IWDCollection.class);
			if (__liste != null) {
				final int __iNbElement = (int)__liste.getNbElementTotal();
				for (int __iIndice =0; __iNbElement>__iIndice;__iIndice++)
				{
					WDObjet __element = __liste.getElementByIndice(__iIndice);
					WDTacheParallele elementAppellable = __element.checkType(WDTacheParallele.class);
					if (elementAppellable!=null)
					elementAppellable.cancel();
					else WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], __element.getNomType(), MessageFormatter.getMessage(s[0],new String[]{})));

				}
			}
			else {
				toTacheParallele(dl_id_tache).cancel();
			}
	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin d'une tâche.
 * <p>
 * Le second paramètre peut être une tâche parallèle, une description de tâche parallèle
 * ou une procédure à exécuter sans paramètre.
 * 
 * @param dl_id_tache Tâche parallèle à attendre
 * @param al_parametres_struct Tâche, description de tâche ou procédure à exécuter APRES
 */
 
public static final WDObjet tacheParalleleExecuteApres(final WDObjet dl_id_tache, WDMarker al_parametres_struct)
{
	WDContexte __contexte = ContextManager.open(s[10], true, false);;
	try {
		WDTacheParallele who = toTacheParallele(dl_id_tache);
		WDTacheParallele tache = null;
		if (al_parametres_struct instanceof WDObjet)
			tache = ((WDObjet) al_parametres_struct).checkType(WDTacheParallele.class);
		if (tache != null) return ParallelTaskExecutor.getInstance().continueWith(new WDTacheParallele[]{who}, tache, true);
		WDDescriptionTacheParallele description = null;
		if (al_parametres_struct instanceof WDObjet)
			description = ((WDObjet) al_parametres_struct).checkType(WDDescriptionTacheParallele.class);
		if (description != null) return ParallelTaskExecutor.getInstance().continueWithDescription(new WDTacheParallele[]{who}, description, true);
		WDObjet[] __param = new WDObjet[]{};
		return ParallelTaskExecutor.getInstance().continueWithCall(new WDTacheParallele[]{who},al_parametres_struct, __param, 0, true);

	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin d'une tâche.
 * 
 * @param dl_id_tache Tâche parallèle à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApres(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache)
{
	return tacheParalleleExecuteApres(dl_id_tache,al_parametres_struct,di_nom_struct_tache,0);
}

/**
 * Lance une procédure APRES la fin d'une tâche.
 * 
 * @param dl_id_tache Tâche parallèle à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApres(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache, int _iNiveauAppel)
{
	WDContexte __contexte = ContextManager.open(s[10], true, false);;
	try {
WDTacheParallele who = toTacheParallele(dl_id_tache);

		return ParallelTaskExecutor.getInstance().continueWithCall(new WDTacheParallele[]{who},al_parametres_struct, di_nom_struct_tache, _iNiveauAppel, true);

	}
	finally {
		__contexte.close();
	}
}

/**
 * Renseigne sur les ressources utilisables par les tâches parallèles.<br/>
 * Pour tD_quot_tache_mx, la fonction renvoie le nombre maximum de tâches parallèles ;
 * pour tout autre type, une chaîne vide.
 * 
 * @param _iTypeParam Type de paramètre recherché
 */
 
public static final WDObjet tacheParalleleParametre(int _iTypeParam)
{
	WDContexte __contexte = ContextManager.open(s[5], true, false);;
	try {
if (_iTypeParam==tD_quot_tache_mx) return new WDEntier4(ParallelTaskExecutor.getInstance().getMaximumPoolSize());return new WDChaine();
	}
	finally {
		__contexte.close();
	}
}

/**
 * Modifie les ressources utilisables par les tâches parallèles.<br/>
 * Pour tD_quot_tache_mx, la nouvelle valeur est le nombre de tâches parallèles ;
 * pour tout autre type, la fonction renvoie une chaîne vide.
 * 
 * @param _iTypeParam Type de paramètre modifié
 * @param ds_nouvelle_valeur Nouvelle valeur du paramètre
 */
 
public static final WDObjet tacheParalleleParametre(int _iTypeParam, WDObjet ds_nouvelle_valeur)
{
	WDContexte __contexte = ContextManager.open(s[5], true, false);;
	try {
if (_iTypeParam==tD_quot_tache_mx) {

				int nbThread = ds_nouvelle_valeur.getInt();
				return new WDEntier4(ParallelTaskExecutor.getInstance().setPoolSize(nbThread));
				}
			return new WDChaine();
	}
	finally {
		__contexte.close();
	}
}

/**
 * Arrête la tâche parallèle en cours.
 */
 
public static final void tacheParalleleAnnule()
{
	WDContexte __contexte = ContextManager.open(s[8], false, false);;
	try {
ThreadUtils.stopCurrentThread();
	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin de toutes les tâches d'une collection.
 * <p>
 * Le second paramètre peut être une tâche parallèle, une description de tâche parallèle
 * ou une procédure à exécuter sans paramètre.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Tâche, description de tâche ou procédure à exécuter APRES
 */
 
public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet dl_id_tache, WDMarker al_parametres_struct)
{
	WDContexte __contexte = ContextManager.open(s[3], true, false);;
	try {
		WDTacheParallele tache = null;
		if (al_parametres_struct instanceof WDObjet)
			tache = ((WDObjet) al_parametres_struct).checkType(WDTacheParallele.class);
		if (tache != null) return ParallelTaskExecutor.getInstance().continueWith(toTacheParalleleArray(dl_id_tache), tache, false);
		WDDescriptionTacheParallele description = null;
		if (al_parametres_struct instanceof WDObjet)
			description = ((WDObjet) al_parametres_struct).checkType(WDDescriptionTacheParallele.class);
		if (description != null) return ParallelTaskExecutor.getInstance().continueWithDescription(toTacheParalleleArray(dl_id_tache), description, false);
		return ParallelTaskExecutor.getInstance().continueWithCall(toTacheParalleleArray(dl_id_tache),al_parametres_struct, new WDObjet[]{}, 0, false);
	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin de toutes les tâches d'une collection.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache)
{
	return tacheParalleleExecuteApresToutes(dl_id_tache,al_parametres_struct,di_nom_struct_tache,0);
}

/**
 * Lance une procédure APRES la fin de toutes les tâches d'une collection.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApresToutes(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache, int _iNiveauAppel)
{
	WDContexte __contexte = ContextManager.open(s[3], true, false);;
	try {
return ParallelTaskExecutor.getInstance().continueWithCall(toTacheParalleleArray(dl_id_tache),al_parametres_struct, di_nom_struct_tache, _iNiveauAppel, false);
	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin d'une des tâches d'une collection.
 * <p>
 * Le second paramètre peut être une tâche parallèle, une description de tâche parallèle
 * ou une procédure à exécuter sans paramètre.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Tâche, description de tâche ou procédure à exécuter APRES
 */
 
public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet dl_id_tache, WDMarker al_parametres_struct)
{
	WDContexte __contexte = ContextManager.open(s[3], true, false);;
	try {
		WDTacheParallele tache = null;
		if (al_parametres_struct instanceof WDObjet)
			tache = ((WDObjet) al_parametres_struct).checkType(WDTacheParallele.class);
		if (tache != null) return ParallelTaskExecutor.getInstance().continueWith(toTacheParalleleArray(dl_id_tache), tache, true);
		WDDescriptionTacheParallele description = null;
		if (al_parametres_struct instanceof WDObjet)
			description = ((WDObjet) al_parametres_struct).checkType(WDDescriptionTacheParallele.class);
		if (description != null) return ParallelTaskExecutor.getInstance().continueWithDescription(toTacheParalleleArray(dl_id_tache), description, true);
		return ParallelTaskExecutor.getInstance().continueWithCall(toTacheParalleleArray(dl_id_tache),al_parametres_struct, new WDObjet[]{}, 0, true);
	}
	finally {
		__contexte.close();
	}
}

/**
 * Lance une procédure APRES la fin d'une des tâches d'une collection.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache)
{
	return tacheParalleleExecuteApresUne(dl_id_tache,al_parametres_struct,di_nom_struct_tache,0);
}

/**
 * Lance une procédure APRES la fin d'une des tâches d'une collection.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param al_parametres_struct Procédure à exécuter APRES
 * @param di_nom_struct_tache Paramètres passés à la procédure
 */
 
@MultiParameter
public static final WDObjet tacheParalleleExecuteApresUne(final WDObjet dl_id_tache, WDMarker al_parametres_struct, final WDObjet[] di_nom_struct_tache, int _iNiveauAppel)
{
	WDContexte __contexte = ContextManager.open(s[7], true, false);;
	try {
return ParallelTaskExecutor.getInstance().continueWithCall(toTacheParalleleArray(dl_id_tache),al_parametres_struct, di_nom_struct_tache, _iNiveauAppel, true);

	}
	finally {
		__contexte.close();
	}
}

/**
 * Attend que toutes les tâches d'une collection soient terminées.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @return Résultat de l'attente
 */
 
public static final WDObjet tacheParalleleAttendToutes(final WDObjet dl_id_tache)
{
	return tacheParalleleAttendToutes(dl_id_tache,null);
}

/**
 * Attend que toutes les tâches d'une collection soient terminées.
 * 
 * @param dl_id_tache Collection des tâches parallèles à attendre
 * @param dl_timeout_msc Durée maximum d'attente
 * @return Résultat de l'attente
 */
 
public static final WDObjet tacheParalleleAttendToutes(final WDObjet dl_id_tache, WDObjet dl_timeout_msc)
{
	WDContexte __contexte = ContextManager.open(s[6], true, false);;
	try {
try {
				IWDCollection __liste = dl_id_tache.checkType(IWDCollection.class);
				if (__liste != null) {
					final int __iNbElement = (int)__liste.getNbElementTotal();
					WDTacheParallele[] __tabElement = new WDTacheParallele[__iNbElement];
					for (int __iIndice =0; __iNbElement>__iIndice;__iIndice++)
					{
						WDObjet __element = __liste.getElementByIndice(__iIndice);
						WDTacheParallele elementAppellable = __element.checkType(WDTacheParallele.class);
						if (elementAppellable!=null)
						__tabElement[__iIndice] = elementAppellable;
						else WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], __element.getNomType(), MessageFormatter.getMessage(s[0],new String[]{})));

					}
					return new WDBooleen(ParallelTaskExecutor.getInstance().waitAll(__tabElement, ValueConverter.getIntFromDuree(dl_timeout_msc, DateUnit.CENTISECOND)*10));
				}
				else WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], dl_id_tache.getNomType(), MessageFormatter.getMessage(s[1],new String[]{})));
			}

			catch(TaskWaitException __error) {
				WDErreurManager.signalException(__error);
				return new WDBooleen(__error.getResult());
			}

	}
	finally {
		__contexte.close();
	}
return null;
}

/**
 * Attend que la tâche soit terminée.
 * 
 * @param dl_id_tache Tâche parallèle à attendre
 * @return Résultat de l'attente
 */
 
public static final WDObjet tacheParalleleAttend(final WDObjet dl_id_tache)
{
	return tacheParalleleAttend(dl_id_tache,null);
}

/**
 * Attend que la tâche soit terminée.
 * 
 * @param dl_id_tache Tâche parallèle à attendre
 * @param dl_timeout_msc Durée maximum d'attente
 * @return Résultat de l'attente
 */
 
public static final WDObjet tacheParalleleAttend(final WDObjet dl_id_tache, WDObjet dl_timeout_msc)
{
	WDContexte __contexte = ContextManager.open(s[9], true, false);;
	try {
				WDTacheParallele who = toTacheParallele(dl_id_tache);
				return new WDBooleen(ParallelTaskExecutor.getInstance().waitAll(new WDTacheParallele[]{who},
						ValueConverter.getIntFromDuree(dl_timeout_msc, DateUnit.CENTISECOND) * 10));
	}
	catch(TaskWaitException __error) {
		WDErreurManager.signalException(__error);
		return new WDBooleen(__error.getResult());
	}
	finally {
		__contexte.close();
	}
}

// Convertit l'objet en tâche parallèle ; signale une erreur de type sinon
private static final WDTacheParallele toTacheParallele(WDObjet dl_id_tache) {
WDTacheParallele who = null;if (dl_id_tache != null)
who = dl_id_tache.checkType(WDTacheParallele.class);
if (who==null) WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], dl_id_tache.getNomType(), MessageFormatter.getMessage(s[0],new String[]{})));return who;}

// Convertit une collection en tableau de tâches parallèles ; signale une erreur de type sinon
private static final WDTacheParallele[] toTacheParalleleArray(WDObjet dl_id_tache) {
IWDCollection __liste = dl_id_tache.checkType(IWDCollection.class);
if (__liste!=null) {
	final int __iNbElement = (int)__liste.getNbElementTotal();
	WDTacheParallele[] __tabElement = new WDTacheParallele[__iNbElement];
	for (int __iIndice =0; __iNbElement>__iIndice;__iIndice++)
{
		WDObjet __element = __liste.getElementByIndice(__iIndice);
		WDTacheParallele elementAppellable = __element.checkType(WDTacheParallele.class);
		if (elementAppellable!=null)__tabElement[__iIndice] = elementAppellable;
else WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], __element.getNomType(), MessageFormatter.getMessage(s[0],new String[]{})));

	}
	return __tabElement;
}
else WDErreurManager.signalError(MessageFormatter.formatMessage(s[2], dl_id_tache.getNomType(), MessageFormatter.getMessage(s[1],new String[]{})));

return null;
}

// Codes des paramètres de la fonction
      //Constantes liées à la fonction 'TacheParalleleParametre'
      private static final int tD_quot_tache_mx = 1;
// Décodage des chaînes masquées
private static char[] prepare(String str) {char[] c = str.toCharArray();if (c.length == 1) c[0]^=113;return c;}
private static String decode(char[] chars) {int l=chars.length;for(int i=0;l>i;i++) {chars[i]^=i%5!=0?(i%5==1?69:(i%5==2?112:(i%5==3?102:113))):9;}return new String(chars).intern();}
private static final String[] s = new String[]{
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
};

}
