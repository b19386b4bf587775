/*
 * Exposes table-control functions as static methods that take loosely typed WDObjet arguments and
 * delegate to WDTable, ColumnBase and WDRuptureZR. Each public entry opens a WDContexte named by
 * an entry of stringTable and resolves its arguments. It then calls one table method, wraps any
 * result in a WDBooleen, WDEntier4 or WDChaine, and releases the context in a finally block, so
 * the context is freed even when resolution or the call fails. Short overloads fill in defaults
 * (level -1, row 1, a null column or break) and forward to the full form. tableEnroule,
 * tableDeroule, their -Tout forms and tableColonnesFiltrees are synchronized on the class, while
 * tableEnrouleDeroule is not.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase;
import fr.pcsoft.wdjava.ui.champs.repetition.WDRuptureZR;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPITable extends WDAPITable_Commun
{
	/**
	 * Names used to open contexts and to format error messages, built once at class load by
	 * passing each literal through toCharBuffer and then unscramble. Code refers to entries only
	 * by index, so reordering the array changes which name each function uses.
	 */
	private final static String [] stringTable = new String[]{ unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	, unscramble( toCharBuffer("") ) //$NON-NLS-1$
	};

/**
 * Indique si une saisie est en cours dans une colonne de la table.
 *
 */
public final static WDObjet tableSaisieEnCours( WDObjet wdTable ) {
	// The context is opened before any argument is resolved, so resolution runs inside the try
	// whose finally releases it.
	final WDContexte contexte = ContextManager.open( stringTable[ 16 ] , 12 );
	try {
		// The 1 is the argument position given to resolveObject, in the same way that getRuptureZR
		// takes its own parameter number when it formats an error.
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		// A non-negative index from getEditingColumnIndex means a column is being edited, and a
		// negative one means none is.
		return new WDBooleen( _wdTable.getEditingColumnIndex() >= 0 );
	} finally {
		contexte.release();
	}
}

/**
 * Modifie le mode d'affichage de la vue de chargement des données.
 *
 */
public final static void tableAjoutEnCours( WDObjet wdTable , boolean _booleen_ ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 13 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		_wdTable.setLoadingViewVisible( _booleen_ );
	} finally {
		contexte.release();
	}
}

/**
 * Retourne, selon le genre demandé, la ligne, l'indice de création ou le nom de la colonne situés aux coordonnées indiquées.
 *
 */
public final static WDObjet tableInfoXY( WDObjet wdTable , int _n_genre , int _n_x , int _n_y ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 7 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		// Bit 0x10000 of the kind sets the coordinate flag passed to the lookups and is removed
		// before the switch; for example 0x10002 sets the flag and leaves kind 2, the column
		// creation index.
		final boolean __en_coord_globale = (_n_genre & 0x10000) == 0x10000;
		if(__en_coord_globale)
			_n_genre -= 0x10000;
		switch( _n_genre ) {
			case 1 -> {
				// Kind 1 returns the row at the point, passed through
				// ValueConverter.incrementPositive before boxing.
				return new WDEntier4(ValueConverter.incrementPositive(_wdTable.getRowAtPoint(_n_x, _n_y, __en_coord_globale)));
			}
			case 2 -> {
				final ColumnBase __colonne = _wdTable.getColumnAtPoint( _n_x , _n_y , __en_coord_globale );
				// When no column lies at the point, the result is -1 rather than an incremented
				// index.
				return new WDEntier4( __colonne != null ? ValueConverter.incrementPositive( __colonne.getCreationIndex() ) : -1 );
			}
			case 3 -> {
				final ColumnBase __colonne = _wdTable.getColumnAtPoint( _n_x , _n_y , __en_coord_globale );
				// Kind 3 yields an empty string instead of null when no column is found.
				return new WDChaine(__colonne!=null?__colonne.getName():"");
			}
		}
		// Any other kind, such as 0 or 4, falls through to an error whose message carries the kind
		// after the 0x10000 bit has been removed, so 0x10004 is reported as 4.
		WDErreurManager.raiseError( MessageFormatter.getMessage( stringTable[ 6 ] , String.valueOf( _n_genre ) ) );
		// Reached only if raiseError returns instead of throwing.
		return null;
	} finally {
		contexte.release();
	}
}

/**
 * Déroule la rupture du niveau indiqué
 *
 */
public synchronized static void tableDeroule( WDObjet wdTable , int _n_niveau ) {
	// Unlike most entries, this context is opened without the second argument 12.
	final WDContexte contexte = ContextManager.open( stringTable[ 9 ] );
	try {
		// No break object is passed here, only the level; the one-argument overload supplies -1.
		resolveObject( wdTable , 1 , WDTable.class ).deroulerRupure( _n_niveau , null );
	} finally {
		contexte.release();
	}
}

