package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.MiteRa.model.Img;

/**
 * Bouton d'une boite dans le shop : disponible a l'achat, trop chere,
 * achetee et selectionnee, ou achetee et non selectionnee
 */
public class ButtonBox {
	public static int AVAILABLE = 0;
	public static int UNAVAILABLE = 1;
	public static int SELECTED = 2;
	public static int UNSELECTED = 3;

	private Img img;
	private float x;
	private float y;
	private int height;
	private int width;
	private int state;
	boolean pressed;

	public ButtonBox(Img img, float x, float y, int state) {
		this.img = img;
		this.x = x;
		this.y = y;
		this.state = state;
		this.height = img.getButtonShop().getHeight();
		this.width = img.getButtonShop().getWidth();
		this.pressed = false;
	}

	public boolean isPressed(){
		return pressed;
	}

	public void setPressed(int x, int y){
		if (x > this.x && x < this.x + width &&
			y > this.y && y < this.y + height){
			pressed = true;
		}else{
			pressed = false;
		}
	}

	public void unPress(){
		pressed = false;
	}

	public boolean isUnPressed(int x, int y){
		if (x > this.x && x < this.x + width &&
			y > this.y && y < this.y + height){
			return true;
		}
		return false;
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

	public void setX(float x) {
		this.x = x;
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

	public synchronized void draw(Canvas canvas){
		Bitmap image;
		if (pressed)
			image = img.getButtonShopPressed();
		else if (state == UNAVAILABLE)
			image = img.getButtonShopUnAvailable();
		else if (state == SELECTED)
			image = img.getButtonShopSelected();
		else if (state == UNSELECTED)
			image = img.getButtonShopUnSelected();
		else
			image = img.getButtonShop();
		canvas.drawBitmap(image, x, y, null);
	}
}
