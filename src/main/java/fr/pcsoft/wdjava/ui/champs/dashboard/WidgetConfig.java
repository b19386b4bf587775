/*
 * Holds one dashboard widget's grid placement, size, state flags, visibility, name, label and
 * parameters, tied to the WidgetStore that created it. Only setVisible notifies the store's
 * listener, and only on an actual change; every other setter stores its value silently.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;

public final class WidgetConfig implements Cloneable {
	/**
	 * Owning store; its listener field is read on each visibility change.
	 */
	final WidgetStore store;
	private int column;
	private int row;
	private int width;
	private int height;
	private int flags;
	private boolean visible;

	private String name;
	private String label;
	private WDObjet[] parameters;

	// Etat du Widget
	public final static int FLAG_INIT = 1;
	/**
	 * Bits combined in flags. FLAG_INIT comes from setup, FLAG_ADDED from addWidget, and
	 * FLAG_HIDDEN from WidgetElement when a widget is hidden.
	 */
	public final static int FLAG_ADDED = 2;
	public final static int FLAG_STYLE = 4;
	public final static int FLAG_HIDDEN = 8;
	
	WidgetConfig(WidgetStore store)
	{
		this.store = store;
		// Row and column start at -1, and width and height at 0, until setup or a move sets them.
		this.column = -1;
		this.row = -1;
		this.width = 0;
		this.height = 0;
		this.flags = 0;
		this.visible = false;
		this.name = "";
		this.label = "";
		this.parameters = null;
	}
	
	public final int getColumn() {
		return column;
	}
	
	public final int getRow() {
		return row;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible){
		// No-op when visibility is unchanged. Showing the widget clears both FLAG_HIDDEN and
		// FLAG_STYLE before the listener is notified.
		if(this.visible!=visible) {
			this.visible = visible;
			if(visible)
				clearFlags(WidgetConfig.FLAG_HIDDEN|WidgetConfig.FLAG_STYLE);
			if(store.listener!=null)
				store.listener.onWidgetVisibilityChanged(this,visible);
		}
	}

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Arguments come in (row, column) order, matching the callers in WDChampTDB.
	 */
	public final void setPosition(int row, int column) {
		this.column = column;
		this.row = row;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setRow(int row) {
		this.row = row;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setParameters(WDObjet[] parameters) {
		this.parameters = parameters;
	}

	public WDObjet[] getParameters() {
		return parameters;
	}
	
	public void addFlags(int flags) {
		this.flags |= flags;
	}
	
	public void clearFlags(int flags) {
		this.flags &= ~flags;
	}
	
	/**
	 * Nulls only name, label and parameters; placement, size, flags and visibility remain. After
	 * this call, getName returns null.
	 */
	public final void reset() {
		// On remet le Widget à zéro
		// Conservation des autres attributs
		name = null;
		label = null;
		parameters = null;
	}

	/**
	 * Object.clone gives a shallow copy that shares the same store and parameters array. Because
	 * the class implements Cloneable, the null fallback is never reached.
	 */
	public WidgetConfig copy() {
		// Duplication des attributs
		try {
			return (WidgetConfig) clone();
		} catch (CloneNotSupportedException e) {
			// Ne devrait jamais survenir
		}
		return null;
	}
}
