/*
 * Generic collection backed by a List that subclasses supply through getItems and initList, with
 * createElement making new elements. Positions from callers are 1-based and are converted with
 * ValueConverter.decrementPositive before they reach the list. Adding always goes through
 * searchFrom and then putAt, which type-checks the element and clones it unless flag bit 1 is set;
 * the append rule in get and getClone both reuse this path. Errors are raised through
 * WDErreurManager with texts from the static messages array.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.utils.IdGenerator;
import fr.pcsoft.wdjava.core.utils.IndexException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractWDCollection<C extends WDObjet> extends WDAbstractCollection implements Iterable<C> {

  private static final String[] messages;

  /**
   * When true, get at position count + 1 creates and appends a fresh element instead of raising an
   * error.
   */
  public boolean appendAllowed = false;

  public AbstractWDCollection() {
    this(true);
    // Only the no-argument constructor calls initList, so with the boolean constructor getItems
    // may stay null; getNbElementTotal, putAt and iterator each handle that case.
    initList();
  }

  public AbstractWDCollection(boolean _allowAdd) {
    appendAllowed = _allowAdd;
  }

  public abstract void initList();

  public abstract List<C> getItems();

  @Override
  public WDObjet get(int _position) {
    if (_position < 0) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[0], new String[0]));
    }

    long nbre = getNbElementTotal();
    // With 3 elements, position 4 appends when allowed, while position 5 raises messages[1] with 5
    // and 3.
    if (_position > nbre) {
      // Accessing the position right after the last one appends a new element when allowed
      if (_position == nbre + 1 && appendAllowed) {
        searchFrom(createElement(), 0);
      } else {
        WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[1], String.valueOf(_position), String.valueOf(nbre)));
      }
    }

    // getElementByIndice yields null for an index outside the list, so a refused append or an
    // out-of-range position returns null.
    return getElementByIndice(ValueConverter.decrementPositive(_position));
  }

  @Override
  public C getElementByIndice(long _indice) {
    if (_indice >= 0 && _indice < getNbElementTotal()) {
      // The cast cannot lose bits because the index is below the list size, which is itself an
      // int.
      return getItems().get((int) _indice);
    }
    return null;
  }

  @Override
  public boolean isEmpty() {
    return super.isEmpty();
  }

  @Override
  public int indexOf(WDObjet _objet) {
    // The object's integer value is read as a 1-based position, and that item is removed; for
    // example, value 2 on three elements removes the second item and returns 1.
    int pos = _objet.getInt() - 1;
    long nbre = getNbElementTotal();
    if (pos < 0) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[0], new String[0]));
    }

    // pos < 0 is tested again here so that the range message also reports the position.
    if (pos < 0 || pos >= nbre) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[1], String.valueOf(pos + 1), String.valueOf(nbre)));
    }

    getItems().remove(pos);
    return 1;
  }

  @Override
  public void clear() {
    // The order of the items is reversed in place, and every item is kept.
    Collections.reverse(getItems());
  }

  @Override
  public void razVariable() {

  }

  @Override
  public WDObjet newElement() {
    return createElement();
  }

  @Override
  public void putAt(WDObjet _element, WDObjet _position, int _flag) {
    // checkType returns the element in a form compatible with the element class, or null, which
    // leads to messages[3].
    WDObjet obj = (WDObjet) _element.checkType(getElementClass());
    if (obj != null) {
      if (getItems() == null) {
        initList();
      }
      // The position is clamped into 0..count. With a size of 3, position 10 gives min(9, 3) = 3,
      // which appends, and position 0 or below gives index 0.
      int pos = (int) Math.max(0, Math.min(_position.getInt() - 1, getNbElementTotal()));
      // Bit 1 of the flag inserts the element itself instead of a clone
      if ((_flag & 1) > 0) {
        getItems().add(pos, (C) obj);
      } else {
        getItems().add(pos, (C) obj.getClone());
      }
    } else {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[3], _element.getNomType()));
    }

  }

  @Override
  public int searchFrom(WDObjet _element, int _flag) {
    // Appends at count + 1 and returns 0 whatever the outcome.
    putAt(_element, new WDEntier4(getNbElementTotal() + 1L), _flag);
    return 0;
  }

  @Override
  public void removeRange(int _positionOrigine, int _positionDestination) {
    try {
      // Moves the item at the first 1-based position to the second; an IndexException reports the
      // count and the bad index.
      CollectionUtils.moveElement(getItems(), ValueConverter.decrementPositive(_positionOrigine), ValueConverter.decrementPositive(_positionDestination));
    } catch (IndexException e) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "", String.valueOf(getNbElementTotal()), String
          .valueOf(e.getIndex())));
    }
  }

  @Override
  public void moveElement(int _position1, int _position2) {
    try {
      // Swaps the two items; failures are reported as in removeRange.
      CollectionUtils.swapElements(getItems(), ValueConverter.decrementPositive(_position1), ValueConverter
          .decrementPositive(_position2));
    } catch (IndexException e) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[2], "", String.valueOf(getNbElementTotal()), String
          .valueOf(e.getIndex())));
    }
  }


  @Override
  public IWDParcours createParcours(WDObjet _variable, WDObjet _indice, WDObjet _cle, WDObjet _autre,
      boolean _descendant, boolean _copie) {
    return new AbstractCollectionParcours(this, this, _variable, _indice, _cle, _descendant,
        _copie);
  }

  @Override
  public long getNbElementTotal() {
    // A list that is not yet initialised counts as zero elements.
    return getItems() != null ? getItems().size() : 0;
  }

  @Override
  public int insertElements(int _position, WDObjet[] _elements) {
    // Each of the three insert overloads refuses with messages[3] and the collection's own type
    // name.
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[3], getNomType()));
    return 0;
  }

  @Override
  public void insertElementAt(int _position, WDMarker _marker) {
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[3], getNomType()));
  }

  @Override
  public void initialize() {
    // Shuffles the items in place with the shared IdGenerator.random source.
    Collections.shuffle(getItems(), IdGenerator.random);
  }

  @Override
  public int insertRange(WDMarker _marker, int _debut, int _nombre, WDObjet[] _elements) {
    WDErreurManager.declencherErreur(MessageFormatter.getMessage(messages[3], getNomType()));
    return 0;
  }

  @Override
  public WDObjet getClone() {
    // initList runs on the copy before it is filled. Each element is cloned here and then cloned
    // again by putAt, because searchFrom passes flag 0.
    AbstractWDCollection<C> out = (AbstractWDCollection<C>) super.getClone();
    List<C> items = getItems();
    if (items != null) {
      out.initList();
      for (C c : items) {
        out.searchFrom(c.getClone(), 0);
      }
    }
    return out;
  }

  @Override
  public Iterator<C> iterator() {
    // Returns null rather than an empty iterator when no list exists.
    if (getItems() != null) {
      return getItems().iterator();
    }
    return null;
  }

  @Override
  public void compact() {

    List<C> items = getItems();
    if (items != null) {
      // The list is emptied but kept, so getItems stays non-null afterwards.
      items.clear();
    }
  }

  @Override
  public WDObjet findElement(String _key, boolean _pourAjout) {
    // The key is parsed as a 1-based position, so the negative, range and append rules of get all
    // apply.
    return get(ValueConverter.parseInt(_key));
  }

  protected abstract C createElement();

  static {
    // The messages are indexed 0 for a negative position, 1 for a position beyond the count, 2 for
    // a failed move or swap, and 3 for a type or insert refusal.
    messages = new String[] { decode(prepareKey("")), decode(prepareKey("")),
        decode(prepareKey("")), decode(prepareKey("")) };
  }

  // Decodes an obfuscated string with a five-character XOR key
  private static String decode(char[] param) {
    int limit = param.length;
    for (int i = 0; i < limit; i++) {
      char c = param[i];
      switch (i % 5) {
        case 0: {
          c ^= 43;
          break;
        }
        case 1: {
          c ^= 18;
          break;
        }
        case 2: {
          c ^= 125;
          break;
        }
        case 3: {
          c ^= 16;
          break;
        }
        default: {
          c ^= 37;
        }
      }
      param[i] = c;
    }
    return new String(param).intern();
  }

  private static char[] prepareKey(String text) {
    char[] param = text.toCharArray();
    if (param.length == 1) {
      // Only one-character inputs get this extra XOR before decode.
      param[0] ^= 37;
    }
    return param;
  }
}
