/*
 * Loads every bitmap and typeface the game draws, all inside the constructor, and hands them out
 * through getters that only return the stored references. Each bitmap is requested from the passed
 * ImageManager by drawable id. Both typefaces are built from one font file in the Context's
 * assets. Single images live in their own fields. Families of variants live in arrays indexed by
 * small integers, and the two impact arrays are keyed by Impact's type constants. No field is
 * reassigned after construction, so every getter returns the same object on every call.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.MiteRa.SAXTowerBox.R;

/**
 * Instancie et fourni les images du jeu
 */
public class Img {
	// menu
	private Bitmap button;
	private Bitmap buttonPressed;
	private Bitmap buttonLeft;
	private Bitmap buttonRight;
	private Bitmap buttonLeftPressed;
	private Bitmap buttonRightPressed;
	private Bitmap title;
	private Bitmap logo;
	/**
	 * bg1, bg2 and bg3 are filled from the drawables numbered bg0, bg1 and bg2, so each field's
	 * number is one above its resource's.
	 */
	private Bitmap bg1;
	private Bitmap bg2;
	private Bitmap bg3;
	private Bitmap bg_box;
	private Bitmap splashBottom;
	// highscore
	private Bitmap highscoreBG;
	private Bitmap highscorePseudo;
	private Bitmap highscoreRefresh;
	private Bitmap highscoreAddFriend;
	private Bitmap highscorePseudoPressed;
	private Bitmap highscoreRefreshPressed;
	private Bitmap highscoreAddFriendPressed;
	// cursor
	private Bitmap cursorBG;
	private Bitmap cursorCursor;
	private Bitmap cursorBorderLeft;
	private Bitmap cursorBorderRight;
	private Bitmap cursorMinus;
	private Bitmap cursorPlus;
	private Bitmap buttonBack;
	private Bitmap buttonBackPressed;
	private Bitmap buttonDelete;
	private Bitmap buttonDeletePressed;
	// in-game
	private Bitmap bonusRight;
	private Bitmap bonusLeft;
	private Bitmap buttonPause;
	private Bitmap buttonPausePressed;
	private Bitmap buttonBottomLeft;
	private Bitmap buttonBottomRight;
	private Bitmap buttonBottomLeftPressed;
	private Bitmap buttonBottomRightPressed;
	private Bitmap scoreEndCadreLarge;
	private Bitmap scoreEndCadreShort;
	private Bitmap scoreEndCadreScore;
	private Bitmap bandeauEndGame;
	private Bitmap start;
	private Bitmap hook_on;
	private Bitmap hook_off;
	private Bitmap cursor;
	private Bitmap scoreCadre;
	private Bitmap lifeCadre;
	private Bitmap lifeBox;
	private Bitmap lifeLostBox;
	// shop
	private Bitmap buttonShop;
	private Bitmap buttonShopCost;
	private Bitmap boardShopCoins;
	private Bitmap buttonShopPressed;
	private Bitmap buttonShopUnAvailable;
	private Bitmap buttonShopSelected;
	private Bitmap buttonShopUnSelected;
	private Bitmap shopSelected;
	private Bitmap shopUnSelected;
	private Bitmap shopCadreTotalCoins;
	private Bitmap shopLock;
	
	// impact
	private Bitmap[] impact;
	/**
	 * Indexed the same way as impact. Impact draws a moving vertical slice of these images over
	 * the matching impact image.
	 */
	private Bitmap[] impact_bright;
	// stars
	private Bitmap[] stars;
	// nuages
	private Bitmap[] cloud;
	// cubes
	private Bitmap[] boxes;
	// police d'écriture
	private Typeface font;
	/**
	 * Built from the same file as font but as a separate Typeface object.
	 */
	private Typeface fontSelect;
	
