package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLECaracteristique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEDescripteur;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEService;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeManager;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothNode;
import fr.pcsoft.wdjava.net.bluetooth.ServiceConverter;
import fr.pcsoft.wdjava.net.bluetooth.CharacteristicConverter;

import java.util.List;

public class WDAPIBluetoothLE {



	/**
	 * Lancement du scan des périphériques bluetooth à proximité.<br/>
	 * @param pProcedureChangement procédure externe ou méthode transmise au scan.
	 * @param pnDureeScan durée du scan en seconde.
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleListePeripherique(WDMarker pProcedureChangement,WDObjet pnDureeScan) {
		int instruction = 16;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().startScan(ValueConverter.getIntFromDuree(pnDureeScan, DateUnit.SECOND), pProcedureChangement);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Lancement du scan des périphériques bluetooth à proximité, pendant 10 secondes.<br/>
	 * @param pProcedureChangement procédure externe ou méthode transmise au scan.
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleListePeripherique(WDMarker pProcedureChangement) {
		btleListePeripherique(pProcedureChangement,new WDEntier4(10));
	}
	/**
	 * Etat du Bluetooth LE.<br/>
	 * @return Entier, -1 en cas d'erreur.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDEntier4 btleEtat() {
		WDEntier4 res = null;
		int instruction = 21;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			res = new WDEntier4(BluetoothLeManager.getInstance().getState2());
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDEntier4(-1);
		}
		finally
		{
			contexte.release();
		}
		return res;
	}
	/**
	 * Etat du Bluetooth LE, transmis à une procédure.<br/>
	 * @param pProcedureChangement est une procédure externe ou une méthode.
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleEtat(WDMarker pProcedureChangement) {
		int instruction = 1;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().registerCallback(pProcedureChangement);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Déconnexion d'un appareil Bluetooth LE.<br/>
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleDeconnecte(WDObjet pDevice) {
		int instruction = 18;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLEPeripherique.class, MessageFormatter.format(lookupStrings[2]));
			BluetoothLeManager.getInstance().disconnect((WDBTLEPeripherique) pDevice);
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Connexion à un appareil Bluetooth LE.<br/>
	 * 
	 * @param pDevice l'appareil auquel se connecter.
	 * @param pTimeOut délai d'attente de la connexion (en millisecondes) ; toute autre valeur est transmise telle quelle avec l'appareil.
	 * @return Booléen
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(WDObjet pDevice,WDMarker pTimeOut) {
		WDBooleen res = null;
		int instruction = 3;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			if(!(pTimeOut instanceof WDObjet) || ((WDObjet) pTimeOut).checkType(WDTypeEntier.class)==null) {
				BluetoothLeManager.getInstance().connect(pDevice, pTimeOut);
				res = new WDBooleen(true);
			}
			else {
				pDevice = requireType(pDevice, 1, WDBTLEPeripherique.class, MessageFormatter.format(lookupStrings[2]));
				BluetoothLeManager.getInstance().connectPeripheral((WDBTLEPeripherique) pDevice, ValueConverter.getIntFromDuree((WDObjet) pTimeOut, DateUnit.MILLISECOND));
				res = new WDBooleen(true);				
			}
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
		return res;
	}
	/**
	 * Connexion à un appareil Bluetooth LE, avec un délai d'attente de 5000 millisecondes.<br/>
	 * @return Booléen
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(WDObjet pDevice) {
		return btleConnecte(pDevice,new WDEntier4(5000));
	}
	/**
	 * Etat de connexion de l'appareil Bluetooth LE.<br/>
	 * Si le paramètre n'est pas un appareil, il est transmis comme procédure de changement d'état.<br/>
	 * @return Entier, ou Void si le paramètre n'est pas un appareil.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDObjet btleEtatConnexion(WDObjet pDevice) {
		WDObjet res = null;
		int instruction = 0;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEPeripherique peripherique = pDevice.checkType(WDBTLEPeripherique.class);
			if(peripherique == null) {
				BluetoothLeManager.getInstance().setStateCallback(pDevice);
				res = new WDVoid(MessageFormatter.formatMessage(lookupStrings[0]));
			}
			else
				res = new WDEntier4(BluetoothLeManager.getInstance().getConnectionState(peripherique));
		}
		finally
		{
			contexte.release();
		}
		return res;
	}
	/**
	 * Procédure appelée lors des changements d'état de connexion.<br/>
	 * 
	 * @param pProcedureChangement est une procédure externe ou une méthode.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleEtatConnexion(WDMarker pProcedureChangement) {
		int instruction = 0;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().setStateCallback(pProcedureChangement);
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Initialisation du Bluetooth LE.<br/>
	 * 
	 * @param pProcedureChangement est une procédure externe ou une méthode.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleInitialise(WDMarker pProcedureChangement) {
		int instruction = 17;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().requestState(pProcedureChangement);
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Récupération des services d'un appareil Bluetooth LE.<br/>
	 * @param pDevice l'appareil Bluetooth LE concerné, de type [Appareil Bluetooth BLE (BTLEPeripherique)].
	 * @param pUUID UUID du service
	 * @return WDTableau Tableau qui contient les services Bluetooth LE récupérés.
	 * 
	 */
	public static final WDObjet btleRecupereTousServices(WDObjet pDevice,String pUUID) {
		WDTableauSimple res = null;
		int instruction = 10;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLEPeripherique.class, MessageFormatter.format(lookupStrings[2]));
			List<WDBTLEService> liste = ((WDBTLEPeripherique)pDevice).getServices(pUUID, -1);
			res = new WDTableauSimple(liste, new ServiceConverter());
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Récupération d'un service d'un appareil Bluetooth LE.<br/>
	 * @param pDevice l'appareil Bluetooth LE concerné, de type [Appareil Bluetooth BLE (BTLEPeripherique)].
	 * @param pUUID UUID du service
	 * @return le service Bluetooth LE récupéré.
	 * 
	 */
	public static final WDObjet btleRecupereUnService(WDObjet pDevice,String pUUID) {
		WDObjet res = null;
		int instruction = 22;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLEPeripherique.class, MessageFormatter.format(lookupStrings[2]));
			res = ((WDBTLEPeripherique)pDevice).getService(pUUID);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBTLEService();
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Récupération des caractéristiques d'un service Bluetooth LE.<br/>
	 * @param pDevice Service de l'appareil concerné, de type [Service Bluetooth BLE (BTLEService)]
	 * @param pUUID UUID de la caractéristique
	 * @return WDTableau Tableau qui contient les caractéristiques récupérées.
	 * 
	 */
	public static final WDObjet btleRecupereToutesCaracteristiques(WDObjet pDevice,String pUUID) {
		WDTableauSimple res = null;
		int instruction = 11;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLEService.class, MessageFormatter.format(lookupStrings[12]));
			List<WDBTLECaracteristique> liste = ((WDBTLEService)pDevice).getCharacteristics(pUUID);
			res = new WDTableauSimple(liste, new CharacteristicConverter());
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Récupération d'une caractéristique d'un service Bluetooth LE.<br/>
	 * @param pDevice Service de l'appareil concerné, de type [Service Bluetooth BLE (BTLEService)]
	 * @param pUUID UUID de la caractéristique
	 * @return la caractéristique récupérée.
	 * 
	 */
	public static final WDObjet btleRecupereUneCaracteristique(WDObjet pDevice,String pUUID) {
		WDObjet res = null;
		int instruction = 15;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLEService.class, MessageFormatter.format(lookupStrings[12]));
			res = ((WDBTLEService)pDevice).getCharacteristic(pUUID);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBTLECaracteristique();
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Récupération d'un descripteur via une caractéristique.<br/>
	 * @param pCaracteristique caractéristique de type [Caractéristique BLE (BTLECaracteristique)]
	 * @param pUUIDDescripteur UUID du descripteur
	 * @return WDObjet Descripteur BTLE
	 * 
	 */
	public static final WDObjet btleRecupereUnDescripteur(WDObjet pCaracteristique,String pUUIDDescripteur) {
		WDObjet res = null;
		int instruction = 13;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pCaracteristique = requireType(pCaracteristique, 1, WDBTLECaracteristique.class, MessageFormatter.format(lookupStrings[6]));
			res = ((WDBTLECaracteristique)pCaracteristique).getDescriptor(pUUIDDescripteur);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBTLEDescripteur();
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Lecture de la valeur d'un descripteur.<br/>
	 * @param pDescripteur Descripteur de l'appareil concerné.
	 * @return WDBuffer Valeur du descripteur
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBuffer btleDescripteurLitValeur(WDObjet pDescripteur) {
		WDBuffer res = null;
		int instruction = 19;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDescripteur = requireType(pDescripteur, 1, WDBTLEDescripteur.class, MessageFormatter.format(lookupStrings[5]));
			res = new WDBuffer(BluetoothLeManager.getInstance().readDescriptor((WDBTLEDescripteur) pDescripteur));
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBuffer();
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Ecriture de la valeur d'un descripteur.<br/>
	 * @param pDescripteur Descripteur de l'appareil concerné.
	 * @param pValeur la valeur à écrire dans le descripteur
	 * @return WDBooleen VRAI si l'écriture dans le descripteur est réalisée, sinon FAUX.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleDescripteurEcritValeur(WDObjet pDescripteur,WDObjet pValeur) {
		WDBooleen res = null;
		int instruction = 4;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDescripteur = requireType(pDescripteur, 1, WDBTLEDescripteur.class, MessageFormatter.format(lookupStrings[5]));
			BluetoothLeManager.getInstance().writeDescriptor((WDBTLEDescripteur) pDescripteur, pValeur.getDonneeBinaire());
			res = new WDBooleen(true);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Lecture de la valeur d'une caractéristique.<br/>
	 * @param pCaracteristique caractéristique de type [Caractéristique BLE (BTLECaracteristique)]
	 * @return WDBuffer Valeur de la caractéristique
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBuffer btleCaracteristiqueLitValeur(WDObjet pCaracteristique) {
		WDBuffer res = null;
		int instruction = 20;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pCaracteristique = requireType(pCaracteristique, 1, WDBTLECaracteristique.class, MessageFormatter.format(lookupStrings[6]));
			res = new WDBuffer(BluetoothLeManager.getInstance().readCharacteristic((WDBTLECaracteristique) pCaracteristique));
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBuffer();
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Ecriture de la valeur d'une caractéristique.<br/>
	 * @param pCaracteristique caractéristique de type [Caractéristique BLE (BTLECaracteristique)]
	 * @param pValeur valeur de la caractéristique
	 * @return WDBooleen VRAI si l'écriture dans la caractéristique est réalisée, sinon FAUX.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleCaracteristiqueEcritValeur(WDObjet pCaracteristique,WDObjet pValeur) {
		WDBooleen res = null;
		int instruction = 14;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pCaracteristique = requireType(pCaracteristique, 1, WDBTLECaracteristique.class, MessageFormatter.format(lookupStrings[6]));
			BluetoothLeManager.getInstance().writeCharacteristic((WDBTLECaracteristique) pCaracteristique, pValeur.getDonneeBinaire());
			res = new WDBooleen(true);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
			res = new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
		return res;
		}
	/**
	 * Attente des notifications en provenance d'une caractéristique.<br/>
	 * @param pDevice caractéristique de type [Caractéristique BLE (BTLECaracteristique)]
	 * @param pProcedureChangement procédure externe ou méthode appelée lors des notifications.
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(WDObjet pDevice,WDMarker pProcedureChangement) {
		int instruction = 7;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLECaracteristique.class, MessageFormatter.format(lookupStrings[6]));
			BluetoothLeManager.getInstance().setNotification((WDBTLECaracteristique) pDevice, true, pProcedureChangement);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Arrêt des notifications en provenance d'une caractéristique.<br/>
	 * @param pDevice caractéristique de type [Caractéristique BLE (BTLECaracteristique)]
	 * 
	 */
	@AndroidSince(AndroidVersion.JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(WDObjet pDevice) {
		int instruction = 7;
		String decompose = lookupStrings[instruction];
		WDContexte contexte = ContextManager.open(decompose, true, false, AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			pDevice = requireType(pDevice, 1, WDBTLECaracteristique.class, MessageFormatter.format(lookupStrings[6]));
			BluetoothLeManager.getInstance().setNotification((WDBTLECaracteristique) pDevice, false, null);
		}
		catch(BluetoothException e) {
			WDErreurManager.reportError(contexte, e.getMessage(), e.getCode());
		}
		finally
		{
			contexte.release();
		}
	}
	/**
	 * Vérifie que le paramètre est du type attendu, sinon signale une erreur de type de paramètre.
	 */
	private static final <T extends BluetoothNode> T requireType(WDObjet pObject,int pnRang,Class<T> pClass,String pNomParametre) {
		T res = null;
		if(pObject!=null)
			res = pObject.checkType(pClass);
		if(res==null) {
			String[] st = new String[2];
			st[0] = MessageFormatter.formatMessage(lookupStrings[9], String.valueOf(pnRang));
			st[1] = MessageFormatter.formatMessage(lookupStrings[8], pObject!=null?pObject.getNomType():"", pNomParametre);
			WDErreurManager.raiseError(st);
		}
		return res;
	}

	private static final String[] lookupStrings = 
	{decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))
	,decodeChars(toCharArray(""))}
	;
	private static String decodeChars(char[] decodeBuffer) {
		int len = decodeBuffer.length;
		for(int x = 0; len>x; x++)
			decodeBuffer[x] ^= (char)((x%5) == 0 ? 77 : ((x%5) == 1 ? 10 : ((x%5) == 2 ? 76 : ((x%5) == 3 ? 124 : 86))));
		return new String(decodeBuffer).intern();
	}
	private static char[] toCharArray(String string) {
		char[] result = string.toCharArray();
		if(result.length == 1) result[0] ^= 86;
		return result;
	}

}
