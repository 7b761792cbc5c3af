/*
 * Plays the game's audio: one looping MediaPlayer for background music, replaced per screen, and
 * two SoundPools for short effects. Volumes come from SaveManager at construction, are changed in
 * memory by the setters and are written back only by saveVolumes. clean releases the player and
 * both pools.
 */
package com.MiteRa.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.MiteRa.SAXTowerBox.R;

@SuppressLint("UseValueOf")
public class SoundManager {
	private Context context;
	/**
	 * Stays null if MediaPlayer.create fails, which is why every use checks for null.
	 */
	private MediaPlayer mediaPlayer = null;
	private SoundPool sounds;
	private SoundPool soundsBonus;
	private int sound_boxOK;
	private int sound_bonus;
	private int sound_miss;
	private int sound_button;
	private int sound_end_game;
	private int sound_coins;
	private float volumeFX;
	private float volumeMusic;
	private SaveManager save;
	
	public SoundManager(Context context, SaveManager save) {
		this.context = context;
		this.save = save;
		
		//On initialise le volume enregistré par l'utilisateur dans le terminal
		volumeFX = save.getVolumeFX();
		volumeMusic = save.getVolumeMusic();
		
		// Starts after the saved volumes are read, so menu music uses the stored level.
		playMusicMenu();
		// Each pool plays one stream at a time; box, miss, button and coin sounds share the first,
		// and bonus and end-game sounds get their own so they can overlap with those.
		sounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundsBonus = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The returned ids are the handles the play methods pass later.
		sound_boxOK= sounds.load(context, R.raw.box_ok , 1);
		sound_bonus= soundsBonus.load(context, R.raw.bonus , 1);
		sound_miss = sounds.load(context, R.raw.box_miss , 1);
		sound_button = sounds.load(context, R.raw.button , 1);
		sound_end_game = soundsBonus.load(context, R.raw.end_game, 1);
		sound_coins = sounds.load(context, R.raw.coins, 1);
	}
	
	//Enregistre les volumes que l'utilisateur à choisi dans les paramètres
	public void saveVolumes(){
		save.setVolumeFX(volumeFX);
		save.setVolumeMusic(volumeMusic);
	}

	public synchronized void clean(){
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		sounds.release();
		soundsBonus.release();
	}

	public void playMusicMenu() {
		// Releasing the old player first keeps one track alive; the three music methods differ
		// only in the track.
		if(mediaPlayer != null )
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(context, R.raw.music_blacksnow);
		if(mediaPlayer != null){
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(volumeMusic, volumeMusic);
			mediaPlayer.start();
		}
	}
	
	public void playMusicNormalGame() {
		if(mediaPlayer != null )
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(context, R.raw.music_truth);
		if(mediaPlayer != null){
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(volumeMusic, volumeMusic);
			mediaPlayer.start();
		}
	}
	
	public void playMusicChronoGame() {
		if(mediaPlayer != null )
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(context, R.raw.music_nottoquiet);
		if(mediaPlayer != null){
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(volumeMusic, volumeMusic);
			mediaPlayer.start();
		}
	}

	
	public synchronized void pause(){
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}
			
	}

	public synchronized void play(){
		if(mediaPlayer != null){
			mediaPlayer.start();
		}
			
	}
	
	public void playBoxOK(){
		// Left and right volume, priority 1, no loop, normal rate.
		sounds.play(sound_boxOK, volumeFX, volumeFX, 1, 0, 1);
	}
	
	public void playBonus(){
		soundsBonus.play(sound_bonus, volumeFX, volumeFX, 1, 0, 1);
	}
	
	public void playButton(){
		sounds.play(sound_button, volumeFX, volumeFX, 1, 0, 1);
	}
	
	public void playBoxMiss(){
		sounds.play(sound_miss, volumeFX, volumeFX, 1, 0, 1);
	}
	
	public void playCoins(){
		sounds.play(sound_coins, volumeFX, volumeFX, 1, 0, 1);
	}
	
	public void setVolumeMusic(float volume){
		// Applied to the playing track at once, whereas a new FX volume only affects sounds played
		// afterwards.
		this.volumeMusic = volume;
		if(mediaPlayer != null){
			mediaPlayer.setVolume(volumeMusic, volumeMusic);
		}
	}
	
	public void setVolumeFX(float volume){
		this.volumeFX = volume;
	}
	
	public float getVolumeFX(){
		return volumeFX;
	}
	
	public float getVolumeMusic(){
		return volumeMusic;
	}
	
	public void playEndGame(){
		soundsBonus.play(sound_end_game, volumeFX, volumeFX, 1, 0, 1);
	}
}
