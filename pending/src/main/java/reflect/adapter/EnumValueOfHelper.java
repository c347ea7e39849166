/*
 * Returns the constant of clazz named str; Enum.valueOf throws IllegalArgumentException when none
 * matches.
 */
package reflect.adapter;

class EnumValueOfHelper {
    public static Object valueOf(Class<? extends Enum<?>> clazz, String str) {
        return Enum.valueOf((Class) clazz, str);
    }
}
