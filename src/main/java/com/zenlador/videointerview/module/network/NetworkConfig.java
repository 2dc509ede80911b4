package com.zenlador.videointerview.module.network;

/**
 * The network configuration used in requests.
 */
public class NetworkConfig {
    /**
     * The proxy host for uploads; empty for none.
     */
    public static String proxyHost = "";

    /**
     * The proxy port.
     */
    public static int proxyPort = 0;

    /**
     * The index of the question being answered.
     */
    public static int questionIndex = 0;

    /**
     * The cache directory.
     */
    public static String cacheDirectory = "/.fbm";

}
