package fr.pcsoft.wdjava.api;

import android.graphics.Color;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * Fonctions diverses communes aux plateformes : conversion d'une couleur HTML en code couleur WLangage.
 */
public class WDAPIDiversSTD_Commun
{
	/**
	 * Convertit une couleur HTML ("#RRGGBB", "#RGB" ou un nom de couleur) en code couleur WLangage (rouge
	 * dans l'octet de poids faible, puis vert, puis bleu).
	 * @return le code couleur ; -1 (et ErreurDétectée) si la couleur n'est pas une couleur HTML
	 */
	public static WDObjet htmlVersRVB(String couleurHTML)
	{
		WDContexte contexte = ContextManager.open("HTMLVersRVB");
		try
		{
			String couleur = couleurHTML.trim();
			if (couleur.length() == 4 && couleur.charAt(0) == '#')
			{
				couleur = new StringBuilder("#").append(couleur.charAt(1)).append(couleur.charAt(1)).append(couleur.charAt(2))
					.append(couleur.charAt(2)).append(couleur.charAt(3)).append(couleur.charAt(3)).toString();
			}
			if (couleur.startsWith("#") && couleur.length() != 7)
			{
				throw new IllegalArgumentException(couleurHTML);
			}
			return new WDEntier4(ColorHelper.toWLColor(Color.parseColor(couleur)));
		}
		catch (IllegalArgumentException | StringIndexOutOfBoundsException e)
		{
			WDErreurManager.reportError(contexte, "La couleur HTML <" + couleurHTML + "> n'est pas valide.", "");
			return new WDEntier4(-1);
		}
		finally
		{
			contexte.close();
		}
	}
}
