/*
 * Launches the app and checks the first posted frame: near the origin's row, 20 px to its right, a
 * pixel is nearer the axes colour than the background. 20 px above that spot the frame is exactly
 * the background colour.
 */
package com.zh.functiongraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartPostsAFrameWithTheAxes() throws Exception {
        AppRun run = new AppRun();
        Bitmap frame = run.frame();
        GraphConfig c = run.config();
        int x = c.coordinateX + 20;
        assertTrue(AppRun.shows(frame, x, c.coordinateY - 1, x, c.coordinateY + 1, c.axesColor, c.axesBackgroundColor));
        assertEquals(c.axesBackgroundColor, frame.getPixel(x, c.coordinateY - 20));
    }
}
