package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.WDEnregistrement;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * The pages of an internal-window pager fed by a file: one page per record, read by blocks along the browse
 * key as the user swipes to the first or last loaded page.
 */
public class FichierDataModel extends DataModel
{
	private static final int TAILLE_BLOC = 10;
	private final Gestionnaire gestionnaire = new Gestionnaire();

	public FichierDataModel(WDChampFenetreInterneExt champ, String source)
	{
		super(champ);
		if( source != null )
		{
			initSource(source, null, false);
		}
	}

	public Gestionnaire getGestionnaire()
	{
		return gestionnaire;
	}

	/**
	 * Feeds the pager with the records of the file <code>source</code>, browsed along the key <code>cle</code>
	 * (the file's default order if empty); <code>recharger</code> reads the pages again at once.
	 */
	public void initSource(String source, String cle, boolean recharger)
	{
		gestionnaire.source = source == null || source.isEmpty() ? null : new WDChaine(source);
		gestionnaire.cle = cle == null || cle.isEmpty() ? null : new WDChaine(cle);
		if( recharger )
		{
			initialise();
		}
	}

	/**
	 * Reads the first block of records; the file stays on the record it was on.
	 */
	public void initialise()
	{
		if( getNbPages() > 0 )
		{
			reinitialise();
		}
		if( gestionnaire.source == null )
		{
			return;
		}
		final long enregistrementCourant = gestionnaire.isPositionne() ? WDHF_Manager.getRecordNumber(gestionnaire.source) : -1;
		if( WDHF_Manager.seekRecord(gestionnaire.source, gestionnaire.cle, true, 0L) )
		{
			pages.add(new PageEnregistrement(WDHF_Manager.getRecordNumber(gestionnaire.source)));
			lireBloc(true, pages);
		}
		if( enregistrementCourant >= 0 )
		{
			WDHF_Manager.seekRecord(gestionnaire.source, (WDEnregistrement) null, enregistrementCourant);
		}
		champ.onModeleModifie();
	}

	@Override
	public void chargeSuivant()
	{
		if( gestionnaire.source == null || getNbPages() == 0 )
		{
			return;
		}
		gestionnaire.positionneSur((PageEnregistrement) pages.get(pages.size() - 1));
		if( lireBloc(true, pages) > 0 )
		{
			champ.onModeleModifie();
		}
	}

	@Override
	public void chargePrecedent()
	{
		if( gestionnaire.source == null || getNbPages() == 0 )
		{
			return;
		}
		gestionnaire.positionneSur((PageEnregistrement) pages.get(0));
		final ArrayList<Page> precedentes = new ArrayList<Page>();
		final int nb = lireBloc(false, precedentes);
		if( nb > 0 )
		{
			for( Page page : precedentes )
			{
				pages.add(0, page);
			}
			indicePageCourante += nb;
			champ.onModeleModifie();
			champ.setPositionFenetreInterne(indicePageCourante, false, false);
		}
	}

	/**
	 * Reads up to a block of records from the current one, forwards or backwards, into <code>destination</code>.
	 */
	private int lireBloc(boolean enAvant, ArrayList<Page> destination)
	{
		int nb = 0;
		while( nb < TAILLE_BLOC && WDHF_Manager.seekNext(gestionnaire.source, gestionnaire.cle, enAvant, 0L) )
		{
			destination.add(new PageEnregistrement(WDHF_Manager.getRecordNumber(gestionnaire.source)));
			nb++;
		}
		return nb;
	}

	/**
	 * Positions the file on the records of the pages.
	 */
	public class Gestionnaire
	{
		WDObjet source;
		WDObjet cle;
		private boolean positionne;

		/**
		 * Reads the record of <code>page</code>: the internal window shows the file's current record.
		 */
		public void positionneSur(PageEnregistrement page)
		{
			positionne = WDHF_Manager.seekRecord(source, (WDEnregistrement) null, page.numeroEnregistrement);
		}

		/**
		 * @return the index of the page of the file's current record, -1 if none; <code>lireFichier</code> asks
		 *         the file its current record rather than the last page positioned on
		 */
		public int getPositionEnregistrement(boolean lireFichier)
		{
			if( source == null )
			{
				return -1;
			}
			final Page derniere = positionne ? null : getPageCourante();
			final long numero = lireFichier || derniere == null ? WDHF_Manager.getRecordNumber(source) : ((PageEnregistrement) derniere).numeroEnregistrement;
			for( int i = 0; i < pages.size(); i++ )
			{
				if( ((PageEnregistrement) pages.get(i)).numeroEnregistrement == numero )
				{
					return i;
				}
			}
			return -1;
		}

		public void reinitialise()
		{
			positionne = false;
		}

		/**
		 * @return true if the file is on a record
		 */
		public boolean isPositionne()
		{
			return source != null && !WDHF_Manager.isEmpty(source);
		}
	}
}
