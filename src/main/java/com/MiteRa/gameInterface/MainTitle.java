/*
 * Shows a bitmap that can fade out and back in. hid and show set flags, update moves the paint
 * alpha by 10 per call and reports whether the fade is still running, and draw uses that paint
 * only while a fade is in progress. update, hid, show and draw are synchronized, so callers on
 * different threads take turns on the flags and the alpha.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MainTitle {
    private Bitmap image;
    private float x;
    private float y;
    private Paint paint;

    /**
     * Current alpha, kept within 0 to 255.
     */
    private int fadeCD;
    private boolean toDraw;
    private boolean hidding;
    private boolean showing;

    public MainTitle(Bitmap image, float x, float y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.paint = new Paint();
        fadeCD = 255;
        toDraw = true;
        hidding = false;
        showing = false;
    }

    // fades the title out or in by changing the paint alpha
    public synchronized boolean update() {
        boolean enMouv = false;
        // Hiding is checked first, so it takes precedence over showing. From 255 it takes 26
        // updates to reach 0, after which toDraw turns off and the title stops drawing.
        if(hidding) {
            fadeCD -= 10;
            if (fadeCD <= 0) {
                fadeCD = 0;
                hidding = false;
                paint.setAlpha(fadeCD);
                toDraw = false;
            } else {
                paint.setAlpha(fadeCD);
                enMouv = true;
            }
        }else if (showing) {
            fadeCD += 10;
            // Clamped at 255 and flagged as finished, so later draws fall back to the plain opaque
            // path.
            if (fadeCD >= 255) {
                fadeCD = 255;
                showing = false;
                paint.setAlpha(fadeCD);
            } else {
                paint.setAlpha(fadeCD);
                enMouv = true;
            }
        }
        return enMouv;
    }

    public synchronized void hid() {
        hidding = true;
    }

    /**
     * Fades in from the current alpha, so a show during a fade-out turns back from that alpha.
     */
    public synchronized void show() {
        hidding = false;
        showing = true;
        toDraw = true;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public synchronized void draw(Canvas c) {
        if(toDraw) {
            // When no fade is running, the bitmap is drawn without a paint, which is fully opaque,
            // so the paint alpha matters only during a fade.
            if (!showing && !hidding) {
                c.drawBitmap(image, x, y, null);
            } else {
                c.drawBitmap(image, x, y, paint);
            }
        }
    }
}
