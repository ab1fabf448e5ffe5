/*
 * Runs a DigitalFilter design one sample at a time. The constructor checks the first nPoles
 * feedback coefficients and picks FIR or IIR, and calculate dispatches on that choice. Each step
 * shifts the input and output histories down one slot, writes the newest value at index nZeroes or
 * nPoles, then sums coefficient times history. xv and yv persist between calls until reset clears
 * them.
 */
package cc.nornelia.android.ble.utils;

public class GenericFilter {

    DigitalFilter design;
    boolean isFIR;

    /**
     * Both histories are sized by MAX_ORDER, so nZeroes and nPoles must stay below 21. MAX_ORDER
     * is a compile-time constant, so it can be used here even though it is declared further down.
     */
    double[] xv = new double[MAX_ORDER];
    double[] yv = new double[MAX_ORDER];

    private static final int MAX_ORDER = 21;

    public GenericFilter(DigitalFilter design) {
        if (design.order == 0) {
            return;
        }
        this.design = design;

        // the filter is FIR when all feedback coefficients are zero
        boolean isFIRLocal = true;
        for (int i = 0; i < this.design.nPoles; ++i)
        {
            if (this.design.yCoeffs[i] != 0.0)
            {
                isFIRLocal = false;
                break;
            }
        }
        isFIR = isFIRLocal;
    }

    public void localReset() {
        for (int i = 0; i < MAX_ORDER; ++i) {
            yv[i]
                    = xv[i] = 0.0;
        }
    }

    public void reset() {
        localReset();
    }

    public double calculate(double in) {
        if (isFIR) {
            return calculateFIR(in);
        }
        return calculateIIR(in);
    }

    public double calculateXPart() {
        double out = 0.0;
        for (int i = 0; i < design.nXCoeffs; ++i) {
            out += design.xCoeffs[i] * xv[i];
        }
        return out;
    }

    public double calculateYPart() {
        double out = 0.0;
        for (int i = 0; i < design.nYCoeffs; ++i) {
            out += design.yCoeffs[i] * yv[i];
        }
        return out;
    }


    public void shiftXV() {
        for (int i = 0; i < design.nZeroes; ++i) {
            xv[i] = xv[i + 1];
        }
    }

    public void shiftYV() {
        for (int i = 0; i < design.nPoles; ++i) {
            yv[i] = yv[i + 1];
        }
    }

    public double calculateIIR(double in) {
        shiftXV();
        shiftYV();
        // The input is divided by the design gain before storage; with gain 2, an input of 4 is
        // stored as 2.
        xv[design.nZeroes] = in / design.gain;
        yv[design.nPoles] = calculateXPart() + calculateYPart();
        return yv[design.nPoles];
    }

    public double calculateFIR(double in) {
        shiftXV();
        xv[design.nZeroes] = in / design.gain;
        return calculateXPart();
    }
}
