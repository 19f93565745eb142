/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid): the callback that receives the device's ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
