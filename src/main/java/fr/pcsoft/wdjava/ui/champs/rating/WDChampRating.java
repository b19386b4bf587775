/*
 * Rating field. noteSet holds the notes and their total, ratingView draws them, and an optional
 * RatingAnimation moves the shown value toward its target. flags packs the precision in its two
 * low bits (1 or 2, from setParamRating), with bit 4 for animated images and bit 8 for simple
 * redraw. RatingAnimation saves the precision bits when it starts, forces them to 2 while it runs
 * and restores them at the end. The initial value can be stored at any time but is applied only in
 * terminerInitialisation and raz. Redraws happen only once the window exists.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

public class WDChampRating extends WDChampValue
{

	public final void setParamRating(int _iNombreMax, int _iPrecision)
	{
		// Precision 1 sets FLAG_ENTIER and 2 sets FLAG_DEMI. Any other value ORs in FLAG_NONE (0),
		// which leaves flags unchanged. The note count is always updated.
		switch(_iPrecision)
		{
			case 1 : flags |= FLAG_ENTIER;break;
			case 2 : flags |= FLAG_DEMI;break;
			default:	flags |= FLAG_NONE;break;
		}
		noteSet.setNoteCount(_iNombreMax);
	}
	// ==================================================================================
	// Tables des chaines
	// ==================================================================================

	private static final String	NOM	= decrypt(encodeChars(""));					// 0 //$NON-NLS-1$
	/**
	 * Entry 0 is used for the late initial-value error and entry 1 for the type label.
	 */
	private static final String[]	messages	= { decrypt(encodeChars("")), // 0
																					decrypt(encodeChars("")), // 1
																					};
	/**
	 * Derived bits: FLAG_DEMI = 1 << 1 = 2, FLAG_MASK = 3, FLAG_ANIMATION = 4, FLAG_INVALIDATE =
	 * 8. RatingAnimation works on the same low two bits as the literal 3.
	 */
	private static final int	FLAG_NONE = 0;
	private static final int FLAG_ENTIER = 1;
	private static final int FLAG_DEMI = FLAG_ENTIER << 1;
	private static final int	FLAG_MASK			= FLAG_ENTIER | FLAG_DEMI;
	private static final int	FLAG_ANIMATION		= FLAG_DEMI << 1;
	private static final int FLAG_INVALIDATE = FLAG_ANIMATION << 1;
	
	/**
	 * Stored as a float but set from and returned as an integer.
	 */
	private float							valeurInitiale	= 0f;
	String						       imageRating		= ""; //$NON-NLS-1$
	/**
	 * Always at least 1, and forced to 4 when there is no image (see setParamImage).
	 */
	int											imageEtat		= 1;
	RatingNoteView				ratingView		    = null;
	/**
	 * RatingAnimation reads and writes this field directly, so the bit layout is shared with that
	 * class.
	 */
	int flags = FLAG_NONE;
	RatingNoteSet				noteSet	= null;
	RatingAnimation 		animation = null;
	
	public WDChampRating()
	{
		super();
		// création des composants
		initialiser();
	}
	
	public WDChampRating(TableColumn column)
	{
		super(column);
		// création des composants
		initialiser();
	}

	private final void initialiser()
	{
		noteSet = new RatingNoteSet(this, null);
		ratingView = new RatingNoteView(this, ActivityManager2.getActiviteCourante());
		// Only a standalone field adds its view to its own container. A field built for a table
		// column leaves ratingView unattached here.
		if (colonne == null) ((ViewGroup) getCompConteneur()).addView(ratingView);
	}

	final void refresh()
	{
		if (isFenetreCree())
		{
			// Images are reloaded before the redraw only when the animated-image bit is set.
			if ((flags & FLAG_ANIMATION)>0)
			{
				ratingView.rechargerImages(true);
			}
			ratingView.invalidate();
		}
	}
	
	final void notifierModification()
	{
		// The field's own modification handling runs first, then the modification event, then the
		// window-level call. The window call is skipped when the field has no window.
		onModifChamp();
		// Il faut propager la modification au niveau int.
	    appelPCode_TLM(PCODE_MODIFICATION,14);
	    // Il faut propager la modification au niveau int.
	    if (null != fenetre)
		{
			((UIContext) fenetre).appelPCode(17);
		}
	}

	@Override
	public View getCompPrincipal()
	{
		return ratingView;
	}

	@Override
	public WDObjet getValeur()
	{
		float _fValeur = noteSet.getTotal(false);
		WDObjet _objetRet = null;
		// With precision 1 or 2 the total is returned as a real. With no precision bits, or with
		// both bits set (3), it falls to the integer wrapper.
		switch(flags & FLAG_MASK)
		{
			case FLAG_ENTIER : 
			case FLAG_DEMI : _objetRet = new WDReel(_fValeur);break;
			default:	_objetRet = new WDEntier4(_fValeur);break;
		}
		return _objetRet;
	}

	@Override
	public WDObjet getBorneMin()
	{
		// The lower bound is fixed at 0, and setBorneMin ignores its argument. The upper bound is
		// the current note count, which setBorneMax changes.
		return new WDEntier4(0);
	}
		
	@Override
	public WDObjet getBorneMax()
	{
		return new WDEntier4(noteSet.getNoteCount());
	}
	
	@Override
	public void setValeurInitiale(int _entier)
	{
		// Once the window exists an error is reported, but the value is still stored. It takes
		// effect at the next raz.
		if (isFenetreCree())
			WDErreurManager.signalerErreur(MessageFormatter.getMessage(messages[0], EWDPropriete.PROP_VALEURINITIALE.getNom()));

		valeurInitiale = _entier;
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(valeurInitiale);
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public WDChaine getImage()
	{
		return new WDChaine(imageRating);
	}
	
	@Override
	public WDEntier4 getImageEtat()
	{
		return new WDEntier4(imageEtat);
	}
	
	@Override
	public void setValeurInitiale(WDObjet _objet)
	{
		setValeurInitiale(_objet.getInt());
	}

	@Override
	public void setValeur(WDObjet _objet)
	{
		setValeur(_objet.getDouble());
	}
	
	@Override
	public void setValeur(int _entier)
	{
		setValeur((double)_entier);
	}
	
	@Override
	public void setValeur(double _dbl)
	{
		// A running animation is stopped first. RatingAnimation.appliquer writes to noteSet on
		// every frame, so it would otherwise overwrite this value.
		if (animation!=null && animation.isEnCours())
		{
			animation.arreter();
		}
		noteSet.applyFraction((float)_dbl, false);
	}
	
	@Override
	public void raz(boolean _bForcerRAZ)
	{
		// _bForcerRAZ is ignored; the field always returns to valeurInitiale.
		setValeur(valeurInitiale);
	}

	@Override
	public void release()
	{
		super.release();
		
		// After release, imageRating, noteSet and ratingView are null, so the field cannot be used
		// again.
		imageRating = null;
		
		if (null != noteSet)
		{
			noteSet.clearNotes();
			noteSet = null;
		}
		if (null != ratingView)
		{
			ratingView.reset();
			ratingView = null;
		}
	}

	@Override
	public void setImage(String _sImage)
	{
		// Seulement si l'image a changé
		if (!imageRating.equals(_sImage))
		{
			// The current animation and simple-mode bits are passed back in so that they are kept.
			// A new image reloads with true, while a state change below reloads with false.
			setParamImage(_sImage, imageEtat, (flags & FLAG_ANIMATION)>0, isSimpleMode());
			ratingView.rechargerImages(true);
		}
	}

	@Override
	public void setImageEtat(int _nId)
	{
		if (imageEtat != _nId)
		{
			setParamImage(imageRating, _nId, (flags & FLAG_ANIMATION)>0, isSimpleMode());
			ratingView.rechargerImages(false);
		}
	}

	public final void setParamImage(String _sImage, int _nIdEtat, boolean _bAnimer, boolean _bPointsSeuls)
	{
		imageRating = _sImage;
		
		// For example, _nIdEtat 0 becomes 1, and an empty image name overrides any value with 4.
		imageEtat = Math.max(1, _nIdEtat);
		
		if (StringUtils.estVide(imageRating))
		{
			// Pas d'image
			imageEtat = 4;
		}
		
		if (_bAnimer)
		{
			flags |= FLAG_ANIMATION;
		}
		else
		{
			flags &= ~FLAG_ANIMATION;
		}
		
		if (_bPointsSeuls)
		{
			flags |= FLAG_INVALIDATE;
		}
		else
		{
			flags &= ~FLAG_INVALIDATE;
		}
	}
		
	@Override
	public String getNomType()
	{
		return MessageFormatter.getLibelle(messages[1], new String[0]);
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// La valeur initiale n'est prise en compte qu'une fois l'initialisation terminée
		setValeur(valeurInitiale);
	}
	
	
	final boolean isSimpleMode()
	{
		return (flags & FLAG_INVALIDATE)>0;
	}
	
	final void applyState(RatingState _state)
	{
		// In simple mode the whole view is redrawn; otherwise only the given note's state is
		// invalidated.
		if (isFenetreCree())
		{
			if (isSimpleMode())
			{
				ratingView.invalidate();
			}
			else
			{
				ratingView.invalidateNote(_state);
			}
		}
	}
	
	@Override
	public void setBorneMax(WDObjet _objet)
	{
		// La borne max doit changer le nombre de points d'une étoile.
		noteSet.setNoteCount(_objet.getInt());
	}


	@Override
	public void setBorneMin(WDObjet _objet)
	{
		
	}
	
	/**
	 * Lancement d'une animation sur le curseur du champs.
	 * 
	 * @param _nPropriete
	 * @param _nOuiNon
	 *        Si != 0 alors l'animation est activée.
	 * @param _nDuree
	 *        Durée de l'animation, 300 si 0.
	 */
	@Override
	protected void setParamAnimationChamp(int _nPropriete,int _nOuiNon,int _nDuree)
	{
		// Only property 20 is handled. Any existing animation is released first, so with _nOuiNon
		// equal to 0 the field is left with no animation; setValeur checks for that null.
		switch (_nPropriete)
		{
			case 20:
			{
				if (null!=animation)
				{
					// on tue l'animation en cours.
					animation.liberer();
					animation=null;
				}
				if (_nOuiNon!=0)
				{
					_nDuree = (_nDuree == 0) ? 300 : _nDuree;
					animation = new RatingAnimation(this);
					animation.demarrer(_nDuree);
				}
				break;
			}
		}
	}
	
	@Override
	public boolean isChampFocusable()
	{
		return false;
	}
	
	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		// The value is saved at the end of looper editing, and moves are intercepted, only while
		// the field is active.
		return _getEtat() == ETAT_ACTIF;
	}

	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}
		
	@Override
	protected View findViewInterceptMoveMotionEvent()
	{
		return _getEtat() == ETAT_ACTIF ? getCompPrincipal() : null;
	}

	@Override
	protected boolean isInterceptTouchEventForScroll()
	{
		return super.isInterceptTouchEventForScroll() || _getEtat() == ETAT_ACTIF;
	}
	
	@Override
	public View getScrollableView()
	{
		return ratingView;
	}
	
	@Override
	protected boolean canScroll(int dx,int dy)
	{
		// A scroll counts only when horizontal movement dominates: dx=5, dy=3 gives true, while
		// dx=3, dy=5 or dx=dy gives false.
		return Math.abs(dx) > Math.abs(dy) && dx != 0;
	}

	/**
	 * Colour and transparency are not applied to this field; both overrides do nothing.
	 */
	@Override
	protected void appliquerCouleur(int _couleur)
	{
		
	}

	@Override
	protected void appliquerTransparent()
	{
		
	}

	
	// ==================================================================================
	// Tables des chaines
	// ==================================================================================

	private static char[] encodeChars(String _value)
	{
		// Only a one-character input is altered: its single char is XORed with a constant.
		char[] coded = _value.toCharArray();
		if (coded.length == 1) coded[0] = (char)(coded[0]^72);
		return coded;
	}

	private static String decrypt(char[] _coded)
	{
		// Each char is XORed with one of five constants chosen by its index modulo 5. The array is
		// changed in place and the result is interned.
		for (int i=0,len=_coded.length; len>i; ++i)
		{
			switch(i%5)
			{
				case 0:	_coded[i]=(char)(_coded[i]^(char)85);break;
				case 1:	_coded[i]=(char)(_coded[i]^(char)105);break;
				case 2:	_coded[i]=(char)(_coded[i]^(char)50);break;
				case 3:	_coded[i]=(char)(_coded[i]^(char)57);break;
				default:	_coded[i]=(char)(_coded[i]^(char)72);break;
			}
		}
		return new String(_coded).intern();
	}	
}
