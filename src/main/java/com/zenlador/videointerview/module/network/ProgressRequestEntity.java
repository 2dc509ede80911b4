/*
 * Multipart request body that reports upload progress by wrapping the output stream while it is
 * written.
 */
package com.zenlador.videointerview.module.network;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestEntity extends org.apache.http.entity.mime.MultipartEntity {
    private final ProgressListener listener;
    public ProgressRequestEntity(ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    public void writeTo(OutputStream outputStream) throws IOException
    {
        // A new counting stream is made on each call, so the count restarts at zero if the body is
        // written again.
        super.writeTo(new ProgressOutputStream(outputStream, this.listener));
    }
}
