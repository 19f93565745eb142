/*
 * Stand-in for the mediation ad SDK (an ad service): the fallback network's app and slot ids that a
 * splash request carries. The stand-in serves every slot itself and has no fallback to ask.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String slotId) {
    }
}
