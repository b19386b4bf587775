package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen of an error report: opened from the link of the error box, it shows the texts of the report its
 * intent carries (details, summary, application, support address), one under the other.
 */
public class WDErrorReportActivity extends Activity
{
	@Override
	protected void onCreate(Bundle etatSauve)
	{
		super.onCreate(etatSauve);
		final StringBuilder texte = new StringBuilder();
		final Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
		if( extras != null )
		{
			final List<String> cles = new ArrayList<String>(extras.keySet());
			Collections.sort(cles);
			for( String cle : cles )
			{
				final Object valeur = extras.get(cle);
				if( valeur instanceof String && !((String) valeur).isEmpty() )
				{
					if( texte.length() > 0 )
					{
						texte.append("\n\n");
					}
					texte.append((String) valeur);
				}
			}
		}
		final TextView vue = new TextView(this);
		vue.setTextIsSelectable(true);
		vue.setText(texte);
		final ScrollView defilement = new ScrollView(this);
		defilement.addView(vue);
		setContentView(defilement);
	}
}
