package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.math.MathHelper;

import java.math.BigDecimal;

public class WDAPIMath {
	private static final String[] ENCODED_STRINGS = {
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
	};

/**
 * Calculer la racine d'un nombre avec une précision pouvant comporter des décimales
 *
 * @param pValeur  valeur
 * @param pNiveaux La racine demandée
 * @return Résultat de la racine
 * @exception Exception.Mathématique Racine invalide.<br>
 *                                   L'opération demandée est n'est pas définie :<br>
 *                                   - Racine nulle<br>
 *                                   - Racine paire d'un nombre négatif
 */
public static WDReel racine(double pValeur, double pNiveaux) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[1], false);
  try {
    double signe = 1;

    //Vérification de la racine
    if (pNiveaux == 0)
      WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[2]));
    // Racine paire d'un nombre négatif
    if ((pValeur < 0) && (pNiveaux / 2.0 == (short) (int) pNiveaux / 2)) {
      WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[0]));
    }
    else if (pValeur < 0) {
      signe = -1;
      pValeur = -pValeur;
    }

    //Calcul de la racine
      return new WDReel(Math.pow(pValeur, 1 / pNiveaux) * signe);
  } finally {
    context__.close();
  }
}

/**
 * Permet de tronquer $NUM_OBJET au-dessous du rang de décimale $NIVEAU.
 *
 * @param pValeur     Nombre à tronquer.
 * @param pNiveau Rang de décimale minimal.
 * @return Arrondi à l'inférieur de $NUM_OBJET.
 */
public static WDObjet arrondiInferieur(WDObjet pValeur, int pNiveau) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[12], false);
  try {
    return MathHelper.round(pValeur, pNiveau, BigDecimal.ROUND_FLOOR);
  } finally {
    context__.close();
  }
}

/**
 * Calculer la cotangente d'un angle exprimé en degrés.
 *
 * @param pValeur La valeur de l'angle
 * @return La cotangente de l'angle
 */
public static WDReel coTang(double pValeur) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[5], false);
  long n__ = (long) (pValeur / 90d);
  double reste__ = pValeur - n__ * 90d;
  try {
    if (reste__ == 0) {
      if (n__ % 2 != 0)
        return new WDReel(0);

      WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[4]));
    }

    return new WDReel(1 / StrictMath.tan(pValeur * StrictMath.PI / 180.0));
  } finally {
    context__.close();
  }
}

public static WDObjet abs(WDObjet pValeur) {
  WDNumerique num__ = pValeur.checkType(WDNumerique.class);
  if (num__ != null) {
    if (num__ instanceof WDNumerique) {
      WDNumerique res__ = num__;
      BigDecimal val__ = num__.getBigDecimal();
      val__ = val__.abs();
      res__ = res__.withValue(val__);
      return res__;
    }
    if (num__.isReal())
      return new WDReel(StrictMath.abs(pValeur.getDouble()));
    return new WDEntier4(StrictMath.abs(pValeur.getInt()));
  }
  WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[6], "", MessageFormatter.getMessage(ENCODED_STRINGS[7])));
  return null;

}

/**
 * Calculer l'arc tangente d'un nombre. Le résultat sera exprimé en degrés.
 *
 * @param pValeur La valeur de l'arc tangente.
 * @return L'arc tangente
 */
public static WDReel arcTang(double pValeur) {
  double res__ = StrictMath.atan(pValeur);
  // Conversion en degrés
  res__ = StrictMath.toDegrees(res__);
  return new WDReel(res__);
}

/**
 * Calculer la tangente d'un nombre. %1 est exprimé en degrés.
 *
 * @param pValeur La valeur de l'angle
 * @return La tangente de l'angle %1
 */
public static WDReel tang(double pValeur) {
  return new WDReel(StrictMath.tan(StrictMath.toRadians(pValeur)));
}

/**
 * Calculer la factorielle d'un nombre.
 *
 * @param pValeur Le chiffre pour lequel la factorielle est demandée
 * @return Résultat de la factorielle
 */
public static WDObjet factorielle(int pValeur) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[10], false);
  try {
    if (pValeur > 20) {
      return new WDReel(Double.POSITIVE_INFINITY);
    }
    long l__ = MathHelper.factorial(pValeur);
    if (l__ < Integer.MIN_VALUE || l__ > Integer.MAX_VALUE)
      return new WDEntier8(l__);
    else
      return new WDEntier4(l__);
  } finally {
    context__.close();
  }
}

/**
 * Retourne la partie entière (arrondie à l'inférieur) de la valeur numérique.
 *
 * @param pValeur Valeur numérique
 * @return La partie entière
 */
public static WDObjet partieEntiere(WDObjet pValeur) {
  WDObjet valeur__ = pValeur.getValeur();
  if (valeur__.isNumerique()) {
    BigDecimal bd__ = valeur__.getBigDecimal();
    bd__ = bd__.setScale(0, BigDecimal.ROUND_FLOOR);
    long l__ = bd__.longValue();
    if (l__ < Integer.MIN_VALUE || l__ > Integer.MAX_VALUE)
      return new WDEntier8(l__);

    return new WDEntier4(l__);
  }
  WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[6], "", MessageFormatter.getMessage(ENCODED_STRINGS[9])));
  return new WDEntier4(0);
}

