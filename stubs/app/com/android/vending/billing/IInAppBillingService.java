/*
 * STAND-IN for Google Play's in-app billing interface (IInAppBillingService.aidl), which no registry
 * serves. Billing is not rebuilt here: only the members the app calls, and nothing implements them,
 * so the app learns of no purchase through it.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    class Stub {
        /**
         * The service behind the binder, when it lives in this process; else none.
         */
        public static IInAppBillingService asInterface(IBinder service) {
            if (service == null) {
                return null;
            }
            IInterface local = service.queryLocalInterface(DESCRIPTOR);
            // Unlike an aidl-generated Stub, a remote binder gives null here, not a proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }
    }
}