	/**
	 * All image loading happens here, before the constructor returns, so building an Img is the
	 * expensive step and the getters cost nothing. context is only used to reach the assets for
	 * the typefaces. Each array is allocated before its slots are filled, so a new entry must stay
	 * below the size given to new.
	 */
	public Img(ImageManager imanager, Context context){
		this.buttonShop = imanager.getBitmap(R.drawable.menu_shop_button_available);
		this.buttonShopCost = imanager.getBitmap(R.drawable.menu_shop_button_cost);
		this.boardShopCoins = imanager.getBitmap(R.drawable.menu_shop_board_coins);
		this.buttonShopPressed = imanager.getBitmap(R.drawable.menu_shop_button_pressed);
		this.buttonShopUnAvailable = imanager.getBitmap(R.drawable.menu_shop_button_unavailable);
		this.buttonShopSelected = imanager.getBitmap(R.drawable.menu_shop_button_selected);
		this.buttonShopUnSelected = imanager.getBitmap(R.drawable.menu_shop_button_unselected);
		this.shopSelected = imanager.getBitmap(R.drawable.menu_shop_selected);
		this.shopUnSelected = imanager.getBitmap(R.drawable.menu_shop_unselected);
		this.shopCadreTotalCoins = imanager.getBitmap(R.drawable.shop_cadre_total_coins);
		// shopLock comes from the cadenas drawable.
		this.shopLock = imanager.getBitmap(R.drawable.cadenas);
		this.buttonBottomLeft = imanager.getBitmap(R.drawable.menu_button_bottom_left);
		this.buttonBottomRight = imanager.getBitmap(R.drawable.menu_button_bottom_right);
		this.buttonBottomLeftPressed = imanager.getBitmap(R.drawable.menu_button_bottom_left_pressed);
		this.buttonBottomRightPressed = imanager.getBitmap(R.drawable.menu_button_bottom_right_pressed);
		this.bonusRight = imanager.getBitmap(R.drawable.bonus_right);
		this.bonusLeft = imanager.getBitmap(R.drawable.bonus_left);
		this.buttonPause = imanager.getBitmap(R.drawable.button_pause);
		this.buttonPausePressed = imanager.getBitmap(R.drawable.button_pause_pressed);
		// logo is loaded from the maintitle drawable, while the title field below is filled from
		// the title drawable.
		this.logo = imanager.getBitmap(R.drawable.maintitle);
		this.scoreEndCadreLarge = imanager.getBitmap(R.drawable.score_cadre_large);
		this.scoreEndCadreShort = imanager.getBitmap(R.drawable.score_cadre_short);
		this.scoreEndCadreScore = imanager.getBitmap(R.drawable.score_cadre_score);
		this.bandeauEndGame = imanager.getBitmap(R.drawable.end_game);
		this.buttonBack = imanager.getBitmap(R.drawable.button_back);
		this.buttonBackPressed = imanager.getBitmap(R.drawable.button_back_pressed);
		this.buttonDelete = imanager.getBitmap(R.drawable.menu_button_delete);
		this.buttonDeletePressed = imanager.getBitmap(R.drawable.menu_button_delete_pressed);
		this.cursorCursor = imanager.getBitmap(R.drawable.menu_cursor_cursor);
		this.cursorBorderLeft = imanager.getBitmap(R.drawable.menu_cursor_border_left);
		this.cursorBorderRight = imanager.getBitmap(R.drawable.menu_cursor_border_right);
		this.cursorMinus = imanager.getBitmap(R.drawable.menu_cursor_minus);
		this.cursorPlus = imanager.getBitmap(R.drawable.menu_cursor_plus);
		this.cursorBG = imanager.getBitmap(R.drawable.menu_cursor_background);
		this.highscorePseudo = imanager.getBitmap(R.drawable.menu_highscore_pseudo);
		this.highscorePseudoPressed = imanager.getBitmap(R.drawable.menu_highscore_pseudo_pressed);
		this.highscoreRefresh = imanager.getBitmap(R.drawable.menu_highscore_refresh);
		this.highscoreAddFriend = imanager.getBitmap(R.drawable.menu_highscore_addfriend);
		this.highscoreRefreshPressed = imanager.getBitmap(R.drawable.menu_highscore_refresh_pressed);
		this.highscoreAddFriendPressed = imanager.getBitmap(R.drawable.menu_highscore_addfriend_pressed);
		this.buttonRight = imanager.getBitmap(R.drawable.menu_button_right);
		this.buttonLeft = imanager.getBitmap(R.drawable.menu_button_left);
		this.buttonRightPressed = imanager.getBitmap(R.drawable.menu_button_right_pressed);
		this.buttonLeftPressed = imanager.getBitmap(R.drawable.menu_button_left_pressed);
		this.button = imanager.getBitmap(R.drawable.button);
		this.buttonPressed = imanager.getBitmap(R.drawable.button_pressed);
		this.title = imanager.getBitmap(R.drawable.title);
		this.start = imanager.getBitmap(R.drawable.box_start);
		this.hook_on = imanager.getBitmap(R.drawable.game_hook_on);
		this.hook_off = imanager.getBitmap(R.drawable.game_hook_off);
		this.cursor = imanager.getBitmap(R.drawable.cursor);
		this.scoreCadre = imanager.getBitmap(R.drawable.score);
		this.lifeCadre = imanager.getBitmap(R.drawable.game_life_cadre);
		this.lifeBox = imanager.getBitmap(R.drawable.life);
		this.lifeLostBox = imanager.getBitmap(R.drawable.life_lost);
		this.bg1 = imanager.getBitmap(R.drawable.bg0);
		this.bg2 = imanager.getBitmap(R.drawable.bg1);
		this.bg3 = imanager.getBitmap(R.drawable.bg2);
		// splashBottom is loaded from the splash_underad drawable.
		this.splashBottom = imanager.getBitmap(R.drawable.splash_underad);
		this.bg_box = imanager.getBitmap(R.drawable.background_box);
		this.highscoreBG = imanager.getBitmap(R.drawable.menu_highscore_bg);
		
		// createFromAsset resolves the path inside the application's assets. The same path is
		// loaded twice, once for font and once for fontSelect.
		this.font = Typeface.createFromAsset(context.getAssets(),
				"fonts/helsinki.ttf");
		this.fontSelect = Typeface.createFromAsset(context.getAssets(),
				"fonts/helsinki.ttf");
		// construct the nuage array
		this.cloud = new Bitmap[3];
		// Cloud variants occupy indices 0 to 2, which is the only valid range for getCloud.
		this.cloud[0] = imanager.getBitmap(R.drawable.cloud);
		this.cloud[1] = imanager.getBitmap(R.drawable.cloud2);
		this.cloud[2] = imanager.getBitmap(R.drawable.cloud3);
		// construct the star array
		this.stars = new Bitmap[3];
		// Star layers occupy indices 0 to 2, the valid range for getStars(int).
		this.stars[0] = imanager.getBitmap(R.drawable.bg_stars);
		this.stars[1] = imanager.getBitmap(R.drawable.bg_stars2);
		this.stars[2] = imanager.getBitmap(R.drawable.bg_stars3);
		
		// The size of 7 covers the Impact constants 0 through 6. Each slot is written through its
		// constant rather than a literal, so an image lands at whatever index its constant holds.
		this.impact = new Bitmap[7];
		this.impact[Impact.PERFECT] = imanager.getBitmap(R.drawable.impact_perfect);
		this.impact[Impact.GREAT] = imanager.getBitmap(R.drawable.impact_great);
		this.impact[Impact.OK] = imanager.getBitmap(R.drawable.impact_ok);
		this.impact[Impact.ALMOST] = imanager.getBitmap(R.drawable.impact_almost);
		this.impact[Impact.WAYOFF] = imanager.getBitmap(R.drawable.impact_wayoff);
		this.impact[Impact.MISS] = imanager.getBitmap(R.drawable.impact_miss);
		this.impact[Impact.NEW_HIGHSCORE] = imanager.getBitmap(R.drawable.impact_new_highscore);
		
		// Filled through the same constants as impact, so both arrays stay aligned type by type.
		this.impact_bright = new Bitmap[7];
		this.impact_bright[Impact.PERFECT] = imanager.getBitmap(R.drawable.impact_bright_perfect);
		this.impact_bright[Impact.GREAT] = imanager.getBitmap(R.drawable.impact_bright_great);
		this.impact_bright[Impact.OK] = imanager.getBitmap(R.drawable.impact_bright_ok);
		this.impact_bright[Impact.ALMOST] = imanager.getBitmap(R.drawable.impact_bright_almost);
		this.impact_bright[Impact.WAYOFF] = imanager.getBitmap(R.drawable.impact_bright_wayoff);
		this.impact_bright[Impact.MISS] = imanager.getBitmap(R.drawable.impact_bright_miss);
		this.impact_bright[Impact.NEW_HIGHSCORE] = imanager.getBitmap(R.drawable.impact_bright_new_highscore);

		// Thirty box images in six consecutive runs of five, one run per drawable prefix, with
		// each run numbered 0 to 4. The index is run*5 + variant: box_jail_2 is run 2, variant 2,
		// so 2*5+2 = 12.
		this.boxes = new Bitmap[30];
		this.boxes[0] =  imanager.getBitmap(R.drawable.box_bois_0);
		this.boxes[1] =  imanager.getBitmap(R.drawable.box_bois_1);
		this.boxes[2] =  imanager.getBitmap(R.drawable.box_bois_2);
		this.boxes[3] =  imanager.getBitmap(R.drawable.box_bois_3);
		this.boxes[4] =  imanager.getBitmap(R.drawable.box_bois_4);
		this.boxes[5] =  imanager.getBitmap(R.drawable.box_bidon_0);
		this.boxes[6] =  imanager.getBitmap(R.drawable.box_bidon_1);
		this.boxes[7] =  imanager.getBitmap(R.drawable.box_bidon_2);
		this.boxes[8] =  imanager.getBitmap(R.drawable.box_bidon_3);
		this.boxes[9] =  imanager.getBitmap(R.drawable.box_bidon_4);
		this.boxes[10] =  imanager.getBitmap(R.drawable.box_jail_0);
		this.boxes[11] =  imanager.getBitmap(R.drawable.box_jail_1);
		this.boxes[12] =  imanager.getBitmap(R.drawable.box_jail_2);
		this.boxes[13] =  imanager.getBitmap(R.drawable.box_jail_3);
		this.boxes[14] =  imanager.getBitmap(R.drawable.box_jail_4);
		this.boxes[15] =  imanager.getBitmap(R.drawable.box_totem_0);
		this.boxes[16] =  imanager.getBitmap(R.drawable.box_totem_1);
		this.boxes[17] =  imanager.getBitmap(R.drawable.box_totem_2);
		this.boxes[18] =  imanager.getBitmap(R.drawable.box_totem_3);
		this.boxes[19] =  imanager.getBitmap(R.drawable.box_totem_4);
		this.boxes[20] =  imanager.getBitmap(R.drawable.box_mario_0);
		this.boxes[21] =  imanager.getBitmap(R.drawable.box_mario_1);
		this.boxes[22] =  imanager.getBitmap(R.drawable.box_mario_2);
		this.boxes[23] =  imanager.getBitmap(R.drawable.box_mario_3);
		this.boxes[24] =  imanager.getBitmap(R.drawable.box_mario_4);
		this.boxes[25] =  imanager.getBitmap(R.drawable.box_portal_0);
		this.boxes[26] =  imanager.getBitmap(R.drawable.box_portal_1);
		this.boxes[27] =  imanager.getBitmap(R.drawable.box_portal_2);
		this.boxes[28] =  imanager.getBitmap(R.drawable.box_portal_3);
		this.boxes[29] =  imanager.getBitmap(R.drawable.box_portal_4);
	}
	
