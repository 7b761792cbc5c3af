/*
 * Builds and animates a panel listing the stored highscores of one game type, with buttons to
 * cycle the type. The constructor derives column gaps and row heights from image sizes and starts
 * the panel pushed off screen by heightHid, the horizontal offset added to every element. hid
 * starts a slide out, optionally followed by a slide back in, which update advances one step per
 * call. nextGameType and backGameType change the type, relabel it and rebuild the rows from
 * SaveManager through resetGlobalScore; the rows stay empty until that rebuild runs.
 */
package com.MiteRa.gameInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.model.Game;
import com.MiteRa.model.Img;
import com.MiteRa.model.SaveManager;

import java.util.ArrayList;

public class BoardHighscoreOwn {
	/**
	 * Contient tous les éléments du tableau des scores pour soi même
	 * Contient deux fonctions update et draw
	 * Dispose des boutons : next gameType et back gameType
	 *
	 */
	
	private Img img;
	private SaveManager save;
	private Context context;
	
	private boolean hidding;
	private boolean showing;
	private boolean toShow;
	private double hidCD;
	
	private float x;
	private float y;
	
	//Les dimensions varient avec le slide
	private int width;
	/**
	 * Distance from x to the screen edge; an offset of this size pushes the panel fully off
	 * screen.
	 */
	private int widthSlide;
	private float heightHid;
	private boolean alreadyHidden;
	
	private float gap;
	
	private int heightText;
	private int maxLine;
	private float gapHeight;
	
	/**
	 * Three parallel lists with one element per row, cleared and filled together so the same index
	 * refers to one entry.
	 */
	private ArrayList<TextElement> places;
	private ArrayList<TextElement> pseudos;
	private ArrayList<TextElement> scores;
	
	private Button backGameType;
	private TextElement textGameType;
	private Button nextGameType;
	
	private RectF posBG;
	
	//Variable concernant les scores
	private int currentGameType;
	
	public BoardHighscoreOwn(Img img, float x, float y, int height, int screenWidth, SaveManager save, Context context){
		this.img=img;
		this.save=save;
		this.context=context;
		this.x=x;
		this.y=y;
		
		// Panel width is 19/20 of the screen, for example 950 on a 1000 pixel wide screen.
		this.width=screenWidth*19/20;
		this.widthSlide=screenWidth-(int)x;
		heightHid=widthSlide;
		alreadyHidden=true;
		
		// Splits the width left after the three column images into four gaps: 950 minus 200, 300
		// and 210 leaves 240, so gap is 60.
		gap=(this.width-img.getHighscoreAddFriend().getWidth()-img.getHighscorePseudo().getWidth()-img.getHighscoreRefresh().getWidth())/4;
		
		heightText=img.getButtonRight().getHeight()*3/5;
		// A height of 1000 with a button height of 100 gives heightText 60 and maxLine 900/60-3=12
		// rows; gapHeight then spreads the remaining 180 pixels over 16 gaps.
		maxLine=(height-img.getButtonRight().getHeight())/heightText-3;
		gapHeight=(height-img.getButtonRight().getHeight()-heightText*maxLine)/(maxLine+4);
		
		places=new ArrayList<TextElement>();
		pseudos=new ArrayList<TextElement>();
		scores=new ArrayList<TextElement>();
		
		backGameType=new Button(img.getButtonLeft(), img.getButtonLeftPressed(), gap+x+heightHid, gapHeight*2+y);
		textGameType=new TextElement(context.getString(R.string.button_game_mode_1),img.getFont(),Color.WHITE,gap*1.5f+x+img.getHighscoreRefresh().getWidth()+heightHid,gapHeight*2+y,img.getHighscorePseudo().getWidth()+gap, img.getHighscoreRefresh().getHeight(), TextElement.CENTER);
		nextGameType=new Button(img.getButtonRight(), img.getButtonRightPressed(), gap*3+x+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, gapHeight*2+y);
		
		posBG=new RectF(this.x+heightHid, this.y, this.x+this.width+heightHid, this.y+height);
		
		currentGameType=Game.TYPE_CLASSIC;
		
		// Passes the computed row count on to SaveManager.
		save.setMaxLine(maxLine);
	}
	
	public synchronized void resetGlobalScore(){
		/**
		 * fonction mettant à jour les scores enregistrés du gameType en cours
		 * 
		 */

		places.clear();
		pseudos.clear();
		scores.clear();
		
		for (int i=0;i<maxLine;i++){
			// Entries with a score of -1 or less are skipped, so the list can hold fewer than
			// maxLine rows.
			if (save.getHighscore(currentGameType, i)>-1){
				// Row i sits below the header button row, four gaps down for the first row and one
				// more gap plus heightText for each following row.
				TextElement place=new TextElement((i+1)+".",img.getFont(),Color.WHITE,x+gap+heightHid,y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight(),img.getHighscoreRefresh().getWidth(),heightText, TextElement.LEFT);
				places.add(place);		
	
				// The middle column shows the stored date of the entry.
				TextElement pseudo=new TextElement(save.getHighscoreDate(currentGameType, i),img.getFont(),Color.WHITE,x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid,y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight(),img.getHighscorePseudo().getWidth()+gap,heightText, TextElement.CENTER);
				pseudos.add(pseudo);
				
				TextElement score=new TextElement(""+save.getHighscore(currentGameType, i),img.getFont(),Color.WHITE,x+gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid,y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight(),img.getHighscoreRefresh().getWidth(),heightText, TextElement.RIGHT);
				scores.add(score);
			}
		}
	}
	
