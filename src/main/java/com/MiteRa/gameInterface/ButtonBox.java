package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.MiteRa.model.Img;

/**
 * Bouton d'une boite dans le shop : disponible a l'achat, trop chere,
 * achetee et selectionnee, ou achetee et non selectionnee
 */
public class ButtonBox extends Button {
	public static int AVAILABLE = 0;
	public static int UNAVAILABLE = 1;
	public static int SELECTED = 2;
	public static int UNSELECTED = 3;

	private Img img;
	private int state;

	public ButtonBox(Img img, float x, float y, int state) {
		super(img.getButtonShop(), img.getButtonShopPressed(), x, y);
		this.img = img;
		this.state = state;
	}

	/**
	 * Une boite achetee devient selectionnee, une selectionnee devient non selectionnee et inversement.
	 * Une boite trop chere reste trop chere mais reste a acheter.
	 * @return l'etat a enregistrer
	 */
	public int buttonChange(){
		if (state == UNAVAILABLE)
			return AVAILABLE;
		if (state == SELECTED)
			state = UNSELECTED;
		else
			state = SELECTED;
		return state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public synchronized void draw(Canvas canvas){
		Bitmap image = img.getButtonShop();
		if (state == UNAVAILABLE)
			image = img.getButtonShopUnAvailable();
		else if (state == SELECTED)
			image = img.getButtonShopSelected();
		else if (state == UNSELECTED)
			image = img.getButtonShopUnSelected();
		if (isPressed())
			super.draw(canvas);
		else
			canvas.drawBitmap(image, x, y, null);
	}
}
