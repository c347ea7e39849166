/*
 * Serializes values into a Parcel as a run of tagged fields. Each field starts with an int that
 * packs the caller's field id in the low 16 bits and a payload size in the high 16 bits.
 * Fixed-width values put their size (4 or 8) straight into that tag. Variable-length values write
 * a marker tag and a placeholder int, then the payload, then go back and patch the placeholder
 * with the real byte count. A whole object is bracketed by beginHeader and endHeader, which use
 * the same placeholder scheme, so the position returned by the first must be passed to the second
 * after every field is written. Nullable writers either write a zero-size tag or skip the field,
 * depending on allowNull.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Writes fields into a {@link Parcel}, each tagged with its field id and size.
 */
public class ParcelWriter {

    /** Writes a field header followed by a placeholder for its length. */
    private static int writeLengthPlaceholder(Parcel parcel, int parcelFieldId) {
        // Setting all 16 high bits marks that the size is not packed in the tag but follows in the
        // next int. Because of the OR, only the low 16 bits of the id survive.
        parcel.writeInt(parcelFieldId | 0xffff0000);
        // Zero here is a placeholder, overwritten by fillLengthPlaceholder once the payload size
        // is known.
        parcel.writeInt(0);
        // The returned offset is where the payload starts, just after the placeholder. Callers
        // must keep it for the matching fill call.
        return parcel.dataPosition();
    }

    /** Fill in the placeholder for a previously written length prefix. */
    private static void fillLengthPlaceholder(Parcel parcel, int position) {
        int currentPos = parcel.dataPosition();
        // The placeholder sits in the four bytes just before the payload start. Example: tag at
        // 100, placeholder at 104, payload start 108; after 12 payload bytes the cursor is at 120,
        // so 12 is written at 104.
        parcel.setDataPosition(position - 4);
        parcel.writeInt(currentPos - position);
        // Restoring the cursor lets later fields append after the payload instead of overwriting
        // it.
        parcel.setDataPosition(currentPos);
    }

    /** Writes a parcelable prefixed by its size. */
    private static void writeNestedParcelable(
            Parcel parcel, Parcelable parcelable, int flags) {
        int position = parcel.dataPosition();
        // Reserves a slot that is overwritten below with the element's byte count. The array and
        // list writers write a bare 0 instead for null elements.
        parcel.writeInt(1);
        int size = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int position2 = parcel.dataPosition();
        // Rewinds to the slot to store the payload length, measured from just after the slot, then
        // jumps back to the end of the payload.
        parcel.setDataPosition(position);
        parcel.writeInt(position2 - size);
        parcel.setDataPosition(position2);
    }

    /**
     * Begins writing a parcelable object.
     * @return an integer (used internally) identifying the object being written.
     */
    public static int beginHeader(@NonNull Parcel parcel) {
        // Opens an object with the fixed id 20293 in the length-prefixed form. Every field written
        // before endHeader counts toward that length.
        return writeLengthPlaceholder(parcel, 20293);
    }