public static WDObjet arrondi(WDObjet pValeur, int pNiveau) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[11], false);
  try {
    return MathHelper.round(pValeur, pNiveau, BigDecimal.ROUND_HALF_UP);
  } finally {
    context__.close();
  }
}

/**
 * Permet d'arrondir $NUM_OBJET au-dessus pour le rang de décimale $NIVEAU.
 *
 * @param pValeur     Nombre à arrondir.
 * @param pNiveau Rang de décimale minimal.
 * @return Arrondi au-dessus de $NUM_OBJET
 */
public static WDObjet arrondiSuperieur(WDObjet pValeur, int pNiveau) {
  WDContexte context__ = ContextManager.open(ENCODED_STRINGS[3], false);
  try {
    return MathHelper.round(pValeur, pNiveau, BigDecimal.ROUND_CEILING);
  } finally {
    context__.close();
  }
}

/**
 * Logarithme décimal d'un nombre
 *
 * @param pValeur valeur
 * @return Log décimal du nombre
 */
public static WDReel log(double pValeur) {
  return new WDReel(StrictMath.log10(pValeur));
}

/**
 * Permet de retourner la partie décimale de la variable numérique $NUM_OBJET.
 *
 * @param pValeur Valeur numérique
 * @return La partie décimale
 */
public static WDObjet partieDecimale(WDObjet pValeur) {
  WDNumerique num__ = pValeur.checkType(WDNumerique.class);
  if (num__ != null) {
    if (num__ instanceof WDNumerique) {
      WDNumerique res__ = num__;
      BigDecimal val__ = num__.getBigDecimal().remainder(BigDecimal.ONE).abs();
      res__ = res__.withValue(val__);
      return res__;
    }
    if (num__.isReal())
      return new WDReel(StrictMath.abs(pValeur.getDouble() - pValeur.getInt()));
    return new WDEntier4(0);
  }
  WDErreurManager.signalError(MessageFormatter.getMessage(ENCODED_STRINGS[6], "", MessageFormatter.getMessage(ENCODED_STRINGS[8])));
  return null;

}

/**
 * Calculer le cosinus d'un angle exprimé en degrés.
 *
 * @param pValeur La valeur de l'angle.
 * @return Cosinus de l'angle
 */
public static WDReel cosinus(double pValeur) {
  pValeur = StrictMath.cos(StrictMath.toRadians(pValeur));
  return new WDReel(pValeur);
}

/**
 * Calculer un nombre à une puissance donnée.
 *
 * @param pNombre        Nombre à élever à une puissance donnée
 * @param pPuissance La puissance à laquelle le nombre sera élever
 * @return Résutat de la puissance
 */
public static WDReel puissance(double pNombre, double pPuissance) {
  return new WDReel(Math.pow(pNombre, pPuissance));
}

/**
 * Réaliser l'opération "OU exclusif" binaire (^) entre 2 valeurs numériques.
 *
 * @param pValeur1 Première valeur
 * @param pValeur2 Seconde valeur
 * @return Résultat de l'opération
 */
public static WDEntier4 ouExclusifBinaire(int pValeur1, int pValeur2) {
  return new WDEntier4(pValeur1 ^ pValeur2);
}

/**
 * Permet d'arrondir $NUM_OBJET pour le rang de décimale 0.
 *
 * @param pValeur Nombre à arrondir.
 * @return Arrondi de $NUM_OBJET.
 */
public static WDObjet arrondi(WDObjet pValeur) {
  return arrondi(pValeur, 0);
}

/**
 * Récupérer les 16 bits de poids fort d'un entier 32 bits.
 *
 * @param pValeur La valeur entière dont les bits seront lu
 * @return Le résultat de l'opération demandée.
 */
public static WDEntier4 poidsFort(int pValeur) {
  return new WDEntier4(pValeur >> 16);
}

/**
 * Calculer l'arc tangente 2.
 *
 * @param pValeur  Valeur
 * @param pValeur1 La valeur de l'arc tangente.
 * @return Résultat de l'arc tangente 2.
 */
public static WDReel arcTang2(double pValeur, double pValeur1) {
  return new WDReel(StrictMath.toDegrees(StrictMath.atan2(pValeur, pValeur1)));
}

/**
 * Réaliser l'opération "OU" binaire (|) entre 2 valeurs numériques.
 *
 * @param pValeur1 Nombre à comparer
 * @param pValeur2 Nombre à comparer
 * @return Résultat de l'opération logique entre les 2 nombres.
 */
public static WDEntier4 ouBinaire(int pValeur1, int pValeur2) {
  return new WDEntier4(pValeur1 | pValeur2);
}

