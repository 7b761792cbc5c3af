/*
 * Holds the stack of placed blocks, which always begins with the start block at index 0. Adding a
 * block grades how well it lines up with the current top block, reports that grade to the bonus
 * manager and the impact effect, then stacks it. balancingBox sways the whole stack along an arc,
 * removeBox scrolls it down and drops blocks well below the screen, and the top element answers
 * hit and height queries.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;

public class Tower {

	private Impact impact; //sert à quand on ajoute une box dans la tour on puisse envoyer la couleur (PERFECT, OKOKOK...)
	int screenHeight;
	Img imgLevel;
	ArrayList<BoxInTower> towerBox; // Attention il n'y a pas seulement les
									// box, il y a aussi le Start
	private BonusManager bonusManager;
	int boxSize;
	/**
	 * Phase of the sway, advanced by speedCD on each balancing call.
	 */
	double countDown;
	private double sweepAngleTrigo;
	private double startAngle;
	private double speedCD;
	private float v;

	public Tower(int screenWidth, int screenHeight, Img imgLevel, Impact impact, BonusManager bonusManager) {
		this.imgLevel = imgLevel;
		this.impact = impact;
		this.bonusManager = bonusManager;
		this.screenHeight = screenHeight;
		boxSize = imgLevel.getBoxes()[0].getWidth();
		
		towerBox = new ArrayList<BoxInTower>();
		Start start = new Start(screenWidth, screenHeight, imgLevel);
		towerBox.add(start);
		 
		countDown = 0;
		sweepAngleTrigo = 0;
		// -π/2 points straight up from the pivot, so with no sway each block keeps its place.
		startAngle = -Math.PI/2;
		// The sway pivot is at y = 2 × screenHeight, below the screen, so every block turns around
		// the same low point.
		v = 2 * screenHeight;
		speedCD = 0.03;
	}
	
	
	/**
	 * Each block is placed on a circle around the pivot with radius v − y. At sinValue 0 the angle
	 * is -π/2, giving an x offset of 0 and a y offset of v − (v − y) − y = 0. A sweep of 0
	 * disables the motion.
	 */
	public void balancingBox(){
		if(sweepAngleTrigo>0){
			countDown += speedCD;
			// Keeps the phase between -π and π so it does not grow without bound.
			if(countDown>Math.PI)
				countDown-=2*Math.PI;
			double sinValue = Math.sin(countDown);
			double angle = startAngle + sweepAngleTrigo*sinValue;
			for(int i=0; i<towerBox.size(); i++){
				double radius = v - towerBox.get(i).getY();
				towerBox.get(i).setBalancing((float)(radius*Math.cos(angle)), (float)(v + radius*Math.sin(angle) - towerBox.get(i).getY()));
			}
		}
	}
	

	/**
	 * Only the current top element is tested, so the list must not be empty.
	 */
	public boolean inTower(RectF hitBox) {
		return towerBox.get(towerBox.size() - 1).inTower(hitBox);
	}
	
	public void addBoxinTower(Box box){
		int typeImpact = Impact.OK;
		
		// Grading by the horizontal distance between centers: with a boxSize of 80, under 10 is
		// PERFECT, under 20 is GREAT, and anything else is OK.
		if (Math.abs(box.getHitBox().centerX() - towerBox.get(towerBox.size()-1).getHitBox().centerX()) < boxSize/8) {
			typeImpact = Impact.PERFECT;
		} else if (Math.abs(box.getHitBox().centerX() - towerBox.get(towerBox.size()-1).getHitBox().centerX()) < boxSize/4) {
			typeImpact = Impact.GREAT;
		}
		
		
		
		if(typeImpact == Impact.PERFECT)
			bonusManager.addPerfect();
		else 
			bonusManager.resetPerfect();
		
		
		bonusManager.addHeight(3);
		
		
		// The effect appears midway between the two centers, on the top edge of the block being
		// landed on.
		impact.setOn((box.getHitBox().centerX() + towerBox.get(towerBox.size()-1).getHitBox().centerX())/2
				, towerBox.get(towerBox.size()-1).getHitBox().top
				, typeImpact);
		
		BoxInTower boxIn = new BoxInTower(box,towerBox.get(towerBox.size()-1) ,imgLevel);
		
		towerBox.add(boxIn);

	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < towerBox.size(); i++) {
				towerBox.get(i).draw(canvas);
		}
	}
	
	public void removeBox(float downSize) {
		// Stepping i back after a removal keeps the next element from being skipped.
		for(int i=0; i<towerBox.size(); i++){
			towerBox.get(i).moveDown(downSize);
			// A block is dropped once it is more than two block sizes below the screen.
			if(towerBox.get(i).getY()>screenHeight + boxSize*2) {
				towerBox.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Gives the box every hit box in the stack, the start block included.
	 */
	public void boin(Box box) {
		for(int i=0; i<towerBox.size(); i++){
			box.boin(towerBox.get(i).getHitBox());
		}
	}
	
	public float getTop() {
		return towerBox.get(towerBox.size()-1).getHitBox().top;
	}

	public void setAngleSweepTrigo(double sweepAngleTrigo) {
		this.sweepAngleTrigo = sweepAngleTrigo;
	}

	public void setSpeedCD(double speedCD) {
		this.speedCD = speedCD;
	}
}
