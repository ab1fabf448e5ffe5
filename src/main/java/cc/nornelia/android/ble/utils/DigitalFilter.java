/*
 * Plain data holder for a filter design: coefficient arrays with their counts, zero and pole
 * counts, gain, corner frequencies and class, read by GenericFilter.
 */
package cc.nornelia.android.ble.utils;

public class DigitalFilter {
    public int order;
    public int nXCoeffs;
    public int nYCoeffs;
    public int nZeroes;
    public int nPoles;
    public double[] xCoeffs;
    public double[] yCoeffs;
    public double gain;
    public double freq1;
    public double freq2;
    public double freq3;
    public double sampleFrequency;
    public DigitalFilterType type;
}
