/*
 * Wraps an incoming Bitmap as-is in a small holder object instead of decoding or scaling it. The
 * requested width, height and options are ignored, and every source is accepted.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import f2.l;
import j1.d;
import j1.e;
import l1.c_2;

public final class BitmapDecoder implements e<Bitmap, Bitmap> {

	@Override
	public c_2<Bitmap> a(@NonNull Bitmap source, int width, int height, @NonNull d options) {
		return new BitmapResource(source);
	}

	@Override
	public boolean b(@NonNull Bitmap source, @NonNull d options) {
		return true;
	}

	/**
	 * Holds the same Bitmap instance it was given. getSize reports l.g of that bitmap, and recycle
	 * leaves the bitmap untouched.
	 */
	private static final class BitmapResource implements c_2<Bitmap> {

		private final Bitmap bitmap;

		BitmapResource(@NonNull Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@NonNull
		@Override
		public Class<Bitmap> a() {
			return Bitmap.class;
		}

		@NonNull
		@Override
		public Bitmap get() {
			return bitmap;
		}

		@Override
		public int getSize() {
			return l.g(bitmap);
		}

		@Override
		public void recycle() {
		}
	}
}
