/*
 * Gets the running total of bytes written so far, not the size of each chunk.
 */
package com.zenlador.videointerview.module.network;

public interface ProgressListener {
    void onProgress(long bytesWritten);
}
