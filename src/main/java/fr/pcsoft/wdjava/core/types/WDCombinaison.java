/*
 * Models a combination: an insertion-ordered set of named constant options, each bound to a
 * combination class and optionally carrying a value. Every path that fills a set (opPlus,
 * setValeur, fromObjet, fromNames) goes through addOption. addOption expands options whose value
 * is itself a combination, ignores options whose owner or alternate class does not match, and
 * raises an error when an option already present declares an exclusion of the new one. A
 * combination converts to other types by summing its options' values with opPlus, and its content
 * text is the option names joined with '+'.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WDCombinaison extends WDBaseType implements IWDParcoursSource {

	/**
	 * Option is a constant: setValeur raises an error, getClone returns the same instance and
	 * isConstant is true, so one Option object can be shared by every combination that holds it.
	 */
	final public static class Option<T extends WDCombinaison> extends WDBaseType {

		private static final String[] texts =   { 
					decodeChars(toCharArray("")), decodeChars(toCharArray("")),
					decodeChars(toCharArray("")) };

		private String name=null;

		private WDObjet value;

		/**
		 * Created on the first addExclusion; while null, excludes answers false. Lookups use
		 * Option.equals, so they match on owner class and name, not on identity.
		 */
		private List<Option<T>> exclusions = null;

		private Class<T> ownerClass;

		/**
		 * A second class that addOption accepts besides ownerClass; it may be null, in which case
		 * only ownerClass is checked.
		 */
		private Class<T> alternateClass;

		public final Class<T> getOwnerClass() {
			return ownerClass;
		}

		/**
		 * The typed constructors wrap the raw value in the matching WD type (double to WDReel, int
		 * to WDEntier4, long to WDEntier8, and so on); the three-argument constructor leaves value
		 * null.
		 */
		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, double value) {
			this(ownerClass,alternateClass, name);
			this.value=new WDReel(value);
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, WDObjet value) {
			this(ownerClass,alternateClass, name);
			this.value=value;
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, int value) {
			this(ownerClass,alternateClass, name);
			this.value=new WDEntier4(value);
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, String strValue) {
			this(ownerClass,alternateClass, name);
			value=new WDChaine(strValue);
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, long value) {
			this(ownerClass,alternateClass, name);
			this.value=new WDEntier8(value);
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name, boolean value) {
			this(ownerClass,alternateClass, name);
			this.value=new WDBooleen(value);
		}

		public Option(Class<T> ownerClass, Class<T> alternateClass, String name) {
			this.ownerClass = ownerClass;
			this.alternateClass = alternateClass;
			this.name=name;
		}

		public final String getName() {
			return name;
		}

		@Override
		public final void setValeur(WDObjet p_objet) {
			WDErreurManager.raiseError(MessageFormatter.formatError(texts[2],new String[] {}));
		}

		@Override
		public final WDObjet getValeur() {
			// value is null after razVariable or when the option was built without a value; such
			// an option reads as an empty string, and any other value is handed out wrapped in a
			// new WDVariant.
			if(value==null) {
				return new WDChaine();
			}
			return new WDVariant(value);
		}

		@Override
		public final void razVariable() {
			this.value=null;
		}

		@Override
		public final void release() {
			ownerClass = null;
			name = null;
			value = null;
		}

		@Override
		public final String getNomType() {
			return MessageFormatter.formatText(texts[1],new String[] {});
		}

		@Override
		public Object getJSONValue() {
			return name;
		}

		@Override
		public WDObjet getProp(EWDPropriete p_propriete) {
			switch(p_propriete) {
			case PROP_CONTENU:
				return new WDChaine(name);
			default:
				break;
			}
			return super.getProp(p_propriete);
		}

		@Override
		public WDBaseType opPlus(WDObjet p_objet) {
			// Option plus combination builds a new instance of this option's owner class, adds
			// this option first and then the other's options. Because addOption filters by class,
			// options that belong to another class are dropped without error.
			WDCombinaison combValue=p_objet.checkType(WDCombinaison.class);
			if(combValue!=null) {
				try {
					WDCombinaison result=ownerClass.newInstance();
					result.addOption(this);
					for(Option<WDCombinaison> option:combValue.options) {
						result.addOption(option);
					}
					return result;
				} catch (Exception e) {
				}
			}
			// Option plus option gives a two-member combination of the owner class, for example A
			// + B gives a combination whose label is "A+B".
			Option<?> optValue=p_objet.checkType(Option.class);
			if(optValue!=null) {
				try {
					WDCombinaison result=ownerClass.newInstance();
					result.addOption(this);
					result.addOption(optValue);
					return result;
				} catch (Exception e) {
				}
			}
			// Reached for any operand that is neither a combination nor an option, and also when
			// creating the owner-class instance throws.
			WDErreurManager.raiseError(MessageFormatter.formatError(texts[0],"",getNomType(),p_objet.getValeur().getNomType()));
			return null;
		}

		@Override
		protected final double compareValue(WDObjet p_objet) {
			// Options have no ordering, so any order comparison that reaches this method throws.
			throw new IllegalArgumentException();
		}

        @Override
        public BigDecimal getBigDecimal() {
                return getValeur().getBigDecimal();    
        }
        
		@Override
		public double getDouble() {
		    return getValeur().getDouble();
		}

		@Override
		public final int getInt() {
			return getValeur().getInt();
		}

		@Override
		public boolean getBoolean() {
			return getValeur().getBoolean();
		}

		@Override
		public long getLong() {
			return getValeur().getLong();
		}

		@Override
		public BigDecimal getCurrency() {
			return getBigDecimal();
		}

		@Override
		public String getString() {
			return getValeur().getString();
		}

		@Override
		public String getDate() {
			return getValeur().getDate();
		}

		@Override
		public String getHeure() {
			return getValeur().getHeure();
		}

		@Override
		public long getDuree() {
			return getValeur().getDuree();
		}

		@Override
		public String getDateHeure() {
			return getValeur().getDateHeure();
		}

		@Override
		public final boolean isNull() {
			return false;
		}

		@SuppressWarnings("unchecked")
		public void addExclusion(Option p_option) {
			if(exclusions==null) {
				exclusions=new ArrayList<>();
			}
			exclusions.add(p_option);
		}

		public final boolean excludes(Option<T> p_option)	{
			return exclusions!=null && exclusions.contains(p_option);
		}

		@Override
		public WDObjet getClone() {
			return this;
		}

		@Override
		public boolean equals(Object p_obj) {
			if(this==p_obj) {
				return true;
			} else if(p_obj !=null && getClass()==p_obj.getClass()) {
				// Equality ignores value and alternateClass: two options are equal when they have
				// the same runtime class, the same owner class, and names that StringUtils.compare
				// with argument 20 reports as equal.
				return ownerClass.equals(((Option<?>)p_obj).ownerClass) && StringUtils.compare(name,((Option<?>)p_obj).name,20)==0;
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Hashes the owner class together with the name normalized by StringUtils.normalize,
			// so hashing also goes by owner class and name.
			return ownerClass.hashCode()*31+StringUtils.normalize(name, 20,0).hashCode();
		}

		@Override
		public int getTypeVar() {
			return 136;
		}

		@Override
		public boolean isConstant() {
			return true;
		}

		// Decodes an obfuscated string literal.
		private static String decodeChars(char[] value) {
			// Each char is XORed in place with a key chosen by its index modulo 5, so the array
			// passed in is modified. The resulting string is interned.
			for(int i=0,n=value.length;n>i;i++) {
				value[i]^=(char)(i%5<2?69:i%5==2?84:i%5==3?36:52);
			}
			return (new String(value)).intern();
		}

		private static char[] toCharArray(String value) {
			char[] result=value.toCharArray();
			// A one-character input gets an extra XOR before decodeChars applies its own key.
			if(result.length == 1) {
				result[0]^=52;
			}
			return result;
		}
	}

	private static final String[] texts =   { 
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")), decodeChars(toCharArray("")),
				decodeChars(toCharArray("")) };

	@Override
	public WDObjet createInstance() {
		return null;
	}


	/**
	 * Resolves a combination class. For a combination instance it returns the runtime class.
	 * Otherwise it reads the value as text and loads a class from the project root package plus a
	 * fixed prefix. For "Name.Opt", i is 4, so "Name" and "Opt" become identifiers and two
	 * class-name forms are tried in turn. A text with no dot, or one that starts with a dot (i is
	 * 0), is looked up as a single name. If every lookup fails, an error is raised and the
	 * returned class is null.
	 */
	public static final <T extends WDCombinaison> Class<T>  getCombinaisonClass(WDObjet p_objet) {
		WDCombinaison wdComb = p_objet.checkType(WDCombinaison.class);
		if(wdComb!=null) {
			@SuppressWarnings("unchecked")
			Class<T> combClass=(Class<T>) wdComb.getClass();
			return combClass;
		} else {
			String path=p_objet.getString();
			String prefix=WDAppelContexte.getContexte().getProjet().getPackageRacine()+texts[3];
			int i=path.indexOf('.');
			Class<?> wdercClass=null;
			if(i>0) {
				String combName=ValueConverter.toIdentifier(path.substring(0,i),null);
				String optionName=ValueConverter.toIdentifier(path.substring(i+1),texts[4]);
				try {
					wdercClass=Class.forName(prefix+texts[2]+combName+""+optionName);
				} catch (ClassNotFoundException e) {
					try {
						wdercClass=Class.forName(prefix+texts[0]+combName+""+optionName);
					} catch (ClassNotFoundException e2) {
						WDErreurManager.raiseError(MessageFormatter.formatError(texts[1],path));
					}
				}
			} else {
				try {
					wdercClass=Class.forName(prefix+ValueConverter.toIdentifier(path,texts[4]));
				} catch (ClassNotFoundException e) {
					WDErreurManager.raiseError(MessageFormatter.formatError(texts[1],path));
				}
			}
			@SuppressWarnings("unchecked")
			Class<T> cast =(Class<T>) wdercClass;
			return cast;
		}
	}

	@SuppressWarnings("unchecked")
	public final static WDCombinaison  fromObjet(Class<WDCombinaison> p_class, WDObjet p_objet) {
		WDCombinaison result;
		try {
			result = p_class.newInstance();
		} catch (Exception e) {
			AssertionReporter.logWithCause(texts[7]+p_class.getName(), e);
			result=new WDCombinaison();
		}
		for(Field field:p_class.getFields()) {
			try {
				if(Modifier.isStatic(field.getModifiers()) && field.getType()==Option.class) {
					Option<WDCombinaison> option ;
					try {
						option = (Option<WDCombinaison>) field.get(null);
					} catch (Exception e) {
						AssertionReporter.logWithCause(texts[8]+field.getName(), e);
						continue;
					}
					// An option matches when it equals p_objet. Otherwise a valued option matches
					// on a nonzero bitwise AND with an integer operand; 5 (binary 101) selects
					// options valued 1 and 4 but not 2. Failing that, it matches when its value
					// text equals the operand text exactly.
					if(option.equals(p_objet)) {
						result.addOption(option);
					} else {
						if(option.value!=null) {
							WDTypeEntier combValue=p_objet.checkType(WDTypeEntier.class);
							if(combValue!=null) {
								if( (combValue.getInt() & option.value.getInt())>0) {
									result.addOption(option);
								}
							} else {
								if( option.value.getString().equals(p_objet.getString())) {
									result.addOption(option);
								}
							}
						}

					}
				}
			} catch (Exception e) {
				throw e;
			} 
		}
		return result;
	}


	final public static WDCombinaison  getDefinition(WDCombinaison comb) {
		// Marks the given instance strict and returns that same object instead of a copy.
		comb.isStrict=true;
		return comb;
	}

	/**
	 * One direction only: for both options to exclude each other, it must be called twice with the
	 * arguments swapped.
	 */
	final public static void declarerExclusion(Option<?> p_option1,Option<?> p_option2) {
		p_option1.addExclusion(p_option2);
	}

	public final static WDCombinaison  fromNames(Class<WDCombinaison> p_class, String p_names, boolean p_isStrict)
	{
		WDCombinaison result;
		try {
			result = p_class.newInstance();
		} catch (Exception e) {
			AssertionReporter.logWithCause(texts[7]+p_class.getName(), e);
			result=new WDCombinaison();
		}
		// Each piece is trimmed, converted to an identifier and looked up as a public field of
		// p_class. Fields that are not Options are skipped silently.
		for(final String option : StringUtils.split(p_names,"")) {
			try {
				Object field=p_class.getField(ValueConverter.toIdentifier(option.trim(), null)).get(null);
				try {
					if(field instanceof Option) {
						@SuppressWarnings("unchecked")
						Option<WDCombinaison> t= (Option<WDCombinaison>) field;
						result.addOption(t);
					}
				} catch (Exception e1) {
					throw e1;
				}
			} catch (Exception e) {
				// An unknown name raises an error only when p_isStrict is false; in strict mode it
				// is skipped without an error.
				if(!p_isStrict) {
					try {
						WDErreurManager.raiseError(MessageFormatter.formatError(texts[12],option,ValueConverter.getClassPathShort(p_class)));
					} catch (Exception e1) {
						throw e1;
					}
				}
			}
		}
		return result;
	}

	boolean isStrict;

	/**
	 * A LinkedHashSet, so getLabel and getValeur follow the order in which options were added, and
	 * an option equal to one already present is not stored twice.
	 */
	Set<Option<WDCombinaison>> options=new LinkedHashSet<>();

	public final int size() {
		return options.size();
	}

	/**
	 * An option whose value is a combination counts as contained only if each of its own options
	 * is contained, checked recursively. An empty inner combination therefore counts as contained.
	 */
	public final boolean containsOption(Option<?> p_option) {
		if(p_option.value instanceof WDCombinaison) {
			WDCombinaison p_comb=((WDCombinaison)p_option.value);
			for(Option<WDCombinaison> option:p_comb.options) {
				if(!containsOption(option)) {
					return false;
				}
			}
			return true;
		}
		return options.contains(p_option);
	}

	private void removeOption(Option<?> p_option) {
		options.remove(p_option);
	}

	@SuppressWarnings("unchecked")
	private void addOption(Option<?> p_option) {
		// An option valued with a combination is replaced by that combination's options,
		// recursively, so the set only ever stores leaf options.
		if(p_option.value instanceof WDCombinaison) {
			WDCombinaison p_comb=((WDCombinaison)p_option.value);
			for(Option<?> option:p_comb.options) {
				addOption(option);
			}
		} else {
			// The option must belong to this instance's class through ownerClass or
			// alternateClass; options of another class are ignored without any error.
			if( (p_option.ownerClass.isAssignableFrom(getClass())  || (p_option.alternateClass!=null && p_option.alternateClass.isAssignableFrom(getClass())))) {
				// One error is raised for each option already present whose exclusion list
				// contains the incoming one.
				for(Option<WDCombinaison> option:options) {
					if(option.excludes((Option<WDCombinaison>) p_option)) {
						WDErreurManager.raiseErrors(new String[]{MessageFormatter.formatError(texts[11], new String[0]),p_option.getName(),ValueConverter.getClassPathShort(p_option.getOwnerClass()),option.getName(),ValueConverter.getClassPathShort(option.getOwnerClass())});
					}
				}
				options.add((Option<WDCombinaison>) p_option);
			}
		}
	}


	// No effect on a combination.
	public void setName(String p_nom) {
	}

	@Override
	public void razVariable() {
		options.clear();
	}

	@Override
	public void release() {
		// The null check makes a second release call harmless; after release the instance holds no
		// option set.
		if(options!=null) {
			options.clear();
			options=null;
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(texts[5],new String[] {});
	}

	@Override
	public Object getJSONValue() {
		return null;
	}

	/**
	 * Joins names in insertion order: options A then B give "A+B", and an empty set gives "".
	 */
	private final String getLabel()	{
		if(size()==0) {
			return "";
		}
		StringBuilder result=new StringBuilder();
		for(Option<?> option:options) {
			if(result.length()>0)
				result.append('+');
			result.append(option.getName());
		}
		return result.toString();
	}

	@Override
	public WDObjet getProp(EWDPropriete p_propriete) {
		switch(p_propriete) {
		case PROP_CONTENU:
			return new WDChaine(getLabel());
		default:
			break;
		}
		return super.getProp(p_propriete);
	}

	@Override
	public void setProp(EWDPropriete p_propriete,WDObjet p_valeur) {
		switch(p_propriete) {
		case PROP_CONTENU:
			// The content is derived from the options, so writing it raises an error instead of
			// changing the set.
			WDErreurManager.raiseError(MessageFormatter.formatError(texts[9],p_propriete.getNom()));
			return;
		default:
			break;
		}
		super.setProp(p_propriete,p_valeur);
	}


	@SuppressWarnings("unchecked")
	@Override
	public WDObjet get(WDObjet p_indices)	{
		WDCombinaison index=p_indices.checkType(WDCombinaison.class);
		if(index!=null)	{
			return new CombinaisonElement(this,index);
		} else {
			Option<?> index2=p_indices.checkType(Option.class);
			if(index2!=null) {
				return new OptionElement(this,(Option<WDCombinaison>) index2);
			} else {
				return null;
			}
		}
	}

	@Override
	public int getTypeVar() {
		return 136;
	}


	/**
	 * Each conversion below goes through getValeur, so it works on the opPlus sum of the option
	 * values.
	 */
	@Override
	public boolean getBoolean() {
		return getValeur().getBoolean();
	}


	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

	@Override
    public BigDecimal getBigDecimal() {
            return getValeur().getBigDecimal();    
    }
    
	@Override
	public long getLong() {
		return getValeur().getLong();
	}

	@Override
	public int getInt() {
		return getValeur().getInt();
	}

	@Override
	public String getString() {
		return getValeur().getString();
	}


	@Override
	public boolean isNull() {
		// An empty combination is null; opEgal and setValeur rely on this to treat a null operand
		// as "no options".
		return size()==0;
	}

	@Override
	public WDObjet getValeur() {
		// Folds left to right: with values v1, v2, v3 the result is (v1 opPlus v2) opPlus v3, each
		// value wrapped by Option.getValeur. An empty set yields an empty string.
		if(size()==0) {
			return new WDChaine();
		} else {
			WDObjet result=null;
			for(Option<WDCombinaison> option:options) {
				if(result==null) {
					result=option.getValeur();
				} else {
					result=result.opPlus(option.getValeur());
				}
			}
			return result;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValeur(WDObjet p_objet)	{
		// Replaces the whole set. A combination's options are copied in through addOption and so
		// filtered by class; a single option becomes the only member; a null operand clears the
		// set; any other type raises an error.
		WDCombinaison comb=p_objet.checkType(WDCombinaison.class);
		if(comb!=null) {
			options.clear();
			for(Option<WDCombinaison> option:comb.options) {
				addOption(option);
			}
		} else {
			Option<?> op=p_objet.checkType(Option.class);
			if(op!=null) {
				options.clear();
				addOption((Option<WDCombinaison>) op);
			} else {
				if(p_objet.isNull()) {
					options.clear();
				} else {
					WDErreurManager.raiseError(MessageFormatter.formatError(texts[6],p_objet.getNomType(),getNomType()));
				}
			}
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public WDBaseType opPlus(WDObjet p_objet) {
		WDCombinaison combValue=p_objet.checkType(WDCombinaison.class);
		if(combValue!=null) {
			try {
				// Needs a public no-argument constructor in the runtime class. Both operands stay
				// unchanged, because the result is a new instance filled with this set first and
				// then the operand's options.
				WDCombinaison result=(WDCombinaison)getClass().newInstance();
				for(Option<WDCombinaison> option:options) {
					result.addOption(option);
				}
				for(Option<WDCombinaison> option:combValue.options) {
					result.addOption(option);
				}
				return result;
			} catch (Exception e) {

			}
		} else {
			Option<?> optValue=p_objet.checkType(Option.class);
			if(optValue!=null) {
				try {
					WDCombinaison result=(WDCombinaison)getClass().newInstance();
					for(Option<WDCombinaison> option:options) {
						result.addOption(option);
					}
					result.addOption((Option<WDCombinaison>) optValue);
					return result;
				} catch (Exception e) {
				}
			}
		}
		WDErreurManager.raiseError(MessageFormatter.formatError(texts[10],"",getNomType(),p_objet.getValeur().getNomType()));
		return null;
	}


	@SuppressWarnings("unchecked")
	@Override
	public boolean opEgal(WDObjet p_objet,int p_modeComparaison)
	{
		// Mode 0 compares two combinations as sets: same size and every option of this one
		// contained in the other. Comparing with an option only tests containment, so {A, B}
		// equals A. A null operand compares by emptiness, and any other type raises an error.
		switch (p_modeComparaison)
		{
		case 0:
		{
			WDCombinaison comb=p_objet.checkType(WDCombinaison.class);
			if(comb!=null) {
				if(size()==comb.size()) {
					for(Option<WDCombinaison> option:options) {
						if(!comb.containsOption(option))
							return false;
					}
				} else {
					return false;
				}
			} else {
				Option<?> opt=p_objet.checkType(Option.class);
				if(opt!=null) {
					return containsOption(opt);
				} else {
					if(p_objet.isNull()) {
						return isNull();
					} else {
						WDErreurManager.raiseError(MessageFormatter.formatError(texts[10],"",getNomType(),p_objet.getValeur().getNomType()));
						return false;
					}
				}
			}
			break;
		}
		default:
			// Every other comparison mode is handled by the superclass.
			return super.opEgal(p_objet,p_modeComparaison);
		}
		return true;
	}


	@Override
	public boolean opDiff(WDObjet p_objet) {
		// Gives the negation of the single-argument opEgal.
		return !opEgal(p_objet);
	}


	@Override
	protected double compareValue(WDObjet p_objet) {
		throw new IllegalArgumentException();
	}


	@Override
	public IWDParcours createParcours(WDObjet p_variable, WDObjet p_indice,
			WDObjet p_cle, WDObjet p_autre,
			boolean p_bDescendant, boolean p_bCopie) {
		// Only the direction, key and index are passed on to the iterator; p_variable, p_autre and
		// p_bCopie are not used here.
		return new CombinaisonParcours(this,p_bDescendant,p_cle,p_indice);
	}

	// Decodes an obfuscated string literal.
	private static String decodeChars(char[] value) {
		for(int i=0,n=value.length;n>i;i++) {
			// Same in-place XOR scheme as in Option, with this class's own per-position key.
			value[i]^=(char)(i%5==0?11:i%5==1?48:i%5==2?71:i%5==3?8:80);
		}
		return (new String(value)).intern();
	}

	private static char[] toCharArray(String value) {
		char[] result=value.toCharArray();
		// As in Option, a one-character input gets an extra XOR before decoding.
		if(result.length == 1) {
			result[0]^=80;
		}
		return result;
	}

}
