/*
 * A base fragment that, in onCreate, reserves connection ids that are unique across the process,
 * one per wanted connection, and in onPause and onDestroy releases the links held under those ids
 * through LbBleDevice's static registry. A subclass must set mNumberOfConnections before onCreate
 * runs, because that is when the ids are allocated.
 */
package cc.nornelia.android.lbble;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BLEFragment extends Fragment {
    /**
     * The ids this fragment owns, in slot order. getBleConnectionId(i) reads slot i and throws
     * IndexOutOfBoundsException for i at or beyond the number of connections.
     */
    private List<Integer> mBleConnectionId = new ArrayList<>();
    /**
     * A static counter shared by every instance and never reset, so ids are not reused within a
     * process.
     */
    private static int mConnectionIdCount = 0;
    protected int mNumberOfConnections = DEFAULT_NUMBER_OF_CONNECTIONS;
    public static final int DEFAULT_NUMBER_OF_CONNECTIONS = 1;

    public BLEFragment () {
        super();
    }

    public abstract void registerReceivers();

    public Integer getBleConnectionId(int connectionIndex) {
        return mBleConnectionId.get(connectionIndex);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example, a first fragment with one connection gets id 0, and the next fragment with
        // two connections gets ids 1 and 2.
        for (int i = 0; i < mNumberOfConnections; i++) {
            mBleConnectionId.add(mConnectionIdCount);
            mConnectionIdCount++;
        }
    }

    public void onPause() {
        super.onPause();

        // On pause, each owned id is asked to disconnect and scanning stops. The ids are kept, so
        // the same ids apply after the fragment resumes.
        for(int connectionId : mBleConnectionId) {
            LbBleDevice.requestDisconnection(connectionId);
        }
        LbBleDevice.stopScanning();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // On destroy, each listing is removed, which also disconnects a device that is still
        // connected.
        for(int connectionId : mBleConnectionId) {
            LbBleDevice.removeDeviceIdListing(connectionId);
        }
    }
}
