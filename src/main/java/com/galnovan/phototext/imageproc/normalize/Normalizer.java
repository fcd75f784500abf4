package com.galnovan.phototext.imageproc.normalize;

public class Normalizer {
    /**
     *
     * @param input the array to be normalized in place
     * @param outMin projected minimum value
     * @param outMax projected maximum value
     * @return true if the array was scaled; false when max and min are the same
     */
    public static boolean normalize(int[] input, int outMin, int outMax) {

        if ( outMax <= outMin ) {
            throw new IllegalArgumentException("bad requested range " + (outMax - outMin));
        }

        // Seeds min and max from the first element, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        int min = input[0], max = input[0];

        // Run through array, find min and max.
        for( int i : input ) {
            if(i < min) min = i;
            if(i > max) max = i;
        }

        if ( max == min ) {
            // array values are all the same; no correction possible.
            return false;
        }

        int inputRange = max - min;
        int outputRange = outMax - outMin;
        for (int index = 0; index < input.length; ++index) {
            // Linear map from min..max onto outMin..outMax; e.g. 5 in [0,10] onto [0,255] gives
            // 0.5*255 = 127.5, rounded to 128.
            float relative = (1.0F * input[index] - min) / inputRange;
            int correctedInput = Math.round(relative * outputRange + outMin);
            input[index] = correctedInput;
        }

        return true;
    }
}
