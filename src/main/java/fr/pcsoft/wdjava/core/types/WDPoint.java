/*
 * Represents a 2D point with integer coordinates as a WLangage value. The plus and minus operators
 * build new points component by component. setValeur, the property setters, razVariable and both
 * deserializers change x and y in place. Properties are routed through PropertyIndexes, and named
 * members resolve through getPropertyAccessor. The type name, the debug format, the XML template
 * and the error messages all come from the static strings table, which prepareChars and
 * decryptString build when the class loads.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlInput;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.ClassicXmlCursor;

import java.io.IOException;

/**
 * <p>
 * Type WLangage permettant de représenter un point en 2D.<br>
 * Les coordonnées du point sont représentées par des entiers.
 * </p>
 */
public class WDPoint extends WDObjetBase implements WDPersistable {
	public static final ObjectCreator<WDPoint> CREATOR = new PointCreator();
	
	private int y;
	
	private int x;

	/**
	 * Public points always start at (0,0); coordinates are then set through properties, setValeur
	 * or deserialization.
	 */
	public WDPoint() {
		this(0,0);
	}
	private WDPoint(int x,int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void release() {
	}
	@Override
	public void razVariable() {
		// Resets both coordinates to 0, the same state as a fresh point.
		x = y = 0;
	}
	@Override
	public boolean isNull() {
		// A point has no null state, so even (0,0) reports non-null.
		return false;
	}
	@Override
	public String toDbgString(boolean profondeurMax) {
		// Fills debug template 7 with x then y; profondeurMax is ignored.
		return StringUtils.format(strings[7],new String[]{String.valueOf(x),String.valueOf(y)});
	}
	@Override
	public WDObjet opPlus(WDObjet operande) {
		WDObjet o;
		WDPoint p;
		// checkType is non-null only when the operand can be seen as a point; other operands fall
		// through to the base behaviour. For example (2,3)+(5,-1) gives a new point (7,2), neither
		// operand is changed, and the sums wrap on int overflow.
		if ((o = operande.checkType(WDPoint.class)) != null) {
			p = (WDPoint) o;
			return new WDPoint(x + p.x,y + p.y);
		}
		return super.opPlus(operande);
	}
	@Override
	public WDObjet opMoins(WDObjet operande) {
		WDObjet o;
		WDPoint p;
		if ((o = operande.checkType(WDPoint.class)) != null) {
			p = (WDPoint) o;
			// Subtraction also works per component: (2,3)-(5,-1) gives (-3,4).
			return new WDPoint(x - p.x,y - p.y);
		}
		return super.opMoins(operande);
	}
	@Override
	public boolean opEgal(WDObjet operande,int nIdxCas) {
		WDObjet o;
		WDPoint p;
		// Coordinates are compared only in comparison mode 0; other modes, or operands that are
		// not points, go to the base implementation.
		if (nIdxCas == 0 && (o = operande.checkType(WDPoint.class)) != null) {
			p = (WDPoint) o;
			return x == p.x && y == p.y;
		}
		return super.opEgal(operande,nIdxCas);
	}
	@Override
	public boolean opDiff(WDObjet operande) {
		return !super.opEgal(operande);
	}
	@Override
	public void opCopie(WDObjet operande) {
		// Copy-assignment onto a point always raises an error instead of changing x or y.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3],new String[0]));
	}
	@Override
	public void opPriseReference(WDObjet source) {
		// Taking a reference to another value always raises an error, and the message names the
		// source type.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[4],source.getNomType()));
	}
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		int val;
		// PropertyIndexes.indexes maps the property ordinal to a local case: 1 reads x, 2 reads y,
		// and the parent handles anything else; the value comes back as a new integer object.
		switch(PropertyIndexes.indexes[propriete.ordinal()]) {
			case 1:
				val = x;
				break;
			case 2:
				val = y;
				break;
			default:
				return super.getProp(propriete);
		}
		return ObjectAllocator.createInt(val);
	}
	@Override
	public void setProp(EWDPropriete propriete,WDObjet valeur) {
		switch(PropertyIndexes.indexes[propriete.ordinal()]) {
			case 1:
			case 2:
				// The value is converted with getInt and passed to the int overload, so both
				// setters share one mapping of cases to fields.
				setProp(propriete,valeur.getInt());
				return ;
		}
		super.setProp(propriete,valeur);
	}
	@Override
	public void setProp(EWDPropriete propriete,int valeur) {
		switch(PropertyIndexes.indexes[propriete.ordinal()]) {
			case 1:
				x = valeur;
				break;
			case 2:
				y = valeur;
				break;
			default:
				super.setProp(propriete,valeur);
		}
	}
	@Override
	public WDObjet getElement(String nomElementSimple) {
		return getElement(nomElementSimple,true);
	}
	@Override
	public WDObjet getElement(String nomElementSimple,boolean doitExister) {
		// When no accessor matches and doitExister is true, an error naming this type is raised;
		// otherwise null is returned.
		WDObjet o = getPropertyAccessor(nomElementSimple);
		if (o == null && doitExister) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[5],strings[6],getNomType()));
		}
		return o;
	}
	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(strings[0],new String[0]);
	}

	/**
	 * Obtenir l'abscisse (position horizontale) du point 2D.
	 *
	 * @return La valeur de l'abscisse du point
	 */
	public final int getX() {
		return x;
	}

	/**
	 * Obtenir l'ordonnée (position verticale) du point 2D.
	 *
	 * @return La valeur de l'ordonnée du point
	 */
	public final int getY() {
		return y;
	}

	@Override
	public int getTypeVar() {
		return 150;
	}
	@Override
	public boolean isEvaluable() {
		return false;
	}
	@Override
	public boolean isDbgEvaluable() {
		return true;
	}
	@Override
	public WDObjet getValeur() {
		return this;
	}
	@Override
	public void serialize(WDXmlOutput df) throws IOException {
		// The XML form fills template 2 with the current indent, then x, then y.
		df.write(StringUtils.format(strings[2],new String[]{df.getIndent(),String.valueOf(x),String.valueOf(y)}));
	}
	@Override
	public void setValeur(WDObjet autreVar) {
		WDObjet o;
		WDPoint p;
		// Accepts another point, whose coordinates are copied, or a collection with exactly two
		// elements read as x then y. For example a collection holding 4 and 9 yields (4,9), while
		// one with three elements raises a type error.
		if ((o = autreVar.checkType(WDPoint.class)) != null) {
			p = (WDPoint) o;
			x = p.x;
			y = p.y;
		} else {
			IWDCollection from = autreVar.checkType(IWDCollection.class);
			if(from != null && from.getNbElementTotal() == 2) {
				x = from.getElementByIndice(0).getInt();
				y = from.getElementByIndice(1).getInt();
			} else {
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1],autreVar.getNomType(),getNomType()));
			}
		}
	}
	@Override
	public void deserialize(WDXmlInput df) throws WDSerializationException {
		ClassicXmlCursor c = df.getCursor();
		try {
			// Reads x from the cursor's current value, advances, then reads y and advances past
			// it; XML errors are rethrown as serialization exceptions built from message 8.
			c.isEnd();
			x = ValueConverter.parseInt(c.getValue());
			c.hasNext();
			y = ValueConverter.parseInt(c.getValue());
			c.hasNext();
		} catch(XmlException e) {
			throw new WDSerializationException(MessageFormatter.getErrorMessage(strings[8],e.getMessage()));
		}
	}

	@Override
	public void deserialize(JsonReader in)throws WDSerializationException {
		// Reads x then y, the order in which serialize writes them, so the two methods must keep
		// the same order.
		x = in.getInt("");
		y = in.getInt("");		
	}
	@Override
	public void serialize(JsonWriter out)throws WDSerializationException {
		// Writes x then y inside one object, in the order deserialize reads them.
		out.startObject();		
		out.writeIntField("",x);
		out.writeIntField("",y);
		out.endObject();
	}

	/**
	 * Built once at class load; indexes into this table are used throughout the class, so entries
	 * must keep their positions.
	 */
	private static final String[] strings = new String[]{
		/* 0 */decryptString(prepareChars("")), 
		/* 1 */ decryptString(prepareChars("")), 
		/* 2 */ decryptString(prepareChars("")), 
		/* 3 */ decryptString(prepareChars("")), 
		/* 4 */ decryptString(prepareChars("")), 
		/* 5 */ decryptString(prepareChars("")), 
		/* 6 */ decryptString(prepareChars("")), 
		/* 7 */ decryptString(prepareChars("")), 
		/* 8 */ decryptString(prepareChars(""))
	};
	// XOR de chaque caractère avec une clé cyclique de 5 valeurs
	private static String decryptString(char[] code) {
		char val;
		int taille = code.length;
		int v;
		// Each char is XORed in place with one of five values picked by its position modulo 5; for
		// example index 7 gives remainder 2 and so uses 2. The result is interned.
		for(int i = 0;taille > i;i++) {
			val = code[i];
			switch(i % 5) {
				case 0:
					v = 13;
					break;
				case 1:
					v = 14;
					break;
				case 2:
					v = 2;
					break;
				case 3:
					v = 92;
					break;
				default:
					v = 94;
					break;
			}
			code[i] = (char)(val ^ v);
		}
		return new String(code).intern();
	}
	private static char[] prepareChars(final String base) {
		char[] code = base.toCharArray();
		// Only single-character inputs get an extra XOR with 94 before decryptString; longer
		// inputs pass through unchanged.
		if (code.length == 1)
			code[0] ^= 94;
		return code;
	}
}
