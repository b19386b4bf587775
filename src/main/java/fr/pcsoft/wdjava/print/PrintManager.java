package fr.pcsoft.wdjava.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gestionnaire d'impression en Java (fonctions i* et impression des états) : les pages sont dessinées en mémoire,
 * positions et dimensions en millimètres, et envoyées à la fin de l'impression au framework d'impression d'Android,
 * ou écrites dans le fichier PDF de la destination.
 */
public final class PrintManager
{
	/** Page A4 portrait, en millimètres. */
	private static final double LARGEUR_PAGE = 210.0;
	private static final double HAUTEUR_PAGE = 297.0;
	/** Résolution des pages en mémoire (points par pouce). */
	static final double RESOLUTION = 144.0;
	private static final double MM_PAR_POUCE = 25.4;
	/** Taille en points de la police par défaut. */
	private static final int TAILLE_POLICE_DEFAUT = 10;
	/** Début du nom des documents imprimés quand le travail n'a pas de nom. */
	private static final String PREFIXE_DOCUMENT = "impression_";
	/** Couleur WL par défaut (noir). */
	private static final int COULEUR_DEFAUT = 0;

	private static PrintManager instance = null;

	private final List<Bitmap> pages = new ArrayList<Bitmap>();
	private Canvas canvas = null;
	private final List<Paint> polices = new ArrayList<Paint>();
	private Paint police = null;
	private double posX = 0;
	private double posY = 0;
	private double margeHaut = 0, margeGauche = 0, margeBas = 0, margeDroite = 0;
	private String fichierDestination = "";
	private int typeDestination = 0;
	private String dernierFichier = "";
	private boolean abandon = false;
	private boolean magentaTransparent = false;
	private boolean enCours = false;
	private final Map<Integer, WDObjet> parametres = new HashMap<Integer, WDObjet>();

	private PrintManager()
	{
		reset();
	}

	public static synchronized PrintManager getInstance()
	{
		if (instance == null)
		{
			instance = new PrintManager();
		}
		return instance;
	}

	/**
	 * @return false : l'impression est faite en Java, sans moteur natif.
	 */
	public boolean isNative()
	{
		return false;
	}

	// ---------------------------------------------------------------------------------------------
	// Unités

	private static float px(double mm)
	{
		return (float) (mm * RESOLUTION / MM_PAR_POUCE);
	}

	private static double mm(double px)
	{
		return px * MM_PAR_POUCE / RESOLUTION;
	}

	// ---------------------------------------------------------------------------------------------
	// Travail d'impression

	/** Démarre un travail d'impression (pour les états). */
	public void start()
	{
		enCours = true;
		abandon = false;
	}

	/** Attend la fin du travail et le termine. */
	public void waitForEnd() throws PrintException
	{
		endPrint();
	}

	/** Message de fin d'impression : aucune fenêtre n'est ouverte, il n'est pas affiché. */
	public void showEndMessage(String message, boolean afficher)
	{
	}

	/** @see #start() */
	public void demarrer()
	{
		start();
	}

	/** @see #waitForEnd() */
	public void terminerImpression() throws PrintException
	{
		waitForEnd();
	}

	/** @see #showEndMessage(String, boolean) */
	public void afficherAvertissements(String message, boolean afficher)
	{
		showEndMessage(message, afficher);
	}

	public boolean configure()
	{
		return true;
	}

	/** L'imprimante est choisie dans le dialogue du framework d'impression : tout nom est accepté. */
	public boolean configurePrinter(String nomImprimante)
	{
		return true;
	}

	public String getPrinterInfo(boolean imprimanteCourante)
	{
		return "";
	}

	public boolean isPrintCancelled()
	{
		return abandon;
	}

	/** Aucune fenêtre d'abandon n'est affichée : l'abandon passe par le dialogue du framework d'impression. */
	public void showCancelWindow(boolean afficher, String titre, String libelleBouton)
	{
	}

	public void setDestination(int type, String fichier) throws PrintException
	{
		typeDestination = type;
		fichierDestination = fichier != null ? fichier : "";
	}

	public String getLastFile()
	{
		return dernierFichier;
	}

	public boolean setParameter(int parametre, WDObjet valeur)
	{
		parametres.put(parametre, valeur);
		return true;
	}

	public WDObjet getParameter(int parametre)
	{
		final WDObjet valeur = parametres.get(parametre);
		return valeur != null ? valeur : new WDChaine("");
	}

