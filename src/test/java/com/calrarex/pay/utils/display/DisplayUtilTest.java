package com.calrarex.pay.utils.display;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** DisplayUtil's rounded bitmap: the source fills the output and is cropped around its centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayUtilTest {

    @Test
    public void roundCornerBitmapCropsAroundTheCentre() {
        // 100x200: blue, with a red band over the middle rows 50 to 150
        Bitmap source = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(source).drawRect(0, 50, 100, 150, red);

        // scaled by 0.5 to 50x100, the middle 50x50 is kept: all of it red
        Bitmap out = DisplayUtil.roundCornerBitmap(source, 0, 50, 50);
        assertEquals(Color.RED, out.getPixel(25, 2));
        assertEquals(Color.RED, out.getPixel(25, 47));
    }
}
