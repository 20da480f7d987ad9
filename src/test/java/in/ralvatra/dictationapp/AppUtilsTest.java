/*
 * Unit tests for three AppUtils.helpers functions under Robolectric: email validation, the start
 * and end of a day, and scaling a bitmap by its longer side.
 */
package in.ralvatra.dictationapp;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.model.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The helpers the profile check, the day counts and the child's photo rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void emailCheck() {
        assertTrue(AppUtils.helpers.isValidEmail("ana@example.com"));
        assertTrue(AppUtils.helpers.isValidEmail("Ana.Rao-1@mail.example.IN"));
        assertFalse(AppUtils.helpers.isValidEmail("ana@example"));
        // A top-level part as long as "academy" is rejected, while "IN" and "com" pass.
        assertFalse(AppUtils.helpers.isValidEmail("ana@example.academy"));
        assertFalse(AppUtils.helpers.isValidEmail("ana rao@example.com"));
        assertFalse(AppUtils.helpers.isValidEmail(""));
    }

    @Test
    public void dayBounds() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of the current instant, so the expected ".000"
        // shows that stripTime clears milliseconds too.
        day.set(2026, Calendar.DECEMBER, 18, 14, 35, 10);
        assertEquals("2026-12-18 00:00:00.000", format.format(AppUtils.helpers.stripTime(day.getTime())));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The end of today is expected at 23:59:59 with zero milliseconds, not at 23:59:59.999.
        assertEquals(today + " 23:59:59.000", format.format(AppUtils.helpers.getEndOfToday().getTime()));
    }

    @Test
    public void photoIsScaledToItsLongerSide() {
        // Width 400 is the longer side, so the factor is 100/400 = 0.25, giving 100 x 50.
        Bitmap wide = AppUtils.helpers.scaleBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100f, true);
        assertEquals(100, wide.getWidth());
        assertEquals(50, wide.getHeight());
        // Height 100 is the longer side, so the factor is 300/100 = 3, giving 150 x 300; scaling
        // also enlarges.
        Bitmap small = AppUtils.helpers.scaleBitmap(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888), 300f, true);
        assertEquals(150, small.getWidth());
        assertEquals(300, small.getHeight());
    }
}
