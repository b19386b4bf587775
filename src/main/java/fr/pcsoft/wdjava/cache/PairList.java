package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Liste d'associations clef-valeur avec une position courante.<br>
 * Les positions transmises et renvoyées commencent à 1.
 */
public class PairList
{
  private int position = -1;
  // Vrai si la dernière recherche ou le dernier déplacement a échoué.
  private boolean outOfRange = false;
  // Vrai si la dernière recherche ou le dernier déplacement a réussi.
  private boolean found = false;
  private ArrayList<PairEntry> pairs = new ArrayList<>();

  /**
   * Renvoie la position (à partir de 1) de la première entrée dont la valeur est égale à celle
   * donnée, ou -1 si elle est introuvable.
   */
  public synchronized int indexOfValue(WDObjet value)
  {
    int i = 0;
    this.found = false;
    this.outOfRange = false;
    for (PairEntry p : this.pairs)
    {
      if (value.getNomType().equals(p.getValue().getNomType()) && value.opEgal(p.getValue()))
      {
        this.found = true;
        this.position = i;
        break;
      }
      i++;
    }
    if (this.found)
    {
      return i + 1;
    }
    this.outOfRange = true;
    return -1;
  }

  /**
   * Renvoie la valeur correspondant à une clef, ou une chaîne vide si la clef est introuvable.
   */
  public synchronized WDObjet getValueByKey(WDObjet key)
  {
    int i = 0;
    this.found = false;
    this.outOfRange = false;
    WDObjet tmpoSearchValue = null;
    for (PairEntry p : this.pairs)
    {
      if (key.isNumerique() && p.getKey().isNumerique())
      {
        if (key.opEgal(p.getKey()))
        {
          tmpoSearchValue = p.getValue();
          this.found = true;
          this.position = i;
          break;
        }
      }
      else if (key.getNomType().equals(p.getKey().getNomType()) && key.opEgal(p.getKey()))
      {
        tmpoSearchValue = p.getValue();
        this.found = true;
        this.position = i;
        break;
      }
      i++;
    }
    if (tmpoSearchValue != null)
    {
      return tmpoSearchValue;
    }
    this.outOfRange = true;
    return new WDChaine("");
  }

  /**
   * Libère toutes les entrées ; la liste n'est plus utilisable ensuite.
   */
  public void release()
  {
    ArrayList<PairEntry> list = this.pairs;
    if (list != null)
    {
      if (!list.isEmpty())
      {
        for (PairEntry pE : this.pairs)
        {
          if (pE != null)
          {
            pE.clear();
          }
        }
        this.pairs.clear();
      }
      this.pairs = null;
    }
  }

  public synchronized WDObjet previous()
  {
    if (!this.pairs.isEmpty() && this.position - 1 >= 0)
    {
      this.position--;
      this.outOfRange = false;
      this.found = true;
      return this.pairs.get(this.position).getValue();
    }
    this.outOfRange = true;
    this.found = false;
    return new WDChaine("");
  }

  public synchronized WDObjet next()
  {
    if (!this.pairs.isEmpty() && this.position + 1 < this.pairs.size())
    {
      this.position++;
      this.outOfRange = false;
      this.found = true;
      return this.pairs.get(this.position).getValue();
    }
    this.outOfRange = true;
    this.found = false;
    return new WDChaine("");
  }

  public synchronized WDObjet last()
  {
    if (!this.pairs.isEmpty())
    {
      this.position = this.pairs.size() - 1;
      this.outOfRange = false;
      this.found = true;
      return this.pairs.get(this.position).getValue();
    }
    this.found = false;
    this.outOfRange = true;
    return new WDChaine("");
  }

  /**
   * Se place sur la position donnée et renvoie la valeur associée.
   */
  public synchronized WDObjet getValueAtExactPos(int position)
  {
    int index = position - 1;
    if (index >= 0 && index < this.pairs.size())
    {
      this.position = index;
      this.found = true;
      this.outOfRange = false;
      return this.pairs.get(index).getValue();
    }
    this.found = false;
    this.outOfRange = true;
    return new WDChaine("");
  }

  public synchronized void sort(boolean ascending)
  {
    PairComparator pC = new PairComparator(this, ascending);
    Collections.sort(this.pairs, pC);
  }

  public synchronized void removeAt(int position)
  {
    int index = position - 1;
    if (index >= 0 && index < this.pairs.size())
    {
      this.pairs.remove(index);
      if (index < 0 || index >= this.pairs.size())
      {
        this.outOfRange = true;
        this.found = false;
      }
    }
    else
    {
      this.outOfRange = true;
      this.found = false;
    }
  }

  /**
   * Renvoie la valeur à la position donnée sans changer la position courante.
   */
  public synchronized WDObjet getValueAtPos(int position)
  {
    int index = position - 1;
    if (index >= 0 && index < this.pairs.size())
    {
      this.found = true;
      this.outOfRange = false;
      return this.pairs.get(index).getValue();
    }
    this.found = false;
    this.outOfRange = true;
    return new WDChaine("");
  }

  public synchronized WDObjet first()
  {
    if (!this.pairs.isEmpty())
    {
      this.position = 0;
      this.outOfRange = false;
      this.found = true;
      return this.pairs.get(this.position).getValue();
    }
    this.found = false;
    this.outOfRange = true;
    return new WDChaine("");
  }

  public synchronized boolean isOutOfRange()
  {
    return this.outOfRange;
  }

  /**
   * Remplace l'entrée à la position donnée ; ne fait rien si la position est invalide.
   */
  public synchronized void setAt(WDObjet key, WDObjet val, int position)
  {
    int index = position - 1;
    if (index >= 0 && index < this.pairs.size())
    {
      WDObjet k = key.getClone();
      WDObjet v = val.getClone();
      this.pairs.remove(index);
      PairEntry p = new PairEntry(this, k, v);
      this.pairs.add(index, p);
    }
  }

  public synchronized void add(WDObjet key, WDObjet val)
  {
    WDObjet k = key.getClone();
    WDObjet v = val.getClone();
    PairEntry p = new PairEntry(this, k, v);
    this.pairs.add(p);
    if (this.position == -1)
    {
      this.position = 0;
    }
  }

  public synchronized int size()
  {
    return this.pairs.size();
  }

  public synchronized int getPosition()
  {
    return this.position + 1;
  }

  public synchronized boolean isFound()
  {
    return this.found;
  }

  /**
   * Renvoie la clef de l'entrée courante, ou null s'il n'y en a pas.
   */
  public synchronized WDObjet getCurrentKey()
  {
    if (this.position >= 0 && this.position < this.pairs.size())
    {
      return this.pairs.get(this.position).getKey();
    }
    return null;
  }

  public synchronized void clear()
  {
    this.pairs.clear();
    this.position = -1;
  }
}
