/*
 * Presents the children of one parent node that carry a given tag name as a collection. The
 * parent's composite node, held in store, holds those children, and the collection counts, finds
 * and creates them by that name. Reads go through getElementAt, which walks the store with
 * findIndex and keeps soft references to the wrappers it built, by position. compact and fillFrom
 * reshape the children and drop that cache. Growth happens only through get on the position just
 * past the end, through add2/searchFrom, and through fillFrom. After release the store is null and
 * the count reads 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.transport.WsSession;
import fr.pcsoft.wdjava.ws.transport.WsCompositeSession;

import java.lang.ref.SoftReference;

/**
 * Classe représentant la collection des éléments de même nom présents directement sous une entité XSD donnée.<br>
 * Les opérations d'insertion, de suppression et de déplacement sont interdites.
 */
class WDXSDElementCollection extends WDWSEntiteXSDCollection {
    /**
     * Message texts built once at class load. Index 0 goes with the type name for every refused
     * edit, 1 for a type mismatch in searchFrom, 2 for the assertion in searchFrom, and 3 and 4
     * for bad positions in get.
     */
    private static final String[] strings = { decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")) };

    /**
     * Schema element of the repeated children. Its name is the tag matched in the store, and its
     * type creates new child nodes.
     */
    final SchemaElement elementType;

    /**
     * Entity whose node holds the children. It also supplies the WSDL document for every wrapper
     * built here.
     */
    final WDWSEntiteXSD owner;

    /**
     * Parent node holding the children. It is cleared by release, after which getNbElementTotal
     * returns 0.
     */
    private WsCompositeSession store;

    WDXSDElementCollection(final WDWSEntiteXSD _entityXSD, final WsdlDefinition _document, final SchemaElement _entity,
            final SchemaElement _element) {
        // _entity becomes this collection's own definition in the base class, while _element
        // describes the children.
        super(_document, _entity);
        owner = _entityXSD;
        elementType = _element;
        // The owner's node must already be a WsCompositeSession; otherwise this cast throws
        // ClassCastException.
        store = (WsCompositeSession) owner.node;
    }

    @Override
    public void putAt(final WDObjet _value1, final WDObjet _value2, final int _pos) {
        // Positional writes are refused. The formatted message and the type name go into the error
        // array as two separate entries.
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public int insertRange(final WDMarker _rowStart, final int _pos, final int _len,
            final WDObjet[] _value4) {
        // Here the type name is formatted into the message itself, and 0 is returned as the
        // inserted count.
        WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[0], getNomType()));
        return 0;
    }

