package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * Watcher sur la modification du label d'un des 3 textes affichés dans la barre des
 * volets.<br>
 * La classe permet la gestion de l'affichage des icones associées aux volets.
 * 
 */
class TabLabelWatcher implements TextWatcher
{
	/** Le volet d'onglets associé */
	final OngletTabStrip tabStrip;
	/** Référence vers le contrôle contenant le texte du volet courant */
	private TextView labelView;


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String txt = s.toString();
		// L'icone n'est associée que si le texte n'est pas vide
		Drawable icone = null;
		if (!txt.equals(""))
		{
			ViewPager pager = (ViewPager) tabStrip.getParent();
			TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
			// On n'est capable d'associer l'évènement de modification du label que s'il
			// existe bien un volet dans la liste ayant l'icône associée.
			if ((adapter.position >= 0 & adapter.position < adapter.getCount()))
			{
				icone = tabStrip.tabBar.getTabs().get(tabStrip.tabBar.getTabs().toLogicalIndex(adapter.position)).getDrawable();
			}
			labelView.setVisibility(View.VISIBLE);
		}
		else
		{
			labelView.setVisibility(View.INVISIBLE);
		}
		if (txt.trim().equals(""))
		{
			labelView.setCompoundDrawablesWithIntrinsicBounds(icone,null,null,null);
		}
		else
		{
			if (labelView == tabStrip.thirdLabel || labelView == tabStrip.firstLabel)
			{
				if (tabStrip.tabBar.unselectedStyle != null)
				{
					labelView.setTextColor(((ColorValue) tabStrip.tabBar.unselectedStyle.getProperty(2,false)).getArgb());
					StaticFont police =  (StaticFont)tabStrip.tabBar.unselectedStyle.getProperty(4,false);
					if (police != null)
					{
						police.applyToTextView(labelView);
					}
				}
				labelView.setSelected(false);
			}
			else
			{
				// Si l'utilisateur a spécifié un style, on configure la
				// vue en fonction.
				if (labelView == tabStrip.secondLabel)
				{
					if (tabStrip.tabBar.selectedStyle != null)
					{
						labelView.setTextColor(((ColorValue) tabStrip.tabBar.selectedStyle.getProperty(2,false)).getArgb());
						StaticFont police =  (StaticFont)tabStrip.tabBar.selectedStyle.getProperty(4,false);
						if (police != null)
						{
							police.applyToTextView(labelView);
						}
					}
					labelView.setSelected(true);
				}
			}
			switch (tabStrip.tabBar.getLayoutMode())
			{
				case 8192 :
					labelView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,icone);
					break;

				case 16384 :
					labelView.setCompoundDrawablesWithIntrinsicBounds(icone,null,null,null);
					break;

				case 32768 :
					labelView.setCompoundDrawablesWithIntrinsicBounds(null,null,icone,null);
					break;

				default :
					labelView.setCompoundDrawablesWithIntrinsicBounds(null,icone,null,null);
					break;

			}
		}
	}


	@Override
	public void afterTextChanged(Editable s)
	{

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}


	public TabLabelWatcher(OngletTabStrip ongletTab, TextView label)
	{
		super();
		tabStrip = ongletTab;
		labelView = label;
	}
}
