/*
 * Accepts every PrintEngine call and does nothing with it: each query returns 0, false or null,
 * and each setter, drawing, job and legacy method returns at once without storing anything or
 * throwing. Because no method keeps state, a value passed to a setter never comes back from the
 * matching getter.
 */
package fr.pcsoft.wdjava.print.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.Painter;
import fr.pcsoft.wdjava.print.PrintEngine;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.PrintOptions;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintMode;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

import java.io.InputStream;

public class NoOpPrintEngine
	implements PrintEngine
{
	/**
	 * Reports 0 whatever setScale was given, since setScale stores nothing.
	 */
	@Override
	public double getZoom()
	{
		return 0;
	}

	/**
	 * Every text measures 0 wide at any font size, so a double divided by this width gives
	 * Infinity or NaN rather than an exception.
	 */
	@Override
	public double measureText( String text, double fontSize, PrintOptions options )
	{
		return 0;
	}

	/**
	 * Returns 0 without reading the text or the rectangle, and never throws despite the declared
	 * PrintException.
	 */
	@Override
	public int printText( String text, double left, double top, double right, double bottom, int alignMode, int clipMode ) throws PrintException
	{
		return 0;
	}

	/**
	 * Callers get null here and from createFont, describe, getSettings and getName, so they must
	 * check before dereferencing.
	 */
	@Override
	public WDObjet getProperty( int property )
	{
		return null;
	}

	@Override
	public PrintOptions createFont( String fontName, double fontSize, boolean bold, boolean italic, boolean underline, boolean outline, int mode )
	{
		return null;
	}

	@Override
	public String describe( boolean full )
	{
		return null;
	}

	@Override
	public void setScale( double zoom )
	{

	}

	@Override
	public void drawRect( double left, double top, double right, double bottom )
	{

	}

	@Override
	public void drawImage( double left, double top, double right, double bottom, double fontSize, ColorValue foreColor, PaintStyle style, PaintMode mode ) throws PrintException
	{

	}

	@Override
	public void drawImageMasked( double left, double top, double right, double bottom, double fontSize, ColorValue foreColor, ColorValue backColor, PaintStyle style ) throws PrintException
	{

	}

	@Override
	public void drawImageScaled( double left, double top, double right, double bottom, double fontSize, ColorValue foreColor, ColorValue backColor, PaintStyle style, int orientation, double offsetX, double offsetY ) throws PrintException
	{

	}

	@Override
	public void setPainter( Painter painter )
	{

	}

	@Override
	public void setPrintSettings( PrintOptions settings ) throws PrintException
	{

	}

	@Override
	public void drawShape( Picture shape, double left, double top, double right, double bottom ) throws PrintException
	{

	}

	/**
	 * The stream is neither read nor closed, so closing it remains the caller's job.
	 */
	@Override
	public void printStream( InputStream stream, int brushStyle, int outlineElement, long outlineCategory, double p3, double p4, double p5, double p6 ) throws PrintException
	{

	}

	@Override
	@Deprecated
	public void printLegacy( Object pdf, double leftOffset, double bottomOffset, double rightOffset, double bottomDelta, double p1, double p2, double p3, double p4, int positionning ) throws PrintException
	{

	}

	@Override
	@Deprecated
	public void printLegacySimple( Object pdf, double left, double top, double right, double bottom, int nbPages ) throws PrintException
	{

	}

	@Override
	public void setOption( String option, int value ) throws PrintException
	{

	}

	/**
	 * Returns false for every property, and the value is not kept, so getProperty still returns
	 * null afterwards.
	 */
	@Override
	public boolean setProperty( int property, WDObjet value )
	{
		return false;
	}

	/**
	 * Returns false for any option name, as checkOption does.
	 */
	@Override
	public boolean hasOption( String option ) throws PrintException
	{
		return false;
	}

	/**
	 * No job state is recorded, so isPrinting stays false and getPageCount and getPageIndex stay 0
	 * before, during and after a job.
	 */
	@Override
	public void startJob() throws PrintException
	{

	}

	@Override
	public void setMargin( double margin )
	{

	}

	/**
	 * The copy count is discarded, and getSettings returns null, so there is no settings object
	 * that could hold it.
	 */
	@Override
	public void setCopies( int iNbCopies ) throws PrintException
	{

	}

	@Override
	public boolean checkOption( String option ) throws PrintException
	{
		return false;
	}

	@Override
	public double getMargin()
	{
		return 0;
	}

	@Override
	public double getDimension( String option )
	{
		return 0;
	}

	@Override
	public boolean isColor()
	{
		return false;
	}

	@Override
	public PrintOptions getSettings()
	{
		return null;
	}

	@Override
	public int getPageCount()
	{
		return 0;
	}

	/**
	 * Together with getHeight, this reports a page of 0 by 0, so any ratio computed from the page
	 * size is undefined.
	 */
	@Override
	public double getWidth()
	{
		return 0;
	}

	@Override
	public int getPageIndex()
	{
		return 0;
	}

	@Override
	public boolean isPrinting()
	{
		return false;
	}

	@Override
	public double getHeight()
	{
		return 0;
	}

	@Override
	public void endJob() throws PrintException
	{

	}

	@Override
	public double getOffset()
	{
		return 0;
	}

	/**
	 * There is no job to stop, so a call has the same lack of effect in every state.
	 */
	@Override
	public void cancel()
	{

	}

	@Override
	public String getName()
	{
		return null;
	}
}
