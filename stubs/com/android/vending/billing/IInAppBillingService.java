/*
 * Stand-in for Google Play's in-app billing service (the AIDL interface com.android.vending.billing.IInAppBillingService,
 * absent here). Only the members the runtime calls. It answers UNPAID: no purchase owned, a purchase request answers
 * the store's error code. Only a test's own call (Stub.setPaid) gives it an owned purchase.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The service as a binder the host hands to a bound connection. */
	class Stub extends Binder implements IInAppBillingService {
		private static final String RESPONSE_CODE = "RESPONSE_CODE";
		private static final int OK = 0, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

		private static String purchaseData, signature;

		/** Tests only: the store owns this purchase (data as JSON, signature in base 64); null: unpaid. */
		public static void setPaid(String data, String sig) {
			purchaseData = data;
			signature = sig;
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
		}

		private static Bundle answer(int code) {
			Bundle b = new Bundle();
			b.putInt(RESPONSE_CODE, code);
			return b;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return OK;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			Bundle b = answer(OK);
			b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return b;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			return answer(purchaseData != null ? ITEM_ALREADY_OWNED : ERROR);
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = answer(OK);
			ArrayList<String> items = new ArrayList<String>(), signatures = new ArrayList<String>();
			if (purchaseData != null) {
				items.add(purchaseData);
				signatures.add(signature);
			}
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", items);
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return purchaseData != null ? OK : ITEM_NOT_OWNED;
		}
	}
}
