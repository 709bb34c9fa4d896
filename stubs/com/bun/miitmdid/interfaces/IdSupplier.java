// Stands in for the MSA OAID SDK (com.bun.miitmdid): the ids a supported device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