	public void setMagentaTransparent(boolean transparent)
	{
		magentaTransparent = transparent;
	}

	/** Abandonne le travail en cours et revient aux réglages par défaut. */
	public void reset()
	{
		pages.clear();
		canvas = null;
		polices.clear();
		police = creerPaint(TAILLE_POLICE_DEFAUT, null, false, false, false);
		posX = posY = 0;
		margeHaut = margeGauche = margeBas = margeDroite = 0;
		typeDestination = 0;
		fichierDestination = "";
		abandon = false;
		enCours = false;
		parametres.clear();
	}

	// ---------------------------------------------------------------------------------------------
	// Pages et positions

	private Canvas page()
	{
		if (canvas == null)
		{
			final Bitmap bmp = Bitmap.createBitmap(Math.round(px(LARGEUR_PAGE)), Math.round(px(HAUTEUR_PAGE)), Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.WHITE);
			pages.add(bmp);
			canvas = new Canvas(bmp);
			posX = margeGauche;
			posY = margeHaut;
			enCours = true;
		}
		return canvas;
	}

	public double getPageWidth()
	{
		return LARGEUR_PAGE - margeGauche - margeDroite;
	}

	public double getPageHeight()
	{
		return HAUTEUR_PAGE - margeHaut - margeBas;
	}

	/** Hauteur de la page : 0 la page entière, autre valeur la page sans les marges ; en millimètres. */
	public int getPageHeightForMode(int typePage)
	{
		return (int) Math.round(typePage == 0 ? HAUTEUR_PAGE : getPageHeight());
	}

	public int getPageNumber()
	{
		return Math.max(1, pages.size());
	}

	public void setMargins(double bas, double haut, double droite, double gauche)
	{
		margeBas = bas;
		margeHaut = haut;
		margeDroite = droite;
		margeGauche = gauche;
	}

	public double getPosition(boolean vertical)
	{
		return vertical ? posY : posX;
	}

	/**
	 * Place la position d'impression.
	 * @return la position précédente
	 */
	public String setPosition(double position, boolean vertical, boolean constante)
	{
		page();
		final double precedente = getPosition(vertical);
		if (vertical)
		{
			posY = position;
		}
		else
		{
			posX = position;
		}
		return String.valueOf(precedente);
	}

	public void skipLines(int nombre)
	{
		page();
		posX = margeGauche;
		posY += nombre * hauteurLigne();
	}

	public void newPage()
	{
		page();
		canvas = null;
		page();
	}

	// ---------------------------------------------------------------------------------------------
	// Texte

	private static Paint creerPaint(int taillePoints, String fonte, boolean gras, boolean italique, boolean souligne)
	{
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setTextSize((float) (taillePoints * RESOLUTION / 72.0));
		final int style = (gras ? Typeface.BOLD : 0) | (italique ? Typeface.ITALIC : 0);
		p.setTypeface(Typeface.create(fonte, style));
		p.setUnderlineText(souligne);
		return p;
	}

	/**
	 * Crée une police et la rend courante.
	 * @param epaisseur épaisseur (700 et plus : gras)
	 */
	public void createFont(int taillePoints, String fonte, int epaisseur, int italique, int rotation, int souligne)
	{
		police = creerPaint(taillePoints, fonte, epaisseur >= 700, italique != 0, souligne != 0);
		polices.add(police);
	}

	/** @return la description (fonte et taille en points) de la police d'indice donné, vide si elle n'existe pas. */
	public String getFont(int indice, boolean numeroColonneComplet)
	{
		if (indice < 0 || indice >= polices.size())
		{
			return "";
		}
		final Paint p = polices.get(indice);
		return Math.round(p.getTextSize() * 72.0 / RESOLUTION) + (p.getTypeface() != null && p.getTypeface().isBold() ? ",B" : "");
	}

	private double hauteurLigne()
	{
		return mm(police.getFontSpacing());
	}

	public double getTextWidth(String texte)
	{
		return mm(police.measureText(texte));
	}

	/** Hauteur d'un texte écrit dans la largeur donnée (largeur &lt;= 0 : sans retour à la ligne). */
	public double getTextHeight(String texte, double largeur, Object fonte, int alignement, int premier, int dernier)
	{
		return lignes(extrait(texte, premier, dernier), largeur).size() * hauteurLigne();
	}

