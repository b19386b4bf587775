package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

public class ItemFilter extends Filter {
	private int _nTypeComparaison;
	private boolean _bNumerique;
	private WDAttributZR _oAttribut;
    final ItemList itemList;

	public final void configure(WDAttributZR oAttribut,int nTypeComparaison,boolean bNumerique) {
		this._oAttribut = oAttribut;
		this._nTypeComparaison = nTypeComparaison;
		this._bNumerique = bNumerique;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String sfiltre,sCompare;
		WDObjet oRef;
		int ij,size,nTypeComparaisonFinale;
		Record element;
		double dCompare = 0,dValeur;
		boolean oValide;
		ArrayList<Record> elements,resultats;
		FilterResults oResultat = new FilterResults();
		itemList.bDisposed = true;
		sfiltre = constraint != null ? constraint.toString() : null;
		if (StringUtils.isEmpty(sfiltre)) {
			// on réinitialise le filtre
			if (itemList.originalItems != null) {
				synchronized (itemList.lock) {
					elements = new ArrayList<Record>(itemList.originalItems);
				}		
				itemList.originalItems.clear();
				itemList.originalItems=null;		
			} else {
				elements = itemList.items;
			}
			// on fixe les résultats de l'opération...
			oResultat.values = elements;
			oResultat.count = elements.size();
		} else {
			// On clone le modèle original
			if (itemList.originalItems == null) {
				synchronized (itemList.lock) {
					// On synchronise sur le mutex...
					itemList.originalItems = new ArrayList<Record>(itemList.items);
				}
			}
			// on récupère une copie de la liste...
			synchronized (itemList.lock) {
				// On synchronise sur le mutex...
				elements = new ArrayList<Record>(itemList.originalItems);
			}
			size = elements.size();
			// on met en place la condition sous forme DOUBLE si nécessaire...
			if (_bNumerique) {
				dCompare = ValueConverter.parseDoubleValue(sfiltre);
			} else {
				sfiltre = sfiltre.toLowerCase();
			}

			// on initialise la liste des éléments filtrés...
			resultats = new ArrayList<Record>();
			// on parcourt les éléments...
			for (ij = 0; ij < size; ij++) {
				element = elements.get(ij);
				oRef=element.getAttributeValue(_oAttribut.getIndiceAttribut());
				if (_bNumerique) {
					// on va récupérer la valeur réelle de l'élément...
					dValeur = oRef == null ? 0 : oRef instanceof WDReel ? oRef.getDouble() : oRef.getInt();
					// on teste suivant le critère de filtrage
					nTypeComparaisonFinale = _nTypeComparaison;
					switch (_nTypeComparaison) {
					    case 31987: // >=
							nTypeComparaisonFinale = 31989; // inferieur car on va inverser
							break;
					    case 31989: // <=
							nTypeComparaisonFinale = 31987; // superieur car on va inverser
							break;
					    case 31986: // >
							nTypeComparaisonFinale = 31988; // inferieur car on va inverser
							break;
							
					    case 31988: // <
							nTypeComparaisonFinale = 31986; // superieur car on va inverser
							break;
					    
					}
					switch (nTypeComparaisonFinale) {
						case 31987: // >=
							oValide = dCompare >= dValeur;
							break;
						case 31989: // <=
							oValide = dCompare <= dValeur;
							break;
						case 31982: // <>
							oValide = dCompare != dValeur;
							break;
						case 31986: // >
							oValide = dCompare > dValeur;
							break;
						case 31988: // <
							oValide = dCompare < dValeur;
							break;
						default: // tout le reste
							// (Y compris le egal)
							oValide = dCompare == dValeur;
							break;
					}
				} else {
					// On va travailler directement sur le string de la rangée...
					// recuperation des items en string
					sCompare = oRef != null ? oRef.getString().toLowerCase() : "";
					// test suivant le critère...
					switch (_nTypeComparaison) {
						case 31979: // Commence par
							oValide = sCompare.startsWith(sfiltre);
							break;
						case 31983: // ne Commence pas par
							oValide = !sCompare.startsWith(sfiltre);
							break;
						case 31981: // Se termine par
							oValide = sCompare.endsWith(sfiltre);
							break;
						case 31985: // ne se termine pas par
							oValide = !sCompare.endsWith(sfiltre);
							break;
						case 31984: // ne contient pas
							oValide = sCompare.indexOf(sfiltre) < 0;
							break;
						case 31982: // est différent
							oValide = !sCompare.equals(sfiltre);
							break;
						case 31000: // Vide
							oValide = sCompare.length() == 0;
							break;
						case 31978: // est identique
							oValide = sCompare.equals(sfiltre);
							break;
						default: // tout le reste
							// (Y compris "contient")
							oValide = sCompare.indexOf(sfiltre) >= 0;
							break;
					}
				}
				if (oValide) {
					// si l'élément est valide on l'inclut dans la liste des résultats...
					resultats.add(element);
				}
			}
			// on fixe les résultats de l'opération...
			oResultat.values = resultats;
			oResultat.count = resultats.size();
		}
		return oResultat;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		try {
			itemList.items = (ArrayList<Record>) results.values;
		} finally {
			itemList.bDisposed = false;
		}
	}

	public ItemFilter(ItemList itemList,WDAttributZR oAttribut,int nTypeComparaison,boolean bNumerique) {
        this.itemList=itemList;
		this.configure(oAttribut,nTypeComparaison,bNumerique);
	}

	public final void setAttribute(WDAttributZR oAttribut) {
		this._oAttribut = oAttribut;
	}

	public void clearAttribute() {
		this._oAttribut = null;
	}

}