/**
 * Affiche ou masque la zone de rafraichissement de la table.
 *
 */
public final static void tableRafraichissementVisible( WDObjet wdTable , boolean _booleen_ ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 11 ] , 12 );
	try {
		resolveObject( wdTable , 1 , WDTable.class )._tableRafraichissementVisible( _booleen_ );
	} finally {
		contexte.release();
	}
}

/**
 * Enroule ou déroule la rupture du niveau indiqué
 *
 */
public static WDObjet tableEnrouleDeroule( WDObjet wdTable , int _n_niveau , WDObjet wdRuptureFormulaire ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 15 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		// The optional third argument is resolved as a break only when it is present, and
		// otherwise null reaches enroulerDeroulerRupure.
		final WDRuptureZR _wdRuptureZR = wdRuptureFormulaire != null ? getRuptureZR( wdRuptureFormulaire , 1 ) : null;
		return new WDBooleen( _wdTable.enroulerDeroulerRupure( _n_niveau , _wdRuptureZR ) );
	} finally {
		contexte.release();
	}
}

/**
 * Passe en édition la cellule de la ligne et de la colonne indiquées.
 *
 */
public final static WDObjet tableDonneFocus( WDObjet wdTable , int _n_no_ligne , WDObjet wdColonne ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 12 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		// The two shorter overloads pass null as this column.
		final ColumnBase _colonne = resolveColumn( wdColonne , 3 );
		// The caller's row number goes through decrementPositive before editCell, and the
		// single-argument overload supplies 1.
		return new WDBooleen( _wdTable.editCell(ValueConverter.decrementPositive(_n_no_ligne) , _colonne ) );
	} finally {
		contexte.release();
	}
}

/**
 * Propriété ‘Table.Rafraichissement visible’ Permet de savoir si la zone de rafraichissement est affichée.
 *
 */
public final static WDBooleen tableRafraichissementVisible( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 11 ]  , 12 );
	try {
		return resolveObject( wdTable , 1 , WDTable.class )._tableRafraichissementVisible();
	} finally {
		contexte.release();
	}
}

/**
 * Désactive le filtre de la table, désignée directement ou par une de ses colonnes.
 *
 */
public final static void tableDesactiveFiltre( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 2 ] , 12 );
	try {
		WDTable _wdTable;
		try {
			// The argument may name either a column or the table itself. It is first tried as a
			// column and that column's table is used, and only if this raises a WDException is it
			// resolved directly as a WDTable.
			_wdTable = resolveColumn( wdTable , 1 ).getTable();
		} catch( final WDException _e ) {
			_wdTable = resolveObject( wdTable , 1 , WDTable.class );
		}
		_wdTable.cancelFilter();
	} finally {
		contexte.release();
	}
}

/**
 * Déroule toutes les ruptures de la table
 *
 */
public synchronized static void tableDerouleTout( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open(stringTable[8]);
	try {
		resolveObject( wdTable , 1 , WDTable.class ).deroulerTout();
	} finally {
		contexte.release();
	}
}

/**
 * Retourne la liste des colonnes filtrées de la table.
 *
 */
public final synchronized static WDChaine tableColonnesFiltrees( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 1 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		return new WDChaine( _wdTable.getFilteredColumnsList() );
	} finally {
		contexte.release();
	}
}

/**
 * Retourne le numéro de la rupture occupant la ligne en cours.
 *
 */
public final static WDEntier4 tableIndiceRupture( WDObjet wdTable , int _n_niveau ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 10 ] , 12 );
	try {
		// Here the first argument is resolved as a break rather than a table, and the break's
		// repeated zone computes the index for the given level; the one-argument overload passes
		// -1.
		final WDRuptureZR _wdRuptureZR = getRuptureZR( wdTable , 1 );
		return new WDEntier4( _wdRuptureZR.getZoneRepetee().getIndiceRupture( _wdRuptureZR , _n_niveau ) );
	} finally {
		contexte.release();
	}
}

/**
 * Enroule la rupture du niveau indiqué
 *
 */
public synchronized static void tableEnroule( WDObjet wdTable , int _n_niveau ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 3 ] );
	try {
		resolveObject( wdTable , 1 , WDTable.class ).enroulerRupure( _n_niveau , null );
	} finally {
		contexte.release();
	}
}

/**
 * Active le filtre automatique sur une colonne.
 *
 */
public final static void tableActiveFiltre( WDObjet wdColonne , int _n_methode , String _chaine_ ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 14 ]  , 12 );
	try {
		final ColumnBase _colonne = resolveColumn( wdColonne , 1 );
		// Filtering is requested through the column's own table, so the column alone is enough to
		// reach it.
		_colonne.getTable().filter( _colonne , _n_methode , _chaine_ , true );
	} finally {
		contexte.release();
	}
}

