/*
 * Wraps a remote IBinder and its interface descriptor so subclasses can make Binder calls in a
 * fixed order. First obtain a request parcel stamped with the descriptor token, then write the
 * arguments, then pass the parcel to one of the transact helpers. Every helper recycles the
 * request parcel in a finally block, so callers must not touch it afterwards. Helpers that return
 * a reply hand it to the caller, who must recycle it; the other helpers recycle any reply
 * themselves.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final int kind;

    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.kind = kind;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public Parcel obtainWithToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Both branches build the same token-stamped parcel, so kind does not change the result.
     */
    public Parcel obtainWithTokenByType() {
        switch (kind) {
            case 1:
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(descriptor);
                return data;
            default:
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(descriptor);
                return parcel;
        }
    }

    public Parcel transactForReplySimple(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // failed call surfaces here and not as reply data.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public Parcel transactForReply(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return reply;
        } catch (RemoteException e) {
            // rethrowUnchecked lets the checked RemoteException escape undeclared; this throw is
            // never reached because the call throws first.
            throw rethrowUnchecked(e);
        }
    }

    public Parcel transactForReplyThrowing(Parcel data, int code) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        try {
            remote.transact(code, data, parcel2, 0);
            parcel2.readException();
        } catch (RuntimeException e) {
            parcel2.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return parcel2;
    }

    public void transactVoid(Parcel data, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (RemoteException e) {
            throw rethrowUnchecked(e);
        }
    }

    public void transactOneway(Parcel data) {
        try {
            try {
                // Code 2 with flag 1, IBinder.FLAG_ONEWAY, sends without waiting, so there is no
                // reply to read or recycle.
                remote.transact(2, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows the original exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
