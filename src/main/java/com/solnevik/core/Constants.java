package com.solnevik.core;

/**
 * Values shared across the SDK.
 */
public class Constants {
    /**
     * Set by SolneVikSdk.setDebug.
     */
    public static boolean isDebug = false;
    /**
     * The adrevenuekey of the config that SolneVikSdk.initApi syncs.
     */
    public static double adrevenue = 0;
}