	/**
	 * Lance le mode de cacher-montrer du panel de score le paramètre boolean sert au choix --> cacher=false montrer=true
	 */
	public synchronized void hid(boolean toShow){
		this.toShow=toShow;
		hidding=true;
		hidCD=0;
		
		// A visible panel starts its slide from offset 0; an already hidden one keeps its full
		// offset, so the hide phase only waits before any show phase.
		if (!alreadyHidden)
			heightHid=0;
	}
	
	/**
	 * update : return true si l'information doit être redessinée
	 */
	public synchronized boolean update(){
		if (hidding){
			boolean inProcess=false;
			// hidCD grows 0.05 per call, so reaching π/2 takes about 32 calls while the offset
			// widthSlide*(1-cos hidCD) moves from 0 to widthSlide.
			hidCD+=0.05;	
			
			if (hidCD<Math.PI/2){
				inProcess=true;
				if (!alreadyHidden)
					heightHid=(int) (widthSlide-widthSlide*Math.cos(hidCD));					
			}else{
				alreadyHidden=true;
				heightHid=widthSlide;
				hidding=false;
				
				if (toShow){
					inProcess=true;
					showing=true;
					// Starting at -π/2 makes the same formula shrink the offset from widthSlide
					// back to 0 as hidCD rises to 0.
					hidCD=-Math.PI/2;
					heightHid=widthSlide;
				}
			}
			// Only x positions move, and every element gets the same offset, so the panel slides
			// as one piece.
			posBG.set(x+heightHid, posBG.top, x+width+heightHid, posBG.bottom);
			backGameType.setX(x+gap+heightHid);
			textGameType.setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
			nextGameType.setX(x+gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid);
			for (int i=0;i<places.size();i++){
				places.get(i).setX(x+gap+heightHid);
				pseudos.get(i).setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
				scores.get(i).setX(x+gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid);
			}
			// True while the slide is running, false on the step that ends it unless a show phase
			// has just begun.
			return inProcess;
		}else if (showing){
			boolean inProcess=false;
			
			hidCD+=0.05;
			if (hidCD<0){
				inProcess=true;
				heightHid=(int) (widthSlide-widthSlide*Math.cos(hidCD));
			}
			else{
				alreadyHidden=false;
				heightHid=0;
				showing=false;
			}
			posBG.set(x+heightHid, posBG.top, x+width+heightHid, posBG.bottom);
			backGameType.setX(x+gap+heightHid);
			textGameType.setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
			nextGameType.setX(x+gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid);
			for (int i=0;i<places.size();i++){
				places.get(i).setX(x+gap+heightHid);
				pseudos.get(i).setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
				scores.get(i).setX(x+gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid);
			}
			return inProcess;
		}
		else
			return false;
	}
	
	//passe au gameType suivant
	public synchronized void nextGameType(){
		// Wraps around: from the last of Game.NB_TYPE types it goes back to 0.
		if (currentGameType+1<Game.NB_TYPE)
			currentGameType++;
		else
			currentGameType=0;
		resetGameType();
	}
	
	//repasse au gameTye précédent
	public synchronized void backGameType(){
		if (currentGameType>0)
			currentGameType--;
		else
			currentGameType=Game.NB_TYPE-1;
		resetGameType();
	}
	
	//change le gameType du panel --> type de partie
	public synchronized void resetGameType(){
		// Only the three listed types get a label; any other type keeps the previous text, while
		// the rows are still rebuilt.
		if (currentGameType==Game.TYPE_CLASSIC)
			textGameType.setText(context.getString(R.string.button_game_mode_1));
		else if (currentGameType==Game.TYPE_CHRONO_1_30)
			textGameType.setText(context.getString(R.string.button_game_mode_2));
		else if (currentGameType==Game.TYPE_CHRONO_3_00)
			textGameType.setText(context.getString(R.string.button_game_mode_3));
		resetGlobalScore();
	}
	
	/**
	 * Dessine l'entièreté du panel des highscores dans le canvas
	 */
	public synchronized void draw(Canvas canvas){
		// Background first so the buttons and rows are drawn over it.
		canvas.drawBitmap(img.getHighscoreBG(), null, posBG, null);

		backGameType.draw(canvas);
		textGameType.draw(canvas);
		nextGameType.draw(canvas);
		
		for (int i=0;i<places.size();i++){
			places.get(i).draw(canvas);
			pseudos.get(i).draw(canvas);
			scores.get(i).draw(canvas);
		}
	}
	
	public Button getBackGameType(){
		return backGameType;
	}
	
	public Button getNextGameType(){
		return nextGameType;
	}
	
	/**
	 * Returns the live list, which resetGlobalScore clears and refills.
	 */
	public ArrayList<TextElement> getPseudos(){
		return pseudos;
	}
}
