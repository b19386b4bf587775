package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagInputLayout;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagList;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.masque.IzSaisieMasque;
import fr.pcsoft.wdjava.ui.masque.MaskedDateTimeField;
import fr.pcsoft.wdjava.ui.masque.MaskedTextField;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * The edit control: an {@link EditText} (its main view) with its label, the type of what is typed (text,
 * numeric…), its entry mask, its hint, its password mode and its keyboard action button.
 * <p>
 * The value is the text typed; a numeric field ({@link #TYPE_SAISIE_NUMERIQUE}) gives a number (0 when empty).
 * Leaving the field runs its exit code ({@link #sortieChamp()}), the keyboard action button its action code
 * ({@link #clicBtnActionClavier()}); a "ReprendSaisie" in either code gives the focus back to the field named.
 */
public abstract class ChampSaisie extends WDChampValue
{
	/** Event code run when the field gets the focus. */
	public static final int PCODE_ENTREE = 12;
	/** Event code run when the field loses the focus. */
	public static final int PCODE_SORTIE = 13;
	/** Event code run by the keyboard's action button. */
	public static final int PCODE_BTN_ACTION_CLAVIER = 1139;

	/** Type of entry: text. */
	public static final int TYPE_SAISIE_TEXTE = 0;
	/** Type of entry: numeric. */
	public static final int TYPE_SAISIE_NUMERIQUE = 1;
	/** Type of entry: time (its mask reads hours and minutes). */
	public static final int TYPE_SAISIE_HEURE = 3;

	/** The view the user types in. */
	EditText editText;
	/** The control is the editor of a table column, or null. */
	private final TableColumn colonne;

	int typeSaisie = TYPE_SAISIE_TEXTE;
	boolean blankAllowed = false;
	boolean settingText = false;
	boolean clearFocusOnBack = false;
	boolean contextMenuEnabled = true;
	/** The edit view is detached for a while (its focus changes then mean nothing). */
	boolean temporarilyDetached = false;
	/** The completion list opens by itself while typing (SaisieAssisteeParamètre, option 1). */
	boolean autoCompleteEnabled = true;
	/** The completion list is opened by the code (SaisieAssisteeOuvre), whatever is typed. */
	boolean forceDropDown = false;
	/** The entry mask the text typed goes through, null for none. */
	IzSaisieMasque mask = null;
	/** Frame drawn behind the text when the view has no background of its own, or null. */
	Cadre backgroundPainter = null;
	/** The tokens of a token entry, null when the field takes no tokens. */
	TagList tagManager = null;
	/** The tokens and the text typed after them, shown in place of the edit view in a token entry; else null. */
	private TagInputLayout tagLayout = null;
	/** The item the completion list searches, null for a list filled by the code. */
	ExtendedDescriptor dataSource = null;
	/** The completion list filled by the code, created on its first use. */
	private SuggestionAdapter completionAdapter = null;

	private int tailleMax = 0;
	private boolean motDePasse = false;
	private String masqueSaisie = "";
	private String masqueAffichage = "";
	private String indication = "";
	private boolean effacementAutomatique = false;
	private boolean finSaisieAutomatique = false;
	private boolean selectionEnAffichage = false;
	private boolean clavierEnSaisie = true;
	private int actionClavier = 0;
	private String libelleActionClavier = "";
	private boolean verifieOrthographe = true;
	private int boutonSuppression = 0;
	private int ellipse = 0;
	private Cadre cadreJeton = null;

	protected ChampSaisie()
	{
		this(null);
	}

	protected ChampSaisie(TableColumn colonne)
	{
		this.colonne = colonne;
		final Context contexte = ActivityManager2.getCurrentContext();
		editText = new InnerAutoCompleteText(this, contexte);
		editText.setOnEditorActionListener(new EditorActionListener(this, 0));
	}

	/**
	 * Puts what is typed through the entry mask: the characters the mask refuses are left out, and a text the
	 * mask formats around what was typed is shown once the typing ends ({@link FormattedTextUpdater}).
	 */
	private final InputFilter filtreMasque = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			if(mask == null)
				return null;
			final String avant = dest.toString();
			if(!avant.equals(mask.getString()))
				mask.setValue(avant);
			final String texte = mask.insertText(ChampSaisie.this, source.subSequence(start, end).toString(), dstart, dend, mask);
			if(texte == null)
				return null;
			final String debut = avant.substring(0, dstart);
			final String fin = avant.substring(dend);
			if(texte.length() >= debut.length() + fin.length() && texte.startsWith(debut) && texte.endsWith(fin))
				return texte.substring(dstart, texte.length() - fin.length());
			editText.post(new FormattedTextUpdater(ChampSaisie.this, texte, false));
			return avant.substring(dstart, dend);
		}
	};

	/**
	 * @return the table column the field edits, null for a field of a window
	 */
	public TableColumn getTableColumn()
	{
		return colonne;
	}

	@Override
	public View getCompPrincipal()
	{
		return tagLayout != null ? tagLayout : editText;
	}

	public boolean isChampSaisieMultiLigne()
	{
		return false;
	}

	/// Value ///////////////////////////////////////////////

	/**
	 * @return the text typed; for a numeric field, the number typed (0 when empty)
	 */
	@Override
	public WDObjet getValeur()
	{
		// a date or time mask gives the value it read (modifValeurInterne)
		if(mask instanceof MaskedDateTimeField)
			return super.getValeur();
		final String texte = editText.getText().toString();
		if(typeSaisie != TYPE_SAISIE_NUMERIQUE)
			return new WDChaine(texte);
		final String nombre = texte.trim().replace(',', '.').replace(" ", "");
		if(nombre.isEmpty() || nombre.equals("-"))
			return new WDEntier4(0);
		if(nombre.indexOf('.') >= 0 || nombre.indexOf('e') >= 0 || nombre.indexOf('E') >= 0)
			return new WDReel(nombre);
		try
		{
			return new WDEntier8(Long.parseLong(nombre));
		}
		catch(NumberFormatException e)
		{
			return new WDReel(nombre);
		}
	}

	/**
	 * Shows the value (the value of a control, if a control is given); a numeric field set to 0 shows nothing
	 * if it is "blank if zero".
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		super.setValeur(valeur);
		final WDObjet v = super.getValeur();
		String texte = v.getString();
		if(typeSaisie == TYPE_SAISIE_NUMERIQUE && blankAllowed && v.isNumerique() && v.getDouble() == 0)
			texte = "";
		setTextProgrammatically(texte);
	}

	/**
	 * Keeps the value a date or time mask read in the text typed.
	 */
	@Override
	public void modifValeurInterne(String valeur)
	{
		super.setValeur(new WDChaine(valeur));
	}

	/**
	 * @return true while the code, not the user, changes the text
	 */
	boolean isProgrammaticallyChanged()
	{
		return settingText;
	}

	/**
	 * Puts the cursor where the mask left it, once the mask formatted the text.
	 */
	void refreshText()
	{
		if(mask != null)
			editText.setSelection(Math.max(0, Math.min(mask.getPosition(), editText.length())));
	}

	/**
	 * The user changed the text (typed through the mask): the value is modified.
	 */
	void onTextCommitted()
	{
		onModifChamp();
	}

	/**
	 * The user picked a value in the date or time box of the field.
	 */
	void onPickerValueSet()
	{
		onModifChamp();
	}

	@Override
	public int getDebutSelection()
	{
		return editText.getSelectionStart();
	}

	@Override
	public int getFinSelection()
	{
		return editText.getSelectionEnd();
	}

	/**
	 * Shows a text without it counting as typed by the user.
	 */
	void setTextProgrammatically(String texte)
	{
		final boolean ancien = settingText;
		settingText = true;
		try
		{
			editText.setText(texte);
		}
		finally
		{
			settingText = ancien;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_TAILLEMAX:
				return new WDEntier4(tailleMax);
			case PROP_MOTDEPASSE:
				return new WDBooleen(motDePasse);
			case PROP_INDICATION:
				return new WDChaine(indication);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_TAILLEMAX:
				setTaille(valeur.getInt());
				break;
			case PROP_INDICATION:
				setIndication(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/// Events //////////////////////////////////////////////

	/**
	 * Makes the focus changes run the entry and exit codes.
	 */
	public void activerEcouteurFocus()
	{
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(isReleased() || settingText)
					return;
				if(hasFocus)
					FocusManager.getInstance().setFocusedChamp(ChampSaisie.this);
				appelPCodeAvecReprise(hasFocus ? PCODE_ENTREE : PCODE_SORTIE);
			}
		});
	}

	/**
	 * Runs an event code; if it stops with "ReprendSaisie", the field it names takes the focus back.
	 */
	private WDObjet appelPCodeAvecReprise(int idTraitement)
	{
		try
		{
			return appelPCode(idTraitement);
		}
		catch(RepriseSaisieException reprise)
		{
			reprise.reprendreSaisie();
			return null;
		}
	}

	@Override
	protected WDObjet executerTraitement(int idTraitement)
	{
		switch(idTraitement)
		{
			case PCODE_ENTREE:
				entreeChamp();
				return null;
			case PCODE_SORTIE:
				sortieChamp();
				return null;
			case PCODE_BTN_ACTION_CLAVIER:
				try
				{
					return clicBtnActionClavier();
				}
				catch(RepriseSaisieException reprise)
				{
					// "ReprendSaisie" in the action code: the action is refused and the field named takes the focus
					reprise.reprendreSaisie();
					return new WDBooleen(false);
				}
			default:
				return super.executerTraitement(idTraitement);
		}
	}

	/**
	 * Entry code of the field; the generated code overrides it.
	 */
	public void entreeChamp()
	{
	}

	/**
	 * Exit code of the field; the generated code overrides it.
	 */
	public void sortieChamp()
	{
	}

	/**
	 * Code of the keyboard's action button; the generated code overrides it.
	 * @return false to refuse the action (the keyboard then stays), anything else to accept it
	 */
	public WDObjet clicBtnActionClavier()
	{
		return new WDVoid("clicBtnActionClavier");
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param taille the maximum number of characters, 0 for no limit
	 */
	public void setTaille(int taille)
	{
		tailleMax = taille;
		appliquerFiltres();
	}

	/**
	 * The text typed goes through the mask, then the maximum size.
	 */
	private void appliquerFiltres()
	{
		final ArrayList<InputFilter> filtres = new ArrayList<InputFilter>();
		if(mask != null)
			filtres.add(filtreMasque);
		if(tailleMax > 0)
			filtres.add(new InputFilter.LengthFilter(tailleMax));
		editText.setFilters(filtres.toArray(new InputFilter[filtres.size()]));
	}

	public void setMotDePasse(boolean motDePasse)
	{
		this.motDePasse = motDePasse;
		appliquerTypeClavier();
	}

	/**
	 * @param typeSaisie type of what is typed ({@link #TYPE_SAISIE_TEXTE}, {@link #TYPE_SAISIE_NUMERIQUE}…)
	 */
	public void setTypeSaisie(int typeSaisie)
	{
		this.typeSaisie = typeSaisie;
		appliquerTypeClavier();
	}

	@Override
	public WDObjet getTypeSaisie()
	{
		return new WDEntier4(typeSaisie);
	}

	/**
	 * @return true if the field has an entry mask
	 */
	public boolean isAvecMasqueDeSaisie()
	{
		return mask != null;
	}

	/**
	 * The entry mask: a time field reads hours and minutes ({@link MaskedDateTimeField}); another field takes
	 * the mask format of {@link MaskedTextField} (9 a digit, A a letter or digit…), if the mask is one.
	 */
	public void setMasqueSaisie(WDObjet masque)
	{
		masqueSaisie = masque != null ? masque.getString() : "";
		if(mask != null)
			mask.release();
		if(typeSaisie == TYPE_SAISIE_HEURE)
		{
			final MaskedDateTimeField heure = new MaskedDateTimeField(this, false);
			heure.setFormat(masqueSaisie);
			mask = heure;
		}
		else
			mask = MaskedTextField.isFormatMasque(masqueSaisie) ? new MaskedTextField(masqueSaisie) : null;
		appliquerFiltres();
		appliquerTypeClavier();
	}

	public void setMasqueAffichage(WDObjet masque)
	{
		masqueAffichage = masque != null ? masque.getString() : "";
	}

	private void appliquerTypeClavier()
	{
		int type;
		if(typeSaisie == TYPE_SAISIE_NUMERIQUE)
		{
			type = InputType.TYPE_CLASS_NUMBER;
			// a mask with a decimal part or a sign lets the keyboard type them
			if(masqueSaisie.indexOf('.') >= 0 || masqueSaisie.indexOf(',') >= 0)
				type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			if(masqueSaisie.indexOf('+') >= 0 || masqueSaisie.indexOf('-') >= 0)
				type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
			if(motDePasse)
				type |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		else
		{
			type = InputType.TYPE_CLASS_TEXT;
			if(motDePasse)
				type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			else if(!verifieOrthographe)
				type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			if(isChampSaisieMultiLigne())
				type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		editText.setInputType(type);
		if(motDePasse)
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * @param ellipse how a too long text is cut: 0 not cut, else with an ellipsis at the end
	 */
	public void setEllipse(int ellipse)
	{
		this.ellipse = ellipse;
		editText.setEllipsize(ellipse != 0 ? TextUtils.TruncateAt.END : null);
	}

	/**
	 * @param indication the hint shown while the field is empty
	 */
	public void setIndication(String indication)
	{
		this.indication = indication != null ? indication : "";
		editText.setHint(this.indication);
	}

	/**
	 * @param effacement true so the text is selected when the field gets the focus (typing replaces it)
	 */
	public void setEffacementAutomatique(boolean effacement)
	{
		effacementAutomatique = effacement;
		editText.setSelectAllOnFocus(effacement);
	}

	/**
	 * @param fin true so the focus goes to the next control once the field is full
	 */
	public void setFinSaisieAutomatique(boolean fin)
	{
		finSaisieAutomatique = fin;
	}

	public boolean isFinSaisieAutomatique()
	{
		return finSaisieAutomatique;
	}

	public void setSelectionEnAffichage(boolean selection)
	{
		selectionEnAffichage = selection;
	}

	/**
	 * @param clavier true so the keyboard opens when the field gets the focus
	 */
	public void setClavierEnSaisie(boolean clavier)
	{
		clavierEnSaisie = clavier;
		editText.setShowSoftInputOnFocus(clavier);
	}

	/**
	 * @param defilement true so a text longer than the field scrolls horizontally instead of wrapping
	 */
	public void setDefilementHorizontal(boolean defilement)
	{
		editText.setHorizontallyScrolling(defilement);
	}

	/**
	 * The keyboard's action button.
	 * @param action the button's action (0 none; the others name the key shown: go, search, send, next, done…)
	 * @param libelle the button's text, "" for the keyboard's own
	 */
	public void setParamBtnActionClavier(int action, String libelle)
	{
		actionClavier = action;
		libelleActionClavier = libelle != null ? libelle : "";
		editText.setOnEditorActionListener(new EditorActionListener(this, action));
		if(!libelleActionClavier.isEmpty())
			editText.setImeActionLabel(libelleActionClavier, EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	/**
	 * @param retrait the room (in the window's unit) between the frame and the text on the left
	 */
	public void setRetraitGauche(int retrait)
	{
		editText.setPadding(DisplayUtils.toPx(retrait, getDisplayUnit()), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
	}

	/**
	 * @param blanc true so a numeric field holding 0 shows nothing
	 */
	public void setMiseABlancSiZero(boolean blanc)
	{
		blankAllowed = blanc;
	}

	public boolean isMiseABlancSiZero()
	{
		return blankAllowed;
	}

	public void setVerifieOrthographe(boolean verifie)
	{
		verifieOrthographe = verifie;
		appliquerTypeClavier();
	}

	/**
	 * @param bouton the button that empties the field (0 none)
	 */
	public void setBoutonSuppression(int bouton)
	{
		boutonSuppression = bouton;
	}

	/**
	 * Style of the text typed.
	 * @param couleur text colour (WL code)
	 * @param police font
	 */
	public void setStyleSaisie(int couleur, FontDescriptor police)
	{
		if(!ColorHelper.isTransparent(couleur))
			editText.setTextColor(ColorHelper.toAndroidColor(couleur));
		if(police instanceof StaticFont)
			((StaticFont) police).applyToTextView(editText);
	}

	/**
	 * Style of the hint.
	 * @param couleur text colour (WL code)
	 * @param police font (the hint takes the typed text's font)
	 * @param cadrage alignment of the hint
	 */
	public void setStyleTexteIndication(int couleur, FontDescriptor police, int cadrage)
	{
		if(!ColorHelper.isTransparent(couleur))
			editText.setHintTextColor(ColorHelper.toAndroidColor(couleur));
	}

	/**
	 * Style of the tokens of a token entry.
	 */
	public void setStyleJeton(Cadre cadre, int couleurTexte, int couleurFond, String imageSuppression, int mode)
	{
		cadreJeton = cadre;
		if(tagLayout != null)
			tagLayout.setOverlay(cadre);
	}

	/**
	 * The text of the field takes the control's horizontal alignment: 0 left, 1 centred, 2 right.
	 */
	@Override
	public void setCadrageHorizontal(int cadrage)
	{
		super.setCadrageHorizontal(cadrage);
		final int gravite;
		switch(cadrage)
		{
			case 1:
				gravite = android.view.Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				gravite = android.view.Gravity.END;
				break;
			default:
				gravite = android.view.Gravity.START;
		}
		editText.setGravity(gravite | android.view.Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
		editText.setTextColor(ColorHelper.toAndroidColor(couleur));
	}

	@Override
	protected void appliquerTransparent()
	{
		editText.setTextColor(0);
	}

	/// Tokens //////////////////////////////////////////////

	/**
	 * Makes the field a token entry (or a plain one): what is typed becomes tokens.
	 */
	public void setSaisieAvecJetons(boolean jetons)
	{
		if(jetons && tagManager == null)
		{
			tagManager = new TagList();
			// the tokens show before the text typed, in a layout that holds the edit view
			if(editText.getParent() instanceof ViewGroup)
				((ViewGroup) editText.getParent()).removeView(editText);
			tagLayout = new TagInputLayout(editText.getContext(), editText);
			tagLayout.setTagList(tagManager);
			if(cadreJeton != null)
				tagLayout.setOverlay(cadreJeton);
		}
		else if(!jetons && tagManager != null)
		{
			tagManager.release();
			tagManager = null;
			if(tagLayout != null)
			{
				tagLayout.removeView(editText);
				tagLayout = null;
			}
		}
	}

	public boolean isTagInputEnabled()
	{
		return tagManager != null;
	}

	/**
	 * @return the tokens of the field, null if it is no token entry
	 */
	public TagList getTagInputModel()
	{
		return tagManager;
	}

	/**
	 * The text typed becomes a token (the keyboard's action button of a token entry); the text is emptied.
	 */
	void addTagFromInput()
	{
		final String texte = editText.getText().toString().trim();
		if(texte.isEmpty())
			return;
		tagManager.appendTag(new Tag2(texte, false));
		setTextProgrammatically("");
	}

	/**
	 * Redraws the field once its tokens changed (a suggestion picked in a token entry).
	 */
	void refreshTags()
	{
		editText.invalidate();
	}

	/**
	 * Called by the edit view before it draws itself; the field has nothing to prepare.
	 */
	void onEditTextBeforeDraw(EditText vue, Canvas canvas)
	{
	}

	/**
	 * Called by the edit view when it gains or loses the focus; the entry and exit codes run through the
	 * listener of {@link #activerEcouteurFocus()}.
	 */
	void handleFocusChange(boolean focus)
	{
	}

	/// Completion (SaisieAssistee*) //////////////////////////

	/**
	 * @return 1 when the completion list searches an item of a data file, 0 for a list filled by the code
	 */
	int getModeSaisieAssistee()
	{
		return dataSource != null ? 1 : 0;
	}

	private SuggestionAdapter getCompletionAdapter()
	{
		if(completionAdapter == null)
		{
			completionAdapter = new SuggestionAdapter(this, editText.getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
			((AutoCompleteTextView) editText).setAdapter(completionAdapter);
		}
		return completionAdapter;
	}

	/**
	 * Adds a suggestion to the completion list.
	 * @return the position of the suggestion in the list (1 for the first)
	 */
	public int addCompletionItem(String suggestion)
	{
		final SuggestionAdapter adapter = getCompletionAdapter();
		adapter.add(suggestion);
		return adapter.itemsCache != null ? adapter.itemsCache.size() : adapter.originalItems.size();
	}

	/**
	 * Empties the completion list.
	 */
	public void clearCompletionItems()
	{
		getCompletionAdapter().clear();
	}

	/**
	 * Opens the completion list with the suggestions that match the text typed.
	 */
	public void openCompletionPopup()
	{
		final AutoCompleteTextView vue = (AutoCompleteTextView) editText;
		getCompletionAdapter();
		forceDropDown = true;
		try
		{
			vue.showDropDown();
		}
		finally
		{
			forceDropDown = false;
		}
	}

	public void closeCompletionPopup()
	{
		((AutoCompleteTextView) editText).dismissDropDown();
	}

	/**
	 * @param type how a suggestion matches the text typed: 0 every suggestion is shown,
	 *             {@link SuggestionAdapter#MATCH_MODE_STARTSWITH} it starts with the text, else it holds it
	 */
	public void setCompletionFilterType(int type)
	{
		getCompletionAdapter().matchMode = type;
	}

	/**
	 * @param auto true so the list opens by itself while typing
	 */
	public void setCompletionPopupAuto(boolean auto)
	{
		autoCompleteEnabled = auto;
	}

	/**
	 * @param seuil the number of characters typed before the list opens
	 */
	public void setCompletionThreshold(int seuil)
	{
		((AutoCompleteTextView) editText).setThreshold(seuil);
	}

	/**
	 * @param options how the texts compare (the options of StringUtils.normalize: 0 exactly, 20 ignoring case and
	 *                accents)
	 */
	public void setCompletionFilterOptions(int options)
	{
		getCompletionAdapter().normalizeMode = options;
	}

	@Override
	public void release()
	{
		super.release();
		if(mask != null)
		{
			mask.release();
			mask = null;
		}
		cadreJeton = null;
		tagLayout = null;
		if(tagManager != null)
		{
			tagManager.release();
			tagManager = null;
		}
		completionAdapter = null;
	}
}
