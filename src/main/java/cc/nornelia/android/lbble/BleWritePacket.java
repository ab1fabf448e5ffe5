/*
 * One pending write: the connection id to send to, which of the three characteristics to use, and
 * the raw bytes. LbBleDevice stores these in its write queue and sends them one at a time.
 */
package cc.nornelia.android.lbble;

public class BleWritePacket {
    public int bleConnectionId;
    public Characteristic characteristic;
    public byte[] packet;

    public BleWritePacket (int bleConnectionId, Characteristic characteristic, byte[] packet) {
        this.bleConnectionId = bleConnectionId;
        this.characteristic = characteristic;
        this.packet = packet;
    }

    /**
     * Each constant selects the matching characteristic field (mBitsnapChar, mSettingsChar or
     * mSequencerChar) of the target device.
     */
    public enum Characteristic {
        BITSNAP,
        SETTINGS,
        SEQUENCER
    }
}