	/**
	 * Loaded from the box_start drawable.
	 */
	public Bitmap getStart() {
		return start;
	}

	public Bitmap getBg1() {
		return bg1;
	}

	public Bitmap getBg2() {
		return bg2;
	}

	public Bitmap getBg3() {
		return bg3;
	}

	public Bitmap getHook_on() {
		return hook_on;
	}

	public Bitmap getHook_off() {
		return hook_off;
	}

	public Bitmap getCursor() {
		return cursor;
	}

	/**
	 * font and fontSelect come from the same file, so they render identically and differ only as
	 * objects.
	 */
	public Typeface getFont() {
		return font;
	}

	public Bitmap getScoreCadre() {
		return scoreCadre;
	}

	public Bitmap getLifeCadre() {
		return lifeCadre;
	}

	public Bitmap getLifeBox() {
		return lifeBox;
	}

	public Typeface getFontSelect() {
		return fontSelect;
	}


	/**
	 * impact must be one of the Impact constants (0 to 6). Any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Bitmap getImpact(int impact) {
		return this.impact[impact];
	}

	/**
	 * Same index range and failure as getImpact.
	 */
	public Bitmap getImpactBright(int impact) {
		return impact_bright[impact];
	}

	/**
	 * i must be 0, 1 or 2, otherwise ArrayIndexOutOfBoundsException is thrown.
	 */
	public Bitmap getCloud(int i) {
		return cloud[i];
	}

