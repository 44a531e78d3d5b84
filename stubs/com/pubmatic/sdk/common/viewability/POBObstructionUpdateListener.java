/*
 * Stand-in for the PubMatic SDK's obstruction listener (the SDK is not served).
 */
package com.pubmatic.sdk.common.viewability;

public interface POBObstructionUpdateListener {
}
