/*
 * Connects the app to the platform's in-app billing service through IInAppBillingService to start
 * purchases, read owned purchases, fetch product details and consume purchases, and sends each
 * outcome to a WD callback. Public entry points reject restricted mode and resolve a callback.
 * They then either call the service inline (launchPurchase, consumePurchase) or give a task plus a
 * CallbackRunnable to runInBackground. A purchase takes two steps: launchPurchase stores the
 * pending product and callback in currentRequest and starts the buy intent, then
 * handlePurchaseResult checks the returned data and fires that stored callback once.
 * billingService and serviceConnection are shared static state: ensureServiceBound fills the
 * service, and unbindBillingService clears both.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingHelper {
	public static final String TYPE_INAPP;
	
	public static final String TYPE_SUBS;
	
	public static final String SIGNATURE_LIST_KEY;
	
	private static final String EXTRA_SIGNATURE;
	
	private static final String SIGNING_KEY_NAME;
	
	private static final String ACTION_BIND;
	
	private static final String DETAILS_LIST_KEY;
	
	private static final String RESPONSE_CODE_KEY;
	
	public static final String ITEM_LIST_KEY;
	
	private static final String ITEM_ID_LIST_KEY;
	
	private static final String BUY_INTENT_KEY;
	
	private static final String EXTRA_PURCHASE_DATA;
	
	/**
	 * Bits of the wdMask read by queryPurchases. Each matching test appends one tab-prefixed field
	 * after the product field, in the order the tests appear there.
	 */
	private static final int FLAG_DESCRIPTION = 1;
	
	private static final int FLAG_TITLE = 2;
	
	private static final int FLAG_SIGNATURE = 4;
	
	private static final int FLAG_DATE = 4;
	
	private static final int FLAG_PAYLOAD = 8;
	
	private static final int FLAG_ALL = 22;
	
	/**
	 * Raw service response values. 0 is also what getResponseCode returns when a bundle carries no
	 * response entry.
	 */
	private static final int RESPONSE_OK = 0;
	
	private static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
	
	private static final int RESPONSE_ITEM_UNAVAILABLE = 5;
	
	private static final int SKU_BATCH_SIZE = 3;
	
	private static final int PURCHASE_BATCH_SIZE = 3;
	
	private static final int SIGNATURE_HEADER_LENGTH = 6;
	
	/**
	 * queryProductIds only warns above this count; the full list is still queried.
	 */
	private static final int MAX_SKU_COUNT = 20;
	
	private static final int MAX_ATTEMPTS = 8;
	
	private static final int BILLING_API_VERSION = 1;

	/**
	 * Filled once by the static initializer and read by fixed index (0 to 29) as message keys,
	 * bundle and JSON field names, and algorithm names. Moving an entry changes what every call at
	 * that index uses.
	 */
	private static final String[] STRING_TABLE;

	static {
		// Every constant is produced by toCharArray followed by decodeChars, once at class load,
		// before any method can read it.
		TYPE_INAPP = decodeChars(toCharArray(""));
		TYPE_SUBS = decodeChars(toCharArray(""));
		SIGNATURE_LIST_KEY = decodeChars(toCharArray(""));
		EXTRA_SIGNATURE = decodeChars(toCharArray(""));
		SIGNING_KEY_NAME = decodeChars(toCharArray(""));
		ACTION_BIND = decodeChars(toCharArray(""));
		DETAILS_LIST_KEY = decodeChars(toCharArray(""));
		RESPONSE_CODE_KEY = decodeChars(toCharArray(""));
		ITEM_LIST_KEY = decodeChars(toCharArray(""));
		ITEM_ID_LIST_KEY = decodeChars(toCharArray(""));
		BUY_INTENT_KEY = decodeChars(toCharArray(""));
		EXTRA_PURCHASE_DATA = decodeChars(toCharArray(""));
		// Thirty slots, which covers the highest index read, 29 in queueProductIds.
		String[] tab = new String[30];
		tab[0] = decodeChars(toCharArray(""));
		tab[1] = decodeChars(toCharArray(""));
		tab[2] = decodeChars(toCharArray(""));
		tab[3] = decodeChars(toCharArray(""));
		tab[4] = decodeChars(toCharArray(""));
		tab[5] = decodeChars(toCharArray(""));
		tab[6] = decodeChars(toCharArray(""));
		tab[7] = decodeChars(toCharArray(""));
		tab[8] = decodeChars(toCharArray(""));
		tab[9] = decodeChars(toCharArray(""));
		tab[10] = decodeChars(toCharArray(""));
		tab[11] = decodeChars(toCharArray(""));
		tab[12] = decodeChars(toCharArray(""));
		tab[13] = decodeChars(toCharArray(""));
		tab[14] = decodeChars(toCharArray(""));
		tab[15] = decodeChars(toCharArray(""));
		tab[16] = decodeChars(toCharArray(""));
		tab[17] = decodeChars(toCharArray(""));
		tab[18] = decodeChars(toCharArray(""));
		tab[19] = decodeChars(toCharArray(""));
		tab[20] = decodeChars(toCharArray(""));
		tab[21] = decodeChars(toCharArray(""));
		tab[22] = decodeChars(toCharArray(""));
		tab[23] = decodeChars(toCharArray(""));
		tab[24] = decodeChars(toCharArray(""));
		tab[25] = decodeChars(toCharArray(""));
		tab[26] = decodeChars(toCharArray(""));
		tab[27] = decodeChars(toCharArray(""));
		tab[28] = decodeChars(toCharArray(""));
		tab[29] = decodeChars(toCharArray(""));
		STRING_TABLE = tab;
	}

	/**
	 * Bound service proxy. Null means not bound; ensureServiceBound tests this, and
	 * unbindBillingService restores it.
	 */
	static IInAppBillingService billingService = null;

	/**
	 * Its non-null state is what unbindBillingService tests before calling unbindService.
	 */
	static ServiceConnection serviceConnection = null;

	/**
	 * Purchase in flight. launchPurchase sets it just before starting the buy intent, and
	 * handlePurchaseResult releases and clears it, so each stored callback runs at most once.
	 */
	private static ProductCallbackHolder currentRequest = null;

	/**
	 * Turns the returned intent and activity result into one code cr, where 0 means success, then
	 * answers the stored callback. cr starts at 690017, so a null intent is reported as a failure.
	 */
	public static final void handlePurchaseResult(Intent data,
			int resultCode) {
		AssertionReporter.assertNotNull(currentRequest,STRING_TABLE[21]);
		int cr = 690017;
		String purchaseToken = null;
		try {
			if( data != null ) {

				cr = 690016;
				purchaseToken = null;
				Bundle intentExtras = data.getExtras();
				// The response entry in the extras replaces the default. A missing entry reads as
				// 0.
				cr = getResponseCode(intentExtras);
				final String purchaseData = data.getStringExtra(EXTRA_PURCHASE_DATA);
				final String signature = data.getStringExtra(EXTRA_SIGNATURE);

				// The success branch needs both RESULT_OK and a 0 service code. Signature and
				// token checks below can still lower cr to 690018.
				if (resultCode == Activity.RESULT_OK && cr == RESPONSE_OK) {
					AssertionReporter.assertFalse(purchaseData==null || signature == null,STRING_TABLE[23]);

					if (purchaseData == null || signature == null) {
						cr = 690017;
					}

					boolean verifiedSig;
					// An empty or missing signature counts as unverified without calling
					// verifySignature. Any exception from key building or verification is logged
					// and also counts as unverified.
					if (StringUtils.isNullOrEmpty(signature)) {
						verifiedSig = false;
					} else {
						try {
							verifiedSig = InAppBillingHelper.verifySignature(ValueConverter.encodeString(purchaseData,InAppBillingHelper.SIGNING_KEY_NAME),
									StringUtils.decodeBase64(ValueConverter.encodeString(signature,InAppBillingHelper.SIGNING_KEY_NAME)));
						} catch (Exception e) {
							verifiedSig = false;
							AssertionReporter.logWithCause(STRING_TABLE[3],e);
						}
					}
					if (!verifiedSig) {
						cr = 690018;
					}
					// The token is read whatever the signature result was. A missing or empty
					// field, or unparsable JSON, sets 690018; after a parse error the callback
					// gets a null token.
					try {
						purchaseToken = new JSONObject(purchaseData).optString(STRING_TABLE[6]);
						if (StringUtils.isNullOrEmpty(purchaseToken)) {
							cr = 690018;
						}
					} catch (JSONException je) {
						cr = 690018;
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					cr = 690019;
				} else if (resultCode == Activity.RESULT_OK) {
					cr = mapResponseCode(cr);
				} else {
					cr = 690017;
				}
			}
		} finally {
			if (currentRequest != null) {
				WDCallback callback = currentRequest.getCallback();
				// Every failure code is reported to the error manager before the callback runs.
				if (!(cr == RESPONSE_OK)) {
					WDErreurManager.reportError(WDAppelContexte.getContexte(), MessageFormatter.formatMessage(
							STRING_TABLE[22]), cr);
				}
				// Arguments are filled by position up to the callback's parameter count: the
				// success flag, the product, the purchase token, then the constant 1.
				int paramCount = callback.getParamCount();
				WDObjet retour[] = new WDObjet[Math.min(paramCount,
						4)];
				for (int i = 0; i < paramCount; i++) {
					switch (i) {
						case 0:
							retour[i] = new WDBooleen(cr == RESPONSE_OK);
							break;

						case 1:
							retour[i] = currentRequest.getProduct();
							break;

						case 2:
							retour[i] = ObjectAllocator.allocString(purchaseToken);
							break;

						case 3:
							retour[i] = ObjectAllocator.allocInt(1);
							break;
					}
				}
				callback.execute(retour);

				// Releasing and nulling here lets the next launchPurchase start without its
				// pending-request warning.
				currentRequest.release();
				currentRequest = null;
			}
		}
	}

	/**
	 * Starts the purchase screen for one product. Steps, in order: reject restricted mode, warn if
	 * a request is still pending (the new one replaces it), resolve the callback, bind, request a
	 * buy intent, then register a receiver and start the intent sender from the current activity
	 * with request code 4107. The result arrives later through handlePurchaseResult.
	 */
	public static final synchronized void launchPurchase(final WDIABProduct wdIABProduct,WDMarker wdMarqueur) throws BillingException {
		if (WDApplicationManager.getInstance().isRestrictedMode()) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[13]));
		}
		String productId = wdIABProduct.getIdentifiant();
		if (currentRequest != null) {
			WDErreurManager.reportWarning(MessageFormatter.formatMessage(STRING_TABLE[27], productId));
		}
		final WDCallback callback = WDCallback.resolveCallbackBool(wdMarqueur, -1,true);

		ensureServiceBound();

		try {
            // Product type 2 selects the subscription type string; any other value buys a one-time
            // item.
            final String source = (wdIABProduct.getType() == 2 ? InAppBillingHelper.TYPE_SUBS : InAppBillingHelper.TYPE_INAPP);
            // API version 3, with an empty string as the last argument.
            Bundle buyIntentBundle = billingService.getBuyIntent(3,
					WDApplicationManager.getInstance().getPackageName(),
                    productId,
                    source,
					"");
			// A non-zero response aborts before currentRequest is replaced, and mapResponseCode
			// translates the code.
			int response = getResponseCode(buyIntentBundle);
			if (response != RESPONSE_OK) {
				throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[28]),
						mapResponseCode(response));
			}
			PendingIntent buyintent = buyIntentBundle
					.getParcelable(InAppBillingHelper.BUY_INTENT_KEY);

            Activity currentActivity = ActivityManager2.getCurrentActivity();
            // With no current activity nothing is launched, and currentRequest is left as it was.
            if (currentActivity != null) {
                PurchaseResultReceiver receiver = new PurchaseResultReceiver();
                // Set before the intent starts, so handlePurchaseResult finds it when the result
                // comes back.
                currentRequest = new ProductCallbackHolder(wdIABProduct, callback);
                Intent resultIntent = new Intent();
                IntentFilter filter = new IntentFilter(STRING_TABLE[26]);
                WDApplicationManager.getInstance().getContext().registerReceiver(receiver, filter);
                currentActivity.startIntentSenderForResult(buyintent.getIntentSender(),
                        4107, resultIntent, 0, 0, 0);
            }
		} catch (RemoteException e) {
			// Cleared on failure so no later result is matched to this product.
			currentRequest = null;
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[1]),
					e.getMessage());
		} catch (IntentSender.SendIntentException e) {
			currentRequest = null;
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[1]),
					e.getMessage());
		} finally {
			// Unbinds on every exit, success or failure, so the next ensureServiceBound binds
			// again.
			unbindBillingService();
		}
	}

	/**
	 * Returns at once if billingService is already set. Otherwise it throws a BillingException
	 * when no service answers the bind intent in the target package, or runs a
	 * BillingServiceBinder task.
	 */
	static final void ensureServiceBound() throws BillingException {
        if (billingService != null) {
            return;
        }

		Intent serviceIntent = new Intent(
                InAppBillingHelper.ACTION_BIND);
        serviceIntent.setPackage(STRING_TABLE[12]);

		if (WDApplicationManager.getInstance().getPackageManager().queryIntentServices(
				serviceIntent, 0).isEmpty()) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[11]));
		} else {
            BackgroundTask serviceConnectionTask = new BillingServiceBinder(serviceIntent);

			try {
				serviceConnectionTask.setFlags(1);
				serviceConnectionTask.execute2();
			} catch (Exception e) {
				// Reset so a partly finished bind is not reused. A BillingException keeps its own
				// code; any other exception keeps only its message.
				billingService = null;
				if (e instanceof BillingException) {
					throw (BillingException) e;
				}
				throw new BillingException(e.getMessage());
			}
		}
	}

	public static final synchronized void unbindBillingService() {
		// A second call finds serviceConnection null and does nothing.
		if (serviceConnection != null) {
			WDApplicationManager.getInstance().getContext().unbindService(serviceConnection);
			serviceConnection = null;
			billingService = null;
		}
	}

	// SKU querying
	static final synchronized void querySkuDetails(ArrayList<String> skuList,String itemType, List<String> resultList) throws BillingException {
		// A null or empty list returns without touching the service or resultList. The service
		// must already be bound, because this method does not bind it.
		if (skuList == null || skuList.size() == 0) {
			return;
		}
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList(InAppBillingHelper.ITEM_ID_LIST_KEY,
				skuList);

		Bundle skuDetails;
		try {
			skuDetails = billingService.getSkuDetails(3,
					WDApplicationManager.getInstance().getPackageName(), itemType,
					querySkus);
		} catch (Exception e) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[1]),
					e.getMessage());
		}
		// A details list means success and is appended to resultList. Without it, even a 0
		// response fails with 690017, and other codes are translated.
		if (skuDetails.containsKey(InAppBillingHelper.DETAILS_LIST_KEY)) {
			resultList.addAll(skuDetails
					.getStringArrayList(InAppBillingHelper.DETAILS_LIST_KEY));
		} else {
			int response = getResponseCode(skuDetails);
			if (response == RESPONSE_OK) {
				throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[10]),
						690017);
			} else {
				throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[10]),
						mapResponseCode(response));
			}
		}
	}

	/**
	 * Reads every owned purchase of the given type page by page, following the continuation token
	 * until it is null or empty. Records are joined by STRING_TABLE[0], and fields within a record
	 * are tab-separated according to wdMask. The service must already be bound. The first purchase
	 * that fails verification aborts the whole query with 690018, and malformed JSON or missing
	 * lists abort with 690017.
	 */
	static final synchronized String queryPurchases(final int wdMask,String IsProductIAB) throws BillingException {
		String continueToken = null;
		boolean verified;
		final StringBuilder result = new StringBuilder();
		do {
			final Bundle queryResult;
			try {
				queryResult = billingService.getPurchases(3,
						WDApplicationManager.getInstance().getPackageName(), IsProductIAB, continueToken);
			} catch (RemoteException e) {
				throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[1]),
						e.getMessage());
			}
			int response = getResponseCode(queryResult);
			if (response == RESPONSE_OK) {
				if (queryResult
						.containsKey(InAppBillingHelper.ITEM_LIST_KEY)
						&& queryResult
								.containsKey(InAppBillingHelper.SIGNATURE_LIST_KEY)) {
					ArrayList<String> purchases = queryResult
							.getStringArrayList(InAppBillingHelper.ITEM_LIST_KEY);
					ArrayList<String> signatures = queryResult
							.getStringArrayList(InAppBillingHelper.SIGNATURE_LIST_KEY);

					// i pairs each purchase with the signature at the same position in the
					// parallel list.
					int i = 0;
					for (String purchase : purchases) {
						try {
							verified = InAppBillingHelper.verifySignature(ValueConverter.encodeString(purchase,
									InAppBillingHelper.SIGNING_KEY_NAME),
									StringUtils.decodeBase64(ValueConverter.encodeString(signatures.get(i),
											InAppBillingHelper.SIGNING_KEY_NAME)));
						} catch (Exception e) {
							verified = false;
							AssertionReporter.logWithCause(STRING_TABLE[3],e);
						}
						if (verified) {
							if(i>0) {
								result.append(STRING_TABLE[0]);
							}
							try {
								JSONObject jsonObject = new JSONObject(purchase);

								// The product field always comes first. For example, wdMask 3
								// gives product, tab, the STRING_TABLE[2] field, tab, then the
								// purchase time as a local date; a missing time reads as 0.
								result.append(jsonObject.optString(STRING_TABLE[5]));
								if((wdMask & InAppBillingHelper.FLAG_DESCRIPTION)== InAppBillingHelper.FLAG_DESCRIPTION) {
									result.append("\t");
									result.append(jsonObject.optString(STRING_TABLE[2]));
								}
								if((wdMask & InAppBillingHelper.FLAG_TITLE)== InAppBillingHelper.FLAG_TITLE) {
									long lDate = jsonObject.optLong(STRING_TABLE[8]);
									result.append("\t");
									result.append(ValueConverter.formatDateLocal(new Date(lDate)));
								}
								if((wdMask & InAppBillingHelper.FLAG_SIGNATURE)== InAppBillingHelper.FLAG_SIGNATURE) {
									result.append("\t");
								    result.append(jsonObject.optString(STRING_TABLE[6]));
								}
								if((wdMask & InAppBillingHelper.FLAG_PAYLOAD)== InAppBillingHelper.FLAG_PAYLOAD) {
									result.append("\t");
								    // The boolean field is written as 1 or 0.
								    result.append(jsonObject.optBoolean(STRING_TABLE[4]) ? 1 : 0);
								}
								// Matches only when bits 2, 4 and 16 are all set, as in mask 22.
								// It then appends an empty field.
								if((wdMask & InAppBillingHelper.FLAG_ALL)==InAppBillingHelper.FLAG_ALL) {
									result.append("\t");
									result.append("");
								}
							} catch (JSONException e) {
								throw new BillingException(
										MessageFormatter.formatMessage(STRING_TABLE[9]),
										690017);
							}
						} else {
							throw new BillingException(
									MessageFormatter.formatMessage(STRING_TABLE[9]),
									690018);
						}
						i++;
					}
					// A null or empty token ends the loop after this page.
					continueToken = queryResult.getString(STRING_TABLE[7]);
				} else {
					throw new BillingException(
							MessageFormatter.formatMessage(STRING_TABLE[9]),
							690017);
				}
			} else {
				throw new BillingException(
						MessageFormatter.formatMessage(STRING_TABLE[9]),
						mapResponseCode(response));
			}
		} while (!StringUtils.isNullOrEmpty(continueToken));

		return result.toString();
	}

	public static final void queueProductIds(WDObjet wdIDProduit,
			WDMarker wdMarqueur) throws BillingException {
		// Identifiers come from either a collection or a single value, and their details are
		// fetched on a background thread. The callback receives stashedResults, which
		// ProductListTask and CallbackRunnable share.
		if (WDApplicationManager.getInstance().isRestrictedMode()) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[13]));
		}
		final WDCallback resultCallback = WDCallback.resolveCallbackBool(
				wdMarqueur, -1,true);

		ArrayList<String> skuList;
		IWDCollection collection = wdIDProduit.checkType(IWDCollection.class);
		int elementCount;
		if (collection != null) {
			elementCount =(int) collection.getNbElementTotal();
			// Only a warning; every element is still queried.
			if (elementCount > MAX_SKU_COUNT) {
				WDErreurManager.reportWarning(MessageFormatter.formatMessage(STRING_TABLE[29],String.valueOf(MAX_SKU_COUNT)));
			}
			skuList = new ArrayList<String>(elementCount);
			for (int i = 0; i < elementCount; i++) {
				WDObjet product = collection.getElementByIndice(i);
				// A null element becomes an empty string, so list positions stay aligned with
				// collection indices.
				skuList.add((product!=null ? product.getString() : ""));
			}

		} else {
			// A non-collection argument is treated as one identifier.
			elementCount = 1;
			skuList = new ArrayList<String>(elementCount);
			skuList.add(wdIDProduit.getString());
		}

		// Slot 0 starts true and slot 1 starts null before the task runs.
		final WDObjet[] stashedResults = new WDObjet[2];
		stashedResults[0] = new WDBooleen(true);
		stashedResults[1] = null;

		InAppBillingHelper.runInBackground(new ProductListTask(skuList,stashedResults), new CallbackRunnable(
						resultCallback, stashedResults));

	}

	private static final PublicKey getPublicKey()
			throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Base64 key text is decoded to X.509 encoded bytes and turned into a public key with the
        // KeyFactory algorithm named in STRING_TABLE[19]. The key is rebuilt on every call.
        final byte[] decodedKey = StringUtils.decodeBase64(ValueConverter.encodeString(InAppBillingHelper.buildPublicKeyString(),
				InAppBillingHelper.SIGNING_KEY_NAME));
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        final KeyFactory keyFactory = KeyFactory.getInstance(STRING_TABLE[19]);
        return keyFactory.generatePublic(keySpec);
    }

	/**
	 * The key text has two parts: a setting value and a string resource found by name. They are
	 * joined and decoded with the project's build number as the key, so all three must match for
	 * signatures to verify.
	 */
	private static final String buildPublicKeyString() {

		final WDApplicationManager wdContexte = WDApplicationManager.getInstance();
		String key = wdContexte
				.getSetting(STRING_TABLE[18]);
		
		int resId = wdContexte.getResources().getIdentifier(
				STRING_TABLE[17], STRING_TABLE[16],
				wdContexte.getPackageName());
		// getIdentifier returns 0 when the resource is not found; that case is asserted here.
		AssertionReporter.assertGreaterThan(resId,0L,STRING_TABLE[15]);
		String complement = wdContexte.getResources().getString(resId);
		
		return StringUtils.decodeWithKey(key+complement,WDAppelContexte.getContexte().getProject().getBuildNumber());
	}

	// history
	public static final void queryPurchaseHistory(final int wdMask,WDMarker wdMarqueur) throws BillingException {
		if (WDApplicationManager.getInstance().isRestrictedMode()) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[13]));
		}
		// Slot 0 starts true and slot 1 starts as an empty string. ProductInfoTask, given wdMask,
		// and CallbackRunnable share these slots.
		final WDCallback resultCallback = WDCallback.resolveCallbackBool(wdMarqueur,-1,true);
		final WDObjet[] stashedResults = new WDObjet[2];
		stashedResults[0] = new WDBooleen(true);
		stashedResults[1] = new WDChaine();

		runInBackground(new ProductInfoTask(wdMask,
						stashedResults), new CallbackRunnable(resultCallback,stashedResults));

	}

	/**
	 * Gives both runnables to a new ResultPostThread and starts it. The caller returns at once, so
	 * results reach it only through the callback.
	 */
	private static final void runInBackground(final Runnable runnable,final Runnable callback) {
		new ResultPostThread(runnable,callback).start();
	}


	/**
	 * A missing bundle or entry reads as 0 (success). Integer and Long values are used as they
	 * are, with Long narrowed to int. Any other type is asserted and becomes 690017.
	 */
	private static final int getResponseCode(final Bundle purchasesBundle) {
		int result = InAppBillingHelper.RESPONSE_OK;
		Object resultCode;
		if(purchasesBundle!=null) {
			resultCode = purchasesBundle.get(InAppBillingHelper.RESPONSE_CODE_KEY);
		} else {
			resultCode = null;
		}
		if (resultCode == null) {
			//it's ok so far
		} else if (resultCode instanceof Integer) {
			result = (Integer) resultCode;
		} else if (resultCode instanceof Long) {
			result = (int) ((Long)resultCode).longValue();
		} else {
			AssertionReporter.reportFailure(STRING_TABLE[24]);
			result = 690017;
		}
		return result;
	}

	// Consume
	static final synchronized void consumePurchase(final String pProductType,final String pPurchaseToken) throws BillingException {
		// An empty token is rejected with 690024 before any binding.
		if(StringUtils.isNullOrEmpty(pPurchaseToken)) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[14]),
					690024);
		}

		// Binds here, and the finally block unbinds on every exit.
		ensureServiceBound();

		try {
			int response = billingService.consumePurchase(3,
					WDApplicationManager.getInstance().getPackageName(), pPurchaseToken);
			if (response != RESPONSE_OK) {
				throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[14]),
						mapResponseCode(response));
			}
		} catch (RemoteException e) {
			throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[1]),
					e.getMessage());
		} finally {
			unbindBillingService();
		}
	}

    /**
     * Background variant with a single result slot that starts true and is shared by ConsumeTask
     * and CallbackRunnable.
     */
    public static final void consumeProductAsync(final String pProductType,final String pPurchaseToken,WDMarker wdMarqueur) throws BillingException {
        if (WDApplicationManager.getInstance().isRestrictedMode()) {
            throw new BillingException(MessageFormatter.formatMessage(STRING_TABLE[13]));
        }
        WDCallback callback = WDCallback.resolveCallbackBool(wdMarqueur, -1, true);
        WDObjet[] stashedResults = new WDObjet[1];
		stashedResults[0] = new WDBooleen(true);

        InAppBillingHelper.runInBackground(new ConsumeTask(pProductType,
						pPurchaseToken, stashedResults), new CallbackRunnable(
						callback, stashedResults));
    }



	/**
	 * Checks pSignature over pText with the public key and the algorithm named in
	 * STRING_TABLE[25]. A mismatch returns false; a bad key or algorithm throws, and every caller
	 * treats that as unverified.
	 */
	private static final boolean verifySignature(final byte[] pText,final byte[] pSignature) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, InvalidKeySpecException {

		final Signature signatureAlgorithm = Signature.getInstance(STRING_TABLE[25]);
		signatureAlgorithm.initVerify(getPublicKey());
		signatureAlgorithm.update(pText);
		return signatureAlgorithm.verify(pSignature);
	}

	/**
	 * Maps raw service responses to 6900xx codes, for example 1 to 690019 and 7 to 690022. Callers
	 * pass only non-zero codes; anything unlisted asserts and returns 690016, like 6.
	 */
	private static final int mapResponseCode(final int response) {
		switch (response) {
			case 3:
				return 690020;
			case 4:
				return 690021;
			case 5:
				return 690025;
			case 1:
				return 690019;
			case 7:
				return 690022;
			case 8:
				return 690023;
			case 6:
				return 690016;
			default:
				AssertionReporter.fail(STRING_TABLE[20]);
				return 690016;
		}
		
	}

	/**
	 * Simple XOR decoding.
	 * 
	 * @param p_Chars
	 *            : Reference to the char[]
	 * @return A decoded String
	 */
	private static String decodeChars(char[] p_Chars) {
		final int l_Length = p_Chars.length;
		// Each char is XORed with a key chosen by its position modulo 5, so index 5 reuses the key
		// of index 0. The array is changed in place.
		for (int i = 0; l_Length > i; i++) {
			char l_Value = p_Chars[i];
			int l_Key;
			switch (i % 5) {
			case 0:
				l_Key = 67; // 'C'
				break;
			case 1:
				l_Key = 63; // '?'
				break;
			case 2:
				l_Key = 73; // 'I'
				break;
			case 3:
				l_Key = 48; // '0'
				break;
			default:
				l_Key = 2;
			}
			l_Value ^= l_Key;
			p_Chars[i] = l_Value;
		}

		// Interned, so equal decoded constants share one String instance.
		return new String(p_Chars).intern();
	}

	/**
	 * Simple char array extraction.
	 * 
	 * @param p_String
	 * @return A char array
	 */
	private static char[] toCharArray(String p_String) {
		// The array is a new copy, so decodeChars rewrites it without touching the source string.
		// A one-char input gets an extra XOR with 2 on top of the positional XOR.
		char[] l_Chars = p_String.toCharArray();
		if (l_Chars.length == 1) {
			l_Chars[0] ^= 2;
		}
		return l_Chars;
	}
	

}
