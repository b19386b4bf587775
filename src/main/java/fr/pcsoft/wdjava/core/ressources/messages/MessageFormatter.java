package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Formatage des messages du framework : un message est désigné par sa clé et reçoit des paramètres.
 * Le texte d'un message est sa clé ; les marques %1, %2… y sont remplacées par les paramètres de même rang.
 * Un texte sans marque reçoit ses paramètres à la suite, séparés par un espace (un texte vide donne donc les
 * paramètres joints). Les différents noms des appelants sont des synonymes de {@link #format(String, String...)}.
 */
public final class MessageFormatter {

	/** Langue courante des messages (0 : celle du système). */
	private static int langueCourante = 0;

	private MessageFormatter() {
	}

	/**
	 * Formate le message de clé donnée avec ses paramètres.
	 */
	public static String format(String cle,String... parametres) {
		String texte = cle != null ? cle : "";
		if(parametres == null || parametres.length == 0)
			return texte;
		if(StringUtils.hasParameterMark(texte))
			return StringUtils.format(texte,parametres);

		StringBuilder sb = new StringBuilder(texte);
		for(String parametre : parametres) {
			if(StringUtils.isEmpty(parametre))
				continue;
			if(sb.length() > 0)
				sb.append(' ');
			sb.append(parametre);
		}
		return sb.toString();
	}

	public static String getMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getErrorMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatError(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formater(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatErreur(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getText(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getMessageErreur(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatText(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getLibelle(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getFormattedMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatLabel(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String translate(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getTexte(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getLabel(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getString(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String getErreur(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatWith(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatTexte(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatList(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String charger(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String build(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String loadMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String get(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formaterMessage(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatTypeName(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatSingle(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String wdTraduction(String cle,String... parametres) {
		return format(cle,parametres);
	}

	public static String formatArray(String cle,String... parametres) {
		return format(cle,parametres);
	}

	/**
	 * Fixe la langue des messages.
	 */
	public static void setLanguage(int langue) {
		langueCourante = resolveLanguage(langue);
	}

	public static int getCurrentLanguage() {
		return langueCourante;
	}

	/**
	 * La langue de messages employée pour une langue du projet : les messages n'ont pas de traduction
	 * propre, la langue est donc employée telle quelle.
	 */
	public static int resolveLanguage(int langue) {
		return langue;
	}

	/**
	 * Recalcule la langue courante des messages après un changement de langue de l'application.
	 */
	public static void refreshLanguage() {
		langueCourante = resolveLanguage(langueCourante);
	}
}
