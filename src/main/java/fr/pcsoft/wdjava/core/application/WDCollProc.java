package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.database.hf.HFContext;

/**
 * Collection de procédures globales WLangage. La classe générée d'une collection tient une instance
 * unique ; chacune de ses procédures (statiques) s'exécute entre {@link #initExecProcGlobale(String)}
 * et {@link #finExecProcGlobale()}, son code de déclaration entre
 * {@link #initDeclarationCollection()} et {@link #finDeclarationCollection()}, son code de
 * terminaison entre {@link #initTerminaisonCollection()} et {@link #finTerminaisonCollection()}.
 * <p>
 * Le code d'une collection appartient à son projet : il utilise le contexte HF du projet.
 */
public abstract class WDCollProc implements ProjectContext
{
	/**
	 * @return le nom WLangage de la collection
	 */
	protected abstract String getNomCollection();

	@Override
	public abstract WDProjet getProjet();

	@Override
	public abstract IWDEnsembleElement getEnsemble();

	@Override
	public String getName()
	{
		return getNomCollection();
	}

	@Override
	public HFContext getHFContext()
	{
		final WDProjet projet = getProjet();
		return projet != null ? projet.getHFContext() : null;
	}

	/**
	 * @return 1 : la collection utilise le contexte HF de son projet
	 */
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	/**
	 * Entre dans le code de déclaration de la collection.
	 */
	public void initDeclarationCollection()
	{
		WDAppelContexte.getContexte().beginCollectionProcedure(this, getNomCollection());
	}

	/**
	 * Sort du code de déclaration de la collection.
	 */
	public static void finDeclarationCollection()
	{
		WDAppelContexte.getContexte().endCall();
	}

	/**
	 * Entre dans le code de terminaison de la collection.
	 */
	public void initTerminaisonCollection()
	{
		WDAppelContexte.getContexte().beginCollectionProcedure(this, getNomCollection());
	}

	/**
	 * Sort du code de terminaison de la collection.
	 */
	public static void finTerminaisonCollection()
	{
		WDAppelContexte.getContexte().endCall();
	}

	/**
	 * Entre dans la procédure globale <code>nomProcedure</code> de la collection.
	 */
	public void initExecProcGlobale(String nomProcedure)
	{
		WDAppelContexte.getContexte().beginCollectionProcedure(this, nomProcedure);
	}

	/**
	 * Sort de la procédure globale en cours.
	 */
	public static void finExecProcGlobale()
	{
		WDAppelContexte.getContexte().endCall();
	}
}
