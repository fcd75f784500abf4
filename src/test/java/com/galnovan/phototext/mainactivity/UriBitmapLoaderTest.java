/*
 * Checks that loadBitmap subsamples by the largest power of two that still leaves both sides at
 * least as big as asked, and never scales an image up.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovan.phototext.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UriBitmapLoaderTest {

    @Test
    public void decodesSubsampledByThePowerOfTwoThatStillCoversTheRequiredSize() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        UriBitmapLoader loader = new UriBitmapLoader(context);

        // 800x400 asked at 50x50: a factor of 8 gives 100x50, while 16 would give 50x25, which is
        // too short, so 8 is used.
        Bitmap large = loader.loadBitmap(
                TestImages.writeHalfDarkPng(new File(context.getFilesDir(), "large.png"), 800, 400), 50, 50);
        assertEquals(100, large.getWidth());
        assertEquals(50, large.getHeight());

        // 150x80 is already below the 100x100 asked for, so it is decoded at full size rather than
        // enlarged.
        Bitmap small = loader.loadBitmap(
                TestImages.writeHalfDarkPng(new File(context.getFilesDir(), "small.png"), 150, 80), 100, 100);
        assertEquals(150, small.getWidth());
        assertEquals(80, small.getHeight());

        // 800x100 asked at 400x10: a factor of 2 gives 400x50, while 4 would give 200 wide, which
        // is too narrow.
        Bitmap wide = loader.loadBitmap(
                TestImages.writeHalfDarkPng(new File(context.getFilesDir(), "wide.png"), 800, 100), 400, 10);
        assertEquals(400, wide.getWidth());
    }
}
