/*
 * Shows a sliding panel of friends' highscores for one game type at a time, one page of rows at a
 * time. refresh() fetches the raw score reply on a background thread, then calls resetScore()
 * under the instance lock. resetScore() parses that reply into the parallel row lists places,
 * pseudos, scores, buttonsDelete and idFriends, and inserts the player's own saved highscore at
 * its rank. Changing the page or the game type parses the stored reply again without fetching it.
 * hid() starts the slide and update() moves it forward each frame by shifting every element by
 * heightHid. draw() paints either the rows or the loading or error text.
 */
package com.MiteRa.gameInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ParseException;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.model.DataWebManager;
import com.MiteRa.model.Game;
import com.MiteRa.model.Img;
import com.MiteRa.model.SaveManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardHighscore {
	/**
	 * Values for state: BUSY while a fetch thread runs, LOADED after a reply has been parsed, and
	 * NOT_LOAD_YET otherwise, including after a failed fetch.
	 */
	public static int NOT_LOAD_YET=0, BUSY=1, LOADED=2;
	private Img img;
	private SaveManager save;
	private DataWebManager data;
	private Context context;
	private int width;
	/**
	 * heightHid is the horizontal offset added to every element's x: 0 when the panel is fully
	 * shown, widthSlide when it is pushed right by screenWidth - x.
	 */
	private float x, y, heightHid;
	/**
	 * Row index of the player's own entry on the current page, or -1 when that entry is not on
	 * this page.
	 */
	private int positionYou;
	private float gap, gapHeight;
	private int currentPage, maxLine;
	private int currentGameType;
	private RectF posBG;
	private ArrayList<TextElement> places, pseudos, scores;
	private ArrayList<Button> buttonsDelete;
	/**
	 * User ids kept in step with the row lists, with 0 for the player's own row; the array has
	 * maxLine slots.
	 */
	private int[] idFriends;
	private Button refresh, buttonPseudo, addfriend;
	private Button nextGameType, backGameType;
	private Button nextPage, backPage;
	private TextElement textGameType, stateLoading;
	private boolean hidding, showing, toShow;
	/**
	 * Angle in radians that drives the cosine easing of the slide.
	 */
	private double hidCD;
	private int widthSlide, screenWidth;
	private boolean alreadyHidden;
	private int state, loadingDot;
	/**
	 * Raw fetch reply; the values "1" and "2" are treated as the no-connection and server-issue
	 * codes.
	 */
	private String result, dots;
	/**
	 * nextPageOk is set when a further matching entry exists after a full page, and backPageOk
	 * when currentPage is above 0.
	 */
	private boolean nextPageOk, backPageOk, showOwnScore;
	private int heightText;
	
	public BoardHighscore(Img img, float x, float y, int height, int screenWidth, int screenHeight, SaveManager save, DataWebManager data, Context context){
		this.img=img;
		this.data=data;
		this.save=save;
		this.context=context;
		this.screenWidth=screenWidth;
		this.x=x;
		this.y=y;
		// The panel starts hidden: heightHid equals widthSlide, so its left edge sits at
		// screenWidth.
		width=screenWidth*19/20;
		widthSlide=screenWidth-(int)x;
		heightHid=widthSlide;
		alreadyHidden=true;
		showOwnScore=false;
		positionYou=-1;
		// Integer division: the width left after the three top buttons is split into four equal
		// gaps around them.
		gap=(width-img.getHighscoreAddFriend().getWidth()-img.getHighscorePseudo().getWidth()-img.getHighscoreRefresh().getWidth())/4;
		heightText=3*img.getButtonRight().getHeight()/5;
		// Rows that fit below a header two button-heights tall, minus 3. For example, height 1000
		// and button height 100 give heightText 60, then 800/60 = 13, then 10 rows; gapHeight
		// becomes (800-600)/14 = 14 in integer arithmetic.
		maxLine=(height-2*img.getButtonRight().getHeight())/heightText-3;
		gapHeight=(height-2*img.getButtonRight().getHeight()-heightText*maxLine)/(maxLine+4);
		places=new ArrayList<TextElement>();
		pseudos=new ArrayList<TextElement>();
		scores=new ArrayList<TextElement>();
		buttonsDelete=new ArrayList<Button>();
		idFriends=new int[maxLine];
		refresh=new Button(img.getHighscoreRefresh(), img.getHighscoreRefreshPressed(), x+gap+heightHid, y+gapHeight*2);
		buttonPseudo=new Button(img.getHighscorePseudo(), img.getHighscorePseudoPressed(),save.getPseudo(), img.getFont(), x+gap*2+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*2);
		addfriend=new Button(img.getHighscoreAddFriend(), img.getHighscoreAddFriendPressed(), x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*2);
		backGameType=new Button(img.getButtonLeft(), img.getButtonLeftPressed(), x+gap+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight());
		textGameType=new TextElement(context.getString(R.string.button_game_mode_1), img.getFont(), Color.WHITE, x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight(),img.getHighscorePseudo().getWidth()+gap, img.getHighscoreRefresh().getHeight(), TextElement.CENTER);
		nextGameType=new Button(img.getButtonRight(), img.getButtonRightPressed(), x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight());
		posBG=new RectF(heightHid+x, y, width+x+heightHid, y+height);
		// The two page buttons sit on the bottom edge, each a quarter of the leftover width in
		// from its own side; the leftover width is the screen width minus the back button and both
		// page buttons.
		backPage=new Button(img.getButtonBottomLeft(), img.getButtonBottomLeftPressed(),(screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid,screenHeight-img.getButtonBottomLeft().getHeight());
		nextPage=new Button(img.getButtonBottomRight(), img.getButtonBottomRightPressed(),screenWidth-img.getButtonBottomLeft().getWidth()-(screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid,screenHeight-img.getButtonBottomLeft().getHeight());
		backPageOk=false;
		nextPageOk=false;
		stateLoading=new TextElement("..."+context.getString(R.string.worldhighscore_loading)+"...", img.getFont(), Color.WHITE, width/10+x+heightHid, y+(height-heightText)/2, 4*width/5,  heightText, TextElement.CENTER);
		state=NOT_LOAD_YET;
		loadingDot=0;
		dots="";
		currentGameType=Game.TYPE_CLASSIC;
		currentPage=0;
	}
	
	/**
	 * Ignored while a fetch is running, so only one worker thread exists at a time. result is
	 * written by the worker and read by the drawing code.
	 */
	public synchronized void refresh(){
		if(state!=BUSY){
			state=BUSY;
			new Thread(){
		        public void run(){
		    		result=data.getFriendScore();
		    		if(result!=null){
		    			// On either error code the message is shown and state returns to
		    			// NOT_LOAD_YET, so a later refresh() can try again.
		    			if(result.equals("1")){
		    				synchronized (BoardHighscore.this) {
		    					stateLoading.setText(BoardHighscore.this.context.getString(R.string.worldhighscore_noconnection));
		    					state=NOT_LOAD_YET;
		    				}
		    			}else if(result.equals("2")){
		    				synchronized (BoardHighscore.this) {
		    					stateLoading.setText(BoardHighscore.this.context.getString(R.string.worldhighscore_serverissues));
		    					state=NOT_LOAD_YET;
		    				}
		    			}else{
		    				synchronized (BoardHighscore.this) {
		    					resetScore();
		    					state=LOADED;
		    				}
		       			}
		    		}else state=NOT_LOAD_YET;
		        }
		    }.start();
		}
	}
	
	/**
	 * Rebuilds the current page from the stored reply. Entries are walked in array order and
	 * filtered by currentGameType, and their order gives the rank numbers. The own highscore goes
	 * in just before the first entry with a lower score: i-- makes that entry be handled again.
	 * Example with maxLine 3 on page 0, own score 50 and scores 80, 60, 40, 30: the rows are 80,
	 * 60 and your own; the second visit to 40 finds the page full and sets nextPageOk. On page 1,
	 * 80, 60 and your own slot fill the three skipped places, so the rows are 40 ("4.") and 30
	 * ("5.").
	 */
	public synchronized void resetScore(){
		if(result==null)return;
		int j=0;
		buttonsDelete.clear();
		places.clear();
		pseudos.clear();
		scores.clear();
		// Starts high so that, when no friend row lands on this page, the own-score append below
		// still runs for any own highscore up to 2000000.
		int lowerScore=2000000;
		try {
			int pageToSkip=0;
			nextPageOk=false;
			JSONArray jArray = new JSONArray(result);
			showOwnScore=false;
			positionYou=-1;
			// The loop stops as soon as a matching entry is found beyond a full page, because that
			// entry only proves a next page exists.
			for(int i=0;i<jArray.length()&&!nextPageOk;i++){
				JSONObject json_data = jArray.getJSONObject(i);
				if(currentGameType==json_data.getInt("game_type")){
					// Matching entries that belong to earlier pages are only counted here.
					if(pageToSkip<maxLine*currentPage){
						if(save.getHighscore(currentGameType, 0)>json_data.getInt("score")&&!showOwnScore){
							// own score shown on a page before: it takes one of the rows skipped
							i--;
							showOwnScore=true;
						}
						pageToSkip++;
					}else{
						if(j<maxLine){
							if(save.getHighscore(currentGameType, 0)>json_data.getInt("score")&&!showOwnScore){
								// insert own score here, then handle this entry again on the next pass
								i--;
								showOwnScore=true;
								positionYou=j;
								// Row j is placed below the header: two button-heights, plus j+4
								// gaps, plus j text heights down from y.
								buttonsDelete.add(new Button(img.getButtonDelete(), img.getButtonDeletePressed(), x+width-img.getButtonDelete().getWidth()*3/4+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight()));
								idFriends[j]=0;
								places.add(new TextElement(currentPage*maxLine+(j+1)+".", img.getFont(), Color.BLACK, x+gap+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.LEFT));
								// Your own row is drawn in black and shows the pseudo only up to
								// its first '#'; friend rows are white.
								pseudos.add(new TextElement(save.getPseudo().substring(0, save.getPseudo().indexOf('#', 0)), img.getFont(), Color.BLACK, x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscorePseudo().getWidth()+gap, heightText, TextElement.CENTER));
								scores.add(new TextElement(save.getHighscore(currentGameType, 0)+"", img.getFont(), Color.BLACK, x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.RIGHT));
								j++;
							}else{
								buttonsDelete.add(new Button(img.getButtonDelete(), img.getButtonDeletePressed(), x+width-img.getButtonDelete().getWidth()*3/4+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight()));
								idFriends[j]=json_data.getInt("id_user");
								places.add(new TextElement(currentPage*maxLine+(j+1)+".", img.getFont(), Color.WHITE, x+gap+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.LEFT));
								pseudos.add(new TextElement(json_data.getString("pseudo"), img.getFont(), Color.WHITE, x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscorePseudo().getWidth()+gap, heightText, TextElement.CENTER));
								scores.add(new TextElement(json_data.getInt("score")+"", img.getFont(), Color.WHITE, x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.RIGHT));
								j++;
								lowerScore=json_data.getInt("score");
							}
						}else nextPageOk=true;
					}
				}
			}
			// Your own score was not inserted among the rows. It is appended after the last row
			// only if the last friend score placed is not below it, and only if the page still has
			// room.
			if(positionYou<0){
				if(lowerScore>=save.getHighscore(currentGameType, 0)){
					if(j<maxLine){
						positionYou=j;
						buttonsDelete.add(new Button(img.getButtonDelete(), img.getButtonDeletePressed(), x+width-img.getButtonDelete().getWidth()*3/4+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight()));
						idFriends[j]=0;
						places.add(new TextElement(currentPage*maxLine+(j+1)+".", img.getFont(), Color.BLACK, x+gap+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.LEFT));
						pseudos.add(new TextElement(save.getPseudo().substring(0, save.getPseudo().indexOf('#', 0)), img.getFont(), Color.BLACK, x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscorePseudo().getWidth()+gap, heightText, TextElement.CENTER));
						// Math.max shows a negative saved highscore as 0.
						scores.add(new TextElement(Math.max(0, save.getHighscore(currentGameType, 0))+"", img.getFont(), Color.BLACK, x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(j+4)+heightText*j+2*img.getButtonRight().getHeight(), img.getHighscoreRefresh().getWidth(), heightText, TextElement.RIGHT));
						j++;
						showOwnScore=true;
					}else nextPageOk=true;
				}
			}
			backPageOk=currentPage>0;
		} 
		catch (JSONException e){
			result="2";
			stateLoading.setText(context.getString(R.string.worldhighscore_serverissues));
		} 
		catch (ParseException e1) {e1.printStackTrace();}
	}
	
	
	/**
	 * If the panel is already hidden, heightHid stays at widthSlide while hidCD runs up to π/2,
	 * about 32 updates at 0.05 each. Then, when toShow is set, the slide-in starts.
	 */
	public synchronized void hid(boolean toShow){
		this.toShow=toShow;
		this.hidding=true;
		hidCD=0;
		if(!alreadyHidden){
			heightHid=0;
		}
	}
	
	
	/**
	 * Counts 40 ticks and adds a dot at ticks 10, 20 and 30, so the text cycles through zero to
	 * three dots on each side and then resets.
	 */
	public synchronized void updateLoadingText(){
		if(result==null||state==BUSY){
			if(loadingDot<39){
				loadingDot++;
				if(loadingDot%10==0)dots+=".";
			}else{
				loadingDot=0;
				dots="";
			}
			stateLoading.setTextLight(""+dots+context.getString(R.string.worldhighscore_loading)+dots);
		}
	}
	
	/**
	 * Called once per frame; returns true while a slide is still running. Sliding out, heightHid =
	 * widthSlide·(1 - cos t) rises from 0 to widthSlide as t goes from 0 to π/2.
	 */
	public synchronized boolean update(){
		boolean inProcess=false;
		if(hidding){
			hidCD+=0.05;
			if(hidCD<Math.PI/2){
				inProcess=true;
				if(!alreadyHidden)heightHid=(int)(widthSlide-widthSlide*Math.cos(hidCD));
			}else{
				alreadyHidden=true;
				heightHid=widthSlide;
				hidding=false;
				if(toShow){
					inProcess=true;
					showing=true;
					hidCD=-Math.PI/2;
					heightHid=widthSlide;
				}
			}
			// Every element is positioned again with the same x formulas as the constructor and
			// resetScore(), so those formulas must stay in step.
			posBG.set(x+heightHid, posBG.top, x+width+heightHid, posBG.bottom);
			refresh.setX(x+gap+heightHid);
			buttonPseudo.setX(x+gap*2+img.getHighscoreRefresh().getWidth()+heightHid);
			addfriend.setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			backGameType.setX(x+gap+heightHid);
			textGameType.setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
			nextGameType.setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			backPage.setX((screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid);
			nextPage.setX(screenWidth-img.getButtonBottomLeft().getWidth()-(screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid);
			stateLoading.setX(x+width/10+heightHid);
			for(int i=0;i<places.size();i++){
				// Indexed by places.size(); resetScore() always adds to all four row lists
				// together, so their lengths match.
				buttonsDelete.get(i).setX(x+width-img.getButtonDelete().getWidth()*3/4+heightHid);
				places.get(i).setX(x+gap+heightHid);
				pseudos.get(i).setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
				scores.get(i).setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			}
		}else if(showing){
			// Sliding in, t goes from -π/2 to 0, so cos t goes from 0 to 1 and heightHid falls
			// from widthSlide to 0.
			hidCD+=0.05;
			if(hidCD<0){
				inProcess=true;
				heightHid=(int)(widthSlide-widthSlide*Math.cos(hidCD));
			}else{
				alreadyHidden=false;
				heightHid=0;
				showing=false;
			}
			posBG.set(x+heightHid, posBG.top, x+width+heightHid, posBG.bottom);
			refresh.setX(x+gap+heightHid);
			buttonPseudo.setX(x+gap*2+img.getHighscoreRefresh().getWidth()+heightHid);
			addfriend.setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			backGameType.setX(x+gap+heightHid);
			textGameType.setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
			nextGameType.setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			backPage.setX((screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid);
			nextPage.setX(screenWidth-img.getButtonBottomLeft().getWidth()-(screenWidth-img.getButtonBack().getWidth()-2*img.getButtonBottomLeft().getWidth())/4+heightHid);
			stateLoading.setX(x+width/10+heightHid);
			for(int i=0;i<places.size();i++){
				buttonsDelete.get(i).setX(x+width-img.getButtonDelete().getWidth()*3/4+heightHid);
				places.get(i).setX(x+gap+heightHid);
				pseudos.get(i).setX(x+gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid);
				scores.get(i).setX(x+gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid);
			}
		}
		return inProcess;
	}
	
	/**
	 * Wraps around the Game.NB_TYPE types, then goes back to page 0 through resetGameType().
	 */
	public synchronized void nextGameType(){
		if(currentGameType+1<Game.NB_TYPE)currentGameType++;
		else currentGameType=0;
		resetGameType();
	}
	
	public synchronized void backGameType(){
		if(currentGameType>0)currentGameType--;
		else currentGameType=Game.NB_TYPE-1;
		resetGameType();
	}
	
	/**
	 * Parses the stored reply again for the new page; no new fetch is made.
	 */
	public synchronized void nextPage(){
		currentPage++;
		resetScore();
	}
	
	public synchronized void backPage(){
		currentPage--;
		resetScore();
	}
	
	/**
	 * Only the three listed types change the label; any other type value keeps the previous text.
	 */
	public synchronized void resetGameType(){
		currentPage=0;
		if(currentGameType==Game.TYPE_CLASSIC)textGameType.setText(context.getString(R.string.button_game_mode_1));
		else if(currentGameType==Game.TYPE_CHRONO_1_30)textGameType.setText(context.getString(R.string.button_game_mode_2));
		else if(currentGameType==Game.TYPE_CHRONO_3_00)textGameType.setText(context.getString(R.string.button_game_mode_3));
		resetScore();
	}
	
	/**
	 * Rows are drawn only when a reply without an error code is loaded and no fetch is running;
	 * otherwise only the loading or error text is drawn.
	 */
	public synchronized void draw(Canvas canvas){
		canvas.drawBitmap(img.getHighscoreBG(), null, posBG, null);
		refresh.draw(canvas);
		buttonPseudo.draw(canvas);
		addfriend.draw(canvas);
		backGameType.draw(canvas);
		textGameType.draw(canvas);
		nextGameType.draw(canvas);
		if(backPageOk)backPage.draw(canvas);
		if(nextPageOk)nextPage.draw(canvas);
		if(result!=null&&state!=BUSY&&!result.equals("1")&&!result.equals("2"))
			for(int i=0;i<places.size();i++){
				// Your own row is drawn with a border and without a delete button.
				if(i!=positionYou){
					buttonsDelete.get(i).draw(canvas);
					places.get(i).draw(canvas);
					pseudos.get(i).draw(canvas);
					scores.get(i).draw(canvas);
				}else{
					places.get(i).drawWithBorder(canvas);
					pseudos.get(i).drawWithBorder(canvas);
					scores.get(i).drawWithBorder(canvas);
				}
			}
		else stateLoading.draw(canvas);
	}


	public Button getAddfriend() {
		return addfriend;
	}


	public Button getRefresh() {
		return refresh;
	}


	public Button getPseudo() {
		return buttonPseudo;
	}


	public Button getBackGameType() {
		return backGameType;
	}


	public Button getNextGameType() {
		return nextGameType;
	}


	/**
	 * Returns the live list, in the same order as the rows.
	 */
	public ArrayList<Button> getButtonsDelete() {
		return buttonsDelete;
	}


	/**
	 * Row i's user id, 0 for your own row; slots past the current row count keep values from an
	 * earlier page.
	 */
	public int getIdFriend(int i) {
		return idFriends[i];
	}


	public ArrayList<TextElement> getPseudos() {
		return pseudos;
	}
	
	public Button getBackPage() {
		return backPage;
	}

	public void setBackPage(Button backPage) {
		this.backPage = backPage;
	}

	public Button getNextPage() {
		return nextPage;
	}

	public void setNextPage(Button nextPage) {
		this.nextPage = nextPage;
	}

	public boolean isBackPageOk() {
		return backPageOk;
	}

	public void setBackPageOk(boolean backPageOk) {
		this.backPageOk = backPageOk;
	}

	public boolean isNextPageOk() {
		return nextPageOk;
	}

	public void setNextPageOk(boolean nextPageOk) {
		this.nextPageOk = nextPageOk;
	}


	public int getPositionYou() {
		return positionYou;
	}
	
	

}
