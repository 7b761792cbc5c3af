/*
 * Models one box in a stacking game, which rides the hook, drops in a curved fall after unhook(),
 * and tumbles away when boin() finds it touching the tower. update() advances whichever state is
 * active each frame: hooked follows the hook, fall follows a drop curve, and neither is the
 * rotating bounce. Both a miss and a bounce end with reset() and life.lose(), and reset() puts the
 * box back on the hook with a randomly chosen style. draw() picks a plain or matrix-transformed
 * bitmap to match the state.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.MiteRa.gameInterface.ButtonBox;

import java.util.ArrayList;

public class Box
{
	
	
	private Img imgLevel;
	private SoundManager sounds;
	private BonusManager bonusManager;
	
	private int screenHeight;
	private int screenWidth;
	private Impact impact;

	private float x;
	private float y;
	private Matrix mat;
	private Hook arc;
	private Life life;
	private boolean hooked;
	private float widthFall;
	private float heightFall;
	private float xStartFall;
	private float yStartFall;
	private float xStartBoin;
	private float yStartBoin;
	private float angleFall;
	private double fallCountDown;
	/**
	 * Indices of box styles the shop marks as SELECTED. It must hold at least one entry, or get()
	 * throws IndexOutOfBoundsException.
	 */
	private ArrayList<Integer> boxesAvailable;
	
	private int boxSize;
	private boolean fall; // is the box falling
	private boolean clockwise; // if true then is going to fall clockwise (add rotation to angle), else counter.
	private boolean toDraw;
	private int styleBox;
	private int imgWidth;
	private int imgHeight;
	private RectF hitBox;


	public Box(int screenWidth,int screenHeight, Img imgLevel, Hook arc, Life life, Impact impact, BonusManager bonusManager, SoundManager sounds, SaveManager sm)
	{
		this.imgLevel = imgLevel;
		this.sounds = sounds;
		this.bonusManager = bonusManager;
		
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.impact = impact;
		
		this.x = 0;
		this.y = 0;
		
		boxesAvailable= new ArrayList<Integer>();
		
		for( int i =0; i < imgLevel.getBoxes().length; i++)
		{
			if(sm.getStateShopBox(i)==ButtonBox.SELECTED)
			{
				boxesAvailable.add(i);
			}
		}
		int rand = (int) (Math.random()*boxesAvailable.size());
		styleBox = boxesAvailable.get(rand);
		mat = new Matrix();
		angleFall=0;
		
		this.arc = arc;
		this.life=life;
		hooked = true;
		fall = false;
		this.toDraw = true;
		fallCountDown = 0;
		// Every style is sized and hit-tested with the first bitmap's dimensions.
		imgWidth = imgLevel.getBoxes()[0].getWidth();
		imgHeight = imgLevel.getBoxes()[0].getHeight();
		boxSize = imgLevel.getBoxes()[0].getWidth();
		hitBox = new RectF
			(
				x - imgWidth/2, 
				y - imgHeight/2, 
				x + imgWidth/2, 
				y + imgHeight/2
			);
    }
	
	public synchronized void update()
	{
		if(hooked)
		{
			x = arc.getxBox();
			y = arc.getyBox();
		}
		else if(fall)
		{
			// fallCountDown climbs from 0 to π/2 in steps of 0.08, which takes 20 updates. x moves
			// linearly by widthFall, while y follows heightFall·(1−cos t). The drop starts slowly
			// and ends at screenHeight + imgHeight, below the screen.
			fallCountDown += 0.08;
			
			x = (float) (xStartFall + fallCountDown/(Math.PI/2) * widthFall);
			y = (float) (yStartFall + heightFall - heightFall*Math.cos(fallCountDown));
			
			if(fallCountDown >= Math.PI/2)
			{
				// The miss marker rests on the bottom edge and is clamped so it stays at least one
				// marker width from either side.
				float xImpact = x;
				float yImpact = screenHeight - imgLevel.getImpact(Impact.MISS).getHeight();
				
				if(xImpact < imgLevel.getImpact(Impact.MISS).getWidth())
				{
					xImpact = imgLevel.getImpact(Impact.MISS).getWidth();
				}
				else if(xImpact > screenWidth - imgLevel.getImpact(Impact.MISS).getWidth())
				{
					xImpact = screenWidth - imgLevel.getImpact(Impact.MISS).getWidth();			
				}
				
				impact.setOn(xImpact, yImpact, Impact.MISS);
				bonusManager.resetPerfect();
				bonusManager.resetHeight();
				this.reset();
				life.lose();
			}
		}
		else
		{
			fallCountDown += 0.08;

			x = (float) (xStartBoin + fallCountDown/(Math.PI/2) * widthFall);
			y = (float) (yStartBoin + heightFall - heightFall*Math.cos(fallCountDown));
			
			mat.reset();
			
			// The box turns 8 degrees per update, which is about 160 degrees over the 20-step
			// bounce.
			if(clockwise)
				angleFall = angleFall + 8;
			else
				angleFall = angleFall - 8;
			
			mat.preRotate(angleFall, imgWidth/2, imgWidth/2);
			// The rotated bitmap is shifted back by half its width on both axes, so it sits around
			// x and y.
			mat.postTranslate(x - imgWidth/2, y - imgWidth/2);
			
			if(fallCountDown >= Math.PI/2)
			{
				bonusManager.resetPerfect();
				bonusManager.resetHeight();

				this.reset();				
				life.lose();
			}
		}
		
		// reset() hides the box until the hook stops going up, so a new box doesn't appear while
		// the hook is still moving.
		if(!toDraw)
			if(!arc.isGoUp())
				toDraw = true;
		
			
	}

	
	public void reset()
	{
		this.hooked = true;
		
		int rand = (int) (Math.random()*boxesAvailable.size());
		styleBox = boxesAvailable.get(rand);
		
		this.fall = false;
		this.toDraw = false;
		this.fallCountDown = 0;
		this.arc.setOn();
	}
	
	//boin with the rest of the tower
	public synchronized void boin(RectF hitBox_tower)
	{
		if(RectF.intersects(hitBox, hitBox_tower))
		{
			
			sounds.playBoxMiss();
			int typeImpact = Impact.WAYOFF;
			// Integer arithmetic applies, so with boxSize 100 the limit is 75. Centers 60 apart
			// give ALMOST, and centers 80 apart give WAYOFF.
			if(Math.abs(hitBox.centerX() - hitBox_tower.centerX()) < boxSize*3/4)
			{
				typeImpact = Impact.ALMOST;
			}
			impact.setOn((hitBox.centerX()+ hitBox_tower.centerX())/2, hitBox_tower.top, typeImpact);
			fall = false;
			// The box spins clockwise when its center lies right of the tower's center.
			clockwise = (hitBox.centerX() > hitBox_tower.centerX());
			mat.reset();
			this.angleFall = 0;
			mat.preRotate(angleFall, imgWidth/2, imgWidth/2);
			mat.postTranslate(x - imgWidth/2, y - imgWidth/2);
						
			fallCountDown = 0;			
			xStartBoin = x;
			yStartBoin = y;
			// The sideways travel is at least half the screen. For example, with screenWidth 800
			// and the box at x=300 left of the tower, widthFall is −400, so the box ends at
			// x=−100.
			if(hitBox.centerX() < hitBox_tower.centerX())
			{
				widthFall = -Math.max(x, screenWidth/2);
			}
			else
			{
				widthFall = Math.max(screenWidth - x, screenWidth/2);
			}
			heightFall = screenHeight - y + imgHeight;
		}	
	}
	
	//return the hitBox
	public synchronized RectF getHitBox()
	{
		// The hitBox is rebuilt from the current position, and the same RectF object is returned
		// each time.
		hitBox.set
		(
			x - imgWidth/2, 
			y - imgHeight/2, 
			x + imgWidth/2, 
			y + imgHeight/2
		);

		return hitBox;
	}

	public synchronized void unhook()
	{
		hooked=false;
		fall=true;
		// The sideways drift scales with the hook speed, so a speed of 0.1 gives 200 pixels.
		widthFall = (float) (arc.getSpeed() * 2000);
		heightFall = screenHeight - y + imgHeight;
		xStartFall = x;
		yStartFall = y;
		arc.setOff();
	}
	
	public synchronized void draw(Canvas canva)
	{
		if(toDraw)
		{
			if(fall)
			{
				canva.drawBitmap(imgLevel.getBoxes()[styleBox], x - imgWidth/2, y - imgHeight/2, null);
			}
			else if(hooked)
				canva.drawBitmap(imgLevel.getBoxes()[styleBox], x - imgWidth/2, y - imgHeight/2, null);	
			else
				canva.drawBitmap(imgLevel.getBoxes()[styleBox], mat, null);
		}
	}
	
	/***********
	 * Getters *
	 ***********/
	public float getX()
	{
		return this.x;		
	}

	public float getY()
	{
		return this.y;		
	}
	
	public boolean isHooked()
	{
		return this.hooked;
	}

	public int getStyleBox() {
		return styleBox;
	}
	
}