	private static String extrait(String texte, int premier, int dernier)
	{
		if (premier < 1 && dernier < 0)
		{
			return texte;
		}
		final int debut = Math.max(0, premier - 1);
		final int fin = dernier < 0 ? texte.length() : Math.min(texte.length(), dernier);
		return debut < fin ? texte.substring(debut, fin) : "";
	}

	/** Découpe le texte en lignes (sur les retours à la ligne et, pour une largeur &gt; 0, entre les mots). */
	private List<String> lignes(String texte, double largeur)
	{
		final List<String> lignes = new ArrayList<String>();
		for (String paragraphe : texte.split("\r\n|\r|\n", -1))
		{
			if (largeur <= 0)
			{
				lignes.add(paragraphe);
				continue;
			}
			String ligne = "";
			for (String mot : paragraphe.split(" ", -1))
			{
				final String essai = ligne.isEmpty() ? mot : ligne + " " + mot;
				if (!ligne.isEmpty() && mm(police.measureText(essai)) > largeur)
				{
					lignes.add(ligne);
					ligne = mot;
				}
				else
				{
					ligne = essai;
				}
			}
			lignes.add(ligne);
		}
		return lignes;
	}

	/**
	 * Imprime un texte à la position courante.
	 * @param passageLigne passe à la ligne après le texte
	 * @param mode 2 : aligné à gauche de la position, sinon aligné à droite de la page
	 */
	public boolean printText(String texte, boolean passageLigne, int mode)
	{
		final Canvas c = page();
		final List<String> lignes = lignes(texte, -1);
		for (int i = 0; i < lignes.size(); i++)
		{
			final String ligne = lignes.get(i);
			final float largeur = police.measureText(ligne);
			final float x = (mode & 2) != 0 ? px(posX) : px(LARGEUR_PAGE - margeDroite) - largeur;
			c.drawText(ligne, x, px(posY) - police.ascent(), police);
			if (i < lignes.size() - 1 || passageLigne)
			{
				posX = margeGauche;
				posY += hauteurLigne();
			}
			else
			{
				posX += mm(largeur);
			}
		}
		return true;
	}

	/**
	 * Imprime un texte dans une zone.
	 * @param alignement 0 : à gauche, 1 : centré, 2 : à droite
	 * @return l'indice (à partir de 1) du premier caractère qui n'a pas pu être imprimé, 0 si tout le texte l'a été
	 */
	public int printZone(String texte, double x, double y, double largeur, double hauteur, int alignement, int mode, int premier, int dernier) throws PrintException
	{
		final Canvas c = page();
		final String extrait = extrait(texte, premier, dernier);
		final List<String> lignes = lignes(extrait, largeur);
		final double h = hauteurLigne();
		int imprimes = 0;
		for (int i = 0; i < lignes.size(); i++)
		{
			if ((i + 1) * h > hauteur + 1e-6)
			{
				return Math.max(1, premier) + imprimes;
			}
			final String ligne = lignes.get(i);
			final float lw = police.measureText(ligne);
			float xl = px(x);
			if (alignement == 1)
			{
				xl += (px(largeur) - lw) / 2;
			}
			else if (alignement == 2)
			{
				xl += px(largeur) - lw;
			}
			c.drawText(ligne, xl, px(y + i * h) - police.ascent(), police);
			imprimes += ligne.length() + (extrait.startsWith("\r\n", imprimes + ligne.length()) ? 2 : 1);
		}
		return 0;
	}

	// ---------------------------------------------------------------------------------------------
	// Dessin

