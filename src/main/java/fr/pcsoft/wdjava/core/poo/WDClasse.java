package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.Visitable;
import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlInput;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDObjetBase;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.utils.DataWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.database.hf.FileBinding;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.ClassicXmlCursor;
import fr.pcsoft.wdjava.ws.XSDElementContainer;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 
 * Cette classe représente un objet de base dont la structure se décompose en
 * plusieurs membres (chaque membre pouvant être une propriété ou une autre
 * objet WD selon le type de l'objet).
 * 
 */
public abstract class WDClasse extends WDObjetBase implements ClassMembers,
		WDPersistable {

	private HFContext	hfContext		= null;

	@Override
	protected void finalize() throws Throwable {
	}

	static {
		String[] items = new String[] {
				"", "", "",
				"",
				"",
				"", "",
				"",
				"" };

		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			char[] itemData = toCharArray(item);
			item = decrypt(itemData);
			items[i] = item;
		}

		strings = items;
	}

	private static String decrypt(char[] charArray) {
		int charArrayLength = charArray.length;
		char c;
		char newChar;
		int patternIndex;
		for (int i = 0; charArrayLength > i; i++) {
			c = charArray[i];
			switch (i % 5) {
			case 0:
				patternIndex = '{';
				break;
			case 1:
				patternIndex = '\u0016';
				break;
			case 2:
				patternIndex = '\u001c';
				break;
			case 3:
				patternIndex = '\u000e';
				break;
			default:
				patternIndex = 'P';
				break;
			}
			c ^= patternIndex;
			charArray[i] = c;
		}
		String decrypted = new String(charArray);
		decrypted = decrypted.intern();
		return decrypted;
	}

	private static char[] toCharArray(String original) {
		char[] charArray = original.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 'P';
		}
		return charArray;
	}

	static final private String[]	strings;

	public WDClasse() {
		super();

		// Allocation du contexte HF si besoin
		final int type = getModeContexteHF();
		if (type != 1) {
			AssertionReporter.assertNull(hfContext, strings[4]);
			hfContext = ContextManager.getForThread(HFContext.class, (type == 2));
		}
	}

	/**
	 * @return un entier représentant le type interne de l'objet
	 */
	@Override
	public int getTypeVar() {
		return 37;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_CLASSE:
				return new WDChaine(ClassNameResolver.toWLName(getClass().getSimpleName()));

		}
		return super.getProp(propriete);
	}

	/**
	 * Méthode permettant de rechercher si une propriété existe dans l'objet WX
	 * 
	 * @param nomPropriete
	 *            le nom de la propriété à rechercher
	 * @return la propriété si elle est définie dans la classe, <code>null</code> sinon
	 */
	private WDPropriete findPropriete(String nomPropriete) {

		return getProprieteByName(StringUtils.normalizeKey(nomPropriete.toLowerCase()));
	}

	/**
	 * Cette méthode indique si un membre défini dans l'objet a pour nom
	 * passé en paramètre.
	 * 
	 * @param nomMembre
	 *            le nom du membre dont on cherche l'objet
	 * @return l'objet WD accessible par le membre si le membre existe,
	 *         <code>null</code> sinon
	 */
	private WDObjet findMembre(String nomMembre) {
		return getMembreByName(StringUtils.normalizeKey(nomMembre.toLowerCase()));
	}

	@Override
	public void serialize(WDXmlOutput xmlOutput) throws IOException {
		Class<?> classe = getClass();
		serialiser_XML(xmlOutput, classe, ClassNameResolver.getSerializableParent(classe) != null);
	}

	protected void destructeur() {

	}

	/**
	 * Méthode chargée de sérialiser l'objet courant vers un flux XML.
	 * <p>
	 * Cette méthode peut se sérialier de manière récursive si besoin sur les
	 * classes parentes si celle ci étendent une classe pouvant être sérialisée.
	 * </p>
	 * 
	 * @param xmlOutput
	 *            le flux XML vers lequel il faut écrire les données de l'objet
	 * @param classe
	 *            la classe à sérialiser (si la classe de l'objet étend une autre
	 *            classe, la classe parente est sérialisée récursivement)
	 * @param isSousClasse
	 *            un booléen indiquant si la classe à sérialiser est une sous
	 *            classe d'une autre classe sérialisable
	 * @throws IOException
	 *             si une erreur survient lors de l'écritrue vers le flux
	 */
	public void serialiser_XML(WDXmlOutput xmlOutput, Class<?> classe,
			boolean isSousClasse) throws IOException {
		String nomClasse = ClassNameResolver.getSerializedName(classe);

		xmlOutput.beginElement();
		{
			xmlOutput.writeTag(StringUtils.format(strings[1], new String[] { nomClasse, xmlOutput.writeReference(this,
					false) }));
			if (isSousClasse) {
				Class<?> parent = ClassNameResolver.getSerializableParent(classe);
				if (parent != null) {
					serialiser_XML(xmlOutput, parent, true);
				}
			}
			xmlOutput.beginElement();
			{
				final IOException ex[] = new IOException[1];
				visitMembers(new MemberSerializationVisitor(this, isSousClasse, classe, xmlOutput, ex));
				if (ex[0] != null) {
					throw ex[0];
				}
			}
			xmlOutput.endElement();
			xmlOutput.writeTag(StringUtils.format(strings[0], new String[] { nomClasse }));
		}
		xmlOutput.endElement();
	}

	private final void deserializeXml(WDXmlInput xmlInput, Class<? extends WDClasse> classe)
			throws WDSerializationException {
		try {
			final ClassicXmlCursor browser = xmlInput.getCursor();
			final String nomClasse = (ClassNameResolver.getSerializedName((Class<? extends WDClasse>) classe));
			// La balise doit correspondre à la classe
			if (!browser.getName().equals(nomClasse)) {
				throw new WDSerializationException(MessageFormatter.format(
						strings[7]));
			}
			if (browser.isEnd()) {
				do {
					final int nDepth = browser.getDepth();
					if (nDepth == 1) {
						{
							try {
								String strNomBalise = browser.getName();
								// On cherche le membre correspodant au tag
								final Membre membre = obtainMembre();
								WDObjet wdObjet = null;
								for (int nIndex = 0; getMembreByIndex(nIndex, membre); nIndex++) {
									// Le nom de sérialisation, s'il est défini, remplace le nom du membre
									if (!membre.m_bStatique
											&& (!StringUtils.isBlank(membre.m_strNomSerialisation) ? StringUtils
													.compareStrings(strNomBalise, membre.m_strNomSerialisation, 20) == 0 : StringUtils
													.compareStrings(strNomBalise, membre.m_strNomMembreWL,
															20) == 0)) {
										wdObjet = membre.m_refMembre;
										// la sérialisation peut ne pas être faite avec le nom du membre, on se
										// repositionne sur le nom "pré mapping".
										strNomBalise = membre.m_strNomMembreWL;
										break;
									}
								}
								if (wdObjet != null) {
									// Cas particulier des instances dynamiques qu'il
									// faut allouer avant de les désérialiser
									Allocable allocable = wdObjet.checkType(Allocable.class);
									if (null != allocable && !allocable.isAllloue()) {
										allocable.allouer();
									}

									if (wdObjet.checkType(ClassMembers.class) != null) {
										int lastPos = browser.getIndex();
										browser.initialize(
												strings[6], false,
												2,
												16, false,
												1);
										if (browser.consumeNode(null)) {
											WDObjet valeur = xmlInput.readObject(browser.getValue());
											if (valeur != null) {
												if (wdObjet instanceof WDInstanceDynamique) {
													wdObjet.setValeur(valeur);
												} else {
													final Field champ = ClassNameResolver.findField(classe, ValueConverter.toIdentifier(strNomBalise, strings[5]),
															15);
													if (null != champ) {
														try {
															champ.set(this, valeur);
														} catch (Exception e) {
															throw e;
														}
													}
												}
											} else {
												throw new WDSerializationException(MessageFormatter.format(
														strings[7]));
											}
										}
										browser.clearState();
										browser.seekPosition(lastPos,
												0);
									} else {
										// il s'agit d'un objet WDPersistable
										WDPersistable deserializable = wdObjet
												.checkType(WDPersistable.class);
										if (deserializable != null) {
											int lastPos = browser.getIndex();
											deserializable.deserialize(xmlInput);
											browser.seekPosition(lastPos,
													0);
										} else {
											wdObjet.setValeurXMLDeserialisation(browser.getValue());
										}
									}
								}
								// Classe parente : Il faut également déserialisée
								// la classe parente si elle existe.
								else {
									final Class<?> classeParente = ClassNameResolver
											.getSerializableParent((Class<? extends WDClasse>) classe);
									if (classeParente != null
											&& ClassNameResolver.getSerializedName(classeParente).equalsIgnoreCase(
													strNomBalise)) {
										int lastPos = browser.getIndex();
										deserializeXml(xmlInput,
												(Class<? extends WDClasse>) classeParente);
										browser.seekPosition(lastPos, 0);
									}
								}
							} catch (Exception e) {
								WDErreurManager.raiseException(e);
							}
						}
					}
				} while (browser.hasNext());
			}
		} catch (final XmlException ex) {
			throw new WDSerializationException(MessageFormatter.format(
					strings[7]));
		}
	}

	@Override
	final public void deserialize(WDXmlInput xmlInput) throws WDSerializationException {
		deserializeXml(xmlInput, (Class<? extends WDClasse>) getClass());
	}

	@Override
	public void serialize(JsonWriter jsonWriter) throws WDSerializationException {

		if (!(ClassNameResolver.getSerializableParent(getClass()) == null)) {
			throw new WDSerializationException(
					MessageFormatter
							.format(strings[8]));
		}
		jsonWriter.startObject();
		{
			try {
				visitMembers(new MembreSerializer(this, jsonWriter));
			} catch (IllegalStateException e) {
				// Les erreurs qui remontent ici sont produites dans les visitors associés de la classe et
				// remontées en ISE pour ne pas modifier la signature de la méthode générique.
				if (e.getCause() instanceof WDSerializationException) {
					throw new WDSerializationException(e.getCause().getMessage());
				} else
					throw e;
			}
		}
		jsonWriter.endObject();
	}

	@Override
	public void deserialize(JsonReader jsonReader) throws WDSerializationException {
		try {
			visitMembers(new MembreDeserializer(this, jsonReader));
		} catch (IllegalStateException e) {
			// Les erreurs qui remontent ici sont produites dans les visitors associés de la classe et
			// remontées en ISE pour ne pas modifier la signature de la méthode générique.
			if (e.getCause() instanceof WDSerializationException) {
				throw new WDSerializationException(e.getCause().getMessage());
			} else
				throw e;
		}
	}

	@Override
	public String membresVersChaine(String separator) {
		final StringBuffer buff = new StringBuffer();
		final int[] nIndexInit = new int[1];
		visitMembers(new MembreConcatenateur(this, nIndexInit, buff, separator));
		return buff.toString();
	}

	public void visitMembers(Visitor<Membre> visitor) {
		final Membre membre = obtainMembre();

		for (int i = 0; getMembreByIndex(i, membre); i++) {
			if (!membre.m_bStatique) {
				membre.accept(visitor);
			}
		}
	}

	/**
	 * Méthode chargée de retrouver le nom logique du membre à partir de son nom
	 * de sérialisation.
	 * <p>
	 * Par défaut, le nom physique et le nom logique du membre sont identiques.
	 * Grace au "mapping de nom" possiblement défini dans les propriétés du
	 * membre, son nom logique peut être modifié.<br>
	 * Lors de la sérialisation d'un objet, c'est le nom "mappé" qui est
	 * utilisée. Or côté projet utilisateur, seul le nom logique est connu. Pour
	 * pouvoir retrouver l'information, cette méthode existe.
	 * </p>
	 * 
	 * @param strMapping
	 *            le nom de mapping pour lequel on souhaite obtenir le nom
	 *            logique du membre
	 * @return le nom logique correspondant au nom de mapping. Si le membre
	 *         n'existe pas, une chaine vide est retournée
	 */
	@Override
	public String getMemberNameFromMapping(String strMapping) {
		final Membre membre = obtainMembre();
		for (int i = 0; getMembreByIndex(i, membre); i++) {
			// Pas pour les membres statiques (impossible de les retrouver par leur nom serialisé
			if (!membre.m_bStatique
				&& !StringUtils.isBlank(membre.m_strMapping)
				&& StringUtils.compareStrings(membre.m_strMapping, strMapping, 20) == 0) {
				return membre.m_strNomMembre;
			}
		}
		return "";
	}

	/**
	 * Cette méthode permet de retourner la taille interne de la variable.
	 * Cette taille correspond à la taille interne de tous les membres qui
	 * composent la classe.
	 * 
	 * @return la taille cumulée de tous les membres contenus dans la classe
	 */
	@Override
	public int getSizeOf() {
		int[] taille = new int[1];
		visitMembers(new MembreTailleAccumulateur(this, taille));
		return taille[0];
	}

	/**
	 * Méthode permettant d'effectuer la réinitialisation de tous les membres de
	 * la classe.
	 * <p>
	 * Le comportement de cette méthode dépend du type des membres définis dans
	 * la classe de l'objet.
	 * </p>
	 */
	@Override
	public void razVariable() {
		visitMembers(new MembreResetter(this));
	}

	@Override
	public WDObjet getElement(String nomElement) {
		return getElement(nomElement, true);
	}

	@Override
	public boolean hasProperty(String nomElement) {
		return (findPropriete(nomElement) != null);
	}

	@Override
	public WDObjet getElement(String nomElement, boolean isLeve) {
		nomElement = StringUtils.sliceChars(nomElement, 20, 0);
		WDObjet wdObjet = getProprieteByName(nomElement);
		if (wdObjet == null) {
			wdObjet = getMembreByName(nomElement);
		}
		if (wdObjet == null) {
			wdObjet = getPropertyAccessor(nomElement);
		}
		if (wdObjet == null && isLeve) {
			WDErreurManager.raiseError(MessageFormatter.format(
					strings[2],
					ClassNameResolver.getClassName(this), nomElement));
		}
		return wdObjet;
	}

	@Override
	public void setValeur(WDObjet source) {
		copyFrom(source, false);
	}

	@Override
	public void opCopie(WDObjet source) {
		boolean isForceCopy = false;

		WDClasse sourceClasse = source.checkType(WDClasse.class);
		// Les classes doivent être du même type pour permettre une copie
		// générique
		if (sourceClasse == null || sourceClasse.getClass() == getClass()) {
			if ((sourceClasse != null) || source.getClass() == getClass()) {
				isForceCopy = false;
			} else {
				isForceCopy = true;
			}
		} else {
			isForceCopy = true;
		}
		copyFrom(source, isForceCopy);
	}

	private void copyFrom(WDObjet srcObjet, boolean isForceCopy) {
		WDClasse source = srcObjet.checkType(WDClasse.class);
		if (source != null && (isForceCopy ||
				(source.getTypeVar() == getTypeVar()) && (getClass().getName().equals(source.getClass().getName())))) {
			source.visitMembers(new MembreCopier(this, isForceCopy));
		} else if (srcObjet.isSerie()) { // cas RG de la copie d'une ligne d'une source de données vers une
																		// classe
			WDObjet[] listeElement = ((WDSerie) srcObjet).getElements();
			int size = listeElement.length;
			Membre membre;
			// les 1ers membre doivent être des objets HF copiables vers le membre de la classe câblé sur la
			// source de données
			for (int i = 0; i < size; i++) {
				membre = obtainMembre();
				if (!getMembreByIndex(i, membre))
					break;
				if (membre.m_refMembre != null) {
					membre.m_refMembre.setValeur(listeElement[i]);
				}
			}
		} else if (srcObjet instanceof XSDElementContainer) {
			int nIndex = 0;
			Membre membre = obtainMembre();
			while (getMembreByIndex(nIndex++, membre)) {
				if (membre.m_refMembre != null) {
					XSDElementContainer wlReteniveau = ((XSDElementContainer) srcObjet).getChild(membre.m_strNomMembreWL);
					if (wlReteniveau != null) {
						membre.m_refMembre.setValeur((WDObjet) wlReteniveau);
					}
				}
			}
		} else {				
			// Incompatibilité de types de données.
			WDErreurManager.raiseError(MessageFormatter.format(
					strings[3]));
		}
	}

	/**
	 * Méthode permettant la récupération d'une méthode définie dans la classe à
	 * partir de son nom et de ses paramètres.
	 * <p>
	 * Cette méthode redéfinie la classe parente pour prendre en compte le fait
	 * que la méthode soit définie dans une classe et qu'il faut donc utiliser
	 * ces spécificités pour permettre la retrouve la méthode.
	 * </p>
	 * 
	 * @param nomMethode
	 *            le nom de la méthode à retrouver
	 * @param parametres
	 *            les paramètres de la fonction
	 */
	@Override
	public WDObjet invoquerMethode(String nomMethode, WDObjet... parametres) {
		return ClassNameResolver.invokeMethod(this, nomMethode, parametres);
	}

	/**
	 * Cette méthode permet de forcer le comportement de l'opérateur +
	 * 
	 * @param chaines
	 *            les chaines de caractères à affecter aux membres
	 */
	@Override
	public void chaineVersMembre(String[] chaines) {
		int size = chaines.length;
		Membre membre;
		for (int i = 0; i < size; i++) {
			membre = obtainMembre();
			if (getMembreByIndex(i, membre)) {
				membre.m_refMembre.setValeur(chaines[i]);
			} else {
				if (membre != null) {
					int j = i + 1;
					StringBuffer buff = new StringBuffer(chaines[i]);
					for (; j < chaines.length; j++) {
						buff.append(chaines[j]);
					}
					membre.m_refMembre.opPlus(buff.toString());
				}
				break;
			}
		}
	}

	@Override
	public void binderFichier(FileBinding fichier, boolean b) {
		visitMembers(new MembreFichierSynchronisateur(this, fichier, b));
	}

	@Override
	public void dbgWriteInfoType(DataWriter writer) throws IOException {
		super.dbgWriteInfoType(writer);
		writer.writeString(getNomType(), 0);
	}

	@Override
	public void runAutoProc() {

	}

	@Override
	public HFContext getHFContext() {
		return hfContext;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public boolean opInstanceOf(Class<?> classe) {
		return classe.isInstance(this);
	}

	@Override
	public String getNomType() {
		return ClassNameResolver.getClassName(this);
	}

	@Override
	public WDObjet get(String strName) {
		return getElement(strName, true);
	}

	@Override
	public void release() {
		if (hfContext != null) {
			hfContext.close();
			hfContext = null;
		}
	}


	@Override
	public String getName() {
		return ClassNameResolver.getClassName(this);
	}
	@Override
	public WDObjet getMembre(String strName) {
		return getElement(strName, true);
	}

	@Override
	public WDObjet getClone() {
		final WDObjet copy = super.getClone();
		visitMembers(new MembreCloner(this, copy));
		return copy;
	}

	static protected void initDeclarationClasse(String nomClasse) {
		WDAppelContexte.getContexte().beginClassDeclaration(nomClasse);
	}

	static protected void finDeclarationClasse() {
		WDAppelContexte.getContexte().endCall();
	}

	protected void initExecConstructeurClasse() {
		WDAppelContexte.getContexte().beginConstructor(ClassNameResolver.getClassName(this), this);
	}

	protected void finExecConstructeurClasse() {
		WDAppelContexte.getContexte().endCall();
	}

	protected void initExecDestructeurClasse() {
		WDAppelContexte.getContexte().beginDestructor(ClassNameResolver.getClassName(this), this);
	}

	protected void finExecDestructeurClasse() {
		WDAppelContexte.getContexte().endCall();
	}

	protected void initExecMethodeClasse(String nomMethode) {
		WDAppelContexte.getContexte().beginMethod(nomMethode, this, ClassNameResolver.getWLName(getClass()));
	}

	protected static void finExecMethodeClasse() {
		WDAppelContexte.getContexte().endCall();
	}

	protected static void initExecMethodeStatiqueClasse(String nomMethode, String nomClasse) {
		WDAppelContexte.getContexte().beginMethod(nomMethode, null, nomClasse);
	}

	protected static void initAffectationValeurProprieteGlobale(String nomPropriete, String nomClasse) {
		WDAppelContexte.getContexte().beginPropertyAssignment(nomPropriete, null, nomClasse);
	}

	protected static void finAffectationValeurPropriete() {
		WDAppelContexte.getContexte().endCall();
	}

	protected void initAffectationValeurPropriete(String nomPropriete) {
		WDAppelContexte.getContexte().beginPropertyAssignment(nomPropriete, this, ClassNameResolver.getWLName(getClass()));
	}

	protected static void initRecuperationValeurProprieteGlobale(String nomPropriete, String nomClasse) {
		WDAppelContexte.getContexte().beginPropertyRead(nomPropriete, null, nomClasse);
	}

	protected static void finRecuperationValeurPropriete() {
		WDAppelContexte.getContexte().endCall();
	}

	protected void initRecuperationValeurPropriete(String nomPropriete) {
		WDAppelContexte.getContexte().beginPropertyRead(nomPropriete, this, ClassNameResolver.getWLName(getClass()));
	}

	protected boolean getMembreByIndex(int index, Membre membre) {
		return false;
	}

	protected WDObjet getMembreByName(String nom) {
		return null;
	}

	protected WDPropriete getProprieteByIndex(int index) {
		return null;
	}

	protected WDPropriete getProprieteByName(String nomPropriete) {
		return null;
	}

	final private static Membre obtainMembre() {
		if (membrePool == null) {
			membrePool = new MembreThreadLocal();
		}
		return membrePool.get();
	}

	private static ThreadLocal<Membre>	membrePool	= null;

	public static class Membre implements Visitable<Membre> {
		public String	m_strNomMembre				= "";

		public String	m_strNomMembreWL			= null;

		public WDObjet	m_refMembre					= null;

		public boolean	m_bStatique					= false;

		static final int MODE_DEFAULT= 0;

		static final int MODE_SINGLE= 1;
		
		static final int MODE_MULTIPLE = 2;
		
		public boolean	m_bSerialisable				= true;

		public String	m_strNomSerialisation		= null;

		public String	m_strMapping				= null;

		public int		m_nOptCopie					= MODE_DEFAULT;

		public int		m_nOptCopieEltTableau		= MODE_DEFAULT;

		@Override
		public void accept(Visitor<Membre> serializer) {
			serializer.visit(this);
		}
	}

}
