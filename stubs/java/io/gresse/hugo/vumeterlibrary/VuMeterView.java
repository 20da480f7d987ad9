/*
 * Stand-in for the VuMeter view library (served by no registry here): a few bars that move while the
 * meter runs and hold still when it is paused.
 */
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {
    private static final int BARS = 4;
    private static final long FRAME_MILLIS = 100;
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] heights = {0.5f, 0.8f, 0.3f, 0.6f};
    private boolean running = true;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        running = false;
        invalidate();
    }

    /** Starts the bars moving again; animate is kept for the library's signature. */
    public void resume(boolean animate) {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) (2 * BARS - 1);
        for (int i = 0; i < BARS; i++) {
            if (running) {
                heights[i] = 0.2f + 0.8f * random.nextFloat();
            }
            float left = 2 * i * width;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + width, getHeight(), paint);
        }
        if (running) {
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
