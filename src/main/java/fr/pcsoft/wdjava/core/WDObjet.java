package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.UniqueIdGenerator;
import fr.pcsoft.wdjava.core.types.Uuid256;
import fr.pcsoft.wdjava.core.types.UuidFactory;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.DataWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Base de toutes les valeurs WLanguage : variables simples, objets, champs, proxys.
 * <p>
 * Les conversions passent par {@link #getString()} ; les comparaisons par {@link #compareValue(WDObjet)} ;
 * une opération que le type ne connaît pas déclenche une erreur WLanguage par {@link WDErreurManager}.
 */
public abstract class WDObjet implements Cloneable, WDMarker
{
	/**
	 * Valeur Null du WLanguage.
	 */
	public static final WDObjet NULL = WDNull.getInstance();

	/**
	 * Variable ErreurDetectee : vraie si la dernière fonction a échoué (erreur non fatale).
	 */
	public static final WDObjet ErreurDetectee = new WDBooleen( false );

	/* ------------------------------------------------------------------ */
	/* Erreurs */
	/* ------------------------------------------------------------------ */

	/**
	 * Signale qu'une opération n'est pas disponible pour ce type.
	 */
	protected void erreurNonSupporte( String operation )
	{
		WDErreurManager.raiseError( "Opération <" + operation + "> non disponible sur une variable de type " + getNomType() + "." );
	}

	/**
	 * Signale qu'une conversion n'est pas possible vers le type indiqué.
	 */
	protected void erreurConversion( String typeCible )
	{
		WDErreurManager.raiseError( "Impossible de convertir une valeur de type " + getNomType() + " en " + typeCible + "." );
	}

	/* ------------------------------------------------------------------ */
	/* Identité et type */
	/* ------------------------------------------------------------------ */

	/**
	 * Objet réel derrière un proxy (lui-même pour une valeur).
	 */
	public WDObjet getRefProxy()
	{
		return this;
	}

	/**
	 * Valeur portée (elle-même pour une valeur simple).
	 */
	public WDObjet getValeur()
	{
		return this;
	}

	/**
	 * Renvoie l'objet vu sous le type demandé, ou null s'il n'est pas de ce type.
	 */
	@SuppressWarnings( "unchecked" )
	public <T> T checkType( Class<T> classe )
	{
		if( classe.isInstance( this ) )
		{
			return (T) this;
		}
		// un objet sans valeur (instance, beaconGroupe...) n'est vu que sous ses propres types
		WDObjet valeur = isEvaluable() ? getValeur() : null;
		if( valeur != null && valeur != this )
		{
			return valeur.checkType( classe );
		}
		return null;
	}

	public boolean opInstanceOf( Class<?> classe )
	{
		return checkType( classe ) != null;
	}

	/**
	 * Nom du type WLanguage, pour les messages.
	 */
	public String getNomType()
	{
		return getClass().getSimpleName();
	}

	/**
	 * Code du type WLanguage (TypeVar).
	 */
	public int getTypeVar()
	{
		return 0;
	}

	/**
	 * Code du type WLanguage étendu (type exact de la variable).
	 */
	public int getTypeVarExt()
	{
		return getTypeVar();
	}

	public boolean isNumerique()
	{
		return false;
	}

	public boolean isChaine()
	{
		return false;
	}

	public boolean isBooleen()
	{
		return false;
	}

	public boolean isDate()
	{
		return false;
	}

	public boolean isHeure()
	{
		return false;
	}

	public boolean isDateHeure()
	{
		return false;
	}

	public boolean isDuree()
	{
		return false;
	}

	/**
	 * Vrai pour une connexion à une base de données.
	 */
	public boolean isConnexion()
	{
		return false;
	}

	/**
	 * Vrai pour une source de données (fichier de données, requête).
	 */
	public boolean isSourceDonnees()
	{
		return false;
	}

	/**
	 * Vrai pour une rubrique de fichier de données.
	 */
	public boolean isRubrique()
	{
		return false;
	}

	public boolean isUnicode()
	{
		return false;
	}

	public boolean isMemoBinaire()
	{
		return false;
	}

	public boolean isEvaluable()
	{
		return true;
	}

	public boolean isDbgEvaluable()
	{
		return isEvaluable();
	}

	public boolean isNull()
	{
		return false;
	}

	public boolean isValeurNull()
	{
		return isNull();
	}

	public boolean isVoid()
	{
		return false;
	}

	public boolean isAllloue()
	{
		return true;
	}

	public boolean isVariableInterne()
	{
		return false;
	}

	public boolean isConstant()
	{
		return false;
	}

	public boolean isChamp()
	{
		return false;
	}

	public boolean isColonne()
	{
		return false;
	}

	public boolean isTable()
	{
		return false;
	}

	public boolean isSerie()
	{
		return false;
	}

	public boolean isReleased()
	{
		return false;
	}

	/* ------------------------------------------------------------------ */
	/* Conversions */
	/* ------------------------------------------------------------------ */

	/**
	 * Valeur sous forme de chaîne ; toutes les autres conversions en dérivent par défaut.
	 */
	public String getString()
	{
		erreurConversion( "chaîne" );
		return "";
	}

	public int getInt()
	{
		return (int) getLong();
	}

	public long getLong()
	{
		return toLong( getString() );
	}

	public double getDouble()
	{
		return toDouble( getString() );
	}

	public boolean getBoolean()
	{
		return toBoolean( getString() );
	}

	public BigDecimal getBigDecimal()
	{
		return toBigDecimal( getString() );
	}

	public BigDecimal getCurrency()
	{
		return getBigDecimal();
	}

	public byte[] getDonneeBinaire()
	{
		return getString().getBytes( StandardCharsets.UTF_8 );
	}

	/**
	 * Date au format AAAAMMJJ.
	 */
	public String getDate()
	{
		return getString();
	}

	/**
	 * Heure au format HHMMSSCCC.
	 */
	public String getHeure()
	{
		return getString();
	}

	/**
	 * Date et heure au format AAAAMMJJHHMMSSCCC.
	 */
	public String getDateHeure()
	{
		return getString();
	}

	/**
	 * Durée en millisecondes.
	 */
	public long getDuree()
	{
		return getLong();
	}

	public UUID getUUID()
	{
		try
		{
			return UuidFactory.parse( getString() );
		}
		catch( IllegalArgumentException e )
		{
			erreurConversion( "UUID" );
			return new UUID( 0, 0 );
		}
	}

	public Uuid256 getUUID256()
	{
		try
		{
			return UniqueIdGenerator.parse( getString() );
		}
		catch( IllegalArgumentException e )
		{
			erreurConversion( "UUID256" );
			return new Uuid256( null, null );
		}
	}

	/**
	 * Valeur à écrire dans un document JSON (String, Number, Boolean ou null).
	 */
	public Object getJSONValue()
	{
		return getString();
	}

	/**
	 * Nombre de caractères de la valeur.
	 */
	public int getNbCaractere()
	{
		return getString().length();
	}

	/**
	 * Caractère de rang donné (opérateur [[ ]], rang à partir de 1) ; chaîne vide hors de la chaîne.
	 */
	public WDObjet extraireChaine( int rang )
	{
		String s = getString();
		return new WDChaine( rang >= 1 && rang <= s.length() ? s.substring( rang - 1, rang ) : "" );
	}

	/**
	 * Partie de la chaîne entre deux rangs inclus (à partir de 1).
	 */
	public WDObjet extrairePartieChaine( int debut, int fin )
	{
		String s = getString();
		int d = Math.max( debut, 1 ) - 1;
		int f = Math.min( fin, s.length() );
		return new WDChaine( d < f ? s.substring( d, f ) : "" );
	}

	/**
	 * Valeur mémorisée d'un élément (d'une liste, d'un champ) ; la valeur elle-même par défaut.
	 */
	public WDObjet getValeurMemorisee()
	{
		return getValeur();
	}

	/**
	 * Identifiant de l'objet natif associé.
	 */
	public long getIdentifiantJNI()
	{
		erreurNonSupporte( "JNI" );
		return 0;
	}

	@Override
	public String toString()
	{
		return getString();
	}

	/* ------------------------------------------------------------------ */
	/* Affectation */
	/* ------------------------------------------------------------------ */

	public void setValeur( WDObjet valeur )
	{
		erreurNonSupporte( "=" );
	}

	public void setValeur( String valeur )
	{
		setValeur( (WDObjet) new WDChaine( valeur ) );
	}

	public void setValeur( int valeur )
	{
		setValeur( (WDObjet) new WDEntier4( valeur ) );
	}

	public void setValeur( long valeur )
	{
		setValeur( (WDObjet) new WDEntier8( valeur ) );
	}

	public void setValeur( double valeur )
	{
		setValeur( (WDObjet) new WDReel( valeur ) );
	}

	public void setValeur( boolean valeur )
	{
		setValeur( (WDObjet) new WDBooleen( valeur ) );
	}

	public void setValeur( byte valeur )
	{
		setValeur( (int) valeur );
	}

	public void setValeur( short valeur )
	{
		setValeur( (int) valeur );
	}

	public void setValeur( char valeur )
	{
		setValeur( String.valueOf( valeur ) );
	}

	public void setValeur( BigDecimal valeur )
	{
		setValeur( valeur.doubleValue() );
	}

	public void setValeur( byte[] valeur )
	{
		setValeur( new String( valeur, StandardCharsets.UTF_8 ) );
	}

	/**
	 * Affectation d'une procédure interne (variable de type Procédure).
	 */
	public void setValeur( WDProcedureInterne procedure )
	{
		erreurNonSupporte( "=" );
	}

	/**
	 * Affectation d'une valeur lue dans un document JSON.
	 */
	public void setJSONValue( String valeur )
	{
		setValeur( valeur );
	}

	/**
	 * Affectation d'une valeur lue dans un document XML.
	 */
	public void setValeurXMLDeserialisation( String valeur )
	{
		setValeur( valeur );
	}

	/**
	 * Affectation par copie (opérateur "=" sur des objets).
	 */
	public void opCopie( WDObjet source )
	{
		setValeur( source );
	}

	/**
	 * Prise de référence (opérateur "&lt;-").
	 */
	public void opPriseReference( WDObjet source )
	{
		erreurNonSupporte( "<-" );
	}

	/**
	 * Remet la variable à sa valeur initiale.
	 */
	public void razVariable()
	{
	}

	/**
	 * Libère les ressources de la variable.
	 */
	public void release()
	{
	}

	/**
	 * Copie indépendante de la valeur.
	 */
	public WDObjet getClone()
	{
		try
		{
			return (WDObjet) clone();
		}
		catch( CloneNotSupportedException e )
		{
			erreurNonSupporte( "copie" );
			return null;
		}
	}

	/* ------------------------------------------------------------------ */
	/* Comparaisons */
	/* ------------------------------------------------------------------ */

	/**
	 * Compare la valeur à celle d'un autre objet : &lt;0, 0 ou &gt;0.
	 * 
	 * @throws IllegalArgumentException si les deux valeurs ne sont pas comparables.
	 */
	protected double compareValue( WDObjet operande )
	{
		WDObjet valeur = getValeur();
		if( valeur != null && valeur != this )
		{
			return valeur.compareValue( operande );
		}
		if( operande == this )
		{
			return 0;
		}
		throw new IllegalArgumentException();
	}

	private double comparer( WDObjet operande, String operateur )
	{
		try
		{
			return compareValue( operande );
		}
		catch( IllegalArgumentException e )
		{
			WDErreurManager.raiseError( "Opérateur <" + operateur + "> impossible entre une valeur de type " + getNomType() + " et une valeur de type "
				+ ( operande != null ? operande.getNomType() : "" ) + "." );
			return Double.NaN;
		}
	}

	/**
	 * Egalité ; mode 0 = égalité stricte, sinon égalité souple. Comparée à Null, une valeur vide (chaîne vide,
	 * nombre nul...) est égale.
	 */
	public boolean opEgal( WDObjet operande, int mode )
	{
		if( operande == null )
		{
			return false;
		}
		try
		{
			return compareValue( operande ) == 0;
		}
		catch( IllegalArgumentException e )
		{
			return false;
		}
	}

	public boolean opEgal( WDObjet operande )
	{
		return opEgal( operande, 0 );
	}

	public boolean opEgal( String operande, int mode )
	{
		return opEgal( new WDChaine( operande ), mode );
	}

	public boolean opEgal( int operande, int mode )
	{
		return opEgal( new WDEntier4( operande ), mode );
	}

	public boolean opEgal( long operande, int mode )
	{
		return opEgal( new WDEntier8( operande ), mode );
	}

	public boolean opEgal( double operande, int mode )
	{
		return opEgal( new WDReel( operande ), mode );
	}

	public boolean opEgal( boolean operande, int mode )
	{
		return opEgal( new WDBooleen( operande ), mode );
	}

	public boolean opEgal( String operande )
	{
		return opEgal( operande, 0 );
	}

	public boolean opEgal( int operande )
	{
		return opEgal( operande, 0 );
	}

	public boolean opEgal( double operande )
	{
		return opEgal( operande, 0 );
	}

	public boolean opEgal( boolean operande )
	{
		return opEgal( operande, 0 );
	}

	public boolean opDiff( WDObjet operande )
	{
		return !opEgal( operande );
	}

	public boolean opDiff( String operande )
	{
		return !opEgal( operande, 0 );
	}

	public boolean opDiff( int operande )
	{
		return !opEgal( operande, 0 );
	}

	public boolean opDiff( long operande )
	{
		return !opEgal( operande, 0 );
	}

	public boolean opDiff( double operande )
	{
		return !opEgal( operande, 0 );
	}

	public boolean opDiff( boolean operande )
	{
		return !opEgal( operande, 0 );
	}

	public boolean opInf( WDObjet operande )
	{
		return comparer( operande, "<" ) < 0;
	}

	public boolean opInf( String operande )
	{
		return opInf( new WDChaine( operande ) );
	}

	public boolean opInf( int operande )
	{
		return opInf( new WDEntier4( operande ) );
	}

	public boolean opInf( long operande )
	{
		return opInf( new WDEntier8( operande ) );
	}

	public boolean opInf( double operande )
	{
		return opInf( new WDReel( operande ) );
	}

	public boolean opInfEgal( WDObjet operande )
	{
		return comparer( operande, "<=" ) <= 0;
	}

	public boolean opInfEgal( String operande )
	{
		return opInfEgal( new WDChaine( operande ) );
	}

	public boolean opInfEgal( int operande )
	{
		return opInfEgal( new WDEntier4( operande ) );
	}

	public boolean opInfEgal( long operande )
	{
		return opInfEgal( new WDEntier8( operande ) );
	}

	public boolean opInfEgal( double operande )
	{
		return opInfEgal( new WDReel( operande ) );
	}

	public boolean opSup( WDObjet operande )
	{
		return comparer( operande, ">" ) > 0;
	}

	public boolean opSup( String operande )
	{
		return opSup( new WDChaine( operande ) );
	}

	public boolean opSup( int operande )
	{
		return opSup( new WDEntier4( operande ) );
	}

	public boolean opSup( long operande )
	{
		return opSup( new WDEntier8( operande ) );
	}

	public boolean opSup( double operande )
	{
		return opSup( new WDReel( operande ) );
	}

	public boolean opSupEgal( WDObjet operande )
	{
		return comparer( operande, ">=" ) >= 0;
	}

	public boolean opSupEgal( String operande )
	{
		return opSupEgal( new WDChaine( operande ) );
	}

	public boolean opSupEgal( int operande )
	{
		return opSupEgal( new WDEntier4( operande ) );
	}

	public boolean opSupEgal( long operande )
	{
		return opSupEgal( new WDEntier8( operande ) );
	}

	public boolean opSupEgal( double operande )
	{
		return opSupEgal( new WDReel( operande ) );
	}

	/**
	 * Opérateur "[=" : la chaîne commence par.
	 */
	public boolean opCommencePar( WDObjet operande, int mode )
	{
		String valeur = getString();
		String debut = operande.getString();
		if( mode != 0 )
		{
			valeur = valeur.toLowerCase();
			debut = debut.toLowerCase();
		}
		return valeur.startsWith( debut );
	}

	public boolean opCommencePar( String operande, int mode )
	{
		return opCommencePar( new WDChaine( operande ), mode );
	}

	/* ------------------------------------------------------------------ */
	/* Opérateurs arithmétiques */
	/* ------------------------------------------------------------------ */

	public WDObjet opPlus( WDObjet operande )
	{
		erreurNonSupporte( "+" );
		return null;
	}

	public WDObjet opPlus( String operande )
	{
		return opPlus( new WDChaine( operande ) );
	}

	public WDObjet opPlus( int operande )
	{
		return opPlus( new WDEntier4( operande ) );
	}

	public WDObjet opPlus( long operande )
	{
		return opPlus( new WDEntier8( operande ) );
	}

	public WDObjet opPlus( double operande )
	{
		return opPlus( new WDReel( operande ) );
	}

	public WDObjet opPlus( boolean operande )
	{
		return opPlus( new WDBooleen( operande ) );
	}

	public WDObjet opMoins( WDObjet operande )
	{
		erreurNonSupporte( "-" );
		return null;
	}

	public WDObjet opMoins( int operande )
	{
		return opMoins( new WDEntier4( operande ) );
	}

	public WDObjet opMoins( long operande )
	{
		return opMoins( new WDEntier8( operande ) );
	}

	public WDObjet opMoins( double operande )
	{
		return opMoins( new WDReel( operande ) );
	}

	public WDObjet opMult( WDObjet operande )
	{
		erreurNonSupporte( "*" );
		return null;
	}

	public WDObjet opMult( int operande )
	{
		return opMult( new WDEntier4( operande ) );
	}

	public WDObjet opMult( long operande )
	{
		return opMult( new WDEntier8( operande ) );
	}

	public WDObjet opMult( double operande )
	{
		return opMult( new WDReel( operande ) );
	}

	public WDObjet opDiv( WDObjet operande )
	{
		erreurNonSupporte( "/" );
		return null;
	}

	public WDObjet opDiv( int operande )
	{
		return opDiv( new WDEntier4( operande ) );
	}

	public WDObjet opDiv( double operande )
	{
		return opDiv( new WDReel( operande ) );
	}

	public WDObjet opMoinsUnaire()
	{
		erreurNonSupporte( "-" );
		return null;
	}

	/**
	 * Opérateur "++" : ajoute 1 à la variable.
	 */
	public void opInc()
	{
		setValeur( opPlus( 1 ) );
	}

	/**
	 * Opérateur "--" : retire 1 à la variable.
	 */
	public void opDec()
	{
		setValeur( opMoins( 1 ) );
	}

	/**
	 * Ajoute une valeur à une propriété (par exemple Date..Jour += n).
	 */
	public void opIncProp( EWDPropriete propriete, WDObjet valeur )
	{
		setProp( propriete, getProp( propriete ).opPlus( valeur ) );
	}

	/**
	 * Retire une valeur à une propriété (par exemple Date..Jour -= n).
	 */
	public void opDecProp( EWDPropriete propriete, WDObjet valeur )
	{
		setProp( propriete, getProp( propriete ).opMoins( valeur ) );
	}

	/* ------------------------------------------------------------------ */
	/* Propriétés, membres, éléments */
	/* ------------------------------------------------------------------ */

	public WDObjet getProp( EWDPropriete propriete )
	{
		WDErreurManager.raiseError( "Propriété <" + propriete.getNom() + "> non disponible sur une variable de type " + getNomType() + "." );
		return null;
	}

	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		WDErreurManager.raiseError( "Propriété <" + propriete.getNom() + "> non disponible en écriture sur une variable de type " + getNomType() + "." );
	}

	public void setProp( EWDPropriete propriete, String valeur )
	{
		setPropString( propriete, valeur );
	}

	public void setProp( EWDPropriete propriete, int valeur )
	{
		setPropInt( propriete, valeur );
	}

	public void setProp( EWDPropriete propriete, long valeur )
	{
		setPropLong( propriete, valeur );
	}

	public void setProp( EWDPropriete propriete, double valeur )
	{
		setPropDouble( propriete, valeur );
	}

	public void setProp( EWDPropriete propriete, boolean valeur )
	{
		setPropBooleen( propriete, valeur );
	}

	/*
	 * Affectation typée d'une propriété : par défaut la valeur passe par setProp(EWDPropriete, WDObjet).
	 */

	protected void setPropString( EWDPropriete propriete, String valeur )
	{
		setProp( propriete, (WDObjet) new WDChaine( valeur ) );
	}

	protected void setPropInt( EWDPropriete propriete, int valeur )
	{
		setProp( propriete, (WDObjet) new WDEntier4( valeur ) );
	}

	protected void setPropLong( EWDPropriete propriete, long valeur )
	{
		setProp( propriete, (WDObjet) new WDEntier8( valeur ) );
	}

	protected void setPropDouble( EWDPropriete propriete, double valeur )
	{
		setProp( propriete, (WDObjet) new WDReel( valeur ) );
	}

	protected void setPropBooleen( EWDPropriete propriete, boolean valeur )
	{
		setProp( propriete, (WDObjet) new WDBooleen( valeur ) );
	}

	protected void setPropByteArray( EWDPropriete propriete, byte[] valeur )
	{
		setProp( propriete, (WDObjet) new WDBuffer( valeur ) );
	}

	/**
	 * Elément d'indice donné (opérateur [ ]) ; indice à partir de 1.
	 */
	public WDObjet get( int indice )
	{
		erreurNonSupporte( "[]" );
		return null;
	}

	public WDObjet get( long indice )
	{
		return get( (int) indice );
	}

	/**
	 * Elément d'un tableau à deux dimensions.
	 */
	public WDObjet get( int indice1, int indice2 )
	{
		erreurNonSupporte( "[,]" );
		return null;
	}

	/**
	 * Elément d'indice donné dans la dimension donnée.
	 */
	public WDObjet get( WDObjet indice, int dimension )
	{
		return get( indice );
	}

	/**
	 * Elément ou membre de nom donné.
	 */
	public WDObjet get( String nom )
	{
		return getElement( nom );
	}

	public WDObjet get( WDObjet indice )
	{
		if( indice.isNumerique() )
		{
			return get( indice.getInt() );
		}
		return get( indice.getString() );
	}

	public WDObjet getElement( String nom )
	{
		return getElement( nom, true );
	}

	public WDObjet getElement( String nom, boolean erreur )
	{
		if( erreur )
		{
			WDErreurManager.raiseError( "Elément <" + nom + "> inconnu sur une variable de type " + getNomType() + "." );
		}
		return null;
	}

	public WDObjet getMembre( String nom )
	{
		return getElement( nom );
	}

	/**
	 * Propriétés gérées par le type (..Propriété).
	 */
	public EWDPropriete[] getSupportedProperties()
	{
		return new EWDPropriete[0];
	}

	/**
	 * Nombre d'éléments (..Occurrence).
	 */
	public WDEntier4 getOccurrence()
	{
		erreurNonSupporte( "..Occurrence" );
		return new WDEntier4( 0 );
	}

	/**
	 * Vrai si l'objet n'a aucun élément (..Vide).
	 */
	public WDBooleen getVide()
	{
		return new WDBooleen( getOccurrence().getInt() == 0 );
	}

	/**
	 * Appel d'une méthode de l'objet par son nom.
	 */
	public WDObjet invoquerMethode( String nom, WDObjet... parametres )
	{
		WDErreurManager.raiseError( "Méthode <" + nom + "> inconnue sur une variable de type " + getNomType() + "." );
		return null;
	}

	/**
	 * Appel d'une méthode avec des paramètres nommés.
	 */
	public WDObjet invoquerMethode( String nom, String[] nomsParametres, WDObjet... parametres )
	{
		return invoquerMethode( nom, parametres );
	}

	/* ------------------------------------------------------------------ */
	/* Débogueur */
	/* ------------------------------------------------------------------ */

	/**
	 * Valeur montrée par le débogueur.
	 */
	public WDObjet dbgValue()
	{
		return getValeur();
	}

	public String toDbgString( boolean court )
	{
		return getString();
	}

	/**
	 * Ecrit la description du type pour le débogueur.
	 */
	public void dbgWriteInfoType( DataWriter writer ) throws IOException
	{
		writer.writeInt( getTypeVar() );
	}

	/* ------------------------------------------------------------------ */
	/* Conversions de chaînes (règles du WLanguage) */
	/* ------------------------------------------------------------------ */

	/**
	 * Longueur du préfixe numérique d'une chaîne (signe, chiffres, séparateur décimal, exposant), après les espaces de tête.
	 */
	private static String prefixeNumerique( String s )
	{
		if( s == null )
		{
			return "";
		}
		int n = s.length();
		int i = 0;
		while( i < n && Character.isWhitespace( s.charAt( i ) ) )
		{
			i++;
		}
		int debut = i;
		if( i < n && ( s.charAt( i ) == '-' || s.charAt( i ) == '+' ) )
		{
			i++;
		}
		int chiffres = 0;
		while( i < n && Character.isDigit( s.charAt( i ) ) )
		{
			i++;
			chiffres++;
		}
		if( i < n && ( s.charAt( i ) == '.' || s.charAt( i ) == ',' ) )
		{
			int j = i + 1;
			int decimales = 0;
			while( j < n && Character.isDigit( s.charAt( j ) ) )
			{
				j++;
				decimales++;
			}
			if( decimales > 0 || chiffres > 0 )
			{
				i = j;
				chiffres += decimales;
			}
		}
		if( chiffres == 0 )
		{
			return "";
		}
		if( i < n && ( s.charAt( i ) == 'e' || s.charAt( i ) == 'E' ) )
		{
			int j = i + 1;
			if( j < n && ( s.charAt( j ) == '-' || s.charAt( j ) == '+' ) )
			{
				j++;
			}
			int exp = j;
			while( j < n && Character.isDigit( s.charAt( j ) ) )
			{
				j++;
			}
			if( j > exp )
			{
				i = j;
			}
		}
		return s.substring( debut, i ).replace( ',', '.' );
	}

	/**
	 * Valeur numérique d'une chaîne : son préfixe numérique ("4.2.0.0" vaut 4.2, "abc" vaut 0).
	 */
	public static double toDouble( String s )
	{
		String p = prefixeNumerique( s );
		return p.isEmpty() ? 0 : Double.parseDouble( p );
	}

	/**
	 * Valeur entière d'une chaîne (partie entière de son préfixe numérique).
	 */
	public static long toLong( String s )
	{
		String p = prefixeNumerique( s );
		if( p.isEmpty() )
		{
			return 0;
		}
		try
		{
			return Long.parseLong( p.startsWith( "+" ) ? p.substring( 1 ) : p );
		}
		catch( NumberFormatException e )
		{
			return (long) Double.parseDouble( p );
		}
	}

	public static BigDecimal toBigDecimal( String s )
	{
		String p = prefixeNumerique( s );
		return p.isEmpty() ? BigDecimal.ZERO : new BigDecimal( p );
	}

	/**
	 * Vrai si la chaîne représente une valeur numérique complète.
	 */
	public static boolean isNumerique( String s )
	{
		String p = prefixeNumerique( s );
		return !p.isEmpty() && p.length() == s.trim().replace( ',', '.' ).length();
	}

	/**
	 * Valeur booléenne d'une chaîne : "Vrai"/"True" ou un nombre non nul.
	 */
	public static boolean toBoolean( String s )
	{
		if( s == null )
		{
			return false;
		}
		String t = s.trim();
		if( t.equalsIgnoreCase( "vrai" ) || t.equalsIgnoreCase( "true" ) )
		{
			return true;
		}
		return toDouble( t ) != 0;
	}
}
