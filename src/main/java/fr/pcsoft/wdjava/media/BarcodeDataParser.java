package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

/**
 * Lecture des codes-barres : capture par le lecteur de l'appareil (cbCapture), décodage d'une image avec ZXing
 * (cbDecode), et correspondance entre les types de code-barres du runtime et les formats ZXing.
 */
public final class BarcodeDataParser
{
	/** Type QR Code (les autres numéros de la table sont ceux de ce runtime). */
	public static final int TYPE_QRCODE = 23;

	/** Types de code-barres, par format ZXing (index = ordinal). */
	private static final Object[][] TYPES = {
		{ BarcodeFormat.AZTEC, 1 },
		{ BarcodeFormat.CODABAR, 2 },
		{ BarcodeFormat.CODE_39, 3 },
		{ BarcodeFormat.CODE_93, 4 },
		{ BarcodeFormat.CODE_128, 5 },
		{ BarcodeFormat.DATA_MATRIX, 6 },
		{ BarcodeFormat.EAN_8, 7 },
		{ BarcodeFormat.EAN_13, 8 },
		{ BarcodeFormat.ITF, 9 },
		{ BarcodeFormat.MAXICODE, 10 },
		{ BarcodeFormat.PDF_417, 11 },
		{ BarcodeFormat.RSS_14, 12 },
		{ BarcodeFormat.RSS_EXPANDED, 13 },
		{ BarcodeFormat.UPC_A, 14 },
		{ BarcodeFormat.UPC_E, 15 },
		{ BarcodeFormat.UPC_EAN_EXTENSION, 16 },
		{ BarcodeFormat.QR_CODE, TYPE_QRCODE },
	};

	private BarcodeDataParser()
	{
	}

	/** Le type de code-barres d'un format ZXing (son nom), 0 s'il est inconnu. */
	public static int convertFormat(String format)
	{
		if (format == null)
			return 0;
		for (Object[] t : TYPES)
		{
			if (((BarcodeFormat) t[0]).name().equalsIgnoreCase(format))
				return (Integer) t[1];
		}
		return 0;
	}

	/** Le format ZXing d'un type de code-barres (QR Code par défaut). */
	public static BarcodeFormat toBarcodeFormat(int type)
	{
		for (Object[] t : TYPES)
		{
			if ((Integer) t[1] == type)
				return (BarcodeFormat) t[0];
		}
		return BarcodeFormat.QR_CODE;
	}

	/**
	 * Le contenu à coder dans un code-barres : la valeur, telle quelle pour les types de contenu connus ici (texte,
	 * URL).
	 */
	public static String buildContent(String valeur, BarcodeFormat format, int typeContenu)
	{
		return valeur != null ? valeur : "";
	}

	/**
	 * Dessine un code-barres (ZXing) à la taille demandée.
	 * @return l'image, null si le dessin a été annulé
	 * @throws WriterException si le contenu ne peut pas être codé dans ce format
	 */
	public static Bitmap createBitmap(BarcodeRenderParams params) throws WriterException
	{
		final BitMatrix matrice = new MultiFormatWriter().encode(params.content, params.format, Math.max(1, params.width), Math.max(1, params.height));
		final int l = matrice.getWidth();
		final int h = matrice.getHeight();
		final int[] pixels = new int[l * h];
		for (int y = 0; y < h; y++)
		{
			if (params.cancellationCheck != null && !params.cancellationCheck.isActive())
				return null;
			for (int x = 0; x < l; x++)
				pixels[y * l + x] = matrice.get(x, y) ? params.foregroundColor : params.backgroundColor;
		}
		return Bitmap.createBitmap(pixels, l, h, Bitmap.Config.ARGB_8888);
	}

	/** Le type de contenu d'un code-barres : URL ou texte. */
	static int getContentType(String contenu)
	{
		if (contenu == null || contenu.length() == 0)
			return 0;
		String c = contenu.toLowerCase();
		if (c.startsWith("http://") || c.startsWith("https://"))
			return WDCodeBarres.CONTENU_URL;
		return WDCodeBarres.CONTENU_TEXTE;
	}

	/** Capture un code-barres avec le lecteur de l'appareil (filtre : type de code-barres attendu, 0 : tous). */
	public static WDCodeBarres capture(int filtre) throws CodedResult
	{
		return BarcodeScanController.scan(filtre);
	}

	/**
	 * Décode l'image d'un code-barres : un buffer contenant l'image, ou le chemin de son fichier.
	 */
	public static WDCodeBarres decode(WDObjet image) throws CodedResult
	{
		byte[] donnees;
		if (image.checkType(WDBuffer.class) != null)
		{
			donnees = image.getDonneeBinaire();
		}
		else
		{
			String chemin = image.getString();
			try
			{
				donnees = Files.readAllBytes(new File(chemin).toPath());
			}
			catch (IOException | RuntimeException e)
			{
				throw new CodedResult(MessageFormatter.format("The image %1 cannot be read.", chemin), e.getMessage());
			}
		}
		Bitmap bitmap = donnees != null ? BitmapFactory.decodeByteArray(donnees, 0, donnees.length) : null;
		if (bitmap == null)
		{
			throw new CodedResult(MessageFormatter.format("The image is not a valid image."));
		}
		int l = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[l * h];
		bitmap.getPixels(pixels, 0, l, 0, 0, l, h);
		Map<DecodeHintType, Object> options = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		options.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try
		{
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(l, h, pixels))), options);
			return new WDCodeBarres(convertFormat(result.getBarcodeFormat().name()), result.getText());
		}
		catch (NotFoundException e)
		{
			throw new CodedResult(MessageFormatter.format("No barcode was found in the image."));
		}
	}
}
