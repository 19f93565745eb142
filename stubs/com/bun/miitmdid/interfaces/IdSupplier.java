/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid), a device service that can't be had here:
 * the ids it supplies, of which the plug-in reads only the OAID.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