	public Bitmap getButton() {
		return button;
	}

	public Bitmap getButtonPressed() {
		return buttonPressed;
	}

	public Bitmap getTitle() {
		return title;
	}

	public Bitmap getButtonBack() {
		return buttonBack;
	}

	public Bitmap getButtonBackPressed() {
		return buttonBackPressed;
	}

	public Bitmap getSplashBottom() {
		return splashBottom;
	}

	public Bitmap getCursorCursor() {
		return cursorCursor;
	}

	public Bitmap getCursorBorderLeft() {
		return cursorBorderLeft;
	}

	public Bitmap getCursorBorderRight() {
		return cursorBorderRight;
	}

	public Bitmap getCursorMinus() {
		return cursorMinus;
	}

	public Bitmap getCursorPlus() {
		return cursorPlus;
	}

	public Bitmap getCursorBG() {
		return cursorBG;
	}

	public Bitmap getHighscoreBG() {
		return highscoreBG;
	}

	public Bitmap getHighscorePseudo() {
		return highscorePseudo;
	}

	public Bitmap getHighscoreRefresh() {
		return highscoreRefresh;
	}

	public Bitmap getHighscoreAddFriend() {
		return highscoreAddFriend;
	}

	public Bitmap getButtonRight() {
		return buttonRight;
	}

