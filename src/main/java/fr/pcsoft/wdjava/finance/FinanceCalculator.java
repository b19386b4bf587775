package fr.pcsoft.wdjava.finance;

import fr.pcsoft.wdjava.math.MatrixException;
import fr.pcsoft.wdjava.math.MatrixManager;

/**
 * Calculs financiers des fonctions Fin* (taux par période, durées en nombre de périodes). Les montants sont
 * positifs (un emprunt et ses remboursements) sauf pour {@link #interestRate(double, double, double)}, qui
 * reçoit le versement de signe opposé au montant emprunté. Chaque calcul note son code d'erreur (0 : aucune),
 * relu par {@link #getLastError()} ; un calcul en erreur renvoie 0.
 */
public final class FinanceCalculator
{
	public static final int ERR_NONE = 0;
	/** Paramètre hors de son domaine (durée nulle, période hors de la durée…). */
	public static final int ERR_INVALID_PARAMETER = 1;
	/** Le calcul itératif du taux ne converge pas. */
	public static final int ERR_NO_CONVERGENCE = 2;
	/** Les flux d'une valeur actuelle nette ne sont pas des nombres. */
	public static final int ERR_INVALID_FLOW = 3;

	/** Types de tableau d'amortissement. */
	public static final int AMORTIZATION_CONSTANT_PAYMENT = 1;
	public static final int AMORTIZATION_CONSTANT_PRINCIPAL = 2;

	private static int lastError = ERR_NONE;

	private FinanceCalculator()
	{
	}

	public static synchronized int getLastError()
	{
		return lastError;
	}

	private static double ok(double valeur)
	{
		lastError = ERR_NONE;
		return valeur;
	}

	private static double erreur(int code)
	{
		lastError = code;
		return 0;
	}

	/** (1 + taux) ^ n */
	private static double facteur(double taux, double n)
	{
		return Math.pow(1 + taux, n);
	}

