package com.MiteRa.model;

import android.net.ParseException;
import android.util.Log;

import com.MiteRa.SAXTowerBox.R;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface avec le serveur http distant
 */
public class DataWebManager {
	
	SaveManager save;
	
	/**
	 * Le serveur est toujours distant, donc il faut un saveManager
	 * @param save : SaveManager dans le main
	 */
	public DataWebManager(SaveManager save){
		this.save = save;
	}
	
	/**
	 * Adresse d'une page du serveur, reglable par la propriete systeme scores.server
	 * @param name : nom de la page
	 */
	static String page(String name){
		// The name is appended directly, so a configured base needs its trailing slash.
		return System.getProperty("scores.server", "http://scores.example/") + name;
	}
	
	/**
	 * Lance un nouveau threads et upload le highscore sur le serveur
	 * @param highscore
	 * @param game_type
	 */
	public void newHighscore(int highscore, int game_type){
		UploadScore threadUpScore = new UploadScore(highscore, game_type, save);
		// Runs on its own thread. This returns before the upload finishes, and its outcome is not
		// reported here.
		threadUpScore.start();
	}
	
	/**
	 * Entre le pseudo sur serveur et enregistre le numero associe au pseudo
	 * @param pseudo
	 * @return Une phrase d'information envoye
	 */
	
