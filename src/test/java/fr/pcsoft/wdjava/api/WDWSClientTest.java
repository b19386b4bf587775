/*
 * Calls a SOAP web service through WDWSClient, which reads a document/literal WSDL built in each
 * test. The WSDL points at a local HttpServer that records the SOAPAction header and operand a,
 * adds a and b, and answers with AddResponse, or with a SOAP fault and status 500 when a is
 * negative. setUp must start the server before client() builds the WSDL, because the address
 * embeds the port. Variants of the Add schema check an optional operand, decimal formatting, and a
 * schema with a recursive element and an extension declared before its base type.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web service described by its WSDL (document/literal) is called through the runtime's SOAP client: the
 * request envelope is posted to a local server that adds the two numbers it reads, and the sum is read back
 * from the answer; a SOAP fault in the answer raises the runtime's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDWSClientTest {

	/**
	 * Target namespace used both by the WSDL schema and by the elements of the server's answer.
	 */
	private static final String TNS = "urn:calc";

	/**
	 * Set in setUp and stopped in tearDown, so each test gets its own server and port.
	 */
	private HttpServer serveur;
	/**
	 * Captured by the handler so tests can check what the client actually sent.
	 */
	private String soapAction;
	private String operandeA;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// Port 0 lets the system pick a free port, read back later through getAddress().
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/calc", echange -> {
			soapAction = echange.getRequestHeaders().getFirst("SOAPAction");
			final String requete = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			operandeA = valeur(requete, "a");
			// Parsed as a double then truncated, so a decimal form such as "2.0" is accepted as
			// well as "2".
			final int a = (int) Double.parseDouble(operandeA);
			final int b = (int) Double.parseDouble(valeur(requete, "b"));
			// A negative a selects the fault body; otherwise the body carries a + b, e.g. 2 and 40
			// give 42.
			final String corps = a < 0
					? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>negative operand</faultstring></soap:Fault>"
					: "<c:AddResponse xmlns:c=\"" + TNS + "\"><c:AddResult>" + (a + b) + "</c:AddResult></c:AddResponse>";
			final byte[] reponse = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ corps + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			echange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			// The body length is given up front, so exactly reponse.length bytes must follow.
			echange.sendResponseHeaders(a < 0 ? 500 : 200, reponse.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(reponse);
			}
		});
		serveur.start();
	}

	@After
	public void tearDown() {
		// A delay of 0 releases the port at once.
		serveur.stop(0);
	}

	/** Text of the element of this local name (any prefix) in the request, "0" when it is absent or nil. */
	private static String valeur(String xml, String nom) {
		// Matches the element with any prefix and with attributes, but a self-closing element such
		// as a nil one has no text and falls back to "0"; e.g. "<c:a>2</c:a>" gives "2".
		final Matcher m = Pattern.compile("<(?:\\w+:)?" + nom + "(?:\\s[^>/]*)?>([^<]*)<").matcher(xml);
		return m.find() ? m.group(1) : "0";
	}

	/**
	 * Two int operands a and b, both required unless a test rewrites them.
	 */
	private static final String OPERANDES = "<xs:sequence><xs:element name=\"a\" type=\"xs:int\"/><xs:element name=\"b\" type=\"xs:int\"/></xs:sequence>";

	private WDWSClient client() throws Exception {
		// Default Add element with both operands required.
		return client("<xs:element name=\"Add\"><xs:complexType>" + OPERANDES + "</xs:complexType></xs:element>");
	}

	/** The calculator, its schema declaring Add (and other types) so. */
	private WDWSClient client(String add) throws Exception {
		// Binding is document/literal with soapAction urn:calc/Add, and the service address is the
		// local server's /calc context.
		final String wsdl = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + TNS + "\" targetNamespace=\"" + TNS + "\">"
				+ "<types><xs:schema targetNamespace=\"" + TNS + "\" elementFormDefault=\"qualified\">"
				+ add
				+ "<xs:element name=\"AddResponse\"><xs:complexType><xs:sequence><xs:element name=\"AddResult\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element>"
				+ "</xs:schema></types>"
				+ "<message name=\"AddIn\"><part name=\"parameters\" element=\"tns:Add\"/></message>"
				+ "<message name=\"AddOut\"><part name=\"parameters\" element=\"tns:AddResponse\"/></message>"
				+ "<portType name=\"CalcPort\"><operation name=\"Add\"><input message=\"tns:AddIn\"/><output message=\"tns:AddOut\"/></operation></portType>"
				+ "<binding name=\"CalcBinding\" type=\"tns:CalcPort\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ "<operation name=\"Add\"><soap:operation soapAction=\"urn:calc/Add\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>"
				+ "<service name=\"Calculator\"><port name=\"CalcSoap\" binding=\"tns:CalcBinding\"><soap:address location=\"http://127.0.0.1:"
				+ serveur.getAddress().getPort() + "/calc\"/></port></service></definitions>";
		// The client is bound to the service named Calculator in this WSDL.
		return new WDWSClient(new WsdlDefinition(new ByteArrayInputStream(wsdl.getBytes(StandardCharsets.UTF_8))), "Calculator");
	}

	@Test
	public void operationIsCalledAndItsResultReadBack() throws Exception {
		final WDObjet somme = client().invoquerMethode("Add", new WDEntier4(2), new WDEntier4(40));
		// The SOAPAction header value is expected in double quotes.
		assertEquals("\"urn:calc/Add\"", soapAction);
		assertEquals(42, somme.getInt());
	}

	@Test
	public void operationWithOptionalSecondOperandIsCalledWithOneValue() throws Exception {
		// With b made optional and only a given, the server reads b as absent, i.e. "0", so the
		// sum is 2.
		final WDObjet somme = client("<xs:element name=\"Add\"><xs:complexType>" + OPERANDES.replace("name=\"b\"", "name=\"b\" minOccurs=\"0\"")
				+ "</xs:complexType></xs:element>").invoquerMethode("Add", new WDEntier4(2));
		assertEquals(2, somme.getInt());
	}

	@Test
	public void decimalOfTenMillionIsSentWithoutExponent() throws Exception {
		// With xs:decimal the value must go out as plain digits, not in exponent form.
		client("<xs:element name=\"Add\"><xs:complexType>" + OPERANDES.replace("xs:int", "xs:decimal") + "</xs:complexType></xs:element>")
				.invoquerMethode("Add", new WDEntier4(12345678), new WDEntier4(2));
		assertEquals("12345678", operandeA);
	}

	@Test
	public void schemaWithARecursiveElementAndABaseTypeDeclaredAfterItsExtensionIsRead() throws Exception {
		// Add is typed by AddRequest, which extends Operands declared after it, and Tree refers to
		// itself; the schema must be read and the call still made.
		final WDObjet somme = client("<xs:element name=\"Add\" type=\"tns:AddRequest\"/>"
				+ "<xs:complexType name=\"AddRequest\"><xs:complexContent><xs:extension base=\"tns:Operands\"/></xs:complexContent></xs:complexType>"
				+ "<xs:complexType name=\"Operands\">" + OPERANDES + "</xs:complexType>"
				+ "<xs:element name=\"Tree\"><xs:complexType><xs:sequence><xs:element name=\"label\" type=\"xs:string\"/>"
				+ "<xs:element ref=\"tns:Tree\" minOccurs=\"0\" maxOccurs=\"unbounded\"/></xs:sequence></xs:complexType></xs:element>"
				+ "<xs:complexType name=\"Forest\"><xs:sequence><xs:element ref=\"tns:Tree\"/></xs:sequence></xs:complexType>")
				.invoquerMethode("Add", new WDEntier4(2), new WDEntier4(40));
		assertEquals(42, somme.getInt());
	}

	@Test
	public void soapFaultRaisesTheError() throws Exception {
		// a = -1 makes the server return a fault; the call is expected to raise the error flag and
		// leave a last error with a message.
		client().invoquerMethode("Add", new WDEntier4(-1), new WDEntier4(1));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDErreurManager.getDerniereErreur().getMessage() != null);
	}
}
