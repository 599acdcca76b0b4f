/*
 * Extends PoleZeroPair, built from two or four complex values, with a public field holding the
 * biquad gain.
 */
package uk.me.berndporr.iirj;

import org.apache.commons.math3.complex.Complex;

public class BiquadPoleState extends PoleZeroPair {

        //biquad gain
    public double gain;

    public BiquadPoleState(Complex c0, Complex c1) {
        super(c0,c1);
    }

    public BiquadPoleState(Complex c0, Complex c1, Complex c2, Complex c3) {
        super(c0,c1,c2,c3);
    }
}
