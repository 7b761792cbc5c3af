package com.MiteRa.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Thread qui envoie un highscore sur le serveur
 * et retient si l'envoi a echoue pour le retenter au prochain lancement
 */
public class UploadScore extends Thread {
	
	/**
	 * Best score to send; it is read only by run().
	 */
	private int highscore;
	/**
	 * Both the game mode sent to the server and the key under which a failed upload is flagged in
	 * the save.
	 */
	private int game_type;
	private SaveManager save;
	
	public UploadScore(int highscore, int game_type, SaveManager save){
		this.highscore = highscore;
		this.game_type = game_type;
		this.save = save;
	}
	
	@Override
	public void run(){
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
		nameValuePairs.add(new BasicNameValuePair("score", ""+highscore));
		nameValuePairs.add(new BasicNameValuePair("game_type", ""+game_type));
		HttpClient httpclient = new DefaultHttpClient();
		try{
			HttpPost httppost = new HttpPost(DataWebManager.page("newhighscore.php"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			
			// The body is read to its end and thrown away; only the status code decides whether
			// the upload is retried.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
			while (reader.readLine() != null) {
			}
			is.close();
			// une erreur du serveur sera aussi retentee au prochain lancement
			save.setIssueUpload(game_type, response.getStatusLine().getStatusCode() >= 300);
		}catch(Exception e){//Internet non disponible, on retentera au prochain lancement
			save.setIssueUpload(game_type, true);
		}finally{
			// Runs whether the post succeeded, failed or threw, so the client's connections are
			// always released.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
