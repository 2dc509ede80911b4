/*
 * Server address for API calls. setHost rebuilds baseUrl, while assigning host directly does not.
 */
package com.zenlador.videointerview.module.network;

/*
 * bridge between the app and server
*/
public class ServerConfig {
    public static String host ="api.server.example";
    /**
     * Actions copy baseUrl when they are built, so later host changes affect only new actions.
     */
    public static String baseUrl = "https://" + ServerConfig.host + "/index.php/api/app/";

    public static void setHost(String host_){
        host = host_;
        baseUrl = "https://" + ServerConfig.host + "/index.php/api/app/";
    }
}
