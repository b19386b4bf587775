/*
 * Tests of the WDAPISQL functions on the application's database. A query is named by a string such
 * as "REQ" and shared across calls: sqlExec runs it, sqlAvance returns 0 for each row it moves to,
 * sqlLitCol reads a column counted from 1, and sqlInfoGene fills static fields such as NbCol,
 * NbLig, Erreur and MesErreur. Other tests check that HF files are visible to SQL, that queries
 * starting with WITH return rows, that a project query can run with a parameter left without a
 * value, and that sqlConnecteWS throws.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/**
 * The SQL functions on the application's own database: a table created and filled by SQLExec is read
 * by SQLFetch and SQLLitCol; a bad query leaves its error for SQLInfoGene; SQLConnecteWS fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPISQLTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// a connection of an earlier test's application is forgotten
		WDAPISQL.sqlDeconnecte();
	}

	@Test
	public void rowsAreFetchedAndRead() {
		// The table is dropped and then created, so it starts empty whatever earlier tests left
		// behind.
		assertTrue(WDAPISQL.sqlExec("DROP TABLE IF EXISTS station", "REQ").getBoolean());
		assertTrue(WDAPISQL.sqlExec("CREATE TABLE station (id_station INTEGER PRIMARY KEY, nomstation TEXT)", "REQ").getBoolean());
		// The test expects ids 1 and 2 in insert order, for Nord and then Sud.
		assertTrue(WDAPISQL.sqlExec("INSERT INTO station (nomstation) VALUES ('Nord'), ('Sud')", "REQ").getBoolean());
		// Sorted by name in descending order, Sud comes before Nord, which gives "2Sud;1Nord;".
		assertTrue(WDAPISQL.sqlExec("SELECT id_station, nomstation FROM station ORDER BY nomstation DESC", "REQ").getBoolean());
		StringBuilder lus = new StringBuilder();
		// Rows are read while sqlAvance returns 0; any other value ends the loop.
		while (WDAPISQL.sqlAvance("REQ").getInt() == 0) {
			lus.append(WDAPISQL.sqlLitCol("REQ", 1).getInt()).append(WDAPISQL.sqlLitCol("REQ", 2).getString()).append(';');
		}
		assertEquals("2Sud;1Nord;", lus.toString());
		// EnDehors is true once the loop has moved past the last row.
		assertTrue(WDAPISQL.EnDehors.getBoolean());
		// sqlInfoGene fills NbCol and NbLig for REQ: 2 columns and 2 rows here.
		WDAPISQL.sqlInfoGene("REQ");
		assertEquals(2, WDAPISQL.NbCol.getInt());
		assertEquals(2, WDAPISQL.NbLig.getInt());
		WDAPISQL.sqlFerme("REQ");
		// After sqlFerme, the query name REQ no longer exists.
		assertFalse(WDAPISQL.sqlReqExiste("REQ").getBoolean());
	}

	@Test
	public void theHfFilesAreInTheDatabaseOfTheSqlFunctions() {
		// The "*" argument applies the creation to every HF file; the record added next to
		// tstation is then read back through SQL from the same database.
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaine("*")).getBoolean());
		WDAPIHF.getFichierSansCasseNiAccent("tstation").getRubriqueSansCasseNiAccent("nomstation").setValeur(new WDChaine("Nord"));
		assertTrue(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("tstation")).getBoolean());
		assertTrue(WDAPISQL.sqlExec("SELECT nomstation FROM tstation", "REQ").getBoolean());
		assertEquals(0, WDAPISQL.sqlAvance("REQ").getInt());
		assertEquals("Nord", WDAPISQL.sqlLitCol("REQ", 1).getString());
	}

	@Test
	public void aQueryStartingWithACommonTableExpressionGivesItsRows() {
		// A query starting with WITH must still be treated as one that returns rows.
		assertTrue(WDAPISQL.sqlExec("WITH n (x) AS (SELECT 7) SELECT x FROM n", "REQ").getBoolean());
		assertEquals(0, WDAPISQL.sqlAvance("REQ").getInt());
		assertEquals(7, WDAPISQL.sqlLitCol("REQ", 1).getInt());
	}

	@Test
	public void aBadQueryLeavesItsError() {
		// The table does not exist, so sqlExec returns false; sqlInfoGene then reports error "1"
		// and a message naming the table, and sqlLitCol gives an empty string.
		assertFalse(WDAPISQL.sqlExec("SELECT * FROM absente", "REQ").getBoolean());
		WDAPISQL.sqlInfoGene("REQ");
		assertEquals("1", WDAPISQL.Erreur.getString());
		assertTrue(WDAPISQL.MesErreur.getString().contains("absente"));
		assertEquals("", WDAPISQL.sqlLitCol("REQ", 1).getString());
	}

	@Test
	public void aProjectQueryRunWithoutTheValueOfItsParameterIsRun() {
		// A project query is registered whose SQL contains a {pX} parameter that is never given a
		// value; the other getters return null or do nothing.
		WDApplicationManager.getInstance().getProject().ajouterRequeteWDR(new QueryDefinition() {
			public int getIdWDR() { return 0; }
			public String getCodeSQLOriginal() { return "SELECT x FROM (SELECT 7 AS x) WHERE x = {pX}"; }
			public String getNomFichier(int idx) { return null; }
			public String getNomFichierWDR() { return "REQ_X.WDR"; }
			public String getNomLogique() { return "REQ_X"; }
			public String getAliasFichier(int idx) { return null; }
			public void release() { }
			public InputStream getExecWDR() { return null; }
		});
		assertTrue(WDAPISQL.sqlExecWDR("REQ_X").getBoolean());
	}

	/**
	 * The test passes only if WDException is thrown.
	 */
	@Test(expected = WDException.class)
	public void aWebServiceGatewayCannotBeReached() {
		// the gateway's protocol is not known: the connection fails through the runtime's error
		WDAPISQLWS.sqlConnecteWS("http://127.0.0.1:1/", "source", "", "");
	}
}
