/*
 * Output stream wrapper that counts the bytes passing through it and reports the running total to
 * a ProgressListener after each write.
 */
package com.zenlador.videointerview.module.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;
    public ProgressOutputStream(OutputStream out, ProgressListener listener)
    {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0L;
    }


    /**
     * The listener is called after every write with no null check, so it must be non-null.
     */
    public void write(int oneByte) throws IOException
    {
        this.out.write(oneByte);
        this.bytesWritten += 1L;
        this.listener.onProgress(this.bytesWritten);
    }


    /**
     * FilterOutputStream.write(byte[]) calls this method, so whole-array writes are counted too.
     * Example: writes of 4096 and 100 bytes report 4096, then 4196.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        this.out.write(buffer, offset, length);
        this.bytesWritten += length;
        this.listener.onProgress(this.bytesWritten);
    }
}
