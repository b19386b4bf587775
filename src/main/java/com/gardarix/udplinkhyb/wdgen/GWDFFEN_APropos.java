/*
 * Builds the about window from four controls: an image, a name label, a version label and an
 * action bar. creerChamps first creates the control objects. initialiserObjet then sets the
 * window's own properties and initialises and adds each control in turn. init writes the version
 * text once the base init has run. Each control is an inner class so it can attach itself to this
 * window through getWDFenetreThis.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIExe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * About window, opened from the "A propos" option of FEN_Liste_Station: the about image, the
 * application name and the running version (exeInfo("VERSION")).
 */
public class GWDFFEN_APropos extends WDFenetre
{
	/**
	 * The 128 by 128 image placed at x 96 is centred in the 320-wide window, since 96 + 128 + 96 =
	 * 320. It ends at y 152, 16 units above the name label.
	 */
	class GWDIMG_About extends WDChampImage
	{
		@Override
		public void initialiserObjet()
		{
			// The base initialiserObjet runs first and terminerInitialisation last, with the
			// setters in between. Every control in this window keeps that order.
			super.initialiserObjet();
			// Attaches the control to the enclosing window instance, which is why the controls are
			// inner classes rather than static ones.
			super.setFenetre(GWDFFEN_APropos.this.getWDFenetreThis());
			super.setNom("IMG_About");
			super.setType(8);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(96, 24);
			super.setTailleInitiale(128, 128);
			super.setValeurInitiale("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\ABOUT_VERSION.PNG");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setTransparence(1);
			super.setParamImage(2097162, 0, true, 100);
			super.setSymetrie(0);
			super.setZoneClicage(false);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(true);
			super.setOrientationExif(true);
			super.setParamAnimation(1, 1, false, 300, true, false);
			super.setAnimationInitiale(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0x222222, creerPolice_GEN("Roboto", -8.0d, 0), 0xffffffff, 0, 0x222222);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xffffffff, -1, -1, 2.0d, 2.0d, 0, 1), 0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * The empty body means the activerEcoute call made during initialisation adds nothing for
		 * this image.
		 */
		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Both labels use x 8 and width 304, which leaves an 8-unit margin on each side of the
	 * 320-wide window. This label spans y 168 to 197, and the version label starts 8 below it at
	 * 205.
	 */
	class GWDLIB_NomAppli extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_APropos.this.getWDFenetreThis());
			super.setNom("LIB_NomAppli");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("LinkHyb");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 168);
			super.setTailleInitiale(304, 29);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, -1,
					creerPolice_GEN("Roboto", -14.0, 1), 3, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	class GWDLIB_Version extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_APropos.this.getWDFenetreThis());
			super.setNom("LIB_Version");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			// Starts empty; init later replaces its value with the version text.
			super.setLibelle("");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8, 205);
			super.setTailleInitiale(304, 21);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(0x7FFFFFFF, 0x7FFFFFFF);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222, -1,
					creerPolice_GEN("Roboto", -8.0, 0), 3, 0, 0x222222);
			super.setCadreExterieur(
					WDCadreFactory.creerCadre_GEN(1, 0xE1E1E1, 0x616161,
							-1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_APropos.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			// Only the left action bar button is passed true; the right one is passed false with
			// empty strings.
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(0xFFFFFF, 0x50AF4C, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 0x808080);
			super.terminerInitialisation();
		}
	}


	/**
	 * Activity entry point; it returns the window instance held by the project singleton
	 * GWDPPivot.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPPivot.getInstance().mWD_FEN_APropos;
		}
	}

	/**
	 * These fields stay null until creerChamps assigns them. initialiserObjet dereferences each
	 * one, so creerChamps has to run first.
	 */
	public GWDIMG_About mWD_IMG_About;
	public GWDLIB_NomAppli mWD_LIB_NomAppli;
	public GWDLIB_Version mWD_LIB_Version;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		// The window reads none of its parameters itself and simply forwards them to the base.
		super.declarerGlobale(parametres, 0, 0);
	}

	@Override
	public void init()
	{
		// The base init runs before the label is written. The value is "Version " followed by
		// exeInfo("VERSION"), so a returned "1.0.0" displays as "Version 1.0.0".
		super.init();
		mWD_LIB_Version.setProp(EWDPropriete.PROP_VALEUR, new WDChaineU("Version ").opPlus(WDAPIExe.exeInfo("VERSION")));
	}

	@Override
	public void initialiserObjet()
	{
		// Sets the window's own properties before any control is touched; the 320 by 420 size is
		// the frame the control positions above are laid out in.
		super.setNom("FEN_APropos");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0xF2F2F2);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 420);
		super.setTitre("A propos");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(0xF4000000);
		super.setCouleurBarreSysteme(-16777215);
		activerEcoute();
		// Each control is initialised before it is added, under the same name it gives itself
		// through setNom. The action bar goes through ajouterActionBar instead of ajouter.
		mWD_IMG_About.initialiserObjet();
		super.ajouter("IMG_About", mWD_IMG_About);
		mWD_LIB_NomAppli.initialiserObjet();
		super.ajouter("LIB_NomAppli", mWD_LIB_NomAppli);
		mWD_LIB_Version.initialiserObjet();
		super.ajouter("LIB_Version", mWD_LIB_Version);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		// Called only after all four controls are in place, so the window finishes initialising
		// with its full set of controls.
		super.terminerInitialisation();
	}

	@Override
	protected void creerChamps()
	{
		// Only constructs the controls; all of their configuration waits for initialiserObjet.
		mWD_IMG_About = new GWDIMG_About();
		mWD_LIB_NomAppli = new GWDLIB_NomAppli();
		mWD_LIB_Version = new GWDLIB_Version();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}

	@Override
	public WDProjet getProjet()
	{
		return GWDPPivot.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPPivot.getInstance();
	}

	@Override
	public void activerEcoute()
	{
	}

	@Override
	public int getModeActionBar()
	{
		return 1;
	}

	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public String getNomGabarit()
	{
		// Names the style template the window uses; isGabaritSombre below reports it as not dark.
		return "210 MATERIAL DESIGN GREEN#WM";
	}

	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	@Override
	public boolean isGabaritSombre()
	{
		return false;
	}

	@Override
	public boolean isIgnoreModeNuit()
	{
		return false;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	@Override
	public boolean isMaximisee()
	{
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
}
