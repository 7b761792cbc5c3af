/*
 * Runs the game's main menu screen. The constructor lays out every widget once from the screen
 * size and image sizes, draw paints all of them each frame, and update advances their slide
 * animations. Menu changes go through changeMenu, which sets currentMenu to TRANSITION, records
 * nextMenu and tells each widget to slide, hide or relabel. update switches to nextMenu once no
 * widget reports that it is still moving. onTouch arms widgets on press and acts on release
 * according to currentMenu, and network actions run on worker threads that report back through a
 * Handler while a ProgressDialog is shown.
 */
package com.MiteRa.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.gameInterface.BoardHighscore;
import com.MiteRa.gameInterface.BoardHighscoreOwn;
import com.MiteRa.gameInterface.BoardHighscoreWorld;
import com.MiteRa.gameInterface.BoardShop;
import com.MiteRa.gameInterface.ButtonBack;
import com.MiteRa.gameInterface.ButtonBox;
import com.MiteRa.gameInterface.InterfaceCursor;
import com.MiteRa.gameInterface.MainTitle;
import com.MiteRa.gameInterface.SlideButton;
import com.MiteRa.gameInterface.Title;

/**
 * All widgets are created once in the constructor and kept. Switching menus never creates or drops
 * widgets; it only slides and relabels the same five SlideButtons, two cursors, four boards and
 * back button.
 */
public class MainMenu 
{
	/*Objets de la class*/
	private Title title;
	private MainTitle mainTitle;
	/**
	 * The same five buttons serve every menu, and changeMenu relabels them. For example, button1
	 * reads play on MAIN and the first game mode on PLAY, so the action a button triggers depends
	 * on currentMenu, not on the button.
	 */
	private SlideButton button1, button2,button3,button4,button5;
	/**
	 * cursor1 sets the sound-effects volume and cursor2 the music volume. Both start from the
	 * SoundManager's current values and react only while currentMenu is OPTIONS.
	 */
	private InterfaceCursor cursor1, cursor2;
	private BoardHighscore boardHS;
	private BoardHighscoreWorld boardHSWorld;
	private BoardHighscoreOwn boardHSOwn;
	private BoardShop boardShop;
	private ButtonBack back;
	private BackgroundMainMenu bg;
	/**
	 * Shared by every worker-thread flow in onTouch. Each OK listener stores the ProgressDialog it
	 * shows here, and the matching Handler dismisses whatever this field holds when the result
	 * arrives.
	 */
	private ProgressDialog progressDialog;
	
	private SoundManager sounds;
	/**
	 * Read here for the pseudo, and for the stored best scores that are uploaded once a pseudo has
	 * been entered.
	 */
	private SaveManager save;
	/**
	 * In this class its calls are made only from the worker threads started in onTouch.
	 * enterPseudo, addFriend, updatePseudo and deleteFriend return a string resource id that
	 * becomes the Toast text.
	 */
	private DataWebManager data;
	private Context context;
	/**
	 * Switches the whole game screen, here from Game.MAIN_MENU to Game.GAME. It is separate from
	 * changeMenu, which only moves between sub-menus inside this screen.
	 */
	private Transition transition;
	/**
	 * Used to stop the game on exit, and as the lock held when the pseudo worker thread changes
	 * menu state.
	 */
	private Game game;
	
	
	private boolean noPseudo;	//	Vrai si l'utilisateur n'a pas enccore entré de pseudo
	private int indexFriend,	//	Sauvegarde l'index du nom du amis que l'utilisateur veut supprimer
					nextMenu,//	Menu sur lequel on se rend après la transition
					currentMenu;//	Menu actuel
	/**
	 * -1 means no purchase is pending. It is set to a box index on release over an AVAILABLE box,
	 * and reset to -1 by the purchase dialog's OK, its cancel button and cancelling it.
	 */
	private int currentBox;	//	La ShopBox actuelle voulue par l'utilisateur
	
	/*Index des menus*/
	private final static int	
					MAIN				= 0,
					OPTIONS				= 1,
					HIGHSCORES			= 2,
					SHOP				= 3,
					PLAY				= 4,
					HIGHSCORES_WORLD	= 5,
					HIGHSCORES_FRIENDS	= 6,
					HIGHSCORES_OWN		= 7,
					TRANSITION			= -1;
	
