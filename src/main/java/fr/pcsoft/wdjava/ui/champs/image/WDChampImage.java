package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

/**
 * The image control: its value is the name of the image shown (an associated file of the project, an
 * application resource or a file, found by {@link DrawableResolver}).
 * <p>
 * An animated image holds its frames side by side (columns) and one under the other (rows)
 * ({@link #setParamAnimation(int, int, boolean, int, boolean, boolean)}); the control shows them in turn, each
 * for the given time, while it is animated (..Animation).
 */
public class WDChampImage extends WDChampValue implements ChampImage
{
	/** Display mode: the image at its own size, centred. */
	public static final int MODE_100 = 0;
	/** Display mode: the image stretched to the control. */
	public static final int MODE_ETIRE = 1;

	/** The view that shows the image. */
	ImageZoomView imageView;

	private int modeAffichage = 0;
	private int opacite = 100;
	private int transparence = 0;
	private int symetrie = 0;
	private int nbImagesHorizontal = 1;
	private int nbImagesVertical = 1;
	private int dureeImage = 0;
	private boolean boucle = true;
	private boolean animable = false;
	private boolean animationInitiale = false;
	private boolean animee = false;
	private boolean zoneClicage = false;
	private boolean pcodeMultitouch = false;
	private boolean chargementEnTacheDeFond = false;
	private boolean orientationExif = false;

	public WDChampImage()
	{
		this(null);
	}

	/**
	 * @param colonne the table column whose cells the control shows, null for a plain control
	 */
	public WDChampImage(fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn colonne)
	{
		super(colonne);
		final Context contexte = ActivityManager2.getCurrentContext();
		imageView = new ImageZoomView(contexte);
		fieldView = createView();
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.gestureCallback = new ImageZoomView.GestureCallback()
		{
			@Override
			public void onScroll(int dx, int dy)
			{
			}

			@Override
			public void onDoubleTap(int x, int y)
			{
			}

			@Override
			public void onFling(int vitesseX, int vitesseY)
			{
				if( !isReleased() )
					imageView.post(new FlingRunnable(WDChampImage.this, vitesseX, vitesseY));
			}
		};
	}

	/**
	 * ..AvecZoom: true so the image is zoomed by a pinch or a double tap, and moved by a drag or a fling.
	 */
	@Override
	public void setAvecZoom(boolean avecZoom)
	{
		imageView.panEnabled = avecZoom;
		imageView.doubleTapZoomEnabled = avecZoom;
	}

	@Override
	public WDObjet getAvecZoom()
	{
		return new WDBooleen(imageView.panEnabled);
	}

	@Override
	public View getCompPrincipal()
	{
		return fieldView != null ? fieldView : imageView;
	}

	/** The view of a control that draws itself (made by {@link #createView()}), shown in place of the image. */
	protected ChampImageView fieldView;

	/**
	 * @return the view a subclass draws itself, or null for a plain image control.
	 */
	protected ChampImageView createView()
	{
		return null;
	}

	/** ..Opacité: opacity of the image, in percent. */
	public WDObjet getOpacite()
	{
		return new fr.pcsoft.wdjava.core.types.WDEntier4(opacite);
	}

	public void setOpacite(int opacite)
	{
		setParamImage(modeAffichage, 0, false, opacite);
	}

	/// Value ///////////////////////////////////////////////

	/**
	 * Shows the image of the given name; an empty name shows nothing.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		super.setValeur(valeur);
		chargerImage(super.getValeur().getString());
	}

	private void chargerImage(String nom)
	{
		Drawable image = null;
		if(nom != null && !nom.isEmpty())
		{
			try
			{
				image = DrawableResolver.getDrawable(nom);
			}
			catch(RuntimeException e)
			{
				// no application to resolve the image from: nothing to show
				image = null;
			}
		}
		applyDrawable(image);
	}

	/**
	 * Shows a drawable in the control: an animated image is cut into its frames.
	 */
	public void applyDrawable(Drawable image)
	{
		if(image instanceof BitmapDrawable && (nbImagesHorizontal > 1 || nbImagesVertical > 1))
			image = decouperImages(((BitmapDrawable) image).getBitmap());
		imageView.setImageDrawable(image);
		imageView.setImageAlpha(Math.round(255 * opacite / 100f));
		appliquerAnimation();
	}

	private AnimationDrawable decouperImages(Bitmap bitmap)
	{
		final AnimationDrawable animation = new AnimationDrawable();
		final int largeur = bitmap.getWidth() / nbImagesHorizontal;
		final int hauteur = bitmap.getHeight() / nbImagesVertical;
		final int duree = dureeImage > 0 ? dureeImage : 100;
		for(int ligne = 0; ligne < nbImagesVertical; ligne++)
			for(int colonne = 0; colonne < nbImagesHorizontal; colonne++)
				if(largeur > 0 && hauteur > 0)
					animation.addFrame(new BitmapDrawable(imageView.getResources(), Bitmap.createBitmap(bitmap, colonne * largeur, ligne * hauteur, largeur, hauteur)), duree);
		animation.setOneShot(!boucle);
		return animation;
	}