	public Bitmap getButtonLeft() {
		return buttonLeft;
	}

	public Bitmap getButtonDelete() {
		return buttonDelete;
	}

	public Bitmap getScoreEndCadreLarge() {
		return scoreEndCadreLarge;
	}

	public Bitmap getScoreEndCadreShort() {
		return scoreEndCadreShort;
	}

	public Bitmap getScoreEndCadreScore() {
		return scoreEndCadreScore;
	}

	public Bitmap getButtonPause() {
		return buttonPause;
	}

	public Bitmap getButtonPausePressed() {
		return buttonPausePressed;
	}

	public Bitmap getBonusRight() {
		return bonusRight;
	}

	public Bitmap getButtonBottomLeft() {
		return buttonBottomLeft;
	}

	public Bitmap getButtonBottomRight() {
		return buttonBottomRight;
	}

	public Bitmap getButtonShop() {
		return buttonShop;
	}

	public Bitmap getButtonShopCost() {
		return buttonShopCost;
	}

	/**
	 * Returns the array held by this object, not a copy. A caller that writes into it changes what
	 * every later caller sees.
	 */
	public Bitmap[] getBoxes() {
		return boxes;
	}

	public Bitmap getBoardShopCoins() {
		return boardShopCoins;
	}

	public Bitmap getButtonShopPressed() {
		return buttonShopPressed;
	}

	public Bitmap getButtonShopUnAvailable() {
		return buttonShopUnAvailable;
	}

	public Bitmap getButtonShopSelected() {
		return buttonShopSelected;
	}

	public Bitmap getButtonShopUnSelected() {
		return buttonShopUnSelected;
	}

	public Bitmap getShopSelected() {
		return shopSelected;
	}

	public Bitmap getShopUnSelected() {
		return shopUnSelected;
	}

	public Bitmap getBonusLeft() {
		return bonusLeft;
	}

	public Bitmap getHighscorePseudoPressed() {
		return highscorePseudoPressed;
	}

	public Bitmap getShopCadreTotalCoins() {
		return shopCadreTotalCoins;
	}

	public Bitmap getButtonBottomLeftPressed() {
		return buttonBottomLeftPressed;
	}

	public Bitmap getButtonBottomRightPressed() {
		return buttonBottomRightPressed;
	}

	public Bitmap getButtonRightPressed() {
		return buttonRightPressed;
	}

	public Bitmap getButtonLeftPressed() {
		return buttonLeftPressed;
	}

	public Bitmap getHighscoreRefreshPressed() {
		return highscoreRefreshPressed;
	}

	public Bitmap getHighscoreAddFriendPressed() {
		return highscoreAddFriendPressed;
	}

	public Bitmap getButtonDeletePressed() {
		return buttonDeletePressed;
	}

	public Bitmap getLifeLostBox() {
		return lifeLostBox;
	}

	public Bitmap getLogo() {
		return logo;
	}

	/**
	 * Also returns the internal three-element array itself.
	 */
	public Bitmap[] getStars() {
		return stars;
	}

	/**
	 * id must be 0 to 2. The result equals getStars()[id].
	 */
	public Bitmap getStars(int id) {
		return stars[id];
	}

	/**
	 * Loaded from background_box, separate from the three numbered backgrounds.
	 */
	public Bitmap getBg_box() {
		return bg_box;
	}

	/**
	 * Loaded from the end_game drawable.
	 */
	public Bitmap getBandeauEndGame() {
		return bandeauEndGame;
	}

	public Bitmap getShopLock() {
		return shopLock;
	}
}