	/**
	 * Computes the layout top to bottom from width, height and image sizes, so the order of steps
	 * matters: each button's y builds on the previous one, and the boards use button1's y. The
	 * Context must be an Activity, since onTouch casts it to finish the app and to show Toasts.
	 */
	public MainMenu(int width, int height, Img img, SoundManager soundManager, SaveManager sauvegarde, DataWebManager d, Context activity, Transition myTransition, Game game)
	{
		this.game = game;
		currentBox = -1;
		transition = myTransition;
		data = d;
		save = sauvegarde;
		context = activity;
		sounds = soundManager;
		currentMenu = MAIN;
		// Decides which labels HIGHSCORES shows. With no pseudo, button1 offers to enter one and
		// button2 stays blank.
		noPseudo = sauvegarde.getPseudo().equals("");
		
		// Splits the height left after six button heights into nine equal gaps, rounded down.
		// Example: height 800 and button height 80 give (800 - 480) / 9 = 35. A screen shorter
		// than six buttons gives a negative padding, and the widgets overlap.
		int padding = (height-img.getButton().getHeight()*6) / 9, 	//	6	C'est le nombre de boutons
			x,
			y = padding,
			x2;
		
		x = (width-img.getTitle().getWidth()) / 2;
		title = new Title(img.getTitle(), img.getFont(), x, y, width);
		
		// Moves the logo up by half its height difference with the title, so both share the same
		// vertical centre. Example: logo 120 high, title 80 high, padding 35 gives y = 35 - 20 =
		// 15.
		y -= ((img.getLogo().getHeight()-img.getTitle().getHeight()) / 2);
		x = (width-img.getLogo().getWidth()) / 2;
		mainTitle = new MainTitle(img.getLogo(), x, y);
		
		// Each button sits a slightly different fraction of its own width from the right edge,
		// giving a staggered column. Example: width 480 and button width 300 give x = 170 here,
		// then 190, 200, 188 and 173, since integer division rounds 292.5 and 307.5 down. The
		// first button's top is one button height plus two gaps down, leaving the title row above
		// it.
		x = width-img.getButton().getWidth()*31/30 ;
		y = img.getButton().getHeight()+padding*2;
		button1 = new SlideButton(img.getButton(), img.getButtonPressed(), context.getString(R.string.button_play), img.getFont(), x, y, width);
		
		x = width-img.getButton().getWidth()*29/30 ;
		// Each following button starts one button height plus one gap below the previous one. With
		// button height 80 and padding 35, the tops fall at 150, 265, 380, 495 and 610.
		y += img.getButton().getHeight()+padding;
		button2 = new SlideButton(img.getButton(), img.getButtonPressed(), context.getString(R.string.button_shop), img.getFont(), x, y, width);
		
		x = width-img.getButton().getWidth()*14/15 ;
		y += img.getButton().getHeight()+padding;
		button3 = new SlideButton(img.getButton(), img.getButtonPressed(), context.getString(R.string.button_highscores), img.getFont(), x, y, width);
		
		x = width-img.getButton().getWidth()*39/40 ;
		y += img.getButton().getHeight()+padding;
		button4 = new SlideButton(img.getButton(), img.getButtonPressed(), context.getString(R.string.button_options), img.getFont(), x, y, width);
		
		x = width-img.getButton().getWidth()*41/40 ;
		y += img.getButton().getHeight()+padding;
		button5 = new SlideButton(img.getButton(), img.getButtonPressed(), context.getString(R.string.button_exit), img.getFont(), x, y, width);
		
		x2 = img.getCursorBG().getWidth();
		// Lets 90% of the slider background fit before the right edge, but never starts closer
		// than a tenth of the screen to the left edge. Example: width 480 with a 400-wide
		// background gives max(120, 48) = 120, while a 600-wide one gives max(-60, 48) = 48. The
		// remaining width - x is passed as the slider's usable width.
		x = Math.max(width-x2*9/10, width/10);
		// The two sliders use the same rows as button1 and button2.
		y = img.getButton().getHeight()+padding*2;
		cursor1 = new InterfaceCursor(img, context.getString(R.string.button_options_fx), x, y, width-x, soundManager.getVolumeFX());
		y += img.getButton().getHeight()+padding;
		cursor2 = new InterfaceCursor(img, context.getString(R.string.button_options_music), x, y, width-x, soundManager.getVolumeMusic());
		
		x = width/40;
		y = button1.getY();
		// The boards start at button1's top and stretch down to one gap above the back button.
		// Example: height 800, y 150, padding 35 and a back button 60 high give 800 - 150 - 35 -
		// 60 = 555.
		boardHS = new BoardHighscore(img, x, y, height-y-padding-img.getButtonBack().getHeight(), width, height, sauvegarde, data, context);
		boardHSWorld = new BoardHighscoreWorld(img, x, y, height-y-padding-img.getButtonBack().getHeight(), width, height, sauvegarde, data, context);
		boardHSOwn = new BoardHighscoreOwn(img, x, y, height-y-padding-img.getButtonBack().getHeight(), width, sauvegarde, context);
		
		boardShop = new BoardShop(img, width, height, sauvegarde, context);
		
		x = (width-img.getButtonBack().getWidth()) / 2;
		// Centred horizontally and resting on the bottom edge of the screen.
		y = height-img.getButtonBack().getHeight();
		back = new ButtonBack(img.getButtonBack(), img.getButtonBackPressed(), context.getString(R.string.button_back), img.getFont(), x, y, height);
		
		bg =	new BackgroundMainMenu(width, height, img);
	}
	
/*##############################################################################################################################################*/
	public void draw(Canvas c)
	{
		// Every widget is drawn every frame whatever the menu, so whether one appears is left to
		// its own state. The order sets the layering: background first, then titles, boards,
		// buttons, cursors, and the back button on top.
		bg.draw(c);
		mainTitle.draw(c);
		title.draw(c);
		
		boardHS.draw(c);
		boardHSWorld.draw(c);
		boardHSOwn.draw(c);
		boardShop.draw(c);
		
		button1.draw(c);
		button2.draw(c);
		button3.draw(c);
		button4.draw(c);
		button5.draw(c);
		
		cursor1.draw(c);
		cursor2.draw(c);
		
		back.draw(c);
    }
	
/*##############################################################################################################################################*/
	public void update()
	{
		// The background animates in every menu, not only during transitions.
		bg.update();
		
		// Widgets advance their slide animations only while a menu change is in progress. In a
		// settled menu their update is not called.
		if (currentMenu == TRANSITION)
		{
			boolean trans = false;
			
			// The widget's update sits before the || so it runs every frame, even once an earlier
			// widget has already set trans. Written the other way round, short-circuiting would
			// freeze the remaining widgets. trans ends true if at least one widget is still
			// moving.
			trans = mainTitle.update()||trans;
			
			trans = title.update()||trans;
		
			trans = button1.update()||trans;
		
			trans = button2.update()||trans;
		
			trans = button3.update()||trans;
		
			trans = button4.update()||trans;
		
			trans = button5.update()||trans;
		
			trans = cursor1.update()||trans;
		
			trans = cursor2.update()||trans;
		
			trans = boardHS.update()||trans;
			
			trans = boardHSWorld.update()||trans;
			
			trans = boardHSOwn.update()||trans;
			
			trans = boardShop.update()||trans;
		
			trans = back.update()||trans;
			
			// The switch to nextMenu happens on the first frame in which no widget reports
			// movement. Releases before then match no menu branch in onTouch, so they are ignored
			// apart from the final unPress calls.
			if (!trans)
				currentMenu = nextMenu;
		}
		
		// Only the two online boards animate loading text. They start only once the transition
		// into them has finished, since currentMenu stays TRANSITION until then.
		if (currentMenu == HIGHSCORES_WORLD )
			boardHSWorld.updateLoadingText();
		
		else if (currentMenu == HIGHSCORES_FRIENDS )
			boardHS.updateLoadingText();
	}
	
/*##############################################################################################################################################*/
	private void changeMenu(int next)
	{
		// Entering TRANSITION first makes update start animating and makes onTouch ignore releases
		// until the widgets settle. hid(String) passes the label a button carries next, and
		// completelyHid goes to the button the title moves onto via title.setOn. Boards, cursors
		// and back get hid(true) when entering the menu that uses them and hid(false) when leaving
		// it.
		currentMenu = TRANSITION;
		nextMenu = next;
		
		// Restores the five main labels, brings back the logo, and sends the shop, sliders and
		// back button away. The highscore boards are not touched here, because every path to MAIN
		// from them passes through HIGHSCORES, which already sends them away.
		if (next == MAIN)
		{
			mainTitle.show();
			title.hid();
			button1.hid(context.getString(R.string.button_play));
			button2.hid(context.getString(R.string.button_shop));
			button3.hid(context.getString(R.string.button_highscores));
			button4.hid(context.getString(R.string.button_options));
			button5.hid(context.getString(R.string.button_exit));
			
			boardShop.hid(false);
			cursor1.hid(false);
			cursor2.hid(false);
			back.hid(false);
		}
		else
		if (next == PLAY)
		{
			mainTitle.hid();
			// The title slides onto button1, which is completely hidden and takes the first game
			// mode label. Buttons 4 and 5 get empty labels since PLAY uses only three buttons.
			title.setOn(button1);
			button1.completelyHid(context.getString(R.string.button_game_mode_1));
			button2.hid(context.getString(R.string.button_game_mode_2));
			button3.hid(context.getString(R.string.button_game_mode_3));
			button4.hid("");
			button5.hid("");
			back.hid(true);
		}
		else
		if (next == SHOP)
		{
			mainTitle.hid();
			title.setOn(button2);
			boardShop.hid(true);
			
			button1.hid("");
			button2.completelyHid("");
			button3.hid("");
			button4.hid("");
			button5.hid("");
			back.hid(true);
		}
		else
		if (next == HIGHSCORES)
		{
			mainTitle.hid();
			
			// Without a pseudo, only button1 is offered (to enter one) and button2 is blank. The
			// title is not moved in this branch; callers set it with title.setOn before calling or
			// title.hid right after.
			if (noPseudo)
			{
				button1.hid(context.getString(R.string.button_enterpseudo));
				button2.hid("");
			}
			else
			{
				button1.hid(context.getString(R.string.button_highscores_worldhighscore));
				button2.hid(context.getString(R.string.button_highscores_friendhighscore));
			}
			

			boardHS.hid(false);
			boardHSWorld.hid(false);
			boardHSOwn.hid(false);
			
			// button3 always leads to the player's own scores, whether or not a pseudo exists.
			button3.completelyHid(context.getString(R.string.button_highscores_yourhighscore));
			button4.hid("");
			button5.hid("");
			back.hid(true);
		}
		else
		if (next == HIGHSCORES_FRIENDS)
		{
			// The three sub-boards are entered only from HIGHSCORES, where buttons 4 and 5 are
			// already blank, so only buttons 1 to 3 are relabelled here.
			title.setOn(button2);
			boardHS.hid(true);
			
			button1.hid("");
			button2.completelyHid("");
			button3.hid("");
			back.hid(true);
			
		}
		else
		if (next == HIGHSCORES_WORLD)
		{
			title.setOn(button1);
			boardHSWorld.hid(true);
			
			button1.completelyHid("");
			button2.hid("");
			button3.hid("");
			back.hid(true);
		}
		else
		if (next == HIGHSCORES_OWN)
		{
			title.setOn(button3);
			boardHSOwn.hid(true);
			
			button1.hid("");
			button2.hid("");
			button3.completelyHid("");
			back.hid(true);
		}
		else
		if (next == OPTIONS)
		{
			mainTitle.hid();
			
			title.setOn(button4);
			
			button1.hid("");
			button2.hid("");
			button3.hid("");
			button4.completelyHid("");
			button5.hid("");
			cursor1.hid(true);
			cursor2.hid(true);
			back.hid(true);
		}
	}
	
/*##############################################################################################################################################*/
	
