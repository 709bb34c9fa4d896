// Stands in for the MSA OAID SDK's IIdentifierListener (not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
