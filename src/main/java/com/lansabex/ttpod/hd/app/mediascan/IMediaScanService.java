/*
 * Defines a Binder interface through which another process can read the state of a media scan
 * (progress, whether it is running, count, current name and path) and ask it to stop. Stub is the
 * receiving side: onTransact maps each transaction code from 1 to 6 to one method, checks the
 * interface token, and writes a no-exception marker before the result. Proxy is the calling side:
 * each method writes the same token, sends its matching code, waits for the reply, rethrows any
 * remote exception and reads the result. asInterface chooses between them, returning the local
 * object directly when the binder lives in the same process and a Proxy otherwise.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 用于进程间通信的接口
 * 
 */
public interface IMediaScanService extends IInterface {

    public float getProgress() throws RemoteException;

    public boolean isScanning() throws RemoteException;

    public void stopScan() throws RemoteException;
    
    public String getCurrentName() throws RemoteException;

    public String getCurrentPath() throws RemoteException;
    
    public int getMediaCount() throws RemoteException;
    
    /**
     * Receiving-side base class; a subclass supplies the six methods, and incoming calls reach
     * them through onTransact.
     */
    abstract class Stub extends Binder implements IMediaScanService {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process finds it, which lets asInterface skip marshalling entirely.
            attachInterface(this, "com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
        }

        /**
         * A null binder gives null rather than a Proxy around nothing.
         */
        public static IMediaScanService asInterface(final IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder from another process this lookup yields null, so the code falls through
            // and wraps the binder in a Proxy.
            IInterface iin = obj.queryLocalInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
            if (((iin != null) && (iin instanceof IMediaScanService))) {
                return ((IMediaScanService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data,final Parcel reply, final int flags) throws RemoteException {
            // Each code here must equal the number the matching Proxy method sends; for example
            // getMediaCount uses 3 on both sides, and a mismatch would make the caller read a
            // reply of the wrong type.
            switch (code) {              
                case 1:{
                    // Rejects a call whose parcel does not begin with this descriptor, which the
                    // proxy writes with writeInterfaceToken.
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    String _result = this.getCurrentPath();
                    // Written before the result so that the proxy's readException finds no error
                    // and then reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 2:{
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    String _result = this.getCurrentName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3:{
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    int _result = this.getMediaCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 4:{
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    float _result = this.getProgress();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case 5:{
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    boolean _result = this.isScanning();
                    reply.writeNoException();
                    // Booleans cross as an int, 1 or 0, and the proxy treats any nonzero value as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 6:{
                    data.enforceInterface("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    this.stopScan();
                    reply.writeNoException();
                    return true;
                }
               
                // Answers with the descriptor alone and, unlike the other cases, checks no
                // interface token.
                case 1598968902:{
                    reply.writeString("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Calling-side implementation holding the remote binder; every method sends one
         * transaction and blocks until the other process replies.
         */
        private static final class Proxy implements IMediaScanService {
            private IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }
           
            @Override
            public final String getCurrentPath() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, so they go back even
                // when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    // Flags 0 makes this a two-way call, so reply is filled before transact
                    // returns.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply in place
                    // of a result.
                    reply.readException();
                    return reply.readString();

                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }

            @Override
            public final String getCurrentName() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();

                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }

            @Override
            public final int getMediaCount() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();

                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }
            @Override
            public final float getProgress() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();

                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }

            @Override
            public final boolean isScanning() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    // Reverses the 1 or 0 encoding done in onTransact.
                    return 0 != reply.readInt();

                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }

            @Override
            public final void stopScan() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.lansabex.ttpod.hd.app.mediascan.IMediaScanService");                    
                    mRemote.transact(6, data, reply, 0);
                    // No value comes back, but the reply is still read so that a failure inside
                    // the remote stopScan surfaces here.
                    reply.readException();
             
                } finally {

                    reply.recycle();
                    data.recycle();

                }
            }
            
        }
    }
}
