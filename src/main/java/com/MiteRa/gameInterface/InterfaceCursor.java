/*
 * Horizontal slider built from a background, minus and plus bitmaps, a title, a track line with
 * end caps, and a knob whose position maps to a value from 0 to 1. Touch handling tests a fixed
 * rectangle that starts at xClick, spans widthClick and is height tall, while setXCursor clamps
 * the knob to the track between x and x + width. heightHid is a horizontal offset added to every
 * drawn piece. hid starts a slide out, and update, called once per frame, advances that slide
 * along a cosine curve and, if asked, slides the slider back in.
 */
package com.MiteRa.gameInterface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.MiteRa.model.Img;

public class InterfaceCursor {
    private InterfaceElement bg;
    private InterfaceElement minus;
    private InterfaceElement plus;
    private float x;
    private float y;
    private float width;
    private int height;

    private Paint paint;
    private float yBorder;
    private float xCursor;
    private float yCursor;
    /**
     * Left edge and width of the touch area; the slide offset never moves this area.
     */
    private float xClick;
    private float widthClick;
    private boolean pressed;
    private Img img;
    private TextElement text;

    private boolean alreadyHidden;
    /**
     * Horizontal slide offset: 0 when the slider is in place, widthClick when it is fully out.
     */
    private float heightHid;

    /**
     * Animation angle in radians, stepped by 0.05 per update: from 0 to pi/2 while hiding and from
     * -pi/2 to 0 while showing.
     */
    private double hidCD;
    private boolean hidding;
    private boolean showing;
    private boolean toShow;

    public InterfaceCursor(Img img, String title, int x, int y, float width, float positionCursor) {
        this.img = img;
        this.xClick = x;
        this.widthClick = width;

        // starts fully shifted out of view
        heightHid = widthClick;
        alreadyHidden = true;

        this.bg = new InterfaceElement(img.getCursorBG(), x + heightHid, y);
        this.minus = new InterfaceElement(img.getCursorMinus(), x + img.getCursorMinus().getWidth() + heightHid, y + (img.getCursorBG().getHeight() - img.getCursorMinus().getHeight()) / 2);
        this.plus = new InterfaceElement(img.getCursorPlus(), x + width - img.getCursorPlus().getWidth() * 2 + heightHid, y + (img.getCursorBG().getHeight() - img.getCursorPlus().getHeight()) / 2);

        // The track is inset by 2.5 minus-bitmap widths on the left and by 2.5 plus-bitmap widths
        // on the right of the full width.
        this.x = x + img.getCursorMinus().getWidth() * 2.5f;
        this.y = y;
        this.width = width - img.getCursorMinus().getWidth() * 2.5f - img.getCursorPlus().getWidth() * 2.5f;

        this.yBorder = y + (img.getCursorBG().getHeight() - img.getCursorBorderLeft().getHeight()) / 2;
        // positionCursor is the starting value as a fraction of the track, so 0.5 puts the knob in
        // the middle.
        this.xCursor = this.x + (this.width * positionCursor);
        this.yCursor = y + (img.getCursorBG().getHeight() - img.getCursorCursor().getHeight()) / 2;
        this.height = img.getCursorBG().getHeight();

        pressed = false;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);