/**
 * Calculer l'arc sinus d'un nombre. Le résultat sera exprimé en degrés.
 *
 * @param pValeur La valeur de l'arc sinus.
 * @return Arc sinus
 */
public static WDReel arcSinus(double pValeur) {
  pValeur = StrictMath.asin(pValeur);
  // Conversion en degrés
  pValeur = StrictMath.toDegrees(pValeur);
  return new WDReel(pValeur);
}

/**
 * Calculer l'arc cosinus d'un nombre. Le résultat sera exprimé en degrés.
 *
 * @param pValeur La valeur de l'arc cosinus
 * @return L'arc cosinus du nombre %1
 */
public static WDReel arcCosinus(double pValeur) {
  pValeur = StrictMath.acos(pValeur);
  // Conversion en degrés
  pValeur = StrictMath.toDegrees(pValeur);
  return new WDReel(pValeur);
}

/**
 * Récupérer les 16 bits de poids faible d'un entier 32 bits.
 *
 * @param pValeur La valeur entière dont les bits seront lu
 * @return résultat de l'opération demandée
 */
public static WDEntier4 poidsFaible(int pValeur) {
  return new WDEntier4(pValeur << 16 >> 16);
}

/**
 * Permet d'arrondir $NUM_OBJET au-dessus pour le rang de décimale 0.
 *
 * @param pValeur Nombre à arrondir.
 * @return Arrondi au-dessus de $NUM_OBJET.
 */
public static WDObjet arrondiSuperieur(WDObjet pValeur) {
  return arrondiSuperieur(pValeur, 0);
}

/**
 * Calculer l'exponentiel d'un nombre.
 *
 * @param pValeur valeur
 * @return Résultat de l'opération d'exponentiel
 */
public static WDReel exp(double pValeur) {
  return new WDReel(StrictMath.exp(pValeur));
}

/**
 * Calculer le sinus d'un angle exprimé en degrés.
 *
 * @param pValeur La valeur de l'angle
 * @return Sinus de l'angle
 */
public static WDReel sinus(double pValeur) {
  pValeur = StrictMath.sin(StrictMath.toRadians(pValeur));
  return new WDReel(pValeur);
}

/**
 * Créer un entier 32 bits en combinant son poids fort et son poids faible.
 *
 * @param pPoidsFort Poids fort
 * @param pPoidsFaible Poids faible
 * @return L'entier ainsi crée
 */
public static WDEntier4 construitEntier(int pPoidsFort, int pPoidsFaible) {
  return new WDEntier4(((pPoidsFort & 0xFFFF) << 16) | (pPoidsFaible & 0xFFFF));
}

/**
 * Réaliser l'opération "non" binaire (~) sur une valeur.
 *
 * @param pValeur valeur
 * @return Résultat de l'opération logique.
 */
public static WDEntier4 nonBinaire(int pValeur) {
  return new WDEntier4(~pValeur);
}

/**
 * Logarithme népérien d'un nombre
 *
 * @param pValeur valeur
 * @return Résultat de l'opération ln
 */
public static WDReel ln(double pValeur) {
  return new WDReel(StrictMath.log(pValeur));
}

/**
 * Calculer la racine carrée d'un nombre
 *
 * @param pValeur valeur
 * @return La racine carré
 */
public static WDReel racine(double pValeur) {
  return new WDReel(Math.sqrt(pValeur));
}

/**
 * Réaliser l'opération "ET" binaire (&amp;) entre 2 valeurs numériques.
 *
 * @param pValeur1 Première valeur
 * @param pValeur2 Seconde valeur
 * @return Résultat de l'opération
 */
public static WDEntier4 etBinaire(int pValeur1, int pValeur2) {
  return new WDEntier4(pValeur1 & pValeur2);
}

/**
 * Permet de tronquer $NUM_OBJET au-dessous du rang de décimale 0.
 *
 * @param pValeur Nombre à tronquer.
 * @return Arrondi an-dessous de $NUM_OBJET
 */
public static WDObjet arrondiInferieur(WDObjet pValeur) {
  return arrondiInferieur(pValeur, 0);
}

	/**
	 * Decrypt an encoded chars array
	 *
	 * @param pChars The encoded chars array
	 * @return a String containing a decoded value
	 */
	private static String decrypt(char[] pChars) {
		char encoded = 0;
		char decoded = 0;
		for (int i__ = 0, count__ = pChars.length; count__ > i__; i__++) {
			encoded = pChars[i__];
			int index__ = i__ % 5;
			int key__ = index__ == 0 ? 14 : index__ == 1 ? 44 : index__ == 2 ? 103 : index__ == 3 ? 70 : 92;
			decoded = (char) (encoded ^ key__);
			pChars[i__] = decoded;
		}
		return new String(pChars).intern();
	}

	/**
	 * Converts an encoded string to chars; a single character gets an extra XOR.
	 *
	 * @param pValue The encoded string
	 * @return the chars to decrypt
	 */
	private static char[] toChars(String pValue) {
		char[] chars = pValue.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5c;
		}
		return chars;
	}

}
