/*
 * Remote-side ObjectWrapper that adds no methods; it binds the given binder to the shared
 * descriptor, and asInterface reaches its package-private constructor.
 */
package dynamic.wrapper;

import android.os.IBinder;

import binder.BaseBinderProxy;

public final class ObjectWrapperProxy extends BaseBinderProxy implements ObjectWrapper {
    ObjectWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
