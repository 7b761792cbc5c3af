package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.FloatMath;

import com.MiteRa.gameInterface.CursorUnit;
import com.MiteRa.gameInterface.InterfaceTitle;
import com.MiteRa.gameInterface.TextElement;

import java.util.ArrayList;

/**
 * Le curseur d'échelle et les information de score se trouvent ici
 * @see Level
 * @see GamePlay
 */

public class Cursor {
	private float yCursor;
	private float yCursorCurrent;
	private int score;
	private float scoreCurrent;
	private Img imgLevel;
	private float heightCursor;
	private int screenHeight;
	private Paint paintScore;
	private ArrayList<CursorUnit> units;
	private float widthUnit;
	private float heightUnit;
	private float xUnit;
	private int numberUnit;
	private Tower tower;
	private Hook hook;
	
	private float yCursorCD;
	private float yCursorHeight;
	private float yCursorStart;

	private double retardScore;
	private InterfaceTitle scoreCadre;
	
	private float scoreDiff;
	private float scoreStart;
	
	/**
	 * Permet de faire monter le curseur lors du score et de le faire suivre les déplacement vers le bas
	 * Gère les transmission entre curseur et tour/grappin en terme de difficulté
	 * Possible de comptabiliser du retard dans l'augmentation des difficultés
	 * @param screenWidth
	 * @param screenHeight
	 * @param imgLevel : le sprite
	 * @param the_tower : tour anchée
	 * @param the_hook : grappin ancré
	 */
	
	public Cursor(int screenWidth, int screenHeight, Img imgLevel, Tower the_tower, Hook the_hook){
		this.imgLevel = imgLevel;
		this.screenHeight = screenHeight;
		tower = the_tower;
		hook = the_hook;
		yCursor = screenHeight - imgLevel.getStart().getHeight();
		heightCursor = imgLevel.getCursor().getHeight();
		yCursorCurrent = yCursor;
		paintScore = new Paint();
		paintScore.setStyle(Paint.Style.FILL);
		paintScore.setTypeface(imgLevel.getFont());
		paintScore.setColor(Color.rgb(255, 151, 13));
		paintScore.setTextSize(30);
		score = 0;
		retardScore = 0;
		
		numberUnit = 0;
		
		float scoreX = imgLevel.getLifeCadre().getWidth()/10;
		float scoreY = screenHeight -imgLevel.getScoreCadre().getHeight()*6/5;
		scoreCadre = new InterfaceTitle(imgLevel.getScoreCadre(), "0.0", Color.WHITE, imgLevel.getFont(), 1.0/3.0, scoreX, scoreY);
		
		units = new ArrayList<CursorUnit>();
		widthUnit = imgLevel.getCursor().getWidth() * 2;
		heightUnit = imgLevel.getCursor().getHeight() / 2;
		xUnit = imgLevel.getCursor().getWidth() / 3;
		for(float y = yCursor; y > -heightUnit; y-=imgLevel.getBoxes()[0].getHeight() * 1.66666F){
			CursorUnit new_unit;
			if(numberUnit % 10 == 5){//On n'affiche pas le nombre
				new_unit = new CursorUnit("-", numberUnit, imgLevel.getFont(), imgLevel.getFontSelect(), Color.WHITE, xUnit, y-heightUnit/2, widthUnit, heightUnit, TextElement.CENTER);
			}
			else{
				new_unit = new CursorUnit("-" + numberUnit + "-", numberUnit, imgLevel.getFont(), imgLevel.getFontSelect(), Color.WHITE, xUnit, y-heightUnit/2, widthUnit, heightUnit, TextElement.CENTER);
			}
			units.add(new_unit);
			numberUnit += 5;
		}
		
	}
	
