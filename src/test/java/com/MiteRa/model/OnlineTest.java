/*
 * Drives the game's online highscore screens end to end through Device, with a ScoreServer on the
 * loopback address whose base address is handed over in the scores.server system property. Each
 * test first seeds players through DataWebManager and UploadScore, which share one SaveManager. It
 * then starts the game parked, taps screen points and waits up to ten seconds for toasts or
 * on-screen texts. Pointing scores.server at deadAddress mid-test makes later requests fail, for
 * the "No connection" and failed-upload cases.
 */
package com.MiteRa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import com.MiteRa.SAXTowerBox.Device;

import example.scores.ScoreServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The online highscores used through the Panel against the score server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class OnlineTest {
	/**
	 * A new server per test, so player ids (list size plus one) and pseudo numbers start again
	 * from 1 in each test.
	 */
	private ScoreServer server;
	private SaveManager save = new SaveManager(RuntimeEnvironment.getApplication());
	private DataWebManager data = new DataWebManager(save);
	private Device device;

	@Before
	public void startTheServer() throws Exception {
		server = new ScoreServer();
		System.setProperty("scores.server", server.address());
		save.setMaxLine(9);
	}

	@After
	public void stopTheServer() {
		server.stop();
		// Cleared so that no later code reaches the address of a stopped server.
		System.clearProperty("scores.server");
	}

	/** Registers a player on the server with a best score in the classic mode; the save is left as that player's. */
	private void player(String pseudo, int classicBest) {
		data.enterPseudo(pseudo);
		// run() is called on the test thread, not on a new thread, so it has finished before
		// player returns.
		new UploadScore(classicBest, Game.TYPE_CLASSIC, save).run();
	}

	private void waitForToast(String text) {
		assertTrue(Device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Reset so that a later wait for the same text, as in the friends loop, can't match this
		// old toast.
		ShadowToast.reset();
	}

	private boolean shows(String... texts) {
		return Device.waitFor(() -> {
			// One frame per poll gives the screen a chance to draw the server's answer before the
			// texts are read.
			device.frames(1);
			return device.screenTexts().containsAll(Arrays.asList(texts));
		}, 10000);
	}

	/** Registers the game's own player, with the same best score stored on the phone and on the server. */
	private void me(int classicBest) {
		player("Me", classicBest);
		save.setHighscore(classicBest, Game.TYPE_CLASSIC);
	}

	private static String deadAddress() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			// The socket is closed when the try block exits, so most likely nothing listens on
			// this port and requests to it fail.
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	@Test
	public void enteringAPseudoStoresItsNumberUploadsTheBestScoresAndOpensTheBoards() throws Exception {
		player("Bob", 10);
		// Bob is already Bob#1 on the server; an empty pseudo and id 0 make the game start as if
		// no pseudo was ever entered, and the server maps id 0 to no player.
		save.setPseudo("");
		save.setIdUser(0);
		save.setHighscore(42, Game.TYPE_CLASSIC);
		device = Device.startParked();
		device.tapAndSlide(350, 390);
		device.tapAndSlide(320, 175);
		assertEquals("Enter your pseudo", Device.dialogTitle());
		Device.press(true);
		waitForToast("The pseudo can't be empty");

		device.tapAndSlide(320, 175);
		Device.type("Bob");
		Device.press(true);
		waitForToast("Pseudo saved");
		// The server's rename takes the highest number among other players with the same name,
		// ignoring case: the first Bob has 1, so this one gets 1 + 1 = 2.
		assertEquals("Bob#2", save.getPseudo());
		assertTrue(shows("World", "Friends"));
		device.frames(80);
		assertTrue(Device.waitFor(() -> data.getWorldScore(Game.TYPE_CLASSIC).contains("{\"pseudo\":\"Bob\",\"score\":42}"), 10000));

		device.tapAndSlide(320, 175);
		device.tapAndSlide(240, 186);
		assertEquals("Change your pseudo", Device.dialogTitle());
		Device.type("Alice");
		Device.press(true);
		waitForToast("Pseudo changed");
		// No other Alice exists, so the number is 0 + 1 = 1.
		assertEquals("Alice#1", save.getPseudo());
		assertTrue(shows("Alice#1"));
	}

	@Test
	public void theWorldBoardShowsTheBestScoresByPagesWithTheOwnRank() throws Exception {
		for (int i = 1; i <= 8; i++)
			player("P" + i, 10 * i);
		// P1 to P8 score 10 to 80. The server's rank for Me is 1 plus the number of players with a
		// better score: P2 to P8 give 7, so Me shows as "8.".
		me(15);
		device = Device.startParked();
		device.tapAndSlide(350, 390);
		device.tapAndSlide(320, 175);
		assertTrue(shows("P8", "80", "P3", "30", "8.", "Me", "15"));
		assertFalse(device.screenTexts().contains("P2"));

		device.tapAndSlide(410, 695);
		// The second page goes on from P2 (20) past Me (15) to P1 (10).
		assertTrue(shows("7.", "P2", "8.", "Me", "P1"));
		device.tapAndSlide(70, 695);
		data.enterPseudo("Top");
		new UploadScore(99, Game.TYPE_CLASSIC, save).run();
		new UploadScore(33, Game.TYPE_CHRONO_1_30, save).run();
		device.tapAndSlide(86, 186);
		assertTrue(shows("Top", "99"));

		device.tapAndSlide(394, 257);
		// The world page lists only players with a score in the asked mode, and only Top has a
		// Chrono 1:30 score.
		assertTrue(shows("Chrono 1:30", "Top", "33"));
		assertFalse(device.screenTexts().contains("P8"));

		System.setProperty("scores.server", deadAddress());
		device.tapAndSlide(86, 186);
		assertTrue(shows("No connection"));
	}

	@Test
	public void friendsAreAddedShownAroundTheOwnScoreAndDeleted() throws Exception {
		player("Ann", 50);
		player("Ben", 20);
		// Ann, Ben and Me get ids 1, 2 and 3, each with number 1.
		me(30);
		data.addFriend("Ben", "1");
		device = Device.startParked();
		device.tapAndSlide(350, 390);
		device.tapAndSlide(330, 285);
		assertTrue(shows("Me", "Ben"));

		String[][] friends = {{"Ann", "1"}, {"Ann", "1"}, {"Zed", "1"}, {"Me", "1"}};
		// The second Ann is already in the server's friend set, so it answers -1; Zed matches no
		// player, so it answers 0.
		String[] toasts = {"Friend added", "Already a friend", "No player found", "You can't add yourself"};
		for (int i = 0; i < friends.length; i++) {
			device.tapAndSlide(394, 186);
			assertEquals("Add a friend", Device.dialogTitle());
			Device.type(friends[i]);
			Device.press(true);
			waitForToast(toasts[i]);
		}
		device.tapAndSlide(86, 186);
		assertTrue(shows("Ann", "50", "Me", "30", "Ben", "20"));
		List<String> texts = device.screenTexts();
		// The rows must come in score order: Ann 50, Me 30, Ben 20.
		assertTrue(texts.indexOf("Ann") < texts.indexOf("Me") && texts.indexOf("Me") < texts.indexOf("Ben"));

		device.tapAndSlide(458, 410);
		assertEquals("Delete Ben from your friends?", Device.dialogTitle());
		Device.press(true);
		waitForToast("Friend deleted");
		device.tapAndSlide(86, 186);
		assertTrue(shows("Ann", "Me"));
		assertFalse(device.screenTexts().contains("Ben"));

		System.setProperty("scores.server", deadAddress());
		device.tapAndSlide(86, 186);
		assertTrue(shows("No connection"));
	}

	@Test
	public void theFriendsBoardPagesItsRows() throws Exception {
		for (int i = 1; i <= 8; i++)
			player("F" + i, 10 * i);
		// With 45, Me sits between F5 (50) and F4 (40); the first page ends at F3, so the next
		// page holds only F2 and F1.
		me(45);
		for (int i = 1; i <= 8; i++)
			data.addFriend("F" + i, "1");
		device = Device.startParked();
		device.tapAndSlide(350, 390);
		device.tapAndSlide(330, 285);
		assertTrue(shows("F8", "Me", "F3"));
		assertFalse(device.screenTexts().contains("F2"));
		device.tapAndSlide(410, 695);
		assertTrue(shows("F2", "F1"));
		assertFalse(device.screenTexts().contains("Me"));
	}

	@Test
	public void aNewBestScoreIsUploadedAndAFailedUploadRetriedAtTheNextStart() throws Exception {
		data.enterPseudo("Me");
		device = Device.startParked();
		device.play(320, 175);
		device.endClassicGame(1);
		assertTrue(Device.waitFor(() -> data.getWorldScore(Game.TYPE_CLASSIC).contains("{\"pseudo\":\"Me\",\"score\":3}"), 10000));
		assertFalse(save.getIssueUpload(Game.TYPE_CLASSIC));

		// Kept to put the live server back after the failed upload.
		String live = server.address();
		System.setProperty("scores.server", deadAddress());
		device.tap(153, 527);
		device.frames(40);
		device.endClassicGame(2);
		assertTrue(Device.waitFor(() -> save.getIssueUpload(Game.TYPE_CLASSIC), 10000));
		// The failed upload leaves the issue flag set, while the phone still keeps the new best of
		// 6.
		assertEquals(6, save.getHighscore(Game.TYPE_CLASSIC, 0));

		System.setProperty("scores.server", live);
		device = Device.startParked();
		// A new start with the live address clears the flag. The server keeps the larger of the
		// old and new scores, so 6 replaces 3.
		assertTrue(Device.waitFor(() -> !save.getIssueUpload(Game.TYPE_CLASSIC), 10000));
		assertTrue(data.getWorldScore(Game.TYPE_CLASSIC).contains("{\"pseudo\":\"Me\",\"score\":6}"));
	}
}
