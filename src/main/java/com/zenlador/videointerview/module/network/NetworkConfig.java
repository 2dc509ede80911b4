package com.zenlador.videointerview.module.network;

/**
 * The network configuration used in requests.
 */
public class NetworkConfig {
    /**
     * The current auth token.
     */
    public static String authToken = "";

    /**
     * The retry count.
     */
    public static int retryCount = 0;

    /**
     * The cache max num.
     */
    public static int cacheSize = 0;

    /**
     * The cache directory.
     */
    public static String cacheDirectory = "/.fbm";

}
