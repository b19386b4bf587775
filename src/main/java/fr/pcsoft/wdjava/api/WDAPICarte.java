/*
 * Exposes static map functions that resolve a map component from a caller-supplied object and
 * forward marker, itinerary, centring, tracking and snapshot requests to it. Each map entry point
 * opens a WDContexte with carteContextId, resolves the CarteChamp through getCarteChamp, makes one
 * CarteChamp call and releases the context in a finally block, so the context is closed on success
 * and on failure alike. Methods that catch GeoException report it through WDErreurManager and
 * return a failure value instead of throwing. Overloads with fewer parameters fill in defaults
 * (null, false, -1, or 4 for the itinerary mode) and delegate to the fullest variant.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.CarteChamp;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPICarte
{
	/**
	 * Passed as the second argument to ContextManager.open by every map operation here;
	 * gglRecupereLicence opens its context without it.
	 */
	private static final int carteContextId = 13;

	/**
	 * Context and message names looked up by index; each entry is built once at class load by
	 * passing a literal through toChars and then decode.
	 */
	private static final String labels[] = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
	};

	/**
	 * Any exception raised inside is logged through AssertionReporter with labels[9] rather than
	 * propagated, and the context is released in every case.
	 */
	public static final WDChaine gglRecupereLicence(int _nIndice_)
	{
		WDChaine retour = new WDChaine();
		WDContexte contexte = ContextManager.open(labels[10]);
		try
		{
			if (_nIndice_ == 1)
			{
				retour = new WDChaine();
			}

		} catch (Exception e)
		{
			AssertionReporter.logWithCause(labels[9], e);
		} finally
		{
			contexte.release();
		}
		return retour;
	}

	public static WDBooleen carteAjouteMarqueur(WDObjet _carte, WDObjet _positionOuMarqueur)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[11], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// checkType yields null when the argument is not a position, which sends control to
			// the marker branch below.
			WDGeoPosition wdGeo = _positionOuMarqueur.checkType(WDGeoPosition.class);
			if (wdGeo != null)
			{
				try
				{
					carte.ajouterMarqueur(wdGeo);
				} catch (GeoException ex)
				{
					throw ex;
				}
			} else
			{
				// Raises an error that names argument 2 when the value is neither a position nor a
				// marker.
				WDMarqueur marque = checkMarqueur(_positionOuMarqueur, 2);
				carte.ajouterMarqueur(marque);
			}
		} catch (GeoException ex)
		{
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static WDChaine carteAjouteItineraire(WDObjet _carte, WDObjet _etapes)
	{
		// The short overloads chain down to the six-argument form, so a call with only map and
		// steps becomes (map, steps, 4, -1, -1, -1).
		return carteAjouteItineraire(_carte, _etapes, 4, -1, -1, -1);
	}

	public static WDChaine carteAjouteItineraire(WDObjet _carte, WDObjet _etapes, int transport)
	{
		return carteAjouteItineraire(_carte, _etapes, transport, -1, -1, -1);
	}

	public static WDChaine carteAjouteItineraire(WDObjet _carte, WDObjet _etapes, int transport, int option)
	{
		return carteAjouteItineraire(_carte, _etapes, transport, option, -1, -1);
	}

	public static WDChaine carteAjouteItineraire(WDObjet _carte, WDObjet _etapes, int transport, int option, int unite)
	{
		return carteAjouteItineraire(_carte, _etapes, transport, option, unite, -1);
	}

	public static WDChaine carteAjouteItineraire(WDObjet _carte, WDObjet _etapes, int _modeItineraire, int _affichageRouteControle, int _uniteItineraire, int _optionsItineraire)
	{
		WDChaine result;
		WDContexte contexte = ContextManager.open(labels[17], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The string returned by ajouterItineraire is wrapped as the result.
			result = new WDChaine(carte.ajouterItineraire(_etapes, _modeItineraire, _affichageRouteControle, _uniteItineraire, _optionsItineraire));
		} catch (GeoException e)
		{
			// On failure the caller gets an empty WDChaine instead of an exception, after the
			// error is reported.
			result = new WDChaine();
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static WDBooleen carteModifieMarqueur(WDObjet _carte, WDObjet _marqueur)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[1], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			WDMarqueur marque = checkMarqueur(_marqueur, 2);
			carte.modifierMarqueur(marque);
		} catch (GeoException ex)
		{
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static WDBooleen carteSupprimeMarqueur()
	{
		return carteSupprimeMarqueur(null, null);
	}

	public static WDBooleen carteSupprimeMarqueur(WDObjet _carte)
	{
		return carteSupprimeMarqueur(_carte, null);
	}

	public static WDBooleen carteSupprimeMarqueur(WDObjet _carte, WDObjet _marqueur)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[0], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// A null marker argument removes every marker on the map.
			if (_marqueur == null)
			{
				carte.supprimerMarqueurs();
			} else
			{
				WDMarqueur marque = _marqueur.checkType(WDMarqueur.class);
				// A marker object is removed by its name; any other value is read as a string and
				// used as the marker name.
				carte.supprimerMarqueur(marque != null ? marque.getName() : _marqueur.getString());
			}
		} catch (GeoException ex)
		{
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static WDBooleen carteSupprimeItineraire(WDObjet _carte, String _ref)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[8], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The reference string is passed through unchanged.
			carte.supprimerItineraire(_ref);
		} catch (GeoException ex)
		{
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	/**
	 * <code>
	 * Ajoute un marqueur sur la carte spécifiée à la position géographique indiquée.
	 * <br>
	 * </code>
	 */
	public static WDBooleen carteAjouteMarqueur(WDObjet _carte, double _latitude, double _longitude)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[11], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// Unlike the WDObjet overload, raw coordinates skip the type check and go straight to
			// the map.
			carte.ajouterMarqueur(_latitude, _longitude);
		} catch (GeoException ex)
		{
			WDErreurManager.reportError(contexte, ex.getMessage(), ex.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static void carteSupprimeTout()
	{
		// A null map object is forwarded to ComponentLookup.lookup, which resolves it.
		carteSupprimeTout(null);
	}

	public static void carteSupprimeTout(WDObjet _carte)
	{
		WDContexte contexte = ContextManager.open(labels[13], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// There is no catch here, so any exception reaches the caller, but only after the
			// finally block has released the context.
			carte.supprimerTout();
		} finally
		{
			contexte.release();
		}
	}

	public static WDGeoPosition carteRecuperePosition()
	{
		return carteRecuperePosition(null);
	}

	public static WDGeoPosition carteRecuperePosition(WDObjet _carte)
	{
		WDContexte contexte = ContextManager.open(labels[2], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The value is computed before the finally block runs, so the context is released
			// after the position is obtained and before it is returned.
			return carte.getPositionCentrale();
		} finally
		{
			contexte.release();
		}
	}

	public static WDBooleen carteSuitDeplacement(WDObjet _carte)
	{
		return carteSuitDeplacement(_carte, false, null);
	}

	public static WDBooleen carteSuitDeplacement(WDObjet _carte, boolean _calculVitesseRotation)
	{
		return carteSuitDeplacement(_carte, _calculVitesseRotation, null);
	}

	public static WDBooleen carteSuitDeplacement(WDObjet _carte, boolean _calculVitesseRotation, WDMarker _timer)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[14], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The timer marker is handed to the map unchanged and may be null.
			carte.suivreDeplacement(_calculVitesseRotation, _timer);
		} catch (GeoException e)
		{
			// Reports through reportException rather than reportError, and the returned boolean
			// comes from the exception itself instead of being forced to false.
			WDErreurManager.reportException(contexte, e);
			result.setValeur(e.getResult());
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static void carteFinDéplacement()
	{
		// The accented and unaccented names share one implementation; the accented form passes a
		// null map.
		carteFinDeplacement(null);
	}

	public static void carteFinDeplacement(WDObjet _carte)
	{
		WDContexte contexte = ContextManager.open(labels[12], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			carte.stopperSuiviDeplacement();
		} finally
		{
			contexte.release();
		}
	}

	public static WDGeoPosition carteInfoXY(WDObjet _carte, int x, int y)
	{
		WDContexte contexte = ContextManager.open(labels[3], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// x and y are forwarded without any range check.
			return carte.getInfoXY(x, y);
		} finally
		{
			contexte.release();
		}
	}

	public static WDChaine carteInfoPosition(WDObjet _carte, WDObjet _position)
	{
		WDContexte contexte = ContextManager.open(labels[15], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The position is validated as argument 2 before the map is queried.
			WDGeoPosition position = checkPosition(_position, 2);
			return new WDChaine(carte.getInfoPosition(position));
		} finally
		{
			contexte.release();
		}
	}

	public static WDBooleen carteAffichePosition(WDObjet _carte, WDObjet _position)
	{
		return carteAffichePosition(_carte, _position, null);
	}

	public static WDBooleen carteAffichePosition(WDObjet _carte, WDObjet _position, WDMarker _timer)
	{
		WDBooleen result = new WDBooleen(true);
		WDContexte contexte = ContextManager.open(labels[16], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The position object is passed without a local type check; the true flag and the
			// timer are forwarded unchanged.
			carte.positionnerCarte(_position, true, _timer);
		} catch (GeoException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getDetails());
			result.setValeur(false);
		} finally
		{
			contexte.release();
		}
		return result;
	}

	public static final void carteRecupereImage(WDObjet _carte, WDMarker _timer)
	{
		WDContexte contexte = ContextManager.open(labels[8], carteContextId);
		try
		{
			CarteChamp carte = getCarteChamp(_carte, 1);
			// The timer is forwarded to snapshot, and any exception propagates after the context
			// is released.
			carte.snapshot(_timer);
		} finally
		{
			contexte.release();
		}
	}

	/**
	 * Lookup failures are turned into errors raised through WDErreurManager, combining a message
	 * that names the argument by the given index with the detail of the caught exception.
	 */
	protected static final CarteChamp getCarteChamp(WDObjet _objet, int _nIndiceErreur_)
	{
		try
		{
			return ComponentLookup.lookup(_objet, CarteChamp.class);
		} catch (TypeMismatchException e)
		{
			WDErreurManager.raiseError(new String[] { MessageFormatter.format(labels[6], String.valueOf(_nIndiceErreur_)), e.getMessage() });
		} catch (ErrorMessageException ex)
		{

			// ErrorMessageException supplies its detail through formatMessage with code 1025,
			// while TypeMismatchException contributes its raw message.
			WDErreurManager.raiseError(new String[] { MessageFormatter.format(labels[6], String.valueOf(_nIndiceErreur_)), ex.formatMessage(1025) });
		}
		return null;
	}

	/**
	 * A null argument and an argument of another type are handled alike: both raise an error
	 * naming the argument index, with an empty type name in the null case.
	 */
	private static final WDGeoPosition checkPosition(WDObjet _position, int _nIndiceErreur_)
	{
		WDGeoPosition position = null;
		if (_position != null)
		{
			position = _position.checkType(WDGeoPosition.class);
		}
		if (position == null)
		{
			WDErreurManager.raiseError(new String[] { MessageFormatter.format(labels[6], String.valueOf(_nIndiceErreur_)),
					MessageFormatter.format(labels[4], _position != null ? _position.getNomType() : "", MessageFormatter.getMessage(labels[7], new String[0])) });
		}
		return position;
	}

	/**
	 * Same check as checkPosition, but for markers and with labels[5] as the expected-type
	 * message.
	 */
	private static final WDMarqueur checkMarqueur(WDObjet _objet, int _nIndiceErreur_)
	{
		WDMarqueur marque = null;
		if (_objet != null)
		{
			marque = _objet.checkType(WDMarqueur.class);
		}
		if (marque == null)
		{
			WDErreurManager.raiseError(new String[] { MessageFormatter.format(labels[6], String.valueOf(_nIndiceErreur_)),
					MessageFormatter.format(labels[4], _objet != null ? _objet.getNomType() : "", MessageFormatter.getMessage(labels[5], new String[0])) });
		}
		return marque;
	}

	/**
	 * Only a one-character literal is changed, XORed with 'b'; longer and empty literals are
	 * returned as their char arrays unchanged.
	 */
	private static char[] toChars(String param1)
	{
		char[] arrayOfChar = param1.toCharArray();
		if (arrayOfChar.length == 1)
		{
			arrayOfChar[0] = (char) (arrayOfChar[0] ^ 'b');
		}
		return arrayOfChar;
	}

	// Déchiffre une chaîne par XOR avec une clé cyclique de 5 caractères
	private static String decode(char[] s)
	{
		char c;
		int i = 0;
		// Each character is rewritten in place in the array that was passed in.
		for (int j = s.length; j > i; i++)
		{
			c = s[i];
			// The key is chosen by position: for example, index 7 gives 7 % 5 = 2 and uses 0x40,
			// while index 5 wraps back to 0x77.
			switch (i % 5)
			{
			case 0:
				c = (char) (c ^ 0x77);
				break;
			case 1:
				c = (char) (c ^ 0x1d);
				break;
			case 2:
				c = (char) (c ^ 0x40);
				break;
			case 3:
				c = (char) (c ^ 0x2d);
				break;
			default:
				c = (char) (c ^ 0x62);
				break;
			}
			s[i] = c;
		}
		// The result is interned, so equal label values share one String instance.
		return new String(s).intern();
	}
}
