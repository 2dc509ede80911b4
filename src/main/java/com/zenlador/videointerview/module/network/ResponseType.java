/*
 * Kinds of reply; RequestExecutor parses BEAN as JSON and IMAGE as a bitmap.
 */
package com.zenlador.videointerview.module.network;

public enum ResponseType {
    BEAN,
    LIST,
    JSON,
    FILE,
    IMAGE
}
