package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.exception.WDInvalidParameterException;

import java.util.Locale;

/**
 * Correspondances entre les codes de langue et de jeu de caractères du projet et les locales et jeux de
 * caractères Java.
 * <p>
 * Langues : seules celles que le framework identifie sont connues (le français, code 5, cf.
 * DateTimeFormatUtils.getShortMonthName) ; une autre langue n'a pas de code (-1), ce qui fait prendre la
 * langue par défaut du projet. Jeux de caractères : codes des jeux de caractères de Windows (0 : ANSI
 * occidental...).
 */
public final class StringTable
{
	/**
	 * Code de la langue française.
	 */
	public static final int LANGUE_FRANCAIS = 5;

	private static final int[] LANGUAGE_CODES = { LANGUE_FRANCAIS };

	private static final String[] LANGUAGES = { "fr" };

	private static final int[] CHARSET_CODES = { 0, 128, 129, 134, 136, 161, 162, 177, 178, 186, 204, 222, 238 };

	private static final String[] CHARSET_NAMES = { "windows-1252", "Shift_JIS", "EUC-KR", "GBK", "Big5", "windows-1253", "windows-1254",
		"windows-1255", "windows-1256", "windows-1257", "windows-1251", "x-windows-874", "windows-1250" };

	private StringTable()
	{
	}

	/**
	 * @return le code de la langue de la locale, -1 si la langue n'a pas de code.
	 */
	public static int getLocaleKind(Locale locale)
	{
		if (locale != null)
		{
			for (int i = 0; i < LANGUAGES.length; i++)
			{
				if (LANGUAGES[i].equals(locale.getLanguage()))
				{
					return LANGUAGE_CODES[i];
				}
			}
		}
		return -1;
	}

	/**
	 * @see #getLocaleKind(Locale)
	 */
	public static int codePageFromLocale(Locale locale)
	{
		return getLocaleKind(locale);
	}

	/**
	 * @param code code de la langue
	 * @param variant variante de la langue (-1 : la variante par défaut)
	 * @return la locale de la langue, celle de l'appareil si la langue n'a pas de locale.
	 */
	public static Locale localeFromId(int code, int variant)
	{
		for (int i = 0; i < LANGUAGE_CODES.length; i++)
		{
			if (LANGUAGE_CODES[i] == code)
			{
				return new Locale(LANGUAGES[i]);
			}
		}
		return Locale.getDefault();
	}

	/**
	 * @param code code d'une langue ou d'une de ses variantes
	 * @param variant variante voulue (-1 : la variante par défaut)
	 * @return le code de la langue (les langues connues n'ont pas de variante)
	 */
	public static int mapLanguageVariant(int code, int variant)
	{
		return code;
	}

	/**
	 * @return le nom Java du jeu de caractères du code.
	 * @throws WDInvalidParameterException si le code n'est pas celui d'un jeu de caractères connu
	 */
	public static String getCharsetNameByCode(int code) throws WDInvalidParameterException
	{
		for (int i = 0; i < CHARSET_CODES.length; i++)
		{
			if (CHARSET_CODES[i] == code)
			{
				return CHARSET_NAMES[i];
			}
		}
		throw new WDInvalidParameterException("Unknown character set code " + code);
	}
}
