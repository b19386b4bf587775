/*
 * Holds a mutable integer rectangle (x, y, width, height) as a runtime value object, exposing the
 * four numbers as properties and supporting equality, translation by a point, assignment, JSON and
 * XML round-tripping, and debug text. getProp and the two setProp overloads share one
 * property-to-case table, so the int overload is the single place where fields are written by
 * property. setValeur, razVariable and both deserializers overwrite all four fields directly, and
 * the serializers and deserializers must keep the same x, y, width, height order. All user-facing
 * text comes from the messages table, which is decoded once when the class loads.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlInput;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.ClassicXmlCursor;

import java.io.IOException;

public class WDRectangle extends WDObjetBase implements WDPersistable {

  /**
   * Each entry is decoded once at class load through prepareChars then decryptString; the index
   * positions are referenced throughout for error text, the type name and the XML and debug format
   * patterns, so reordering entries changes every message.
   */
  private static final String[] messages={
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars("")),
    decryptString(prepareChars(""))
  };

  public static final ObjectCreator<WDRectangle> CREATOR=new WDRectangleCreator();

  /**
   * These four ints are the whole state of the rectangle; nothing else is copied or compared.
   */
  private int x;
  private int y;
  private int width;
  private int height;

  /**
   * Creates the zero rectangle at the origin, the same state razVariable restores.
   */
  public WDRectangle() {
    this(0,0,0,0);
  }

  public WDRectangle(int x, int y, int w, int h) {
    super();

    this.x=x;
    this.y=y;
    this.width=w;
    this.height=h;
  }

  public WDObjet getProp(EWDPropriete p_nPropriete) {
    WDObjet wdobjetResult=null;
    // The case table maps a property's ordinal to 1 to 4 for x, y, width and height; any other
    // property falls through to the base class.
    switch (RectanglePropertySwitch.caseOf[p_nPropriete.ordinal()]) {
      case 1:
        wdobjetResult=ObjectAllocator.allocateInt(x);
        break;
      case 2:
        wdobjetResult=ObjectAllocator.allocateInt(y);
        break;
      case 3:
        wdobjetResult=ObjectAllocator.allocateInt(width);
        break;
      case 4:
        wdobjetResult=ObjectAllocator.allocateInt(height);
        break;
      default:
        wdobjetResult=super.getProp(p_nPropriete);
        break;
    }
    return wdobjetResult;
  }

  public WDObjet getElement(String p_strNom, boolean p_bErreurSiNonTrouve) {
    // A missing name returns null, and an error is raised only when p_bErreurSiNonTrouve is true,
    // so callers passing false must handle null.
    WDObjet wdobjet=getPropertyAccessor(p_strNom);
    if (wdobjet==null) {
      if (p_bErreurSiNonTrouve) {
        WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getErrorMessage(messages[8],messages[7],getNomType()));
      }
    }
    return wdobjet;
  }

  public WDObjet getElement(String p_strNom) {
    return getElement(p_strNom,true);
  }

  public int getTypeVar() {
    // A fixed type code returned for every instance.
    return 151;
  }

  public String getNomType() {
    return fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage(messages[5]);
  }

  public boolean isEvaluable() {
    return false;
  }

  public boolean isDbgEvaluable() {
    return true;
  }

  public boolean opEgal(WDObjet p_wdobjetOp2, int p_nTypeEgalite) {
    boolean bRetour=false;

    // Only equality mode 0 compares the four fields; another mode, or a non-rectangle operand, is
    // left to the base class.
    if (p_nTypeEgalite==0) {
      WDRectangle _rectangle=p_wdobjetOp2.checkType(WDRectangle.class);
      if (_rectangle!=null)
        bRetour=(x==_rectangle.x&&y==_rectangle.y)&&(width==_rectangle.width&&height==_rectangle.height);
      else
        bRetour=super.opEgal(p_wdobjetOp2,p_nTypeEgalite);
    }
    else {
      bRetour=super.opEgal(p_wdobjetOp2,p_nTypeEgalite);
    }
    return bRetour;
  }

  public WDObjet opPlus(WDObjet p_wdobjet) {
    WDObjet wdobjetRetour=null;

    // Translating by a point moves the origin and keeps the size: (10,20,30,40) plus point (5,-3)
    // gives a new rectangle (15,17,30,40), leaving this one unchanged.
    WDPoint _point=p_wdobjet.checkType(WDPoint.class);
    if (_point!=null) {
      wdobjetRetour=new WDRectangle(x+_point.getX(),y+_point.getY(),width,height);
    }
    else
      wdobjetRetour=super.opPlus(p_wdobjet);

    return wdobjetRetour;
  }

  public WDObjet opMoins(WDObjet p_wdobjet) {
    WDObjet wdobjetRetour=null;

    // Mirror of opPlus: (10,20,30,40) minus point (5,-3) gives (5,23,30,40).
    WDPoint _point=p_wdobjet.checkType(WDPoint.class);
    if (_point!=null) {
      wdobjetRetour=new WDRectangle(x-_point.getX(),y-_point.getY(),width,height);
    }
    else
      wdobjetRetour=super.opMoins(p_wdobjet);

    return wdobjetRetour;
  }

  public void opPriseReference(WDObjet p_wdobjet) {
    // Taking a reference to this type is rejected with an error naming the other operand's type.
    WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getErrorMessage(messages[1],p_wdobjet.getNomType()));
  }

  public void opCopie(WDObjet p_wdobjet) {
    // Copy assignment is likewise always rejected with an error.
    WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getErrorMessage(messages[3]));
  }

  public WDObjet getValeur() {
    return this;
  }

  public void setValeur(WDObjet p_wdobjet) {
    // Three source shapes are accepted: another rectangle, a four-element collection read as x, y,
    // width, height by position, or a two-element collection of point-like values.
    WDRectangle _rectangle=p_wdobjet.checkType(WDRectangle.class);
    if (_rectangle!=null) {
      x=_rectangle.x;
      y=_rectangle.y;
      width=_rectangle.width;
      height=_rectangle.height;
    }
    else {
      IWDCollection<?> _wdcollectionTmp=p_wdobjet.checkType(IWDCollection.class);
      if (_wdcollectionTmp!=null&&_wdcollectionTmp.getNbElementTotal()==4) {
        x=_wdcollectionTmp.getElementByIndice(0).getInt();
        y=_wdcollectionTmp.getElementByIndice(1).getInt();
        width=_wdcollectionTmp.getElementByIndice(2).getInt();
        height=_wdcollectionTmp.getElementByIndice(3).getInt();
      }
      else if (_wdcollectionTmp!=null&&_wdcollectionTmp.getNbElementTotal()==2) {
        WDPoint point=new WDPoint();
        point.setValeur(_wdcollectionTmp.getElementByIndice(0));
        x=point.getX();
        y=point.getY();
        WDPoint point2=new WDPoint();
        point2.setValeur(_wdcollectionTmp.getElementByIndice(1));
        width=point2.getX();
        height=point2.getY();
      }
      else {
        // Any other value, including a collection of three elements, raises a conversion error
        // naming both types and leaves the fields unchanged.
        WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getErrorMessage(messages[6],p_wdobjet.getNomType(),getNomType()));
      }
    }
  }

  public void razVariable() {
    x=0;
    y=0;
    width=0;
    height=0;
  }

  public void release() {
  }

  public boolean isNull() {
    return false;
  }

  public boolean opDiff(WDObjet p_wdobjetOp2) {
    return !super.opEgal(p_wdobjetOp2);
  }

  public final int getX() {
    return x;
  }

  public final int getY() {
    return y;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public void setProp(EWDPropriete p_nPropriete,int p_nValeur) {
    switch (RectanglePropertySwitch.caseOf[p_nPropriete.ordinal()]) {
      case 1:
        x=p_nValeur;
        break;
      case 2:
        y=p_nValeur;
        break;
      case 3:
        width=p_nValeur;
        break;
      case 4:
        height=p_nValeur;
        break;
      default:
        super.setProp(p_nPropriete,p_nValeur);
        break;
    }
  }

  public void setProp(EWDPropriete p_nPropriete,WDObjet p_wdObjetValeur) {
    switch (RectanglePropertySwitch.caseOf[p_nPropriete.ordinal()]) {
      case 1:
      case 2:
      case 3:
      case 4:
        // The object overload converts the value with getInt and reuses the int overload, so both
        // share one switch for the four fields.
        setProp(p_nPropriete,p_wdObjetValeur.getInt());
        break;
      default:
        super.setProp(p_nPropriete,p_wdObjetValeur);
        break;
    }
  }

  public void serialize(JsonWriter p_jsonOutput) throws WDSerializationException {
    // Writes the four fields in x, y, width, height order; the JSON deserialize below reads them
    // back in the same order.
    p_jsonOutput.startObject();
    p_jsonOutput.writeIntField("",x);
    p_jsonOutput.writeIntField("",y);
    p_jsonOutput.writeIntField("",width);
    p_jsonOutput.writeIntField("",height);
    p_jsonOutput.endObject();
  }

  public void deserialize(JsonReader p_jsonInput) throws WDSerializationException {
    x=p_jsonInput.getInt("");
    y=p_jsonInput.getInt("");
    width=p_jsonInput.getInt("");
    height=p_jsonInput.getInt("");
  }

  public void serialize(WDXmlOutput p_xmlOutput) throws IOException {
    // The pattern in messages[4] receives the current indent first, then the four values as text.
    p_xmlOutput.write(StringUtils.format(messages[4],new String[]{p_xmlOutput.getIndent(),String.valueOf(x),String.valueOf(y),String.valueOf(width),String.valueOf(height)}));
  }

  public void deserialize(WDXmlInput p_xmlInput) throws WDSerializationException {
    // Reads four successive cursor values in the order serialize writes them, advancing the cursor
    // between reads; any XmlException is rethrown as a serialization error carrying its message.
    ClassicXmlCursor _xmlClassicCursor=p_xmlInput.getCursor();
    try {
      _xmlClassicCursor.isEnd();
      x=ValueConverter.parseInt(_xmlClassicCursor.getValue());
      _xmlClassicCursor.hasNext();
      y=ValueConverter.parseInt(_xmlClassicCursor.getValue());
      _xmlClassicCursor.hasNext();
      width=ValueConverter.parseInt(_xmlClassicCursor.getValue());
      _xmlClassicCursor.hasNext();
      height=ValueConverter.parseInt(_xmlClassicCursor.getValue());
      _xmlClassicCursor.hasNext();
    } catch (XmlException e) {
      throw new WDSerializationException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getErrorMessage(messages[2],e.getMessage()));
    }
  }

  public String toDbgString(boolean p_bHtml) {
    // Formats the four values into the debug pattern in x, y, width, height order.
    return StringUtils.format(messages[0],new String[]{String.valueOf(x),String.valueOf(y),String.valueOf(width),String.valueOf(height)});
  }

  private static String decryptString(final char[] p_chars) {
    final int _nLength=p_chars.length;
    // Each character is XORed in place with a five-entry key chosen by its position modulo 5, and
    // the result is interned.
    for (int _nIndex=0;_nLength>_nIndex;_nIndex++) {
      final char _cValue=p_chars[_nIndex];
      p_chars[_nIndex]=(char)(_cValue^(new int[] { 0x29 , 0x31 , 0x0c , 0x79 , 0x73 , }[_nIndex%5]));
    }
    return new String(p_chars).intern();
  }

  private static char[] prepareChars(final String p_strwInput) {
    final char[] _chars=p_strwInput.toCharArray();
    // Only a one-character input is pre-XORed with 0x73; longer inputs pass through unchanged.
    if (_chars.length == 1) {
      _chars[0]^=0x73;
    }
    return _chars;
  }

}