	private void appliquerAnimation()
	{
		final Drawable image = imageView.getDrawable();
		if(!(image instanceof AnimationDrawable))
			return;
		final AnimationDrawable animation = (AnimationDrawable) image;
		if(animee)
			animation.start();
		else
		{
			animation.stop();
			animation.selectDrawable(0);
		}
	}

	/**
	 * @return true while the control shows its frames in turn
	 */
	public boolean isAnimee()
	{
		return animee;
	}

	public void setAnimee(boolean animee)
	{
		this.animee = animee && animable;
		appliquerAnimation();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_ANIMATION:
				return new WDBooleen(animee);
			case PROP_IMAGE:
				return new WDChaine(super.getValeur().getString());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_ANIMATION:
				setAnimee(valeur.getBoolean());
				break;
			case PROP_IMAGE:
				setValeur(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param mode display mode of the image (low word: {@link #MODE_100}, {@link #MODE_ETIRE}, else scaled
	 * keeping its proportions)
	 * @param position position of the image in the control
	 * @param hauteDefinition true to decode the image at its full definition
	 * @param opacite opacity of the image, in percent
	 */
	public void setParamImage(int mode, int position, boolean hauteDefinition, int opacite)
	{
		modeAffichage = mode;
		this.opacite = Math.max(0, Math.min(100, opacite));
		switch(mode & 0xFFFF)
		{
			case MODE_100:
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				break;
			case MODE_ETIRE:
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			default:
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageAlpha(Math.round(255 * this.opacite / 100f));
	}

	/**
	 * @param mode display mode of the image (see {@link #setParamImage(int, int, boolean, int)})
	 */
	public void setImageMode(int mode)
	{
		setParamImage(mode, 0, false, opacite);
	}

	/**
	 * @param position position of the image in the control
	 */
	public void setPositionImage(int position)
	{
		setParamImage(modeAffichage, position, false, opacite);
	}

	/**
	 * Frames of an animated image.
	 * @param nbHorizontal number of frames side by side
	 * @param nbVertical number of frames one under the other
	 * @param parImage true if the frames are separate images
	 * @param duree time each frame is shown (milliseconds)
	 * @param boucle true to start again after the last frame
	 * @param animable true if the image is animated
	 */
	public void setParamAnimation(int nbHorizontal, int nbVertical, boolean parImage, int duree, boolean boucle, boolean animable)
	{
		nbImagesHorizontal = Math.max(1, nbHorizontal);
		nbImagesVertical = Math.max(1, nbVertical);
		dureeImage = duree;
		this.boucle = boucle;
		this.animable = animable;
	}

	/**
	 * @param animee true so an animated image starts animated
	 */
	public void setAnimationInitiale(boolean animee)
	{
		animationInitiale = animee;
		this.animee = animee && animable;
	}

	/**
	 * @param transparence how the image's transparent parts are drawn
	 */
	public void setTransparence(int transparence)
	{
		this.transparence = transparence;
	}

	/**
	 * @param symetrie 0 none, 1 horizontal (left-right), 2 vertical (top-bottom), 3 both
	 */
	public void setSymetrie(int symetrie)
	{
		this.symetrie = symetrie;
		imageView.setScaleX((symetrie & 1) != 0 ? -1f : 1f);
		imageView.setScaleY((symetrie & 2) != 0 ? -1f : 1f);
	}

	/**
	 * @param clicage true so only the image's opaque parts take the clicks
	 */
	public void setZoneClicage(boolean clicage)
	{
		zoneClicage = clicage;
	}

	/**
	 * @param multitouch true so the control's multitouch code receives the gestures
	 */
	public void setPCodeMultitouch(boolean multitouch)
	{
		pcodeMultitouch = multitouch;
	}

	/**
	 * @param tacheDeFond true so the image is loaded out of the main thread
	 */
	public void setChargementEnTacheDeFond(boolean tacheDeFond)
	{
		chargementEnTacheDeFond = tacheDeFond;
	}

	/**
	 * @param exif true so a photo is turned as its EXIF orientation says
	 */
	public void setOrientationExif(boolean exif)
	{
		orientationExif = exif;
	}

	@Override
	public void release()
	{
		super.release();
		final Drawable image = imageView.getDrawable();
		if(image instanceof AnimationDrawable)
			((AnimationDrawable) image).stop();
		imageView.setImageDrawable(null);
	}
}
