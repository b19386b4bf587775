package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocher;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Defines a table column of switch cells that toggle their value when clicked. The constructor
 * creates one checkbox option and adds it to the template switch. setParamOption aligns that
 * option through its RelativeLayout parameters. Cloning gives each new field its own checkbox that
 * reuses the original's layout parameters.
 */
public class WDColonneInterrupteur
		extends ColumnBase<WDInterrupteur>
{
	@Override
	protected WDInterrupteur createChamp() {
		return new WDInterrupteur(this);
	}

	protected void setImageCoche(String _sImageCoche, int _nFlag){
		champ.setImageCoche(_sImageCoche, _nFlag);
	}

	@Override
	public boolean isToggleValueOnClick() {
		return true;
	}

	/**
	 * Single option of the template switch, created in the constructor, so setParamOption can rely
	 * on it being set.
	 */
	private WDCaseACocher caseACocher=null;

	/**
	 * Alignment codes: 1 centres and 2 aligns to the right or bottom edge. Any other value, such
	 * as 0, aligns to the left or top edge.
	 */
	protected void setParamOption(int _nAlignementHorizontal, int _nAlignementVertical){
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) caseACocher.getComposant().getLayoutParams();
		switch (_nAlignementHorizontal) {
			case 1:
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 2:
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			default:
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
		}

		switch (_nAlignementVertical) {
			case 1:
				param.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case 2:
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			default:
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
		}

	}

	public WDColonneInterrupteur(){
		super();
		caseACocher = new WDCaseACocher();
		champ.ajouterOption(caseACocher);
	}

	/**
	 * The new checkbox is given the original option's LayoutParams object, so alignment rules
	 * already applied carry over to the clone before the base class finishes it.
	 */
	@Override
	public void initColumnForClone(Champ _cp) {
		WDCaseACocher cc = new WDCaseACocher();
		cc.getComposant().setLayoutParams(caseACocher.getComposant().getLayoutParams());
		((WDInterrupteur)_cp).ajouterOption(cc);
		super.initColumnForClone(_cp);
	}
}
