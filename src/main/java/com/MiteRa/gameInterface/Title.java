package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Title image with a label. setOn moves it from a button's position to (xStop, yStop) while the
 * previous title slides up off the top; hid slides it off the right edge.
 */
public class Title {
	// text formatting
	private String text;
	private String nextText; // hide current text then show next text (if next
								// text != "")
	private float x, y; // slide position
	private float xStop, yStop; // final position of the title
	private Bitmap image;
	private Paint paint;
	private Rect textBounds;
	private int screenWidth;

	// hide vars
	private float heightHid;
	private double hidCD;
	private double maxSizeWidth, maxSizeHeight;
	private boolean hidding, showing;
	private boolean clean;

	private int height, width;

	// top vars (hide last button and show new one)
	private double topCD;
	private boolean goTop;
	private float heightTop, heightTopLast;
	private float widthTop;
	// hide last vars
	private float xLast, yLast;
	private Paint paintLast;
	private Rect lastTextBounds;
	private String lastText;
	private double lastHidCD;

	private float textSize;

	/*
	 * constructor give relative dimensions and font
	 */
	public Title(Bitmap image, Typeface font, float xStop, float yStop,
			int screenWidth) {
		this.image = image;
		this.screenWidth = screenWidth;
		this.xStop = xStop;
		this.yStop = yStop;
		textBounds = new Rect();
		lastTextBounds = new Rect();
		// It starts off screen at the right with no text. clean means there is no previous title
		// to send away on the first setOn.
		this.x = screenWidth;
		this.y = 0;
		this.text = "";
		lastText = "";
		clean = true;
		// fit script in button (height or width)
		maxSizeHeight = image.getHeight() * 1 / 3;
		maxSizeWidth = image.getWidth() * 4 / 5;

		// set image size
		height = image.getHeight();
		width = image.getWidth();
		// paint current title
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		paint.setColor(Color.WHITE);
		// paint last title
		paintLast = new Paint();
		paintLast.setStyle(Paint.Style.FILL);
		paintLast.setAntiAlias(true);
		paintLast.setTypeface(font);
		paintLast.setColor(Color.WHITE);
	}

	/*
	 * set text and compute text size
	 */
	public void setText(String text) {
		if (!text.equals("")) {
			this.text = text;
			textSize = 30;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			while (textBounds.height() > maxSizeHeight
					|| textBounds.width() > maxSizeWidth) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
	}

	/*
	 * set last text (keep same text size as current text)
	 */
	public void setLastText(String text) {
		if (!text.equals("")) {
			lastText = text;
			// Uses the current textSize, so it has to run before setText changes it; setOn calls
			// it first.
			paintLast.setTextSize(textSize);
			paint.getTextBounds(lastText, 0, text.length(), lastTextBounds);
		}
	}

	/*
	 * display text
	 */
	public void draw(Canvas canvas) {
		// last title
		if (!lastText.equals("")) {
			canvas.drawBitmap(image, xLast, yLast, null);
			float x1 = xLast + (width - lastTextBounds.width()) / 2;
			float y1 = yLast + (height - lastTextBounds.height()) / 2
					+ lastTextBounds.height();
			canvas.drawText(lastText, x1, y1, paintLast);
		}
		// current title
		canvas.drawBitmap(image, x, y, null);
		if (!text.equals("")) {
			float x1 = x + (width - textBounds.width()) / 2;
			float y1 = y + (height - textBounds.height()) / 2
					+ textBounds.height();
			canvas.drawText(text, x1, y1, paint);
		}
	}

	public float getTextSize() {
		return textSize;
	}

	/*
	 * set title on the top of the button if first time --> show button if not
	 * --> hide last and go top
	 */
	public void setOn(SlideButton nextButton) {
		// hide last title
		if (!clean) {
			// The old position and text are copied before they are overwritten below.
			// heightTopLast is the distance from the screen top to the bottom of the old image.
			xLast = x;
			yLast = y;
			heightTopLast = yLast + image.getHeight();
			setLastText(text);
			lastHidCD = 0;
		}

		// set next title
		goTop = true;
		clean = false;
		topCD = 0;
		x = nextButton.getX();
		y = nextButton.getY();
		setText(nextButton.getText());
		// The offsets from the stop point to the button. The cosine goes from 1 to 0, moving the
		// title from the button to (xStop, yStop).
		heightTop = y - yStop;
		widthTop = x - xStop;
	}

	/*
	 * update hide, go top and show slide animations
	 */
	public boolean update() {
		boolean inProcess = false;
		// Hiding comes first, then goTop, then showing. The last title animates on its own
		// alongside them.
		if (hidding) { // hiding -----------------------------------
			hidCD += 0.05;
			if (hidCD < Math.PI / 2) {
				inProcess = true;
				x = (int) (screenWidth - heightHid * Math.cos(hidCD));
			} else {
				x = screenWidth;
				hidding = false;
				// Only hid(String) sets showing before hiding: the text is swapped off screen and
				// the title slides back in.
				if (showing) {
					inProcess = true;
					setText(nextText);
					hidCD = -Math.PI / 2;
					heightHid = screenWidth - xStop;
				}
			}
		} else if (goTop) {
			topCD += 0.05;
			if (topCD < Math.PI / 2) {
				inProcess = true;
				x = (int) (xStop + widthTop * Math.cos(topCD));
				y = (int) (yStop + heightTop * Math.cos(topCD));
			} else {
				x = xStop;
				y = yStop;
				goTop = false;
			}
		} else if (showing) { // showing --------------------------------
			hidCD += 0.05;
			if (hidCD < 0) {
				inProcess = true;
				x = (int) (xStop + (heightHid - heightHid * Math.cos(hidCD)));
			} else {
				x = xStop;
				showing = false;
			}
		}
		if (!lastText.equals("")) { // hidding last title
			lastHidCD += 0.05;
			if (lastHidCD < Math.PI / 2) {
				inProcess = true;
				// Runs from yLast down to -height, which is fully above the screen. Example: yLast
				// 40, height 90, heightTopLast 130 goes from 40 to -90.
				yLast = (int) (-image.getHeight() + heightTopLast
						* Math.cos(lastHidCD));
			} else {
				// An empty lastText stops both drawing and this animation.
				lastText = "";
			}
		}

		return inProcess;
	}

	/*
	 * hide title
	 */
	public void hid() {
		// clean means the next setOn will not animate this title out as a previous one.
		clean = true;
		hidding = true;
		hidCD = 0;
		heightHid = screenWidth - x;
	}

	public void hid(String text) {
		clean = false;
		hidding = true;
		showing = true;
		nextText = text;
		hidCD = 0;
		heightHid = screenWidth - x;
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

	public String getText() {
		return text;
	}

}
