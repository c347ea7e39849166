/*
 * Two int constants assigned in a static block. Because of that they are not compile-time
 * constants, so other classes read them at run time instead of inlining them.
 */
package attrs;

public final class AttrIds {
    public static final int attrFirst;
    public static final int attrSecond;

    static {
        attrFirst = 2130772028;
        attrSecond = 2130772029;
    }
}