	@SuppressWarnings("deprecation")
	public void onTouch(MotionEvent event)
	{
		// ACTION_DOWN passes the point to every widget's setPressed. ACTION_UP acts on a widget
		// only when both its isPressed and isUnPressed(x, y) hold, then calls unPress on all of
		// them. Which action runs is chosen by currentMenu. The suppressed deprecation warning
		// covers the AlertDialog setButton and setButton2 overloads used below.
		int x = (int)event.getX(),
			y = (int)event.getY();
		
		switch(event.getAction())
		{
			// Every widget of every menu receives the press, hidden or not; only the release
			// branch for currentMenu decides what counts.
			case MotionEvent.ACTION_DOWN :
				button1.setPressed(x, y);
				button2.setPressed(x, y);
				button3.setPressed(x, y);
				button4.setPressed(x, y);
				button5.setPressed(x, y);
				
				cursor1.setPressed(x, y);
				cursor2.setPressed(x, y);
				
				// Covers all shop boxes, not only those on the current page.
				for(int i = 0 ; i < boardShop.getButtonBoxes().size() ; i++)
					boardShop.getButtonBoxes().get(i).setPressed(x, y);
				
				boardHS.getAddfriend().setPressed(x, y);
				boardHS.getPseudo().setPressed(x, y);
				boardHS.getRefresh().setPressed(x, y);
				boardHS.getNextGameType().setPressed(x, y);
				boardHS.getBackGameType().setPressed(x, y);
				boardHS.getNextPage().setPressed(x, y);
				boardHS.getBackPage().setPressed(x, y);
				
				boardHSWorld.getPseudo().setPressed(x, y);
				boardHSWorld.getRefresh().setPressed(x, y);
				boardHSWorld.getNextGameType().setPressed(x, y);
				boardHSWorld.getBackGameType().setPressed(x, y);
				boardHSWorld.getNextPage().setPressed(x, y);
				boardHSWorld.getBackPage().setPressed(x, y);
				
				boardHSOwn.getNextGameType().setPressed(x, y);
				boardHSOwn.getBackGameType().setPressed(x, y);
				
				boardShop.getNextPage().setPressed(x, y);
				boardShop.getBackPage().setPressed(x, y);
				
				back.setPressed(x, y);
				
				// The delete buttons of every friend row receive the press, including the player's
				// own row, which the release loop skips.
				for(int i = 0 ; i < boardHS.getButtonsDelete().size() ; i++)
					boardHS.getButtonsDelete().get(i).setPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE :
				
				// Sliders follow the finger only in OPTIONS, and cursor1 wins if both report
				// pressed. The value is applied on each move, so the volume changes while
				// dragging.
				if (currentMenu == OPTIONS)
				{
					if (cursor1.isPressed())
					{
						cursor1.setXCursor(x);
						sounds.setVolumeFX(cursor1.getValue());
					}
					else if (cursor2.isPressed())
					{
						cursor2.setXCursor(x);
						sounds.setVolumeMusic(cursor2.getValue());
					}
				}
				break;
			case MotionEvent.ACTION_UP :
				
				if (currentMenu == MAIN)
				{
					if (button1.isUnPressed(x, y) && button1.isPressed())
					{
						sounds.playButton();
						changeMenu(PLAY);
					}
					else if (button2.isUnPressed(x, y) && button2.isPressed())
					{
						sounds.playButton();
						changeMenu(SHOP);
						boardShop.resetCoins();
					}
					else if (button3.isUnPressed(x, y) && button3.isPressed())
					{
						sounds.playButton();
						// The title is set onto button3 here because changeMenu(HIGHSCORES) does
						// not move it.
						title.setOn(button3);
						changeMenu(HIGHSCORES);
					}
					else if (button4.isUnPressed(x, y) && button4.isPressed())
					{
						sounds.playButton();
						changeMenu(OPTIONS);
					}
					else if (button5.isUnPressed(x, y) && button5.isPressed())
					{
						sounds.playButton();
						
						// Exit asks for confirmation. OK stops the game before finishing the
						// Activity; cancel only closes the dialog.
						AlertDialog deleteAlert = new AlertDialog.Builder( context ).create();
    	
						deleteAlert.setTitle( R.string.msgbos_exit);
						deleteAlert.setButton( context.getString( R.string.msgbos_button_ok ), new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								game.setStop(true);
								((Activity)context).finish();
								}       
							});
		        
						deleteAlert.setButton2( context.getString( R.string.msgbos_button_cancel ), new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {}
						});
			        
						deleteAlert.show();
					}
				}
				else 
				if (currentMenu == SHOP)
				{
					// The page buttons also require isNextPageOk or isBackPageOk, so a tap is
					// ignored when the board reports no page in that direction.
					if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						changeMenu(MAIN);
					}
					else if (boardShop.getNextPage().isUnPressed(x, y) && boardShop.getNextPage().isPressed() && boardShop.isNextPageOk()) 
					{
						sounds.playButton();
						boardShop.nextPage();
					}
					else if (boardShop.getBackPage().isUnPressed(x, y) && boardShop.getBackPage().isPressed() && boardShop.isBackPageOk())
					{
						sounds.playButton();
						boardShop.backPage();
					}
						
					// Checked after the page buttons without an else, so it runs on every shop
					// release, with i going up to getNbBoxPage. An AVAILABLE box only records
					// currentBox for the purchase dialog below. A SELECTED box toggles only while
					// more than one is selected, so at least one stays selected. Any other state
					// toggles at once, and each toggle saves the state it returns.
					for(int i = 0 ; i < boardShop.getNbBoxPage() ; i++)
						if (boardShop.getButtonBoxes().get(i).isUnPressed(x, y) && boardShop.getButtonBoxes().get(i).isPressed())
						{
							sounds.playButton();
							if (boardShop.getButtonBoxes().get(i).getState() == ButtonBox.AVAILABLE)
								currentBox = i;
							else if (boardShop.getButtonBoxes().get(i).getState() == ButtonBox.SELECTED)
							{
								if(boardShop.getNbBoxSelected() > 1)
								{
									int state = boardShop.getButtonBoxes().get(i).buttonChange();
									boardShop.saveStateShopBox(i, state);
								}
								else 
									Toast.makeText(((Activity)context).getBaseContext(), R.string.toast_shop_needtokeeponeboxselected, Toast.LENGTH_LONG).show();
							}
							else
							{
								int state = boardShop.getButtonBoxes().get(i).buttonChange();
								boardShop.saveStateShopBox(i, state);
							}
						}
					
					// Opened right after the loop on the same release. OK, cancel and dismissing
					// all reset currentBox to -1, so the dialog is not raised again on the next
					// release. On OK the box toggles, its new state is saved and then its credit
					// cost is removed.
					if (currentBox > -1)
					{
						AlertDialog deleteAlert = new AlertDialog.Builder( context ).create();
						
						deleteAlert.setTitle( context.getString( R.string.msgbos_shop_spendtounlock_1) + " " + boardShop.getCredit(currentBox) + " " + context.getString( R.string.msgbos_shop_spendtounlock_2));
						deleteAlert.setButton( context.getString( R.string.msgbos_button_ok ), new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								sounds.playCoins();
								int state = boardShop.getButtonBoxes().get(currentBox).buttonChange();
								boardShop.saveStateShopBox(currentBox, state);
								boardShop.removeCredit(currentBox);
					    		currentBox = -1;
					    		
								}       
							});
			        
						deleteAlert.setButton2( context.getString( R.string.msgbos_button_cancel ), new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								currentBox = -1;
							}
						});
						deleteAlert.setOnCancelListener( new DialogInterface.OnCancelListener() {
							public void onCancel( DialogInterface dialog ) {
								currentBox = -1;
							}
						});
			        
						deleteAlert.show();
					}
				}
				else
				if (currentMenu == PLAY)
				{
					// Starting a game goes through transition.setOn(Game.MAIN_MENU, Game.GAME)
					// instead of changeMenu, after starting the mode's music. Modes 2 and 3 share
					// the chrono music and differ only in game type.
					if (button1.isUnPressed(x, y) && button1.isPressed())
					{
						sounds.playButton();
						sounds.playMusicNormalGame();
						transition.setOn(Game.MAIN_MENU, Game.GAME);
						transition.setGame_type(Game.TYPE_CLASSIC);
					}
					else if (button2.isUnPressed(x, y) && button2.isPressed())
					{
						sounds.playButton();
						sounds.playMusicChronoGame();
						transition.setOn(Game.MAIN_MENU, Game.GAME);
						transition.setGame_type(Game.TYPE_CHRONO_1_30);
					}
					else if (button3.isUnPressed(x, y) && button3.isPressed())
					{
						sounds.playButton();
						sounds.playMusicChronoGame();
						transition.setOn(Game.MAIN_MENU, Game.GAME);
						transition.setGame_type(Game.TYPE_CHRONO_3_00);
					}
					else if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						changeMenu(MAIN);
					}
				}
				else
				if (currentMenu == OPTIONS)
				{
					// The release sets the slider's final position and applies it; for sound
					// effects a sample plays at the new volume. Volumes are saved only when
					// leaving through back.
					if (cursor1.isPressed())
					{
						cursor1.setXCursor(x);
						sounds.setVolumeFX(cursor1.getValue());
						sounds.playBoxOK();
					}
					else 
					if (cursor2.isPressed())
					{
						cursor2.setXCursor(x);
						sounds.setVolumeMusic(cursor2.getValue());
					}
					else if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						sounds.saveVolumes();
						changeMenu(MAIN);
					}
				
				}
				else
				if (currentMenu == HIGHSCORES)
				{
					if (noPseudo)
					{
						if (button1.isUnPressed(x, y) && button1.isPressed())
						{
							sounds.playButton();
							
							// Pseudo entry dialog. On OK a ProgressDialog is shown and the network
							// call runs on a new thread, keeping it off the UI thread.
							LayoutInflater factory = LayoutInflater.from(context);
			            	final View alertDialogView = factory.inflate(R.layout.alertdialogenterpseudo, null);
			            	
			            	AlertDialog.Builder adb = new AlertDialog.Builder(context);
			            	adb.setView(alertDialogView);
			            	adb.setTitle(R.string.msgbos_pseudo);
			            	
			            	adb.setIcon(android.R.drawable.ic_dialog_alert);
			            	
			            	adb.setPositiveButton(context.getString(R.string.msgbos_button_ok), new DialogInterface.OnClickListener() {
			            		public void onClick(DialogInterface dialog, int which) {
			            			
			            			progressDialog = ProgressDialog.show(context, context.getString(R.string.pgdialog_inprogress),context.getString(R.string.pgdialog_loading));
			            			
			            	    	new Thread()
			            	    	{
			            	          // The Handler is a field of the Thread subclass, so it is
			            	          // built while that object is constructed inside onClick on
			            	          // the UI thread, and is bound to that thread's Looper.
			            	          // handleMessage therefore runs on the UI thread, where the
			            	          // progress dialog can be dismissed and a Toast shown.
			            	          // message holds the resource id set by run before
			            	          // sendEmptyMessage.
			            	          private Handler handler = new Handler()
											{
												public void handleMessage(Message msg)
												{
													progressDialog.dismiss();
													
													Toast.makeText(((Activity)context).getBaseContext(), message, Toast.LENGTH_LONG).show();
												}
											};
			            	          
			            	          private int message;
			            	      
			            	          public void run()
			            	          {
			            	        	  EditText et = (EditText)alertDialogView.findViewById(R.id.EditText1);
			            	        	  // enterPseudo's result is used only as Toast text.
			            	        	  // Success is judged by whether a pseudo is now saved.
			            	        	  message = data.enterPseudo(et.getText().toString());
			            	        	  
			            	        	  if (!save.getPseudo().equals(""))
			            	        	  {
			            	        		  // Uploads the saved best score (index 0) of each
			            	        		  // game type, skipping negative values.
			            	        		  for(int i = 0 ; i < Game.NB_TYPE ; i++)
			            	        			  if (save.getHighscore(i, 0) > -1)
			            	        				  data.newHighscore(save.getHighscore(i, 0), i);
			            	        		  
			            	        		  // Changes menu state from the worker thread while
			            	        		  // holding game's lock. It sets TRANSITION and
			            	        		  // nextMenu directly instead of calling changeMenu,
			            	        		  // relabelling only buttons 1 and 2 so HIGHSCORES
			            	        		  // reappears with the online labels.
			            	        		  synchronized (game) {
			            	        			  currentMenu = TRANSITION;
			            	        			  nextMenu = HIGHSCORES;
			            	        			  button1.hid(context.getString(R.string.button_highscores_worldhighscore));
			            	        			  button2.hid(context.getString(R.string.button_highscores_friendhighscore));
			            	        			  noPseudo = false;
			            	        			  boardHS.getPseudo().setText(save.getPseudo());
			            	        			  boardHSWorld.getPseudo().setText(save.getPseudo());
			            	        		  }
			            	        	  }
			            	        	  
			                              // Sent on both outcomes, so the progress dialog is
			                              // dismissed and the result shown either way.
			                              handler.sendEmptyMessage(0);
			            	          }
			            	        }.start();
			            	    }
			            	});
			            	
			            	adb.setNegativeButton(context.getString(R.string.msgbos_button_cancel), new DialogInterface.OnClickListener() {
			            		public void onClick(DialogInterface dialog, int which) {}
			            	});
			            	
			            	adb.show();
						}
						else if (button3.isUnPressed(x, y) && button3.isPressed())
						{
							sounds.playButton();
							// Own scores need no pseudo, so this branch exists in both cases.
							// resetGlobalScore is called after changeMenu.
							changeMenu(HIGHSCORES_OWN);
							boardHSOwn.resetGlobalScore();
						}
						else if (back.isUnPressed(x, y) && back.isPressed())
						{
							sounds.playButton();
							changeMenu(MAIN);
						}
					}
					else
					{
						// Each online board is refreshed as it is entered.
						if (button1.isUnPressed(x, y) && button1.isPressed())
						{
							sounds.playButton();
							changeMenu(HIGHSCORES_WORLD);
							boardHSWorld.refresh();
						}
						else if (button2.isUnPressed(x, y) && button2.isPressed())
						{
							sounds.playButton();
							changeMenu(HIGHSCORES_FRIENDS);
							boardHS.refresh();
						}
						else if (button3.isUnPressed(x, y) && button3.isPressed())
						{
							sounds.playButton();
							changeMenu(HIGHSCORES_OWN);
							boardHSOwn.resetGlobalScore();
						}
						else if (back.isUnPressed(x, y) && back.isPressed())
						{
							sounds.playButton();
							changeMenu(MAIN);
						}
					}
				}
				else
				if (currentMenu == HIGHSCORES_FRIENDS)
				{
					// The add-friend dialog follows the same pattern: a ProgressDialog, a worker
					// thread, and a Handler that shows the returned id as a Toast.
					if (boardHS.getAddfriend().isUnPressed(x, y) && boardHS.getAddfriend().isPressed())
					{
						sounds.playButton();
						
						LayoutInflater factory = LayoutInflater.from(context);
		            	final View alertDialogView = factory.inflate(R.layout.alertdialogaddfriend, null);
		            	
		            	AlertDialog.Builder adb = new AlertDialog.Builder(context);
		            	adb.setView(alertDialogView);
		            	adb.setTitle(R.string.msgbos_addfriend);
		            	
		            	adb.setIcon(android.R.drawable.ic_dialog_alert);
		            	
		            	adb.setPositiveButton(context.getString(R.string.msgbos_button_ok), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {
		            			
		            			progressDialog = ProgressDialog.show(context, context.getString(R.string.pgdialog_inprogress),context.getString(R.string.pgdialog_loading));
		            			
		            	    	new Thread()
		            	    	{
		            	          private Handler handler = new Handler()
										{
											public void handleMessage(Message msg)
											{
												progressDialog.dismiss();
												
												Toast.makeText(((Activity)context).getBaseContext(), message, Toast.LENGTH_LONG).show();
											}
										};
		            	          
		            	          private int message;
		            	      
		            	          public void run()
		            	          {
		            	        	  EditText pseudo = (EditText)alertDialogView.findViewById(R.id.EditText2);
		            	        	  EditText numPseudo = (EditText)alertDialogView.findViewById(R.id.EditText3);
		            	        	  // The pseudo and its number come from the dialog's two
		            	        	  // fields, and the returned id becomes the Toast text.
		            	        	  message = data.addFriend(pseudo.getText().toString(), numPseudo.getText().toString());
		                              handler.sendEmptyMessage(0);
		            	          }
		            	        }.start();
		            	    }
		            	});
		            	
		            	adb.setNegativeButton(context.getString(R.string.msgbos_button_cancel), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {}
		            	});
		            	
		            	adb.show();
					}
					else if (boardHS.getRefresh().isUnPressed(x, y) && boardHS.getRefresh().isPressed())
					{
						sounds.playButton();
						boardHS.refresh();
					}
					else if (boardHS.getPseudo().isUnPressed(x, y) && boardHS.getPseudo().isPressed())
					{
						sounds.playButton();
						
						LayoutInflater factory = LayoutInflater.from(context);
		            	final View alertDialogView = factory.inflate(R.layout.alertdialogenterpseudo, null);
		            	
		            	AlertDialog.Builder adb = new AlertDialog.Builder(context);
		            	adb.setView(alertDialogView);
		            	adb.setTitle(R.string.msgbos_changepseudo);
		            	
		            	adb.setIcon(android.R.drawable.ic_dialog_alert);
		            	
		            	adb.setPositiveButton(context.getString(R.string.msgbos_button_ok), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {
		            			
		            			progressDialog = ProgressDialog.show(context, context.getString(R.string.pgdialog_inprogress),context.getString(R.string.pgdialog_loading));
		            			
		            	    	new Thread()
		            	    	{
		            	          private Handler handler = new Handler()
										{
											public void handleMessage(Message msg)
											{
												progressDialog.dismiss();
												
												Toast.makeText(((Activity)context).getBaseContext(), message, Toast.LENGTH_LONG).show();
											}
										};
		            	          
		            	          private int message;
		            	      
		            	          public void run()
		            	          {
		            	        	  EditText et = (EditText)alertDialogView.findViewById(R.id.EditText1);
		            	        	  // The pseudo labels on both boards are reset from the save
		            	        	  // only when the result id is the update-success string.
		            	        	  message = data.updatePseudo(et.getText().toString());
		                              
		            	        	  if (message == R.string.toast_highscore_updatepseudo)
		            	        	  {
		            	        		  boardHS.getPseudo().setText(save.getPseudo());
		            	        		  boardHSWorld.getPseudo().setText(save.getPseudo());
		            	        	  }
		            	        	  
		            	        	  handler.sendEmptyMessage(0);
		            	          }
		            	        }.start();
		            	    }
		            	});
		            	
		            	adb.setNegativeButton(context.getString(R.string.msgbos_button_cancel), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {}
		            	});
		            	
		            	adb.show();
					}
					else if (boardHS.getNextGameType().isUnPressed(x, y) && boardHS.getNextGameType().isPressed())
					{
						sounds.playButton();
						boardHS.nextGameType();
					}
					else if (boardHS.getBackGameType().isUnPressed(x, y) && boardHS.getBackGameType().isPressed())
					{
						sounds.playButton();
						boardHS.backGameType();
					}
					else if (boardHS.getNextPage().isUnPressed(x, y) && boardHS.getNextPage().isPressed() && boardHS.isNextPageOk()) 
					{
						sounds.playButton();
						boardHS.nextPage();
					}
					else if (boardHS.getBackPage().isUnPressed(x, y) && boardHS.getBackPage().isPressed() && boardHS.isBackPageOk())
					{
						sounds.playButton();
						boardHS.backPage();
					}
					else if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						changeMenu(HIGHSCORES);
						// Back from a sub-board returns to HIGHSCORES and then sets the title's
						// label, since changeMenu(HIGHSCORES) leaves the title alone.
						title.hid(context.getString(R.string.button_highscores));
					}
						
					// Runs after the chain above on every friends release. The row at
					// getPositionYou is skipped, so the player's own entry gets no delete dialog.
					// indexFriend is kept in a field because the confirm listener and its worker
					// thread read it later to build the title and get the friend id.
					for(int i = 0 ; i < boardHS.getButtonsDelete().size() ; i++)
						if (boardHS.getButtonsDelete().get(i).isUnPressed(x, y) && boardHS.getButtonsDelete().get(i).isPressed() && i != boardHS.getPositionYou())
						{
							indexFriend = i;
							sounds.playButton();
							
							AlertDialog deleteAlert = new AlertDialog.Builder( context ).create();
	    	    
							deleteAlert.setTitle( context.getString( R.string.msgbos_friendhighscore_deletefriend_1) + " " + boardHS.getPseudos().get(indexFriend).getText() + " " + context.getString( R.string.msgbos_friendhighscore_deletefriend_2));
							deleteAlert.setButton( context.getString( R.string.msgbos_button_ok ), new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog, int id ) {
									
				            			progressDialog = ProgressDialog.show(context, context.getString(R.string.pgdialog_inprogress),context.getString(R.string.pgdialog_loading));
				            			
				            	    	new Thread()
				            	    	{
				            	          private Handler handler = new Handler()
												{
													public void handleMessage(Message msg)
													{
														progressDialog.dismiss();
														
														Toast.makeText(((Activity)context).getBaseContext(), message, Toast.LENGTH_LONG).show();
													}
												};
				            	          
				            	          private int message;
				            	      
				            	          public void run()
				            	          {
				            	        	  
				            	        	  message = data.deleteFriend(boardHS.getIdFriend(indexFriend));
				                              
				            	        	  
				            	        	  if (message == R.string.toast_highscore_updatepseudo)
				            	        	  {
				            	        		  boardHS.getPseudo().setText(save.getPseudo());
				            	        		  boardHSWorld.getPseudo().setText(save.getPseudo());
				            	        	  }
				            	        	  
				            	        	  handler.sendEmptyMessage(0);
				            	          }
				            	        }.start();
				            	    }
									});    
					        
							deleteAlert.setButton2( context.getString( R.string.msgbos_button_cancel ), new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog, int id ) {
								}
							});
					        
							deleteAlert.show();
						}
				}
				else
				if (currentMenu == HIGHSCORES_WORLD)
				{
					// Same controls as the friends board, without adding or deleting friends.
					if (boardHSWorld.getRefresh().isUnPressed(x, y) && boardHSWorld.getRefresh().isPressed())
					{
						sounds.playButton();
						boardHSWorld.refresh();
					}
					else if (boardHSWorld.getPseudo().isUnPressed(x, y) && boardHSWorld.getPseudo().isPressed())
					{
						sounds.playButton();
						
						LayoutInflater factory = LayoutInflater.from(context);
		            	final View alertDialogView = factory.inflate(R.layout.alertdialogenterpseudo, null);
		            	
		            	AlertDialog.Builder adb = new AlertDialog.Builder(context);
		            	adb.setView(alertDialogView);
		            	adb.setTitle(R.string.msgbos_changepseudo);
		            	adb.setIcon(android.R.drawable.ic_dialog_alert);
		            	
		            	adb.setPositiveButton(context.getString(R.string.msgbos_button_ok), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {
		            			
		            			progressDialog = ProgressDialog.show(context, context.getString(R.string.pgdialog_inprogress),context.getString(R.string.pgdialog_loading));
		            			
		            	    	new Thread()
		            	    	{
		            	          private Handler handler = new Handler()
										{
											public void handleMessage(Message msg)
											{
												progressDialog.dismiss();
												
												Toast.makeText(((Activity)context).getBaseContext(), message, Toast.LENGTH_LONG).show();
											}
										};
		            	          
		            	          private int message;
		            	      
		            	          public void run()
		            	          {
		            	        	  EditText et = (EditText)alertDialogView.findViewById(R.id.EditText1);
		            	        	  message = data.updatePseudo(et.getText().toString());
		                              
		            	        	  if (message == R.string.toast_highscore_updatepseudo)
		            	        	  {
		            	        		  boardHS.getPseudo().setText(save.getPseudo());
		            	        		  boardHSWorld.getPseudo().setText(save.getPseudo());
		            	        	  }
		            	        	  
		            	        	  handler.sendEmptyMessage(0);
		            	          }
		            	        }.start();
		            	    }
		            	});
		            	
		            	adb.setNegativeButton(context.getString(R.string.msgbos_button_cancel), new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialog, int which) {}
		            	});
		            	
		            	adb.show();
					}
					else if (boardHSWorld.getNextGameType().isUnPressed(x, y) && boardHSWorld.getNextGameType().isPressed())
					{
						sounds.playButton();
						boardHSWorld.nextGameType();
					}
					else if (boardHSWorld.getBackGameType().isUnPressed(x, y) && boardHSWorld.getBackGameType().isPressed())
					{
						sounds.playButton();
						boardHSWorld.backGameType();
					}
					else if (boardHSWorld.getNextPage().isUnPressed(x, y) && boardHSWorld.getNextPage().isPressed() && boardHSWorld.isNextPageOk()) 
					{
						sounds.playButton();
						boardHSWorld.nextPage();
					}
					else if (boardHSWorld.getBackPage().isUnPressed(x, y) && boardHSWorld.getBackPage().isPressed() && boardHSWorld.isBackPageOk())
					{
						sounds.playButton();
						boardHSWorld.backPage();
					}
					else if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						changeMenu(HIGHSCORES);
						title.hid(context.getString(R.string.button_highscores));
					}
				}
				else
				if (currentMenu == HIGHSCORES_OWN)
				{
					// The own-scores board only changes game type or goes back.
					if (boardHSOwn.getNextGameType().isUnPressed(x, y) && boardHSOwn.getNextGameType().isPressed())
					{
						sounds.playButton();
						boardHSOwn.nextGameType();
					}
					else if (boardHSOwn.getBackGameType().isUnPressed(x, y) && boardHSOwn.getBackGameType().isPressed())
					{
						sounds.playButton();
						boardHSOwn.backGameType();
					}
					else if (back.isUnPressed(x, y) && back.isPressed())
					{
						sounds.playButton();
						changeMenu(HIGHSCORES);
						title.hid(context.getString(R.string.button_highscores));
					}
				}
				
				
				// Every widget is disarmed after each release, whatever the menu, so a press never
				// carries over to the next tap.
				button1.unPress();
				button2.unPress();
				button3.unPress();
				button4.unPress();
				button5.unPress();
				back.unPress();
				
				boardHS.getAddfriend().unPress();
				boardHS.getPseudo().unPress();
				boardHS.getRefresh().unPress();
				boardHS.getNextGameType().unPress();
				boardHS.getBackGameType().unPress();
				boardHS.getNextPage().unPress();
				boardHS.getBackPage().unPress();
				
				boardHSWorld.getRefresh().unPress();
				boardHSWorld.getPseudo().unPress();
				boardHSWorld.getNextGameType().unPress();
				boardHSWorld.getBackGameType().unPress();
				boardHSWorld.getNextPage().unPress();
				boardHSWorld.getBackPage().unPress();
				
				boardHSOwn.getNextGameType().unPress();
				boardHSOwn.getBackGameType().unPress();
				
				boardShop.getNextPage().unPress();
				boardShop.getBackPage().unPress();
				
				for(int i = 0 ; i < boardHS.getButtonsDelete().size() ; i++)
					boardHS.getButtonsDelete().get(i).unPress();
				
				// All shop boxes are disarmed, matching the loop that arms them on ACTION_DOWN.
				for(int i = 0 ; i < boardShop.getButtonBoxes().size() ; i++)
					boardShop.getButtonBoxes().get(i).unPress();
				break;
		}
	}
}