	public synchronized void update(){
		//Mouvement du curseur
		if(yCursorCurrent > yCursor){//Triche au cas ou
			yCursorCD += 0.05;
			if(yCursorCD < Math.PI/2){
				yCursorCurrent = yCursorStart - yCursorHeight * FloatMath.sin(yCursorCD);
				scoreCurrent = scoreStart + scoreDiff * FloatMath.sin(yCursorCD);
				scoreCadre.setTextLight(Float.toString(scoreCurrent).substring(0, Float.toString(scoreCurrent).indexOf('.') + 2));
				for(int i = 0; i < units.size(); i++){
					units.get(i).setPassed((int)scoreCurrent);
				}
			}
			else{
				yCursorCurrent = yCursor;
				
				scoreCurrent = score;
				scoreCadre.setText(Float.toString(scoreCurrent).substring(0, Float.toString(scoreCurrent).indexOf('.') + 2));
				
				for(int i = 0; i < units.size(); i++){
					units.get(i).setPassed((int)scoreCurrent);
				}
			}
		}
		else if(yCursorCurrent != yCursor || scoreCurrent != score){//Triche a cause d'un movedown ou moveup
			yCursorCurrent = yCursor;
			
			scoreCurrent = score;
			scoreCadre.setTextLight(Float.toString(scoreCurrent).substring(0, Float.toString(scoreCurrent).indexOf('.') + 2));
			
			for(int i = 0; i < units.size(); i++){
				units.get(i).setPassed((int)scoreCurrent);
			}
		}
		
		if(units.get(units.size()-1).getY() > 0){
			CursorUnit new_unit;
			if(numberUnit % 10 == 5){//On n'affiche pas le nombre
				new_unit = new CursorUnit("-", numberUnit, imgLevel.getFont(), imgLevel.getFontSelect(), Color.WHITE, xUnit, units.get(units.size()-1).getY()-imgLevel.getBoxes()[0].getHeight() * 1.66666F, widthUnit, heightUnit, TextElement.CENTER);
			}
			else{
				new_unit = new CursorUnit("-" + numberUnit + "-", numberUnit, imgLevel.getFont(), imgLevel.getFontSelect(), Color.WHITE, xUnit, units.get(units.size()-1).getY()-imgLevel.getBoxes()[0].getHeight() * 1.66666F, widthUnit, heightUnit, TextElement.CENTER);
			}
			units.add(new_unit);
			numberUnit += 5;
		}
		
		if(units.get(0).getY() - heightUnit > screenHeight){
			units.remove(0);
		}
		
	}
	
	public synchronized void moveDown(float downSize){
		for(int i = 0; i < units.size(); i++){
			units.get(i).moveDown(downSize);
		}
		yCursorCurrent += downSize;
		yCursor += downSize;
	}
	/**
	 * Haut du boulot de cette classe
	 * @param upSize
	 */
	public synchronized void moveUp(float upSize){
		yCursor -= upSize;
		yCursorHeight = yCursorCurrent - yCursor;
		yCursorStart = yCursorCurrent;
		yCursorCD = 0;
		score += 3;
		
		scoreDiff = score - scoreCurrent;
		scoreStart = scoreCurrent;
		
		double scoreForDifficulty = score - retardScore;
		
		if(scoreForDifficulty > 30 && scoreForDifficulty < 500){
			tower.setAngleSweepTrigo(0.2 * ((scoreForDifficulty-30)/470));
		}
		else if(scoreForDifficulty >= 500){
			tower.setSpeedCD(0.03 + 0.03 * ((scoreForDifficulty-500)/2000));
			hook.setSpeedCD(0.05 + 0.05 * ((scoreForDifficulty-500)/2000));
		}
		
	}
	
	/**
	 * Affiche le curseur, se centre sur celui ci
	 * La position de la ligne donne le score
	 * @param canvas
	 */
	
	public synchronized void draw(Canvas canvas){
		for(int i = 0; i < units.size(); i++){
			units.get(i).draw(canvas);
		}
		canvas.drawBitmap(imgLevel.getCursor(), 0, yCursorCurrent - heightCursor/2, null);
		scoreCadre.draw(canvas);
	}
	
	public synchronized int getScore(){
		return score;
	}
	
	/**
	 * Utilisé lorsque la Tour explose
	 * Son expansion n'influence pas la difficulté
	 * @param retard
	 */
	
	public synchronized void retardDifficulties(double retard){
		retardScore += retard;
	}

}
