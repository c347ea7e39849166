package app.lorrenor.xml;

import com.weldaza.fma.model.ClassData;

/** Which classes a filtered GetClasses answer leaves out: with hideCanceled, the cancelled ones. */
public final class ClassFilter {

    private ClassFilter() {
    }

    public static boolean isExcluded(ClassData item, Boolean hideCanceled) {
        return Boolean.TRUE.equals(hideCanceled) && Boolean.TRUE.equals(item.isCanceled());
    }
}
