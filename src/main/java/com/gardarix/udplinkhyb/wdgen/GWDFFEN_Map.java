/*
 * Defines a maximised window whose HTML control shows a Leaflet map built from three lists passed
 * in as window parameters: markers, polylines and polygons. declarerGlobale binds and types those
 * lists. init then calls fWD_getChaineHTML, which walks each list in turn, turns every element
 * into JavaScript statements, and splices them into one HTML page that becomes the control's
 * value. The map is centred on the first marker, and the image base URL and current station name
 * come from the project singleton GWDPPivot. Text fields pass through echapperJS and echapperHTML
 * before they enter the script, and a floating button's click handler calls WDAPIFenetre.ferme().
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.html.WDChampHTML;

public class GWDFFEN_Map extends WDFenetre {
	/**
	 * Created in creerChamps and configured in initialiserObjet; init fills it with the generated
	 * map page.
	 */
	public GWDHTM_SansNom1 mWD_HTM_SansNom1;
	public GWDBTN_Flottant mWD_BTN_Flottant;
	/**
	 * The three list fields hold WDVarNonAllouee.ref until declarerGlobale replaces them with the
	 * window's parameters, or with null when fewer are passed.
	 */
	public WDObjet vWD_gtabListeMarquer = WDVarNonAllouee.ref;
	public WDObjet vWD_gtabListePolyLine = WDVarNonAllouee.ref;
	public WDObjet vWD_gtabListePolygone = WDVarNonAllouee.ref;
	public WDObjet vWD_gsChaineHtml = WDVarNonAllouee.ref;

	/**
	 * Builds the whole page text. initExecProcLocale and finExecProcLocale bracket the body in
	 * try/finally, so the local procedure context is closed even when building throws. The lists
	 * are read in a fixed order and their scripts are appended after the map setup, because each
	 * statement ends in addTo(mymap) and needs mymap to exist.
	 */
	public WDObjet fWD_getChaineHTML() {
		initExecProcLocale("GetChaineHTML");
		try {
			WDObjet vLOC_iMarker = new WDEntier4();
			WDObjet vLOC_sMarkers = new WDChaineU();
			WDObjet vLOC_sParcoursMarker = new WDChaineU();
			WDObjet vLOC_sPolylignes = new WDChaineU();
			WDObjet vLOC_sParcoursPoly = new WDChaineU();
			WDObjet vLOC_sPolygones = new WDChaineU();
			WDObjet vLOC_sParcoursPolyG = new WDChaineU();
			WDObjet vLOC_sChaineHTML = new WDChaineU();

			// vLOC_iMarker numbers each marker's JavaScript variables: the n-th marker yields
			// IconMn and markern, so two markers declare IconM1, marker1, IconM2 and marker2.
			vLOC_iMarker.setValeur(1);

			// Declared outside the try so the finally block can end the traversal even if reading
			// an element throws; the null check covers a failure inside pourTout itself.
			IWDParcours vLOC_parcoursMarqueur = null;
			try {
				WDObjet vLOC_VariableJocker = WDParcoursFactory.creerVariableParcours(vWD_gtabListeMarquer);

				vLOC_parcoursMarqueur = WDParcoursFactory.pourTout(vWD_gtabListeMarquer, vLOC_VariableJocker, null,
						null, null, 0, 2);
				while (vLOC_parcoursMarqueur.testParcours()) {

					// The icon URL is chaineConstruit of "%1Images/%2": the project's vWD_URL_API,
					// then Images/, then the JS-escaped image name, so base B/ and image pin.png
					// give B/Images/pin.png. The geo position is inserted unescaped as the first
					// argument of L.marker, so it must already be a JavaScript LatLng expression
					// such as [48.85, 2.35].
					vLOC_sParcoursMarker.setValeur(((WDObjet) new WDChaineU("var IconM")).opPlus(vLOC_iMarker)
							.opPlus(" = L.icon({iconUrl: '").opPlus(WDAPIChaine.chaineConstruit(
									new WDChaineU("%1Images/%2"), new String[] { GWDPPivot.getInstance().vWD_URL_API.getString(),
									echapperJS(vLOC_parcoursMarqueur.getVariableParcours()
											.checkType(GWDCSTStMarquer.class).mWD_sImage.getString()) }))
							.opPlus("',iconSize: [24, 41], // size of the icon\r\n"
									+ "shadowSize: [41, 41], // size of the shadow\r\n"
									+ "iconAnchor: [12, 41], // point of the icon which will correspond to marker's location\r\n"
									+ "shadowAnchor: [14, 41], // the same for the shadow\r\n"
									+ "popupAnchor: [0, -41] // point from which the popup should open relative to the iconAnchor\r\n"
									+ "});\r\n" + "\r\n" + "var ")
							.opPlus("marker").opPlus(vLOC_iMarker).opPlus(" = L.marker(")
							.opPlus(vLOC_parcoursMarqueur.getVariableParcours().checkType(GWDCSTStMarquer.class).mWD_sGeoPosition)
							.opPlus(", {icon: ").opPlus("IconM").opPlus(vLOC_iMarker).opPlus(", zIndexOffset: 0}).addTo(mymap)\r\n"
									+ ".bindPopup(\""));
					vLOC_sParcoursMarker.setValeur(vLOC_sParcoursMarker.opPlus(echapperJS(echapperHTML(GWDPPivot.getInstance().vWD_gst_StationEncours.checkType(GWDCST_Station.class).mWD_sNomStation.getString()))).opPlus(" ").opPlus(echapperJS(echapperHTML(vLOC_parcoursMarqueur.getVariableParcours().checkType(GWDCSTStMarquer.class).mWD_sTitre.getString()))).opPlus(" \");"));
					// vLOC_sParcoursMarker is rebuilt for each element, while vLOC_sMarkers
					// accumulates all of them; an empty list leaves it empty.
					vLOC_sMarkers.setValeur(vLOC_sMarkers.opPlus(vLOC_sParcoursMarker));
					vLOC_iMarker.opInc();
				}
			} finally {
				if (vLOC_parcoursMarqueur != null) {
					vLOC_parcoursMarqueur.finParcours();
				}
			}

			// Reset to 1 before the polyline pass; the same counter serves all three lists.
			vLOC_iMarker.setValeur(1);

			IWDParcours vLOC_parcoursPolyline = null;
			try {
				WDObjet vLOC_VariableJocker1 = WDParcoursFactory.creerVariableParcours(vWD_gtabListePolyLine);

				vLOC_parcoursPolyline = WDParcoursFactory.pourTout(vWD_gtabListePolyLine, vLOC_VariableJocker1, null,
						null, null, 0, 2);
				while (vLOC_parcoursPolyline.testParcours()) {

					// Coordinates (mWD_latlngs) and weight (mWD_sEpaisseur) are inserted raw as
					// JavaScript values; only the colour, which sits inside single quotes, passes
					// through echapperJS.
					vLOC_sParcoursPoly.setValeur(((WDObjet) ((WDObjet) new WDChaineU("var latlngs"))
							.opPlus(vLOC_iMarker).opPlus(" = ")
							.opPlus(vLOC_parcoursPolyline.getVariableParcours().checkType(GWDCSTStPolyline.class).mWD_latlngs)
							.opPlus("; var ").opPlus("polyline").opPlus(vLOC_iMarker).opPlus(" = ").opPlus("L.polyline(")
							.opPlus("latlngs").opPlus(vLOC_iMarker).opPlus(", {color: '")
							.opPlus(echapperJS(vLOC_parcoursPolyline.getVariableParcours().checkType(GWDCSTStPolyline.class).mWD_sCouleur.getString()))
							.opPlus("', weight: ")
							.opPlus(vLOC_parcoursPolyline.getVariableParcours().checkType(GWDCSTStPolyline.class).mWD_sEpaisseur)
							.opPlus("}).addTo(mymap);")));
					vLOC_sPolylignes.setValeur(vLOC_sPolylignes.opPlus(vLOC_sParcoursPoly));
				}
			} finally {
				if (vLOC_parcoursPolyline != null) {
					vLOC_parcoursPolyline.finParcours();
				}
			}

			// Reset for the polygon pass, which uses the latlngsP and polygon prefixes so its
			// variable names stay apart from the polyline ones.
			vLOC_iMarker.setValeur(1);

			IWDParcours vLOC_parcoursPoly = null;
			try {
				WDObjet vLOC_VariableJocker2 = WDParcoursFactory.creerVariableParcours(vWD_gtabListePolygone);

				vLOC_parcoursPoly = WDParcoursFactory.pourTout(vWD_gtabListePolygone, vLOC_VariableJocker2, null, null,
						null, 0, 2);
				while (vLOC_parcoursPoly.testParcours()) {

					// Same shape as the polyline statement but calls L.polygon; mWD_sLatlngs and
					// mWD_sEpaisseur go in unescaped and the colour is escaped.
					vLOC_sParcoursPolyG.setValeur(((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) new WDChaineU(
							"var latlngsP")).opPlus(vLOC_iMarker).opPlus(" = "))
							.opPlus(vLOC_parcoursPoly.getVariableParcours().checkType(GWDCSTStPolygone.class).mWD_sLatlngs))
							.opPlus("; var ").opPlus("polygon").opPlus(vLOC_iMarker).opPlus(" = ").opPlus("L.polygon("))
							.opPlus("latlngsP").opPlus(vLOC_iMarker).opPlus(", {color: '")
							.opPlus(echapperJS(vLOC_parcoursPoly.getVariableParcours().checkType(GWDCSTStPolygone.class).mWD_sCouleur.getString()))
							.opPlus("', weight: ")
							.opPlus(vLOC_parcoursPoly.getVariableParcours().checkType(GWDCSTStPolygone.class).mWD_sEpaisseur)
							.opPlus("}).addTo(mymap);"))));
					vLOC_sPolygones.setValeur(vLOC_sPolygones.opPlus(vLOC_sParcoursPolyG));
				}
			} finally {
				if (vLOC_parcoursPoly != null) {
					vLOC_parcoursPoly.finParcours();
				}
			}

			// Order matters here. The Leaflet stylesheet and script load first, and the
			// full-viewport #mapid div precedes the script that uses it. Both tile layers are
			// declared before L.map lists them, and the marker, polyline and polygon scripts
			// follow the mymap declaration. The centre is get(1) of the marker list, so at least
			// one marker must be passed. A click anywhere opens one shared popup showing the
			// clicked coordinates.
			vLOC_sChaineHTML.setValeur(((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) ((WDObjet) new WDChaineU(
					"<meta charset=\"utf-8\" />\r\n"

							+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\r\n"
							+ "\r\n"
							+ "<link rel=\"stylesheet\" href=\"https://unpkg.com/leaflet@1.2.0/dist/leaflet.css\" integrity=\"sha512-M2wvCLH6DSRazYeZRIm1JnYyh22purTM+FDB5CsyxtQJYeKq83arPe5wgbNmcFXGqiSH2XR8dT/fJISVA1r/zQ==\" crossorigin=\"\"/>\r\n"
							+ "<script src=\"https://unpkg.com/leaflet@1.2.0/dist/leaflet.js\" integrity=\"sha512-lInM/apFSqyy1o6s89K4iQUKg6ppXEgsVxT35HbzUupEVRh2Eu9Wdl4tHj7dZO0s1uvplcYGmt3498TtHq+log==\" crossorigin=\"\"></script>\r\n"
							+ "\r\n"
							+ "<style>body { padding: 0; margin: 0; } html, body, #mapid { height: 100%; width: 100vw; }</style>\r\n"
							+ "\r\n" + "<div id=\"mapid\"></div>\r\n" + "\r\n" + "<script>\r\n" + "\r\n"

							+ "var tileStreets = L.tileLayer('https://api.mapbox.com/styles/v1/{id}/tiles/{z}/{x}/{y}?access_token={accessToken}', {\r\n"
							+ "    attribution: 'Map data &copy; <a href=\"https://www.openstreetmap.org/copyright\">OpenStreetMap</a> contributors, Imagery \u00a9 <a href=\"https://www.mapbox.com/\">Mapbox</a>',\r\n"
							+ "    maxZoom: 21,\r\n" + "    id: 'mapbox/streets-v11',\r\n" + "    tileSize: 512,\r\n"
							+ "    zoomOffset: -1,\r\n"
							+ "    accessToken: 'YOUR_MAPBOX_ACCESS_TOKEN'\r\n"
							+ "})\r\n"

							+ "var tileSatellite = L.tileLayer('https://api.mapbox.com/styles/v1/{id}/tiles/{z}/{x}/{y}?access_token={accessToken}', {\r\n"
							+ "    attribution: 'Map data &copy; <a href=\"https://www.openstreetmap.org/copyright\">OpenStreetMap</a> contributors, Imagery \u00a9 <a href=\"https://www.mapbox.com/\">Mapbox</a>',\r\n"
							+ "    maxZoom: 21,\r\n" + "    id: 'mapbox/satellite-v9',\r\n" + "    tileSize: 512,\r\n"
							+ "    zoomOffset: -1,\r\n"
							+ "    accessToken: 'YOUR_MAPBOX_ACCESS_TOKEN'\r\n"
							+ "})\r\n"

							+ "\r\n" + "\r\n" + "var mymap = L.map('mapid', {\r\n" + "    center: "))
							.opPlus(vWD_gtabListeMarquer.get(1).checkType(GWDCSTStMarquer.class).mWD_sGeoPosition))
							.opPlus(",zoom: 18,layers: [tileStreets, tileSatellite]\r\n" + "});\r\n" + "\r\n"

							+ "var baseMaps = {\r\n" + "    \"Rue\": tileStreets,\r\n"
							+ "    \"Satellite\": tileSatellite\r\n" + "};\r\n" + "\r\n"
							+ "L.control.layers(baseMaps).addTo(mymap);\r\n" + "\r\n" + "")).opPlus(vLOC_sMarkers))
							.opPlus("")).opPlus(vLOC_sPolylignes)).opPlus("")).opPlus(vLOC_sPolygones)).opPlus(
									"   \r\n" + "\r\n" + "var popup\t\t= L.popup();\r\n" + "function onMapClick(e) {\r\n"
											+ "popup\r\n" + ".setLatLng(e.latlng)\r\n"
											+ ".setContent(e.latlng.toString())\r\n" + ".openOn(mymap);\r\n" + "\r\n"
											+ "}\r\n" + "mymap.on('click', onMapClick);\r\n" + "</script>"));
			return vLOC_sChaineHTML;
		} finally {
			finExecProcLocale();
		}
	}

	private static String echapperJS(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * '&' is replaced first. Done later, it would re-escape the entities just produced, turning
	 * "<" into "&amp;lt;". s must not be null.
	 */
	private static String echapperHTML(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/**
	 * Binds up to three positional parameters in this order: markers, polylines, polygons. A
	 * missing parameter becomes null. Each is registered under its global name and then passed
	 * through traiterParametreTableau with its position (1 to 3) and its element class,
	 * GWDCSTStMarquer, GWDCSTStPolyline or GWDCSTStPolygone.
	 */
	@Override
	public void declarerGlobale(WDObjet[] pParametres) {
		super.declarerGlobale(pParametres, 3, 3);
		int i = 0;
		// A null parameter array counts as zero parameters, so all three lists become null.
		int nbParams = (pParametres != null) ? pParametres.length : 0;
		if (nbParams > i) {
			vWD_gtabListeMarquer = pParametres[i];
		} else {
			vWD_gtabListeMarquer = null;
		}
		super.ajouterVariableGlobale("gtabListeMarquer", vWD_gtabListeMarquer);
		i++;
		if (i < nbParams) {
			vWD_gtabListePolyLine = pParametres[i];
		} else {
			vWD_gtabListePolyLine = null;
		}
		super.ajouterVariableGlobale("gtabListePolyLine", vWD_gtabListePolyLine);
		i++;
		if (i < nbParams) {
			vWD_gtabListePolygone = pParametres[i];
		} else {
			vWD_gtabListePolygone = null;
		}
		super.ajouterVariableGlobale("gtabListePolygone", vWD_gtabListePolygone);
		vWD_gtabListeMarquer = WDParametre.traiterParametreTableau(vWD_gtabListeMarquer, 1, false, new int[] { 0 }, 36,
				GWDCSTStMarquer.class);

		vWD_gtabListePolyLine = WDParametre.traiterParametreTableau(vWD_gtabListePolyLine, 2, false, new int[] { 0 }, 36,
				GWDCSTStPolyline.class);

		vWD_gtabListePolygone = WDParametre.traiterParametreTableau(vWD_gtabListePolygone, 3, false, new int[] { 0 }, 36,
				GWDCSTStPolygone.class);

		vWD_gsChaineHtml = new WDChaineU();
		super.ajouterVariableGlobale("gsChaineHtml", vWD_gsChaineHtml);
	}

	/**
	 * The page is built once here from the lists as they stand. Later changes to the lists reach
	 * the control only if fWD_getChaineHTML runs again and its result is set as PROP_VALEUR.
	 */
	@Override
	public void init() {
		super.init();
		mWD_HTM_SansNom1
				.setProp(EWDPropriete.PROP_VALEUR, this.fWD_getChaineHTML());
	}

	@Override
	public boolean isGabaritSombre() {
		return false;
	}

	@Override
	public String getNomGabarit() {
		return "210 MATERIAL DESIGN GREEN#WM";
	}

	/**
	 * Only creates the two control objects. initialiserObjet dereferences both fields, so this
	 * must run before it.
	 */
	@Override
	protected void creerChamps() {
		mWD_HTM_SansNom1 = new GWDHTM_SansNom1();
		mWD_BTN_Flottant = new GWDBTN_Flottant();
	}

	@Override
	public void activerEcoute() {
	}

	/**
	 * Applies the window's fixed properties, then initialises each control before adding it under
	 * its name, and ends with terminerInitialisation.
	 */
	@Override
	public void initialiserObjet() {
		super.setQuid(2344828062878903747L);
		super.setChecksum("1141105791");
		super.setNom("FEN_Map");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 320);
		super.setTitre("Test");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(3);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		activerEcoute();
		mWD_HTM_SansNom1.initialiserObjet();
		super.ajouter("HTM_SansNom1", mWD_HTM_SansNom1);
		mWD_BTN_Flottant.initialiserObjet();
		super.ajouter("BTN_Flottant", mWD_BTN_Flottant);
		super.terminerInitialisation();
	}

	/**
	 * Both project lookups return the GWDPPivot singleton, which also supplies vWD_URL_API and the
	 * current station to fWD_getChaineHTML.
	 */
	@Override
	public WDProjet getProjet() {
		return GWDPPivot.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPPivot.getInstance();
	}

	@Override
	public int getModeActionBar() {
		return 0;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public int getModeBarreSysteme() {
		return 0;
	}

	@Override
	public boolean isAvecBarreDeTitre() {
		return false;
	}

	@Override
	public boolean isAvecAscenseurAuto() {
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique() {
		return false;
	}

	@Override
	public boolean isIgnoreModeNuit() {
		return false;
	}

	@Override
	public boolean isMaximisee() {
		return true;
	}

	/**
	 * Resolves its window through the singleton's mWD_FEN_Map field instead of holding a reference
	 * itself.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		protected WDFenetre getFenetre() {
			return GWDPPivot.getInstance().mWD_FEN_Map;
		}
	}

	/**
	 * Starts with an empty value; init replaces it with the generated map page.
	 */
	class GWDHTM_SansNom1 extends WDChampHTML {
		@Override
		public void activerEcoute() {
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Map.this.getWDFenetreThis());
			super.setQuid(2344828062878969283L);
			super.setChecksum("1137661806");
			super.setNom("HTM_SansNom1");
			super.setType(23);
			super.setBulle("");
			super.setLibelle("HTML");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(1, 1);
			super.setTailleInitiale(318, 319);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			super.setParamSecurite(false, false);
			super.setParamZoom(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0,
					creerPolice_GEN("MS Shell Dlg", -7.0D, 0),
					-1, 0, 8421504);
			super.setCadreExterieur(
					fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,
							-251658240, -218103808, -1, 2.0D, 2.0D, 1, 1),
					0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		}
	}

	/**
	 * The only control here that registers a listener: activerEcoute enables the click listener
	 * that leads to clicSurBoutonGauche.
	 */
	class GWDBTN_Flottant extends WDBouton {
		@Override
		public void activerEcoute() {
			super.activerEcouteurClic();
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Map.this.getWDFenetreThis());
			super.setQuid(2344828866071136425L);
			super.setChecksum("1170936119");
			super.setNom("BTN_Flottant");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(43, 1);
			super.setTailleInitiale(37, 37);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(0, 0, 1000, 1000, 1000, 0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(1000, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(false);
			super.setImage("G:\\Mes Projets Mobile\\Linkhyb\\Android\\Pivot41-Test\\FLS01315b_24_5@dpi1x.png?E5", 0,
					1, 5, null, null, null);
			super.setStyleLibelleRepos(16777215,
					creerPolice_GEN("Trebuchet MS", -8.0D, 0),
					0, 8421504);
			super.setStyleLibelleSurvol(16777215,
					creerPolice_GEN("Trebuchet MS", -8.0D, 0),
					0, 8421504);
			super.setStyleLibelleEnfonce(16777215,
					creerPolice_GEN("Trebuchet MS", -8.0D, 0),
					0, 8421504);
			super.setCadreRepos(
					fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,
							5287756, 12032, -1, 2.0D, 2.0D, 0, 1));
			super.setCadreSurvol(
					fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,
							5287756, 12032, -1, 2.0D, 2.0D, 0, 1));
			super.setCadreEnfonce(
					fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1,
							6994790, 15104, -1, 2.0D, 2.0D, 0, 1));
			super.setImageFond9Images(
					new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, 10, 10, 8, 8);
			super.setImageFond("", 1, 0, 1, 1);
			activerEcoute();
			super.terminerInitialisation();
		}

		/**
		 * Base click handling runs first, then WDAPIFenetre.ferme() is called with no argument.
		 */
		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			fr.pcsoft.wdjava.api.WDAPIFenetre.ferme();
		}
	}
}
