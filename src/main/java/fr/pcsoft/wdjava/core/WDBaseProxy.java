/*
 * Forwards every value, type test, conversion, assignment, comparison, arithmetic, property,
 * element and debugger operation of a WLanguage object to the object returned by getRefProxy(), so
 * a proxy behaves as the object it stands for. getRefProxy() is called again for each operation
 * and its result is not kept, so a subclass may return a different target from one call to the
 * next, and each call reaches the current one. Only checkType looks at the proxy itself and copes
 * with a null target. Every other method dereferences the target directly, so getRefProxy() must
 * return a non-null object before any of them is called.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.Uuid256;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DataWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * Base des proxys : toute opération est transmise à l'objet réel rendu par {@link #getRefProxy()}.
 */
public abstract class WDBaseProxy extends WDObjet
{
	/**
	 * Declared abstract again so that each concrete proxy must supply its target. The WDObjet
	 * version returns this, which here would make every forwarding method below call itself
	 * without end.
	 */
	@Override
	public abstract WDObjet getRefProxy();

	@SuppressWarnings( "unchecked" )
	@Override
	public <T> T checkType( Class<T> classe )
	{
		// The proxy's own class is tested first, so asking for WDBaseProxy or a subclass yields
		// the proxy itself. Any other class is asked of the target: checkType(WDChaine.class) on a
		// proxy over a WDChaine returns that WDChaine, not the proxy.
		if( classe.isInstance( this ) )
		{
			return (T) this;
		}
		// A null target yields null, the same answer as an unmatched type, instead of a
		// NullPointerException.
		WDObjet ref = getRefProxy();
		return ref != null ? ref.checkType( classe ) : null;
	}

	@Override
	public String toString()
	{
		// Calls the target's toString directly, so a target class whose toString differs from its
		// getString keeps its own text.
		return getRefProxy().toString();
	}

	@Override
	public WDObjet getValeur()
	{
		// Callers that unwrap with getValeur() get the target's value and never the proxy.
		return getRefProxy().getValeur();
	}

	@Override
	public boolean opInstanceOf( Class<?> classe )
	{
		// Asks the target only, whereas checkType also matches the proxy's own class. So
		// opInstanceOf(WDBaseProxy.class) answers for the target and is false when the target is
		// not a proxy, while checkType(WDBaseProxy.class) returns this proxy.
		return getRefProxy().opInstanceOf( classe );
	}

	@Override
	public String getNomType()
	{
		return getRefProxy().getNomType();
	}

	@Override
	public int getTypeVar()
	{
		// TypeVar and its extended form both come from the target, so the proxy reports the
		// target's WLanguage type everywhere, including in dbgWriteInfoType below.
		return getRefProxy().getTypeVar();
	}

	@Override
	public int getTypeVarExt()
	{
		return getRefProxy().getTypeVarExt();
	}

	@Override
	public boolean isNumerique()
	{
		return getRefProxy().isNumerique();
	}

	@Override
	public boolean isChaine()
	{
		return getRefProxy().isChaine();
	}

	@Override
	public boolean isBooleen()
	{
		return getRefProxy().isBooleen();
	}

	@Override
	public boolean isDate()
	{
		return getRefProxy().isDate();
	}

	@Override
	public boolean isHeure()
	{
		return getRefProxy().isHeure();
	}

	@Override
	public boolean isDateHeure()
	{
		return getRefProxy().isDateHeure();
	}

	@Override
	public boolean isDuree()
	{
		return getRefProxy().isDuree();
	}

	@Override
	public boolean isConnexion()
	{
		return getRefProxy().isConnexion();
	}

	@Override
	public boolean isSourceDonnees()
	{
		return getRefProxy().isSourceDonnees();
	}

	@Override
	public boolean isRubrique()
	{
		return getRefProxy().isRubrique();
	}

	@Override
	public boolean isUnicode()
	{
		return getRefProxy().isUnicode();
	}

	@Override
	public boolean isMemoBinaire()
	{
		return getRefProxy().isMemoBinaire();
	}

	@Override
	public boolean isEvaluable()
	{
		return getRefProxy().isEvaluable();
	}

	@Override
	public boolean isDbgEvaluable()
	{
		return getRefProxy().isDbgEvaluable();
	}

