package com.nimbusds.jose.shaded.gson;

import com.nimbusds.jose.shaded.gson.stream.JsonToken;

import java.io.IOException;

public abstract class r<T> {
    public abstract T b(nk.a_2 reader) throws IOException;

    public final r<T> a() {
        if (!(this instanceof b)) {
            return new b();
        }
        return this;
    }

    public final k c(T value) {
        try {
            ik.h writer = new ik.h();
            d(writer, value);
            return writer.D0();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public abstract void d(nk.b writer, T value) throws IOException;

    // Wraps the outer adapter so that null values are read and written as JSON null.
    private final class b extends r<T> {
        @Override
        public T b(nk.a_2 reader) throws IOException {
            if (reader.y0() == JsonToken.NULL) {
                reader.u0();
                return null;
            }
            return r.this.b(reader);
        }

        @Override
        public void d(nk.b writer, T value) throws IOException {
            if (value == null) {
                writer.l0();
            } else {
                r.this.d(writer, value);
            }
        }

        @Override
        public String toString() {
            return "NullSafeTypeAdapter[" + r.this + "]";
        }
    }
}