	/**
	 * Versement constant qui rembourse le capital en n périodes au taux donné (fin de période).
	 */
	public static synchronized double repaymentValue(double capital, int nbPeriodes, double taux)
	{
		if(nbPeriodes <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		if(taux == 0)
			return ok(capital / nbPeriodes);
		return ok(capital * taux / (1 - facteur(taux, -nbPeriodes)));
	}

	/**
	 * Valeur actuelle de n versements (et d'une valeur finale) au taux donné ; versements en début de
	 * période si debut.
	 */
	public static synchronized double presentValue(double taux, double versement, int nbPeriodes, double valeurFinale, boolean debut)
	{
		if(nbPeriodes < 0 || taux <= -1)
			return erreur(ERR_INVALID_PARAMETER);
		double annuite = taux == 0 ? versement * nbPeriodes : versement * (1 - facteur(taux, -nbPeriodes)) / taux;
		if(debut)
			annuite *= 1 + taux;
		return ok(annuite + valeurFinale * facteur(taux, -nbPeriodes));
	}

	/**
	 * Valeur future de n versements (et d'un capital placé au départ) au taux donné ; versements en début de
	 * période si debut.
	 */
	public static synchronized double futureValue(double taux, double versement, int nbPeriodes, double capital, boolean debut)
	{
		if(nbPeriodes < 0 || taux <= -1)
			return erreur(ERR_INVALID_PARAMETER);
		double annuite = taux == 0 ? versement * nbPeriodes : versement * (facteur(taux, nbPeriodes) - 1) / taux;
		if(debut)
			annuite *= 1 + taux;
		return ok(annuite + capital * facteur(taux, nbPeriodes));
	}

	/**
	 * Nombre de versements de montant donné qui remboursent le capital au taux donné.
	 */
	public static synchronized double paymentCount(double taux, double versement, double capital)
	{
		if(versement <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		if(taux == 0)
			return ok(capital / versement);
		double reste = 1 - capital * taux / versement;
		if(reste <= 0 || taux <= -1)
			return erreur(ERR_INVALID_PARAMETER); // les versements ne couvrent pas les intérêts
		return ok(-Math.log(reste) / Math.log(1 + taux));
	}

	/**
	 * Taux par période pour lequel n versements (de signe opposé au capital) remboursent le capital
	 * (méthode de Newton).
	 */
	public static synchronized double interestRate(double nbPeriodes, double versement, double capital)
	{
		if(nbPeriodes <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		// f(t) = capital * (1+t)^n + versement * ((1+t)^n - 1) / t = 0
		double t = 0.1;
		for(int i = 0; i < 200; i++)
		{
			double f;
			double df;
			if(Math.abs(t) < 1e-10)
			{
				f = capital + versement * nbPeriodes;
				df = capital * nbPeriodes + versement * nbPeriodes * (nbPeriodes - 1) / 2;
			}
			else
			{
				double p = facteur(t, nbPeriodes);
				double dp = nbPeriodes * facteur(t, nbPeriodes - 1);
				f = capital * p + versement * (p - 1) / t;
				df = capital * dp + versement * (dp * t - (p - 1)) / (t * t);
			}
			if(df == 0 || Double.isNaN(df))
				break;
			double suivant = t - f / df;
			if(suivant <= -1)
				suivant = (t - 1) / 2;
			if(Math.abs(suivant - t) < 1e-12)
				return ok(suivant);
			t = suivant;
		}
		return erreur(ERR_NO_CONVERGENCE);
	}

	/**
	 * Total des intérêts payés en n périodes sur un capital remboursé par versements constants jusqu'à la
	 * valeur restante donnée.
	 */
	public static synchronized double periodInterest(double taux, double capital, int nbPeriodes, double valeurRestante)
	{
		if(nbPeriodes <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		if(taux == 0)
			return ok(0);
		double p = facteur(taux, nbPeriodes);
		double versement = (capital * p - valeurRestante) * taux / (p - 1);
		return ok(versement * nbPeriodes - (capital - valeurRestante));
	}

	/**
	 * Amortissement linéaire par période.
	 */
	public static synchronized double linearDepreciation(double valeur, double valeurResiduelle, double duree)
	{
		if(duree <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		return ok((valeur - valeurResiduelle) / duree);
	}

	/**
	 * Amortissement dégressif de la période donnée : chaque période amortit la valeur restante multipliée par
	 * coefficient / durée, sans descendre sous la valeur résiduelle.
	 */
	public static synchronized double decliningBalanceDepreciation(double valeur, double valeurResiduelle, double duree, int periode, int coefficient)
	{
		if(duree <= 0 || periode < 1 || periode > duree || coefficient <= 0)
			return erreur(ERR_INVALID_PARAMETER);
		double reste = valeur;
		double amortissement = 0;
		for(int p = 1; p <= periode; p++)
		{
			amortissement = Math.max(0, Math.min(reste * coefficient / duree, reste - valeurResiduelle));
			reste -= amortissement;
		}
		return ok(amortissement);
	}

	/**
	 * Valeur actuelle nette d'une suite de flux séparés par ';', des espaces, tabulations ou retours à la
	 * ligne, actualisés au taux donné : le flux de rang k (à partir de 0) est escompté de décalage + k
	 * périodes, plus une si finDePeriode.
	 */
	public static synchronized double netPresentValue(double taux, String flux, int decalage, boolean finDePeriode)
	{
		if(taux <= -1 || decalage < 0)
			return erreur(ERR_INVALID_PARAMETER);
		double somme = 0;
		int k = 0;
		for(String f : flux.trim().split("[;\\s]+"))
		{
			if(f.length() == 0)
				continue;
			try
			{
				somme += Double.parseDouble(f.replace(',', '.')) / facteur(taux, decalage + k + (finDePeriode ? 1 : 0));
			}
			catch(NumberFormatException e)
			{
				return erreur(ERR_INVALID_FLOW);
			}
			k++;
		}
		return ok(somme);
	}

	/**
	 * Écrit le tableau d'amortissement d'un emprunt dans la matrice nommée (créée ou remplacée) : une ligne
	 * par période, colonnes versement, intérêts, capital remboursé, capital restant.
	 *
	 * @param type AMORTIZATION_CONSTANT_PAYMENT (versements constants) ou AMORTIZATION_CONSTANT_PRINCIPAL
	 * (capital remboursé constant)
	 */
	public static synchronized boolean amortization(String matrice, int type, double montant, double taux, double duree)
	{
		int n = (int) Math.round(duree);
		if(matrice == null || matrice.length() == 0 || n <= 0
			|| (type != AMORTIZATION_CONSTANT_PAYMENT && type != AMORTIZATION_CONSTANT_PRINCIPAL))
		{
			erreur(ERR_INVALID_PARAMETER);
			return false;
		}
		double versementConstant = taux == 0 ? montant / n : montant * taux / (1 - facteur(taux, -n));
		MatrixManager.create(matrice);
		try
		{
			double reste = montant;
			for(int p = 1; p <= n; p++)
			{
				double interets = reste * taux;
				double capital = type == AMORTIZATION_CONSTANT_PAYMENT ? versementConstant - interets : montant / n;
				reste = p == n ? 0 : reste - capital;
				MatrixManager.write(matrice, capital + interets, p, 1);
				MatrixManager.write(matrice, interets, p, 2);
				MatrixManager.write(matrice, capital, p, 3);
				MatrixManager.write(matrice, reste, p, 4);
			}
		}
		catch(MatrixException e)
		{
			erreur(ERR_INVALID_PARAMETER);
			return false;
		}
		ok(0);
		return true;
	}
}
