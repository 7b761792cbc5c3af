/*
 * Animates a bonus banner for three lists of bonus objects (perfect-in-a-row, reach and
 * up-without-loosing) and forwards height and perfect events to them. One shared counter, cdDraw,
 * drives the banner: update raises it through a slide-up phase and a widening phase, then hands
 * frames to the active bonus for the text phase, and lowers it again once no bonus is active.
 * resetbright turns cdDraw into rectangles. draw only reads those rectangles and the paint alpha
 * that update leaves behind. update and draw scan the lists in the same order, reach first, so the
 * text drawn belongs to the bonus being animated.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.bonus.BonusPerfectInARow;
import com.MiteRa.bonus.BonusReach;
import com.MiteRa.bonus.BonusUpWithoutLoosing;

import java.util.ArrayList;

public class BonusManager
{
	
	/**
	 * Frame budget: cdDraw 0 to UP_FRAME-1 slides the banner up, UP_FRAME to UP_FRAME+BRIGHT_FRAME
	 * widens it, and above that text shows; BONUS_LAST and TEXT_FADE_FRAME are compared with each
	 * bonus's own counter to fade the text.
	 */
	public static int UP_FRAME = 15;
	public static int BRIGHT_FRAME = 16;
	public static int BRIGHT_SIZE = 15;
	public static int BONUS_LAST = 50;
	public static int TEXT_FADE_FRAME = 10;	
	
	private int width;
	private int height;
	private Img img;
	private Rect subImage;
	private RectF posImage;
	/**
	 * posImage padded left and right by a fifth of the left cap bitmap's width; this is the box
	 * draw fills and outlines.
	 */
	private RectF posBG;
	/**
	 * Rises by one per update while a bonus is active, up to BRIGHT_FRAME + UP_FRAME + 1 = 32, and
	 * falls back to 0 one step per update afterwards.
	 */
	private int cdDraw;
	private Context context;
	private int screenHeight;
	private float x;
	private float y;
	private Paint paint;
	private Paint paintBG;
	private Paint paintBorder;
	private Rect textBounds;
	private ArrayList<BonusPerfectInARow> perfectInARow;
	private ArrayList<BonusReach> reach;
	private ArrayList<BonusUpWithoutLoosing> upWhithoutLoosing;
	

	public BonusManager(Img img, int width, int height, SoundManager sounds, Context context)
	{
		this.img = img;
		this.context = context;
		this.screenHeight = height;
		perfectInARow = new ArrayList<BonusPerfectInARow>();
		reach = new ArrayList<BonusReach>();
		upWhithoutLoosing = new ArrayList<BonusUpWithoutLoosing>();
		
		// Each bonus takes two numbers before the shared Img and SoundManager. In all three lists
		// both numbers rise with the index, so the scans in update and draw meet the smaller
		// entries first.
		BonusPerfectInARow p1 = new BonusPerfectInARow(3, 10, img, sounds);
		perfectInARow.add(p1);
		BonusPerfectInARow p2 = new BonusPerfectInARow(5, 20, img, sounds);
		perfectInARow.add(p2);
		BonusPerfectInARow p3 = new BonusPerfectInARow(10, 50, img, sounds);
		perfectInARow.add(p3);
		BonusPerfectInARow p4 = new BonusPerfectInARow(15, 75, img, sounds);
		perfectInARow.add(p4);
		BonusPerfectInARow p5 = new BonusPerfectInARow(25, 150, img, sounds);
		perfectInARow.add(p5);
		BonusPerfectInARow p6 = new BonusPerfectInARow(50, 350, img, sounds);
		perfectInARow.add(p6);
		BonusPerfectInARow p7 = new BonusPerfectInARow(100, 800, img, sounds);
		perfectInARow.add(p7);
		BonusPerfectInARow p8 = new BonusPerfectInARow(150, 1500, img, sounds);
		perfectInARow.add(p8);
		BonusPerfectInARow p9 = new BonusPerfectInARow(250, 3000, img, sounds);
		perfectInARow.add(p9);
		BonusPerfectInARow p10 = new BonusPerfectInARow(500, 7500, img, sounds);
		perfectInARow.add(p10);
		BonusPerfectInARow p11 = new BonusPerfectInARow(1000, 15000, img, sounds);
		perfectInARow.add(p11);
		
		BonusReach r1 = new BonusReach(100, 50, img, sounds);
		reach.add(r1);
		BonusReach r2 = new BonusReach(200, 100, img, sounds);
		reach.add(r2);
		BonusReach r3 = new BonusReach(350, 250, img, sounds);
		reach.add(r3);
		BonusReach r4 = new BonusReach(500, 500, img, sounds);
		reach.add(r4);
		BonusReach r5 = new BonusReach(750, 1000, img, sounds);
		reach.add(r5);
		BonusReach r6 = new BonusReach(1000, 2500, img, sounds);
		reach.add(r6);
		BonusReach r7 = new BonusReach(1500, 3500, img, sounds);
		reach.add(r7);
		BonusReach r8 = new BonusReach(2500, 5000, img, sounds);
		reach.add(r8);
		BonusReach r9 = new BonusReach(5000, 10000, img, sounds);
		reach.add(r9);
		BonusReach r10 = new BonusReach(10000, 25000, img, sounds);
		reach.add(r10);
		BonusReach r11 = new BonusReach(15000, 50000, img, sounds);
		reach.add(r11);
		BonusReach r12 = new BonusReach(25000, 75000, img, sounds);
		reach.add(r12);
		BonusReach r13 = new BonusReach(50000, 100000, img, sounds);
		reach.add(r13);
		
		BonusUpWithoutLoosing u1 = new BonusUpWithoutLoosing(50, 25, img, sounds);
		upWhithoutLoosing.add(u1);
		BonusUpWithoutLoosing u2 = new BonusUpWithoutLoosing(100, 50, img, sounds);
		upWhithoutLoosing.add(u2);
		BonusUpWithoutLoosing u3 = new BonusUpWithoutLoosing(250, 150, img, sounds);
		upWhithoutLoosing.add(u3);
		BonusUpWithoutLoosing u4 = new BonusUpWithoutLoosing(500, 300, img, sounds);
		upWhithoutLoosing.add(u4);
		BonusUpWithoutLoosing u5 = new BonusUpWithoutLoosing(750, 500, img, sounds);
		upWhithoutLoosing.add(u5);
		BonusUpWithoutLoosing u6 = new BonusUpWithoutLoosing(1000, 750, img, sounds);
		upWhithoutLoosing.add(u6);
		BonusUpWithoutLoosing u7 = new BonusUpWithoutLoosing(1500, 1000, img, sounds);
		upWhithoutLoosing.add(u7);
		BonusUpWithoutLoosing u8 = new BonusUpWithoutLoosing(2500, 2000, img, sounds);
		upWhithoutLoosing.add(u8);
		BonusUpWithoutLoosing u9 = new BonusUpWithoutLoosing(5000, 3500, img, sounds);
		upWhithoutLoosing.add(u9);
		BonusUpWithoutLoosing u10 = new BonusUpWithoutLoosing(7500, 5000, img, sounds);
		upWhithoutLoosing.add(u10);
		BonusUpWithoutLoosing u11 = new BonusUpWithoutLoosing(10000, 10000, img, sounds);
		upWhithoutLoosing.add(u11);
				
		// The panel uses 5/9 of the width parameter, but x below uses the unscaled parameter, so
		// the panel is centred on half of it: width 900 gives a 500-wide panel centred at 450. A
		// 60-pixel panel gets y = screenHeight - 90.
		this.width = width * 5/9;
		this.height = img.getBonusLeft().getHeight() * 2/3;
		this.x = width/2;
		this.y = screenHeight - this.height * 3/2;
		
		this.cdDraw = 0;
		
		this.subImage = new Rect();
		this.posImage = new RectF();
		this.posBG = new RectF();
		this.resetbright();
		
		// Shrinks the size from 50 one step at a time until a single digit is no taller than a
		// fifth of the panel height, so text lines fit at the 2/5 and 4/5 marks.
		String testTxt = "0";
		paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(img.getFont());
		float textSize = 50;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(testTxt, 0, testTxt.length(), textBounds);
		while(textBounds.height() > this.height/5)
		{
			textSize = textSize - 1;
			paint.setTextSize(textSize);
			paint.getTextBounds(testTxt, 0, testTxt.length(), textBounds);
		}
		paint.setColor(Color.WHITE);
		// Text starts invisible; update raises the alpha during the fade-in.
		paint.setAlpha(0);
		
		paintBG = new Paint();
		paintBG.setColor(Color.BLACK);
		paintBG.setAlpha(128);
		
		paintBorder = new Paint();
		paintBorder.setStyle(Style.STROKE);
		paintBorder.setStrokeWidth(3);
		paintBorder.setColor(Color.WHITE);

	}
	
	/**
	 * Recomputes the rectangles from cdDraw alone, so it runs after every change to cdDraw. In the
	 * slide phase the body has zero width at x and its top moves linearly from screenHeight to y:
	 * with screenHeight 1600 and y 1510, cdDraw 5 gives 1600 - 5*90/15 = 1570.
	 */
	private void resetbright()
	{
		if(this.cdDraw < UP_FRAME)
		{
			this.posImage.set
			(
				x, 
				screenHeight - this.cdDraw * (screenHeight - y)/UP_FRAME, 
				x, 
				screenHeight + height - this.cdDraw * (screenHeight - y)/UP_FRAME
			);
			
			this.posBG.set
			(
				posImage.left - img.getBonusLeft().getWidth()/5,
				posImage.top,
				posImage.right + img.getBonusLeft().getWidth()/5,
				posImage.bottom			
			);
		}
		else
		{
			// Widening width is (cdDraw - UP_FRAME) steps of width/BRIGHT_FRAME plus half of
			// width/BRIGHT_SIZE, in integer maths: with width 500, cdDraw 15 gives 0 + 33/2 = 16
			// and cdDraw 23 gives 8*500/16 + 16 = 266. The body is centred on x at row y.
			this.subImage.set(0, 0, (this.cdDraw - UP_FRAME) * width/BRIGHT_FRAME + width/BRIGHT_SIZE/2, height);
			this.posImage.set
			(
				x - ((this.cdDraw - UP_FRAME) * width/BRIGHT_FRAME + width/BRIGHT_SIZE/2)/2, 
				y, 
				x + ((this.cdDraw - UP_FRAME) * width/BRIGHT_FRAME + width/BRIGHT_SIZE/2)/2, 
				y + height
			);
			
			this.posBG.set
			(
				posImage.left - img.getBonusLeft().getWidth()/5,
				posImage.top,
				posImage.right + img.getBonusLeft().getWidth()/5,
				posImage.bottom			
			);
		}
	}
	
	/**
	 * The !toDraw loop conditions stop at the first bonus that reports it should be shown and skip
	 * the later lists. While the panel is still opening, cdDraw advances instead of the bonus, so
	 * the bonus's own update only starts once cdDraw passes 31.
	 */
	public void update()
	{
		boolean toDraw = false;
		
		for(int i = 0; i < reach.size() && !toDraw; i++)
		{
			toDraw = reach.get(i).isToDraw();
			if(toDraw)
			{
				if(this.cdDraw > BRIGHT_FRAME + UP_FRAME)
				{
					reach.get(i).update();
					// Fading follows the bonus's counter: from 40 the alpha falls by 25 per frame,
					// 250 at 40 to 0 at 50; below 10 it climbs, 0 at counter 0 to 225 at 9. From
					// 10 to 39 the alpha stays where the fade-in left it.
					if(reach.get(i).getCdDraw() >= BONUS_LAST - TEXT_FADE_FRAME)
					{
						int color = 250 - (reach.get(i).getCdDraw() - (BONUS_LAST - TEXT_FADE_FRAME)) * 25;
						paint.setAlpha(color);
					}
					else if(reach.get(i).getCdDraw() < TEXT_FADE_FRAME)
					{
						int color = 250 - (TEXT_FADE_FRAME - reach.get(i).getCdDraw()) * 25;
						paint.setAlpha(color);
					}
				}
				else
				{
					this.cdDraw++;
					this.resetbright();
				}
			}
		}
		
		// Same steps as the reach loop; runs only when no reach bonus is active.
		for(int i = 0; i < upWhithoutLoosing.size() && !toDraw; i++)
		{
			toDraw = upWhithoutLoosing.get(i).isToDraw();
			if(toDraw)
			{
				if(this.cdDraw > BRIGHT_FRAME + UP_FRAME)
				{
					upWhithoutLoosing.get(i).update();
					if(upWhithoutLoosing.get(i).getCdDraw() >= BONUS_LAST - TEXT_FADE_FRAME)
					{
						int color = 250 - (upWhithoutLoosing.get(i).getCdDraw() - (BONUS_LAST - TEXT_FADE_FRAME)) * 25;
						paint.setAlpha(color);
					}
					else if(upWhithoutLoosing.get(i).getCdDraw() < TEXT_FADE_FRAME)
					{
						int color = 250 - (TEXT_FADE_FRAME - upWhithoutLoosing.get(i).getCdDraw()) * 25;
						paint.setAlpha(color);
					}
				}
				else
				{
					this.cdDraw++;
					this.resetbright();
				}
			}
		}
		
		// Lowest priority: reached only when no reach or up-without-loosing bonus is active.
		for(int i = 0; i < perfectInARow.size() && !toDraw; i++)
		{
			toDraw = perfectInARow.get(i).isToDraw();
			if(toDraw)
			{
				if(this.cdDraw > BRIGHT_FRAME + UP_FRAME)
				{
					perfectInARow.get(i).update();
					if(perfectInARow.get(i).getCdDraw() >= BONUS_LAST - TEXT_FADE_FRAME)
					{
						int color = 250 - (perfectInARow.get(i).getCdDraw() - (BONUS_LAST - TEXT_FADE_FRAME)) * 25;
						paint.setAlpha(color);
					}
					else if(perfectInARow.get(i).getCdDraw() < TEXT_FADE_FRAME)
					{
						int color = 250 - (TEXT_FADE_FRAME - perfectInARow.get(i).getCdDraw()) * 25;
						paint.setAlpha(color);
					}
				}
				else
				{
					this.cdDraw++;
					this.resetbright();
				}
			}
		}

		// With nothing active, the panel closes by replaying the same frames in reverse, one per
		// update, until cdDraw is 0 and draw stops painting.
		if(!toDraw && this.cdDraw > 0)
		{
			this.cdDraw--;
			this.resetbright();
		}		
	}

	/**
	 * Reach bonuses that are done stop receiving height, while every up-without-loosing bonus
	 * receives it; perfect-in-a-row bonuses are not touched.
	 */
	public void addHeight(int height)
	{
		for(int i = 0; i < reach.size(); i++)
		{
			if(!reach.get(i).isDone())
				reach.get(i).addHeight(height);
		}
		for(int i = 0; i < upWhithoutLoosing.size(); i++)
		{
			upWhithoutLoosing.get(i).addHeight(height);
		}
	}

	/**
	 * Only the up-without-loosing bonuses are reset; reach bonuses keep what they gathered.
	 */
	public void resetHeight()
	{
		for(int i = 0; i < upWhithoutLoosing.size(); i++)
		{
			upWhithoutLoosing.get(i).resetHeight();
		}		
	}

	/**
	 * resetPerfect and addPerfect pass the call to each perfect-in-a-row bonus, whatever its
	 * state.
	 */
	public void resetPerfect()
	{
		for(int i = 0; i < perfectInARow.size(); i++)
		{				
			perfectInARow.get(i).resetPerfect();
		}
	}
	
	public void addPerfect()
	{
		for(int i = 0; i < perfectInARow.size(); i++)
		{				
			perfectInARow.get(i).addPerfect();
		}
	}
	
	/**
	 * Paints nothing while cdDraw is 0. Below 31 it draws only the background and the cap bitmaps,
	 * with the right cap at posImage.right so it moves outward as the body widens. From 31 on it
	 * adds the text of the first active bonus.
	 */
	public void draw(Canvas canva)
	{
		if(this.cdDraw > 0)
		{
			if(this.cdDraw < BRIGHT_FRAME + UP_FRAME)
			{
				canva.drawRoundRect(posBG, posBG.height()/5, posBG.height()/5, paintBG);
				canva.drawRoundRect(posBG, posBG.height()/5, posBG.height()/5, paintBorder);

				canva.drawBitmap
				(
					img.getBonusRight(), 
					posImage.right - img.getBonusRight().getWidth()/2, 
					(posImage.top + posImage.bottom)/2 - img.getBonusRight().getHeight()/2, 
					null
				);
			}
			else
			{
				canva.drawRoundRect(posBG, posBG.height()/5, posBG.height()/5, paintBG);
				canva.drawRoundRect(posBG, posBG.height()/5, posBG.height()/5, paintBorder);
				
				
				boolean toDraw = false;
				String text;
				float xText;
				float yText;
				
				for(int i = 0; i < reach.size() && !toDraw; i++)
				{
					toDraw = reach.get(i).isToDraw();
					if(toDraw)
					{
						text = context.getString(R.string.bonus_reach_1) + " " + 
								reach.get(i).getHeight() + " " + 
								context.getString(R.string.bonus_reach_2);
						paint.getTextBounds(text, 0, text.length(), textBounds);
						// Works out to x minus half the text width, which centres the line. Reach
						// text is a single line whose baseline is at 3/5 of the height, with
						// height/5 computed in integer division.
						xText = x - this.width/2 + (this.width - textBounds.width())/2;
						yText = y + height/5*3;
						canva.drawText(text, xText, yText, paint);
					}
				}
				
				for(int i = 0; i < upWhithoutLoosing.size() && !toDraw; i++)
				{
					toDraw = upWhithoutLoosing.get(i).isToDraw();
					if(toDraw)
					{
						text = context.getString(R.string.bonus_upwhithoutloosing_1) + " " + 
								upWhithoutLoosing.get(i).getHeight() + " " + 
								context.getString(R.string.bonus_upwhithoutloosing_2);
						paint.getTextBounds(text, 0, text.length(), textBounds);
						xText = x - this.width/2 + (this.width - textBounds.width())/2;
						// Two-line layout: baselines at 2/5 and 4/5 of the panel height, matching
						// the digit size chosen in the constructor.
						yText = y + height/5*2;
						canva.drawText(text, xText, yText, paint);
						
						text = context.getString(R.string.bonus_upwhithoutloosing_3);
								
						paint.getTextBounds(text, 0, text.length(), textBounds);
						xText = x - this.width/2 + (this.width - textBounds.width())/2;
						yText = y + height/5*4;
						canva.drawText(text, xText, yText, paint);
					}
				}
				
				for(int i = 0; i < perfectInARow.size() && !toDraw; i++)
				{
					toDraw = perfectInARow.get(i).isToDraw();
					if(toDraw)
					{
						text = perfectInARow.get(i).getNbPerfect() + " " +
								context.getString(R.string.bonus_perfectinarow_1);
						paint.getTextBounds(text, 0, text.length(), textBounds);
						xText = x - this.width/2 + (this.width - textBounds.width())/2;
						yText = y + height/5*2;
						canva.drawText(text, xText, yText, paint);
						
						text = context.getString(R.string.bonus_perfectinarow_2);
						paint.getTextBounds(text, 0, text.length(), textBounds);
						xText = x - this.width/2 + (this.width - textBounds.width())/2;
						yText = y + height/5*4;
						canva.drawText(text, xText, yText, paint);
					}
				}

				// Once text shows, the right cap is pinned at the full panel edge x + width/2
				// instead of following posImage.right.
				canva.drawBitmap
				(
					img.getBonusRight(), 
					x + width/2 - img.getBonusRight().getWidth()/2, 
					(posImage.top + posImage.bottom)/2 - img.getBonusRight().getHeight()/2, 
					null
				);
			}

			// The left cap is drawn in every phase, centred vertically on posImage.
			canva.drawBitmap
			(
				img.getBonusLeft(), 
				posImage.left - img.getBonusLeft().getWidth()/2, 
				(posImage.top + posImage.bottom)/2 - img.getBonusLeft().getHeight()/2, 
				null
			);			
		}
	}
	
	
	/**
	 * The getters return the live lists, so callers that change them change what update and draw
	 * scan.
	 */
	public ArrayList<BonusPerfectInARow> getPerfectInARow() {
		return perfectInARow;
	}
	

	public ArrayList<BonusReach> getReach() {
		return reach;
	}
	

	public ArrayList<BonusUpWithoutLoosing> getUpWhithoutLoosing() {
		return upWhithoutLoosing;
	}
	
}
