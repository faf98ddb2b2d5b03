/*
 * Wraps a byte array as a Glide Resource whose size is the array length; recycle frees nothing, so
 * the array stays usable after Glide recycles the resource.
 */
package app.data;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class BytesResource implements Resource<byte[]> {

    private final byte[] data;

    public BytesResource(byte[] bytes) {
        // A null array is rejected here, so get and getSize never see a null array.
        data = Preconditions.checkNotNull(bytes);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // Nothing to release; the array is left to the garbage collector.
    }
}