	public int enterPseudo(String pseudo){
				
		// Returns a string resource id for a message, never server data. An empty pseudo sends no
		// request.
		String result = null;
		
		if(!pseudo.equals("")){//On check si entre une chaine de characteres non vide
			//Envoie la requete
			int i;
			InputStream is;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("pseudo", pseudo));
			
		    try{
		        HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost(page("enterpseudo.php"));
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
		    }catch(Exception e){
		    	// Any failure while building or sending the request, including no network, maps to
		    	// the connection message.
		    	return R.string.toast_connection_error;
		    }
		    
		    //Recoit la requete
		    int idUser;
		    int numPseudo;
		    try{
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
		        StringBuilder sb = new StringBuilder();
		        // The first line is appended even when null, so an empty response becomes the text
		        // "null" and fails JSON parsing below.
		        sb.append(reader.readLine() + "\n");
		        String line="0";
		        while ((line = reader.readLine()) != null) {
		        	sb.append(line + "\n");
		        }
		        is.close();
		        result=sb.toString();
		    }catch(Exception e){//Lecture de la reponse du serveur
		    	// Closing is retried after a read failure. A second failure is ignored, so the
		    	// interpretation message is still returned.
		    	try{ is.close(); }catch(Exception e2){}
			    return R.string.toast_data_interpretation;
		    }
		    
		  //Traite la requete
		    try{   	
		    	//La variable result contient le Json, il faut le manipuler
		        JSONArray jArray = new JSONArray(result);
		        // Each element overwrites the saved id and pseudo, so the last one wins. An empty
		        // array saves nothing yet still reports success.
		        for(i=0;i<jArray.length();i++){
		        	JSONObject json_data = jArray.getJSONObject(i);
		        	idUser = json_data.getInt("id");
		        	numPseudo = json_data.getInt("numPseudo");
		        	Log.i("","looool pseudoOK="+idUser+ "numPseudo=" + numPseudo);
		        	save.setIdUser(idUser);
		        	// Stored as "pseudo#numPseudo", the same form addFriend compares against.
		        	save.setPseudo(pseudo + "#" + numPseudo);
		        }
		        return R.string.toast_pseudook;
		    }catch(JSONException e){//Donnees recues corrompues
		    	return R.string.toast_data_interpretation;
		    }catch(ParseException e1){
		    	return R.string.toast_data_interpretation;
		    }
		}
		else{
			return R.string.toast_no_empty_pseudo;
		}	   
    }
	
	/**
	 * Cette fonction communique avec le serveur pour changer le prefixe du login
	 * @param pseudo
	 * @return Une phrase d'information envoye
	 */
	
	public int updatePseudo(String pseudo){
		
		String result = null;
		
		if(!pseudo.equals("")){//On check si entre une chaine de characteres non vide
			//Envoie la requete
			InputStream is;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    // Identifies the user by the id saved by enterPseudo.
		    nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
		    nameValuePairs.add(new BasicNameValuePair("pseudo", pseudo));
		    try{
		        HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost(page("updatepseudo.php"));
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
		    }catch(Exception e){
		    	return R.string.toast_connection_error;
		    }

			//Recoit la requete
		    BufferedReader reader;
		    StringBuilder sb;
			try {
				reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				sb = new StringBuilder();
			    sb.append(reader.readLine() + "\n");
				String line="0";
				while ((line = reader.readLine()) != null) {
				    sb.append(line + "\n");
				}
				is.close();
				result=sb.toString();
			} catch (Exception e) {//Corruption donnees lecture
				try{ is.close(); }catch(Exception e2){}
			    return R.string.toast_data_interpretation;
			}
		  //Traite la requete
			//C'est bon le serveur lui affecte automatiquement un numpseudo
			String numPseudo;
		   	// The trimmed body must be a single integer. It is kept as text, so a reply of "007"
		   	// gives "pseudo#007".
		   	result = result.trim();
		    numPseudo = result;
		    try{
		    	Integer.parseInt(numPseudo);
		    }catch(NumberFormatException e){//Reponse du serveur non numerique
		    	return R.string.toast_data_interpretation;
		    }
		    save.setPseudo(pseudo + "#" + numPseudo);
		    return R.string.toast_highscore_updatepseudo;
		}
		else{
			return R.string.toast_no_empty_pseudo;
		}
		
    }
	
	/**
	 * Ajoute un ami par le pseudo
	 * @param pseudo
	 * @param numPseudo
	 * @return Une phrase d'information envoyee
	 */
	
	public int addFriend(String pseudo, String numPseudo){
		String result;
		// The comparison ignores case, so adding oneself under a different letter case is also
		// refused without a request.
		if(!save.getPseudo().equalsIgnoreCase(pseudo + "#" + numPseudo)){// test si c'est quand meme pas nous
			//Envoie la requete
			InputStream is;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("pseudo", pseudo));
		    nameValuePairs.add(new BasicNameValuePair("numpseudo", numPseudo));
		    nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
		    try{
		        HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost(page("addfriend.php"));
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
		    }catch(Exception e){
		    	return R.string.toast_connection_error;
		    }

			//Recoit la requete
		    BufferedReader reader;
		    StringBuilder sb;
			try {
				reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				sb = new StringBuilder();
			    sb.append(reader.readLine() + "\n");
				String line="0";
				while ((line = reader.readLine()) != null) {
				    sb.append(line + "\n");
				}
				is.close();
				result=sb.toString();
			} catch (Exception e) {//Corruption data lecture
				try{ is.close(); }catch(Exception e2){}
			    return  R.string.toast_highscore_frienderror; //"Erreur reception d'ami";
			}
		  //Traite la requete
			
			try{
				if(result != null){
					// Reply codes: above 0 means added, 0 means no such player, -1 means already a
					// friend. Any other number, or non-numeric text, gives the generic friend
					// error.
					if(Integer.parseInt(result.trim()) > 0 ){//On teste si le serveur a bien detecte le nouvel ami
						return R.string.toast_highscore_friendsuccess;
			    	}
					else if(Integer.parseInt(result.trim()) == 0){
						return R.string.toast_highscore_nofriendfound;
					}
					else if(Integer.parseInt(result.trim()) == -1){
						return R.string.toast_highscore_alreadyafriend;
					}
					
				}
			}catch(NumberFormatException e){}//Reponse du serveur non numerique
			return R.string.toast_highscore_frienderror;
		}
		else{
			return R.string.toast_highscore_addyourself;
		}
	}
	/**
	 * Supprime un ami, un element d'une liste selon ID
	 * @param id_friend : nouveau
	 * @return Une phrase d'information envoyee
	 */
	
	public int deleteFriend(int id_friend){
		// Success is reported as soon as the request executes; the reply body is not read.
		int toast = R.string.toast_connection_error;
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
		nameValuePairs.add(new BasicNameValuePair("id_friend", ""+id_friend));
		try{
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(page("deletefriend.php"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    httpclient.execute(httppost);
		    toast = R.string.toast_highscore_frienddeletedsuccess;
		}catch(Exception e){}
		
		return toast;
	}
	
	/**
	 * Cherche les scores des amis/
	 * @return Une chaine de caracteres traduit ensuite sous forme d'ArrayList
	 * pour gagner du temps de deserialization
	 */
	public String getFriendScore(){
		// Returns "1" when the request cannot be made and "2" when the reply cannot be read.
		// Otherwise it returns the raw body with a newline after each line, so callers must check
		// these codes before parsing.
		String result = null;
		InputStream is = null;
		boolean connectionOK = true;
		
		//Envoie la requete
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
		
	    try{
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(page("friendscore.php"));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
	    }catch(Exception e){//Internet non disponible
	    	connectionOK = false;
	    	result = "1";
	    }
		try{
		//Recoit la requete
		    if(connectionOK){
			    BufferedReader reader;
			    StringBuilder sb;
			    try {
					reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
					sb = new StringBuilder();
				    sb.append(reader.readLine() + "\n");
					String line="0";
					while ((line = reader.readLine()) != null) {
					    sb.append(line + "\n");
					}
					is.close();
					result=sb.toString();
				} catch (Exception e) {//Corruption donnees
					try{ is.close(); }catch(Exception e2){}
				    result = "2";
				}
		    }
		}catch(Exception e){}
		return result;
	}
	
	/**
	 * Cherche les meilleurs scores
	 * @param game_type
	 * @return Une chaine de caracteres traduit ensuite sous forme d'ArrayList
	 * pour gagner du temps de deserialization
	 */
	
	public String getWorldScore(int game_type){
		
		// Same result codes as getFriendScore: "1" for no connection, "2" for an unreadable reply.
		String result = null;
		InputStream is = null;
		boolean connectionOK = true;
		
		
		//Envoie la requete
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    nameValuePairs.add(new BasicNameValuePair("game_type", game_type + ""));
	    try{
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(page("worldscore.php"));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
	    }catch(Exception e){
	    	connectionOK = false;//Internet non disponible
	    	result = "1";
	    }
	    if(connectionOK){
		    BufferedReader reader;
		    StringBuilder sb;
		    try {
				reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				sb = new StringBuilder();
			    sb.append(reader.readLine() + "\n");
				String line = "0";
				while ((line = reader.readLine()) != null) {
				    sb.append(line + "\n");
				}
				is.close();
				result=sb.toString();
			} catch (Exception e) {//Corruption data lecture
				try{ is.close(); }catch(Exception e2){}
			    result = "2";//"Data incorrecte"
			}
	    }
		return result;
	}
	
	/**
	 * Cherche le numero de classement de son score chez le serveur
	 * @param game_type
	 * @return Une chaine de caracteres traduit ensuite sous forme d'int
	 * pour gagner du temps de deserialization
	 */
	
	public String getMyRank(int game_type){
		// Returns null on a connection or read failure, otherwise the trimmed body text.
		String myRank = null;
		InputStream is = null;
		boolean connectionOK = true;
		
		//Envoie la requete
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    nameValuePairs.add(new BasicNameValuePair("game_type", game_type + ""));
	    nameValuePairs.add(new BasicNameValuePair("id_user", ""+save.getIdUser()));
	    try{
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost(page("findme.php"));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
	    }catch(Exception e){//Internet non disponible
	    	connectionOK = false;
	    }

	    if(connectionOK){
		    BufferedReader reader;
		    StringBuilder sb;
		    try {
				reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				sb = new StringBuilder();
			    sb.append(reader.readLine() + "\n");
				String line = "0";
				while ((line = reader.readLine()) != null) {
				    sb.append(line + "\n");
				}
				is.close();
				myRank = sb.toString();
				myRank = myRank.trim();
			} catch (Exception e) {//Corruption de data lecture
				try{ is.close(); }catch(Exception e2){}
			}
		}
	    return myRank;
	}
}
