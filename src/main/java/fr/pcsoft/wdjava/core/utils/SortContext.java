package fr.pcsoft.wdjava.core.utils;

import org.quartz.CronExpression;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Règle de répétition sous forme d'expression "cron" (seconde minute heure jour-du-mois mois
 * jour-de-la-semaine [année]) : analyse, validation et calcul de la prochaine date qui la satisfait.
 * Le calcul est confié à l'expression cron de Quartz (org.quartz-scheduler:quartz).
 */
public final class SortContext {

	private final CronExpression expression;

	private SortContext(CronExpression expression) {
		this.expression = expression;
	}

	/**
	 * Analyse une expression.
	 * @throws ParseException si l'expression n'est pas valide
	 */
	public static SortContext parse(String expression) throws ParseException {
		return new SortContext(new CronExpression(expression));
	}

	/**
	 * @return vrai si l'expression est valide
	 */
	public static boolean isValid(String expression) {
		return CronExpression.isValidExpression(expression);
	}

	public void setTimeZone(TimeZone timeZone) {
		expression.setTimeZone(timeZone);
	}

	/**
	 * @return la première date strictement postérieure à <code>after</code> qui satisfait l'expression, null s'il
	 *         n'y en a plus
	 */
	public Date getNextDate(Date after) {
		return expression.getNextValidTimeAfter(after);
	}

	@Override
	public String toString() {
		return expression.getCronExpression();
	}
}
