package fr.pcsoft.wdjava.print;

/** 
 * Convertisseurs d'unités d'impression (millimètres, pouces, points).
 */
public class PrintUnits {
	  
	  /**
	   * Converti des pouces en millimètres.
	   * @param inches Valeur en pouces.
	   * @return Valeur en millimètres.
	   */
	  public final static double inchesToMm( double inches ) {
		  return inches * 25.4;
	  }
	  
	  /**
	   * Passe la première valeur fournie en retour de la fonction.
	   * @param arg1 Première valeur
	   * @param arg2 Deuxième valeur
	   * @param arg3 Troisième valeur
	   * @return Retourne la première valeur.
	   */
	  public static final double passFirst( double arg1, double arg2, double arg3 ) {
		  return arg1;
	  }
	  
	  /**
	   * Converti des millimètres en points.
	   * @param mmInPoints Valeur en millimètres.
	   * @return Valeur en points.
	   */
	  public final static double mmToPoints( double mmInPoints ) {
		  return mmInPoints * 0.03937007874015748 * 72.0;
	  }
	  
	  /**
	   * Passe la première valeur fournie en retour de la fonction.
	   * @param arg1 Première valeur
	   * @param arg2 Deuxième valeur
	   * @param arg3 Troisième valeur
	   * @return Retourne la première valeur.
	   */
	  public static final double keepFirst( double arg1, double arg2, double arg3 ) {
		  return arg1;
	  }
	  
	  /**
	   * Converti des pouces en points.
	   * @param inchesInPoints Valeur en pouces.
	   * @return Valeur en points.
	   */
	  public final static double inchesToPoints( double inchesInPoints ) {
		  return inchesInPoints * 72.0;
	  }
	  
	  /**
	   * Converti un nombre de points en pouces.
	   * @param points Valeur en points.
	   * @return Valeur en pouces.
	   */
	  public final static double pointsToInches( double points ) {
		  return points * 0.013888888888888888;
	  }
	  
	  /**
	   * Converti des millimètres en pixels des pages d'impression (voir {@link PrintManager}).
	   * @param mm Valeur en millimètres.
	   * @return Valeur en pixels.
	   */
	  public final static double toPixels( int mm ) {
		  return mm * PrintManager.RESOLUTION / 25.4;
	  }
	  
	  /**
	   * Converti un nombre de points en millimètres.
	   * @param pointsInMm Valeur en points.
	   * @return Valeur en millimètres.
	   */
	  public final static double pointsToMm( double pointsInMm ) {
		  return pointsInMm * 0.013888888888888888 * 25.4;
	  }
	  
}
