/*
 * Stand-in for the Smaato SDK's interstitial base (the SDK is not served): it keeps the mediation
 * facts that an adapter sets.
 */
package com.smaato.sdk.interstitial;

public class InterstitialBase {

	private static String mediationNetworkName;
	private static String mediationNetworkSDKVersion;
	private static String mediationAdapterVersion;

	public static void setMediationNetworkName(String name) {
		mediationNetworkName = name;
	}

	public static void setMediationNetworkSDKVersion(String version) {
		mediationNetworkSDKVersion = version;
	}

	public static void setMediationAdapterVersion(String version) {
		mediationAdapterVersion = version;
	}
}
