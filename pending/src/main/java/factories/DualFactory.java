/*
 * Builds a CompositeFlagReader from two FlagReader sources. get() reads the first source, then the
 * second, and passes them in that order. Both have the same type, so swapping the arguments to
 * create swaps their positions in the composite without any compile error.
 */
package factories;

public final class DualFactory implements yo.e<CompositeFlagReader> {
    private final yo.i<FlagReader> firstProvider;
    private final yo.i<FlagReader> secondProvider;

    private DualFactory(yo.i<FlagReader> first, yo.i<FlagReader> second) {
        firstProvider = first;
        secondProvider = second;
    }

    public static DualFactory create(yo.i<FlagReader> first, yo.i<FlagReader> second) {
        return new DualFactory(first, second);
    }

    public static CompositeFlagReader newInstance(FlagReader first, FlagReader second) {
        return new CompositeFlagReader(first, second);
    }

    @Override
    public CompositeFlagReader get() {
        return newInstance(firstProvider.get(), secondProvider.get());
    }
}
