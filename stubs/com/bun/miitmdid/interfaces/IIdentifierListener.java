// Stands in for the MSA OAID SDK (com.bun.miitmdid): the id result listener.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
