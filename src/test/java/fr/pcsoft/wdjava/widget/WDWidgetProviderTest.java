package fr.pcsoft.wdjava.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.widget.ui.WDBoutonWidget;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;
import fr.pcsoft.wdjava.widget.ui.WDLibelleWidget;

/**
 * A home-screen widget as the generated code makes one (a widget window with a button and a label, its provider and its
 * service): a broadcast that the provider receives for the button starts the service, which opens the window,
 * runs the button's click code and updates the widgets with the window's RemoteViews; a start error shows the
 * window's error text in place of the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDWidgetProviderTest
{
	static FenMeteo fenetre;

	public static class FenMeteo extends WDFenetreWidget
	{
		BtnActualiser bouton;
		LibTemperature libelle;

		class LibTemperature extends WDLibelleWidget
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("LIB_Temperature");
				setFenetre(FenMeteo.this);
				terminerInitialisation();
			}

			@Override
			public int getViewId()
			{
				return android.R.id.text2;
			}
		}

		class BtnActualiser extends WDBoutonWidget
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("BTN_Actualiser");
				setFenetre(FenMeteo.this);
				setLibelle("Actualiser");
				activerEcouteurClic();
				terminerInitialisation();
			}

			@Override
			public int getViewId()
			{
				return android.R.id.text1;
			}

			@Override
			public void clicSurBoutonGauche()
			{
				setLibelle("Actualisé");
				libelle.setLibelle("12 °C");
			}
		}

		@Override
		protected void creerChamps()
		{
			bouton = new BtnActualiser();
			libelle = new LibTemperature();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Meteo");
			bouton.initialiserObjet();
			ajouter("BTN_Actualiser", bouton);
			libelle.initialiserObjet();
			ajouter("LIB_Temperature", libelle);
			terminerInitialisation();
		}

		@Override
		protected int getWidgetLayoutId()
		{
			return android.R.layout.two_line_list_item;
		}

		@Override
		protected int getLibErreurId()
		{
			return android.R.id.text2;
		}

		@Override
		protected int getJaugeId()
		{
			return android.R.id.progress;
		}

		@Override
		protected int getFenetreLayoutId()
		{
			return android.R.id.text1;
		}

		@Override
		public Class<?> getClasseWidgetProvider()
		{
			return Fournisseur.class;
		}
	}

	public static class Fournisseur extends WDWidgetProvider
	{
		@Override
		protected Class getClasseServiceWidget()
		{
			return Service.class;
		}

		@Override
		protected WDFenetreWidget getFenetre()
		{
			return fenetre;
		}
	}

	public static class Service extends WDServiceWidget
	{
		@Override
		protected WDFenetreWidget getFenetre()
		{
			return fenetre;
		}
	}

	/** The project the widget's application starts. */
	public static class ProjetMeteo extends WDProjet
	{
		public boolean isUniteAffichageLogique() { return false; }
		public boolean isAffectationTableauParCopie() { return false; }
		public boolean isModeAnsi() { return false; }
		public boolean isIgnoreErreurCertificatHTTPS() { return false; }
		public boolean isCreationAutoFichierDonnees() { return true; }
		public boolean isAssistanceAutoHFActive() { return true; }
		public boolean isModeGestionFichierMultiUtilisateur() { return true; }
		public String getNomProjet() { return "Meteo"; }
		public String getNomAnalyse() { return ""; }
		public String getMotDePasseAnalyse() { return ""; }
		public String getNomConfiguration() { return ""; }
		public String getAdresseEmail() { return ""; }
		public String getVersionApplication() { return "1.0.0.0"; }
		public String getNomSociete() { return ""; }
		public String getNomAPK() { return "Meteo"; }
		public int getIdNomApplication() { return com.gardarix.udplinkhyb.R.string.app_name; }
		public String getPackageRacine() { return ""; }
	}

	private ShadowAppWidgetManager widgets;
	private int idWidget;

	@Before
	public void application() throws Exception
	{
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		// the application that the provider starts has this project
		WDApplicationManager.getInstance().setProjectClass(ProjetMeteo.class);
		fenetre = new FenMeteo();
		widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		idWidget = widgets.createWidget(Fournisseur.class, android.R.layout.two_line_list_item);
	}

	@After
	public void sansErreur()
	{
		WidgetHelper.setLastException(null);
	}

	/** The provider hands the broadcast to the service, as Android starts it. */
	private void recevoir(Intent intent)
	{
		// the widget's installation started the service already (APPWIDGET_ENABLED): only this broadcast counts
		while(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
		{
		}
		new Fournisseur().onReceive(RuntimeEnvironment.getApplication(), intent);
		final Intent demarrage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Service.class.getName(), demarrage.getComponent().getClassName());
		Robolectric.buildService(Service.class, demarrage).create().startCommand(0, 1);
	}

	@Test
	public void aClickOnTheButtonRunsItsCodeAndUpdatesTheWidget()
	{
		recevoir(new Intent("clic").putExtra("", "BTN_Actualiser"));

		final View vue = widgets.getViewFor(idWidget);
		assertEquals("Actualisé", ((TextView) vue.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("12 °C", ((TextView) vue.findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void aStartErrorShowsTheErrorTextInPlaceOfTheWindow()
	{
		WidgetHelper.setLastException(new WDException("démarrage"));
		recevoir(new Intent("clic").putExtra("", "BTN_Actualiser"));

		final View vue = widgets.getViewFor(idWidget);
		assertEquals(View.GONE, vue.findViewById(android.R.id.text1).getVisibility());
		assertEquals(View.VISIBLE, vue.findViewById(android.R.id.text2).getVisibility());
	}
}