/**
 * Focuses the given row with a null column.
 */
public final static WDObjet tableDonneFocus( WDObjet wdTable , int _n_no_ligne ) {
	return tableDonneFocus( wdTable , _n_no_ligne , null );
}

/**
 * Utilitaire fonction : retourne la ruptureZR associée à l'objet spécifié
 *
 */
private final static WDRuptureZR getRuptureZR( WDObjet wdRuptureFormulaire , int _n_no_param ) {
	// Both kinds of resolution failure become a two-part error: a message formatted with the
	// parameter number, followed by the detail from the caught exception (getMessage, or
	// getErrorMessage for ErrorMessageException). null is returned only if raiseError returns.
	try {
		return ComponentLookup.lookup( wdRuptureFormulaire , WDRuptureZR.class );
	} catch( final TypeMismatchException _e__i ) {
		WDErreurManager.raiseError( new String[] { MessageFormatter.getMessage( stringTable[ 5 ] , String.valueOf( _n_no_param ) ) , _e__i.getMessage() } );
	} catch( final ErrorMessageException _e__f ) {
		WDErreurManager.raiseError( new String[] { MessageFormatter.getMessage( stringTable[ 5 ] , String.valueOf( _n_no_param ) ) , _e__f.getErrorMessage( 1014 ) } );
	}
	return null;
}

public static void tableEnroule( WDObjet wdTable ) {
	// Level -1 is passed when no level is given.
	tableEnroule( wdTable , -1 );
}

public static void tableDeroule( WDObjet wdTable ) {
	tableDeroule( wdTable , -1 );
}

public final static WDBooleen tableAjoutEnCours( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 13 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		return new WDBooleen( _wdTable.isLoadingViewVisible() );
	} finally {
		contexte.release();
	}
}

/**
 * Enroule toutes les ruptures de la table
 *
 */
public synchronized static void tableEnrouleTout( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open(stringTable[0]);
	try {
		resolveObject( wdTable , 1 , WDTable.class ).enroulerTout();
	} finally {
		contexte.release();
	}
}

/**
 * Retourne le numéro de la colonne en cours de saisie.
 *
 */
public final static WDEntier4 colonneEnCours( WDObjet wdTable ) {
	final WDContexte contexte = ContextManager.open( stringTable[ 4 ] , 12 );
	try {
		final WDTable _wdTable = resolveObject( wdTable , 1 , WDTable.class );
		return new WDEntier4( ValueConverter.incrementPositive( _wdTable.getEditingColumnIndex() ) );
	} finally {
		contexte.release();
	}
}

public final static WDEntier4 tableIndiceRupture( WDObjet wdTable ) {
	return tableIndiceRupture( wdTable , -1 );
}

public final static WDObjet tableDonneFocus( WDObjet wdTable ) {
	// With no row given, row 1 and a null column are used.
	return tableDonneFocus( wdTable ,  1 , null );
}

public static WDObjet tableEnrouleDeroule( WDObjet wdTable ) {
	return tableEnrouleDeroule( wdTable , -1 , null );
}

public static WDObjet tableEnrouleDeroule(  ) {
	// Passes a null table, level -1 and no break.
	return tableEnrouleDeroule( null , -1 , null );
}

public static WDObjet tableEnrouleDeroule( WDObjet wdTable , int _n_niveau ) {
	return tableEnrouleDeroule( wdTable ,  _n_niveau , null );
}

/**
 * Déchiffre une chaîne de la table des chaînes.
 */
private static String unscramble( final char [] __cTab)
{
	// Each character is XORed in place with a key byte chosen by its position modulo 5, so the key
	// repeats every five characters. Applying the same pass twice restores the input. The result
	// is interned, so equal names share one instance.
	final int __iLength = __cTab.length;
	for( int i=0; i<__iLength;i++ )
	{
		__cTab[i] ^= Byte.toUnsignedInt( i % 5==0?(byte)'e':(i % 5==1?(byte)127:(i % 5==2?(byte)'1':(i % 5==3?(byte)'9':(byte)6))));
	}
	return new String(__cTab).intern();
}

private static char [] toCharBuffer(final String __sString)
{
	final char[] __cTab = __sString.toCharArray();
	// Only a one-character string gets this extra XOR on its first character before unscramble;
	// empty and longer strings pass through unchanged.
	if( __cTab.length == 1 )
		__cTab[0] ^=6; // masque supplémentaire sur le premier caractère des chaînes courtes
	return __cTab;
}

}
