/*
 * Persists settings, ranked highscores, player identity, credit and shop states in three private
 * SharedPreferences files. Each file keeps one Editor for the object's life, and every setter
 * calls commit, which writes synchronously before returning. Highscores form one table per game
 * type, keyed by type and slot index, with -1 marking an empty slot.
 */
package com.MiteRa.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.MiteRa.gameInterface.ButtonBox;

import java.util.Calendar;

public class SaveManager {
	private SharedPreferences options;
	private Editor optionsEditor;
	private SharedPreferences score;
	private Editor scoreEditor;
	private SharedPreferences friends;
	private Editor friendsEditor;
	/**
	 * Slot count of each highscore table; it stays 0, leaving setHighscore with nothing to do,
	 * until setMaxLine is called.
	 */
	private int maxLine;
	
	public SaveManager(Context context) {
		options = context.getSharedPreferences("TowerBox_Options", Activity.MODE_PRIVATE);
		optionsEditor = options.edit();
		
		score = context.getSharedPreferences("TowerBox_Scores", Activity.MODE_PRIVATE);
		scoreEditor = score.edit();
		
		friends = context.getSharedPreferences("TowerBox_Friends", Activity.MODE_PRIVATE);
		friendsEditor = friends.edit();
	}
	
	public float getVolumeMusic(){
		return options.getFloat("VolumeMusic", 0.3f);
	}
	
	public float getVolumeFX(){
		return options.getFloat("VolumeFX", 1f);
	}

	public void setVolumeMusic(float VolumeMusic){
		optionsEditor.putFloat("VolumeMusic", VolumeMusic);
		optionsEditor.commit();
	}
	public void setVolumeFX(float VolumeFX){
		optionsEditor.putFloat("VolumeFX", VolumeFX);
		optionsEditor.commit();
	}
	
	////////////////////
	//SCORE
	///////////////////
	

	public boolean getAlreadyHighscore(int game_type){
		return score.getBoolean("HighscoreAlreadyScore"+game_type, false);
	}
	
	public void setAlreadyHighscore(int game_type){
		scoreEditor.putBoolean("HighscoreAlreadyScore"+game_type, true);
		scoreEditor.commit();
	}
	
	public int getHighscore(int game_type, int numero){
		return score.getInt("Highscore"+game_type+"Number"+numero, -1);
	}
	public String getHighscoreDate(int game_type, int numero){
		return score.getString("HighscoreDate"+game_type+"Number"+numero, "00/00/00");
	}
	public void setHighscore(int score, int game_type) {
		
		// Finds the first slot holding a strictly lower score, so a tie goes below the existing
		// entry. With maxLine 3 holding 50, 30, -1 and a new 40: i is 1, slot 2 takes 30 and slot
		// 1 takes 40, giving 50, 40, 30.
		for (int i = 0; i < maxLine; i++) {
			if (score > getHighscore(game_type, i)) {
				// Shifts entries below slot i down one place, bottom first; the last one falls
				// off.
				for (int j = maxLine - 1; j > i; j--) {
					scoreEditor.putInt("Highscore"+game_type+"Number"+j, getHighscore(game_type, j - 1));
					scoreEditor.putString("HighscoreDate"+game_type+"Number"+j, getHighscoreDate(game_type, j - 1));
				}
				//On récupère la date du jour
				Calendar c = Calendar.getInstance();
				scoreEditor.putInt("Highscore"+game_type+"Number"+i, score);
				// Written as year/month/day; Calendar months start at 0, hence the +1, and /10
				// with %10 zero-pads, so month 3, day 7 gives 03/07.
				scoreEditor.putString("HighscoreDate"+game_type+"Number"+i,c.get(Calendar.YEAR)+"/"+(c.get(Calendar.MONTH)+1)/10+""+(c.get(Calendar.MONTH)+1)%10+"/"+c.get(Calendar.DAY_OF_MONTH)/10+""+c.get(Calendar.DAY_OF_MONTH)%10);
				scoreEditor.commit();
				// Ends the outer loop so the score is inserted once.
				i = maxLine;
			}
		}
	}
	//Savoir si on a envoyé sur le web ou non
	public boolean getIssueUpload(int game_type) {
		return score.getBoolean("HighscoreIssueUpload"+game_type, false);
	}
	
	public void setIssueUpload(int game_type, boolean issue) {
		scoreEditor.putBoolean("HighscoreIssueUpload"+game_type, issue);
		scoreEditor.commit();
	}
	
	////////////////////
	//Option
	///////////////////
	
	//Pseudo et id
	public int getIdUser(){
		return friends.getInt("id_user", 0);
	}
	
	public void setIdUser(int idUser){
		friendsEditor.putInt("id_user", idUser);
		friendsEditor.commit();
	}
	
	public String getPseudo(){
		return friends.getString("pseudo", "");
	}
	
	public void setPseudo(String pseudo){
		friendsEditor.putString("pseudo", pseudo);
		friendsEditor.commit();
	}
	
	//Permet de regler le nombre de case a sauvegardé
	public void setMaxLine(int maxLine){
		this.maxLine = maxLine;
	}
	
	//////////////////////
	//Crédit
	////////////////////
	
	public void setCredit(int credit){
		// maxCredit keeps the highest credit ever set; its default is 3000, so the stored value
		// changes only once credit goes past that.
		if(getMaxCredit() < credit)
			optionsEditor.putInt("maxCredit", credit);
		optionsEditor.putInt("credit", credit);
		optionsEditor.commit();
	}
	
	public int getCredit(){
		return options.getInt("credit", 0);
	}
	
	public int getMaxCredit(){
		return options.getInt("maxCredit", 3000);
	}
	
	/////////////////////
	//BUY
	/////////////////////
	public void setStateShopBox(int state, int numero){
		optionsEditor.putInt("stateShopBox"+numero, state);
		optionsEditor.commit();
	}
	
	public int getStateShopBox(int numero){
		// A box with no saved state reads as ButtonBox.AVAILABLE.
		return options.getInt("stateShopBox"+numero, ButtonBox.AVAILABLE);
	}
}
