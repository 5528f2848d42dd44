/*
 * Checks RxCompress.toBytes with a 200 KB limit: an image above the limit comes back at or under
 * it and still decodes to a bitmap, and a byte array below it comes back as the same object.
 * Robolectric's native graphics mode makes encoding and decoding real.
 */
package com.talnevel.utilslib.image.compress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RxCompressTest {

    @Test
    public void aPhotoOverTheLimitComesBackUnderItAndStillAnImage() {
        Bitmap noise = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same random pixels each run; random noise compresses poorly, so
        // the PNG is large.
        Random random = new Random(1);
        int[] pixels = new int[1200 * 900];
        for (int i = 0; i < pixels.length; i++) {
            // The top byte makes each pixel opaque; the low 24 bits are a random colour.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        noise.setPixels(pixels, 0, 1200, 0, 0, 1200, 900);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] photo = out.toByteArray();
        // Guards the premise: an input already under the limit would pass by coming back
        // unchanged.
        assertTrue(photo.length > 200 * 1024);

        // blockingFirst waits on this thread for the first array emitted.
        byte[] small = RxCompress.get().toBytes(photo, 200).blockingFirst();

        assertTrue(small.length <= 200 * 1024);
        assertNotNull(BitmapFactory.decodeByteArray(small, 0, small.length));
    }

    @Test
    public void aPhotoUnderTheLimitIsKeptAsItIs() {
        // These bytes are not an image, but at 1000 bytes they are under the limit; assertSame
        // shows the same array comes back, with nothing re-encoded.
        byte[] photo = new byte[1000];
        assertSame(photo, RxCompress.get().toBytes(photo, 200).blockingFirst());
    }
}
