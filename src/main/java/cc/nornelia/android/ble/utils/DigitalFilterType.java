/*
 * The four filter classes a DigitalFilter design can carry.
 */
package cc.nornelia.android.ble.utils;

public enum DigitalFilterType {
    kFilterClassLowPass,
            kFilterClassBandPass,
            kFilterClassHighPass,
            kFilterClassBandStop
};
