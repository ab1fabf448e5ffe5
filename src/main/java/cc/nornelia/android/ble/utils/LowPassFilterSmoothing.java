/*
 * Exponential smoothing of three-axis samples, with a weight that adapts to the measured call
 * rate. addSamples estimates the sampling interval from the calls so far, sets alpha to
 * timeConstant/(timeConstant+dt), blends the new input into output and returns a copy of output.
 */
package cc.nornelia.android.ble.utils;

public class LowPassFilterSmoothing {

    private float timeConstant = 0.18f;
    private float alpha = 0.9f; // default
    private float dt = 0.0f;
    private long timestamp = System.nanoTime();
    private long startTime = 0;
    private int count = 0;

    private float[] output =    new float[] {0.0f, 0.0f, 0.0f};
    private float[] input =     new float[] {0.0f, 0.0f, 0.0f};


    public float[] addSamples(float[] samples) {
        if (startTime == 0) {
            startTime = System.nanoTime();
        }
        timestamp = System.nanoTime();
        // For example, 50 calls over one second give dt 0.02 and, with the 0.18 default, alpha
        // 0.9.
        float samplingRate = count / ((timestamp - startTime) / 1000000000.0f);
        dt = 1 / samplingRate;
        System.arraycopy(samples, 0, input, 0, samples.length);
        count++;
        alpha = timeConstant / (timeConstant + dt);
        // The first five calls leave output untouched, so they return its current values, which
        // are zeros at the start.
        if (count > 5) {
            output[0] = alpha * output[0] + (1 - alpha) * input[0];
            output[1] = alpha * output[1] + (1 - alpha) * input[1];
            output[2] = alpha * output[2] + (1 - alpha) * input[2];
        }
        float[] out = new float[3];
        System.arraycopy(output, 0, out, 0, output.length);
        return out;
    }

    public void setTimeConstant(float timeConstant) {
        this.timeConstant = timeConstant;
    }

    /**
     * Clears the timing and the count but keeps input and output, so smoothing resumes from the
     * last output.
     */
    public void reset() {
        startTime = 0;
        timestamp = 0;
        count = 0;
        dt = 0.0f;
        alpha = 0.0f;
    }


}
