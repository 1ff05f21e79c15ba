/*
 * Wraps a multipart HTTP entity so that the bytes it writes are counted and reported to a progress
 * listener. writeTo gives the parent entity a counting stream in place of the real one, so
 * serialization runs unchanged. CountingOutputStream forwards each write and then calls
 * transferred with the running total.
 */
package scsi.anand.watch;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity
{
    private final ProgressListener listener;
    
    public AndroidMultiPartEntity(final ProgressListener listener) {
        this.listener = listener;
    }
    
    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }
    
    public AndroidMultiPartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }
    
    public void writeTo(final OutputStream outputStream) throws IOException {
        // Each call wraps the stream in a new counter starting at zero, so a second writeTo
        // reports totals from zero again instead of continuing.
        super.writeTo(new CountingOutputStream(outputStream, this.listener));
    }
    
    public static class CountingOutputStream extends FilterOutputStream
    {
        private final ProgressListener listener;
        /**
         * Cumulative count of bytes written through this stream since it was created; it is never
         * reset.
         */
        private long transferred;
        
        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0L;
        }
        
        public void write(final byte[] b, final int off, final int len) throws IOException {
            this.out.write(b, off, len);
            // Adds len rather than b.length, so writing 100 bytes at offset 10 of a 4096-byte
            // buffer adds 100; the total is reported only after the underlying write returns
            // without throwing.
            this.listener.transferred(this.transferred += len);
        }
        
        public void write(final int b) throws IOException {
            this.out.write(b);
            this.listener.transferred(++this.transferred);
        }
    }
    
    public interface ProgressListener
    {
        /**
         * Receives the running total, for example 4096 and then 8192, not the size of each chunk.
         */
        void transferred(final long p0);
    }
}
