package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.lang.reflect.Constructor;

/**
 * Réception des paramètres typés d'une procédure (ou d'une fenêtre) WLangage.
 * <p>
 * Un paramètre du type déclaré est reçu par référence : la procédure travaille sur la variable de
 * l'appelant. Un paramètre d'un autre type est converti dans une nouvelle variable du type déclaré,
 * locale à la procédure. Un paramètre déclaré LOCAL (<code>local</code> à vrai) est toujours copié.
 * Un paramètre absent (null) donne une nouvelle variable du type déclaré, à sa valeur initiale.
 * <p>
 * <code>numero</code> est le rang du paramètre dans la déclaration (à partir de 1).
 */
public final class WDParametre
{
	/**
	 * Type WLangage d'un paramètre champ : le champ est toujours reçu lui-même.
	 */
	private static final int TYPE_CHAMP = 138;

	private WDParametre()
	{
	}

	/**
	 * Paramètre d'un type simple (entier, chaîne, booléen...) ou champ.
	 * 
	 * @param type type WLangage déclaré
	 */
	public static WDObjet traiterParametre(WDObjet parametre, int numero, boolean local, int type)
	{
		if( type == TYPE_CHAMP )
		{
			return parametre;
		}
		final WDObjet variable = ObjectAllocator.allocate(type);
		if( parametre == null )
		{
			return variable;
		}
		if( !local && parametre.checkType(variable.getClass()) != null )
		{
			return parametre;
		}
		variable.setValeur(parametre);
		return variable;
	}

	/**
	 * Paramètre d'une classe, structure ou type objet (JSON...).
	 * 
	 * @param classe classe Java du type déclaré
	 * @param type type WLangage déclaré
	 */
	public static WDObjet traiterParametreClasse(WDObjet parametre, int numero, boolean local, Class<?> classe, int type)
	{
		if( parametre == null )
		{
			return nouvelleInstance(classe);
		}
		final Object instance = parametre.checkType(classe);
		if( instance != null )
		{
			return local ? ( (WDObjet)instance ).getClone() : parametre;
		}
		final WDObjet variable = nouvelleInstance(classe);
		if( variable != null )
		{
			variable.setValeur(parametre);
		}
		return variable;
	}

	/**
	 * Paramètre d'une énumération.
	 * 
	 * @param classe classe Java de l'énumération déclarée
	 */
	public static WDObjet traiterParametreEnumeration(WDObjet parametre, int numero, boolean local, Class<?> classe)
	{
		if( !local && parametre != null && parametre.checkType(classe) != null )
		{
			return parametre;
		}
		final WDObjet variable = nouvelleInstance(classe);
		if( variable != null && parametre != null )
		{
			variable.setValeur(parametre);
		}
		return variable;
	}

	/**
	 * Paramètre tableau.
	 * 
	 * @param dimensions taille initiale de chaque dimension
	 * @param typeElement type WLangage des éléments
	 * @param classeElement classe Java des éléments (structures, classes), null pour un type simple
	 */
	public static WDObjet traiterParametreTableau(WDObjet parametre, int numero, boolean local, int[] dimensions, int typeElement,
		Class<?> classeElement)
	{
		if( parametre != null )
		{
			final TableauRow tableau = parametre.checkType(TableauRow.class);
			if( tableau != null )
			{
				return local ? tableau.getClone() : parametre;
			}
		}
		final WDObjet variable = classeElement != null
			? new WDTableauSimple(dimensions.length, dimensions, 0, new AllocateurElement(classeElement, typeElement))
			: new WDTableauSimple(dimensions.length, dimensions, 0, typeElement);
		if( parametre != null )
		{
			variable.setValeur(parametre);
		}
		return variable;
	}

	/**
	 * Paramètres d'un traitement non bloquant (thread, tâche parallèle, timer...) : le traitement
	 * s'exécute plus tard ou dans un autre thread, il reçoit donc une copie de la valeur de chaque
	 * paramètre ; les champs restent eux-mêmes.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
	{
		for( int i = 0; i < parametres.length; i++ )
		{
			final WDObjet parametre = parametres[i];
			if( parametre != null && !parametre.isChamp() )
			{
				parametres[i] = parametre.getRefProxy().getClone();
			}
		}
	}

	/**
	 * @return une nouvelle instance de la classe WLangage (les classes générées ne sont pas toujours
	 *         publiques)
	 */
	private static WDObjet nouvelleInstance(Class<?> classe)
	{
		try
		{
			final Constructor<?> constructeur = classe.getDeclaredConstructor();
			constructeur.setAccessible(true);
			return (WDObjet)constructeur.newInstance();
		}
		catch( Exception e )
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/**
	 * Allocateur des éléments d'un tableau reçu en paramètre.
	 */
	private static final class AllocateurElement implements IWDAllocateur
	{
		private final Class<?> classe;
		private final int type;

		AllocateurElement(Class<?> classe, int type)
		{
			this.classe = classe;
			this.type = type;
		}

		@Override
		public Class getClasseWD()
		{
			return classe;
		}

		@Override
		public int getTypeWL()
		{
			return type;
		}

		@Override
		public boolean isDynamique()
		{
			return false;
		}

		@Override
		public WDObjet creerInstance()
		{
			return nouvelleInstance(classe);
		}
	}
}