	private static Paint trait(double epaisseur, int couleur, int style, LineCap fin)
	{
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(ColorHelper.toAndroidColor(couleur < 0 ? COULEUR_DEFAUT : couleur));
		p.setStrokeWidth(Math.max(1f, px(epaisseur <= 0 ? 0.2 : epaisseur)));
		p.setStrokeCap(fin == LineCap.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
		if (style == 1)
		{
			p.setPathEffect(new DashPathEffect(new float[] { 4 * p.getStrokeWidth(), 2 * p.getStrokeWidth() }, 0));
		}
		else if (style == 2)
		{
			p.setPathEffect(new DashPathEffect(new float[] { p.getStrokeWidth(), p.getStrokeWidth() }, 0));
		}
		return p;
	}

	private static Paint fond(int couleur)
	{
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(ColorHelper.toAndroidColor(couleur));
		return p;
	}

	public boolean drawLine(double x1, double x2, double y1, double y2, double epaisseur, int couleur, int style, LineCap fin)
	{
		page().drawLine(px(x1), px(y1), px(x2), px(y2), trait(epaisseur, couleur, style, fin));
		return true;
	}

	public boolean drawHorizontalLine(double posV, double posH, double longueur, int couleur, int style)
	{
		final double fin = longueur > 0 ? posH + longueur : LARGEUR_PAGE - margeDroite;
		page().drawLine(px(posH), px(posV), px(fin), px(posV), trait(0, couleur, style, LineCap.BUTT));
		return true;
	}

	public boolean drawVerticalLine(double posH, double posV, double longueur, int couleur, int style)
	{
		final double fin = longueur > 0 ? posV + longueur : HAUTEUR_PAGE - margeBas;
		page().drawLine(px(posH), px(posV), px(posH), px(fin), trait(0, couleur, style, LineCap.BUTT));
		return true;
	}

	/**
	 * Dessine un cadre.
	 * @param couleurFond couleur du fond, négative : pas de fond
	 * @param courbureH courbure horizontale des coins (négative : coins droits)
	 */
	public void drawFrame(double x, double y, double largeur, double hauteur, double epaisseur, int couleurBord, int styleBord, int couleurFond, int styleFond, int configBord, double courbureH, double courbureV)
	{
		final Canvas c = page();
		final RectF r = new RectF(px(x), px(y), px(x + largeur), px(y + hauteur));
		final float rx = courbureH > 0 ? px(courbureH) : 0;
		final float ry = courbureV > 0 ? px(courbureV) : 0;
		if (couleurFond >= 0)
		{
			c.drawRoundRect(r, rx, ry, fond(couleurFond));
		}
		c.drawRoundRect(r, rx, ry, trait(epaisseur, couleurBord, styleBord, LineCap.BUTT));
	}

	public void drawEllipse(double x, double y, double largeur, double hauteur, double epaisseur, int couleurBord, int styleBord, int couleurFond, int styleFond)
	{
		final Canvas c = page();
		final RectF r = new RectF(px(x), px(y), px(x + largeur), px(y + hauteur));
		if (couleurFond >= 0)
		{
			c.drawOval(r, fond(couleurFond));
		}
		c.drawOval(r, trait(epaisseur, couleurBord, styleBord, LineCap.BUTT));
	}

	// ---------------------------------------------------------------------------------------------
	// Images

	private static Bitmap image(WDObjet source)
	{
		final WDImage image = source.checkType(WDImage.class);
		if (image != null)
		{
			return image.getBitmap();
		}
		if (source.isMemoBinaire())
		{
			final byte[] donnees = source.getDonneeBinaire();
			return BitmapFactory.decodeByteArray(donnees, 0, donnees.length);
		}
		return BitmapFactory.decodeFile(PathResolver.getFile(source.getString()).getPath());
	}

	private static double dimensionImage(String fichier, boolean hauteur) throws PrintException
	{
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(PathResolver.getFile(fichier).getPath(), o);
		if (o.outWidth <= 0)
		{
			throw new PrintException(fichier);
		}
		return mm(hauteur ? o.outHeight : o.outWidth);
	}

	public double getImageWidth(String fichier) throws PrintException
	{
		return dimensionImage(fichier, false);
	}

	public double getImageHeight(String fichier) throws PrintException
	{
		return dimensionImage(fichier, true);
	}

	/**
	 * Imprime une image (objet image, contenu binaire ou fichier).
	 * @param largeur largeur imprimée (&lt;= 0 : celle de l'image)
	 * @param source partie de l'image à imprimer (x, y, largeur, hauteur en millimètres), null : toute l'image
	 */
	public void printImage(WDObjet image, double x, double y, double largeur, double hauteur, int mode, double[] source) throws PrintException
	{
		final Bitmap bmp = image(image);
		if (bmp == null)
		{
			throw new PrintException(image.getString());
		}
		dessinerImage(bmp, x, y, largeur > 0 ? x + largeur : x + mm(bmp.getWidth()), hauteur > 0 ? y + hauteur : y + mm(bmp.getHeight()), source);
	}

	/** Imprime une image dans le rectangle (x1, y1)-(x2, y2). */
	public void drawImage(WDImage image, double x1, double y1, double x2, double y2, int mode, double[] source) throws PrintException
	{
		if (image.getBitmap() == null)
		{
			throw new PrintException();
		}
		dessinerImage(image.getBitmap(), x1, y1, x2, y2, source);
	}

	private void dessinerImage(Bitmap bmp, double x1, double y1, double x2, double y2, double[] source)
	{
		Bitmap b = bmp;
		if (magentaTransparent)
		{
			b = bmp.copy(Bitmap.Config.ARGB_8888, true);
			final int[] pixels = new int[b.getWidth() * b.getHeight()];
			b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			for (int i = 0; i < pixels.length; i++)
			{
				if ((pixels[i] & 0xFFFFFF) == 0xFF00FF)
				{
					pixels[i] = Color.TRANSPARENT;
				}
			}
			b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		}
		final android.graphics.Rect src = source == null ? null : new android.graphics.Rect(Math.round(px(source[0])), Math.round(px(source[1])), Math.round(px(source[0] + source[2])), Math.round(px(source[1] + source[3])));
		page().drawBitmap(b, src, new RectF(px(x1), px(y1), px(x2), px(y2)), new Paint(Paint.FILTER_BITMAP_FLAG));
	}

	// ---------------------------------------------------------------------------------------------
	// Fin d'impression

	/**
	 * Termine l'impression : les pages vont au fichier PDF de la destination s'il est donné, sinon au framework
	 * d'impression d'Android.
	 */
	public void endPrint() throws PrintException
	{
		if (!enCours || pages.isEmpty())
		{
			reset();
			return;
		}
		final List<Bitmap> travail = new ArrayList<Bitmap>(pages);
		final String fichier = fichierDestination;
		reset();
		if (!fichier.isEmpty())
		{
			final File f = PathResolver.getFile(fichier);
			try (OutputStream out = new FileOutputStream(f))
			{
				ecrirePdf(travail, out);
			}
			catch (IOException | RuntimeException e)
			{
				throw new PrintException(f.getPath(), e.getMessage());
			}
			dernierFichier = f.getPath();
			return;
		}
		final Context context = ActivityManager2.getCurrentContext();
		final android.print.PrintManager service = context != null ? context.getSystemService(android.print.PrintManager.class) : null;
		if (service == null)
		{
			throw new PrintException();
		}
		final String nom = PrintHelper.getDefaultJobName().isEmpty() ? PREFIXE_DOCUMENT + System.currentTimeMillis() : PrintHelper.getDefaultJobName();
		service.print(nom, new PagesPrintAdapter(nom, travail), null);
	}

	/** Écrit les pages dans un document PDF (format des pages : A4). */
	private static void ecrirePdf(List<Bitmap> travail, OutputStream out) throws IOException
	{
		final PdfDocument doc = new PdfDocument();
		try
		{
			final int largeur = (int) Math.round(LARGEUR_PAGE * 72 / MM_PAR_POUCE);
			final int hauteur = (int) Math.round(HAUTEUR_PAGE * 72 / MM_PAR_POUCE);
			for (int i = 0; i < travail.size(); i++)
			{
				final PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(largeur, hauteur, i + 1).create());
				page.getCanvas().drawBitmap(travail.get(i), null, new RectF(0, 0, largeur, hauteur), new Paint(Paint.FILTER_BITMAP_FLAG));
				doc.finishPage(page);
			}
			doc.writeTo(out);
		}
		finally
		{
			doc.close();
		}
	}

	/** Document des pages imprimées, pour le framework d'impression. */
	private static final class PagesPrintAdapter extends PrintDocumentAdapter
	{
		private final String nom;
		private final List<Bitmap> travail;

		PagesPrintAdapter(String nom, List<Bitmap> travail)
		{
			this.nom = nom;
			this.travail = travail;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras)
		{
			if (cancellationSignal.isCanceled())
			{
				callback.onLayoutCancelled();
				return;
			}
			callback.onLayoutFinished(new PrintDocumentInfo.Builder(nom).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(travail.size()).build(), true);
		}

		@Override
		public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
		{
			try (OutputStream out = new FileOutputStream(destination.getFileDescriptor()))
			{
				ecrirePdf(travail, out);
				callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
			}
			catch (IOException | RuntimeException e)
			{
				callback.onWriteFailed(e.getMessage());
			}
		}
	}
}
