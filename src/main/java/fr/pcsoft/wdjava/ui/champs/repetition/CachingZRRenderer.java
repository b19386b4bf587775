/*
 * Renders a repeated zone's rows and, when built with a cache, keeps a RowCache in step with the
 * zone. The data-change, scroll, resize, property and refresh callbacks each call the base
 * renderer first, then insert, remove, activate or clear cached rows, or move the cached window
 * around the visible elements. init must run before createRepetitionView, which attaches the
 * hidden header and rupture layouts to the zone's container on its first call. release detaches
 * the header, destroys the cache and unregisters the tick listener that the constructor
 * registered.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WindowCallbacks;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cache.CachedRow;
import fr.pcsoft.wdjava.ui.cache.RowCache;
import fr.pcsoft.wdjava.ui.champs.Attribut;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;

import java.util.HashMap;
import java.util.Iterator;

public class CachingZRRenderer extends WDAbstractZRRenderer {

	private static final String encodedLabel = decodeString(stringToChars(""));

	/**
	 * Copies the record's attribute values into the zone's field properties; the position and view
	 * arguments are not used here.
	 */
	protected void bindRecord(Record enreg, int position, AbstractRepetitionView vue) {
		zoneRepetee.affecterAttributVersPropChamp(enreg, null);
	}

	
	
	public final RepeatChildDrawer getHeaderLayout(){
		return headerLayout;
	}
	
	/**
	 * This renderer builds no sticky rupture headers, so callers receive null.
	 */
	@Override
	protected StickyRuptureLayout createStickyRuptureLayout(Context context, int[] indRuptures) {
		return null;
	}
	
	
	
	/**
	 * Hidden layout holding every field of the zone: created by init, attached to the container by
	 * the first createRepetitionView call and set to null by release.
	 */
	protected RepeatChildDrawer headerLayout = null;
	/**
	 * One hidden overlay per rupture, keyed by rupture name; it stays null when the zone has no
	 * ruptures, so each use is guarded by isAvecRupture.
	 */
	HashMap<String,RepetitionOverlay> ruptureLayouts = null;
	
	

	/**
	 * Builds the header layout from the zone's fields, then, for zones with ruptures, one overlay
	 * per rupture from that rupture's own fields; if a rupture name appears twice, only the last
	 * overlay is kept in the map.
	 */
	@Override
	public void init() {
		super.init();
		headerLayout = new RepeatChildDrawer(this,ActivityManager2.getActivite());
		headerLayout.addComponents(zoneRepetee.getChampIterator());

		if (zoneRepetee.isAvecRupture()){
			ruptureLayouts = new HashMap<String,RepetitionOverlay>();
			WDRuptureZR ruptWD;
			RepetitionOverlay ruptViewChild;
			
			Iterator<WDRuptureZR> iter = zoneRepetee.getRuptureIterator();
			while (iter.hasNext()){
				ruptWD = iter.next();
				ruptViewChild = new RepetitionOverlay(this,ActivityManager2.getActivite());
				ruptViewChild.addComponents(ruptWD.getChampIterator());
				ruptureLayouts.put(ruptWD.getName(), ruptViewChild);
			}
		}
	}
	
	
	
	/**
	 * Number of extra rows cached on each side of the visible ones; updateCacheRange raises it for
	 * vertical zones to the column count and never sets it below CACHE_MARGIN_MIN.
	 */
	int cacheMargin = 5;
	
	private static final int CACHE_MARGIN_MIN = 5;




	protected int NO_POSITION = -9999;
	protected RowCache cacheManager;


	/**
	 * Without a cache, cacheManager and cacheListener stay null and every cache step in this class
	 * is skipped; with one, the RepeatTickTask stays registered with the application manager until
	 * release removes it.
	 */
	public CachingZRRenderer(WDZoneRepetee zoneRepetee, boolean withCache) {
		super(zoneRepetee);
		if(withCache){
			cacheManager = new RowCache();
			cacheListener = new RepeatTickTask(this);
			WDApplicationManager.getInstance().addListener(cacheListener);
		}
	}

	private WindowCallbacks cacheListener = null;
	

	/**
	 * Insertions and removals shift cached rows only when the zone asks for cache updates on data
	 * changes; otherwise the cache keeps its old indexes.
	 */
	@Override
	public void onItemInserted(int indexInsertion) {
		super.onItemInserted(indexInsertion);
		if (cacheManager != null && zoneRepetee.isUpdateCacheOnDataSetChanged()){
			cacheManager.onInsert(indexInsertion);
		}
	}

	@Override
	public void onItemRemoved(int indexsuppression) {
		super.onItemRemoved(indexsuppression);
		if (cacheManager != null && zoneRepetee.isUpdateCacheOnDataSetChanged()){
			cacheManager.onRemove(indexsuppression);
		}
	}
	@Override
	 public void onScrollChanged() {
		super.onScrollChanged();
		updateCacheRange();
	}
	/**
	 * Only a partial refresh re-activates the cached range; a full refresh does nothing more to
	 * the cache here.
	 */
	@Override
	public void refreshRange(int debut, int fin, boolean bZRPartielle) {
		super.refreshRange(debut, fin, bZRPartielle);
		if (bZRPartielle && cacheManager != null){
			cacheManager.activateRange(debut, fin);
		}
	}
	/**
	 * A data change re-activates every cached row, while an invalidation drops them all; both are
	 * gated by the same zone flag as insertions.
	 */
	@Override
	public void onDataSetChanged() {
		super.onDataSetChanged();
		if (cacheManager != null && zoneRepetee.isUpdateCacheOnDataSetChanged()){
			cacheManager.activateAll();
		}
	}
	@Override
	public void onDataSetInvalidated() {
		super.onDataSetInvalidated();
		if (cacheManager != null && zoneRepetee.isUpdateCacheOnDataSetChanged()){
			cacheManager.clearAll();
		}
	}
	@Override
	public void onItemsChanged(int debut, int fin) {
		super.onItemsChanged(debut, fin);
		if (cacheManager != null && zoneRepetee.isUpdateCacheOnDataSetChanged()){
			cacheManager.activateRange(debut, fin);
		}
	}

	/**
	 * Unlike the data-change hooks, this activates the whole cache without checking the zone's
	 * cache-update flag.
	 */
	@Override
	public void invalidateAll() {
		super.invalidateAll();
		if (cacheManager != null){
			cacheManager.activateAll();	
		}
	}
	
	/**
	 * Readies the editing clone of the selected field. The selected view position is converted to
	 * a model index to fetch its record, and the method stops if there is none; the clone then
	 * receives each attribute value from that record, plus the template field's size and position
	 * when they differ, and is made visible.
	 */
	@Override
	public void prepareEdition(boolean isauto) {
		super.prepareEdition(isauto);
		AbstractRepeteeSelection sel = zoneRepetee.getEditor();
		Champ edit = sel.getChamp();
		Champ champi = edit.getCloneForEdition();
		int elementPosition = sel.getSelectedPosition();
		if (champi!=null){
			Record record = zoneRepetee.getItemAt(zoneRepetee.convertirIndiceVueVersModele(elementPosition));
			AssertionReporter.assertNotNull(record, encodedLabel);
			if (record == null){
				return;
			}
			// Image fields are left out of editor-bounds tracking; for other fields, a
			// non-automatic edit clears the cached row's editor bounds and an automatic one stores
			// the editor's current bounds.
			if (cacheManager!=null && champi.checkType(ChampImage.class)==null){
				CachedRow cachedRow = cacheManager.getItemAt(elementPosition);
				if (cachedRow!=null){
					Rect bounds = new Rect();
					sel.getBounds(bounds);
					if(!isauto){
						cachedRow.clearEditorBounds();
					}else
						cachedRow.setEditorBounds(bounds);
				}
			}

			Iterator<Attribut> iterateurAttributs = edit.getIterateurAttributs();
			if (iterateurAttributs != null) {
				Attribut attribut = null;				
				while (iterateurAttributs.hasNext()) {
					attribut = iterateurAttributs.next();
					WDObjet propValeur = record.getAttributeValue(attribut.getIndiceAttribut());
					attribut.affecterValeurChampAssocie(champi, propValeur);
				}
			}
			
			if (champi._getLargeur() != edit._getLargeur() || champi._getHauteur() != edit._getHauteur()){
				champi.setTailleChamp(edit._getLargeur(), edit._getHauteur(), 0);
			}
			if (champi._getX() != edit._getX() || champi._getY() != edit._getY()){
				champi.setPositionChamp(edit._getX(), edit._getY(), 0);
			}
			champi.appliquerVisibilite(true);
		}
	}
	
	/**
	 * Keeps the cached row at the selected position in step with the editor's current bounds,
	 * again skipping image fields and positions with no cached row.
	 */
	@Override
	public void updateEditorBounds() {
		super.updateEditorBounds();
		AbstractRepeteeSelection sel = zoneRepetee.getEditor();

		if (cacheManager!=null && sel.getChamp().checkType(ChampImage.class)==null){
			CachedRow cachedRow = cacheManager.getItemAt(sel.getSelectedPosition());
			if (cachedRow!=null){
				Rect bounds = new Rect();
				sel.getBounds(bounds);
				cachedRow.setEditorBounds(bounds);
			}
		}
	}

	public final RowCache getCacheManager() {
		return cacheManager;
	}
	
	/**
	 * Each resource is released once and then set to null, so repeated calls skip these steps.
	 */
	@Override
	public void release() {
		super.release();

		if (headerLayout!=null){
			headerLayout.detach();
			headerLayout = null;
		}
		if (cacheManager != null){
			cacheManager.destroy();
			cacheManager = null;
		}
		if (cacheListener!=null){
			WDApplicationManager.getInstance().removeListener(cacheListener);
			cacheListener = null;
		}
	}
	/**
	 * Creates a new editable row view on every call; headerLayout must be non-null, so this may
	 * only run after init and before release.
	 */
	@Override
	public AbstractRepetitionView createRepetitionView(Context ctx, boolean addCache) {
		boolean avecRupture = zoneRepetee.isAvecRupture();
		EditableRepetitionView repetitionView = new EditableRepetitionView(this,ctx,addCache);
		
		// The hidden header and rupture layouts are attached once to the container
		if (headerLayout.getParent() == null) {	

			// The header stays hidden and its children cannot take focus, so it sits in the
			// container without showing or catching input.
			headerLayout.setVisibility(View.GONE);
			headerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			((ViewGroup)zoneRepetee.getCompConteneur()).addView(headerLayout);
			AbstractRepeteeSelection editor = zoneRepetee.getEditor();
			// With exactly one editable item and a detached editor view, the editor fills the
			// content of this first row view.
			if (editor.getItemCount()==1 && editor.getView().getParent()==null){
				repetitionView.getContentView().addView(editor.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			if (avecRupture){
				WDRuptureZR ruptureWD;
				Iterator<WDRuptureZR> iter = zoneRepetee.getRuptureIterator();
				if (iter!=null){
					RepetitionOverlay ruptureView;
					while (iter.hasNext()) {
						ruptureWD = iter.next();
						ruptureView = ruptureLayouts.get(ruptureWD.getName());
						// Overlays that already have a parent are skipped, so each one is added to
						// the container at most once.
						if (ruptureView!=null && ruptureView.getParent()==null){
							ruptureView.setVisibility(View.GONE);
							((ViewGroup)zoneRepetee.getCompConteneur()).addView(ruptureView);
						}
					}
				}
			}
		}
		
		// Rows span the list's width and size their height to their content.
		repetitionView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return repetitionView;
	}

	/**
	 * Lays out the hidden header at the zone's full size and each rupture overlay at full width
	 * and its rupture's height, then empties the cache and recomputes its window from the visible
	 * elements.
	 */
	@Override
	public void onResize(int w, int h) {
		super.onResize(w, h);
		// Adding the EXACTLY mode bits to the size gives an exact measure spec; for w = 300, the
		// spec asks for exactly 300 px.
		int widthSpec = w + View.MeasureSpec.EXACTLY;

		if (headerLayout != null){
			int heightSpec = h + View.MeasureSpec.EXACTLY;
			headerLayout.measure(widthSpec, heightSpec);
			headerLayout.layout(0, 0, w, h);
		}

		if (zoneRepetee.isAvecRupture()){
			RepetitionOverlay ruptView;
			Iterator<WDRuptureZR> iter = zoneRepetee.getRuptureIterator();
			while (iter.hasNext()){
				WDRuptureZR rupture = iter.next();
				ruptView = ruptureLayouts.get(rupture.getName());
				if (ruptView != null){
					int heightSpec = rupture.getHauteurRupture() + View.MeasureSpec.EXACTLY;
					ruptView.measure(widthSpec, heightSpec);
					ruptView.layout(0, 0, w, rupture.getHauteurRupture());
				}
			}
		}

		if (cacheManager != null){
			cacheManager.clearAll();
			updateCacheRange();
		}
	}

	// Keeps a margin of cached rows around the visible elements
	final void updateCacheRange() {
		// For a vertical zone, the margin becomes the column count when that is larger: 3 columns
		// keep it at 5, while 8 columns make it 8. With first visible 2, last visible 10 and a
		// margin of 5, the range is 0 to 15, because the start is clamped at 0.
		if (cacheManager != null){
			if (!zoneRepetee.isHorizontale() && cacheMargin >= CACHE_MARGIN_MIN){
				cacheMargin = Math.max(CACHE_MARGIN_MIN, zoneRepetee.getNbColonneZR());
			}
			int fvp = zoneRepetee.getFirstVisibleElement();
			int lvp = zoneRepetee.getLastVisibleElement();
			
			int first = Math.max(0, fvp-cacheMargin);
			int last = lvp + cacheMargin;
			cacheManager.setRange(first, last);
		}
	}

	/**
	 * Any property change re-activates the whole cache and refreshes the zone's content; the field
	 * lays itself out again first when the property affects layout.
	 */
	@Override
	public void onPropertyChanged(Champ champ, EWDPropriete propWD, WDObjet valeur) {
		super.onPropertyChanged(champ, propWD, valeur);
		if (zoneRepetee.isPropNeedUpdateLayout(propWD)){
			champ.updateLayout();
		}
		if(cacheManager!=null){
			cacheManager.activateAll();
		}
		zoneRepetee.updateContenu();
	}
	
	/**
	 * A non-negative position re-activates only that row's cache entry; a negative one
	 * re-activates all of them.
	 */
	@Override
	public void refreshItem(int elementPosition) {
		super.refreshItem(elementPosition);

		if (cacheManager != null){
			if (elementPosition>=0){
				cacheManager.activateRange(elementPosition, elementPosition);
			}
			else{
				cacheManager.activateAll();
			}
		}
	}

	// Decodes the constant string with a rotating XOR key
	private static String decodeString(char[] tab){
		for (int i = 0,last = tab.length; i<last; ++i){
			char uala = tab[i];
			switch (i%5) {
				case 0:
					uala ^= 54;
					break;
				case 1:
					uala ^= 79;
					break;
				case 2:
					uala ^= 4;
					break;
				case 3:
					uala ^= 9;
					break;
				default:
					uala ^= 71;
					break;
			}
			tab[i]=uala;
		}
		return new String(tab).intern();
	} 
	private static char[] stringToChars(String source){
		char[] tab = source.toCharArray();
		if(tab.length == 1){
			tab[0]^=71;
		}
		return tab;
	}
}
