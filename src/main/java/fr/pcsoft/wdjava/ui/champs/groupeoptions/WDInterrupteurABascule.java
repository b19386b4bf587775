/*
 * Toggle-switch field wrapping a SwitchView. setOptionOnOff defines the label texts and the two
 * values that stand for the on and off states. setValeur matches an incoming value against those
 * two values before falling back to its boolean form, and getValeur returns the value for the
 * current state. The style setters build thumb and track drawables, either from a named image or
 * by stacking five Cadre frames, and convert sizes from dp to pixels before handing them to the
 * view. get() exposes the on and off options as OptionBinding objects, and release frees the view.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Classe de gestion d'un interrupteur à bascule.
 * 
 */
public class WDInterrupteurABascule
		extends WDChampValue
{
	/**
	 * Index 0 gives the type name through getMessage; index 1 is the error format used by get()
	 * for an unknown property code.
	 */
	private static final String[]	chaines	= {decrypt(toCipherChars(""))
			,decrypt(toCipherChars(""))
																				};

	/**
	 * Created in the constructor and used as both the container and the main view. Most methods
	 * dereference it without a check, so they must not be called after release sets it to null.
	 */
	SwitchView										composantBascule	= null;

	/**
	 * Both stay null until setOptionOnOff runs, and getValeur returns one of them directly, so
	 * they must be set before the value is read.
	 */
	WDObjet								valeurOn			= null;
	WDObjet								valeurOff			= null;

	/**
	 * Package-visible flag that is raised while setValeur pushes a state into the switch. It is
	 * not read elsewhere in this class.
	 */
	boolean								enCoursValeur		= false;
	/**
	 * String form of the last initial value, returned by getValeurInitiale.
	 */
	private String valeurInitialeTexte="";
	
	/**
	 * Constructeur de <code>WDInterrupteurABascule.java</code>.<br>
	 */
	public WDInterrupteurABascule()
	{
		composantBascule	= new SwitchView(ActivityManager2.getContexte());
		composantBascule.setOnCheckedChangeListener(new ValueChangeListener(this));
	}

	@Override
	public WDObjet get(int prop_)
	{
		switch (prop_)
		{
			// Code 1 binds the off option and code 2 the on option.
			case 1:
				return new OptionBinding(this,false);
			case 2:
				return new OptionBinding(this,true);
		}
		// Any other code raises an error formatted with the code and the field name, then returns
		// null. For example, prop 3 reports "3".
		WDErreurManager.declencherErreur(MessageFormatter.formaterMessage(chaines[1],String.valueOf(prop_),getName(),"",""));
		return null;
	}

	@Override
	public void release()
	{
		super.release();
		if(composantBascule!=null)
		{
			composantBascule.release();
			composantBascule=null;
		}
		valeurOn=null;
		valeurOff=null;
	}

	@Override
	public View getCompConteneur()
	{
		return composantBascule;
	}

	@Override
	public View getCompPrincipal()
	{
		return composantBascule;
	}

	@Override
	protected void setPersistant(boolean persistant_)
	{
		// Only records the flag.
		persistant=persistant_;
	}

	/**
	 * Colour and transparency requests have no effect on this field.
	 */
	@Override
	protected void appliquerCouleur(int coul_)
	{

	}

	@Override
	protected void appliquerTransparent()
	{

	}

	@Override
	public void setFocusAuClic(boolean ouvert_)
	{
		// Focus on click maps directly to the view's focusable-in-touch-mode flag, and
		// getFocusAuClic reads the same flag back.
		composantBascule.setFocusableInTouchMode(ouvert_);
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		return true;
	}

	@Override
	public void setValeur(WDObjet val_)
	{
		// The previous flag is saved and restored in finally, so a nested call leaves an outer
		// true in place, even if an exception is thrown.
		final boolean ancienEnCoursValeur_ = this.enCoursValeur;
		try
		{
			this.enCoursValeur = true;
			// The on value is tested first, so if both values equal the input, the switch turns
			// on. For example, with on "Oui" and off "Non", "Non" unchecks the switch, and an
			// input matching neither is decided by getBoolean().
			if (valeurOn != null && valeurOn.opEgal(val_))
			{
				composantBascule.setChecked(true);
			}
			else if (valeurOff != null && valeurOff.opEgal(val_))
			{
				composantBascule.setChecked(false);
			}
			else
			{
				composantBascule.setChecked(val_.getBoolean());
			}
		}
		finally
		{
			this.enCoursValeur = ancienEnCoursValeur_;
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return composantBascule.isChecked()?valeurOn:valeurOff;
	}

	@Override
	public WDBooleen getFocusAuClic()
	{
		return new WDBooleen(composantBascule.isFocusableInTouchMode());
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}

	protected final void setModeAffichage(int pos_,int alignement_)
	{
		// Convenience overload that passes false for coupPile_.
		setModeAffichage(pos_,alignement_,false);
	}
	
	protected final void setModeAffichage(int pos_,int alignement_,boolean coupPile_)
	{
		composantBascule.setMode(pos_);
		composantBascule.setTextAlignment(alignement_);
		composantBascule.setForceCentered(coupPile_);
	}

	protected final void setOptionOnOff(String texteOn_,String valeurOn_,String texteOff_,String valeurOff_)
	{
		composantBascule.setOnText(texteOn_);
		// An empty value text falls back to a boolean. For example, ("On","","Off","") makes
		// getValeur return true or false, while ("On","1","Off","0") makes it return the strings
		// "1" or "0".
		valeurOn=StringUtils.estVide(valeurOn_)?new WDBooleen(true):new WDChaine(valeurOn_);
		composantBascule.setOffText(texteOff_);
		valeurOff=StringUtils.estVide(valeurOff_)?new WDBooleen(false):new WDChaine(valeurOff_);
	}
	protected final void setStyleLibelleOn(int couleurTexte_,int couleurFond_,StaticFont police_)
	{
		// Each colour goes through ColorHelper.convertirCouleur before reaching the view.
		SwitchView.setOnFont(composantBascule,police_);
		SwitchView.setOnTextColor(composantBascule,ColorHelper.convertirCouleur(couleurTexte_));
		SwitchView.setOffTextInactiveColor(composantBascule,ColorHelper.convertirCouleur(couleurFond_));
	}
	protected final void setStyleLibelleOff(int couleurTexte_,int couleurFond_,StaticFont police_)
	{
		SwitchView.setOffFont(composantBascule,police_);
		SwitchView.setOffTextColor(composantBascule,ColorHelper.convertirCouleur(couleurTexte_));
		SwitchView.setOnTextInactiveColor(composantBascule,ColorHelper.convertirCouleur(couleurFond_));
	}
	protected final void setStyleCurseur(String nomOn_,Cadre mon_,Cadre con_,Cadre mhr_,Cadre chr_,Cadre ms_,String nomOff_,Cadre mof_,Cadre cof_,Cadre mhof_,Cadre chof_,Cadre mofs_,int largeurCurseur_,int hauteurCurseur_,int marge_)
	{
		// A named image takes precedence. If DrawableResolver finds nothing, the five frames are
		// stacked in argument order through BitmapHelper.combiner.
		Drawable drawableOn=DrawableResolver.getDrawable(nomOn_);
		if(drawableOn==null)
		{
			drawableOn=BitmapHelper.combiner(new Drawable[]{new CadreDrawable(mon_,false),new CadreDrawable(con_,false),new CadreDrawable(mhr_,false),new CadreDrawable(chr_,false),new CadreDrawable(ms_,false)});
		}
		Drawable drawableOff=DrawableResolver.getDrawable(nomOff_);
		if(drawableOff==null)
		{
			drawableOff=BitmapHelper.combiner(new Drawable[]{new CadreDrawable(mof_,false),new CadreDrawable(cof_,false),new CadreDrawable(mhof_,false),new CadreDrawable(chof_,false),new CadreDrawable(mofs_,false)});
		}
		// Width, height and margin are given in dp and converted to pixels in
		// appliquerStyleCurseur.
		appliquerStyleCurseur(drawableOn,drawableOff,largeurCurseur_,hauteurCurseur_,marge_);
	}
	protected final void setStyleGlissiere(String nomOn_,Cadre mon_,Cadre con_,Cadre mhr_,Cadre chr_,Cadre ms_,String nomOff_,Cadre mof_,Cadre cof_,Cadre mhof_,Cadre chof_,Cadre mofs_,int margeGauche_,int margeDroite_,int largeurGlissiere_,int hauteurGlissiere_,int espaceTexte_)
	{
		// Same resolution rule as setStyleCurseur, but for the track: a named image first,
		// otherwise the five stacked frames.
		Drawable drawableOn=DrawableResolver.getDrawable(nomOn_);
		if(drawableOn==null)
		{
			drawableOn=BitmapHelper.combiner(new Drawable[]{new CadreDrawable(mon_,false),new CadreDrawable(con_,false),new CadreDrawable(mhr_,false),new CadreDrawable(chr_,false),new CadreDrawable(ms_,false)});
		}
		Drawable drawableOff=DrawableResolver.getDrawable(nomOff_);
		if(drawableOff==null)
		{
			drawableOff=BitmapHelper.combiner(new Drawable[]{new CadreDrawable(mof_,false),new CadreDrawable(cof_,false),new CadreDrawable(mhof_,false),new CadreDrawable(chof_,false),new CadreDrawable(mofs_,false)});
		}
		appliquerStyleGlissiere(drawableOn,drawableOff,margeGauche_,margeDroite_,largeurGlissiere_,hauteurGlissiere_,espaceTexte_);
	}

	private void appliquerStyleGlissiere(Drawable on_,Drawable off_,int margeGauche_,int margeDroite_,int largeurGlissiere_,int hauteurGlissiere_,int espaceTexte_)
	{
		// Both track drawables go to the view in one call. All the dimensions that follow are
		// converted from dp to pixels.
		composantBascule.setOffDrawable(on_,off_);
		SwitchView.setLeftInset(composantBascule,DisplayUtils.toPx(margeGauche_,DisplayUtils.UNIT_DP));
		SwitchView.setRightInset(composantBascule,DisplayUtils.toPx(margeDroite_,DisplayUtils.UNIT_DP));
		SwitchView.setTrackWidth(composantBascule,DisplayUtils.toPx(largeurGlissiere_,DisplayUtils.UNIT_DP));
		SwitchView.setTrackHeight(composantBascule,DisplayUtils.toPx(hauteurGlissiere_,DisplayUtils.UNIT_DP));
		SwitchView.setTextSpacing(composantBascule,DisplayUtils.toPx(espaceTexte_,DisplayUtils.UNIT_DP));
	}
	private void appliquerStyleCurseur(Drawable on_,Drawable off_,int largeurCurseur_,int hauteurCurseur_,int marge_)
	{
		// Sets both thumb drawables, then the thumb size and inset, each converted from dp.
		composantBascule.setThumbDrawable(on_,off_);
		SwitchView.setThumbWidth(composantBascule,DisplayUtils.toPx(largeurCurseur_,DisplayUtils.UNIT_DP));
		SwitchView.setThumbHeight(composantBascule,DisplayUtils.toPx(hauteurCurseur_,DisplayUtils.UNIT_DP));
		SwitchView.setInset(composantBascule,DisplayUtils.toPx(marge_,DisplayUtils.UNIT_DP));
	}

	@Override
	public boolean restaurerValeur()
	{
		// The modification event fires only when the base class actually restored a value, so a
		// restored state runs the field's modification code just as a user change would.
		boolean restauree_=super.restaurerValeur();
		if(restauree_)
		{
			appelPCode(PCODE_MODIFICATION);
		}
		return restauree_;
	}
	
	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDChaine(this.valeurInitialeTexte);
	}
	
	@Override
	public void setValeurInitiale(WDObjet valeur_)
	{
		// The string form is kept separately, so getValeurInitiale always returns a WDChaine even
		// when a boolean was given.
		this.valeurInitialeTexte=valeur_.getString();
		setValeur(valeur_);
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(chaines[0]);
	}

	/**
	 * Déchiffre une chaîne de la classe.
	 */
	private static String decrypt(char[] a_)
	{
		final int imax_=a_.length;
		for(int i=0;imax_>i;i++)
		{
			// The key cycles with the index modulo 5: 55, 40, 65, 39, then 0xf. The result is
			// interned.
			a_[i]^=(i%5!=0?i%5!=1?i%5!=2?i%5!=3?0xf:39:65:40:55);
		}
		return new String(a_).intern();
	}
	private static char[] toCipherChars(String s) 
	{
		char[] ar_ = s.toCharArray();
		// Only a single-character array is XORed, with 0xf; longer arrays pass through unchanged.
		if (ar_.length == 1) ar_[0] ^= 0xf;
		return ar_;
	}
}
