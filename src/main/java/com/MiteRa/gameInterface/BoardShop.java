/*
 * Draws and drives a paged shop grid of box buttons with a coin counter, and slides the whole
 * board horizontally in and out. The constructor lays out one page of ButtonBox slots, their cost
 * labels and rotated box-image matrices. Later, resetPage, removeCredit and resetCoins reload
 * those same slot objects with the states and row prices of the page that currentPage selects,
 * adding currentPage*maxLine*maxColumn to turn a slot index into a global box index. hid starts an
 * animation that update advances one step per call by changing heightHid, which every x coordinate
 * includes, and draw renders the current positions. Box states and credit are read from and
 * written to SaveManager.
 */
package com.MiteRa.gameInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.model.Img;
import com.MiteRa.model.SaveManager;

import java.util.ArrayList;

public class BoardShop {

	private Img img;
	private SaveManager save;
	private InterfaceElement contourCoinsBoard;
	private ImgTextElement numberCoinsBoard;
	private TextElement titleCoinsBoard;
	private int screenWidth;
	private Button backPage;
	private Button nextPage;
	private boolean backPageOk;
	private boolean nextPageOk;
	private int maxColumn;
	private int maxLine;
	/**
	 * Zero-based page. Slot k on page p stands for box k + p*maxLine*maxColumn, and its price is
	 * entry k/maxColumn + p*maxLine of the row price table.
	 */
	private int currentPage;

	/**
	 * Equal horizontal and vertical gaps between slots, computed in the constructor.
	 */
	private float gapWidth;
	private float gapHeight;
	private ArrayList<ButtonBox> buttonBoxes;
	private ArrayList<ImgTextElement> costs;
	
	/**
	 * Degrees each box image is turned about its own centre before being scaled by scaleBox;
	 * sizeBox is that scaled width, used to centre the image in its slot.
	 */
	private int angleBox = 30;
	private float scaleBox =0.45f;
	private float sizeBox;
	
	/**
	 * One drawing transform per slot, parallel to buttonBoxes and costs. They are rebuilt whenever
	 * the board moves, because each translation holds an absolute position.
	 */
	private ArrayList<Matrix> matrixBoxes; 
	
	// ///////////// Close and open the board //////////////
	private boolean alreadyHidden;
	/**
	 * hidding runs the slide out and showing runs the slide in. toShow chains a slide in after the
	 * slide out, and hidCD is the angle fed to cos.
	 */
	private boolean hidding;
	private boolean showing;
	private boolean toShow;
	private double hidCD;
	/**
	 * Horizontal pixel offset added to every element x. At widthSlide (the screen width) the board
	 * sits fully past the right edge; at 0 it is in place.
	 */
	private float heightHid;
	private int widthSlide;
	// ////////////////////////////////
	
	private int[] costsUp = {2500, 5000, 7500, 10000, 20000, 30000, 50000, 75000, 100000, 125000, 150000, 175000, 200000};

