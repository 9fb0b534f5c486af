/*
 * Wraps an HTTP entity so that its body is written through a counting stream. Each write reports
 * the running byte total to the listener. Length, type and content still come from the wrapped
 * entity.
 */
package com.dorrerio.librarys.nets;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 写出数据时报告已写出的字节数
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    public interface ProgressListener {
        void transferred(long transferedBytes);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new stream, and so a new counter, is made for each writeTo call, so a repeated send
        // counts again from zero.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transfered;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The array write goes straight to out. This keeps FilterOutputStream from
                // splitting it into single-byte writes, which would count each byte twice.
                out.write(b, off, len);
                // The count is added only after the write returns, so a write that throws reports
                // nothing; two 4096-byte chunks report 4096, then 8192.
                transfered += len;
                listener.transferred(transfered);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                // Bytes written one at a time are counted too, with the listener called once per
                // byte.
                transfered++;
                listener.transferred(transfered);
            }
        });
    }
}
