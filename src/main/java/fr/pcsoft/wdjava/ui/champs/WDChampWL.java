package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * A WLanguage variable of type Champ: a reference to a control (or any UI element). Every operation goes to
 * the referenced control; the reference is taken with the operator &lt;- ({@link #opPriseReference(WDObjet)}).
 */
public class WDChampWL extends WDBaseProxy
{
	private UIContext champ;

	public WDChampWL()
	{
		this(null);
	}

	public WDChampWL(UIContext champ)
	{
		this.champ = champ;
	}

	/**
	 * @return the referenced control, or null if the variable references none
	 */
	public UIContext getChamp()
	{
		return champ;
	}

	@Override
	public WDObjet getRefProxy()
	{
		if(champ == null)
		{
			WDErreurManager.raiseError("La variable de type Champ ne référence aucun champ.");
			return WDObjet.NULL;
		}
		return champ;
	}

	@Override
	public void opPriseReference(WDObjet source)
	{
		if(source == null || source == WDObjet.NULL || source.isNull())
		{
			champ = null;
			return;
		}
		UIContext cible = source.checkType(UIContext.class);
		if(cible == null)
		{
			WDErreurManager.raiseError("Une variable de type Champ ne peut référencer qu'un champ (valeur de type " + source.getNomType() + ").");
			return;
		}
		champ = cible;
	}

	@Override
	public boolean isNull()
	{
		return champ == null || champ.isNull();
	}

	@Override
	public String getNomType()
	{
		return champ != null ? champ.getNomType() : "Champ";
	}
}
