/*
 * Gives one key and occurrence of a WDTableauAssociatif the behaviour of a value of the table's
 * element type. Each constructor turns the key into an object of the table's key type and keeps it
 * with the occurrence. Every write and operator asks the subclass's target() for the element to
 * act on, so the subclass decides whether a missing element gets created. Type, emptiness and
 * occurrence queries never call target().
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.ValueConverter;

import java.math.BigDecimal;

abstract class ElementProxy
  extends WDBaseProxy
{
  final WDTableauAssociatif table;
  /**
   * Holds the key in the table's key type, not the element itself.
   */
  protected WDObjet value = null;
  protected int occurrence = 0;
  
  public ElementProxy(WDTableauAssociatif table, long key, int occurrence)
  {
    this.table = table;
    // A fresh object of keyType receives the raw key through setValeur, so the stored key has the
    // table's key type whatever Java type was passed.
    this.value = ObjectAllocator.allocate(table.keyType);
    this.value.setValeur(key);
    this.occurrence = occurrence;
  }
  
  public ElementProxy(WDTableauAssociatif table, double key, int occurrence)
  {
    this.table = table;
    this.value = ObjectAllocator.allocate(table.keyType);
    this.value.setValeur(key);
    this.occurrence = occurrence;
  }
  
  public ElementProxy(WDTableauAssociatif table, String key, int occurrence)
  {
    this.table = table;
    this.value = ObjectAllocator.allocate(table.keyType);
    this.value.setValeur(key);
    this.occurrence = occurrence;
  }
  
  public ElementProxy(WDTableauAssociatif table, int key, int occurrence)
  {
    this.table = table;
    this.value = ObjectAllocator.allocate(table.keyType);
    this.value.setValeur(key);
    this.occurrence = occurrence;
  }
  
  public ElementProxy(WDTableauAssociatif table, boolean key, int occurrence)
  {
    this.table = table;
    this.value = ObjectAllocator.allocate(table.keyType);
    this.value.setValeur(key);
    this.occurrence = occurrence;
  }
  
  public ElementProxy(WDTableauAssociatif table, WDObjet key, int occurrence)
  {
    this.table = table;
    this.value = key;
    // A key of the table's key type is cloned, any other is converted
    if (key.getValeur().getTypeVar() == table.keyType) {
      this.value = key.getClone();
    } else {
      this.value = ObjectAllocator.allocate(table.keyType);
      this.value.setValeur(key);
    }
    this.occurrence = occurrence;
  }
  
  /**
   * Returns the element that the next write or operator acts on; implementations may add it to the
   * table.
   */
  protected abstract WDObjet target();
  
  protected abstract int computeOccurrence();
  
  /**
   * getVide returns this result, so implementations must return true when no element matches.
   */
  protected abstract boolean hasValue();
  
  public int getTypeVar()
  {
    // Reported even when no element exists yet, so callers see the table's element type.
    return this.table.elementType;
  }
  
  public String getNomType()
  {
    return ValueConverter.getTypeLabel(this.table.elementType);
  }
  
  public WDBooleen getVide()
  {
    return new WDBooleen(hasValue());
  }
  
  public WDObjet getProp(EWDPropriete propriete)
  {
    // PropertySwitchMap turns the property's ordinal into a case. Case 1 answers the occurrence,
    // case 2 the emptiness flag, and every other property goes to WDBaseProxy.
    switch (PropertySwitchMap.ordinals[propriete.ordinal()])
    {
    case 1: 
      return getOccurrence();
    case 2: 
      return getVide();
    }
    return super.getProp(propriete);
  }
  
  public WDEntier4 getOccurrence()
  {
    return new WDEntier4(computeOccurrence());
  }
  
  public void release()
  {
    // Drops only the stored key; the table reference stays.
    this.value = null;
  }
  
  public void setValeur(boolean valeur)
  {
    // Each setter resolves the element through target() first, so assigning through a proxy whose
    // element is missing may create that element.
    target().setValeur(valeur);
  }
  
  public void setValeur(byte valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(short valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(int valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(long valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(double valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(BigDecimal valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(String valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(byte[] valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(WDObjet valeur)
  {
    target().setValeur(valeur);
  }
  
  public void setValeur(WDProcedureInterne procedure)
  {
    target().setValeur(procedure);
  }
  
  public WDObjet opMoinsUnaire()
  {
    return target().opMoinsUnaire();
  }
  
  public void opDec()
  {
    target().opDec();
  }
  
  public void opInc()
  {
    target().opInc();
  }
  
  public void opPriseReference(WDObjet objet)
  {
    target().opPriseReference(objet);
  }
}
