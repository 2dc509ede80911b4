package com.zenlador.videointerview.module.network;

import java.io.OutputStream;

public class ProgressRequestEntity extends a.a.a.a.a.h {
    private final ProgressListener listener;
    public ProgressRequestEntity(ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    public void writeTo(OutputStream outputStream)
    {
        // Wraps the stream so every byte the superclass writes is reported to the listener.
        super.writeTo(new ProgressOutputStream(outputStream, this.listener));
    }
}
