/*
 * Base for ad-display fields. It builds a WDAdView whose size comes from the subclass's
 * getTailleBanniere() code, adds that view to the parent window as an activity listener when
 * initialization ends, and frees both on release. Loading starts in initialiserObjet when the
 * field is visible. PubAdListener then calls appelPCode with 1133 on success, or with 1134 and an
 * error code on failure, and executerTraitement routes those ids to the chargementPublicite and
 * erreurChargementPublicite hooks. Reading or writing the field's value only reports an error.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.view.View;

import com.google.android.gms.ads.AdSize;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.CallbackTarget;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;

public abstract class WDChampPub extends WDChampValue implements CallbackTarget
{
	/**
	 * Created in the constructor and set to null by release(). getModeTest, getPubliciteChargee
	 * and initialiserObjet dereference it, so they rely on being called before release().
	 */
	private WDAdView			adView				= null;
	/**
	 * Resolved at most once by setCallbackPCodeErrChargementPub; cleared and dropped in release().
	 */
	private WDCallback			callbackErreur		= null;
	/**
	 * Size codes are compared by value only. The constructor switches on PETITE, MOYENNE, GRANDE
	 * and GRAND_FORMAT, while calculerTailleBanniere returns STANDARD, MOYENNE, GRAND_FORMAT or
	 * MINIMALE. Equal values make them interchangeable: STANDARD and GRANDE are both 3, so both
	 * give AdSize.BANNER, and MINIMALE equals PETITE (1).
	 */
	private static final int	TAILLE_BANNIERE_STANDARD	= 3;
	private static final int	TAILLE_BANNIERE_PETITE	= 1;
	private static final int	TAILLE_PAVE			= 2;

	private static final int	TAILLE_MOYENNE		= 2;
	private static final int	TAILLE_BANNIERE_GRANDE	= 3;
	private static final int	TAILLE_GRAND_FORMAT	= 4;	
	private static final int	TAILLE_LEADERBOARD	= 4;
	private static final int TAILLE_MINIMALE = 1;
	
	
	/**
	 * Runs once, when the class is loaded. A failed Play services check is handed to the error
	 * manager here instead of propagating out of the class initializer.
	 */
	static 
	{
		try
		{
			DeviceUtils.checkPlayServices();
		}
		catch (WDCoreException _e)
		{
			WDErreurManager.traiterException(_e);
		}
	}
	
	/**
	 * Colour and transparency are not applied to the ad view; both overrides do nothing.
	 */
	@Override
	protected void appliquerCouleur(int _couleur)
	{
		
	}

	@Override
	protected void appliquerTransparent()
	{
		
	}

	/**
	 * Called from this class's constructor, so a subclass implementation runs before the
	 * subclass's own field initializers. Codes other than 1 to 4 reach the default branch below.
	 */
	protected abstract int getTailleBanniere();
	
	public WDChampPub()
	{
		// BANNER is the starting value. It is what remains for an unknown code if the assertion
		// report returns.
		AdSize _taille = AdSize.BANNER;
		switch(getTailleBanniere())
		{
			case TAILLE_BANNIERE_PETITE:
    		{
    			_taille = AdSize.BANNER;
    			break;
    		}
			case TAILLE_MOYENNE:
			{
				_taille = AdSize.MEDIUM_RECTANGLE;
				break;
			}
			case TAILLE_BANNIERE_GRANDE:
			{
				_taille = AdSize.BANNER;
				break;
			}
			case TAILLE_GRAND_FORMAT:
			{
				_taille = AdSize.LEADERBOARD;
				break;
			}
			default :
			{
				AssertionReporter.fail(messages[0]); //$NON-NLS$
			}
    	}
		
		// The view is bound to whichever activity is current at construction time and is given
		// this field as its owner.
		this.adView = new WDAdView(this, ActivityManager2.getActiviteCourante(), _taille);
	}
	
	/*
	 * @see fr.pcsoft.wdjava.ui.champs.WDChampValue#release()
	 */
	@Override
	public void release()
	{
		// The listener is removed from the parent window before super.release() runs, and adView
		// is freed only after it. This undoes what terminerInitialisation registered.
		WDFenetre _fenetre = (WDFenetre) getFenetreMere();
		if (null != _fenetre)
		{
			_fenetre.supprimerEcouteurActivite(this.adView);
		}
		super.release();
		
		if (null != this.adView)
		{
			this.adView.liberer();
			this.adView = null;
		}
		
		if (null != this.callbackErreur)
		{
			this.callbackErreur.clear();
			this.callbackErreur = null;
		}
	}

	/**
	 * Retourne la taille de bannière correspondant aux dimensions données.
	 */
	protected int calculerTailleBanniere(int _largeur, int _hauteur)
	{
		// Larger formats are tested first. With AdSize constants of 728x90, 320x50 and 300x250:
		// 800x100 gives TAILLE_GRAND_FORMAT (4); 400x300 fails the first test on width and passes
		// BANNER, giving 3; 300x250 fails BANNER on width (300 < 320) and gives TAILLE_MOYENNE;
		// 200x40 gives TAILLE_MINIMALE.
		if (_largeur >= AdSize.LEADERBOARD.getWidth() && _hauteur >= AdSize.LEADERBOARD.getHeight())
			return TAILLE_GRAND_FORMAT;
		
		if (_largeur >= AdSize.BANNER.getWidth() && _hauteur >= AdSize.BANNER.getHeight())
			return TAILLE_BANNIERE_STANDARD;
		
		if (_largeur >= AdSize.MEDIUM_RECTANGLE.getWidth() && _hauteur >= AdSize.MEDIUM_RECTANGLE.getHeight())
			return TAILLE_MOYENNE;
				
		return TAILLE_MINIMALE;
	}
		
	@Override
	public View getCompConteneur()
	{
		return this.adView;
	}

	/**
	 * An ad field holds no value, so an error is reported and callers receive null.
	 */
	@Override
	public WDObjet getValeur()
	{
		// Rien à faire sur une pub
		WDErreurManager.signalerErreur(MessageFormatter.getMessage(messages[5], getNomType()) + "\n" + MessageFormatter.getMessage(messages[6], getNomType())); //$NON-NLS$
		return null;
	}

	/**
	 * ***********************************************
	 * Propriétés Champ Pub ************************************************
	 */
	 
	@Override
	public WDBooleen getModeTest()
	{
		return new WDBooleen(this.adView.isModeTest());
	}

	@Override
	protected WDObjet executerTraitement(int _nIdTraitement)
	{
		// 1133 and 1134 are the ids PubAdListener sends on load success and load failure. Any
		// other id goes to the superclass.
		switch (_nIdTraitement)
		{
			case 1133:
			{
				chargementPublicite();
				return null;
			}
			
			case 1134:
			{
				erreurChargementPublicite();
				return null;
			}
		}
		return super.executerTraitement(_nIdTraitement);
	}

	@Override
	public WDBooleen getPubliciteChargee()

	{
		return new WDBooleen(this.adView.isPubliciteChargee());
	}

	/**
	 * Empty hooks for subclasses, reached through executerTraitement.
	 */
	protected void chargementPublicite()
	{
		
	}
	
	protected void erreurChargementPublicite()
	{
	}
	
	@Override
	public void initialiserObjet()
	{
		super.initialiserObjet();
		// The touch listener is cleared. A field that is hidden at this point does not start
		// loading here.
		this.adView.setOnTouchListener(null);
		if (this._isVisible())
		{
			this.adView.chargerPublicite();
		}
	}

	protected void setCallbackPCodeErrChargementPub(String _sNomCallback)
	{
		// Only the first name is resolved; later calls reuse that callback and ignore their
		// argument. The callback is registered with the current context on every call.
		if (null == this.callbackErreur)
		{
			this.callbackErreur = WDCallback.resolveByName(_sNomCallback, -1);
		}
		
		WDAppelContexte
				.getContexte()
				.getCallbackRegistry()
				.register(this.callbackErreur);
	}

	/**
	 * Writing a value is not supported. An error message built from the field name and type is
	 * reported, and nothing changes.
	 */
	@Override
	public void setValeur(WDObjet _objet)
	{
		// Rien à faire sur une pub en mode édition
		WDErreurManager.signalerErreur(MessageFormatter.getMessage(messages[4], getNomType()) + "\n" + MessageFormatter.getMessage(messages[2], getName(), getNomType()) + " " + MessageFormatter.getMessage(messages[3], new String[0])); //$NON-NLS$
	}

	@Override
	public String getNomType()
	{
		// The type label comes from entry 1 of the message table; getValeur and setValeur include
		// it in their errors.
		return  MessageFormatter.getLibelle(messages[1], new String[0]);
	}

	@Override
	public View getCompPrincipal()
	{
		return this.adView;
	}

	/**
	 * Paired with release(). Nothing is registered if the field has no parent window yet.
	 */
	@Override
	public void terminerInitialisation()
	{
		WDFenetre _fenetre = (WDFenetre) getFenetreMere();
		if (null != _fenetre)
		{
			_fenetre.ajouterEcouteurActivite(adView);
		}
	}
	
	/**
	 * Ad fields never take focus and are not evaluable.
	 */
	@Override
	public boolean isChampFocusable()
	{
		return false;
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	// Tables des chaines
	
	private static final String[] messages = { decrypt(encodeChars("")), 					// 0 //$NON-NLS$
																			decrypt(encodeChars("")), // 1 //$NON-NLS-1$//$NON-NLS-2$
																			decrypt(encodeChars("")), // 2 //$NON-NLS-1$//$NON-NLS-2$
																			decrypt(encodeChars("")), // 3 //$NON-NLS-1$//$NON-NLS-2$
																			decrypt(encodeChars("")), // 4 //$NON-NLS-1$//$NON-NLS-2$
																			decrypt(encodeChars("")), // 5 //$NON-NLS-1$//$NON-NLS-2$
																			decrypt(encodeChars("")), // 6 //$NON-NLS-1$//$NON-NLS-2$
																			};

// Méthodes pour cacher les chaines
	private static char[] encodeChars(String _value)
	{
		// Only a one-character input is altered: its single char is XORed with a constant. Longer
		// inputs are returned as plain char arrays.
		char[] coded = _value.toCharArray();
		if (coded.length == 1) coded[0] = (char)(coded[0]^110);
		return coded;
	}
	
	private static String decrypt(char[] _coded)
	{
		// Each char is XORed with one of five constants, chosen by its index modulo 5. The array
		// is changed in place and the resulting string is interned.
		for (int i=0,len=_coded.length; len>i; ++i)
		{
			switch(i%5)
			{
				case 0:	_coded[i]=(char)(_coded[i]^(char)20);break;
				case 1:	_coded[i]=(char)(_coded[i]^(char)34);break;
				case 2:	_coded[i]=(char)(_coded[i]^(char)48);break;
				case 3:	_coded[i]=(char)(_coded[i]^(char)120);break;
				default:	_coded[i]=(char)(_coded[i]^(char)110);break;
			}
		}
		return new String(_coded).intern();
	}
}
