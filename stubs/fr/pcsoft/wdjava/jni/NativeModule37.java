/*
 * STAND-IN for the native library's module 37 (the PDF library, which cannot be had): the collections of the
 * PDF elements (pages of a document, text elements of a page) and the width and height of a page come from the
 * PDF stand-in PdfiumLibrary (Apache PDFBox), which gives out the handles of the documents and pages. Other
 * functions are not available.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.pdf.PdfiumLibrary;

import java.util.List;

/**
 * Module 37 of the native library: the collections of the PDF elements, the size of a page.
 */
public class NativeModule37 implements WDJNIHelper.Module {

	private static final int MODULE = PdfiumLibrary.MODULE_PDF;

	@Override
	public Object call(int fonction, Object[] parametres) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE, fonction);
	}

	@Override
	public long creerElement(int classe) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE + "/class " + classe);
	}

	@Override
	public Object getProp(long identifiant, int propriete) throws WDJNIException {
		if (propriete == 0 || propriete == 1) {
			return PdfiumLibrary.getPageDimension(identifiant, propriete);
		}
		throw WDJNIHelper.indisponible(MODULE + "/getProp");
	}

	@Override
	public void setProp(long identifiant, int propriete, Object valeur) throws WDJNIException {
		throw WDJNIHelper.indisponible(MODULE + "/setProp");
	}

	@Override
	public List<Object> getCollection(long identifiant, int collection) throws WDJNIException {
		final List<Object> elements = PdfiumLibrary.getCollection(identifiant, collection);
		if (elements == null) {
			throw WDJNIHelper.indisponible(MODULE + "/collection " + collection);
		}
		return elements;
	}
}