	public BoardShop(Img img, int screenWidth, int screenHeight, SaveManager save, Context mContext) {
		this.img = img;
		this.save = save;
		this.screenWidth = screenWidth;
		// The board starts hidden, shifted one screen width to the right, so a first hid(true)
		// only plays the slide in.
		widthSlide = screenWidth;
		heightHid = widthSlide;
		alreadyHidden = true;
		
		// Vertical spacing unit derived from six button heights: a 1280 px screen with 120 px
		// buttons gives (1280-720)/9 = 62.
		int space = (screenHeight - img.getButton().getHeight() * 6) / 9;
		contourCoinsBoard = new InterfaceElement(img.getShopCadreTotalCoins(), (screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + this.heightHid, img.getShopCadreTotalCoins().getHeight() + space * 2);
		numberCoinsBoard = new ImgTextElement(img.getBoardShopCoins(), save.getCredit()+"", img.getFont(),
				(screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() / 6 + this.heightHid,
						img.getShopCadreTotalCoins().getHeight() + space * 2  + (img.getShopCadreTotalCoins().getHeight() - img.getBoardShopCoins().getHeight()) / 2);
		titleCoinsBoard = new TextElement(mContext.getString(R.string.shop_coinstospend), img.getFont(), Color.WHITE,
				(screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() + img.getBoardShopCoins().getWidth() / 3 + this.heightHid,
				img.getShopCadreTotalCoins().getHeight() + space * 2  + (img.getShopCadreTotalCoins().getHeight() - img.getBoardShopCoins().getHeight()) / 2,
				img.getShopCadreTotalCoins().getWidth() - img.getBoardShopCoins().getWidth() - img.getBoardShopCoins().getWidth() / 2,
				img.getBoardShopCoins().getHeight(), TextElement.LEFT);
		
		// Rows that fit between the title area and the back button, minus one. gapHeight spreads
		// the leftover height over maxLine+2 gaps.
		maxLine = ((screenHeight - img.getTitle().getHeight() * 2 - space * 3 - img.getButtonBack().getHeight()) / img.getButtonShop().getHeight()) - 1;
		gapHeight = (screenHeight - img.getTitle().getHeight() * 2 - space * 3 - img.getButtonBack().getHeight() - img.getButtonShop().getHeight() * maxLine) / (maxLine + 2);
		
		maxColumn = 5;
		// Five columns with six equal gaps: an 800 px screen with 120 px slots gives (800-600)/6 =
		// 33 px each.
		gapWidth = (screenWidth - img.getButtonShop().getWidth() * maxColumn) / (maxColumn + 1);

		buttonBoxes = new ArrayList<ButtonBox>();
		costs = new ArrayList<ImgTextElement>();
		matrixBoxes = new ArrayList<Matrix>(); 
		
		sizeBox = img.getBoxes()[0].getWidth()*scaleBox;
		
		for (int i = 0; i < maxLine; i++){
			// Only page 0 is built here. The inner bound stops early when there are fewer boxes
			// than slots.
			for (int j=0 ; j < maxColumn && maxColumn*i+j < img.getBoxes().length ; j++){
				int state = save.getStateShopBox(maxColumn*i+j);
				// Every slot in row i shares price costsUp[i]. An AVAILABLE box the player cannot
				// yet afford is shown as UNAVAILABLE, without changing the saved state.
				if (costsUp[i]>save.getCredit() && state == ButtonBox.AVAILABLE)
					state = ButtonBox.UNAVAILABLE;
				ButtonBox buttonBox = new ButtonBox(img, (j+1) * gapWidth + img.getButtonShop().getWidth() * j + this.heightHid,
    							img.getTitle().getHeight() * 2 + space * 3 + (i+1) * gapHeight + img.getButtonShop().getHeight() * i,
    							state);
				buttonBoxes.add(buttonBox);
				ImgTextElement cost = new ImgTextElement(img.getButtonShopCost(), costsUp[i]+"", img.getFont(), 0.5, 0.8,
						(j+1) * gapWidth + img.getButtonShop().getWidth() * j + this.heightHid,
						img.getTitle().getHeight() * 2 + space * 3 + (i+1) * gapHeight + (i+1) * img.getButtonShop().getHeight() - img.getButtonShopCost().getHeight());
				
				costs.add(cost);
				Matrix mat = new Matrix();
				mat.reset();
				// Because preScale comes before preRotate, the image is first rotated about its
				// centre, then scaled, then moved by postTranslate so the scaled square is centred
				// on its slot.
				mat.preScale(scaleBox, scaleBox);
				mat.preRotate(angleBox,img.getBoxes()[0].getWidth()/2,img.getBoxes()[0].getHeight()/2 );
				
				mat.postTranslate(
						buttonBox.getX() + buttonBox.getWidth()/2 - sizeBox/2, 
						buttonBox.getY() + buttonBox.getHeight()/2 - sizeBox/2);
				matrixBoxes.add(mat);
			}
		}
		
		// Both page arrows sit at the bottom. The back arrow is inset from the left by a quarter
		// of the width left over after the back button and both arrows; the next arrow mirrors it
		// from the right edge.
		backPage = new Button(img.getButtonBottomLeft(), img.getButtonBottomLeftPressed(),
							(screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid,
							screenHeight - img.getButtonBottomLeft().getHeight());
		
		nextPage = new Button(img.getButtonBottomRight(), img.getButtonBottomRightPressed(),
							screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid, 
							screenHeight - img.getButtonBottomLeft().getHeight());

		backPageOk = false;
		// Forward paging is offered only when the boxes outnumber one page of slots.
		nextPageOk = img.getBoxes().length > maxLine * maxColumn ;
		currentPage = 0 ;
	}

	/**
	 * Charges the price of the row that holds page slot index, then recomputes every visible
	 * slot's state against the reduced credit. Example: with maxColumn 5, maxLine 3, currentPage 1
	 * and index 7, the row is 7/5 + 3 = 4, so the price is 20000.
	 */
	public void removeCredit(int index){
		save.setCredit(save.getCredit() - costsUp[index / maxColumn + maxLine*currentPage]);
		numberCoinsBoard.setText(save.getCredit()+"");
		for (int i = 0; i < maxLine; i++){
			// Subtracting the boxes of earlier pages makes a partly filled last page leave its
			// remaining slots untouched.
			for (int j=0 ; j < maxColumn && maxColumn*i+j < img.getBoxes().length - (currentPage * maxLine * maxColumn) ; j++){
				int state = save.getStateShopBox(maxColumn*i+j + (currentPage * maxLine * maxColumn));
				if (costsUp[maxLine*currentPage + i]>save.getCredit() && state == ButtonBox.AVAILABLE)
					state = ButtonBox.UNAVAILABLE;
				buttonBoxes.get(maxColumn*i+j).setState(state);
			}
		}
	}
	
	/**
	 * Same state refresh as removeCredit without charging, for when credit changed elsewhere.
	 */
	public void resetCoins(){
		numberCoinsBoard.setText(save.getCredit()+"");
		for (int i = 0; i < maxLine; i++){
			for (int j=0 ; j < maxColumn && maxColumn*i+j < img.getBoxes().length - (currentPage * maxLine * maxColumn); j++){
				int state = save.getStateShopBox(maxColumn*i+j + (currentPage * maxLine * maxColumn));
				if (costsUp[maxLine*currentPage + i]>save.getCredit() && state == ButtonBox.AVAILABLE)
					state = ButtonBox.UNAVAILABLE;
				buttonBoxes.get(maxColumn*i+j).setState(state);
			}
		}
	}
	
	/**
	 * Stores a state for the box shown in page slot index, converted to its global index.
	 */
	public void saveStateShopBox(int index, int state){
		save.setStateShopBox(state, index + (currentPage * maxLine * maxColumn));
	}
	
	/**
	 * Counts across all boxes in the save, not only the current page.
	 */
	public int getNbBoxSelected(){
		int number = 0;
		for (int i = 0; i < img.getBoxes().length; i++){
			if (save.getStateShopBox(i) == ButtonBox.SELECTED){
				number++;
			}
		}
		return number;
	}
	
	/**
	 * Loads the current page into the shared slot objects: cost text, affordability-adjusted state
	 * and the two arrow flags. Slots past the last box keep old data, which draw and getNbBoxPage
	 * skip.
	 */
	public synchronized void resetPage(){
		for (int i = 0; i < maxLine; i++){
			for (int j=0 ; j < maxColumn && maxColumn*i+j < img.getBoxes().length - (currentPage * maxLine * maxColumn) ; j++){
				costs.get(maxColumn*i+j).setText(costsUp[maxLine*currentPage + i]+"");
				int state = save.getStateShopBox(maxColumn*i+j + (currentPage * maxLine * maxColumn));
				if (costsUp[maxLine*currentPage + i]>save.getCredit() && state == ButtonBox.AVAILABLE)
					state = ButtonBox.UNAVAILABLE;
				buttonBoxes.get(maxColumn*i+j).setState(state);
			}
		}
		backPageOk = currentPage > 0;
		nextPageOk = img.getBoxes().length > (currentPage+1) * maxLine * maxColumn ;
	}
	
	/**
	 * Starts the slide out; with toAppear true, update follows it with a slide in. If the board is
	 * already hidden, the slide out just runs its timer at the hidden offset.
	 */
	public synchronized void hid(boolean toAppear){
		
		toShow = toAppear;
			
		hidding = true;
		
		hidCD = 0;
		// Resets the offset so the slide out starts from the in-place position.
		if (!alreadyHidden)
			heightHid = 0;
	}
	
	/**
	 * Advances the animation one step and repositions every element. It returns true while more
	 * steps remain, so the caller keeps calling it. Each phase takes about 32 calls, at 0.05 per
	 * step over a quarter turn.
	 */
	public synchronized boolean update(){
		boolean stillInTreatment = false;
		if (hidding){
			hidCD+=0.05;
			if (hidCD<Math.PI/2){
				stillInTreatment = true;
				if (!alreadyHidden){
					// The offset widthSlide*(1 - cos(hidCD)) rises from 0 to widthSlide, starting
					// slowly. At hidCD 0.8 with 800 px it is (int)(800 - 800*0.697) = 242.
					heightHid = (int) (widthSlide - widthSlide*(Math.cos(hidCD)));					
				}
			}else{
				alreadyHidden = true;
				heightHid = widthSlide;
				hidding = false;
				if (toShow){
					stillInTreatment = true;
					showing = true;
					// Starting at -π/2 makes cos 0, so the slide in begins fully off screen and
					// the offset falls to 0 as hidCD nears 0.
					hidCD = -Math.PI/2;
					heightHid = widthSlide;
				}
			}
			
			// Only x positions change; y positions stay where the constructor put them.
			backPage.setX((screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid);
			nextPage.setX(screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid);
			contourCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + this.heightHid);
			numberCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() / 6 + this.heightHid);
			titleCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() + img.getBoardShopCoins().getWidth() / 3 + this.heightHid);
			for (int i = 0; i< buttonBoxes.size(); i++){
				buttonBoxes.get(i).setX((i%maxColumn + 1) * gapWidth + i%maxColumn*img.getButtonShop().getWidth() + this.heightHid);	
				costs.get(i).setX((i%maxColumn + 1) * gapWidth + i%maxColumn*img.getButtonShop().getWidth() + this.heightHid);
				
				// The matrix is cleared and rebuilt, since its translation holds the previous
				// frame's position.
				matrixBoxes.get(i).reset();
				matrixBoxes.get(i).preScale(scaleBox, scaleBox);
				matrixBoxes.get(i).preRotate(angleBox,img.getBoxes()[0].getWidth()/2,img.getBoxes()[0].getHeight()/2 );
				
				matrixBoxes.get(i).postTranslate(
						buttonBoxes.get(i).getX() + buttonBoxes.get(i).getWidth()/2 - sizeBox/2, 
						buttonBoxes.get(i).getY() + buttonBoxes.get(i).getHeight()/2 - sizeBox/2);
			}
		}else if (showing){
			hidCD+=0.05;
			if (hidCD<0){
				stillInTreatment = true;
				heightHid = (int) (widthSlide - widthSlide*(Math.cos(hidCD)));
			}else{
				// The last step snaps the offset to exactly 0 and returns false.
				alreadyHidden = false;
				heightHid = 0;
				showing = false;
			}
			
			backPage.setX((screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid);
			nextPage.setX(screenWidth - img.getButtonBottomLeft().getWidth() - (screenWidth - img.getButtonBack().getWidth() - (img.getButtonBottomLeft().getWidth() * 2)) / 4 + this.heightHid);
			contourCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + this.heightHid);
			numberCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() / 6 + this.heightHid);
			titleCoinsBoard.setX((screenWidth - img.getShopCadreTotalCoins().getWidth()) / 2 + img.getBoardShopCoins().getWidth() + img.getBoardShopCoins().getWidth() / 3 + this.heightHid);
			for (int i = 0; i< buttonBoxes.size(); i++){
				buttonBoxes.get(i).setX((i%maxColumn + 1) * gapWidth + i%maxColumn*img.getButtonShop().getWidth() + this.heightHid);	
				costs.get(i).setX((i%maxColumn + 1) * gapWidth + i%maxColumn*img.getButtonShop().getWidth() + this.heightHid);
				
				matrixBoxes.get(i).reset();
				matrixBoxes.get(i).preScale(scaleBox, scaleBox);
				matrixBoxes.get(i).preRotate(angleBox,img.getBoxes()[0].getWidth()/2,img.getBoxes()[0].getHeight()/2 );
				matrixBoxes.get(i).postTranslate(
						buttonBoxes.get(i).getX() + buttonBoxes.get(i).getWidth()/2 - sizeBox/2, 
						buttonBoxes.get(i).getY() + buttonBoxes.get(i).getHeight()/2 - sizeBox/2);
			}
		}
		return stillInTreatment;
	}
	
	/**
	 * Expects isNextPageOk to have been checked, because currentPage is changed here without a
	 * bound.
	 */
	public synchronized void nextPage(){
		currentPage++;
		resetPage();
	}
	
	/**
	 * Expects isBackPageOk to have been checked, for the same reason.
	 */
	public synchronized void backPage(){
		currentPage--;
		resetPage();
	}
	
	public synchronized void draw(Canvas canvas){
		// Draws only the slots that hold a box on this page.
		for (int i = 0; i<buttonBoxes.size() && i < img.getBoxes().length - (currentPage * maxLine * maxColumn) ; i++){
			buttonBoxes.get(i).draw(canvas);
			// The box image appears once the save's maximum credit reaches the row price. Below
			// that, a lock image is drawn in its place.
			if (save.getMaxCredit() >= costsUp[i/maxColumn + maxLine*currentPage]){
				canvas.drawBitmap(img.getBoxes()[(currentPage * maxLine * maxColumn) + i], matrixBoxes.get(i), null);
			}else{
				canvas.drawBitmap(img.getShopLock(), matrixBoxes.get(i), null);
			}
			// Selected and unselected boxes show a marker at the cost label's position instead of
			// the price.
			if (buttonBoxes.get(i).getState() == ButtonBox.SELECTED){
				canvas.drawBitmap(img.getShopSelected(), costs.get(i).getX(), costs.get(i).getY(), null);
			}else if (buttonBoxes.get(i).getState() == ButtonBox.UNSELECTED){
				canvas.drawBitmap(img.getShopUnSelected(), costs.get(i).getX(), costs.get(i).getY(), null);
			}else{
				costs.get(i).draw(canvas);
			}
		}
		if (backPageOk)
			backPage.draw(canvas);
		if (nextPageOk)
			nextPage.draw(canvas);
		
		// The coin board is drawn last, so it sits on top of the grid.
		contourCoinsBoard.draw(canvas);
		numberCoinsBoard.draw(canvas);
		titleCoinsBoard.draw(canvas);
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

	public ArrayList<ButtonBox> getButtonBoxes() {
		return buttonBoxes;
	}

	public int getCredit(int currentBox) {
		// Price of the row that holds page slot currentBox, using the same indexing as
		// removeCredit.
		return costsUp[currentBox/maxColumn + maxLine*currentPage];
	}

	// the boxes shown on the current page
	public int getNbBoxPage() {
		// Example: 32 boxes with 15 slots per page, on page 2, gives min(15, 32-30) = 2.
		return Math.min(buttonBoxes.size(), img.getBoxes().length - (currentPage * maxLine * maxColumn));
	}
}