	@Override
	public boolean isNull()
	{
		// Null tests are the target's. WDBaseVoidType overrides isVoid and isEvaluable with fixed
		// answers instead of forwarding them.
		return getRefProxy().isNull();
	}

	@Override
	public boolean isValeurNull()
	{
		return getRefProxy().isValeurNull();
	}

	@Override
	public boolean isVoid()
	{
		return getRefProxy().isVoid();
	}

	@Override
	public boolean isAllloue()
	{
		return getRefProxy().isAllloue();
	}

	@Override
	public boolean isVariableInterne()
	{
		return getRefProxy().isVariableInterne();
	}

	@Override
	public boolean isConstant()
	{
		return getRefProxy().isConstant();
	}

	@Override
	public boolean isChamp()
	{
		return getRefProxy().isChamp();
	}

	@Override
	public boolean isColonne()
	{
		return getRefProxy().isColonne();
	}

	@Override
	public boolean isTable()
	{
		return getRefProxy().isTable();
	}

	@Override
	public boolean isSerie()
	{
		return getRefProxy().isSerie();
	}

	@Override
	public boolean isReleased()
	{
		return getRefProxy().isReleased();
	}

	@Override
	public String getString()
	{
		// Each conversion is forwarded as a whole rather than left to the WDObjet chain (getInt
		// from getLong from getString). A target that converts natively, such as a number
		// answering getLong, therefore does so without passing through text.
		return getRefProxy().getString();
	}

	@Override
	public int getInt()
	{
		return getRefProxy().getInt();
	}

	@Override
	public long getLong()
	{
		return getRefProxy().getLong();
	}

	@Override
	public double getDouble()
	{
		return getRefProxy().getDouble();
	}

	@Override
	public boolean getBoolean()
	{
		return getRefProxy().getBoolean();
	}

	@Override
	public BigDecimal getBigDecimal()
	{
		return getRefProxy().getBigDecimal();
	}

	@Override
	public BigDecimal getCurrency()
	{
		return getRefProxy().getCurrency();
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return getRefProxy().getDonneeBinaire();
	}

	@Override
	public String getDate()
	{
		return getRefProxy().getDate();
	}

	@Override
	public String getHeure()
	{
		return getRefProxy().getHeure();
	}

	@Override
	public String getDateHeure()
	{
		return getRefProxy().getDateHeure();
	}

	@Override
	public long getDuree()
	{
		return getRefProxy().getDuree();
	}

	@Override
	public UUID getUUID()
	{
		return getRefProxy().getUUID();
	}

	@Override
	public Uuid256 getUUID256()
	{
		return getRefProxy().getUUID256();
	}

	@Override
	public Object getJSONValue()
	{
		return getRefProxy().getJSONValue();
	}

	@Override
	public int getNbCaractere()
	{
		return getRefProxy().getNbCaractere();
	}

	@Override
	public WDObjet extraireChaine( int rang )
	{
		// Ranks are passed unchanged to the target, which counts from 1. With the WDObjet version,
		// rank 0 or a rank past the length gives an empty string.
		return getRefProxy().extraireChaine( rang );
	}

	@Override
	public WDObjet extrairePartieChaine( int debut, int fin )
	{
		return getRefProxy().extrairePartieChaine( debut, fin );
	}

	@Override
	public WDObjet getValeurMemorisee()
	{
		return getRefProxy().getValeurMemorisee();
	}

	@Override
	public long getIdentifiantJNI()
	{
		return getRefProxy().getIdentifiantJNI();
	}

