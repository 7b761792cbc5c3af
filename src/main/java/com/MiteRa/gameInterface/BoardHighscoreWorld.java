/*
 * Draws a paged world highscore board for one game type at a time, and slides it horizontally on
 * and off screen. refresh starts a background thread that fetches the score list and the player's
 * rank through DataWebManager, storing the raw replies per game type in result and rank, with a
 * load state per type in states. resetGlobalScore parses the current page of the JSON reply into
 * rows of TextElements, then resetRank highlights or appends the player's own row; they must run
 * in that order because resetRank reads places.size(). update moves every element by heightHid
 * during the slide, and draw shows rows only for a loaded type, otherwise the loading or error
 * text. Most methods lock the instance shared with the fetch thread.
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

public class BoardHighscoreWorld {

	/**
	 * Load state kept per game type in states; BUSY blocks a second fetch for the same type while
	 * its thread runs.
	 */
	public static int NOT_LOAD_YET = 0, BUSY = 1, LOADED = 2;
	
	private Img img;
	private DataWebManager data;
	private SaveManager save;
	private Context context;
	/**
	 * heightHid is a horizontal offset added to every element's x: widthSlide when fully hidden, 0
	 * when shown; since widthSlide is screenWidth minus x, the hidden board's left edge sits at
	 * the right screen edge.
	 */
	private float x, y;
	private int width, widthSlide, screenWidth;
	private float heightHid;
	private boolean alreadyHidden;
	private float gap;
	private int heightText;
	/**
	 * maxLine counts row slots; a page lists maxLine-1 server entries and the last slot is kept
	 * for the player's own row appended by resetRank.
	 */
	private int maxLine;
	private float gapHeight;
	
	private ArrayList<TextElement> places, pseudos, scores;
	
	private Button refresh, buttonPseudo, backGameType, nextGameType, backPage, nextPage;
	private TextElement textGameType;
	
	private boolean backPageOk, nextPageOk;
	
	private RectF posBG;
	private TextElement stateLoading;
	private int loadingDot;
	private String dots;
	private int[] states;
	
	/**
	 * Raw server replies per game type; "1" and "2" are error codes, anything else is parsed as
	 * JSON. rankOk holds the index of the row to draw with a border, -1 for none.
	 */
	private String[] result;
	private String[] rank;
	private int[] rankOk;
	
	private int currentGameType, currentPage;
	
	// hidding management
	private boolean hidding, toShow, showing;
	/**
	 * Animation angle, advanced by 0.05 per update call and fed to a cosine to ease the slide.
	 */
	private double hidCD;

	/**
	 * Every x position includes heightHid, which starts at widthSlide, so the board is built off
	 * screen with alreadyHidden true.
	 */
	public BoardHighscoreWorld(Img img, float x, float y, int height, int screenWidth, int screenHeight, SaveManager save, DataWebManager data, Context context) {
		this.img = img;
		this.data = data;
		this.save = save;
		this.context = context;
		
		this.x = x;
		this.y = y;
		width = screenWidth*19/20;
		widthSlide = screenWidth-(int)x;
		this.screenWidth = screenWidth;
		heightHid = widthSlide;
		alreadyHidden = true;
		
		// Operands are ints, so the division truncates before the float store: width 950 with
		// images 200, 300 and 150 gives 300/4 = 75.
		gap = (width-img.getHighscoreAddFriend().getWidth()-img.getHighscorePseudo().getWidth()-img.getHighscoreRefresh().getWidth())/4;
		heightText = img.getButtonRight().getHeight()*3/5;
		// Example: height 1000 and button height 100 give heightText 60, maxLine (800/60)-3 = 10,
		// and gapHeight (800-600)/14 = 14 after integer division.
		maxLine = (height-img.getButtonRight().getHeight()*2)/heightText-3;
		gapHeight = (height-img.getButtonRight().getHeight()*2-heightText*maxLine)/(maxLine+4);
		
		places = new ArrayList<TextElement>();
		pseudos = new ArrayList<TextElement>();
		scores = new ArrayList<TextElement>();
		
		refresh = new Button(img.getHighscoreRefresh(), img.getHighscoreRefreshPressed(), x + gap+heightHid, y+gapHeight*2);
		buttonPseudo = new Button(img.getHighscorePseudo(), img.getHighscorePseudoPressed(), save.getPseudo(), img.getFont(), x + gap*2+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*2);
		
		backGameType = new Button(img.getButtonLeft(), img.getButtonLeftPressed(), x + gap+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight());
		textGameType = new TextElement(context.getString(R.string.button_game_mode_1), img.getFont(), Color.WHITE, x + gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight(), img.getHighscorePseudo().getWidth()+gap, img.getHighscoreRefresh().getHeight(), TextElement.CENTER);
		nextGameType = new Button(img.getButtonRight(), img.getButtonRightPressed(), x + gap*3+img.getHighscorePseudo().getWidth()+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*3+img.getHighscoreRefresh().getHeight());
		
		backPage = new Button(img.getButtonBottomLeft(), img.getButtonBottomLeftPressed(), (screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4+heightHid, screenHeight-img.getButtonBottomLeft().getHeight());
		nextPage = new Button(img.getButtonBottomRight(), img.getButtonBottomRightPressed(), screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4+heightHid, screenHeight-img.getButtonBottomLeft().getHeight());
		backPageOk = false;
		nextPageOk = false;
	
		posBG = new RectF(heightHid+x,y,width+x+heightHid,height+y);
		stateLoading = new TextElement("..."+context.getString(R.string.worldhighscore_loading)+"...", img.getFont(), Color.WHITE, width/10+x+heightHid, (height-heightText)/2+y, width*4/5, heightText, TextElement.CENTER);
		loadingDot = 0;
		dots = "";
		
		states = new int[Game.NB_TYPE];
		for(int i = 0; i < states.length; i++)
			states[i] = NOT_LOAD_YET;
		result = new String[Game.NB_TYPE];
		rank = new String[Game.NB_TYPE];
		rankOk = new int[Game.NB_TYPE];
		currentGameType = Game.TYPE_CLASSIC;
		currentPage = 0;
	}
	
	/**
	 * The type is copied to a final local so the thread fills the slot of the type shown at call
	 * time even if the user switches type before the reply arrives.
	 */
	public synchronized void refresh(){
		if(states[currentGameType] != BUSY){
			final int currentGameTypelocal = currentGameType;
			states[currentGameTypelocal] = BUSY;
			new Thread() {
				public void run() {
					result[currentGameTypelocal] = data.getWorldScore(currentGameTypelocal);
				
					if(result[currentGameTypelocal] != null){
						
						// Both error codes put the state back to NOT_LOAD_YET, so the next
						// resetGameType on this type starts a new fetch; the message shows because
						// draw falls back to stateLoading for these codes.
						if(result[currentGameTypelocal].equals("1")){
							synchronized (BoardHighscoreWorld.this) {
								states[currentGameTypelocal] = NOT_LOAD_YET;
								stateLoading.setText(context.getString(R.string.worldhighscore_noconnection));
							}
						}else if(result[currentGameTypelocal].equals("2")){
							synchronized (BoardHighscoreWorld.this) {
								states[currentGameTypelocal] = NOT_LOAD_YET;
								stateLoading.setText(context.getString(R.string.worldhighscore_serverissues));
							}
						}else{
							// Rows are rebuilt only while this type is still displayed; otherwise
							// resetGameType rebuilds them from the stored reply when the user
							// comes back.
							rank[currentGameTypelocal] = data.getMyRank(currentGameTypelocal);
							
							synchronized (BoardHighscoreWorld.this) {
								// You're updating the board showed, reset it
								if(currentGameTypelocal == currentGameType){
									resetGlobalScore(currentGameTypelocal);
									resetRank(currentGameTypelocal);
								}
								
								states[currentGameTypelocal] = LOADED;
							}
						}
						
					}else
						states[currentGameTypelocal] = NOT_LOAD_YET;
				} }.start();
		}
	}
	
	/**
	 * Each JSON entry needs a "pseudo" string and an "score" int. Page p covers indexes
	 * p*(maxLine-1) up to (p+1)*(maxLine-1)-1; with maxLine 10, page 1 shows entries 9 to 17
	 * labelled 10. to 18.
	 */
	public synchronized void resetGlobalScore(int index){
		places.clear();
		pseudos.clear();
		scores.clear();
		int indexPlace = 0;
		
		try {
			JSONArray jArray = new JSONArray(result[index]);
			
			for(int i = currentPage*(maxLine-1); i < jArray.length() && i < (currentPage+1)*(maxLine-1); i++){
				JSONObject json_data = jArray.getJSONObject(i);		
				indexPlace++;
				
				// Row k (1-based) sits below the two header rows at y + gapHeight*(k+3) +
				// heightText*(k-1) + two button heights; resetRank uses the same formula for its
				// extra slot.
				TextElement place = new TextElement(""+(currentPage*(maxLine-1)+indexPlace)+".", img.getFont(), Color.WHITE, x + gap+heightHid, y+gapHeight*(indexPlace-1+4)+heightText*(indexPlace-1)+img.getButtonRight().getHeight()*2, img.getHighscoreRefresh().getWidth(), heightText, TextElement.LEFT);
				places.add(place);
				TextElement pseudo = new TextElement(json_data.getString("pseudo"), img.getFont(), Color.WHITE, x + gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(indexPlace-1+4)+heightText*(indexPlace-1)+img.getButtonRight().getHeight()*2, img.getHighscorePseudo().getWidth()+gap, heightText, TextElement.CENTER);
				pseudos.add(pseudo);
				TextElement score = new TextElement(""+json_data.getInt("score"), img.getFont(), Color.WHITE, x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid, y+gapHeight*(indexPlace-1+4)+heightText*(indexPlace-1)+img.getButtonRight().getHeight()*2, img.getHighscoreRefresh().getWidth(), heightText, TextElement.RIGHT);
				scores.add(score);
			}
			backPageOk = currentPage > 0;
			// The next page exists only when the array reaches past the last index of this page.
			nextPageOk = jArray.length() > (currentPage+1)*(maxLine-1);
			
		} catch (JSONException e) {
			// Rewriting the reply to "2" makes draw show stateLoading with the server-issue text
			// instead of partial rows.
			result[index] = "2";
			stateLoading.setText(context.getString(R.string.worldhighscore_serverissues));
		} catch (ParseException e) {}
	}
	
	/**
	 * Needs places rebuilt first for this page. Nothing is marked when the rank is unknown or the
	 * local highscore in slot 0 is -1 or less.
	 */
	public synchronized void resetRank(int index){
		rankOk[index]= -1;
		
		if(rank[index] != null && save.getHighscore(index, 0) > -1){
			// If the rank is displayed
			if(Integer.parseInt(rank[index].trim()) > currentPage*(maxLine-1) && Integer.parseInt(rank[index].trim()) <= (currentPage+1)*(maxLine-1))
				rankOk[index] = Integer.parseInt(rank[index].trim())-currentPage*(maxLine-1)-1;
			// Put the rank under the list
			else{
				// Off-page ranks get a black row in the reserved last slot, holding the part of
				// the local pseudo before its first '#' and the local highscore; rankOk points at
				// that appended row.
				rankOk[index] = places.size();
				int i = maxLine-1;
				
				TextElement place = new TextElement(""+rank[index]+".", img.getFont(), Color.BLACK, x + gap+heightHid, y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight()*2, img.getHighscoreRefresh().getWidth(), heightText, TextElement.LEFT);
				places.add(place);
				TextElement pseudo = new TextElement(save.getPseudo().substring(0, save.getPseudo().indexOf('#',0)), img.getFont(), Color.BLACK, x + gap*1.5f+img.getHighscoreRefresh().getWidth()+heightHid, y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight()*2, img.getHighscorePseudo().getWidth()+gap, heightText, TextElement.CENTER);
				pseudos.add(pseudo);
				TextElement score = new TextElement(""+save.getHighscore(index, 0), img.getFont(), Color.BLACK, x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth()+heightHid, y+gapHeight*(i+4)+heightText*i+img.getButtonRight().getHeight()*2, img.getHighscoreRefresh().getWidth(), heightText, TextElement.RIGHT);
				scores.add(score);
			}
		}
	}
	
	/**
	 * Starts a slide out; with toShow true, update slides the board back in once it is out. A
	 * shown board restarts from offset 0, an already hidden one keeps offset widthSlide.
	 */
	public synchronized void hid(boolean toShow){
		this.toShow = toShow;
		hidding = true;
		hidCD = 0.0;
		
		if(!alreadyHidden) heightHid = 0.0f;
	}
	
	/**
	 * The counter cycles 0 to 39: a dot is added at 10, 20 and 30 calls, and both are cleared on
	 * the 40th call, giving up to three dots on each side.
	 */
	public synchronized void updateLoadingText(){
		if(result[currentGameType] == null || states[currentGameType] == BUSY){
			// animate the loading dots
			if(loadingDot < 39){
				loadingDot++;
				if(loadingDot%10 == 0)
					dots += ".";
			}else{
				loadingDot = 0;
				dots = "";
			}
			stateLoading.setTextLight(dots+context.getString(R.string.worldhighscore_loading)+dots);
		}
	}
	
	/**
	 * Returns true while a slide is still running. Hiding raises hidCD from 0 toward pi/2, so
	 * heightHid = widthSlide*(1-cos) grows from 0 to widthSlide, half of it at pi/3; showing runs
	 * hidCD from -pi/2 up to 0, shrinking it back to 0.
	 */
	public synchronized boolean update(){
		
		boolean inProcess = false;
		
		if(hidding){
			hidCD += 0.05;
			if(hidCD < Math.PI/2){
				inProcess = true;
				if(!alreadyHidden)
					heightHid = (int) (widthSlide - widthSlide*Math.cos(hidCD));
			}else{
				heightHid = widthSlide;
				hidding = false;
				
				// Going straight into the show phase at -pi/2 keeps the board at full offset, so
				// it reappears from the right without a jump.
				if(toShow){
					inProcess = true;
					showing = true;
					hidCD = -Math.PI/2;
					heightHid = widthSlide;
				}else{
					alreadyHidden = true;
				}
			}
			
			// Each base x here must match the one used in the constructor, resetGlobalScore and
			// resetRank, or elements drift apart during the slide.
			posBG.set(x + heightHid, posBG.top, x + width + heightHid, posBG.bottom);
			refresh.setX(x + gap + heightHid);
			buttonPseudo.setX(x + gap*2+img.getHighscoreRefresh().getWidth() + heightHid);
			
			backGameType.setX(x + gap + heightHid);
			textGameType.setX(x + gap*1.5f+img.getHighscoreRefresh().getWidth() + heightHid);
			stateLoading.setX(x + width/10 + heightHid);
			nextGameType.setX(x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth() + heightHid);
			
			backPage.setX((screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4 + heightHid);
			nextPage.setX(screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4 + heightHid);
			
			for(int i = 0; i < places.size(); i++){

				places.get(i).setX(x + gap+heightHid);
				pseudos.get(i).setX(x + gap*1.5f+img.getHighscoreRefresh().getWidth() + heightHid);
				scores.get(i).setX(x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth() + heightHid);
			}
			
		}else if(showing){
			hidCD += 0.05;
			if(hidCD < 0){
				inProcess = true;
					// cos rises from 0 toward 1 here, so the offset falls from widthSlide to 0
					// before showing ends.
					heightHid = (int) (widthSlide - widthSlide*Math.cos(hidCD));
			}else{
				alreadyHidden = false;
				heightHid = 0;
				showing = false;
			}
			
			posBG.set(x + heightHid, posBG.top, x + width + heightHid, posBG.bottom);
			refresh.setX(x + gap + heightHid);
			buttonPseudo.setX(x + gap*2+img.getHighscoreRefresh().getWidth() + heightHid);
			
			backGameType.setX(x + gap + heightHid);
			textGameType.setX(x + gap*1.5f+img.getHighscoreRefresh().getWidth() + heightHid);
			stateLoading.setX(x + width/10 + heightHid);
			nextGameType.setX(x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth() + heightHid);
			
			backPage.setX((screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4 + heightHid);
			nextPage.setX(screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - img.getButtonBottomLeft().getWidth()*2)/4 + heightHid);
			
			for(int i = 0; i < places.size(); i++){

				places.get(i).setX(x + gap+heightHid);
				pseudos.get(i).setX(x + gap*1.5f+img.getHighscoreRefresh().getWidth() + heightHid);
				scores.get(i).setX(x + gap*3+img.getHighscoreRefresh().getWidth()+img.getHighscorePseudo().getWidth() + heightHid);
			}
		}
		return inProcess;
	}
	
	/**
	 * Game types wrap around: past the last type comes type 0, and backGameType goes from 0 to the
	 * last.
	 */
	public synchronized void nextGameType(){
		if(currentGameType+1 < Game.NB_TYPE)
			currentGameType++;
		else
			currentGameType = 0;
				
		resetGameType();
	}
	
	public synchronized void backGameType(){
		if(currentGameType > 0)
			currentGameType--;
		else
			currentGameType = Game.NB_TYPE-1;
		
		resetGameType();
	}
	
	/**
	 * Rebuilds rows and then the rank row for the new page; nothing here limits the page range.
	 */
	public synchronized void nextPage(){
		currentPage++;
		resetGlobalScore(currentGameType);
		resetRank(currentGameType);
	}
	
	public synchronized void backPage(){
		currentPage--;
		resetGlobalScore(currentGameType);
		resetRank(currentGameType);
	}
	
	/**
	 * Only three types get a label; any other leaves the previous text. A BUSY type is left alone,
	 * because its thread rebuilds the rows if that type is still current when the reply arrives.
	 */
	public synchronized void resetGameType(){
		
		currentPage = 0;
		
		if(currentGameType == Game.TYPE_CLASSIC)
			textGameType.setText(context.getString(R.string.button_game_mode_1));
		else if(currentGameType == Game.TYPE_CHRONO_1_30)
			textGameType.setText(context.getString(R.string.button_game_mode_2));
		else if(currentGameType == Game.TYPE_CHRONO_3_00)
			textGameType.setText(context.getString(R.string.button_game_mode_3));
	
			
		// A type never loaded, or reset after an error or a null reply, is fetched now; a loaded
		// one is rebuilt from the stored reply for page 0.
		if(states[currentGameType] == NOT_LOAD_YET)
			refresh();
		else if(states[currentGameType] == LOADED){
			resetGlobalScore(currentGameType);
			resetRank(currentGameType);
		}
	}
	

	/**
	 * The page buttons appear only when the flags set by resetGlobalScore allow them.
	 */
	public synchronized void draw(Canvas canvas) {
		canvas.drawBitmap(img.getHighscoreBG(), null, posBG, null);
		
		refresh.draw(canvas);
		buttonPseudo.draw(canvas);
		backGameType.draw(canvas);
		textGameType.draw(canvas);
		nextGameType.draw(canvas);
		
		if(backPageOk) backPage.draw(canvas);
		if(nextPageOk) nextPage.draw(canvas);
		
		// Rows are drawn only for a stored, non-error reply with no fetch running; otherwise the
		// loading or error text is drawn, and the row at rankOk gets a border.
		if(result[currentGameType] != null && states[currentGameType] != BUSY && !result[currentGameType].equals("1") && !result[currentGameType].equals("2"))
			for(int i = 0; i < places.size(); i++){
				if(rankOk[currentGameType] == i){
					places.get(i).drawWithBorder(canvas);
					pseudos.get(i).drawWithBorder(canvas);
					scores.get(i).drawWithBorder(canvas);
				}else{
					places.get(i).draw(canvas);
					pseudos.get(i).draw(canvas);
					scores.get(i).draw(canvas);
				}
			}
		else
			stateLoading.draw(canvas);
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
	
	public synchronized ArrayList<TextElement> getPseudos() {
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

	/**
	 * Returns the live array, not a copy, so callers see and can change the per-type states.
	 */
	public synchronized int[] getStates() {
		return states;
	}
	
	
}
