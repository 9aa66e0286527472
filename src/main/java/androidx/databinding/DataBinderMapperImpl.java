/*
 * Adds the app module's generated mapper to the merged set, so the app's layouts get their
 * bindings.
 */
package androidx.databinding;

/**
 * What the data-binding compiler generates in every app: DataBindingUtil's static initialiser
 * creates it, and it hands on to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyreza.vpn.DataBinderMapperImpl());
    }
}
