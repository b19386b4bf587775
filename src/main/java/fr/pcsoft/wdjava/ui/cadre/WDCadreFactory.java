package fr.pcsoft.wdjava.ui.cadre;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Factory permettant de créer tous les différents cadres 
 */
public class WDCadreFactory
{
	private static final String s = decrypt(toKeyChars(""));

	/**
	 * Méthode permettant de créer un cadre WinDev.
	 * @param typeCadre le type de cadre à générer
	 * @param couleur le couleur de la ligne
	 * @param couleurSelection la couleur de la sélection
	 * @param degrade le dégradé 
	 * @param rayonX le rayon du cadre sur le X 
	 * @param rayonY le rayon du cadre sur le Y
	 * @return le cadre correpondant
	 */
	public static final Cadre createCadre(int typeCadre, int couleur, int couleurSelection, IWDDegrade degrade,int rayonX, int rayonY)
	{
		switch(typeCadre)
		{
		case 1:
			return new EmptyCadre(degrade);
		
		case 2:
			return new SolidCadre(couleur,degrade);

		case 15:
			return new LineCadre(couleur,degrade);
		
		case 23:
			return new RoundRectCadre(couleur,degrade, rayonX, rayonY, false);
		
		case 25:
			return new FrameCadre(couleur,degrade);
		
		case 27:
			return new RoundRectCadre(couleur, degrade, rayonX, rayonY, true);
			
		case 31:
			return new OvalCadre(couleur, degrade);

		case 17:
			return new SolidCadre(couleur,degrade);

		case 18:
			return new ThinCadre(couleur,degrade);
		}
		
		// Type de cadre inconnu
		AssertionReporter.fail(s + typeCadre);
		// Par défaut on lance un cadre plein
		return new SolidCadre(couleur, degrade);
	}
	
	/**
	 * Méthode permettant de créer un cadre WinDev.
	 * @param typeCadre le type de cadre à générer
	 * @param couleur le couleur de la ligne
	 * @param couleurSelection la couleur de la sélection
	 * @param couleurFond la couleur de fond 
	 * @param rayonX le rayon du cadre sur le X 
	 * @param rayonY le rayon du cadre sur le Y
	 * @return le cadre correpondant
	 */
	public static final Cadre createCadreWithColor(int typeCadre, int couleur, int couleurSelection, int couleurFond,int rayonX, int rayonY)
	{
		switch(typeCadre)
		{
		case 1:
			return new EmptyCadre(couleurFond);
		
		case 2:
			return new SolidCadre(couleur,couleurFond);

		case 13:
			return new ThinCadre(couleur, couleurFond);
		
		case 15:
			return new LineCadre(couleur, couleurFond);
		
		case 23:
			return new RoundRectCadre(couleur, couleurFond, rayonX, rayonY, false);
		
		case 25:
			return new FrameCadre(couleur, couleurFond);
		
		case 27:
		case 29:
			return new RoundRectCadre(couleur, couleurFond, rayonX, rayonY, true);
			
		case 31:
			return new OvalCadre(couleur, couleurFond);

		case 17:
		case 18:
			return new ImageCadre(couleurFond);
		}
		
		// Type de cadre inconnu
		AssertionReporter.fail(s + typeCadre);
		// Par défaut on lance un cadre plein
		return new SolidCadre(couleur, couleurFond);
	}
	
	/**
	 * Méthode permettant de créer un cadre WinDev via la propriété CadreGen( ).
	 * @param typeCadre le type de cadre à générer
	 * @param couleur la couleur de la ligne
	 * @param couleurSelection la couleur de la sélection
	 * @param couleurFond la couleur de fond
	 * @param rayonX le rayon du cadre sur le X
	 * @param rayonY le rayon du cadre sur le Y
	 * @param epaisseurCadre l'épaisseur du cadre
	 * @param stileCadre le style du trait
	 * @return le cadre correpondant
	 */
	public static final Cadre creerCadre_GEN(int typeCadre, int couleur, int couleurSelection, int couleurFond, double rayonX, double rayonY,int epaisseurCadre,int stileCadre)
	{
		// Conversion des couleurs
		Cadre c = createCadreWithColor(typeCadre, ColorHelper.convertColor(couleur), ColorHelper.convertColor(couleurSelection), ColorHelper.convertColor(couleurFond), DisplayUtils.toPx((float)rayonX, DisplayUtils.UNIT_DP), DisplayUtils.toPx((float)rayonY, DisplayUtils.UNIT_DP));

		c.setBorderWidth(DisplayUtils.toPx(epaisseurCadre, DisplayUtils.UNIT_DP));
		c.setDashStyle(stileCadre);
		
		return c;
	}
	
