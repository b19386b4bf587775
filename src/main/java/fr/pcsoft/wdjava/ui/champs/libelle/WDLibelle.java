package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * The label control: a text shown in a {@link TextView}. Its value and its caption are the same text.
 * <p>
 * A numeric label ({@link #setTypeSaisie(int)} 1) set to 0 shows nothing if it is "blank if zero".
 */
public class WDLibelle extends WDChampValue
{
	private final TextView textView;
	private int typeSaisie = 0;
	private String masqueSaisie = "";
	private boolean miseABlancSiZero = false;
	private int ellipse = 0;
	/** The text the label shows. */
	protected String libelleTexte = "";

	public WDLibelle()
	{
		final Context contexte = ActivityManager2.getCurrentContext();
		textView = new TextView(contexte);
		textView.setIncludeFontPadding(false);
		appliquerCadrage();
	}

	@Override
	public View getCompPrincipal()
	{
		return textView;
	}

	/// Value ///////////////////////////////////////////////

	@Override
	public void setValeur(WDObjet valeur)
	{
		super.setValeur(valeur);
		afficher(super.getValeur());
	}

	/**
	 * The caption of a label is its text.
	 */
	@Override
	public void setLibelle(String libelle)
	{
		setValeur(new WDChaine(libelle != null ? libelle : ""));
	}

	@Override
	public WDObjet getLibelle()
	{
		return new WDChaine(textView.getText().toString());
	}

	private void afficher(WDObjet valeur)
	{
		String texte = valeur.getString();
		if(typeSaisie == 1 && miseABlancSiZero && valeur.isNumerique() && valeur.getDouble() == 0)
			texte = "";
		libelleTexte = texte;
		textView.setText(texte);
	}

	/**
	 * @return the text the label shows
	 */
	public String getTexteAffiche()
	{
		return libelleTexte;
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param typeSaisie type of the value shown (0 text, 1 numeric…)
	 */
	public void setTypeSaisie(int typeSaisie)
	{
		this.typeSaisie = typeSaisie;
	}

	public void setMasqueSaisie(WDObjet masque)
	{
		masqueSaisie = masque != null ? masque.getString() : "";
	}

	public void setMiseABlancSiZero(boolean blanc)
	{
		miseABlancSiZero = blanc;
	}

	/**
	 * @param ellipse 0 to cut a too long text, else to end it with an ellipsis
	 */
	public void setEllipse(int ellipse)
	{
		this.ellipse = ellipse;
		textView.setEllipsize(ellipse != 0 ? TextUtils.TruncateAt.END : null);
	}

	public fr.pcsoft.wdjava.core.types.WDEntier4 getEllipse()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(ellipse);
	}

	/**
	 * Style of the label's text.
	 * @param couleur text colour (WL code)
	 * @param couleurFond background colour (WL code, -1 none)
	 * @param police font
	 * @param style text style options
	 * @param position position options
	 * @param couleurSurvol text colour under the pointer
	 */
	public void setStyleLibelle(int couleur, int couleurFond, FontDescriptor police, int style, int position, int couleurSurvol)
	{
		super.setStyleLibelle(couleur, police, couleurFond, position, couleurSurvol);
		if(!ColorHelper.isTransparent(couleur))
			textView.setTextColor(ColorHelper.toAndroidColor(couleur));
		if(police instanceof StaticFont)
			((StaticFont) police).applyToTextView(textView);
	}

	/**
	 * @param cadrage 0 left, 1 centred, 2 right
	 */
	@Override
	public void setCadrageHorizontal(int cadrage)
	{
		super.setCadrageHorizontal(cadrage);
		appliquerCadrage();
	}

	/**
	 * @param cadrage 0 top, 1 centred, 2 bottom
	 */
	@Override
	public void setCadrageVertical(int cadrage)
	{
		super.setCadrageVertical(cadrage);
		appliquerCadrage();
	}

	private void appliquerCadrage()
	{
		final int h = _getCadrageHorizontal() == 1 ? Gravity.CENTER_HORIZONTAL : _getCadrageHorizontal() == 2 ? Gravity.END : Gravity.START;
		final int v = _getCadrageVertical() == 1 ? Gravity.CENTER_VERTICAL : _getCadrageVertical() == 2 ? Gravity.BOTTOM : Gravity.TOP;
		textView.setGravity(h | v);
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
		textView.setTextColor(ColorHelper.toAndroidColor(couleur));
	}

	@Override
	protected void appliquerTransparent()
	{
		textView.setTextColor(0);
	}
}
