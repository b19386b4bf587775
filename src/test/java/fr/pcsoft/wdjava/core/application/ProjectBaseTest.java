/*
 * Checks that a project finds its procedure collections and global variables by WLangage name,
 * ignoring case and accents. ProjetTest gives each abstract description getter a fixed value, so
 * the project can be built without an application. Other tests reuse it as their project.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.junit.Test;

/**
 * Le projet retrouve ses éléments par leur nom WLangage, sans tenir compte de la casse ni des accents.
 */
public class ProjectBaseTest {

	/** Projet de test : seule sa description est donnée. */
	static class ProjetTest extends WDProjet {
		/**
		 * Each override returns a constant. The project under test needs only these values to be
		 * built.
		 */
		@Override public String getNomAPK() { return "Test"; }
		@Override public int getIdNomApplication() { return 0; }
		@Override public String getPackageRacine() { return "test"; }
		@Override public boolean isUniteAffichageLogique() { return false; }
		@Override public boolean isAffectationTableauParCopie() { return true; }
		@Override public boolean isModeAnsi() { return false; }
		@Override public boolean isIgnoreErreurCertificatHTTPS() { return false; }
		@Override public boolean isCreationAutoFichierDonnees() { return true; }
		@Override public boolean isAssistanceAutoHFActive() { return true; }
		@Override public boolean isModeGestionFichierMultiUtilisateur() { return true; }
		@Override public String getNomProjet() { return "Test"; }
		@Override public String getNomAnalyse() { return ""; }
		@Override public String getMotDePasseAnalyse() { return ""; }
		@Override public String getNomConfiguration() { return ""; }
		@Override public String getAdresseEmail() { return ""; }
		@Override public String getVersionApplication() { return "1.0"; }
		@Override public String getNomSociete() { return ""; }
	}

	@Test
	public void lesElementsSeRetrouventSansCasseNiAccents() {
		final ProjetTest projet = new ProjetTest();
		final WDCollProcTest.COL_Test collection = new WDCollProcTest.COL_Test();
		projet.ajouterCollectionProcedures(collection);
		final WDObjet variable = new WDBooleen(false);
		projet.ajouterVariableGlobale("gbValeurRenvoyéeFenetreAjout", variable);

		// The collection is named "COL_Procédures", so this lookup succeeds only because case is
		// ignored and "é" matches "e".
		assertSame(collection, projet.getCollectionByName("col_procedures"));
		// The variable was added with a lower-case "é", and this all-upper-case name without the
		// accent still finds the same object.
		assertSame(variable, projet.chercherVariableGlobale("GBVALEURRENVOYEEFENETREAJOUT"));
		// An unknown name gives null rather than raising an error.
		assertNull(projet.chercherVariableGlobale("gbAutre"));
	}
}
