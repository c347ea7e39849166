/*
 * Casts its argument to fq.j and returns DeclarationMappers.FunctionMapper.c of it, with one
 * shared stateless INSTANCE.
 */
package reflect.mappers;

import kotlin.jvm.functions.Function1;

class ProtoNameMapper implements Function1 {

    public static final ProtoNameMapper INSTANCE = new ProtoNameMapper();

    public ProtoNameMapper() { }

    @Override
    public Object invoke(final Object proto) {
        return DeclarationMappers.FunctionMapper.c((fq.j) proto);
    }
}
