package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.lang.reflect.Array;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Gestion des règles de jours fériés.
 */
public class DateRuleSet {
	private static final int KIND_ZERO = 0;
	private static final int KIND_ONE = 1;
	private static final int KIND_TWO = 2;
	private static final int KIND_THREE = 3;
	private static final int KIND_FOUR = 4;
	
	private static final String[] textTable = {
	/* 0 */ decode(prepareChars("")),
	/* 1 */ decode(prepareChars("")),
	/* 2 */ decode(prepareChars("")),
	/* 3 */ decode(prepareChars("")),
	/* 4 */ decode(prepareChars("")),
	/* 5 */ decode(prepareChars("")),
	/* 6 */ decode(prepareChars("")),
	/* 7 */ decode(prepareChars("")) };
	private static HashSet<CodeMatcher> rules = null;
	private static short cachedYear = -1;
	static short[][] cachedDates = null;

	/**
	 * Indique si la date correspond à une des règles définies.
	 * @param dateWD la date à tester.
	 * @param reportError true pour signaler une erreur si aucune règle n'est définie.
	 * @return true si c'est le cas.
	 */
	public static boolean matches(WDDate dateWD, boolean reportError) {
		if (rules == null) {
			if (reportError) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(textTable[7], new String[0]));
			}
			return false;
		}

		if (!dateWD.isValid()) {
			return false;
		}

		return matchesAny(new CalendarDate(dateWD));
	}

	/**
	 * Calcule et met en cache les dates mobiles de l'année indiquée.
	 * @param year l'année.
	 */
	static final void computeDates(int year) {
		if (year == cachedYear) {
			return;
		}
		
		short[] easterDate = DateTimeFormatUtils.computeEasterDate(year);
		if (easterDate != null) {
			if (cachedDates == null) {
				cachedDates = (short[][])Array.newInstance(Short.TYPE, 5, 2);
			}
			cachedDates[KIND_ZERO][0] = easterDate[1];
			cachedDates[KIND_ZERO][1] = easterDate[2];
			
			GregorianCalendar frenchInstance = ValueConverter.getFrenchCalendar();
			frenchInstance.set(year,DateTimeFormatUtils.getPreviousIndex(easterDate[1]),easterDate[2]);
			
			// GOOD FRIDAY
			frenchInstance.add(GregorianCalendar.DAY_OF_YEAR,-2);
			cachedDates[KIND_FOUR][0] = (short)DateTimeFormatUtils.getNextIndex(frenchInstance.get(GregorianCalendar.MONTH));
			cachedDates[KIND_FOUR][1] = (short)frenchInstance.get(GregorianCalendar.DATE);
			
			// EASTER MONDAY
			frenchInstance.add(GregorianCalendar.DAY_OF_YEAR,3);
			cachedDates[KIND_TWO][0] = (short)DateTimeFormatUtils.getNextIndex(frenchInstance.get(GregorianCalendar.MONTH));
			cachedDates[KIND_TWO][1] = (short)frenchInstance.get(GregorianCalendar.DATE);

			// ASCENSION
			frenchInstance.add(GregorianCalendar.DAY_OF_YEAR,38);
			cachedDates[KIND_ONE][0] = (short)DateTimeFormatUtils.getNextIndex(frenchInstance.get(GregorianCalendar.MONTH));
			cachedDates[KIND_ONE][1] = (short)frenchInstance.get(GregorianCalendar.DATE);

			// PENTECOST MONDAY
			frenchInstance.add(GregorianCalendar.DAY_OF_YEAR,11);
			cachedDates[KIND_THREE][0] = (short)DateTimeFormatUtils.getNextIndex(frenchInstance.get(GregorianCalendar.MONTH));
			cachedDates[KIND_THREE][1] = (short)frenchInstance.get(GregorianCalendar.DATE);
			
			cachedYear = (short)year;
		} else {
			cachedDates = null;
		}
	}

	/**
	 * Méthode permettant d'ajouter une nouvelle règle à partir de son code.<br>
	 * Le type de règle dépend de la longueur du code (2, 4, 6 ou 8 caractères).
	 * @param code le code correspondant.
	 */
	public static final synchronized void addRule(String code) {
		if (rules == null) {
			rules = new LinkedHashSet<CodeMatcher>();
		}
		switch(code.length()) {
			case 2 :{
				int kind = -1;
				if (code.equals(textTable[KIND_TWO])) {
					kind = KIND_ZERO;
				} else if (code.equals(textTable[KIND_THREE])) {
					kind = KIND_TWO;
				} else if (code.equals(textTable[6])) {
					kind = KIND_ONE;
				} else if (code.equals(textTable[KIND_FOUR])) {
					kind  = KIND_THREE;
				} else if (code.equals(textTable[KIND_ONE])) {
					kind  = KIND_FOUR;
				}
				if (kind >= 0) {
					rules.add(new HolidayMatcher(code,kind));
				}
				break;
			}
			case 6 :{
				if (code.matches(textTable[5])) {
					rules.add(new FixedDateMatcher(code));
				}
				break;
			}
			case 4 :{
				rules.add(new VersionFilter(code));
				break;
			}
			case 8 :{
				rules.add(new LongCodeMatcher(code));
				break;
			}
		}
	}

	/**
	 * Méthode permettant d'obtenir une description des règles définies.
	 * @return une description.
	 */
	public static final String describe() {
		final StringBuilder sb = new StringBuilder();
		if (rules != null) {
			for (CodeMatcher matcher : rules) {
				if (sb.length() > 0) {
					sb.append(textTable[KIND_ZERO]);
				}
				sb.append(matcher.code);
			}
		}
		return sb.toString();
	}

	/**
	 * Méthode permettant de décider si une date correspond à une des règles définies.
	 * <br>
	 * @param date la date.
	 * @return true si c'est le cas.
	 */
	public static synchronized boolean matchesAny(CalendarDate date) {
		if (rules != null) {
			for (CodeMatcher matcher : rules) {
				if (matcher.matches(date)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Remise à zéro de la liste des jours fériés.
	 */
	public static synchronized void clear() {
		if (rules != null) {
			rules.clear();
		}
	}

	/**
	 * Génère une chaine à partir d'un tableau de caractères chiffrés.
	 * 
	 * @param source
	 *            le tableau de caractères.
	 * @return la chaine de caractères décodée.
	 */
	private static String decode(char[] source) {
		final int textLength = source.length;
		for (int i = 0; textLength > i; i++) {
			final char letter = source[i];
			switch((i % 5)) {
				case 0:
					source[i] = (char)(letter ^ 0x44);
					break;
				case 1:
					source[i] = (char)(letter ^ 0x27);
					break;
				case 2:
					source[i] = (char)(letter ^ 0x73);
					break;
				case 3:
					source[i] = (char)(letter ^ 0x6a);
					break;
				default:
					source[i] = (char)(letter ^ 0x55);
					break;
			}
		}
		return new String(source).intern();
	}
	
	private static char[] prepareChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x55);
		}
		return chars;
	}
}
