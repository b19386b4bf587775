/*
 * Holds the display parts of one scheduler entry. These are a label and an optional subtitle split
 * from the input text, an optional icon looked up by name, a style, and the time cells the entry
 * covers. Other classes in this package read and write the cells through static accessors.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.drawable.Drawable;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;

public final class AppointmentLabel {
	private String label = null;
	private String subtitle = null;
	private Drawable icon = null;
	private TimeSlotRange[] cells = null;
	private Style style = null;


	public final String getText() {
		// A subtitle, when the split produced one, takes precedence over the label.
		return subtitle == null ? getLabel() : subtitle;
	}

	public final void setStyle( Style p_style ) {
		style = p_style;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final void setSubtitle( String p_subtitle ) {
		this.subtitle = p_subtitle;
	}

	public final String getLabel() {
		return label;
	}

	public final Style getStyle() {
		return style;
	}

	public void reset() {
		label = null;
		subtitle = null;
		icon = null;
		// The style is released before it is dropped; label, subtitle and icon are only cleared,
		// and the cells are left as they are.
		if( style != null ) {
			style.release();
			style = null;
		}
	}

	static TimeSlotRange[] getCells( AppointmentLabel p_label ) {
		return p_label.cells;
	}

	static TimeSlotRange[] setCells( AppointmentLabel p_label,TimeSlotRange[] p_cells ) {
		p_label.cells = p_cells;
		return p_cells;
	}


	public AppointmentLabel( String p_label ) {
		final String[] strSplit = HtmlDetector.split( p_label );
		// A null split means the whole text becomes the label; otherwise element 0 is the label
		// and element 1 the subtitle.
		if( strSplit != null ) {
			this.label = strSplit[0];
			subtitle = strSplit[1];
		} else {
			label = p_label;
		}
	}

	public AppointmentLabel( String p_label,String strName ) {
		this( p_label );
		icon = DrawableResolver.getDrawable( strName );
	}
}
