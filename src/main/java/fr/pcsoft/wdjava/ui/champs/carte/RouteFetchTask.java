/*
 * Downloads a route as XML on a background thread and turns it into a RoutePath of coordinates.
 * fetchRoute stores the coordinate factory and starts the task. doInBackground posts to the given
 * URL, walks the XML with a pull parser while tracking open elements in a bit mask, decodes each
 * encoded polyline found at the expected nesting into points, and records any failure on the
 * result. Subclasses receive the RoutePath in onPostExecute on the UI thread.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;

import java.io.StringReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class RouteFetchTask extends AsyncTask<String, Void, RoutePath>
{
	private static final String		NO_ERROR_VALUE			= decrypt(prepareKey(""));
	/**
	 * Each tracked element name is paired with a distinct power of two, so the open elements fit
	 * as bits of one int: a start tag sets its bit and the matching end tag clears it.
	 */
	private static final CarteChoice			FLAG_DOCUMENT			= new CarteChoice(decrypt(prepareKey("")), 1);
	private static final CarteChoice			FLAG_ROUTE				= new CarteChoice(decrypt(prepareKey("")), 2);
	private static final CarteChoice			FLAG_LEG				= new CarteChoice(decrypt(prepareKey("")), 4);
	private static final CarteChoice			FLAG_STEP				= new CarteChoice(decrypt(prepareKey("")), 8);
	private static final CarteChoice			FLAG_POINTS				= new CarteChoice(decrypt(prepareKey("")), 16);
	private static final CarteChoice			FLAG_TEXT				= new CarteChoice(decrypt(prepareKey("")), 32);
	private static final CarteChoice			FLAG_LEVEL				= new CarteChoice(decrypt(prepareKey("")), 64);
	private static final CarteChoice			FLAG_STATUS				= new CarteChoice(decrypt(prepareKey("")), 128);
	private CoordinateFactory	coordinateFactory				= null;

	@Override
	protected RoutePath doInBackground(String... params)
	{
		RoutePath result = new RoutePath();
		String status = "";
		String error = "";

		try
		{
			int reponse = 0;

			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpUriRequest httpPost = new HttpPost(params[0]);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			String xmlTest = EntityUtils.toString(entity);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlParser = factory.newPullParser();
			xmlParser.setInput(new StringReader(xmlTest));

			String name;
			int event = xmlParser.getEventType();
			// étape 1 : Commencer à filtrer le document
			while(event != XmlPullParser.END_DOCUMENT)
			{
				// si current est un tag
				if(event == XmlPullParser.START_TAG)
				{
					name = xmlParser.getName();
					if(name.equals(FLAG_DOCUMENT.toString()))
					{
						reponse |= FLAG_DOCUMENT.getValeur();
					}
					else if(name.equals(FLAG_ROUTE.toString()))
					{
						reponse |= FLAG_ROUTE.getValeur();
					}
					else if(name.equals(FLAG_LEG.toString()))
					{
						reponse |= FLAG_LEG.getValeur();
					}
					else if(name.equals(FLAG_STEP.toString()))
					{
						reponse |= FLAG_STEP.getValeur();
					}
					else if(name.equals(FLAG_POINTS.toString()))
					{
						reponse |= FLAG_POINTS.getValeur();
					}
					else if(name.equals(FLAG_TEXT.toString()))
					{
						reponse |= FLAG_TEXT.getValeur();
					}
					else if(name.equals(FLAG_TEXT.toString()))
					{
						reponse |= FLAG_TEXT.getValeur();
					}
					else if(name.equals(FLAG_LEVEL.toString()))
					{
						reponse |= FLAG_LEVEL.getValeur();
					}
					else if(name.equals(FLAG_STATUS.toString()))
					{
						reponse |= FLAG_STATUS.getValeur();
					}
				}
				else if(event == XmlPullParser.TEXT)
				{
					// The sum 1+2+4+8+16+32 = 63 matches only when exactly those six tracked
					// elements are open and the level and status ones are not, so only text at
					// that path is decoded; untracked elements never affect the mask.
					if(reponse == (FLAG_DOCUMENT.getValeur() | FLAG_ROUTE.getValeur() | FLAG_LEG.getValeur() | FLAG_STEP.getValeur() | FLAG_POINTS.getValeur() | FLAG_TEXT.getValeur()))
					{
						decodePolyline(xmlParser.getText().trim(), result);
					}
					else if(reponse == (FLAG_DOCUMENT.getValeur() | FLAG_LEVEL.getValeur()))
					{
						error = xmlParser.getText().trim();
					}
					else if(reponse == (FLAG_DOCUMENT.getValeur() | FLAG_STATUS.getValeur()))
					{
						status = xmlParser.getText().trim();
					}
				}
				else if(event == XmlPullParser.END_TAG)
				{
					name = xmlParser.getName();
					if(name.equals(FLAG_DOCUMENT.toString()))
					{
						reponse &= ~FLAG_DOCUMENT.getValeur();
					}
					else if(name.equals(FLAG_ROUTE.toString()))
					{
						reponse &= ~FLAG_ROUTE.getValeur();
					}
					else if(name.equals(FLAG_LEG.toString()))
					{
						reponse &= ~FLAG_LEG.getValeur();
					}
					else if(name.equals(FLAG_STEP.toString()))
					{
						reponse &= ~FLAG_STEP.getValeur();
					}
					else if(name.equals(FLAG_POINTS.toString()))
					{
						reponse &= ~FLAG_POINTS.getValeur();
					}
					else if(name.equals(FLAG_TEXT.toString()))
					{
						reponse &= ~FLAG_TEXT.getValeur();
					}
					else if(name.equals(FLAG_LEVEL.toString()))
					{
						reponse &= ~FLAG_LEVEL.getValeur();
					}
					else if(name.equals(FLAG_STATUS.toString()))
					{
						reponse &= ~FLAG_STATUS.getValeur();
					}
				}

				event = xmlParser.next();
			}
		}
		catch(Exception que)
		{
			// Any failure is stored on the result, whether a network error, a parse error or a
			// truncated polyline that makes charAt run past the end; points decoded before it stay
			// in the list.
			result.setError(que);
		}

		// Le message lu n'est retenu comme erreur que si la valeur lue diffère de celle attendue
		if(!StringUtils.isEmpty(error) && !error.equalsIgnoreCase(NO_ERROR_VALUE) && !StringUtils.isEmpty(status))
		{
			// Needs both texts: error must be non-empty and differ, ignoring case, from
			// NO_ERROR_VALUE, and status must be non-empty. The status text becomes the message,
			// replacing any exception stored above.
			result.setError(new GeoException(status));
		}

		return result;
	}

	/**
	 * Lance la recherche de l'itinéraire en arrière-plan
	 * @param aUrl l'adresse de la requête
	 * @param parser la fabrique des coordonnées décodées
	 */
	public void fetchRoute(String aUrl, CoordinateFactory parser)
	{
		// The factory must be set before execute, because decodePolyline calls it on the
		// background thread; an AsyncTask instance can be executed only once, so each route needs
		// a new task.
		coordinateFactory = parser;
		execute(aUrl);
	}

	/**
	 * Decodes the encoded polyline format: each coordinate is a signed delta in units of 1e-5
	 * degrees, sent in 5-bit chunks offset by 63, low chunk first, with 0x20 set on every chunk
	 * but the last. The running lat and lng sums turn the deltas into absolute values.
	 */
	private final void decodePolyline(String encodedPolyline, List result)
	{
		int index = 0;
		int len = encodedPolyline.length();
		int lat = 0;
		int lng = 0;

		while(index < len)
		{
			int b;
			int shift = 0;
			int res = 0;
			do
			{
				b = encodedPolyline.charAt(index++) - 63;
				res |= (b & 0x1f) << shift;
				shift += 5;
			}
			while(b >= 0x20);
			// The lowest bit holds the sign, and odd values are negated through ~(res >> 1). For
			// example 'A' gives b = 2, res = 2 and delta 1, while '@' gives b = 1, res = 1 and
			// delta ~0 = -1, so "A@" yields (0.00001, -0.00001).
			int dlat = ((res & 1) != 0 ? ~(res >> 1) : (res >> 1));
			lat += dlat;

			shift = 0;
			res = 0;
			do
			{
				b = encodedPolyline.charAt(index++) - 63;
				res |= (b & 0x1f) << shift;
				shift += 5;
			}
			while(b >= 0x20);
			int dlng = ((res & 1) != 0 ? ~(res >> 1) : (res >> 1));
			lng += dlng;

			// Dividing by the double 1E5D keeps fractional degrees; each lat/lng pair adds one
			// coordinate to result.
			result.add(coordinateFactory.createCoordinate((lat / 1E5D), (lng / 1E5D)));
		}
	}

	private static String decrypt(char[] cle)
	{
		int i;
		for(i = 0; cle.length > i; i++)
		{
			int mod = i % 5;
			cle[i] = (char)(cle[i] ^ (mod == 0 ? 76 : mod == 1 ? 57 : mod == 2 ? 36 : mod == 3 ? 120 : 85));
		}
		return (new String(cle)).intern();
	}

	private static char[] prepareKey(String inutile)
	{
		char[] cle = inutile.toCharArray();
		if(cle.length == 1)
		{
			cle[0] = (char)(cle[0] ^ 85);
		}
		return cle;
	}
}