    @Override
    public void addCopy(final WDObjet _value, final WDObjet... _values) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public void clear() {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });

    }

    @Override
    public void compact() {
        // Positions change, so cached wrappers are dropped before the store is touched.
        cache = null;
        // Every child with the tag is removed and one newly created node of the element type,
        // named with the tag, is added. Three children therefore become one.
        store.removeAll(elementType.getName());
        final WsSession xsdEntity = elementType.getType().createNode();
        xsdEntity.setName(elementType.getName());
        store.add(xsdEntity);
    }

    @Override
    public WDEntier4 getOccurrence() {
        // The count is taken from the store on each call; no count is kept here.
        return new WDEntier4(getNbElementTotal());
    }

    @Override
    public boolean isEmpty() {
        return getNbElementTotal() == 0;
    }

    @Override
    public int indexOf(final WDObjet _value1) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
        return 0;
    }

    @Override
    public void append2(final WDObjet _value1) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });

    }

    @Override
    public void removeRange(final int _start, final int _end) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public void insertElementAt(final int _position, final WDMarker _rowStart) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public void release() {
        super.release();
        store = null;
        cache = null;
    }

    @Override
    public WDObjet findElement(final String _valeurRecherchee, final boolean _bCaseSensitive) {
        // Lookup by text is delegated to the inherited getElement with the same case rule.
        return getElement(_valeurRecherchee, _bCaseSensitive);
    }

    @Override
    public void fillFrom(final IWDCollection _col) {

        // The source size is read once and narrowed to int.
        final int nb = (int) _col.getNbElementTotal();
        // Dropped because the positions after the first match shift.
        cache = null;
        if (nb > 0) {
            final String tagName = elementType.getName();
            // The first child with the tag receives the first source value. Nothing is written
            // when the store holds no such child yet.
            int pos = store.findIndex(tagName, 0, false);
            if (pos >= 0) {
                store.getAt(pos).setValue(_col.getElementByIndice(0));
                for (int i = 1; i < nb; i++) {
                    final WsSession newElement = elementType.getType().createNode();
                    newElement.setValue(_col.getElementByIndice(i));
                    newElement.setName(tagName);
                    // Each further value gets a new node inserted right after the previous one.
                    // Example: with the first match at store index 2 and three source values, the
                    // children sit at 2, 3 and 4, and nodes formerly at 3 and later move back by
                    // two.
                    store.insertAt(newElement, pos + i);
                }
            }
        }
    }

    @Override
    public Class getElementClass() {
        return SchemaElement.class;
    }

    @Override
    public WDObjet getElementByIndice(final long _pos) {
        // Read-only lookup: appending is disabled, so a position past the end returns null.
        return getElementAt(_pos, false);

    }

    @Override
    public int insertElements(final int _iPos, final WDObjet[] _tabElem) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
        return 0;
    }

    @Override
    public int getTypeElement() {
        return 2009;
    }

    @Override
    public WDObjet createElement() {
        // The wrapper gets its own node from initNode and is not added to the store.
        final WDWSEntiteXSD xsdEntity = new WDWSEntiteXSD(owner.wsdlDocument, elementType);
        xsdEntity.initNode();
        return xsdEntity;
    }

    /**
     * Soft references to wrappers by 0-based position, so repeated reads reuse one wrapper while
     * memory allows. The array is null until the first hit, and again after compact, fillFrom or
     * release.
     */
    private SoftReference<WDWSEntiteXSD>[] cache = null;

    /**
     * Retourne l'élément à la position donnée (à partir de 0), en l'ajoutant en fin de collection si _bAppend est vrai et que la position suit le dernier élément.
     * 
     * @param _pos
     *            position de l'élément
     * @param _bAppend
     *            autorise l'ajout d'un élément en fin de collection
     * @return WDObjet le membre à la position, null s'il n'existe pas
     */
    @SuppressWarnings({ "unchecked" })
    private WDObjet getElementAt(final long _pos, final boolean _bAppend) {
        if (cache != null) {
            // Positions outside the array skip the cache and go to the store walk.
            if (_pos >= 0 && _pos < cache.length) {
                final SoftReference<WDWSEntiteXSD> elt = cache[(int) _pos];
                if (elt != null) {
                    final WDWSEntiteXSD ret = elt.get();
                    if (ret != null)
                        return ret;
                    // passage de la référence à null
                    cache[(int) _pos] = null;
                }
            }
        }
        WDWSEntiteXSD xsdEntity = null;
        final String tagName = elementType.getName();
        // Count of children with the tag, taken before any append.
        int occ = (int) getNbElementTotal();
        if (_pos >= 0 && _pos < occ) {

            int pos = store.findIndex(tagName, 0, false);
            int i = 0;
            // Each findIndex from pos+1 finds the next child with the tag, and i counts matches
            // until it equals _pos. Example: with tagged children at store indices 1, 4 and 6,
            // _pos 2 stops at index 6.
            while (pos >= 0) {
                if (i == _pos) {
                    xsdEntity = new WDWSEntiteXSD(owner.wsdlDocument, elementType);
                    xsdEntity.node = store.getAt(pos);
                    break;
                }
                pos = store.findIndex(tagName, pos + 1, false);
                i++;
            }
        } else if (_bAppend && _pos == occ) {
            // ajout d'une nouvelle valeur en fin de tableau
            xsdEntity = new WDWSEntiteXSD(owner.wsdlDocument, elementType);
            xsdEntity.initNode();
            final WsSession node = xsdEntity.getNode();
            node.setName(elementType.getName());
            // The node is added before the cache is sized, so the count used there already
            // includes it.
            store.add(node);
        }
        if (xsdEntity != null) {
            if (cache == null) {
                // Sized to the current count on first use.
                cache = new SoftReference[(int) getNbElementTotal()];
            }
            // Grown to _pos + 1 when the position lies past the end, keeping the existing
            // references in place.
            if (cache.length - 1 < _pos) {
                final SoftReference[] tmp = new SoftReference[(int) _pos + 1];
                System.arraycopy(cache, 0, tmp, 0, cache.length);
                cache = tmp;
            }
            cache[(int) _pos] = new SoftReference<>(xsdEntity);
            return xsdEntity;
        }
        return null;
    }

    @Override
    public void initialize() {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public WDObjet get(final int _index) {
        if (_index < 0) {
            WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[3]));
        }
        // Indices here are 1-based: index 1 reads position 0, and index count+1 appends a new
        // element. Example: with 3 elements, get(4) adds a fourth and get(5) ends in the error
        // below.
        final WDObjet ret = getElementAt(_index - 1, true);
        if (ret == null) {
            // The error reports the requested index and the current count.
            WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[4],
                    String.valueOf(_index), String.valueOf(getNbElementTotal())));
        }
        return ret;
    }

    /**
     * Ajoute le premier élément fourni à la suite des autres éléments.
     * 
     * @param _tabElem
     *            éléments à ajouter, seul le premier est utilisé
     * @return int nombre d'éléments après l'ajout (-1 si aucun élément n'est fourni)
     */
    @Override
    public int add2(final WDObjet... _tabElem) {
        // Only the first argument is added, and the result is the count after the addition.
        if (_tabElem.length > 0) {
            return searchFrom(_tabElem[0], 0);
        } else
            return -1;
    }

    @Override
    public long getNbElementTotal() {
        final WsCompositeSession currentStore = store;
        // A released collection (null store) counts 0. Otherwise the children with the tag are
        // counted again on every call.
        return currentStore != null ? currentStore.count(elementType.getName(), true) : 0;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public IWDParcours createParcours(final WDObjet _ojectToFind, final WDObjet _recStart,
            final WDObjet _p10, final WDObjet _p11, final boolean _bFullLine,
            final boolean _bIterator) {
        // Iteration is delegated to a WDXSDElementParcours built over this collection with the
        // given search arguments and flags.
        return new WDXSDElementParcours(this, this, _ojectToFind,
                _recStart, _p10, _bFullLine, _bIterator);

    }

    @Override
    public void moveElement(final int _p1, final int _p2) {
        WDErreurManager.signalerErreur(new String[] { MessageFormatter.formatErreur(strings[0]),
                getNomType() });
    }

    @Override
    public int searchFrom(final WDObjet _element, final int _debutRecherche) {
        WDWSEntiteXSD xsdEntity;
        // A null argument adds a new element of the child type, whose node comes from initNode
        // below.
        if (_element == null) {
            xsdEntity = new WDWSEntiteXSD(owner.wsdlDocument, elementType);

        } else {
            xsdEntity = _element.checkType(WDWSEntiteXSD.class);
            // The argument must be an XSD entity whose type is compatible with the element type.
            // Otherwise an error is signalled that names the argument and the tag.
            if (xsdEntity == null
                    || !xsdEntity.getType().isCompatibleWith(elementType.getType())) {
                String nomType = xsdEntity != null ? xsdEntity.getName()
                        : _element.getNomType();
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[1], nomType,
                        elementType.getName()));
            }
        }
        WsSession waitingNode = xsdEntity.getNode();
        // An entity without a node gets one from initNode. An existing node is replaced by its
        // copy(), and the copy is what gets added.
        if (waitingNode == null) {
            xsdEntity.initNode();
            waitingNode = xsdEntity.getNode();
        } else {
            waitingNode = waitingNode.copy();
        }
        // Renamed to the tag so that count and findIndex treat it as a member.
        waitingNode.setName(elementType.getName());
        // With no counted child, a node of this name already in the store takes the value instead
        // of a second node being added.
        if (getNbElementTotal() == 0) {
            // Vérification d'une entité en cours d'initialisation
            WsSession initWaitingNode = store
                    .getProperty(elementType.getName(), false);
            if (initWaitingNode != null) {
                AssertionReporter.assertTrue(initWaitingNode.isReady(), strings[2]);
                // on renseigne la valeur
                initWaitingNode.setValue(waitingNode);
            } else
                store.add(waitingNode);
        } else {
            store.add(waitingNode);
        }
        // The count after the addition, which add2 passes back to its caller.
        return (int) getNbElementTotal();
    }

    // Déchiffrement par XOR des chaînes du tableau strings
    private static String decode(char[] chars) {
        // Same scheme as the other classes of this package, with its own five keys chosen by
        // position modulo 5. The result is interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 5;
            chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 110 : 117 : 11 : 6 : 67));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-char input gets an extra XOR with 0x6e before decode; other lengths are unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x6e;
        }
        return chars;
    }
}
