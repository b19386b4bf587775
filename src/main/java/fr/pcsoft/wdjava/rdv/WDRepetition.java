/*
 * Models an appointment's recurrence: a type (none, daily, weekly, monthly or custom), an end rule
 * with an end date and occurrence count, and five free-text schedule fields. Script access goes
 * through setProp and getProp, which convert values and route them to the typed setters and
 * getters. Each custom-field setter checks non-empty text with SortContext.isValid, signals an
 * error through WDErreurManager on bad input, then switches type to TYPE_CUSTOM. format merges a
 * date-time with this recurrence into a space-separated schedule string and hands it to
 * SortContext.parse.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDTypeStructure;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.SortContext;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;

import java.text.ParseException;
import java.util.Calendar;

@WDTypeAlias(nom="Répétition")
public class WDRepetition extends WDTypeStructure
{
	/**
	 * Values for type; TYPE_NONE is the initial and reset value.
	 */
	public static final int TYPE_DAILY = 1;
	public static final int TYPE_WEEKLY = 2;
	public static final int TYPE_MONTHLY = 3;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_CUSTOM = 4;

	/**
	 * Values for typeFin; END_NEVER is the initial and reset value, and format does not read
	 * typeFin.
	 */
	public static final int END_AFTER_COUNT = 1;
	public static final int END_AFTER_NBOCCURENCE = 2;
	public static final int END_NEVER = 0;

  /**
   * Message keys and schedule fragments, looked up by index in the setters, format and getNomType.
   */
  private static final String[] strings = { decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")) };

	/**
	 * The ten properties reported by getProprietes; getProp answers for each of them.
	 */
	public static final EWDPropriete[] PROPERTIES = { EWDPropriete.PROP_DATEFIN, EWDPropriete.PROP_HEURE, EWDPropriete.PROP_JOURDELASEMAINE,
			EWDPropriete.PROP_JOURDUMOIS, EWDPropriete.PROP_JOURDUMOISOUDELASEMAINE, EWDPropriete.PROP_MINUTE, EWDPropriete.PROP_MOIS,
			EWDPropriete.PROP_NBOCCURRENCE, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_TYPEFIN };

	public static final ObjectCreator<WDRepetition> CREATOR=new RepetitionAllocator();

	/**
	 * Null until setDateFin first runs.
	 */
	private WDDate dateFin=null;
  private int nbOccurrence=0;
	private int type=0;
	private int typeFin=END_NEVER;
	private String heure="";
	private String jourDeLaSemaine="";
	private String jourDuMois="";
	private String jourDuMoisOuDeLaSemaine="";
	private String minute="";

	@Override
  public String getNomType() {
    return MessageFormatter.getMessage(strings[5], new String[0]);
  }

  @Override
  public boolean isEvaluable() {
    return false;
  }

  @Override
  public EWDPropriete[] getProprietes() {
    return PROPERTIES;
  }

  @Override
  public WDObjet getValeur() {
    // A recurrence has no single value, so reading one signals an error and returns null.
    WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[11], getNomType()));
    return null;
  }

  @Override
  public WDObjet getClone() {
    // The end date is cloned too, so the copy and the original do not share one WDDate.
    WDRepetition cloned = (WDRepetition) super.getClone();
    if (dateFin!=null) {
      cloned.dateFin=(WDDate) dateFin.getClone();
    }

    return cloned;
  }

	@Override
	public WDObjet getDateFin() {
    // An unset end date reads as an empty WDChaine; otherwise the live field is returned, so
    // changes made through it change this recurrence.
    return dateFin==null ? new WDChaine("") : dateFin;
  }

  @Override
  public void setDateFin(String dateFin) {
    // The first call creates the date; later calls update that instance in place, so an object
    // earlier returned by getDateFin sees the new value.
    if (this.dateFin==null) {
      this.dateFin=new WDDate(dateFin);
    }
    else {
      this.dateFin.setValeur(dateFin);
    }
  }

  @Override
  public void razVariable() {
    dateFin=null;
    nbOccurrence=0;
    type=TYPE_NONE;
    typeFin=END_NEVER;
    heure="";
    jourDeLaSemaine="";
    jourDuMois="";
    jourDuMoisOuDeLaSemaine="";
    minute="";
  }

  @Override
  public void setValeur(WDObjet p_valeur) {
    // When checkType yields a WDRepetition its fields are copied directly, with dateFin cloned; a
    // null result hands the value to the superclass.
    final WDRepetition value=p_valeur.checkType(WDRepetition.class);
    if (value!=null) {
      dateFin=value.dateFin!=null ? (WDDate) value.dateFin.getClone() : null;
      nbOccurrence=value.nbOccurrence;
      type=value.type;
      typeFin=value.typeFin;
      heure=value.heure;
      jourDeLaSemaine=value.jourDeLaSemaine;
      jourDuMois=value.jourDuMois;
      jourDuMoisOuDeLaSemaine=value.jourDuMoisOuDeLaSemaine;
      minute=value.minute;
    }
    else {
      super.setValeur(p_valeur);
    }
  }

	private void setNbOccurrence(int p_nb) {
		nbOccurrence=p_nb;
	}

	private int getNbOccurrence() {
	  return nbOccurrence;
	}

	/**
	 * Every branch starts with _dt's seconds and separates fields with single spaces; the daily,
	 * weekly, monthly and default branches end with a suffix from strings.
	 */
	public final SortContext format(WDDateHeure _dt) throws ParseException {
		final StringBuilder sb=new StringBuilder();
		switch(type) {
		case TYPE_DAILY:
			sb.append(_dt.champSeconde()).append(" ").append(_dt.champMinute()).append(" ").append(_dt.champHeure()).append(strings[10]);
			// The daily weekday comes from the current clock, not from _dt.
			Calendar calendar=ValueConverter.getFrenchCalendar();
			calendar.setTimeInMillis(System.currentTimeMillis());
		  sb.append(DateTimeFormatUtils.toMondayBasedDay(calendar.get(Calendar.DAY_OF_WEEK)));
		  break;
		case TYPE_WEEKLY:
			sb.append(_dt.champSeconde()).append(" ").append(_dt.champMinute()).append(" ").append(_dt.champHeure()).append(" ").append(_dt.champJour()).append(strings[3]);
			break;
		case TYPE_MONTHLY:
			sb.append(_dt.champSeconde()).append(" ").append(_dt.champMinute()).append(" ").append(_dt.champHeure()).append(" ").append(_dt.champJour())
				.append(" ").append(_dt.champMois()).append(strings[9]);
			break;
		case TYPE_CUSTOM:

      final boolean bHeure=!StringUtils.isNullOrEmpty(heure);
			boolean bMinute=!StringUtils.isNullOrEmpty(minute);
			if(!bHeure&&!bMinute) {
				sb.append(_dt.champSeconde()).append(" ").append(_dt.champMinute()).append(" ").append(_dt.champHeure());
			}
			else {
				// a value at the second position requires the third one
				if(bMinute&&!bHeure) {
					throw new ParseException("",0);
				}
				// With heure "8" and no minute this yields "<seconds>  8", the double space
				// keeping the empty minute slot.
				sb.append(_dt.champSeconde()).append(" ").append(bMinute ? minute : "").append(" ").append(heure);
			}
			// With heure "8", minute "30", jourDeLaSemaine "1" and the other two day fields empty,
			// the result is "<seconds> 30 8   1"; empty slots keep every field in its position.
			sb.append(" ")
	      .append(StringUtils.isNullOrEmpty(jourDuMois) ? "" : jourDuMois)
	      .append(" ")
	      .append(StringUtils.isNullOrEmpty(jourDuMoisOuDeLaSemaine) ? "" : jourDuMoisOuDeLaSemaine)
	      .append(" ");

			String strJour="";
			if(!StringUtils.isNullOrEmpty(jourDeLaSemaine)) {
				strJour=jourDeLaSemaine;
			}
			sb.append(strJour);
			break;
		// Covers TYPE_NONE and any type value without its own case.
		default:
			sb.append(_dt.champSeconde()).append(" ").append(_dt.champMinute()).append(" ").append(_dt.champHeure()).append(strings[8]);
			break;
		}

		return SortContext.parse(sb.toString());
	}

  public final void setMois(int p_mois) {
  }

  public final int getMois() {
    return 0;
  }

	public final void setJourDuMois(String p_jour) {
	  // Only non-empty values are checked; an empty value clears the field but still makes the
	  // type custom.
	  if (StringUtils.isNullOrEmpty(p_jour)==false) {
	    // A day of the month cannot be combined with a day of the week; setJourDeLaSemaine runs
	    // the mirror check.
	    if (StringUtils.isNullOrEmpty(jourDeLaSemaine)==false) {
	      WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[0], new String[0]));
	    }
	    // The value is wrapped between fixed fragments to form a full expression that
	    // SortContext.isValid can test.
	    if (SortContext.isValid(strings[4]+p_jour+strings[3])==false) {
	      WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[1],p_jour));
	    }
	  }
	  jourDuMois=p_jour;
	  type=TYPE_CUSTOM;
	}

	public final void setHeure(String p_heure) {
	  if (StringUtils.isNullOrEmpty(p_heure)==false) {
	    if (SortContext.isValid(strings[7]+p_heure+strings[6])==false) {
	      WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[1],p_heure));
	    }
	  }
	  heure=p_heure;
	  type=TYPE_CUSTOM;
	}

	public final void setJourDeLaSemaine(String p_jour) {
	  if (StringUtils.isNullOrEmpty(p_jour)==false) {
	    if (StringUtils.isNullOrEmpty(jourDuMois)==false) {
        WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[0], new String[0]));
	    }
	    if (SortContext.isValid(strings[2]+p_jour)==false) {
	      WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[1],p_jour));
	    }
	  }
	  jourDeLaSemaine=p_jour;
	  type=TYPE_CUSTOM;
	}

	public final void setJourDuMoisOuDeLaSemaine(String p_chaine) {
    if (StringUtils.isNullOrEmpty(p_chaine)==false) {
      if (SortContext.isValid(strings[15]+p_chaine+strings[14])==false) {
        WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[1],p_chaine));
      }
    }
    jourDuMoisOuDeLaSemaine=p_chaine;
    type=TYPE_CUSTOM;
	}

  public final void setMinute(String p_minute) {
    if (StringUtils.isNullOrEmpty(p_minute)==false) {
      if (SortContext.isValid(strings[13]+p_minute+strings[12])==false) {
        WDErreurManager.signalerErreur(MessageFormatter.getMessageErreur(strings[1],p_minute));
      }
    }
    minute=p_minute;
    type=TYPE_CUSTOM;
  }

  /**
   * No range check: any integer is stored, and format treats values outside the named cases like
   * TYPE_NONE; custom fields stay stored but that branch ignores them.
   */
  public final void setType(int p_type) {
    type=p_type;
  }

  public final void setTypeFin(int p_typeFin) {
    typeFin=p_typeFin;
  }

	public final String getHeure() {
    return heure;
  }

  public final String getJourDeLaSemaine() {
    return jourDeLaSemaine;
  }

  public final String getJourDuMois() {
    return jourDuMois;
  }

  public final int getType() {
    return type;
  }

  public final int getTypeFin() {
    return typeFin;
  }

  public final String getJourDuMoisOuDeLaSemaine() {
    return jourDuMoisOuDeLaSemaine;
  }

  public final String getMinute() {
    return minute;
  }

  @Override
  protected int getCodeType() {
    return 2032;
  }

  @Override
  public void setProp(EWDPropriete p_propriete, WDObjet p_wdObjet) {
    // Each value is converted with getString or getInt to match its setter; the end date is passed
    // as text.
    switch(p_propriete) {
    case PROP_DATEFIN:
      setDateFin(p_wdObjet.getString());
      break;
    case PROP_HEURE:
      setHeure(p_wdObjet.getString());
      break;
    case PROP_JOURDELASEMAINE:
      setJourDeLaSemaine(p_wdObjet.getString());
      break;
    case PROP_JOURDUMOIS:
      setJourDuMois(p_wdObjet.getString());
      break;
    case PROP_JOURDUMOISOUDELASEMAINE:
      setJourDuMoisOuDeLaSemaine(p_wdObjet.getString());
      break;
    case PROP_MINUTE:
      setMinute(p_wdObjet.getString());
      break;
    case PROP_MOIS:
      setMois(p_wdObjet.getInt());
      break;
    case PROP_NBOCCURRENCE:
      setNbOccurrence(p_wdObjet.getInt());
      break;
    case PROP_TYPE:
      setType(p_wdObjet.getInt());
      break;
    case PROP_TYPEFIN:
      setTypeFin(p_wdObjet.getInt());
      break;
    default:
      super.setProp(p_propriete,p_wdObjet);
      break;
    }
  }

  @Override
  public void setProp(EWDPropriete p_propriete, int p_valeur) {
    // Only the four integer properties are handled; the rest go to the superclass.
    switch(p_propriete) {
    case PROP_MOIS:
      setMois(p_valeur);
      break;
    case PROP_NBOCCURRENCE:
      setNbOccurrence(p_valeur);
      break;
    case PROP_TYPE:
      setType(p_valeur);
      break;
    case PROP_TYPEFIN:
      setTypeFin(p_valeur);
      break;
    default:
      super.setProp(p_propriete,p_valeur);
      break;
    }
  }

  @Override
  public void setProp(EWDPropriete p_propriete, String p_valeur) {
    // Only text properties are handled; PROP_MOIS, PROP_NBOCCURRENCE, PROP_TYPE and PROP_TYPEFIN
    // go to the superclass.
    switch(p_propriete) {
    case PROP_DATEFIN:
      setDateFin(p_valeur);
      break;
    case PROP_HEURE:
      setHeure(p_valeur);
      break;
    case PROP_JOURDELASEMAINE:
      setJourDeLaSemaine(p_valeur);
      break;
    case PROP_JOURDUMOIS:
      setJourDuMois(p_valeur);
      break;
    case PROP_JOURDUMOISOUDELASEMAINE:
      setJourDuMoisOuDeLaSemaine(p_valeur);
      break;
    case PROP_MINUTE:
      setMinute(p_valeur);
      break;
    default:
      super.setProp(p_propriete,p_valeur);
      break;
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete p_propriete) {
    // Text and integers come back in new WDChaine or WDEntier4 wrappers, so editing a result
    // leaves this recurrence unchanged; PROP_DATEFIN returns the live date.
    switch(p_propriete) {
    case PROP_DATEFIN:
      return getDateFin();
    case PROP_HEURE:
      return new WDChaine(getHeure());
    case PROP_JOURDELASEMAINE:
      return new WDChaine(getJourDeLaSemaine());
    case PROP_JOURDUMOIS:
      return new WDChaine(getJourDuMois());
    case PROP_JOURDUMOISOUDELASEMAINE:
      return new WDChaine(getJourDuMoisOuDeLaSemaine());
    case PROP_MINUTE:
      return new WDChaine(getMinute());
    case PROP_MOIS:
      return new WDEntier4(getMois());
    case PROP_NBOCCURRENCE:
      return new WDEntier4(getNbOccurrence());
    case PROP_TYPE:
      return new WDEntier4(getType());
    case PROP_TYPEFIN:
      return new WDEntier4(getTypeFin());
    default:
      return super.getProp(p_propriete);
    }
  }

  @Override
  public void release() {
    // The WDDate is released but stays referenced, and the text getters return null until new
    // values are set.
    if (dateFin!=null) {
      dateFin.release();
    }
    heure=null;
    jourDeLaSemaine=null;
    jourDuMois=null;
    jourDuMoisOuDeLaSemaine=null;
    minute=null;
  }

	/**
	 * Works in place: each character is XORed with one of five keys picked by its index modulo 5,
	 * and the result is interned.
	 */
	private static String decodeString(char[] tabChar)
	{
		int nTaille = tabChar.length;
		int nMax = 5;

		for(int i = 0; i < nTaille; i++)
		{
			int key = 0;
			switch((i % nMax))
			{
			case 0:
				key = 0x0C;
				break;
			case 1:
				key = 0x0F;
				break;
			case 2:
				key = 0x4D;
				break;
			case 3:
				key = 0x4E;
				break;
			default:
				key = 0x33;
				break;
			}
			tabChar[i] = (char) (tabChar[i] ^ key);
		}

		String decodedString = new String(tabChar);
		return decodedString.intern();
	}

	private static char[] encodeChars(String p_string)
	{
		char[] tabEncode = p_string.toCharArray();
		if(tabEncode.length == 1)
		{
			tabEncode[0] = (char) (tabEncode[0] ^ 0x33);
		}

		return tabEncode;
	}

}
