package fr.pcsoft.wdjava.geo;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoHelper
{
	private static final String[] STRINGS=new String[]{decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))};
	/**
	 * Affiche l'itinéraire entre deux points géographiques dans une application de cartographie installée sur le appareil de l'utilisateur.
	 *
	 * @param depart position de départ de l'itinéraire
	 * @param arrivee position d'arrivée de l'itinéraire
	 * @throws WDException en cas d'erreur lors du lancement de l'application de cartographie
	 */
	public final static void openRoute(final WDGeoPosition depart, final WDGeoPosition arrivee) throws WDException
	{
		try
		{
			String lURL=StringUtils.formatParameters(STRINGS[17],new String[] {String.valueOf(depart.getLocation().getLatitude()),String.valueOf(depart.getLocation().getLongitude()),
															String.valueOf(arrivee.getLocation().getLatitude()),String.valueOf(arrivee.getLocation().getLongitude()) });

			Intent lMapApp=new Intent(STRINGS[15],Uri.parse(lURL));
			lMapApp.setComponent(new ComponentName(STRINGS[14],STRINGS[13]));

			ActivityManager2.startActivity(lMapApp,null);
		} catch(android.content.ActivityNotFoundException e)
		{
			WDErreurManager.reportError(MessageFormatter.format(STRINGS[11],new String[0]));
		}
	}

	/**
	 * Code les coordonnées géographiques correspondant à une adresse postale en mode asynchrone.
	 *
	 * @param lAdresse l'adresse à geocoder
	 * @param lMaxRetour le nombre maximum de réponses
	 * @param lCallback la fonction à appeler lors de la réception du retour asynchrone
	 */
	public static void geocodeAsync(final String lAdresse,final int lMaxRetour,final WDMarker lCallback)
	{
		WDCallback lFCallback=null;
		if(lCallback!=null&&!StringUtils.isEmpty(lCallback.toString()))
		{
			lFCallback=WDCallback.resolveCallbackBool(lCallback,-1,true);
		}
		BackgroundTask<List<Address>> lTask=new GeocodeTask(lAdresse,lMaxRetour);
		lTask.setCallback(lFCallback);
	}

	/**
	 * Recherche les coordonnées géographiques correspondant à une adresse postale.
	 * <br>Celle-ci doit être la plus précise possible : rue, ville, région, code postal, pays ou toute autre coordonnée parlante.
	 * <br>Si plusieurs adresses correspondent, l'utilisateur choisit l'une d'elles.
	 *
	 * @param lAdresse l'adresse à rechercher
	 * @return l'adresse trouvée, ou celle choisie par l'utilisateur
	 *
	 * @throws WDException en cas d'erreur lors de la recherche ou si l'utilisateur annule le choix
	 */
	public final static Address searchAddress(final String lAdresse) throws WDException
	{
		List<Address> lres=queryAddresses(lAdresse, 10);
		if(lres==null||lres.isEmpty())
		{
			throw new WDException(MessageFormatter.format(STRINGS[0],new String[0]));
		}
		if(lres.size()>1)
		{
			String[] ltemp=new String[lres.size()];

			int lIdx=0;
			for(Iterator<Address> i=lres.iterator();i.hasNext();lIdx++)
			{
				ltemp[lIdx]=formatAddress(i.next());
			}

			int lIndexChoix=MessageBoxManager.getInstance().showChoiceBox(ltemp);
			if(lIndexChoix<0)
			{
				throw new WDException(MessageFormatter.format(STRINGS[9],new String[0]));
			}
			return lres.get(lIndexChoix);
		} else
		{
			return lres.get(0);
		}
	}

	/**
	 * Recherche les coordonnées géographiques correspondant à une adresse postale.
	 * <br>Celle-ci doit être la plus précise possible : rue, ville, région, code postal, pays ou toute autre coordonnée parlante.
	 *
	 * @param lAdresse l'adresse à rechercher
	 * @return les positions géographiques correspondant à l'addresse recherchée demandée
	 *
	 * @throws WDException en cas d'erreur lors de la recherche
	 */
	public final static List<Address> geocodeAddresses(final String lAdresse,final int lMaxResultats) throws WDException
	{
		List<Address> lResultat=queryAddresses(lAdresse, lMaxResultats);
		if(lResultat==null||lResultat.isEmpty())
		{
			throw new WDException(MessageFormatter.format(STRINGS[0],new String[0]));
		}
		return lResultat;
	}

	/**
	 * Effectue la recherche d'adresses.
	 *
	 * @param lAdresse l'adresse à rechercher
	 * @param lMaxResultats le maximum de résultats à retourner
	 *
	 * @return les adresses correspondantes
	 *
	 * @throws WDException en cas d'erreur lors de la recherche
	 */
	private static final List<Address> queryAddresses(String lAdresse, final int lMaxResultats) throws WDException
	{
		if(DeviceUtils.getSdkVersion()>=AndroidVersion.GINGERBREAD.getNumero())
		{
			try
			{
				Method lMethod=Geocoder.class.getMethod(STRINGS[4],(Class<?>[])null);
				if(!((Boolean)lMethod.invoke(null,(Object[])null)).booleanValue())
				{
					throw new WDException(MessageFormatter.format(STRINGS[1],new String[0]));
				}
			} catch(Exception e)
			{
				AssertionReporter.report(STRINGS[5],e);
			}
		}
		Geocoder lCoder=new Geocoder(WDApplicationManager.getInstance().getContext());
		try
		{
			Matcher lMatcher=Pattern.compile(STRINGS[2]).matcher(lAdresse.trim());
			if(!lMatcher.matches()||lMatcher.groupCount()!=2)
			{
				return lCoder.getFromLocationName(lAdresse,Math.max(1,lMaxResultats));
			}
			double lLatitude=ValueConverter.parseDoubleValue(lMatcher.group(1));
			double lLongitude=ValueConverter.parseDoubleValue(lMatcher.group(2));
			return lCoder.getFromLocation(lLatitude,lLongitude,lMaxResultats);
		} catch(IOException e)
		{
			if(e.getMessage().indexOf(STRINGS[8])>=0||e.getMessage().indexOf(STRINGS[7])>=0)
			{
				throw new WDException(MessageFormatter.format(STRINGS[6],new String[0]));
			}
			throw new WDException(MessageFormatter.format(STRINGS[3],new String[0]),e.getMessage());
		}
	}

	/**
	 * Formatte une adresse au format texte.
	 *
	 * @param lAdresse l'adresse aà formatter
	 *
	 * @return l'adresse formattée
	 */
	private static final String formatAddress(final Address lAdresse)
	{
		StringBuilder lBuffer=new StringBuilder();
		int i=0;
		for(int lIdx=lAdresse.getMaxAddressLineIndex();i<=lIdx;i++)
		{
			if(i>0)
			{
				lBuffer.append(STRINGS[16]);
			}
			lBuffer.append(lAdresse.getAddressLine(i));
		}
		String lPays=lAdresse.getCountryName();
		if(lPays!=null)
		{
			if(!lBuffer.toString().endsWith(lPays))
			{
				if(lBuffer.length()>0)
				{
					lBuffer.append(STRINGS[16]);
				}
				lBuffer.append(lPays);
			}
			return lBuffer.toString();
		}
		return lBuffer.toString();
	}

	/**
	 * Mode d'affichage attendu dans la carte de l'application de cartographie installée sur l'appareil de l'utilisateur.
	 */
	public static final int MODE_COORDONNEES=1;

	/**
	 * Mode d'affichage attendu dans la carte de l'application de cartographie installée sur l'appareil de l'utilisateur.
	 */
	public static final int MODE_NOM=2;

	/**
	 * Affiche dans une la carte d'une application de cartographie installée sur l'appareil de l'utilisateur.
	 *
	 * @param lCoordonnees la position à ouvrir
	 * @param lNiveau le niveau de zoom initial lors de l'ouverture de l'application, borné entre 1 et <code>MAX_ADDRESS_COUNT</code>
	 * @param lMode le mode d'affichage. Les valeurs possibles sont :
	 *  <ul>
     *      <li><code>MODE_COORDONNEES</code></li>
     *      <li><code>MODE_NOM</code></li>
     *  </ul>
	 *
	 * @throws WDException en cas d'erreur lors du lancement de l'application de cartographie
	 */
	public final static void openInMaps(final WDGeoPosition lCoordonnees,final int lNiveau,final int lMode) throws WDException
	{
		String lURL=null;
		int lNiv=Math.max(1,Math.min(MAX_ADDRESS_COUNT,lNiveau));
		switch(lMode)
		{
			case MODE_COORDONNEES :
			{
				lURL=StringUtils.formatParameters(STRINGS[21],new String[] {String.valueOf(lCoordonnees.getLocation().getLatitude()),String.valueOf(lCoordonnees.getLocation().getLongitude()),
														String.valueOf(lNiv) });
			} break;

			case MODE_NOM :
			{
				lURL=StringUtils.formatParameters(STRINGS[23],new String[] {String.valueOf(lCoordonnees.getLocation().getLatitude()),String.valueOf(lCoordonnees.getLocation().getLongitude()),
														String.valueOf(lNiv) });
			} break;
			default :
			{
				WDErreurManager.reportError(MessageFormatter.format(STRINGS[22],new String[0]));
				lURL="";

			} break;
		}

		try
		{
	 		ActivityManager2.startActivity(new Intent(STRINGS[15],Uri.parse(lURL)),null);
		} catch(android.content.ActivityNotFoundException e)
		{
			WDErreurManager.reportError(MessageFormatter.format(STRINGS[11],new String[0]));
		}
	}

	/**
	 * Niveau de zoom maximum.
	 */
	public static final int MAX_ADDRESS_COUNT=23;

	/**
	 * Affiche une position géographique dans une application de cartographie installée sur le appareil de l'utilisateur.
	 *
	 * @param lCoordonnees la position à ouvrir
	 * @param lLabel le libellé a afficher
	 *
	 * @throws WDException en cas d'erreur lors du lancement de l'application de cartographie
	 */
	public final static void openLabeledLocation(final WDGeoPosition lCoordonnees,final String lLabel) throws WDException
	{
		try
		{
			String lURL=StringUtils.formatParameters(STRINGS[12],new String[] {String.valueOf(lCoordonnees.getLocation().getLatitude()),String.valueOf(lCoordonnees.getLocation().getLongitude()),
														lLabel });

			Intent lMapApp=new Intent(STRINGS[15],Uri.parse(lURL));
			lMapApp.setComponent(new ComponentName(STRINGS[14],STRINGS[13]));

			ActivityManager2.startActivity(lMapApp,null);
		} catch(android.content.ActivityNotFoundException e)
		{
			WDErreurManager.reportError(MessageFormatter.format(STRINGS[11],new String[0]));
		}
	}

	/**
	 * Découpe une coordonnée au format degrés, minutes et secondes.
	 *
	 * @param lDMS la coordonnée formatée
	 *
	 * @return les degrés, minutes et secondes
	 *
	 * @throws ParseException en cas d'erreur de formatage
	 */
	private static final double[] parseDms(final String lDMS) throws ParseException
	{
		double lResultat[]=new double[3];
		int[] lPositions={-1,-1,-1};

		final int length=lDMS.length();

		lPositions[0]=lDMS.indexOf('\u00b0');

		char[] lSeparateurs={};
		for(int i=0;lPositions[2]==-1&&i<lSeparateurs.length;i++)
		{
			lPositions[2]=lDMS.indexOf(String.valueOf(lSeparateurs[i])+lSeparateurs[i]);
		}
		if(lPositions[2]==-1)
		{
			lPositions[2]=lDMS.indexOf('\"');
		}

		for(int i=0;(lPositions[1]==-1||lPositions[1]==lPositions[2])&&i<lSeparateurs.length;i++)
		{
			lPositions[1]=lDMS.indexOf(lSeparateurs[i]);
		}
		if(lPositions[1]==lPositions[2])
		{
			lPositions[1]=-1;
		}
		if(lPositions[1]!=-1&&lPositions[0]>lPositions[1]||lPositions[2]!=-1&&lPositions[0]>lPositions[2])
		{
			lPositions[0]=-1;
		}

		int j=-1;
		for(int i=0;i<3;i++)
		{
			lResultat[i]=0;
			if(lPositions[i]==0)
			{
			} else if(lPositions[i]>j)
			{
				j++;
				if(j<length)
				{
					String lPartie=lDMS.substring(j);
					if(i<2)
					{
						lResultat[i]+=ValueConverter.parseInt(lPartie);
					} else
					{
						lResultat[i]+=ValueConverter.parseDoubleValue(lPartie);
					}

					if(lResultat[i]<0)
					{
						throw new ParseException(MessageFormatter.format(STRINGS[19],new String[0]), 0);
					}
					if(i==1&&lResultat[1]>=60)
					{
						throw new ParseException(MessageFormatter.format(STRINGS[20],new String[0]), 0);
					}
					if(i==2&&lResultat[2]>=60)
					{
						throw new ParseException(MessageFormatter.format(STRINGS[18],new String[0]), 0);
					}
				}
				j=lPositions[i];
			}
		}

		if(j==-1)
		{
			throw new ParseException(MessageFormatter.format(STRINGS[19],new String[0]), 0);
		}
		return lResultat;
	}

	/**
	 * Converti une coordonnée en degrés décimaux au format degré, minute, secondes.
	 *
	 * @param lValeur la coordonnée en degrés décimaux
	 *
	 * @return la coordonnées au format degré, minute, secondes
	 */
	public final static String toDmsString(double lValeur)
	{
		int d=(int)lValeur;
		int m=0,s=0;
		double t=lValeur-d;

		t=Math.abs(t);
		d=d%360;
		if(t!=0)
		{
			t*=60;
			m=(int)t;
			t-=m;
			if(t!=0)
			{
				s=(int)(t*60+0.50);
				if(s>=60)
				{
					s-=60;
					m++;
				}
			}
			if(m>=60)
			{
				m-=60;
				if(d>0)
				{
					d++;
				} else
				{
					d--;
				}
			}
		}
		if(d<0)
		{
			d=-(d);
		}

		return String.format(STRINGS[10],(lValeur<0?"":""),d,m,s);
	}

	/**
	 * Convertir une coordonnée au format degrés minutes et secondes en coordonnée décimale.
	 *
	 * @param lDMS la coordonnée formatée en degrés minutes et secondes
	 *
	 * @return la coordonnée en degrés décimaux
	 *
	 * @throws WDException en cas d'erreur de formatage
	 */
	public final static double toDecimalDegrees(final String lDMS) throws WDException
	{
		if(StringUtils.isEmpty(lDMS))
		{
			return 0;
		}

		int lSigne=1;
		String lPositionStr=lDMS;
		if(lPositionStr.charAt(0)=='-')
		{
			lSigne=-1;
			lPositionStr=lDMS.substring(1);
		}
		double lResultat=0;

		try
		{
			double[] lData=parseDms(lPositionStr);
			lResultat+=((int)lData[0])%360;
			lResultat+=lData[1]/60f;
			lResultat+=lData[2]/3600f;
			return lResultat*lSigne;
		} catch(ParseException e)
		{
			throw new WDException(e.getMessage());
		}
	}

	/**
	 * Accès à la recherche d'adresses depuis les autres classes du paquetage.
	 */
	static List<Address> access$000(String lAdresse,int lMaxResultats) throws WDException
	{
		return queryAddresses(lAdresse,lMaxResultats);
	}

	/**
	 * Décode une chaîne masquée.
	 */
	private static String decode(char[] bArray)
	{
		for(int b=0,len=bArray.length;len>b;b++)
		{
			bArray[b]=(char)(bArray[b]^((b%5==0)?0x14:(b%5==1)?0x55:(b%5==2)?0x7F:(b%5==3)?0x6:0x6E));
		}
		return (new String(bArray)).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		
		if(chars.length== 1)
		{
			chars[0]=(char)(chars[0]^0x6E);
		}

		return(chars);
	}
}
