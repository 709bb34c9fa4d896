/*
 * Lazy singleton, created with double-checked locking on a volatile field. The service is held
 * only weakly and rebuilt when it has been collected, so callers may get a different instance
 * across calls.
 */
package com.garsavik.agreement;

import com.garsavik.agreement.service.AgreementService;
import com.garsavik.agreement.service.IAgreementService;

import java.lang.ref.WeakReference;

public class AgreementManager {
    private static volatile AgreementManager agreementManager;
    private WeakReference<AgreementService> serviceWeakReference;
    private AgreementManager(){
        AgreementService service = new IAgreementService();
        serviceWeakReference = new WeakReference<>(service);
    }
    public static AgreementManager getInstance(){
        if(agreementManager==null){
            synchronized (AgreementManager.class){
                if(agreementManager==null){
                      agreementManager = new AgreementManager();
                }
            }
        }
        return  agreementManager;
    }
    public AgreementService getAgreementService(){
        // A cleared reference yields null here, which triggers the rebuild below.
        AgreementService service = serviceWeakReference.get();
        if(service == null){
            service = new IAgreementService();
            serviceWeakReference = new WeakReference<>(service);
        }
        return service;
    }
}
