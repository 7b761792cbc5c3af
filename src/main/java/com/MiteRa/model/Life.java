/*
 * Keeps a lives counter and draws it as three boxes inside a frame, each shown full or lost. The
 * constructor lays out the frame and the six box elements once, and draw picks one element per
 * slot from the current count. lose lowers the count and stillAlive reports whether any life is
 * left.
 */
package com.MiteRa.model;

import android.graphics.Canvas;

import com.MiteRa.gameInterface.InterfaceElement;

public class Life {
	Img imgLevel;
	private int nbLife;
	private InterfaceElement cadre;
	private InterfaceElement life1;
	private InterfaceElement lifeLost1;
	private InterfaceElement life2;
	private InterfaceElement lifeLost2;
	private InterfaceElement life3;
	private InterfaceElement lifeLost3;

	public Life(int screenWidth, int screenHeight, Img imgLevel, int game_type) {
		
		this.imgLevel = imgLevel;
		// Only the classic mode starts with three lives; any other type starts at zero, so
		// stillAlive is false from the start.
		if(game_type == Game.TYPE_CLASSIC)
			nbLife = 3;
		else
			nbLife = 0;
		
		
		float xCadre = imgLevel.getLifeCadre().getWidth() / 10;
		float yCadre = imgLevel.getLifeCadre().getHeight() / 5;
		cadre = new InterfaceElement(imgLevel.getLifeCadre(), xCadre, yCadre);
		
		float yLife = yCadre
				+ (imgLevel.getLifeCadre().getHeight() - imgLevel
						.getLifeBox().getHeight()) / 2;
		// The frame width left over after three boxes is cut into six equal gaps: two before the
		// first box, one between each pair and two after the last. With a frame of 180 and boxes
		// of 40, the gap is 10 and the boxes sit at 20, 70 and 120 from the frame's left edge.
		float gapLife = (imgLevel.getLifeCadre().getWidth() - 3 * imgLevel

		.getLifeBox().getWidth()) / 6;
		float xLife = xCadre + 2*gapLife;
		life1 = new InterfaceElement(imgLevel.getLifeBox(), xLife, yLife);
		lifeLost1 = new InterfaceElement(imgLevel.getLifeLostBox(), xLife,
				yLife);

		xLife += imgLevel.getLifeBox().getWidth() + gapLife;
		life2 = new InterfaceElement(imgLevel.getLifeBox(), xLife, yLife);
		lifeLost2 = new InterfaceElement(imgLevel.getLifeLostBox(), xLife,
				yLife);

		xLife += imgLevel.getLifeBox().getWidth() + gapLife;
		life3 = new InterfaceElement(imgLevel.getLifeBox(), xLife, yLife);
		lifeLost3 = new InterfaceElement(imgLevel.getLifeLostBox(), xLife,
				yLife);

	}

	public synchronized void update() {

	}

	public boolean stillAlive() {
		return (nbLife > 0);
	}

	public void lose() {
		nbLife--;
	}

	public synchronized void draw(Canvas canvas) {

		cadre.draw(canvas);
		// Slots empty from the left: at 2 lives the first box shows as lost, at 1 the first two,
		// and at 0 or below all three.
		if (nbLife > 2)
			life1.draw(canvas);
		else
			lifeLost1.draw(canvas);

		if (nbLife > 1)
			life2.draw(canvas);
		else
			lifeLost2.draw(canvas);

		if (nbLife > 0)
			life3.draw(canvas);
		else
			lifeLost3.draw(canvas);
	}

}
