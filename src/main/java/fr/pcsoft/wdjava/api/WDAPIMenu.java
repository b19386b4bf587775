package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * Ensemble de fonctions permettant de gérer des menus.
 */
public class WDAPIMenu
{
	/**
	 * Valeur passée à l'ouverture du contexte des fonctions de cette API.
	 */
	protected static final int contextKind = 12;
	
	/**
	 * Le nom de contexte associé à l'ensemble des fonctions de cette API.
	 */
	private static final String contextName = decryptChars(toXorChars(""));
	
	/**
	 * Ouvre le menu principal de la fenêtre, si elle en possède un.
	 */
	public final static void ouvreMenuPrincipal()
	{
    WDContexte contexte = ContextManager.open(contextName, contextKind);
    try
    {
	    WDFenetre fen = (WDFenetre)WDAppelContexte.getContexte().getCurrentWindow();
	    if (fen!=null)
	    {
	      fen.ouvrirMenuPrincipal();
	    }
    }
    finally
    {
      contexte.release();
    }
	}
	
	/**
	 * Ouvre le menu contextuel d'un champ.
	 */
	public final static void ouvreMenuContextuel()
	{
	  UIContext champ = WDAppelContexte.getContexte().getCurrentUIContext();
	  if (champ instanceof Champ)
	  {
	    ((Champ)champ).showContextMenu();
	  }
	}
  
  /**
   * Méthode permettant de décoder une liste de caractères obtenue par {@link #toXorChars(String)} afin de retrouver la chaîne d'origine.
   * @param p_cChars Le tableau de caractères à décoder.
   * @return La chaîne décodée.
   */
  private static String decryptChars(char[] p_cChars)
  {
    for(int i=0, l=p_cChars.length;i<l;i++)
    {
      p_cChars[i] = (char)(p_cChars[i]^(i%5==0?15:i%5==1?40:i%5==2?98:i%5==3?101:81));
    }
    return new String(p_cChars).intern();
  }

  /**
   * Méthode convertissant une chaîne en tableau de caractères ; si elle compte moins de 2 caractères, le premier est encodé par un xor.
   * @param p_sData La chaîne à convertir.
   * @return Le tableau de caractères.
   * @see #decryptChars(char[])
   */
  private static char[] toXorChars(String p_sData)
  {
    char[] cChars = p_sData.toCharArray();
    //Si la taille du contenu est inférieure à 2, on encode le premier caractère.
    if (cChars.length == 1)
    {
      cChars[0]^=81;
    }
    return cChars;
  }
}
