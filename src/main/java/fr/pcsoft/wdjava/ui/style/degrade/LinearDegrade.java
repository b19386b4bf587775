package fr.pcsoft.wdjava.ui.style.degrade;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

public class LinearDegrade
	implements IWDDegrade
{
	private static final String LOG_TAG = decode(toChars(""));

	/**
	 * le tableau de couleur contenant les couleurs du dégradé.
	 */
	private int[] colors = null;

	/**
	 * l'angle du dégradé en degré.
	 */
	private int angle = 0;

	private Shader shader = null;

	/**
	 * Dernière coordonnée origine X.
	 */
	private int lastX = 0;

	/**
	 * Dernière coordonnée origine Y.
	 */
	private int lastY = 0;

	/**
	 * Dernière largeur utilisé pour créer le shader.
	 */
	private int lastWidth = 0;

	/**
	 * Derrière hauteur utilisé pour créer le shader.
	 */
	private int lastHeight = 0;

	private float[] positions;

	/**
	 * Constructeur.
	 * 
	 * @param pColors le tableau de couleur du dégradé.
	 * @param pAngle l'angle du dégradé.
	 */
	public LinearDegrade(final int[] pColors, final int pAngle)
	{
		this(pColors,pAngle,null);		
	}
	/**
	 * Constructeur.
	 * 
	 * @param pColors le tableau de couleur du dégradé.
	 * @param pAngle l'angle du dégradé.
	 * @param pPositions le tableau des positions des couleurs.
	 */
	public LinearDegrade(final int[] pColors, final int pAngle,float[] pPositions)
	{
		colors = pColors;
		positions=pPositions;
		angle = Math.min(360, Math.max(Math.abs(pAngle), 0));
		final int vReste = angle % 45;
		if (vReste > 0)
		{
			if (vReste > 23)
			{
				angle = angle + (45 - vReste);
			}
			else
			{
				angle = angle - vReste;
			}
		}
	}

	@Override
	public Shader getShader(final int pX, final int pY, final int pWidth, final int pHeight)
	{
		// si le shader existe et qu'il a été créé avec les mêmes informations qu'on va
		// le réutiliser.
		if (null != shader && lastWidth == pWidth && lastHeight == pHeight && lastX == pX && lastY == pY)
		{
			return shader;
		}
		LinearGradient vLinearGradient;
		int vXStart = pX;
		int vYStart = pY;
		int vXEnd = pX;
		int vYEnd = pY + pHeight;
		switch (angle)
		{
			case 45:
				vXStart = pX;
				vYStart = pY;
				vXEnd = pX + pWidth;
				vYEnd = pY + pHeight;
				break;
			case 90:
				vYEnd = pY + pHeight;
				break;
			case 135:
				vXStart = pX + pWidth;
				vYStart = pY;
				vXEnd = pX;
				vYEnd = pY + pHeight;
				break;
			case 180:
				vXStart = pX + pWidth;
				vXEnd = pX;
				vYEnd = pY;
				break;
			case 225:
				vXStart = pX + pWidth;
				vYStart = pY + pHeight;
				vXEnd = pX;
				vYEnd = pY;
				break;
			case 270:
				vYStart = pY + pHeight;
				vYEnd = pY;
				break;
			case 315:
				vXStart = pX;
				vYStart = pY + pHeight;
				vXEnd = pX + pWidth;
				vYEnd = pY;
				break;
			default:
				vXEnd = pX + pWidth;
				vYEnd = pY;
				break;
		}

		// création du dégradé.
		vLinearGradient = new LinearGradient(vXStart,vYStart,vXEnd, vYEnd, colors, positions, Shader.TileMode.CLAMP);

		lastX = pX;
		lastY = pY;
		lastHeight = pHeight;
		lastWidth = pWidth;
		shader = vLinearGradient;
		return shader;
	}

	@Override
	public Shader getShader(int pX, int pY)
	{
		return getShader(0,0,pX,pY);
	}

	@Override
	public LinearDegrade copy()
	{
		try
		{
			LinearDegrade vClone=(LinearDegrade) clone();
			vClone.shader = null;
			return vClone;
		} catch (CloneNotSupportedException e)
		{
			AssertionReporter.logWithCause(LOG_TAG,e);
			// normalement on supporte le clonage...
		}
		return this;
	}

	@Override
	public int getFirstColor()
	{
		if (null != colors && colors.length > 0)
			return colors[0];
		return 0;
	}

	@Override
	public void reset()
	{
		// tout nettoyer, on peut y compris les couleurs 
		colors = null;
		positions=null;
		shader = null;
	}

	@Override
	public final GradientDrawable toDrawable()
	{		
		GradientDrawable.Orientation vOrientation=GradientDrawable.Orientation.TOP_BOTTOM;
		switch (angle)
		{
			case 45:
				vOrientation=GradientDrawable.Orientation.TL_BR;
				break;
			case 90:
				vOrientation=GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			case 135:
				vOrientation=GradientDrawable.Orientation.TR_BL;
				break;
			case 180:
				vOrientation=GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			case 225:
				vOrientation=GradientDrawable.Orientation.BR_TL;
				break;
			case 270:
				vOrientation=GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			case 315:
				vOrientation=GradientDrawable.Orientation.BL_TR;
				break;
			default:
				vOrientation=GradientDrawable.Orientation.LEFT_RIGHT;
		}
		return new GradientDrawable(vOrientation, colors);
	}
	
	@Override
	public int getColorAt(int pPosition)
	{
		if(colors.length==0)
		{
			throw new IllegalArgumentException();
		}
		if(colors.length==1)
		{
			return colors[0];
		}
		float[] vPositions = new float[colors.length];
		vPositions[0] = 0;
		int vMax=colors.length - 2;
		if(vMax>0)
		{
			for (int i = 1; i <= vMax; i++)
			{
				if(positions==null)
					vPositions[i] = vPositions[i - 1] + (int) Math.ceil(100.0/(vMax+1));
				else
					vPositions[i] = positions[i] * 100;		
			}
		}
		vPositions[colors.length - 1] = 100;
		
		float vLimit = (float) pPosition;
		if (vLimit <= vPositions[0])
		{
			return colors[0];
		}
		if (vLimit >= vPositions[vPositions.length - 1])
		{
			return colors[vPositions.length - 1];
		}
		int vPositionStart = 0;
		int vPositionEnd = 0;
		for (int vCpt = 1; vCpt < vPositions.length; vCpt++)
		{
			if (vLimit <= vPositions[vCpt])
			{
				vPositionStart = vCpt - 1;
				vPositionEnd = vCpt;
				break;
			}
		}
		// aucun intervalle trouvé : noir opaque.
		if (vPositionEnd == 0)
		{
			return Color.BLACK;
		}
		float vDeltaPosition = (vLimit - vPositions[vPositionStart])/(vPositions[vPositionEnd] - vPositions[vPositionStart]);
		int vColorStart = colors[vPositionStart];
		int vColorEnd = colors[vPositionEnd];
		float vInverse = 1.0F - vDeltaPosition;
		float vDeltaA = Color.alpha(vColorStart) * vInverse + Color.alpha(vColorEnd) * vDeltaPosition;
		float vDeltaR = Color.red(vColorStart) * vInverse + Color.red(vColorEnd) * vDeltaPosition;
		float vDeltaG = Color.green(vColorStart) * vInverse + Color.green(vColorEnd) * vDeltaPosition;
		float vDeltaB = Color.blue(vColorStart) * vInverse + Color.blue(vColorEnd) * vDeltaPosition;
		
		// la couleur interpolée entre les deux couleurs.
		return Color.argb((int) Math.floor(vDeltaA), (int) Math.floor(vDeltaR), (int) Math.floor(vDeltaG), (int) Math.floor(vDeltaB));
	}

	/**
	 * Démasque les caractères par un XOR dont la clé dépend de la position.
	 */
	private static String decode(char[] pChars)
	{
		int vLength = pChars.length;
		for (int i = 0; vLength > i; i++)
		{
			char vChar = pChars[i];
			int vKey;
			switch (i % 5)
			{
				case 0:
					vKey = 43;
					break;
				case 2:
					vKey = 96;
					break;
				case 3:
					vKey = 30;
					break;
				default:
					vKey = 78;
					break;
			}
			pChars[i] = (char) (vChar ^ vKey);
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pValue)
	{
		char[] vChars = pValue.toCharArray();
		if (vChars.length == 1)
		{
			vChars[0] ^= 0x4e;
		}
		return vChars;
	}
}
