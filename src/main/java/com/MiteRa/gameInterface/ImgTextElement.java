/*
 * Draws a bitmap with one line of text centred on it, fitting the text by shrinking the font from
 * a starting size. Each constructor and each setter that changes the text or size measures
 * textBounds again and then recomputes the baseline point (xText, yText) that draw uses, so the
 * Paint and the Rect are shared state that must stay in step with the current text. Empty text
 * skips both fitting and drawing of the text, while the bitmap is still drawn.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ImgTextElement {
    private Bitmap image;
    private float x;
    private float y;

    private String text;

    private Paint paint;
    private Rect textBounds;
    private float textSize;

    private float xText;
    private float yText;

    /**
     * Fractions of the image height and width that the text bounds may fill; they are stored so
     * setText can refit later against the same limits.
     */
    private double maxSizeHeight;
    private double maxSizeWidth;

    /**
     * Starts at size 30 and fits the text to one third of the image height and 80 percent of its
     * width. Text must be non-null, because its length is read before the empty check.
     */
    public ImgTextElement(Bitmap image, String text, Typeface font, float x, float y) {
        this.image = image;
        this.x = x;
        this.y = y;

        this.text = text;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        textSize = 30;
        paint.setTextSize(textSize);

        textBounds = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        maxSizeHeight = 1.0/3.0;
        maxSizeWidth = 0.8;
        if(!text.equals("")) {
            // shrink the text until it fits inside the allowed part of the image
            while (textBounds.height() > (int)(image.getHeight() * maxSizeHeight) || textBounds.width() > image.getWidth() * maxSizeWidth) {
                // Drops one size per pass and measures again, so the loop ends as soon as both
                // limits hold. For a 300 by 90 image the limits are 30 pixels high (int of 90/3)
                // and 240 pixels wide.
                textSize -= 1;
                paint.setTextSize(textSize);
                paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            }
        }

        paint.setColor(Color.BLACK);

        // Integer division of the spare width centres the text box; an image width of 300 and a
        // text width of 121 give an offset of 89.
        xText = this.x + (image.getWidth() - textBounds.width()) / 2;
        // drawText takes a baseline y, so adding the text height to the top of the vertically
        // centred box places the text's bottom there; an image height of 90 and a text height of
        // 30 give a baseline at y + 60.
        yText = this.y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
    }

    /**
     * Same fitting as the first constructor, but the text is painted in the given colour instead
     * of black.
     */
    public ImgTextElement(Bitmap image, String text, Typeface font, int color, float x, float y) {
        this.image = image;
        this.x = x;
        this.y = y;

        this.text = text;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        textSize = 30;
        paint.setTextSize(textSize);

        textBounds = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        maxSizeHeight = 1.0/3.0;
        maxSizeWidth = 0.8;
        if(!text.equals("")) {
            while (textBounds.height() > (int)(image.getHeight() * maxSizeHeight) || textBounds.width() > image.getWidth() * maxSizeWidth) {
                textSize -= 1;
                paint.setTextSize(textSize);
                paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            }
        }

        paint.setColor(color);

        xText = this.x + (image.getWidth() - textBounds.width()) / 2;
        yText = this.y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
    }

    /**
     * Same as the first constructor, but the caller chooses the fractions of the image height and
     * width used as fit limits.
     */
    public ImgTextElement(Bitmap image, String text, Typeface font, double maxSizeHeight, double maxSizeWidth, float x, float y) {
        this.image = image;
        this.x = x;
        this.y = y;

        this.text = text;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        textSize = 30;
        paint.setTextSize(textSize);

        textBounds = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        this.maxSizeHeight = maxSizeHeight;
        this.maxSizeWidth = maxSizeWidth;
        if(!text.equals("")) {
            while (textBounds.height() > (int)(image.getHeight() * maxSizeHeight) || textBounds.width() > image.getWidth() * maxSizeWidth) {
                textSize -= 1;
                paint.setTextSize(textSize);
                paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            }
        }

        paint.setColor(Color.BLACK);

        xText = this.x + (image.getWidth() - textBounds.width()) / 2;
        yText = this.y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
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
        // The bitmap is drawn straight at x, so only the text position needs recomputing here.
        xText = this.x + (image.getWidth() - textBounds.width()) / 2;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        yText = this.y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
    }

    public String getText() {
        return text;
    }

    /**
     * Resets to size 30 before refitting, so a shorter text can grow back. With empty text only
     * the string is replaced and the old position is kept, and draw does not use that position for
     * empty text.
     */
    public void setText(String text) {
        this.text = text;
        if(!text.equals("")) {
            textSize = 30;
            paint.setTextSize(textSize);
            paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            while (textBounds.height() > (int)(image.getHeight() * maxSizeHeight) || textBounds.width() > image.getWidth() * maxSizeWidth) {
                textSize -= 1;
                paint.setTextSize(textSize);
                paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            }

            xText = x + (image.getWidth() - textBounds.width()) / 2;
            yText = y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
        }
    }

    /**
     * Keeps the current font size, so the new text is recentred but not refitted and may extend
     * past the image.
     */
    public void setTextWithoutTextSize(String text) {
        this.text = text;

        if(!text.equals("")) {
            paint.getTextBounds(this.text, 0, this.text.length(), textBounds);

            xText = x + (image.getWidth() - textBounds.width()) / 2;
            yText = y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
        }
    }

    public void draw(Canvas c) {
        c.drawBitmap(image, x, y, null);
        if(!text.equals("")) {
            c.drawText(text, xText, yText, paint);
        }
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Sets the size exactly, with no fitting against the limits, and measures the text even when
     * it is empty.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        xText = x + (image.getWidth() - textBounds.width()) / 2;
        yText = y + (image.getHeight() - textBounds.height()) / 2 + textBounds.height();
    }
}
