/*
 * Implements the scan interface on the receiving side by forwarding each call to a
 * MediaScanService held through a WeakReference, so this binder by itself does not keep the
 * service from being collected.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.os.RemoteException;

import java.lang.ref.WeakReference;

final class MediaScanBinder extends IMediaScanService.Stub {

    private WeakReference<MediaScanService> mServiceRef;

    public MediaScanBinder(MediaScanService musicService) {
        mServiceRef = new WeakReference<MediaScanService>(musicService);
    }
    
    @Override
    public final void stopScan() throws RemoteException {
        mServiceRef.get().stopScanner(); 
    }

    @Override
    public final boolean isScanning() throws RemoteException {
        return mServiceRef.get().isScanRunning();
    }
    @Override
    public final int getMediaCount() throws RemoteException {
        return  mServiceRef.get().getScannedCount();
    }

    @Override
    public final String getCurrentPath() throws RemoteException {
        return mServiceRef.get().getCurrentPath();
    }

    @Override
    public final String getCurrentName() throws RemoteException {
        // The name is answered from the service's getLastPath, not from getCurrentPath.
        return mServiceRef.get().getLastPath();
    }

    @Override
    public final float getProgress() throws RemoteException {
        return mServiceRef.get().getScanProgress();
    }
    
}
