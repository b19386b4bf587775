package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

import java.util.ArrayList;

/**
 * L'objet nous permettant de gérer l'ensemble des marqueurs dans la carte
 */
public class MarkerList extends ArrayList<MarkerEntry> implements MarqueurManager, GoogleMap.OnMarkerClickListener
{

	final WDChampCarteV2		champ;

	/**
	 * Permet d'avoir les limites englobant les marqueurs
	 * @return LatLngBounds, null s'il n'y a aucun marqueur
	 */
	public final LatLngBounds getBounds()
	{
		if(isEmpty())
		{
			return null;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(MarkerEntry entry : this)
		{
			if(entry.getMarker() != null)
			{
				builder.include(entry.getMarker().getPosition());
			}
		}
		return builder.build();
	}

	@Override
	public void selectionnerMarqueur(String aNomMarqueur) throws GeoException
	{
		// on le cherche
		int index = indexOfId(aNomMarqueur);

		// Si on ne le trouve pas
		if(index < 0)
		{
			throw new GeoException(MessageFormatter.format(errorMessages[0], aNomMarqueur));
		}

		// On le supprime du tableau
		MarkerEntry markerRetire = remove(index);

		// on le libère
		markerRetire.release();
	}

	public MarkerList(WDChampCarteV2 carte)
	{
		super();
		champ = carte;
	}

	@Override
	public void retirerMarqueur(WDMarqueur aMarqueur) throws GeoException
	{
		final String aNomMarqueur = aMarqueur.getName();
		// on le cherche
		if(indexOfId(aNomMarqueur) >= 0)
		{
			throw new GeoException(MessageFormatter.format(errorMessages[1], aNomMarqueur));
		}

		// Si on a une carte affichée
		if(champ.ensureMap())
		{
			// on ajoute le marqueur
			add(createEntry(aMarqueur));
		}
	}

	@Override
	public void ajouterMarqueur(WDMarqueur aMarqueur) throws GeoException
	{
		// Si on a une carte affichée
		if(champ.ensureMap())
		{
			// On le recherche
			int index = indexOfId(aMarqueur.getName());
			if(index < 0)
			{
				throw new GeoException(MessageFormatter.format(errorMessages[0], aMarqueur.getName()));
			}
			
			MarkerEntry old = remove(index);
			old.release();

			// on le recrée
			add(createEntry(aMarqueur));
		}
	}

	@Override
	public void actualiser()
	{
		// Si on a des marqueurs
		if(!isEmpty())
		{
			// On les supprime
			for(MarkerEntry entry : this)
			{
				entry.release();
			}
			// On vide le tableau
			clear();
		}
	}

	private static final String	errorMessages[]	= { decrypt(prepareKey("")), decrypt(prepareKey("")) };

	@Override
	public void vider()
	{
		actualiser();
	}

	@Override
	public int getCount()
	{
		return size();
	}

	@Override
	public boolean onMarkerClick(Marker aMarker)
	{
		for(MarkerEntry entry : this)
		{
			if(entry.getMarker().equals(aMarker))
			{
				entry.onClick(champ);
				break;
			}
		}
		return true;
	}

	/**
	 * Retourne l'index d'un marqueur dont l'identifiant est donné
	 * @param anId l'identifiant recherché
	 * @return l'index du marqueur, -1 s'il est absent
	 */
	private int indexOfId(String anId)
	{
		int index = 0;
		for(MarkerEntry entry : this)
		{
			if(StringUtils.compare(entry.getName(), anId, 20) == 0)
			{
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Crée l'entrée associée au marqueur sur la carte
	 * @param marqueur
	 */
	private final MarkerEntry createEntry(WDMarqueur marqueur)
	{
		return new MarkerEntry(marqueur, champ.googleMap, champ.markerIcon);
	}
	
	private static String decrypt(char[] cle)
	{
		int i;
		for(i = 0; cle.length > i; i++)
		{
			int mod = i % 5;
			cle[i] = (char)(cle[i] ^ (mod == 0 || mod == 1 ? 33 : mod == 2 ? 29 : mod == 3 ? 78 : 111));
		}
		return (new String(cle)).intern();
	}

	private static char[] prepareKey(String inutile)
	{
		char[] cle = inutile.toCharArray();
		if(cle.length == 1)
		{
			cle[0] = (char)(cle[0] ^ 0x6F);
		}
		return cle;
	}
}
