/*
 * Factory with no inputs. create returns one shared factory, built when InstanceHolder is first
 * initialized, but get() still builds a new SystemPropertiesFlags on every call.
 */
package factories;

public final class SingletonFactory implements yo.e<SystemPropertiesFlags> {
    public static SingletonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SystemPropertiesFlags newInstance() {
        return new SystemPropertiesFlags();
    }

    @Override
    public SystemPropertiesFlags get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        static final SingletonFactory INSTANCE = new SingletonFactory();
    }
}
