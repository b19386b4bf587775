package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleChamp;

/**
 * 
 *         Classe gérant l'ensemble des styles associés aux différents états (couleurs,...) d'un champ
 *         WDCalendrier.
 */
class CalendarStyle extends StyleChamp {

	/**
	 * Associe un Cadre et une police par défaut au Style d'un champ.
	 * 
	 * @param _calendar
	 *        Champ calendrier propriétaire du style.
	 * @param _cadreDefaut
	 *        Cadre par défaut du style.
	 * @param _police
	 *        Police de caractère par défaut.
	 * @param _couleurTexteNonSaisi
	 *        Couleur du texte.
	 * @param _couleurFond
	 *        Couleur du fond.
	 */
	CalendarStyle( WDCalendrier _calendar, Cadre _cadreDefaut , FontDescriptor _police , ColorValue _couleurTexteNonSaisi , ColorValue _couleurFond ) {
		super( _cadreDefaut , _police , _couleurTexteNonSaisi , _couleurFond );
		calendar = _calendar;
	}

	@Override
	public Style getStyleDefaut() {
		return calendar.styleDefaut;
	}

	final WDCalendrier			calendar;

}
