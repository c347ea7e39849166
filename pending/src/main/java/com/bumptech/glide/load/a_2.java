/*
 * Asks a list of image header parsers, in list order, for an image's orientation or its type,
 * reading the image from a file descriptor, an InputStream or a ByteBuffer. Each public method
 * wraps its source in a callback of interface g (orientation) or h (type); the callback prepares
 * the source for one parser and restores it afterwards. Methods d and h then walk the parser list
 * through that callback and stop at the first real answer. For orientation, -1 means no answer,
 * and for type, ImageType.UNKNOWN does; a null stream or buffer returns that value at once,
 * without asking any parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {
   @RequiresApi(21)
   public static int a(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool arrayPool) throws IOException {
      // Each parser gets its own buffered stream opened on the freshly rewound descriptor, so how
      // far one parser reads does not move where the next one starts.
      return d(parsers, new a_2.g() {
         @Override
         public int a(ImageHeaderParser parser) throws IOException {
            InputStream stream = null;

            int orientation;
            try {
               InputStream bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
               stream = bufferedStream;
               orientation = parser.getOrientation(bufferedStream, arrayPool);
            } finally {
               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException ignored) {
                  }
               }

               // Rewinds again after closing, even when the parser threw, so the descriptor is
               // back at the start for the next parser or for the caller once the walk returns.
               rewinder.rewindAndGet();
            }

            return orientation;
         }
      });
   }

   public static int b(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream stream, @NonNull final ArrayPool arrayPool) throws IOException {
      if (stream == null) {
         return -1;
      } else {
         InputStream markableStream = stream;
         // Wraps the stream only when it cannot mark, because every parser reads the same bytes
         // one after another and each must start from the mark set below.
         if (!stream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // Allow up to 5 MB to be read by the parsers before resetting.
         markableStream.mark(5242880);
         final InputStream resettableStream = markableStream;
         return d(parsers, new a_2.g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
               try {
                  int orientation = parser.getOrientation(resettableStream, arrayPool);
                  return orientation;
               } finally {
                  // Runs even when the parser throws, returning the stream to the mark so the next
                  // parser starts at the same position. Under the InputStream contract, reset may
                  // fail with IOException if a parser read past the mark limit; that exception
                  // then leaves this method.
                  resettableStream.reset();
               }
            }
         });
      }
   }

   public static int c(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer, @NonNull final ArrayPool arrayPool) throws IOException {
      if (buffer == null) {
         return -1;
      } else {
         return d(parsers, new a_2.g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
               // The same buffer object goes to every parser and nothing here rewinds it, so each
               // parser's handling of the buffer position decides what the next parser sees.
               return parser.getOrientation(buffer, arrayPool);
            }
         });
      }
   }

   /**
    * Returns the first result other than -1, so list order sets priority. With parsers returning
    * -1, 6 and 3, the result is 6 and the third parser is never asked. An empty list, or one where
    * every parser returns -1, gives -1. An IOException from any parser ends the walk.
    */
   private static int d(@NonNull List<ImageHeaderParser> parsers, a_2.g reader) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         int orientation = reader.a(parsers.get(i));
         if (orientation != -1) {
            return orientation;
         }
      }

      return -1;
   }

   @NonNull
   @RequiresApi(21)
   public static ImageType e(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool arrayPool) throws IOException {
      // Uses the same descriptor handling as the orientation path: a fresh buffered stream for
      // each parser, closed in finally and followed by a rewind.
      return h(parsers, new a_2.h() {
         @Override
         public ImageType a(ImageHeaderParser parser) throws IOException {
            InputStream stream = null;

            ImageType type;
            try {
               InputStream bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
               stream = bufferedStream;
               type = parser.getType(bufferedStream);
            } finally {
               if (stream != null) {
                  try {
                     stream.close();
                  } catch (IOException ignored) {
                  }
               }

               rewinder.rewindAndGet();
            }

            return type;
         }
      });
   }

   @NonNull
   public static ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream stream, @NonNull final ArrayPool arrayPool) throws IOException {
      if (stream == null) {
         return ImageType.UNKNOWN;
      } else {
         InputStream markableStream = stream;
         if (!stream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // Allow up to 5 MB to be read by the parsers before resetting.
         markableStream.mark(5242880);
         final InputStream resettableStream = markableStream;
         return h(parsers, new a_2.h() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
               try {
                  ImageType type = parser.getType(resettableStream);
                  return type;
               } finally {
                  resettableStream.reset();
               }
            }
         });
      }
   }

   @NonNull
   public static ImageType g(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer) throws IOException {
      if (buffer == null) {
         return ImageType.UNKNOWN;
      } else {
         return h(parsers, new a_2.h() {
            @Override
            public ImageType a(ImageHeaderParser parser) throws IOException {
               return parser.getType(buffer);
            }
         });
      }
   }

   @NonNull
   private static ImageType h(@NonNull List<ImageHeaderParser> parsers, a_2.h reader) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         ImageType type = reader.a(parsers.get(i));
         if (type != ImageType.UNKNOWN) {
            return type;
         }
      }

      return ImageType.UNKNOWN;
   }

   /**
    * Callback driven by d: returns one parser's orientation for an already prepared source, or -1
    * when that parser has no answer.
    */
   private interface g {
      int a(ImageHeaderParser parser) throws IOException;
   }

   /**
    * Callback driven by method h: returns one parser's image type, or ImageType.UNKNOWN when that
    * parser cannot tell.
    */
   private interface h {
      ImageType a(ImageHeaderParser parser) throws IOException;
   }
}
