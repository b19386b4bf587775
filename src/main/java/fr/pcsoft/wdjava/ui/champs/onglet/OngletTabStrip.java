package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Field;

/**
 * Implémentation générique d'une barre d'onglets.
 * <p>La classe héritière <code>MeasuredTabStrip</code> impose en plus la hauteur de la barre.</p>
 *
 */
class OngletTabStrip extends PagerTabStrip
{
	/** Champ de texte du "first label" */
	TextView firstLabel = null;
	/** Champ de texte du "second label" */
	TextView secondLabel = null;
	/** Champ de texte du "third label" */
	TextView thirdLabel = null;
	/** Référence vers la fenêtre d'onglets parent */
	final PagerTabBar tabBar;

	/**
	 * Pinceau utilisé pour tracer le fond sous le label de l'onglet sélectionné.
	 */
	Paint highlightPaint = null;

	/**
	 * Indique si le contenu de la barre des onglets doit être tracé ou pas.
	 */
	boolean drawContent = true;

	private static final String[] encodedStrings =
	{
		decode(toChars("")) ,
		decode(toChars("")) ,
		decode(toChars("")) ,
		decode(toChars(""))
	};


	/**
	 * Ce constructeur recherche les vues associées au "first label", au "second label" et au "third label",
	 * parmi les vues enfants ou à défaut par réflexion.
	 * @param pPagerTab fenêtre d'onglets parente
	 * @param context contexte d'instanciation
	 */
	OngletTabStrip(PagerTabBar pPagerTab, Context context)
	{
		super(context);
		tabBar = pPagerTab;
		int nbEnfants = getChildCount();
		// On commence par vérifier si les types des 3 vues enfants sont bien des
		// TextView. Si c'est correct, on les considère comme valides !
		if (nbEnfants >= 3)
		{
			View vue = null;
			for (int i = 0; i < 3; i++)
			{
				// Lecture de la vue courante
				vue = getChildAt(i);
				// Vérification de la classe de la vue : "vue" peut être null.
				if (vue != null && vue instanceof TextView)
				{
					switch (i)
					{
						default :
						case 0 :
							firstLabel = (TextView) vue;
							break;

						case 1 :
							secondLabel = (TextView) vue;
							break;

						case 2 :
							thirdLabel = (TextView) vue;
							break;
					}
				}
			}
		}
		if (firstLabel == null || secondLabel == null || thirdLabel == null)
		{
			try
			{
				// Les champs contenant les vues des labels n'étant pas accessibles,
				// on les obtient par réflexion.
				Field field = PagerTitleStrip.class.getDeclaredField(encodedStrings[2]);
				field.setAccessible(true);
				firstLabel = (TextView) field.get(this);
				field = PagerTitleStrip.class.getDeclaredField(encodedStrings[1]);
				field.setAccessible(true);
				secondLabel = (TextView) field.get(this);
				field = PagerTitleStrip.class.getDeclaredField(encodedStrings[0]);
				field.setAccessible(true);
				thirdLabel = (TextView) field.get(this);

			}
			catch (Exception e)
			{
				AssertionReporter.logWithCause(encodedStrings[3],e);
				return;
			}
		}
		// On attache des watchers sur le changement de nom sur chaque label afin de gérer
		// l'icone associée.
		firstLabel.addTextChangedListener(new TabLabelWatcher(this,firstLabel));
		secondLabel.addTextChangedListener(new TabLabelWatcher(this,secondLabel));
		thirdLabel.addTextChangedListener(new TabLabelWatcher(this,thirdLabel));
		String arrowKey = pPagerTab.getLabel();
		if (!StringUtils.isEmpty(arrowKey))
		{
			// On applique le fond à chaque label si nécessaire.
			applyBackground(firstLabel,arrowKey);
			applyBackground(secondLabel,arrowKey);
			applyBackground(thirdLabel,arrowKey);
		}
	}


	/**
	 * Trace le fond de l'onglet sélectionné puis, si demandé, le contenu de la barre.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (highlightPaint != null && secondLabel != null)
		{
			// On trace le fond sous l'onglet sélectionné
			canvas.drawRect(secondLabel.getLeft() - PagerTabBar.tabHeight,0,secondLabel.getRight() + PagerTabBar.tabHeight,getHeight(),highlightPaint);
		}
		if (drawContent)
		{
			super.onDraw(canvas);
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		final int action = e.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
		{
			// Si on détecte que l'utilisateur clique sur la barre,
			// on informe le parent de la fenêtre d'onglets de ne pas intercepter
			// les contacts éventuels, à condition que la barre soit enabled.
			if (isEnabled())
			{
				tabBar.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(e);
	}


	/**
	 * Charge dans le fond de la zone de label un fond spécifique selon la
	 * clé envoyée.
	 * 
	 * @param label
	 *            le label concerné.
	 * @param arrowKey
	 *            la configuration de fond.
	 */
	private final void applyBackground(TextView label, String arrowKey)
	{
		Drawable backgroundDrawable = null;
		backgroundDrawable = DrawableResolver.getDrawable(arrowKey);
		// Si drawable non null,
		// On le rajoute
		if (backgroundDrawable != null)
		{
			label.setBackgroundDrawable(backgroundDrawable);
			// On override les padding
			label.setPadding(label.getPaddingLeft() + (PagerTabBar.tabHeight / 2),label.getPaddingTop(),label.getPaddingRight() + (PagerTabBar.tabHeight / 2),label.getPaddingBottom());
			ViewUtils.setAlignment(label,1);
		}
	}


	private static String decode(char[] chars)
	{
		final int l = chars.length;
		for (int i = 0; l > i; i++)
		{
			// Pattern : 5
			chars[i] ^= ((i % 5)) == 0 ?81 :(((i % 5) == 1 ?116 :(((i % 5) == 2 ?73 :(((i % 5) == 3 ? 45 : 39)))))); 
		}
		return new String(chars).intern();
	}

	private static char[] toChars(final String str)
	{
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 39;
		}
		return chars;
	}

}
