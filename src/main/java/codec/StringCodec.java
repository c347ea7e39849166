package codec;

import com.weldaza.fma.util.ObjectStringCodec;

import java.io.IOException;

/**
 * Passes a string (the contract JSON) through an intent or saved state as {@link ObjectStringCodec}
 * writes it.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(String value) {
        try {
            return ObjectStringCodec.serialize(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String value) {
        try {
            return (String) ObjectStringCodec.deserialize(value);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
