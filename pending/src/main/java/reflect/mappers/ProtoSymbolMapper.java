/*
 * Casts its argument to fq.j and returns DeclarationMappers.PropertyMapper.c of it, with one
 * shared stateless INSTANCE.
 */
package reflect.mappers;

import kotlin.jvm.functions.Function1;

class ProtoSymbolMapper implements Function1 {

    public static final ProtoSymbolMapper INSTANCE = new ProtoSymbolMapper();

    public ProtoSymbolMapper() {
    }

    @Override
    public Object invoke(final Object proto) {
        return DeclarationMappers.PropertyMapper.c((fq.j) proto);
    }
}