	/**
	 * Méthode permettant de créer un cadre WinDev côté par côté.
	 * @param couleur : la couleur de fond
	 * @param taillesPourcentages : couleur, épaisseur et style de chacun des quatre côtés
	 * @param rayons : Valeurs des rayons des quatres angles.
	 * @return Un cadre fabriqué.
	 */
	public static Cadre creerCadre_GEN(int couleur, int[] taillesPourcentages, int[] rayons)
	{
		Cadre retour = null;
		
		// On commence par convertir les couleurs
		final int codeCouleur = ColorHelper.convertColor(couleur);

		//Conversion de toutes les couleurs
		taillesPourcentages[0] = ColorHelper.convertColor(taillesPourcentages[0]);
		taillesPourcentages[3] = ColorHelper.convertColor(taillesPourcentages[3]);
		taillesPourcentages[6] = ColorHelper.convertColor(taillesPourcentages[6]);
		taillesPourcentages[9] = ColorHelper.convertColor(taillesPourcentages[9]);

		// On convertit tous les indices relatifs à l'épaisseur (en px)
		taillesPourcentages[1] = DisplayUtils.toPx(taillesPourcentages[1], DisplayUtils.UNIT_DP);
		taillesPourcentages[4] = DisplayUtils.toPx(taillesPourcentages[4], DisplayUtils.UNIT_DP);
		taillesPourcentages[7] = DisplayUtils.toPx(taillesPourcentages[7], DisplayUtils.UNIT_DP);
		taillesPourcentages[10] = DisplayUtils.toPx(taillesPourcentages[10], DisplayUtils.UNIT_DP);
		
		// On convertit tous les indices relatifs au rayon (en px)
		rayons[0] = DisplayUtils.toPx(rayons[0], DisplayUtils.UNIT_DP);
		rayons[1] = DisplayUtils.toPx(rayons[1], DisplayUtils.UNIT_DP);
		rayons[2] = DisplayUtils.toPx(rayons[2], DisplayUtils.UNIT_DP);
		rayons[3] = DisplayUtils.toPx(rayons[3], DisplayUtils.UNIT_DP);
		rayons[4] = DisplayUtils.toPx(rayons[4], DisplayUtils.UNIT_DP);
		rayons[5] = DisplayUtils.toPx(rayons[5], DisplayUtils.UNIT_DP);
		rayons[6] = DisplayUtils.toPx(rayons[6], DisplayUtils.UNIT_DP);
		rayons[7] = DisplayUtils.toPx(rayons[7], DisplayUtils.UNIT_DP);
		
		// On procède à la fabrication du cadre en fonction des différents paramètres
		if(	taillesPourcentages[0] == taillesPourcentages[3] && taillesPourcentages[0] == taillesPourcentages[6] && taillesPourcentages[0] == taillesPourcentages[9] &&
			taillesPourcentages[1] == taillesPourcentages[4] && taillesPourcentages[1] == taillesPourcentages[7] && taillesPourcentages[1] == taillesPourcentages[10] &&
			taillesPourcentages[2] == taillesPourcentages[5] && taillesPourcentages[2] == taillesPourcentages[8] && taillesPourcentages[2] == taillesPourcentages[11] &&
			rayons[0] == rayons[2] && rayons[0] == rayons[4] && rayons[0] == rayons[6] &&
			rayons[1] == rayons[3] && rayons[1] == rayons[5] && rayons[1] == rayons[7])
		{
			// Si tous les éléments sont identiques, il s'agit d'un rectangle
			if(rayons[0] <= 0 && rayons[1] <= 0)
				retour = createCadreWithColor(2, taillesPourcentages[0], taillesPourcentages[0], codeCouleur, rayons[0], rayons[1]);
			else
				retour = createCadreWithColor(27, taillesPourcentages[0], taillesPourcentages[0], codeCouleur, rayons[0], rayons[1]);

			retour.setBorderWidth(taillesPourcentages[1]);
			retour.setDashStyle(taillesPourcentages[2]);
		}
		else
			retour = new GridCadre(codeCouleur, taillesPourcentages, rayons);

		return retour;
	}
	

	/**
	 * Méthode permettant de créer un cadre WinDev côté par côté avec un dégradé.
	 * @param degrade : le dégradé de fond
	 * @param taillesPourcentages : couleur, épaisseur et style de chacun des quatre côtés
	 * @param rayons : Valeurs des rayons des quatres angles.
	 * @return Un cadre fabriqué.
	 */
	public static Cadre creerCadre_GEN(IWDDegrade degrade, int[] taillesPourcentages, int[] rayons)
	{
		Cadre c = creerCadre_GEN(degrade.getFirstColor(), taillesPourcentages, rayons);

		if(c instanceof PaintCadre)
			((PaintCadre) c).setDegrade(degrade);
		else if(c instanceof GridCadre)
			((GridCadre) c).setDegrade(degrade);
		
		return c;
	}
	
