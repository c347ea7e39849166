/*
 * Casts its argument to fq.j and returns DeclarationMappers.ClassMapper.c of it, with one shared
 * stateless INSTANCE.
 */
package reflect.mappers;

import kotlin.jvm.functions.Function1;

class ProtoTypeMapper implements Function1 {

    public static final ProtoTypeMapper INSTANCE = new ProtoTypeMapper();

    public ProtoTypeMapper() {
    }

    @Override
    public Object invoke(final Object proto) {
        return DeclarationMappers.ClassMapper.c((fq.j) proto);
    }
}
