package com.zenlador.videointerview.module.network;

public abstract interface ProgressListener {
    /**
     * Receives the total bytes written so far, not the size of the latest chunk.
     */
    public abstract void onProgress(long paramLong);
}
