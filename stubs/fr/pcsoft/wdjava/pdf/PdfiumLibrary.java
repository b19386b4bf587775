/*
 * STAND-IN for the native PDF library (the natives of WDPDFium and the PDF module 37 of the JNI bridge,
 * which cannot be had). It does the work over Apache PDFBox (org.apache.pdfbox:pdfbox): documents, pages,
 * page text with character boxes, search, links, merge, save and rendering. Rendering goes through PDFBox's
 * renderer, which draws with java.awt: it works on a JVM (Robolectric) and not on a device, where java.awt is
 * absent (the call then fails with a WDJNIException).
 * Handles are numbers given out by this class, with the module number in their high 32 bits (as the JNI bridge
 * routes the collections of an element by them, see NativeModule37); coordinates are PDF points, origin at the top
 * left of the page.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Point;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.PointF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.RectF;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.TextBlock;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native PDF library, over PDFBox.
 */
public final class PdfiumLibrary
{
	/** PDF module of the JNI bridge. */
	public static final int MODULE_PDF = 37;

	private static final AtomicLong nextHandle = new AtomicLong(((long) MODULE_PDF << 32) + 1);
	private static final Map<Long, Object> handles = new HashMap<Long, Object>();
	/** Collection 0 of a document or of a page, once given: its element handles. */
	private static final Map<Long, List<Object>> collections = new HashMap<Long, List<Object>>();

	/** An opened page, with its text once read. */
	private static final class Page
	{
		final PDDocument document;
		final int index;
		StringBuilder text = null;
		List<RectF> boxes = null;

		Page(PDDocument document, int index)
		{
			this.document = document;
			this.index = index;
		}

		PDPage getPage()
		{
			return document.getPage(index);
		}
	}

	/** An iterator: a list of items and a current position. */
	private static final class Cursor<T>
	{
		final List<T> items;
		int position;

		Cursor(List<T> items, int position)
		{
			this.items = items;
			this.position = position;
		}

		T current()
		{
			return position >= 0 && position < items.size() ? items.get(position) : null;
		}
	}

	/** A link of a page. */
	private static final class Link
	{
		RectF rect;
		int type;
		String url;
		int page = -1;
		PointF position = new PointF();
	}

	/** A search match. */
	private static final class Match
	{
		int page;
		int first;
		int count;
	}

	private PdfiumLibrary()
	{
	}

	private static synchronized long register(Object o)
	{
		final long h = nextHandle.getAndIncrement();
		handles.put(h, o);
		return h;
	}

	private static synchronized void unregister(long h)
	{
		handles.remove(h);
		collections.remove(h);
	}

	private static synchronized <T> T get(long h, Class<T> type) throws WDJNIException
	{
		final Object o = handles.get(h);
		if (!type.isInstance(o))
		{
			throw new WDJNIException("Invalid PDF handle", String.valueOf(h));
		}
		return type.cast(o);
	}

	private static WDJNIException error(Throwable e)
	{
		return new WDJNIException(e instanceof InvalidPasswordException ? "Invalid PDF password" : "PDF error", e);
	}

	private static PDDocument load(File f, String password) throws IOException
	{
		return Loader.loadPDF(f, password == null ? "" : password);
	}

	// ---------------------------------------------------------------------------------------------
	// Documents and pages