        text = new TextElement(title, img.getFont(), Color.WHITE, xClick + heightHid, y + (img.getCursorBG().getHeight() / 8), widthClick, img.getCursorBG().getHeight() / 4, TextElement.CENTER);
    }

    public boolean isPressed() {
        return pressed;
    }

    public float getValue() {
        float x1 = x;
        float x2 = x + width;

        // Fraction of the track to the left of the knob; with x 100, width 200 and the knob at 150
        // it gives 0.25.
        return (xCursor - x1) / (x2 - x1);
    }

    /**
     * Clamping to the track ends keeps getValue within 0 to 1.
     */
    public void setXCursor(int posXCursor) {
        if(posXCursor <= x) {
            xCursor = x;
        }else if(posXCursor >= x + width) {
            xCursor = x + width;
        }else {
            xCursor = posXCursor;
        }
    }

    public void setPressed(int xTouch, int yTouch) {
        // The bounds are exclusive, so a touch exactly on an edge does not press the slider.
        if(xTouch > xClick && xTouch < xClick + widthClick && yTouch > y && yTouch < y + height) {
            pressed = true;
        }else {
            pressed = false;
        }
    }

    public void unPress() {
        pressed = false;
    }

    public boolean isUnPressed(int xTouch, int yTouch) {
        return xTouch > xClick && xTouch < xClick + widthClick && yTouch > y && yTouch < y + height;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Restarts the animation. If the slider is showing, the offset jumps to 0 so the slide starts
     * from in place; if it is already out, the offset stays at widthClick.
     */
    public synchronized void hid(boolean show) {
        toShow = show;
        hidding = true;
        hidCD = 0;
        if(!alreadyHidden) {
            heightHid = 0;
        }
    }

    // slides the cursor out (and back in when requested) along a cosine curve
    public synchronized boolean update() {
        boolean enMouv = false;
        if(hidding) {
            hidCD += 0.05;
            // Each phase lasts 32 updates, since 31 steps reach 1.55, still below pi/2, and the
            // 32nd step reaches 1.60.
            if(hidCD < (Math.PI/2.0)) {
                enMouv = true;
                if(!alreadyHidden) {
                    // The offset rises as widthClick * (1 - cos); with widthClick 200 at angle 1.0
                    // it is int(200 - 108.06) = 91. When the slider is already out, the offset
                    // stays at widthClick.
                    heightHid = (int) (widthClick - widthClick * Math.cos(hidCD));
                }
            }else {
                alreadyHidden = true;
                heightHid = widthClick;
                hidding = false;
                // When a show was requested, the angle jumps to -pi/2, so the same formula runs
                // the offset from widthClick back toward 0.
                if (toShow) {
                    showing = true;
                    enMouv = true;
                    hidCD = -(Math.PI/2.0);
                    heightHid = widthClick;
                }
            }
            // The bitmap elements and the title are repositioned from xClick plus the offset,
            // while the track, caps and knob add heightHid only at draw time.
            bg.setX(xClick + heightHid);
            minus.setX(xClick + img.getCursorMinus().getWidth() + heightHid);
            plus.setX(xClick + widthClick - img.getCursorPlus().getWidth() * 2 + heightHid);
            text.setX(xClick + heightHid);
        }else if(showing) {
            hidCD += 0.05;
            if(hidCD < 0) {
                enMouv = true;
                heightHid = (int) (widthClick - widthClick * Math.cos(hidCD));
            }else {
                // Only reaching angle 0 marks the slider as in place again, so a later hid starts
                // its slide from offset 0.
                alreadyHidden = false;
                heightHid = 0;
                showing = false;
            }
            bg.setX(xClick + heightHid);
            minus.setX(xClick + img.getCursorMinus().getWidth() + heightHid);
            plus.setX(xClick + widthClick - img.getCursorPlus().getWidth() * 2 + heightHid);
            text.setX(xClick + heightHid);
        }
        // True while a hide or show step is still moving.
        return enMouv;
    }

    public void draw(Canvas c) {
        bg.draw(c);
        minus.draw(c);
        plus.draw(c);
        text.draw(c);
        // The track runs along the vertical middle of the background, and the end caps and knob
        // are centred on their x positions.
        c.drawLine(this.x + heightHid,
                this.y + (img.getCursorBG().getHeight() / 2),
                this.x + width + heightHid,
                this.y + (img.getCursorBG().getHeight() / 2),
                paint);
        c.drawBitmap(img.getCursorBorderLeft(),
                this.x - img.getCursorBorderLeft().getWidth() / 2 + heightHid,
                yBorder, null);
        c.drawBitmap(img.getCursorBorderRight(),
                this.x + width - img.getCursorBorderRight().getWidth() / 2 + heightHid,
                yBorder, null);
        c.drawBitmap(img.getCursorCursor(),
                xCursor - img.getCursorCursor().getWidth() / 2 + heightHid,
                yCursor, null);
    }
}
