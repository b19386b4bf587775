package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.base.BaseParcours;
import fr.pcsoft.wdjava.database.hf.DataSource;

/**
 * FOR EACH traversal of the records of a data file or query, in the order of its last key: each turn
 * reads the next record into the source's fields, where the loop reads them.
 */
public class WDParcoursFichier extends BaseParcours
{
	private DataSource source;

	private WDParcoursFichier(DataSource source, boolean descending)
	{
		super(null, null, null, null, descending, false);
		this.source = source;
	}

	/**
	 * @param source file or query traversed.
	 * @param filter key given to the traversal, or null for every record (a key isn't supported yet).
	 * @param forward true to go from the first record.
	 */
	public static IWDParcours pourTout(DataSource source, WDObjet filter, boolean forward)
	{
		return new WDParcoursFichier(source, !forward);
	}

	@Override
	protected boolean moveFirst()
	{
		return this.source.seek(null, true, true, 1, 0);
	}

	@Override
	protected boolean moveLast()
	{
		return this.source.seek(null, true, false, 1, 0);
	}

	@Override
	protected boolean moveNext()
	{
		return this.source.seek(null, false, true, 1, 0);
	}

	@Override
	protected boolean movePrevious()
	{
		return this.source.seek(null, false, false, 1, 0);
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return this.source;
	}

	@Override
	public Object getElementCourant()
	{
		return this.source;
	}

	@Override
	public WDObjet getSource()
	{
		return this.source;
	}

	@Override
	public void release()
	{
		super.release();
		this.source = null;
	}
}
