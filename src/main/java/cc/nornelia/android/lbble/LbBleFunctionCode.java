/*
 * Byte codes for the module's protocol, grouped by characteristic and direction. The write codes
 * go in byte 1 of the packets that LbBleDevice builds, after a leading 0. The notify codes are
 * matched against incoming data, as is8BitData does with byte 1.
 */
package cc.nornelia.android.lbble;

/**
 * The constants below are composed in the following manner:
 *      <characteristic>[data type]
 */
public class LbBleFunctionCode {
    public static final byte ROOT_DEVICE = 0x00;

    /**
     * SETTINGS service related constants
     */
    public static final class SettingsWriteChar {
        /**
         * The settings write codes hold commands sent on the settings characteristic.
         */
        public static final byte DEVICE_NAME_ACK = (byte) 0xCD;
        public static final byte DEVICE_MAC_ACK = (byte) 0xCC;
        public static final byte REQUEST_DISCONNECT = (byte) 0xAF;
        /**
         * Ends a device name, either as the only packet or as the second of a split name.
         */
        public static final byte FULL_DEVICE_NAME = (byte) 0xE1;
        /**
         * Marks the first packet of a split name, which carries the first 17 name bytes.
         */
        public static final byte PARTIAL_DEVICE_NAME = (byte) 0xE2;
        public static final byte ENABLE_DISABLE_UART = (byte) 0xBF;
        /**
         * Uses the same byte as SettingsNotifyChar.FIRMWARE_VERSION, so the request and the reply
         * share one code.
         */
        public static final byte FIRMWARE_VERSION_REQUEST = (byte) 0xCB;
        public static final byte ENABLE_DISABLE_MESH = (byte) 0xDF;
        /**
         * Sent by writeBootloaderStart.
         */
        public static final byte TRIGGER_BOOTLOADER = (byte) 0xFF;
    }

    public static final class SettingsNotifyChar {
        public static final byte DEVICE_NAME = (byte) 0xCF;
        public static final byte MAC_ADDRESS = (byte) 0xCE;
        public static final byte FIRMWARE_VERSION = (byte) 0xCB;
        public static final byte TIME_SYNCHRONIZE = (byte) 0xA0;
    }

    public static final class SequencerWriteChar {
        public static final byte UPDATE_ARTICULATION = (byte) 0xC1;
        public static final byte UPDATE_TEMPO = (byte) 0xC0;
        public static final byte UPDATE_STEPS = (byte) 0xC3;
        public static final byte UPDATE_NEXT_SEQUENCE = (byte) 0xC2;
        public static final byte UPDATE_SEQUENCE = (byte) 0xB2;
        public static final byte PLAY_PAUSE = (byte) 0xB1;
    }

    public static final class BitsnapWriteChar {
        /**
         * Placed at byte 1 by writeBitsnapOut8Bit, with the level in byte 2.
         */
        public static final byte VALUE_8_BIT = (byte) 0x02;
        public static final byte VALUE_11_BIT = (byte) 0x02;
        public static final byte UART_PUTCHAR = (byte) 0x90;
        public static final byte UART_PUTS = (byte) 0x03;
    }

    public static final class BitsnapNotifyChar {
        /**
         * is8BitData compares this against byte 1 of incoming data.
         */
        public static final byte VALUE_8_BIT = (byte)0x6F;
    }
}
