/*
 * Draws the main-menu backdrop: a dark grey fill with rows of box sprites that move down. Rows
 * alternate between maxBox centred boxes and maxBox+1 boxes shifted half a column, giving a
 * staggered grid. A new row is queued once the last row added has moved past half a box height,
 * and boxes are removed once fully below the screen.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class BackgroundMainMenu {
	private Img imgLevel;
	private ArrayList<BackgroundBox> boxes;
	private int maxBox;
	private int screenWidth;
	private int screenHeight;
	private Rect rectBG;
	private Paint paintBG;
	private boolean pair;
	
	public BackgroundMainMenu(int screenWidth, int screenHeight, Img imgLevel) {
		this.imgLevel=imgLevel;
		this.screenHeight=screenHeight;
		this.screenWidth=screenWidth;
		rectBG=new Rect(0,0,screenWidth,screenHeight);
		paintBG=new Paint();
		paintBG.setColor(Color.rgb(50, 50, 50));
		pair=true;
		// For a 1080 screen and 200-wide box: (1080-100)/200 = 4 columns. Widths under 1.5 boxes
		// give 0, and then no boxes are drawn.
		this.maxBox=(screenWidth-imgLevel.getBg_box().getWidth()/2)/imgLevel.getBg_box().getWidth();
		boxes=new ArrayList<BackgroundBox>();
		if(maxBox>0){
			for(int i=0;i<maxBox;i++){
				// The centre is the middle of column i: with 4 columns on 1080 these are 135, 405,
				// 675 and 945, minus half a box width.
				BackgroundBox b=new BackgroundBox((2*i+1)*screenWidth/(2*maxBox)-imgLevel.getBg_box().getWidth()/2, imgLevel);
				boxes.add(b);
			}
		}
	}
	
	public synchronized void update(){
		if(maxBox>0){
			if(boxes.get(boxes.size()-1).getY()-imgLevel.getBg_box().getHeight()/2>0){
				pair=!pair;
				if(pair){
					for(int i=0;i<maxBox;i++){
						BackgroundBox b=new BackgroundBox((2*i+1)*screenWidth/(2*maxBox)-imgLevel.getBg_box().getWidth()/2, imgLevel);
						boxes.add(b);
					}
				}else{
					for(int i=0;i<maxBox+1;i++){
						// Centres at 0, 270, 540, 810 and 1080 place the offset row between the
						// columns, with its edge boxes half off-screen.
						BackgroundBox b=new BackgroundBox(2*i*screenWidth/(2*maxBox)-imgLevel.getBg_box().getWidth()/2, imgLevel);
						boxes.add(b);
					}
				}
			}
			for(int i=0;i<boxes.size();i++){
				boxes.get(i).update();
				// The height is taken once past y so that a box is dropped only when wholly below
				// the screen.
				if(boxes.get(i).getY()-imgLevel.getBg_box().getHeight()>screenHeight)
					boxes.remove(i--);
			}
		}
	}
	
	public synchronized void draw(Canvas canvas){
		canvas.drawRect(rectBG, paintBG);
		for(int i=0;i<boxes.size();i++){
			boxes.get(i).draw(canvas);
		}
	}
}
