/*
 * Binder interface keyed by a fixed descriptor string. Its stub's asInterface returns null for a
 * null binder. It returns the local object when the binder's local interface implements
 * ObjectWrapper, and otherwise wraps the binder in an ObjectWrapperProxy.
 */
package dynamic.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseBinderStub;

public interface ObjectWrapper extends IInterface {
  public static abstract class ObjectWrapperStub extends BaseBinderStub implements ObjectWrapper {
    public ObjectWrapperStub() {
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static ObjectWrapper asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      // Same descriptor string as the stub constructor and ObjectWrapperProxy use.
      IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if (localInterface instanceof ObjectWrapper) {
        return (ObjectWrapper) localInterface;
      }
      return new ObjectWrapperProxy(iBinder);
    }
  }
}
