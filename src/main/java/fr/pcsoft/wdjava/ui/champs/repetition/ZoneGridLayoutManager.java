/*
 * Grid layout manager for a repeated zone that packs records into justified rows of variable-width
 * cells sized from an ImageSize stored on each record. rebuildRows consumes an ordered copy of the
 * records by calling buildRow until none remain. buildRow grows a row one record at a time at a
 * common height, and fitRow then fits it to the available width using distribute. In a SpanRowList
 * these methods keep a cell's width as its span size, its height as its span index and the row's
 * tallest height as its span count.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.image.ImageSize;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class ZoneGridLayoutManager extends GridLayoutManager {

	/**
	 * Property key under which buildRow reads each record's ImageSize, computed once at class load
	 * by decrypt and toXorChars.
	 */
	private final static String attributKeyPrefix = decrypt(toXorChars(""));

	List<SpanRowList> rows = new ArrayList<SpanRowList>();
	/**
	 * Largest number of cells in any row from the last rebuildRows; 0 when no row was built.
	 */
	private int maxRowSize = 0;
	WDZoneRepeteeEx zoneRepetee;

	public ZoneGridLayoutManager(Context _context, WDZoneRepeteeEx zone) {
		super(_context, 1);
		zoneRepetee = zone;
		GridLayoutManager.SpanSizeLookup lookup = new GridSpanSizeLookup(this);
		lookup.setSpanIndexCacheEnabled(true);
		setSpanSizeLookup(lookup);
	}

	/**
	 * Fits a row to _largeurDispo and returns false only when distribute cannot absorb the whole
	 * difference. nbStop is the number of records still waiting, so 0 marks the last row; that row
	 * is treated specially when earlier rows exist, and it is shrunk when too wide but never
	 * stretched when too narrow.
	 */
	private final boolean fitRow(SpanRowList row,int nbStop, int _largeurDispo){
		int i = 0;
		if (nbStop == 0 && !rows.isEmpty()) {
			// When this row and every earlier row hold one cell each, the cell takes the full
			// width and its height keeps its aspect, e.g. 400x200 at width 800 becomes 800x400.
			boolean bOverride = row.size() == 1;
			if (bOverride) {
				int ligneCount = rows.size();
				for (int l = 0; ligneCount > l; l++) {
					if (rows.get(l).size() > 1) {
						bOverride = false;
						break;
					}
				}
			}
			if (bOverride) {
				row.setSpanIndex((int) (Math.round((double) row.getSpanIndex(0) / (double) row.getSpanSize(0) * _largeurDispo)), 0);
				row.setSpanSize(_largeurDispo, 0);
			} else {
				int ligneCount = rows.size();
				int nColMax = 0;
				for (int l = 0; ligneCount > l; l++) {
					final int nSpanCount = rows.get(l).getSpanCount();
					if (nSpanCount > nColMax) {
						nColMax = nSpanCount;
					}
				}
				// A last row taller than every earlier row is rescaled to the tallest earlier
				// height, each width kept between the minimum and the available width, e.g. a
				// 400x400 cell with an earlier maximum of 300 becomes 300x300.
				if (row.getSpanCount() > nColMax) {
					int nLargeurMin = zoneRepetee.getChampPrincipal()._getLargeurInitiale();
					int taille = row.size();
					for (i = 0; taille > i; i++) {
						row.setSpanSize(Math.max(nLargeurMin, Math.min(_largeurDispo, (int) (Math.round((double) nColMax * ((double) row.getSpanSize(i) / (double) row.getSpanIndex(i)))))), i);
						row.setSpanIndex(nColMax, i);
					}
					row.setSpanCount(nColMax);
				}
			}
		}
		i = 0;
		int taille = row.size();
		int nLargeurRow = 0;
		for (i = 0; taille > i; i++) {
			nLargeurRow += row.getSpanSize(i);
		}
		final int nEcart = nLargeurRow-_largeurDispo;
		if ((nbStop>0 || nEcart>0) && row.size() > 0 && nEcart!=0) {
			// bAgrandir is true when the row is wider than the space; distribute's amounts are
			// then subtracted, otherwise added.
			boolean bAgrandir = nEcart>0;
			int plage[]=distribute(row, nLargeurRow, Math.abs(nEcart), bAgrandir);
			if(plage==null) {
				return false;
			}
			for (i = 0; taille > i; i++) {
				if(nEcart>0) {
					row.setSpanSize(row.getSpanSize(i) - plage[i], i);
				}else{
					row.setSpanSize(row.getSpanSize(i) + plage[i], i);
				}
			}
		}
		return true;
	}
	public void rebuildRows() {
		maxRowSize = 0;
		rows.clear();
		RepeatListAdapter data=zoneRepetee.getDataModel();
		// The records are copied before ordering, and buildRow removes records from that copy.
		List<Record> recordAAfficher = new ArrayList<Record>(data.getRecords());
		data.getRecordOrder().apply(recordAAfficher);
		final int nWidtDispo = ViewUtils.getAvailableWidth(zoneRepetee.getCompPrincipal());
		if(nWidtDispo == 0) {
			return;
		}
		while(!recordAAfficher.isEmpty()) {
			SpanRowList ligne = buildRow(nWidtDispo, recordAAfficher);
			if (rows.add(ligne)) {
				int length = ligne.size();
				if (length > maxRowSize) {
					maxRowSize = length;
				}
			}
		}
	}
	@SuppressWarnings("resource")
	private final SpanRowList buildRow(int nLargeurDisponible,List<Record> recordAAfficher) {
		SpanRowList row = new SpanRowList();
		int nEspaceEntreCellule = zoneRepetee.getRepetitionSize();
		Champ champMod=zoneRepetee.getChampPrincipal();
		int nLargeurMin = champMod._getLargeurInitiale();
		int nHeightMin = champMod._getHauteurInitiale();
		while (recordAAfficher.size() > 0) {
			Record rec = recordAAfficher.remove(0);
			row.add(rec);
			int largeurEcran = nLargeurDisponible-((nEspaceEntreCellule -champMod._getLargeurInitiale())*(row.size()));
			// Largeur restante une fois les cellules de taille minimale retirees
			int largeurRestante = largeurEcran;
			int lImage=0;
			int hImage=0;
			int taille = row.size();
			double ratio = 0;
			for (int i = 0; taille > i; i++) {
				rec=row.get(i);
				ImageSize dim = (ImageSize)rec.getProperty(attributKeyPrefix);
				lImage = 0;
				hImage = 0;
				if(dim!=null) {
					lImage=dim.getWidth();
					hImage=dim.getHeight();
				}
				// A record without an ImageSize, or smaller than the main field's initial size,
				// gets a minimum cell whose width is taken out of the space the other cells share;
				// larger images add their width/height ratio to the sum used below.
				if(dim==null || lImage<nLargeurMin || hImage<nHeightMin) {
					largeurRestante -= nLargeurMin;
					row.setSpanSize(nLargeurMin, i);
					row.setSpanIndex(nHeightMin, i);
				}else{
					row.setSpanSize(lImage,i);
					row.setSpanIndex(hImage,i);
					ratio += (double) dim.getWidth() / (double) dim.getHeight();
				}
			}
			int hRig = Integer.MAX_VALUE;
			int lRig = Integer.MAX_VALUE;
			int lMaxRig = 0;
			int hMaxRig = 0;
			int nCount=taille ;
			for (int i = 0; i < nCount; i++) {
				lImage = row.getSpanSize(i);
				hImage = row.getSpanIndex(i);
				// Large cells share the remaining width in proportion to their aspect ratios and
				// get the same height, e.g. 900 left for 400x200 and 200x200 (ratio sum 3) gives
				// 600x300 and 300x300.
				if (lImage > nLargeurMin && hImage > nHeightMin) {
					double hRatio = (double) hImage / (double) lImage;
					lImage = (int) Math.floor(((double) lImage / (double) hImage / ratio) * (double) largeurRestante);
					if (lImage < nLargeurMin) {
						lImage = nLargeurMin;
					}
					hImage = (int) Math.floor((double) lImage * hRatio);
					row.setSpanSize(lImage, i);
					row.setSpanIndex(hImage,i);
				}
				if (lImage < lRig) {
					lRig = lImage;
				}
				if (lImage > lMaxRig) {
					lMaxRig = lImage;
				}
				if (hImage < hRig) {
					hRig = hImage;
				}
				if (hImage > hMaxRig) {
					hMaxRig = hImage;
				}
				row.setSpanCount(hMaxRig);
			}
			boolean bStop=fitRow(row, recordAAfficher.size(), largeurEcran);//On reduit ou agrandit row
			if(hRig>=nHeightMin && bStop) {
				continue;
			}
			if(taille>1) {
				recordAAfficher.add(0, row.remove(taille -1));
			}
			break;
		}
		int largeurEcran = nLargeurDisponible-((nEspaceEntreCellule -champMod._getLargeurInitiale())*(row.size()));
		fitRow(row, recordAAfficher.size(), largeurEcran);//On reduit ou agrandit row
		return row;
	}
	/**
	 * Walks the rows subtracting each row's size from index, e.g. rows of 3 and 2 cells map index
	 * 4 to the second row; a negative or too large index gives null.
	 */
	public final SpanRowList getRowForIndex(int index) {
		int ligneCount = rows.size();
		for (int l = 0; ligneCount > l; l++) {
			SpanRowList ligne = rows.get(l);
			int rowSize = ligne.size();
			if (index >= 0 && index < rowSize) {
				return ligne;
			} else {
				index -= rowSize;
			}
		}
		return null;
	}
	/**
	 * Returns how many pixels to take from or give to each cell so that they sum to ecart, or null
	 * if that cannot be done. A first pass shares ecart in proportion to cell widths and repeats
	 * on the remainder; when bAgrandir is true no cell is cut below the minimum width. A second
	 * pass hands out what is left one pixel per eligible cell. E.g. widths 600 and 300 with ecart
	 * 100 get 66 and 33, then the last pixel goes to the first cell: 67 and 33.
	 */
	private final int[] distribute(SpanRowList row,int largTotalRow,int ecart,boolean bAgrandir) {
		int lTotalParcouru=largTotalRow;
		Champ mainField=zoneRepetee.getChampPrincipal();
		int minLarg=mainField._getLargeurInitiale();
		int nSpanCount=row.size();
		int plage[]=new int[nSpanCount];
		// Repartition proportionnelle a la largeur de chaque cellule
		while (lTotalParcouru>0 && ecart>0) {
			int lTotalSuivant=lTotalParcouru;
			int ecartV=0;
			for(int i=0;nSpanCount>i;i++) {
				int value = row.getSpanSize(i);
				int oldValue=plage[i];
				plage[i] = (int) (plage[i] + Math.floor(((double)value/(double)lTotalParcouru)*ecart));
				if(bAgrandir && (value-plage[i]) < minLarg) {
					plage[i]=value-minLarg;
					lTotalSuivant -= minLarg;
				}
				int ecartReel=plage[i]-oldValue;
				ecartV +=ecartReel;
			}
			if(ecartV==0) {
				break;
			}
			ecart -= ecartV;
			lTotalParcouru = lTotalSuivant;
		}
		// Repartition du reste pixel par pixel
		while (ecart>0) {
			int nEcartCellule = 0;
			int nbC=nSpanCount;
			int i=0;
			for(i = 0; i<nbC; i++) {
				int value = row.getSpanSize(i);
				// When bAgrandir is true, only cells still strictly above the minimum width can
				// take a pixel; a pass where none can stops the loop with ecart above 0.
				if(!bAgrandir || (value-plage[i])>minLarg) {
					plage[i]++;
					nEcartCellule++;
					ecart--;
				}
				if(ecart==0) {
					break;
				}
			}
			if(ecart==0) {
				break;
			}else {
				if(nEcartCellule==0) {
					break;
				}
			}
		}
		return ecart>0?null:plage;
	}
	public final int getMaxRowSize() {
		return maxRowSize;
	}

	/**
	 * XORs each character in place with a constant chosen by its position modulo 5 and returns the
	 * interned string; the array passed in is changed.
	 */
	private static String decrypt(final char _tcChars[]) {
		final int nNbChar=_tcChars.length;
		for (int nIndex=0;nNbChar>nIndex;nIndex++) {
			char caracCode = _tcChars[nIndex];
			switch(nIndex%5) {
				case 1:
				caracCode ^= 51;
				break;
				case 2:
				caracCode ^= 91;
				break;
				case 3:
				caracCode ^= 81;
				break;
				case 0:
				caracCode ^= 95;
				break;
				default:
				caracCode ^= 95;
				break;
			}
			_tcChars[nIndex] = caracCode;
		}
		return new String(_tcChars).intern();
	}
	/**
	 * Returns the key's characters, XORing the only character with 95 when the key has length one.
	 */
	private static char[] toXorChars(String _sKey) {
		char cTabAnalyse[]=_sKey.toCharArray();
		if (cTabAnalyse.length == 1) {
			cTabAnalyse[0]^=95;
		}
		return cTabAnalyse;
	}
}
