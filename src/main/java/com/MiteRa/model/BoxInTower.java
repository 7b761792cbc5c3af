package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Une boite dans la tour a besoin d'être contenue dans une classe pouvant la manipuler et l'appeler dans arrayList
 * Utilise un rectangle pour ses hitbox
 * @see TowerCore
 * @see ExplodingBoxInTower
 */

public class BoxInTower {
	
	/**
	 * Collision rectangle. After moveDown() or setBalancing() it includes the sway, so it follows
	 * the drawn position rather than x and y.
	 */
	private RectF hitBox;
	protected Img imgLevel;
	protected float x;
	protected float y;
	protected float xBalancing;
	protected float yBalancing;
	private int styleBox;
	
	/**
	 * Cree une boite selon ses coordonnÃ©es
	 * @param x : position en x dans le canvas (pixels)
	 * @param y : position en y dans le canvas (pixels)
	 * @param imgLevel : le sprite
	 */
	
	public BoxInTower(float x, float y, Img imgLevel) {
		// Sized from the start sprite, unlike the other methods, which use the first box sprite.
		// styleBox stays 0 here.
		hitBox = new RectF(x, y, x+imgLevel.getStart().getWidth(), y + imgLevel.getStart().getHeight());
		this.imgLevel = imgLevel;
		this.x = x;
		this.y = y;
		xBalancing = 0;
		yBalancing = 0;
	}
	
	/**
	 * Utilise par defaut par TowerCore
	 * @param box : la boite qui vient d'etre posee
	 * @param boxIn : la derniÃ¨re boite precedemment posÃ© dans la meme colonne
	 * @param imgLevel : le sprite
	 */
	
	public BoxInTower(Box box, BoxInTower boxIn, Img imgLevel) {
		this.imgLevel = imgLevel;
		styleBox = box.getStyleBox();
		// Subtracts the column's sway, because draw() adds xBalancing back. Also subtracts half a
		// sprite width, treating box.getX() as the centre.
		x = box.getX() - boxIn.getxBalancing() - imgLevel.getBoxes()[0].getWidth() / 2;
		// Stacks exactly one sprite height above boxIn; a smaller y is higher on the canvas.
		y = boxIn.getY() - imgLevel.getBoxes()[0].getHeight();
		hitBox = new RectF(x, y, x+imgLevel.getBoxes()[0].getWidth(), y + imgLevel.getBoxes()[0].getHeight());
		xBalancing = boxIn.getxBalancing();
		yBalancing = boxIn.getyBalancing();
	}
	
	/**
	 * Est intouchee par la boite juste en dessous d'elle
	 * @param box_hitbox : on ne connait pas precisement la box
	 * @return true si il se trouve dans le prÃ©cedent etage et au dessus
	 */
	
	public boolean inTower(RectF box_hitbox){
		// All three tests must pass: the boxes overlap, the other box's centre X is within this
		// width, and its top is strictly above this top.
		if(RectF.intersects(hitBox, box_hitbox)){
			if(box_hitbox.centerX() >= hitBox.left && box_hitbox.centerX() <= hitBox.right){
				if(box_hitbox.top < hitBox.top){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Affiche la boite balancÃ©
	 * @param canvas
	 */
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(imgLevel.getBoxes()[styleBox], x+xBalancing, y+yBalancing, null);
	}
	
	/**
	 * SurchagÃ© dans ExplodingBox
	 * Permet de faire arriver la tour vers le bas
	 * @param downSize
	 * @see TowerCore
	 */

	public void moveDown(float downSize){
		y += downSize;
		// Only the unswayed y moves. The hitbox is rebuilt with the sway so collisions match what
		// draw() shows.
		hitBox.set(x + xBalancing, y + yBalancing, x + imgLevel.getBoxes()[0].getWidth() + xBalancing, y + imgLevel.getBoxes()[0].getHeight() + yBalancing);
	}
	
	public RectF getHitBox() {
		return hitBox;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setBalancing(float x, float y){
		this.xBalancing = x;
		this.yBalancing = y;
		hitBox.set(this.x + xBalancing, this.y + yBalancing, this.x + imgLevel.getBoxes()[0].getWidth() + xBalancing, this.y + imgLevel.getBoxes()[0].getHeight() + yBalancing);
	}

	public float getyBalancing() {
		return yBalancing;
	}

	public float getxBalancing() {
		return xBalancing;
	}

}