    /**
     * Ends writing a parcelable object.
     * @param position must be equal to the return value from  {@link #beginHeader(Parcel)}.
     */
    public static void endHeader(@NonNull Parcel parcel, int position) {
        // Patches the object's length with every byte written since beginHeader, nested fields
        // included. Each nested object keeps its own position, so begin and end calls must pair up
        // like brackets.
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeBoolean(@NonNull Parcel parcel, int id, boolean value) {
        // A boolean takes a full 4-byte int, written as 1 or 0, with size 4 packed into the tag.
        writeTagHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBooleanObject(@NonNull Parcel parcel, int parcelFieldId, @NonNull Boolean flag, boolean allowNull) {
        // With allowNull, a zero-size tag records the field as null. Without it, nothing is
        // written and the field is simply absent. Every other nullable writer here follows the
        // same rule.
        if (flag == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        writeTagHeader(parcel, parcelFieldId, 4);
        parcel.writeInt(flag.booleanValue() ? 1 : 0);
    }

    public static void writeBundle(@NonNull Parcel parcel, int parcelFieldId, @NonNull Bundle bundle, boolean allowNull) {
        if (bundle == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeBundle(bundle);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeByte(@NonNull Parcel parcel, int parcelFieldId, byte value) {
        writeTagHeader(parcel, parcelFieldId, 4);
        // The byte is widened to an int, so the field really occupies the 4 bytes the tag
        // declares.
        parcel.writeInt(value);
    }

    public static void writeByteArray(@NonNull Parcel parcel, int parcelFieldId, @NonNull byte[] bytes, boolean allowNull) {
        if (bytes == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeByteArray(bytes);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeByteArrayArray(@NonNull Parcel parcel, int parcelFieldId, @NonNull byte[][] byteArrays, boolean allowNull) {
        if (byteArrays == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        int length = byteArrays.length;
        // The outer count comes first, then each inner array via Parcel.writeByteArray, which
        // carries its own length.
        parcel.writeInt(length);
        for (byte[] bytes : byteArrays) {
            parcel.writeByteArray(bytes);
        }
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeDouble(@NonNull Parcel parcel, int parcelFieldId, double value) {
        // Doubles and longs pack size 8 into the tag.
        writeTagHeader(parcel, parcelFieldId, 8);
        parcel.writeDouble(value);
    }

    public static void writeDoubleObject(@NonNull Parcel parcel, int parcelFieldId, @NonNull Double d, boolean allowNull) {
        if (d == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        writeTagHeader(parcel, parcelFieldId, 8);
        parcel.writeDouble(d.doubleValue());
    }

    public static void writeFloat(@NonNull Parcel parcel, int parcelFieldId, float value) {
        writeTagHeader(parcel, parcelFieldId, 4);
        parcel.writeFloat(value);
    }

    public static void writeFloatObject(@NonNull Parcel parcel, int parcelFieldId, @NonNull Float f, boolean allowNull) {
        if (f == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        writeTagHeader(parcel, parcelFieldId, 4);
        parcel.writeFloat(f.floatValue());
    }

    public static void writeBinder(@NonNull Parcel parcel, int parcelFieldId, @NonNull IBinder binder, boolean allowNull) {
        if (binder == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeStrongBinder(binder);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeInt(@NonNull Parcel parcel, int id, int value) {
        writeTagHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(@NonNull Parcel parcel, int parcelFieldId, @NonNull int[] values, boolean allowNull) {
        if (values == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeIntArray(values);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeIntList(@NonNull Parcel parcel, int parcelFieldId, @NonNull List<Integer> list, boolean allowNull) {
        if (list == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        int size = list.size();
        // The element count comes first, then each element unboxed to an int.
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeInt(list.get(i).intValue());
        }
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeIntObject(@NonNull Parcel parcel, int parcelFieldId, @NonNull Integer value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        writeTagHeader(parcel, parcelFieldId, 4);
        parcel.writeInt(value.intValue());
    }

    public static void writeLong(@NonNull Parcel parcel, int parcelFieldId, long value) {
        writeTagHeader(parcel, parcelFieldId, 8);
        parcel.writeLong(value);
    }

    public static void writeLongObject(@NonNull Parcel parcel, int parcelFieldId, @NonNull Long l, boolean allowNull) {
        if (l == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        writeTagHeader(parcel, parcelFieldId, 8);
        parcel.writeLong(l.longValue());
    }

    public static void writeParcelable(@NonNull Parcel parcel, int parcelFieldId, @NonNull Parcelable parcelable, int parcelableFlags, boolean allowNull) {
        if (parcelable == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        // No extra size prefix is written here, because this field's length placeholder already
        // spans the whole parcelable.
        parcelable.writeToParcel(parcel, parcelableFlags);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeString(@NonNull Parcel parcel, int parcelFieldId, @NonNull String str, boolean allowNull) {
        if (str == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeString(str);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeStringArray(@NonNull Parcel parcel, int parcelFieldId, @NonNull String[] strings, boolean allowNull) {
        if (strings == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeStringArray(strings);
        fillLengthPlaceholder(parcel, position);
    }

    public static void writeStringList(@NonNull Parcel parcel, int parcelFieldId, @NonNull List<String> list, boolean allowNull) {
        if (list == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        parcel.writeStringList(list);
        fillLengthPlaceholder(parcel, position);
    }

    public static <T extends Parcelable> void writeParcelableArray(@NonNull Parcel parcel, int parcelFieldId, @NonNull T[] parcelables, int parcelableFlags, boolean allowNull) {
        if (parcelables == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        int length = parcelables.length;
        // Writes the element count, then one entry per element: 0 for a null element, otherwise a
        // size-prefixed payload from writeNestedParcelable.
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelable, parcelableFlags);
            }
        }
        fillLengthPlaceholder(parcel, position);
    }

    public static <T extends Parcelable> void writeParcelableList(@NonNull Parcel parcel, int parcelFieldId, @NonNull List<T> list, boolean allowNull) {
        if (list == null) {
            if (allowNull) {
                writeTagHeader(parcel, parcelFieldId, 0);
            }
            return;
        }
        int position = writeLengthPlaceholder(parcel, parcelFieldId);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable parcelable = list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Unlike the array writer, list elements are always written with flags 0, not
                // caller-supplied flags.
                writeNestedParcelable(parcel, parcelable, 0);
            }
        }
        fillLengthPlaceholder(parcel, position);
    }

    private static void writeTagHeader(Parcel parcel, int id, int wireType) {
        // The size goes in the high 16 bits and the id in the low 16. For example, id 3 with size
        // 4 gives 0x00040003. A size of 0 is what marks a null field.
        parcel.writeInt(id | (wireType << 16));
    }
}
