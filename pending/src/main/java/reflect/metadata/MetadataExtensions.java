/*
 * Declares typed protobuf-lite extensions that attach annotation lists, an int and a constant
 * value to Kotlin metadata messages, and registers them all with an ExtensionRegistryLite. Each
 * field pairs a containing message with a field number, a wire type and a value class.
 * registerAllExtensions must be applied to the registry used for parsing metadata, or these fields
 * are not read back as typed extension values. Extension numbers are scoped per containing
 * message, so 150 can recur across types without a clash.
 */
package reflect.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataExtensions {
    /**
     * A singular int32 extension on Package at field 151 with default 0, so reading it from a
     * message that lacks it yields 0 rather than null. Being a scalar, it needs no message default
     * or enum map.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Package, Integer> packageExtension =
        GeneratedMessageLite.newSingularGeneratedExtension(
            ProtoBuf$Package.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);

    /**
     * A repeated, unpacked message extension: each ProtoBuf$Annotation is written as its own
     * field-150 entry on Class, and a message with none reads back as an empty list.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Class.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Same shape as the class annotations, keyed to Constructor; number 150 here is independent of
     * the 150 on every other containing type.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Constructor.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Annotations on Function, as an unpacked repeated field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Function.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Annotations on the property itself, as field 150 of Property.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Property.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * On Property, each extension needs its own number: 150 for the property, 152 for its getter,
     * 153 for its setter and 151 for the compile-time value. Reusing one would make two extensions
     * collide on the same field.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyGetterAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Property.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 152,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertySetterAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Property.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 153,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * A singular message extension whose default is the empty Value instance, so a property with
     * nothing stored reads as that default rather than null. Its 151 on Property is unrelated to
     * the 151 on Package.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> propertyCompileTimeValueExtension =
        GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf$Property.getDefaultInstance(), ProtoBuf$Annotation.Argument.Value.getDefaultInstance(),
            ProtoBuf$Annotation.Argument.Value.getDefaultInstance(), null, 151,
            WireFormat.FieldType.MESSAGE, ProtoBuf$Annotation.Argument.Value.class);

    /**
     * Annotations on EnumEntry, as an unpacked repeated field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$EnumEntry.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Annotations on ValueParameter, as an unpacked repeated field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$ValueParameter.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Annotations on Type, as an unpacked repeated field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$Type.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Annotations on TypeParameter, as an unpacked repeated field 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotationExtension =
        GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf$TypeParameter.getDefaultInstance(), ProtoBuf$Annotation.getDefaultInstance(), null, 150,
            WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Adds every extension declared above. One left out would not be parsed into its typed form by
     * this registry even though its data is still on the wire. Order does not matter, since the
     * registry keys each extension by containing type and number.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(packageExtension);
        registry.add(classAnnotationExtension);
        registry.add(constructorAnnotationExtension);
        registry.add(functionAnnotationExtension);
        registry.add(propertyAnnotationExtension);
        registry.add(propertyGetterAnnotationExtension);
        registry.add(propertySetterAnnotationExtension);
        registry.add(propertyCompileTimeValueExtension);
        registry.add(enumEntryAnnotationExtension);
        registry.add(parameterAnnotationExtension);
        registry.add(typeAnnotationExtension);
        registry.add(typeParameterAnnotationExtension);
    }
}