	public static long openDocumentFromPath(String filePath, String password) throws WDJNIException
	{
		try
		{
			return register(load(new File(filePath), password));
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	public static long openDocumentFromBuffer(byte[] buffer, String password) throws WDJNIException
	{
		try
		{
			return register(Loader.loadPDF(buffer, password == null ? "" : password));
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	public static void closeDocument(long handle) throws WDJNIException
	{
		final PDDocument doc = get(handle, PDDocument.class);
		unregister(handle);
		try
		{
			doc.close();
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	public static int getPageCount(long handle) throws WDJNIException
	{
		return get(handle, PDDocument.class).getNumberOfPages();
	}

	public static long loadPage(long handle, int pageIndex) throws WDJNIException
	{
		final PDDocument doc = get(handle, PDDocument.class);
		if (pageIndex < 0 || pageIndex >= doc.getNumberOfPages())
		{
			throw new WDJNIException("Invalid PDF page", String.valueOf(pageIndex));
		}
		return register(new Page(doc, pageIndex));
	}

	public static long[] loadPages(long handle, int firstPageIndex, int lastPageIndex) throws WDJNIException
	{
		final long[] pages = new long[Math.max(0, lastPageIndex - firstPageIndex + 1)];
		for (int i = 0; i < pages.length; i++)
		{
			pages[i] = loadPage(handle, firstPageIndex + i);
		}
		return pages;
	}

	public static void closePage(long handle) throws WDJNIException
	{
		get(handle, Page.class);
		unregister(handle);
	}

	public static void closePages(long[] pages) throws WDJNIException
	{
		for (long p : pages)
		{
			closePage(p);
		}
	}

	/** Size in points of a page, by document (or page) handle and page index. */
	public static void getPageSizeByIndex(long handle, int pageIndex, Size size) throws WDJNIException
	{
		final Object o;
		synchronized (PdfiumLibrary.class)
		{
			o = handles.get(handle);
		}
		final PDDocument doc = o instanceof Page ? ((Page) o).document : get(handle, PDDocument.class);
		final PDPage page = doc.getPage(pageIndex);
		final PDRectangle box = page.getCropBox();
		final boolean turned = page.getRotation() % 180 != 0;
		final float w = turned ? box.getHeight() : box.getWidth();
		final float h = turned ? box.getWidth() : box.getHeight();
		size.set(Math.round(w), Math.round(h));
	}

	/** Property 0 (width) or 1 (height) of a page, in points. */
	public static double getPageDimension(long handle, int property) throws WDJNIException
	{
		final Size size = new Size(0, 0);
		getPageSizeByIndex(handle, get(handle, Page.class).index, size);
		return property == 0 ? size.getWidth() : size.getHeight();
	}

	/** Orientation of a page: its rotation in quarter turns. */
	public static int getPageOrientation(long handle) throws WDJNIException
	{
		return (get(handle, Page.class).getPage().getRotation() / 90) % 4;
	}

	public static void setPageOrientation(long handle, int orientation) throws WDJNIException
	{
		get(handle, Page.class).getPage().setRotation((orientation % 4) * 90);
	}

	/**
	 * Draws a page, scaled to width x height pixels and placed at (startX, startY), onto the bitmap.
	 * Needs java.awt (PDFBox's renderer).
	 */
	public static void renderPageBitmap(long handle, Bitmap bitmap, int startX, int startY, int width, int height) throws WDJNIException
	{
		final Page page = get(handle, Page.class);
		try
		{
			final PDRectangle box = page.getPage().getCropBox();
			final boolean turned = page.getPage().getRotation() % 180 != 0;
			final float pw = turned ? box.getHeight() : box.getWidth();
			final float ph = turned ? box.getWidth() : box.getHeight();
			final int bw = bitmap.getWidth();
			final int bh = bitmap.getHeight();
			final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(bw, bh, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			final java.awt.Graphics2D g = image.createGraphics();
			try
			{
				g.setColor(java.awt.Color.WHITE);
				g.setBackground(java.awt.Color.WHITE);
				g.fillRect(0, 0, bw, bh);
				g.translate(startX, startY);
				new PDFRenderer(page.document).renderPageToGraphics(page.index, g, width / pw, height / ph);
			}
			finally
			{
				g.dispose();
			}
			final int[] pixels = new int[bw * bh];
			image.getRGB(0, 0, bw, bh, pixels, 0, bw);
			bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);
		}
		catch (IOException | LinkageError e)
		{
			throw new WDJNIException("PDF rendering not available", e);
		}
	}

	/** Position on the device of a point of the page. */
	public static void pageCoordsToDevice(long handle, int x, int y, int orientation, int startX, int startY, double scaleX, double scaleY, Point point)
	{
		// The handle and the orientation argument go unused in this stub: the point is only scaled
		// and shifted, unlike PDFium's page-to-device conversion, which also turns the point by
		// the page rotation it is given.
		point.set((int) Math.round(startX + x * scaleX), (int) Math.round(startY + y * scaleY));
	}

	// ---------------------------------------------------------------------------------------------
	// Text

	private static Page text(long handle) throws WDJNIException
	{
		final Page page = get(handle, Page.class);
		if (page.text == null)
		{
			final StringBuilder text = new StringBuilder();
			final List<RectF> boxes = new ArrayList<RectF>();
			try
			{
				final PDFTextStripper stripper = new PDFTextStripper()
				{
					@Override
					protected void writeString(String s, List<TextPosition> positions)
					{
						for (TextPosition tp : positions)
						{
							final String u = tp.getUnicode();
							for (int i = 0; u != null && i < u.length(); i++)
							{
								text.append(u.charAt(i));
								final float top = tp.getYDirAdj() - tp.getHeightDir();
								boxes.add(new RectF(tp.getXDirAdj(), top, tp.getXDirAdj() + tp.getWidthDirAdj(), tp.getYDirAdj()));
							}
						}
					}

					@Override
					protected void writeWordSeparator()
					{
						separator(' ');
					}

					@Override
					protected void writeLineSeparator()
					{
						separator('\n');
					}

					private void separator(char c)
					{
						text.append(c);
						final RectF last = boxes.isEmpty() ? new RectF() : boxes.get(boxes.size() - 1);
						boxes.add(new RectF(last.getRight(), last.getTop(), last.getRight(), last.getBottom()));
					}
				};
				stripper.setSortByPosition(true);
				stripper.setStartPage(page.index + 1);
				stripper.setEndPage(page.index + 1);
				stripper.getText(page.document);
			}
			catch (IOException e)
			{
				throw error(e);
			}
			// No separator at the end of the page.
			while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1)))
			{
				text.setLength(text.length() - 1);
				boxes.remove(boxes.size() - 1);
			}
			page.text = text;
			page.boxes = boxes;
		}
		return page;
	}

	public static int getCharCount(long handle) throws WDJNIException
	{
		return text(handle).text.length();
	}

	public static String getTextAt(long handle, int charIndex, int nbChars) throws WDJNIException
	{
		final StringBuilder t = text(handle).text;
		final int start = Math.max(0, Math.min(charIndex, t.length()));
		final int end = nbChars < 0 ? t.length() : Math.min(t.length(), start + nbChars);
		return t.substring(start, end);
	}

	public static void getCharRect(long handle, int charIndex, RectF rect) throws WDJNIException
	{
		final Page p = text(handle);
		if (charIndex >= 0 && charIndex < p.boxes.size())
		{
			rect.set(p.boxes.get(charIndex));
		}
	}

	public static int getCharAtPosition(long handle, float x, float y, float xTolerance, float yTolerance) throws WDJNIException
	{
		final Page p = text(handle);
		for (int i = 0; i < p.boxes.size(); i++)
		{
			final RectF r = p.boxes.get(i);
			if (x >= r.getLeft() - xTolerance && x <= r.getRight() + xTolerance && y >= r.getTop() - yTolerance && y <= r.getBottom() + yTolerance)
			{
				return i;
			}
		}
		return -1;
	}

	private static void block(Page p, int first, int last, TextBlock block)
	{
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (int i = first; i <= last; i++)
		{
			final RectF box = p.boxes.get(i);
			l = Math.min(l, box.getLeft());
			t = Math.min(t, box.getTop());
			r = Math.max(r, box.getRight());
			b = Math.max(b, box.getBottom());
		}
		if (last < first)
		{
			l = t = r = b = 0;
		}
		block.set(l, t, r, b, first, last - first + 1);
	}

	private static void block(long handle, int charIndex, TextBlock block, boolean line) throws WDJNIException
	{
		final Page p = text(handle);
		final StringBuilder t = p.text;
		if (charIndex < 0 || charIndex >= t.length())
		{
			block.set(0, 0, 0, 0, charIndex, 0);
			return;
		}
		int first = charIndex;
		int last = charIndex;
		while (first > 0 && !(line ? t.charAt(first - 1) == '\n' : Character.isWhitespace(t.charAt(first - 1))))
		{
			first--;
		}
		while (last < t.length() - 1 && !(line ? t.charAt(last + 1) == '\n' : Character.isWhitespace(t.charAt(last + 1))))
		{
			last++;
		}
		block(p, first, last, block);
	}

	public static void getLineBlock(long handle, int charIndex, TextBlock block) throws WDJNIException
	{
		block(handle, charIndex, block, true);
	}

	public static void getWordBlock(long handle, int charIndex, TextBlock block) throws WDJNIException
	{
		block(handle, charIndex, block, false);
	}

	/** Iterator on the boxes of the lines of a run of characters. */
	public static long getTextRectIterator(long handle, int firstCharIndex, int nbChars) throws WDJNIException
	{
		final Page p = text(handle);
		final List<RectF> rects = new ArrayList<RectF>();
		final int end = Math.min(p.text.length(), firstCharIndex + nbChars);
		int start = Math.max(0, firstCharIndex);
		for (int i = start; i <= end; i++)
		{
			if (i == end || p.text.charAt(i) == '\n')
			{
				if (i > start)
				{
					final TextBlock b = new TextBlock();
					block(p, start, i - 1, b);
					rects.add(b.getRect());
				}
				start = i + 1;
			}
		}
		return register(new Cursor<RectF>(rects, 0));
	}

	@SuppressWarnings("unchecked")
	private static <T> Cursor<T> cursor(long handle) throws WDJNIException
	{
		return get(handle, Cursor.class);
	}

	public static boolean iteratorHasNext(long handle) throws WDJNIException
	{
		final Cursor<Object> c = cursor(handle);
		return c.current() != null;
	}

	public static void iteratorNext(long handle) throws WDJNIException
	{
		cursor(handle).position++;
	}

	public static void iteratorDestroy(long handle) throws WDJNIException
	{
		cursor(handle);
		unregister(handle);
	}

	public static void textRectIteratorGetValue(long handle, RectF rect) throws WDJNIException
	{
		final RectF r = PdfiumLibrary.<RectF>cursor(handle).current();
		if (r != null)
		{
			rect.set(r);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Links

	/** Iterator on the links of a page: type 0 for a URL, 2 for a place in a page of the document. */
	public static long getLinkIterator(long handle) throws WDJNIException
	{
		final Page p = get(handle, Page.class);
		final List<Link> links = new ArrayList<Link>();
		try
		{
			final float height = p.getPage().getCropBox().getHeight();
			for (PDAnnotation a : p.getPage().getAnnotations())
			{
				if (!(a instanceof PDAnnotationLink))
				{
					continue;
				}
				final PDAnnotationLink al = (PDAnnotationLink) a;
				final PDRectangle r = al.getRectangle();
				final Link link = new Link();
				link.rect = new RectF(r.getLowerLeftX(), height - r.getUpperRightY(), r.getUpperRightX(), height - r.getLowerLeftY());
				final PDAction action = al.getAction();
				PDDestination dest = al.getDestination();
				if (action instanceof PDActionURI)
				{
					link.type = 0;
					link.url = ((PDActionURI) action).getURI();
				}
				else
				{
					if (action instanceof PDActionGoTo)
					{
						dest = ((PDActionGoTo) action).getDestination();
					}
					if (!(dest instanceof PDPageXYZDestination))
					{
						continue;
					}
					final PDPageXYZDestination d = (PDPageXYZDestination) dest;
					link.type = 2;
					link.page = d.retrievePageNumber();
					link.position.set(d.getLeft(), height - d.getTop());
				}
				links.add(link);
			}
		}
		catch (IOException e)
		{
			throw error(e);
		}
		return register(new Cursor<Link>(links, 0));
	}

	public static int linkIteratorGetType(long handle) throws WDJNIException
	{
		return PdfiumLibrary.<Link>cursor(handle).current().type;
	}

	public static void linkIteratorGetPosition(long handle, PointF position) throws WDJNIException
	{
		final PointF p = PdfiumLibrary.<Link>cursor(handle).current().position;
		position.set(p.getX(), p.getY());
	}

	public static int linkIteratorGetNumPage(long handle) throws WDJNIException
	{
		return PdfiumLibrary.<Link>cursor(handle).current().page;
	}

	public static String linkIteratorGetURL(long handle) throws WDJNIException
	{
		return PdfiumLibrary.<Link>cursor(handle).current().url;
	}

	public static void linkIteratorGetRect(long handle, RectF rect) throws WDJNIException
	{
		rect.set(PdfiumLibrary.<Link>cursor(handle).current().rect);
	}

	// ---------------------------------------------------------------------------------------------
	// Search

	/**
	 * Finds the text in all the pages of a document, in reading order from the character startChar of the page
	 * startPage, then from the first page up to there. Flag 1: match the case. The iterator stands before the first
	 * match.
	 */
	public static long startSearch(long handle, String searchText, int flags, int startPage, int startChar) throws WDJNIException
	{
		final PDDocument doc = get(handle, PDDocument.class);
		final List<Match> matches = new ArrayList<Match>();
		final int first = Math.min(Math.max(0, startPage), Math.max(0, doc.getNumberOfPages() - 1));
		final boolean matchCase = (flags & 1) != 0;
		final String wanted = matchCase ? searchText : searchText.toLowerCase();
		int before = 0;
		for (int i = 0; i < doc.getNumberOfPages() && !wanted.isEmpty(); i++)
		{
			final long page = loadPage(handle, i);
			try
			{
				final String t = matchCase ? text(page).text.toString() : text(page).text.toString().toLowerCase();
				for (int at = t.indexOf(wanted); at >= 0; at = t.indexOf(wanted, at + wanted.length()))
				{
					final Match m = new Match();
					m.page = i;
					m.first = at;
					m.count = wanted.length();
					if (i < first || (i == first && at < startChar))
					{
						matches.add(before++, m);
					}
					else
					{
						matches.add(m);
					}
				}
			}
			finally
			{
				closePage(page);
			}
		}
		// the matches before the start go after the others
		java.util.Collections.rotate(matches, -before);
		return register(new Cursor<Match>(matches, -1));
	}

	private static Match match(long handle) throws WDJNIException
	{
		return PdfiumLibrary.<Match>cursor(handle).current();
	}

	public static int searchIteratorGetPageIndex(long handle) throws WDJNIException
	{
		final Match m = match(handle);
		return m != null ? m.page : -1;
	}

	public static int searchIteratorGetFirstCharIndex(long handle) throws WDJNIException
	{
		final Match m = match(handle);
		return m != null ? m.first : -1;
	}

	public static int searchIteratorGetCharCount(long handle) throws WDJNIException
	{
		final Match m = match(handle);
		return m != null ? m.count : 0;
	}

	public static boolean searchIteratorHasNext(long handle) throws WDJNIException
	{
		final Cursor<Match> c = cursor(handle);
		return c.position + 1 < c.items.size();
	}

	/** Goes to the previous match; from before the first one, to the last one. */
	public static void searchIteratorPrev(long handle) throws WDJNIException
	{
		final Cursor<Match> c = cursor(handle);
		c.position = c.position < 0 ? c.items.size() - 1 : c.position - 1;
	}

	// ---------------------------------------------------------------------------------------------
	// PDF module of the JNI bridge (functions of WDAPIPDF and properties of the pdfDocument type)

	/**
	 * Collection 0 of a document: its pages (page handles); collection 0 of a page: its text elements, one a line
	 * of its text (handles of the line's text). Null for another handle or collection.
	 */
	public static synchronized List<Object> getCollection(long handle, int collection) throws WDJNIException
	{
		final Object o = handles.get(handle);
		if (collection != 0 || !(o instanceof PDDocument || o instanceof Page))
		{
			return null;
		}
		List<Object> elements = collections.get(handle);
		if (elements == null)
		{
			elements = new ArrayList<Object>();
			if (o instanceof PDDocument)
			{
				for (int i = 0; i < ((PDDocument) o).getNumberOfPages(); i++)
				{
					elements.add(loadPage(handle, i));
				}
			}
			else if (text(handle).text.length() > 0)
			{
				for (String line : text(handle).text.toString().split("\n"))
				{
					elements.add(register(line));
				}
			}
			collections.put(handle, elements);
		}
		return elements;
	}

	/** Function 10: opens a document from a file name or a buffer. */
	public static long call(int module, int function, WDObjet source, String password) throws WDJNIException
	{
		if (source.isMemoBinaire())
		{
			return openDocumentFromBuffer(source.getDonneeBinaire(), password);
		}
		return openDocumentFromPath(source.getString(), password);
	}

	/** Function 11: closes a document. */
	public static void call(int module, int function, long document) throws WDJNIException
	{
		closeDocument(document);
	}

	/** Function 7: whether a file needs a password. */
	public static boolean call(int module, int function, String path) throws WDJNIException
	{
		try
		{
			load(new File(path), "").close();
			return false;
		}
		catch (InvalidPasswordException e)
		{
			return true;
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	/** Function 8: text of a file, pages separated by the given text. */
	public static String call(int module, int function, String path, String password, String pageEnd) throws WDJNIException
	{
		try (PDDocument doc = load(new File(path), password))
		{
			final StringBuilder sb = new StringBuilder();
			final PDFTextStripper stripper = new PDFTextStripper();
			stripper.setLineSeparator("\n");
			for (int i = 1; i <= doc.getNumberOfPages(); i++)
			{
				stripper.setStartPage(i);
				stripper.setEndPage(i);
				sb.append(stripper.getText(doc));
				if (pageEnd != null && i < doc.getNumberOfPages())
				{
					sb.append(pageEnd);
				}
			}
			return sb.toString();
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	/**
	 * Function 0: merges files into the destination; function 1: the same from (file, password) pairs.
	 */
	public static boolean call(int module, int function, String destination, WDObjet[] files) throws WDJNIException
	{
		final boolean withPasswords = function == 1;
		final List<PDDocument> sources = new ArrayList<PDDocument>();
		try (PDDocument result = new PDDocument())
		{
			final PDFMergerUtility merger = new PDFMergerUtility();
			for (int i = 0; i < files.length; i += withPasswords ? 2 : 1)
			{
				final String password = withPasswords && i + 1 < files.length ? files[i + 1].getString() : "";
				final PDDocument src = load(new File(files[i].getString()), password);
				sources.add(src);
				if (src.isEncrypted())
				{
					src.setAllSecurityToBeRemoved(true);
				}
				merger.appendDocument(result, src);
			}
			result.save(new File(destination));
			return true;
		}
		catch (IOException e)
		{
			throw error(e);
		}
		finally
		{
			for (PDDocument d : sources)
			{
				try
				{
					d.close();
				}
				catch (IOException ignored)
				{
					// Already read.
				}
			}
		}
	}

	/** Function 9: saves an opened document. */
	public static boolean callBoolean(int module, int function, Object... parameters) throws WDJNIException
	{
		final PDDocument doc = get((Long) parameters[0], PDDocument.class);
		try
		{
			doc.save(new File((String) parameters[1]));
			return true;
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	/** Function 6: page count of a file. */
	public static int callInt(int module, int function, Object... parameters) throws WDJNIException
	{
		try (PDDocument doc = load(new File((String) parameters[0]), (String) parameters[1]))
		{
			return doc.getNumberOfPages();
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}

	/**
	 * Properties of a document: 0 PDF version, 1 title, 2 author, 3 keywords, 4 producer, 5 and 6 creation and
	 * modification dates (YYYYMMDDHHMMSSCCC).
	 */
	public static String getString(long handle, int property) throws WDJNIException
	{
		final PDDocument doc = get(handle, PDDocument.class);
		final PDDocumentInformation info = doc.getDocumentInformation();
		switch (property)
		{
			case 0: return String.valueOf(doc.getVersion());
			case 1: return nonNull(info.getTitle());
			case 2: return nonNull(info.getAuthor());
			case 3: return nonNull(info.getKeywords());
			case 4: return nonNull(info.getProducer() != null ? info.getProducer() : info.getCreator());
			case 5: return date(info.getCreationDate());
			case 6: return date(info.getModificationDate());
			default: throw new WDJNIException("Unknown PDF property", String.valueOf(property));
		}
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s;
	}

	private static String date(Calendar c)
	{
		if (c == null)
		{
			return "";
		}
		final SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		f.setTimeZone(c.getTimeZone());
		return f.format(c.getTime());
	}

	/** Property 7: content of the document. */
	public static byte[] getBytes(long handle, int property) throws WDJNIException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			get(handle, PDDocument.class).save(out);
		}
		catch (IOException e)
		{
			throw error(e);
		}
		return out.toByteArray();
	}

	/** Property 7: replaces the document by the content given. */
	public static void setBytes(long handle, int property, byte[] value) throws WDJNIException
	{
		replace(handle, openDocumentFromBuffer(value, ""));
	}

	/** Property 7: replaces the document by the file given. */
	public static void setString(long handle, int property, String value) throws WDJNIException
	{
		replace(handle, openDocumentFromPath(value, ""));
	}

	private static void replace(long handle, long other) throws WDJNIException
	{
		final PDDocument doc = get(other, PDDocument.class);
		unregister(other);
		final PDDocument old = get(handle, PDDocument.class);
		synchronized (PdfiumLibrary.class)
		{
			handles.put(handle, doc);
			collections.remove(handle);
		}
		try
		{
			old.close();
		}
		catch (IOException e)
		{
			throw error(e);
		}
	}
}
