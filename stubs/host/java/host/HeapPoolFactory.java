// Host adaptation, not app code: heap byte buffers for Fresco on the JVM, where its native memory cannot load.
package host;

import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco 1.0.0 keeps encoded bytes in NativeMemoryChunk (libimagepipeline.so, Android-only). On the JVM that
 * class fails to load, on a background thread, and the request silently never finishes. This PoolFactory swaps
 * in plain Java heap buffers: ImagePipelineConfig.newBuilder(ctx).setPoolFactory(new HeapPoolFactory()).
 */
public class HeapPoolFactory extends PoolFactory {
  public HeapPoolFactory() { super(PoolConfig.newBuilder().build()); }

  @Override public PooledByteBufferFactory getPooledByteBufferFactory() { return FACTORY; }

  static final PooledByteBufferFactory FACTORY = new PooledByteBufferFactory() {
    @Override public PooledByteBuffer newByteBuffer(int size) { return new Buf(new byte[size], size); }
    @Override public PooledByteBuffer newByteBuffer(InputStream in) throws IOException { return readAll(in, 16 * 1024); }
    @Override public PooledByteBuffer newByteBuffer(byte[] b) { return new Buf(b.clone(), b.length); }
    @Override public PooledByteBuffer newByteBuffer(InputStream in, int cap) throws IOException { return readAll(in, cap); }
    @Override public PooledByteBufferOutputStream newOutputStream() { return new Out(16 * 1024); }
    @Override public PooledByteBufferOutputStream newOutputStream(int cap) { return new Out(cap); }
  };

  static PooledByteBuffer readAll(InputStream in, int cap) throws IOException {
    Out out = new Out(cap);
    byte[] tmp = new byte[16 * 1024];
    for (int n; (n = in.read(tmp)) != -1; ) out.write(tmp, 0, n);
    return out.toByteBuffer();
  }

  static final class Out extends PooledByteBufferOutputStream {
    private final ByteArrayOutputStream bos;
    Out(int cap) { bos = new ByteArrayOutputStream(Math.max(cap, 1)); }
    @Override public void write(int b) { bos.write(b); }
    @Override public void write(byte[] b, int off, int len) { bos.write(b, off, len); }
    @Override public PooledByteBuffer toByteBuffer() { byte[] b = bos.toByteArray(); return new Buf(b, b.length); }
    @Override public int size() { return bos.size(); }
  }

  static final class Buf implements PooledByteBuffer {
    private byte[] data; private final int size;
    Buf(byte[] data, int size) { this.data = data; this.size = size; }
    private void check() { if (data == null) throw new ClosedException(); }
    @Override public int size() { check(); return size; }
    @Override public byte read(int off) { check(); return data[off]; }
    @Override public void read(int off, byte[] buf, int bufOff, int len) { check(); System.arraycopy(data, off, buf, bufOff, len); }
    /**
     * Throws here, where the buffers of Fresco's native memory chunks return the address of their
     * native memory; a heap array has no such pointer.
     */
    @Override public long getNativePtr() { throw new UnsupportedOperationException("heap buffer"); }
    /**
     * Closing only drops the array for the garbage collector and hands nothing back to a pool, as
     * Fresco's pooled buffers do; after it, size and both reads throw ClosedException.
     */
    @Override public void close() { data = null; }
    @Override public boolean isClosed() { return data == null; }
  }
}
