/*
 * Script-side "Ressource" object that wraps one AppointmentLabel of a planning control and exposes
 * its title, font flags, font name and size, and two background colours. Getters read the
 * resource's own style, or the control's shared resource style when the resource has none. Setters
 * first create a RessourceOverrideStyle when needed, so a write never goes to the shared style,
 * and then schedule a view refresh. The typed setProp overloads and getProp dispatch by property
 * id to these accessors and send any other id to the base object. setValeur copies references, so
 * two variables can share one label.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

@fr.pcsoft.wdjava.core.annotation.WDTypeAlias(nom="Ressource")
public final class WDRessourcePlanning extends fr.pcsoft.wdjava.core.poo.WDObjetPOO implements RessourceProperties {
	public static final ObjectCreator<WDRessourcePlanning> CREATOR= new RessourcePlanningFactory();
	
	private AppointmentLabel ressource = null;
	/**
	 * Property ids returned by getProprietes.
	 */
	public final EWDPropriete[] proprietes={
			EWDPropriete.PROP_TITRE
			,EWDPropriete.PROP_COULEURFOND
			,EWDPropriete.PROP_COULEURFONDTITRE
			,EWDPropriete.PROP_POLICEBARREE
			,EWDPropriete.PROP_POLICEGRAS
			,EWDPropriete.PROP_POLICEITALIQUE
			,EWDPropriete.PROP_POLICENOM
			,EWDPropriete.PROP_POLICESOULIGNEE
			,EWDPropriete.PROP_POLICETAILLE
	};
	
	// Style propre à la ressource (créé si demandé), sinon celui du champ
	private fr.pcsoft.wdjava.ui.style.Style getStyle(boolean affectProp) {
		// With affectProp the new override is stored on the label, so later reads see it. When
		// there is no label the override is returned but not stored, so any change made through it
		// is lost after the call.
		fr.pcsoft.wdjava.ui.style.Style res = ressource != null ? ressource.getStyle() : null;
		if (res == null) {
			if (affectProp)	{
				res = new RessourceOverrideStyle(this);
				if (ressource != null) {
					ressource.setStyle(res);
				}
			}
			else
				res = champPlanning.getStyleRessource();
		}
		return res;
	}
	
	/**
	 * The setters call its view to schedule a refresh, so a control must be set through the
	 * constructor or setValeur before any setter runs.
	 */
	WDChampPlanning champPlanning = null;
	
	
	public WDRessourcePlanning() {
	}

	public WDRessourcePlanning(WDChampPlanning champPlanning, AppointmentLabel ressource) {
		this.champPlanning = champPlanning;
		this.ressource = ressource;
	}

	@Override
	public void release() {
		// Only the references are dropped; neither the label nor the control is released here.
		ressource=null;
		champPlanning=null;
	}

	private static final String[] messages={
		/*0*/	decryptChars(prepareChars("")),
		/*1*/	decryptChars(prepareChars("")),
	};
	
	@Override
	public void razVariable() {
		// Clears only the label; the control reference stays.
		ressource=null;
	}


	@Override
	protected int getTypeId() {
		return 2055;
	}
	
	@Override
	public void setValeur(WDObjet objet) {
		// Another resource's references are copied, not duplicated, so both objects then change
		// the same label; any other value goes to the base class.
		final WDRessourcePlanning ressourceOther=objet.checkType(WDRessourcePlanning.class);
		if (ressourceOther!=null) {
			ressource=ressourceOther.ressource;
			champPlanning=ressourceOther.champPlanning;
		} else {
			super.setValeur(objet);
		}
	}

	@Override
	public WDObjet getValeur() {
		// Reading the object as a whole value raises an error naming the type and returns null.
		WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(messages[0],getNomType()));
		return null;
	}

	@Override
	public WDChaine getTitre() {
		// Returns an empty title when no label is attached.
		return new WDChaine(ressource != null ? ressource.getText() : "");
	}
	

	@Override
	public void setTitre(String chaineTitre)
	{
		// Without a label the change is ignored and no refresh is scheduled.
		if (ressource != null) {
			ressource.setSubtitle(chaineTitre);
			champPlanning.getView().scheduleRefresh();
		}
	}
	
	@Override
	public WDBooleen getPoliceBarree() {
		// The style bits passed by these accessors are 8 strikethrough, 4 underline, 2 italic and
		// 1 bold.
		return new WDBooleen(getStyle(false).isFontStyle(8));
	}

	@Override
	public void setPoliceBarree(boolean police) {
		// A refresh is scheduled only when setFontStyle reports that the bit changed.
		if (getStyle(true).setFontStyle(8, police)) {
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDBooleen getPoliceSoulignee() {
		return new WDBooleen(getStyle(false).isFontStyle(4));
	}

	@Override
	public void setPoliceSoulignee(boolean police) {
		if (getStyle(true).setFontStyle(4, police)) {
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDBooleen getPoliceItalique() {
		return new WDBooleen(getStyle(false).isFontStyle(2));
	}

	@Override
	public void setPoliceItalique(boolean police) {
		if (getStyle(true).setFontStyle(2, police)) {
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDBooleen getPoliceGras() {
		return new WDBooleen(getStyle(false).isFontStyle(1));
	}

	@Override
	public void setPoliceGras(boolean police) {
		if (getStyle(true).setFontStyle(1, police)) {
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDChaine getPoliceNom() {
		// Style property 4 holds the font, 3 the background colour and 12 the title background
		// colour, as these accessors use them.
		return new WDChaine(((FontDescriptor)getStyle(false).getProperty(4,true)).getName());
	}

	@Override
	public void setPoliceNom(String police) {
		final fr.pcsoft.wdjava.ui.style.Style style = getStyle(true);
		// With a null font nothing changes. A name that differs only in letter case, such as arial
		// for Arial, is also ignored, and the new font keeps the old size and style.
		final FontDescriptor fd = (FontDescriptor)style.getProperty(4,true);
		// on ne remplace la police que si le nom change
		if (fd != null && !police.equalsIgnoreCase(fd.getName())) {
			style.setProperty(4,fr.pcsoft.wdjava.ui.font.FontFactory.getFont(police, fd.getSize(), fd.getStyle()));
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDEntier4 getPoliceTaille() {
		return new WDEntier4(((FontDescriptor)getStyle(false).getProperty(4, true)).getSize());
	}

	@Override
	public void setPoliceTaille(int taille) {
		final fr.pcsoft.wdjava.ui.style.Style style = getStyle(true);
		// The font must be a StaticFont, and the requested size is converted to pixels for the
		// control before a font of that size is derived.
		final fr.pcsoft.wdjava.ui.font.StaticFont police = (fr.pcsoft.wdjava.ui.font.StaticFont)style.getProperty(4, true);
		if (police != null) {
			style.setProperty(4,police.deriveWithSize(fr.pcsoft.wdjava.ui.font.FontFactory.toPixelSize(taille, champPlanning)));
			champPlanning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(((fr.pcsoft.wdjava.ui.color.ColorValue)getStyle(false).getProperty(3, true)).getDisplayColor());
	}

	@Override
	public void setCouleurFond(int couleur) {
		// Unlike the font flags, the colour is always written and a refresh always scheduled.
		getStyle(true).setProperty(3, fr.pcsoft.wdjava.ui.color.ColorHelper.fromInt(couleur));
		champPlanning.getView().scheduleRefresh();
	}

	@Override
	public WDEntier4 getCouleurFondTitre() {
		return new WDEntier4(((fr.pcsoft.wdjava.ui.color.ColorValue)getStyle(false).getProperty(12, true)).getDisplayColor());
	}

	@Override
	public void setCouleurFondTitre(int couleur) {
		getStyle(true).setProperty(12,fr.pcsoft.wdjava.ui.color.ColorHelper.fromInt(couleur));
		champPlanning.getView().scheduleRefresh();
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getText(messages[1], new String[0]);
	}
	
	@Override
	public EWDPropriete[] getProprietes() {
		return proprietes;
	}

	@Override
	public WDObjet getProp(EWDPropriete identifiantPropriete)
	{
		WDObjet valeur=null;
		// The title is not handled here, so PROP_TITRE and unknown ids fall to the base getProp.
		switch (identifiantPropriete) {
		case PROP_POLICEBARREE : 
			valeur=getPoliceBarree();
			break;
		case PROP_POLICESOULIGNEE :
			valeur=getPoliceSoulignee();
			break;
		case PROP_POLICEITALIQUE  : 
			valeur=getPoliceItalique();
			break;
		case PROP_POLICEGRAS :
			valeur=getPoliceGras();
			break;
		case PROP_POLICENOM :
			valeur=getPoliceNom();
			break;
		case PROP_POLICETAILLE :
			valeur=getPoliceTaille();
			break;			
		case PROP_COULEURFOND :
			valeur=getCouleurFond();
			break;
		case PROP_COULEURFONDTITRE :
			valeur=getCouleurFondTitre();
			break;
		default :
			valeur=super.getProp(identifiantPropriete);
		}

		return valeur;
	}


	@Override
	public void setProp(EWDPropriete identifiantPropriete, boolean valeurPropriete)
	{
		// The boolean overload handles only the four font flags.
		switch (identifiantPropriete)
		{
		case PROP_POLICEBARREE : 
			setPoliceBarree(valeurPropriete);
			break;
		case PROP_POLICESOULIGNEE : 
			setPoliceSoulignee(valeurPropriete);
			break;
		case PROP_POLICEITALIQUE : 
			setPoliceItalique(valeurPropriete);
			break;
		case PROP_POLICEGRAS :
			setPoliceGras(valeurPropriete);
			break;
		default :
			super.setProp(identifiantPropriete, valeurPropriete);
		}
	}

	@Override
	public void setProp(EWDPropriete identifiantPropriete, int valeurPropriete)
	{
		// The int overload handles font size and the two colours.
		switch (identifiantPropriete)
		{
		case PROP_POLICETAILLE : 
			setPoliceTaille(valeurPropriete);
			break;
		case PROP_COULEURFOND :
			setCouleurFond(valeurPropriete);
			break;
		case PROP_COULEURFONDTITRE :
			setCouleurFondTitre(valeurPropriete);
			break;
		default :
			super.setProp(identifiantPropriete, valeurPropriete);
		}
	}	

	@Override
	public void setProp(EWDPropriete identifiantPropriete, String valeurPropriete)
	{
		switch (identifiantPropriete)
		{
		case PROP_POLICENOM :
			setPoliceNom(valeurPropriete);
			break;
		default :
			super.setProp(identifiantPropriete, valeurPropriete);
		}
	}

	@Override
	public void setProp(EWDPropriete identifiantPropriete, WDObjet valeurPropriete)
	{
		// Converts the value to the type each setter expects and covers all eight style
		// properties; the title goes to the base class.
		switch (identifiantPropriete)
		{
		case PROP_POLICEBARREE : 
			setPoliceBarree(valeurPropriete.getBoolean());
			break;
		case PROP_POLICESOULIGNEE : 
			setPoliceSoulignee(valeurPropriete.getBoolean());
			break;
		case PROP_POLICEITALIQUE : 
			setPoliceItalique(valeurPropriete.getBoolean());
			break;
		case PROP_POLICEGRAS :
			setPoliceGras(valeurPropriete.getBoolean());
			break;
		case PROP_POLICENOM :
			setPoliceNom(valeurPropriete.getString());
			break;
		case PROP_POLICETAILLE : 
			setPoliceTaille(valeurPropriete.getInt());
			break;
		case PROP_COULEURFOND :
			setCouleurFond(valeurPropriete.getInt());
			break;	
		case PROP_COULEURFONDTITRE :
			setCouleurFondTitre(valeurPropriete.getInt());
			break;
		default :
			super.setProp(identifiantPropriete, valeurPropriete);
		}
	}
	
	@Override
	public WDObjet getClone() {
		// Cloned by the base class and cast to this type.
		return (WDRessourcePlanning)super.getClone();
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}	

	// Déchiffrement des chaînes
	private static String decryptChars(char[] chars) {
		// Same scheme as in WDChampPlanning with a different set of five XOR values; the result is
		// interned.
		int _len2 = chars.length;
		for (int i2 = 0; _len2 > i2; i2++) {
			final char _c=chars[i2];
			switch (i2 % 5){
				case 0: {
					chars[i2] = (char) (_c ^ 127);
					break;
				}
				case 1: {
					chars[i2] = (char) (_c ^ 26);
					break;
				}
				case 2: {
					chars[i2] = (char) (_c ^ 92);
					break;
				}
				case 3: {
					chars[i2] = (char) (_c ^ 14);
					break;
				}
				default: {
					chars[i2] = (char) (_c ^ 30);
				}
			}
		}
		return new String(chars).intern();
	}
	private static char[]  prepareChars( String s ) {
		char[] chars=s.toCharArray();
		if (chars.length == 1)
			chars[0]^=30;
		return chars;
	}
	
}