	@Override
	public void setValeur( WDObjet valeur )
	{
		// Assignment writes into the target, and this class keeps no value, so a later getString()
		// on the proxy reads what was written here.
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( String valeur )
	{
		// Each typed overload goes straight to the matching overload of the target. A target that
		// overrides only setValeur(WDObjet) still receives the value through its own boxing:
		// setValeur(5) becomes a WDEntier4 there.
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( int valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( long valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( double valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( boolean valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( byte valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( short valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( char valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( BigDecimal valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setValeur( byte[] valeur )
	{
		getRefProxy().setValeur( valeur );
	}

	@Override
	public void setJSONValue( String valeur )
	{
		getRefProxy().setJSONValue( valeur );
	}

	@Override
	public void setValeurXMLDeserialisation( String valeur )
	{
		getRefProxy().setValeurXMLDeserialisation( valeur );
	}

	@Override
	public void opCopie( WDObjet source )
	{
		getRefProxy().opCopie( source );
	}

	@Override
	public void opPriseReference( WDObjet source )
	{
		// The request goes to the target, so the proxy itself is not redirected to source. Whether
		// the target accepts it is its own rule; the WDObjet version raises an error.
		getRefProxy().opPriseReference( source );
	}

	@Override
	public void razVariable()
	{
		getRefProxy().razVariable();
	}

	@Override
	public WDObjet getClone()
	{
		// The copy is made from the target, so the caller receives a copy of the real object
		// rather than another proxy over the same target.
		return getRefProxy().getClone();
	}

	@Override
	protected double compareValue( WDObjet operande )
	{
		// Protected in WDObjet, but callable on the target because both classes share a package.
		// The operand is passed as is, and an IllegalArgumentException for incomparable types
		// still reaches the caller.
		return getRefProxy().compareValue( operande );
	}

	@Override
	public boolean opEgal( WDObjet operande, int mode )
	{
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( WDObjet operande )
	{
		// Forwarded as such so the target decides which mode a bare equality uses. In WDObjet it
		// is mode 0, and a null operand is unequal rather than an error.
		return getRefProxy().opEgal( operande );
	}

	@Override
	public boolean opEgal( String operande, int mode )
	{
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( int operande, int mode )
	{
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( long operande, int mode )
	{
		// Kept with its mode argument because WDObjet has no one-argument long variant of opEgal.
		// opDiff(long) below reaches the target's opDiff, which in the WDObjet version negates
		// this form with mode 0.
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( double operande, int mode )
	{
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( boolean operande, int mode )
	{
		return getRefProxy().opEgal( operande, mode );
	}

	@Override
	public boolean opEgal( String operande )
	{
		return getRefProxy().opEgal( operande );
	}

	@Override
	public boolean opEgal( int operande )
	{
		return getRefProxy().opEgal( operande );
	}

	@Override
	public boolean opEgal( double operande )
	{
		return getRefProxy().opEgal( operande );
	}

	@Override
	public boolean opEgal( boolean operande )
	{
		return getRefProxy().opEgal( operande );
	}

	@Override
	public boolean opDiff( WDObjet operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opDiff( String operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opDiff( int operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opDiff( long operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opDiff( double operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opDiff( boolean operande )
	{
		return getRefProxy().opDiff( operande );
	}

	@Override
	public boolean opInf( WDObjet operande )
	{
		// Ordering operators go to the target. Their WDObjet versions raise a WLanguage error for
		// incomparable types and then compare NaN, which makes the test false.
		return getRefProxy().opInf( operande );
	}

	@Override
	public boolean opInf( String operande )
	{
		return getRefProxy().opInf( operande );
	}

	@Override
	public boolean opInf( int operande )
	{
		return getRefProxy().opInf( operande );
	}

	@Override
	public boolean opInf( long operande )
	{
		return getRefProxy().opInf( operande );
	}

	@Override
	public boolean opInf( double operande )
	{
		return getRefProxy().opInf( operande );
	}

	@Override
	public boolean opInfEgal( WDObjet operande )
	{
		return getRefProxy().opInfEgal( operande );
	}

	@Override
	public boolean opInfEgal( String operande )
	{
		return getRefProxy().opInfEgal( operande );
	}

	@Override
	public boolean opInfEgal( int operande )
	{
		return getRefProxy().opInfEgal( operande );
	}

	@Override
	public boolean opInfEgal( long operande )
	{
		return getRefProxy().opInfEgal( operande );
	}

	@Override
	public boolean opInfEgal( double operande )
	{
		return getRefProxy().opInfEgal( operande );
	}

	@Override
	public boolean opSup( WDObjet operande )
	{
		return getRefProxy().opSup( operande );
	}

	@Override
	public boolean opSup( String operande )
	{
		return getRefProxy().opSup( operande );
	}

	@Override
	public boolean opSup( int operande )
	{
		return getRefProxy().opSup( operande );
	}

	@Override
	public boolean opSup( long operande )
	{
		return getRefProxy().opSup( operande );
	}

	@Override
	public boolean opSup( double operande )
	{
		return getRefProxy().opSup( operande );
	}

	@Override
	public boolean opSupEgal( WDObjet operande )
	{
		return getRefProxy().opSupEgal( operande );
	}

	@Override
	public boolean opSupEgal( String operande )
	{
		return getRefProxy().opSupEgal( operande );
	}

	@Override
	public boolean opSupEgal( int operande )
	{
		return getRefProxy().opSupEgal( operande );
	}

	@Override
	public boolean opSupEgal( long operande )
	{
		return getRefProxy().opSupEgal( operande );
	}

	@Override
	public boolean opSupEgal( double operande )
	{
		return getRefProxy().opSupEgal( operande );
	}

	@Override
	public boolean opCommencePar( WDObjet operande, int mode )
	{
		// With the WDObjet version, any non-zero mode lower-cases both sides first: "Paris" [=
		// "pa" is false with mode 0 and true with mode 1.
		return getRefProxy().opCommencePar( operande, mode );
	}

	@Override
	public boolean opCommencePar( String operande, int mode )
	{
		return getRefProxy().opCommencePar( operande, mode );
	}

	@Override
	public WDObjet opPlus( WDObjet operande )
	{
		// Arithmetic returns the target's new result object and leaves the target unchanged; only
		// opInc and opDec below store a result.
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opPlus( String operande )
	{
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opPlus( int operande )
	{
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opPlus( long operande )
	{
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opPlus( double operande )
	{
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opPlus( boolean operande )
	{
		return getRefProxy().opPlus( operande );
	}

	@Override
	public WDObjet opMoins( WDObjet operande )
	{
		return getRefProxy().opMoins( operande );
	}

	@Override
	public WDObjet opMoins( int operande )
	{
		return getRefProxy().opMoins( operande );
	}

	@Override
	public WDObjet opMoins( long operande )
	{
		return getRefProxy().opMoins( operande );
	}

	@Override
	public WDObjet opMoins( double operande )
	{
		return getRefProxy().opMoins( operande );
	}

	@Override
	public WDObjet opMult( WDObjet operande )
	{
		return getRefProxy().opMult( operande );
	}

	@Override
	public WDObjet opMult( int operande )
	{
		return getRefProxy().opMult( operande );
	}

	@Override
	public WDObjet opMult( long operande )
	{
		return getRefProxy().opMult( operande );
	}

	@Override
	public WDObjet opMult( double operande )
	{
		return getRefProxy().opMult( operande );
	}

	@Override
	public WDObjet opDiv( WDObjet operande )
	{
		return getRefProxy().opDiv( operande );
	}

	@Override
	public WDObjet opDiv( int operande )
	{
		return getRefProxy().opDiv( operande );
	}

	@Override
	public WDObjet opDiv( double operande )
	{
		return getRefProxy().opDiv( operande );
	}

	@Override
	public WDObjet opMoinsUnaire()
	{
		return getRefProxy().opMoinsUnaire();
	}

	@Override
	public void opInc()
	{
		// Forwarded whole so that the read, the add and the write all happen on one target. Left
		// to WDObjet, opInc would call getRefProxy twice, once through opPlus and once through
		// setValeur.
		getRefProxy().opInc();
	}

	@Override
	public void opDec()
	{
		getRefProxy().opDec();
	}

	@Override
	public void opIncProp( EWDPropriete propriete, WDObjet valeur )
	{
		// Same reason for properties: the target reads the property, adds valeur and writes it
		// back. A property at 28 incremented by 5 is written back as the result of 28 + 5 computed
		// on the target.
		getRefProxy().opIncProp( propriete, valeur );
	}

	@Override
	public void opDecProp( EWDPropriete propriete, WDObjet valeur )
	{
		getRefProxy().opDecProp( propriete, valeur );
	}

	@Override
	public WDObjet getProp( EWDPropriete propriete )
	{
		return getRefProxy().getProp( propriete );
	}

	@Override
	public void setProp( EWDPropriete propriete, WDObjet valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	public void setProp( EWDPropriete propriete, String valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	public void setProp( EWDPropriete propriete, int valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	public void setProp( EWDPropriete propriete, long valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	public void setProp( EWDPropriete propriete, double valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	public void setProp( EWDPropriete propriete, boolean valeur )
	{
		getRefProxy().setProp( propriete, valeur );
	}

	@Override
	protected void setPropString( EWDPropriete propriete, String valeur )
	{
		// The protected typed setters are forwarded as well. A target that overrides one of them
		// gets the raw String, int or other value instead of the boxed WDObjet that the WDObjet
		// default passes to setProp.
		getRefProxy().setPropString( propriete, valeur );
	}

	@Override
	protected void setPropInt( EWDPropriete propriete, int valeur )
	{
		getRefProxy().setPropInt( propriete, valeur );
	}

	@Override
	protected void setPropLong( EWDPropriete propriete, long valeur )
	{
		getRefProxy().setPropLong( propriete, valeur );
	}

	@Override
	protected void setPropDouble( EWDPropriete propriete, double valeur )
	{
		getRefProxy().setPropDouble( propriete, valeur );
	}

	@Override
	protected void setPropBooleen( EWDPropriete propriete, boolean valeur )
	{
		getRefProxy().setPropBooleen( propriete, valeur );
	}

	@Override
	protected void setPropByteArray( EWDPropriete propriete, byte[] valeur )
	{
		getRefProxy().setPropByteArray( propriete, valeur );
	}

	@Override
	public WDObjet get( int indice )
	{
		// Indices start at 1 in WDObjet's contract and are passed unchanged. The long overload is
		// forwarded too, so the target decides how a long index is narrowed; WDObjet casts it to
		// int.
		return getRefProxy().get( indice );
	}

	@Override
	public WDObjet get( long indice )
	{
		return getRefProxy().get( indice );
	}

	@Override
	public WDObjet get( int indice1, int indice2 )
	{
		return getRefProxy().get( indice1, indice2 );
	}

	@Override
	public WDObjet get( WDObjet indice, int dimension )
	{
		// Forwarded with the dimension so a target with several dimensions can use it; the WDObjet
		// version ignores it.
		return getRefProxy().get( indice, dimension );
	}

	@Override
	public WDObjet get( String nom )
	{
		return getRefProxy().get( nom );
	}

	@Override
	public WDObjet get( WDObjet indice )
	{
		return getRefProxy().get( indice );
	}

	@Override
	public WDObjet getElement( String nom )
	{
		return getRefProxy().getElement( nom );
	}

	@Override
	public WDObjet getElement( String nom, boolean erreur )
	{
		// With erreur false, the WDObjet version returns null for an unknown name instead of
		// raising an error. WDIndirection relies on this when it resolves each part of a path such
		// as A.B[2].C.
		return getRefProxy().getElement( nom, erreur );
	}

	@Override
	public WDObjet getMembre( String nom )
	{
		return getRefProxy().getMembre( nom );
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		// Lists the target's properties; the WDObjet default is an empty array.
		return getRefProxy().getSupportedProperties();
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return getRefProxy().getOccurrence();
	}

	@Override
	public WDBooleen getVide()
	{
		// Emptiness is decided by the target. With the WDObjet version it is getOccurrence() equal
		// to 0, and a type without ..Occurrence raises an error there.
		return getRefProxy().getVide();
	}

	@Override
	public WDObjet invoquerMethode( String nom, WDObjet... parametres )
	{
		return getRefProxy().invoquerMethode( nom, parametres );
	}

	@Override
	public WDObjet invoquerMethode( String nom, String[] nomsParametres, WDObjet... parametres )
	{
		// Forwarded with the parameter names, which the WDObjet version would drop before calling
		// the unnamed form.
		return getRefProxy().invoquerMethode( nom, nomsParametres, parametres );
	}

	@Override
	public WDObjet dbgValue()
	{
		return getRefProxy().dbgValue();
	}

	@Override
	public String toDbgString( boolean court )
	{
		// Debugger text describes the target; court is passed through unchanged.
		return getRefProxy().toDbgString( court );
	}

	@Override
	public void dbgWriteInfoType( DataWriter writer ) throws IOException
	{
		// Writes the target's type description into writer; an IOException from the writer
		// propagates to the caller.
		getRefProxy().dbgWriteInfoType( writer );
	}
}
