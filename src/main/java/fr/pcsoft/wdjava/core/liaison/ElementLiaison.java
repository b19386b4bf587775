package fr.pcsoft.wdjava.core.liaison;

/**
 * A data item a control is linked to (a variable, a file item).
 */
public class ElementLiaison
{
	private final Object objet;

	public ElementLiaison(Object objet)
	{
		this.objet = objet;
	}

	/**
	 * @return the linked item
	 */
	public Object getObjet()
	{
		return objet;
	}
}
