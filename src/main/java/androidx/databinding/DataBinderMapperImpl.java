package androidx.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this name: the app module's mapper,
 * whose dependencies (the base adapters and the pas module) the merged mapper adds in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.weldaza.fma.DataBinderMapperImpl());
  }
}