	/**
	 * Méthode permettant de créer un cadre WinDev via la propriété CadreGen( ).
	 * @param typeCadre le type de cadre à générer
	 * @param couleur la couleur de la ligne
	 * @param couleurSelection la couleur de la sélection
	 * @param degrade le dégradé de fond
	 * @param rayonX le rayon du cadre sur le X
	 * @param rayonY le rayon du cadre sur le Y
	 * @param epaisseurCadre l'épaisseur du cadre
	 * @param stileCadre le style du trait
	 * @return le cadre correpondant
	 */
	public static final Cadre creerCadre_GEN(int typeCadre, int couleur, int couleurSelection, IWDDegrade degrade, double rayonX, double rayonY,int epaisseurCadre,int stileCadre)
	{
		// Conversion des couleurs
		Cadre c = createCadre(typeCadre, ColorHelper.convertColor(couleur), ColorHelper.convertColor(couleurSelection), degrade, DisplayUtils.toPx((float) rayonX, DisplayUtils.UNIT_DP), DisplayUtils.toPx((float) rayonY, DisplayUtils.UNIT_DP));

		c.setBorderWidth(DisplayUtils.toPx(epaisseurCadre, DisplayUtils.UNIT_DP));
		c.setDashStyle(stileCadre);

		return c;
	}
	
	/**
	 * Méthode permettant de créer un cadre Windev à partir d'une image
	 * @param cheminImage : le chemin de l'image
	 * @param scrutation : non utilisé
	 * @param position : non utilisé
	 * @return le cadre
	 */
	public static Cadre creerCadre_GEN(String cheminImage, int[] scrutation, int[] position, int couleurFond, int taillePixel,int stateCadre)
	{
		// Conversion de la couleur
		int codeCouleur = ColorHelper.convertColor(couleurFond);
		
		// Conversion de la taille en pixel
		return new DrawableCadre(cheminImage, codeCouleur,stateCadre, DisplayUtils.toPx(taillePixel, DisplayUtils.UNIT_DP));
	}
	
	/**
	 * Méthode permettant de créer un cadre Windev à partir d'une image
	 * @param cheminImage : le chemin de l'image
	 * @param scrutation : non utilisé
	 * @param position : non utilisé
	 * @return le cadre
	 */
	public static Cadre creerCadre_GEN(String cheminImage, int[] scrutation, int[] position, IWDDegrade degrade, int taillePixel,int stateCadre)
	{
		return new DrawableCadre(cheminImage, degrade, stateCadre,DisplayUtils.toPx(taillePixel, DisplayUtils.UNIT_DP));
	}
	
	/**
	 * Méthode permettant de créer un cadre WinDev via la propriété CadreGen( )
	 * sans spécifer l'épaisseur et le style.
	 */
	public static final Cadre creerCadre_GEN(int typeCadre, int couleurSelection, int couleurFond, int couleurCadre, double rayon1, double rayon2)
	{
		return creerCadre_GEN(typeCadre, couleurSelection, couleurFond,couleurCadre,rayon1,rayon2,1,1);
	}
	
	public static final Cadre creerCadre_GEN(int typeCadre, int couleurSelection, int couleurFond, IWDDegrade degrade, double rayon1, double rayon2)
	{
		return creerCadre_GEN(typeCadre, couleurSelection, couleurFond,degrade,rayon1,rayon2,1,1);
	}
	
	/**
	 * Permet de décrypter une clef
	 * @param a la clef
	 * @return la chaine de caractères décryptée
	 */
	private static String decrypt(char[] a)
	{
	  for (int len=a.length, i=0; len > i; i++)
	  {
	    char each = a[i];
	    switch(i%5)
	    {
	      case 0:
	        each = (char) (each^76);
	        break;
	      case 1:
	        each = (char) (each^51);
	        break;
	      case 2:
	        each = (char) (each^14);
	        break;
	      case 3:
	        each = (char) (each^67);
	        break;
	      default:
	      	each = (char) (each^62);
	      break;
	    }
	    a[i] = each;
	  }
	  return new String(a).intern();
	}
	
	/**
	 * Permet de serialiser la clef de décryptage
	 * @param a la clef
	 * @return la clef
	 */
	private static char[] toKeyChars(String a)
	{
		char[] b = a.toCharArray();
		if (b.length == 1)
			b[0] = (char)(b[0]^62);
		return b;
	}

}
