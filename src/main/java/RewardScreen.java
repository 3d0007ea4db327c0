/*
 * Runs the paid-reward and score-upload screens: paint draws, updatePage advances any purchase in
 * progress, and handleInput reads keys, each dispatching on the shared static page and then on
 * that page's own state byte. A purchase goes intro (0), then buying, where each update tick polls
 * GameCanvas.smsSender.state (0 starts the request, 2 applies the reward, 3 marks failure), then a
 * success or fail page. Rewards are written straight into PlayerStats, ScoreStats or GameCanvas
 * flags. Leaving goes either back to the menu (page 0) or out through Dialog.show with the stored
 * return target. init must run before paint so the font and return target are set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class RewardScreen {

	/**
	 * Screen and chapter handed to Dialog.show(11, 0, returnScreen, returnChapter) on most exits.
	 * init sets both; they stay unchanged until the next init.
	 */
	private static int returnScreen;
	private static int returnChapter;

	/**
	 * Selects the sub-page for paint, updatePage and handleInput: 0 is the menu, 1 to 5 the five
	 * suites, 6 to 8 three variants that share the suite 6 flow, 9 score upload, 10 suite 7. Any
	 * other value draws only the frame and ignores input.
	 */
	public static byte page;

	/**
	 * For suites 1, 3, 4 and 5: 0 intro, 1 buying, 2 success, 3 fail. Suites 4 and 5 also use 4
	 * for the not-enough-free-slots message.
	 */
	private static byte suite1State;
	/**
	 * Suite 2 has its own states: 0 intro, 1 unit list, 2 buying, 3 success, 4 fail, 5 no free
	 * slot, 6 preview of pendingItem.
	 */
	private static byte suite2State;
	private static byte suite3State;
	private static byte suite4State;
	private static byte suite5State;

	/**
	 * Same meanings as suite1State (0 intro, 1 buying, 2 success, 3 fail), shared by pages 6, 7
	 * and 8.
	 */
	public static byte suite6State;
	public static byte suite7State;

	/**
	 * Menu highlight row, kept in 0..5 by handleMainMenu. Row 5 is the score-upload line drawn
	 * under the five suite rows.
	 */
	private static byte menuIndex;
	/**
	 * Score upload page state: 0 intro, 1 score breakdown, 2 uploading, 3 uploaded, 4 upload
	 * failed.
	 */
	public static byte qqScoreState;
	/**
	 * Highlight on the upload-success page, 0 or 1, and the row the 5 key acts on in
	 * handleResultMenu.
	 */
	public static byte resultIndex;
	/**
	 * Row picked in the suite 2 unit list, kept in 0..6 for its seven rows. It is not reset on
	 * entry, so the last choice is kept.
	 */
	private static byte suite2Index;
	/**
	 * Progress-bar offset 0..50 shared by every buying and uploading page. advanceAnimation steps
	 * it once per update tick.
	 */
	private static byte animFrame;
	/**
	 * Unit built when a suite 2 row is confirmed. The preview, buying and success pages read it,
	 * and it is copied into PlayerStats.units only after the unlock succeeds.
	 */
	private static BattleUnit pendingItem;
	public static BitmapFont textFont;
	/**
	 * Weighted stat total from computeScores, shown on the score breakdown page.
	 */
	public static int uploadScore;
	public static int bonusScore;
	public static InputDialog inputDialog;

	/**
	 * Stores where to return on exit and resets only suite7State. The other suite states are reset
	 * when the menu opens a suite.
	 */
	public static void init(int screen, int chapter) {
		returnScreen = screen;
		returnChapter = chapter;
		suite7State = 0;
		// The font is created once and reused. releaseFont clears it, and paint creates it again
		// if needed.
		if (textFont == null) {
			textFont = new BitmapFont(-3, ScreenInfo.width,
					ScreenInfo.height, "/txtRMB.bmf", false);
		}
	}

	/**
	 * The font must not be null here, since releaseFont calls it with no check. paint recreates
	 * the font on the next frame.
	 */
	public static void releaseFont() {
		textFont.releaseFont();
		textFont = null;
	}

	/**
	 * Centers a fixed 112x100 frame. On a 176-pixel-wide screen frameX is 88 - 56 = 32. Each
	 * sub-painter then starts at the frame's top edge and lays out rows about 12 pixels apart.
	 */
	public static void paint(Graphics g) {
		int frameW = 112;
		int frameH = 100;
		int frameX = ScreenInfo.width / 2 - frameW / 2;
		int frameY = ScreenInfo.height / 2 - frameH / 2;
		// Only when GameCanvas.screenId is 11 is the whole screen filled with the theme background
		// first. Otherwise the frame is drawn over whatever is already there.
		if (GameCanvas.screenId == 11) {
			g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
			g.setColor(GameCanvas.palette[GameCanvas.themeIndex][0]);
			g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
		}
		GameCanvas.drawFrame(g, frameX + frameW / 2, frameY + frameH / 2,
				frameW, frameH, true);
		int y = frameY;
		if (textFont == null) {
			textFont = new BitmapFont(-3, ScreenInfo.width,
					ScreenInfo.height, "/txtRMB.bmf", false);
		}
		switch (page) {
		case 0:
			paintSuiteMenu(g, y, frameX, frameW);
			break;
		case 1:
			paintSuite1(g, y, frameX, frameW);
			break;
		case 2:
			paintSuite2(g, y, frameX, frameW);
			break;
		case 3:
			paintSuite3(g, y, frameX, frameW);
			break;
		case 4:
			paintSuite4(g, y, frameX, frameW);
			break;
		case 5:
			paintSuite5(g, y, frameX, frameW);
			break;
		case 6:
		case 7:
		case 8:
			paintSuite6(g, y, frameX, frameW);
			break;
		// Page 9 ignores this frame and draws its own 124x85 frame over it.
		case 9:
			paintQQScore(g);
			break;
		case 10:
			paintSuite7(g, y, frameX, frameW);
			break;
		}
	}

	/**
	 * Suite 7 reuses the shared buying, success and fail painters; only its intro page is its own.
	 */
	private static void paintSuite7(Graphics g, int y, int frameX, int frameW) {
		switch (suite7State) {
		case 0:
			paintRebirth(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite7"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.suite7"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		}
	}

	/**
	 * Draws its own narrower 124x85 frame, a title and a divider, then hands the next free y to
	 * the painter for qqScoreState. State 2 (uploading) is also the one updateUploading advances.
	 */
	public static void paintQQScore(Graphics g) {
		int frameW = 124;
		int frameH = 85;
		int frameX = ScreenInfo.width / 2 - frameW / 2;
		int frameY = ScreenInfo.height / 2 - frameH / 2;
		GameCanvas.drawFrame(g, frameX + frameW / 2, frameY + frameH / 2,
				frameW, frameH, true);

		int y = frameY;
		// 标题
		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.QQScore"), frameX
				+ frameW / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += 12;
		GameCanvas.drawDivider(g, frameX, y, frameW);
		y += 2;
		// 分情况显示
		switch (qqScoreState) {
		case 0:
			paintFreeUpload(g, frameX, y, frameW);
			break;
		case 1:
			paintStatsPanel(g, frameX, y, frameW);
			break;
		case 2:
			paintUploading(g, frameX, y, frameW);
			break;
		case 3:
			paintUploadSuccess(g, frameX, y, frameW);
			break;
		case 4:
			paintUploadFailed(g, frameX, y, frameW);
			break;
		}
	}

	/**
	 * Two fixed lines of text and a single highlighted confirm row. The 5 key in handleBackKey
	 * acts on it and goes back to state 0.
	 */
	public static void paintUploadFailed(Graphics g, int x, int y, int width) {
		y += 10;
		GameCanvas.drawString(g, "上传失败!", x + 15, y, 0);
		y += 12;
		GameCanvas.drawString(g, "请检查网络!", x + 15, y, 0);
		y += 13;
		GameCanvas.drawDivider(g, x, y, width);
		y += 6;
		GameCanvas.drawHighlight(g, x, y, width, 13);
		GameCanvas.drawString(g, "确定", x + width / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Two choice rows 12 pixels apart. The highlight moves down resultIndex * 12, so index 1
	 * lights the second row.
	 */
	public static void paintUploadSuccess(Graphics g, int x, int y, int width) {
		y += 10;
		GameCanvas.drawString(g, "恭喜您,", x + 15, y, 0);
		y += 12;
		GameCanvas.drawString(g, "积分已成功上传!", x + 15, y, 0);
		y += 13;
		GameCanvas.drawDivider(g, x, y, width);
		y += 2;
		GameCanvas.drawHighlight(g, x, y + resultIndex * 12, width, 13);
		GameCanvas.drawString(g, "查看排名(QQ手游PK台)", x + width / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += 12;
		GameCanvas.drawString(g, "返回游戏", x + width / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * The two steps add up to 37 pixels below the text before the bar. The bar is 57 wide starting
	 * at x + 27, and the 4-pixel block at x + 29 + animFrame stays inside it: at animFrame 50 it
	 * ends at x + 83, before the bar's right edge at x + 84.
	 */
	public static void paintUploading(Graphics g, int x, int y, int width) {
		GameCanvas
				.drawString(g, "上传中,请稍等...", x, y, 0);
		y += 25;
		y += 12;
		g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		g.drawRect(x + 27, y, 57, 5);
		g.fillRect(x + 29 + animFrame, y + 2, 4, 2);
	}

	/**
	 * Labels come from keys RMB.conf1 to RMB.conf3, with uploadScore, bonusScore and
	 * GameCanvas.totalScore right-aligned on the same rows. Keys RMB.conf4 and RMB.conf5 follow
	 * under a divider. The figures come from computeScores, so that must run first, as
	 * handleScoreView does.
	 */
	private static void paintStatsPanel(Graphics g, int x, int y, int width) {
		y += 5;
		StringBuffer info = new StringBuffer();
		// One StringBuffer is cleared and refilled on each pass so every key string reuses the
		// same buffer.
		for (int i = 0; i < 3; i++) {
			info.delete(0, info.length());
			info.append("RMB.conf");
			info.append(i + 1);
			GameCanvas.drawString(g, GameCanvas.texts.lookup(info.toString()), x,
					y + i * 12, 0);
		}
		info.delete(0, info.length());
		info.append(uploadScore);
		GameCanvas.drawString(g, info.toString(), x + width, y, Graphics.TOP | Graphics.RIGHT);
		y += 12;
		info.delete(0, info.length());
		info.append(bonusScore);
		GameCanvas.drawString(g, info.toString(), x + width, y, Graphics.TOP | Graphics.RIGHT);
		y += 12;
		info.delete(0, info.length());
		info.append(GameCanvas.totalScore);
		GameCanvas.drawString(g, info.toString(), x + width, y, Graphics.TOP | Graphics.RIGHT);
		y += 12;
		GameCanvas.drawDivider(g, x, y, width);
		y += 2;
		// Only the first of these two rows gets a value, the percentage below. The second row is a
		// label only.
		for (int j = 0; j < 2; j++) {
			info.delete(0, info.length());
			info.append("RMB.conf");
			info.append(j + 4);
			GameCanvas.drawString(g, GameCanvas.texts.lookup(info.toString()), x,
					y + j * 12, 0);
		}
		// Same rule as computeScores: total / 100 capped at 100. For example 2350 gives 23, and
		// 15000 gives 150, which is capped to 100.
		int scorePercent = GameCanvas.totalScore / 100;
		if (scorePercent > 100) {
			scorePercent = 100;
		}
		info.delete(0, info.length());
		info.append(scorePercent);
		GameCanvas.drawString(g, info.toString(), x + width, y, Graphics.TOP | Graphics.RIGHT);
		// Two boxes at the bottom corners, a 74x27 one on the left and a 51x15 one on the right.
		// Each is filled in the theme color, then refilled one pixel in with black, which leaves a
		// one-pixel border.
		int boxLeft = 1;
		int boxRight = ScreenInfo.width - 52;
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
		g.fillRect(boxLeft, ScreenInfo.height - 28, 74, 27);
		g.fillRect(boxRight, ScreenInfo.height - 16, 51, 15);
		g.setColor(0);
		g.fillRect(boxLeft + 1, ScreenInfo.height - 27, 72, 25);
		g.fillRect(boxRight + 1, ScreenInfo.height - 15, 49, 13);
		GameCanvas
				.drawString(g, "免费上传", boxLeft + 35, ScreenInfo.height - 26,
						Graphics.TOP | Graphics.HCENTER);

		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.free"), boxLeft
				+ 35, ScreenInfo.height - 14, Graphics.TOP | Graphics.HCENTER);
		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.back"), boxRight
				+ 2 + 12, ScreenInfo.height - 14, 0);
	}

	/**
	 * Writes a fixed heading, then five lines from keys RMB.QQScoreIntro1 to 5, 12 pixels apart.
	 * The icon goes below them, 54 pixels down.
	 */
	public static void paintFreeUpload(Graphics g, int x, int y, int width) {
		GameCanvas.drawString(g, "免费上传(不含通信费)", x, y, 0);
		y += 12;

		StringBuffer intro = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			intro.delete(0, intro.length());
			intro.append("RMB.QQScoreIntro");
			intro.append(i + 1);
			GameCanvas.drawString(g, GameCanvas.texts.lookup(intro.toString()),
					x, y + i * 12, 0);
		}
		y += 54;
		GameCanvas.drawIcon(g, x + width / 2, y, 1);
	}

	/**
	 * Pages 6, 7 and 8 all land here. Only the intro text differs with page; buying and success
	 * use the same suite6 and passport names.
	 */
	private static void paintSuite6(Graphics g, int y, int frameX, int frameW) {
		switch (suite6State) {
		case 0:
			paintPassport(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite6"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.passport"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		}
	}

	/**
	 * State 4 is reached from handleSuite4Start when fewer than 10 slots are free. The 10 passed
	 * in matches the 10 units updateSuite4 can add.
	 */
	private static void paintSuite4(Graphics g, int y, int frameX, int frameW) {
		switch (suite4State) {
		case 0:
			paintWordIntro(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite4"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.suite4"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		case 4:
			paintFullMessage(g, 10, y, frameX, frameW);
			break;
		}
	}

	/**
	 * Same layout as suite 4. State 4 again means fewer than 10 free slots.
	 */
	private static void paintSuite5(Graphics g, int y, int frameX, int frameW) {
		switch (suite5State) {
		case 0:
			paintStoneIntro(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite5"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.suite5"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		case 4:
			paintFullMessage(g, 10, y, frameX, frameW);
			break;
		}
	}

	private static void paintSuite3(Graphics g, int y, int frameX, int frameW) {
		switch (suite3State) {
		case 0:
			paintPointIntro(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite3"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.suite3"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		}
	}

	/**
	 * Shared by every purchase while smsSender runs. The bar animation matches paintUploading,
	 * with the suite name 26 pixels under the divider.
	 */
	private static void paintBuying(Graphics g, String suiteName, int y,
			int frameX, int frameW) {
		// 标题
		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.buying"), frameX
				+ frameW / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);

		y += 26;
		GameCanvas.drawFontText(g, suiteName, 9, Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y,
				0, 0xffffff, false, 0);
		y += 12;
		g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		g.drawRect(frameX + 27, y, 57, 5);
		g.fillRect(frameX + 29 + animFrame, y + 2, 4, 2);
	}

	/**
	 * Success text is the name between two looked-up lines, plus only a back button. The handler
	 * for this state reacts only to the back soft key.
	 */
	private static void paintSuccess(Graphics g, String suiteName, int y,
			int frameX, int frameW) {
		// 标题
		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.success"), frameX
				+ frameW / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);

		y += 26;
		GameCanvas.drawFontText(g, GameCanvas.texts
				.lookup("RMB.successIntro1"), 9, 0, frameX + 2, y, 0,
				0xffffff, false, 0);
		y += 12;
		GameCanvas.drawFontText(g, suiteName, 9, Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y,
				0, 0xffffff, false, 0);
		y += 12;
		GameCanvas.drawFontText(g, GameCanvas.texts
				.lookup("RMB.successIntro2"), 9, 0, frameX + 2, y, 0,
				0xffffff, false, 0);
		paintBackButton(g);
	}

	/**
	 * Title font id 99 differs from the body's 9, as on the other intro pages.
	 */
	private static void paintFail(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.fail"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 38;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.failIntro"),
				9, Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);

		paintBackButton(g);
	}

	private static void paintSuite1(Graphics g, int y, int frameX, int frameW) {
		switch (suite1State) {
		case 0:
			paintDoubleIntro(g, y, frameX, frameW);
			break;
		case 1:
			paintBuying(g, GameCanvas.texts.lookup("RMB.suite1"), y, frameX,
					frameW);
			break;
		case 2:
			paintSuccess(g, GameCanvas.texts.lookup("RMB.suite1"), y, frameX,
					frameW);
			break;
		case 3:
			paintFail(g, y, frameX, frameW);
			break;
		}
	}

	/**
	 * States 2 and 3 read pendingItem.name. It is set before the flow reaches them, when
	 * handleSuite2Select moves to state 6.
	 */
	private static void paintSuite2(Graphics g, int y, int frameX,
			int frameW) {
		switch (suite2State) {
		case 0:
			paintEquipIntro(g, y, frameX, frameW);
			break;
		case 1:
			paintSuite2Select(g, y, frameX, frameW);
			break;
		case 2:
			paintBuying(g, pendingItem.name, y, frameX, frameW);
			break;
		case 3:
			paintSuccess(g, pendingItem.name, y, frameX, frameW);
			break;
		case 4:
			paintFail(g, y, frameX, frameW);
			break;
		case 5:
			paintFullMessage(g, 1, y, frameX, frameW);
			break;
		case 6:
			paintItemPreview(g);
			break;
		}
	}

	/**
	 * Shows the built unit with go-on and back buttons. handleSuite2Preview moves to buying (state
	 * 2) or back to the list (state 1).
	 */
	private static void paintItemPreview(Graphics g) {
		GameCanvas.drawUnit(g, pendingItem, ScreenInfo.width / 2 - 40, 10);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	/**
	 * The message is built from RMB.fullIntro1, then the slot count, then RMB.fullIntro2. Suite 2
	 * passes 1 slot and suites 4 and 5 pass 10.
	 */
	private static void paintFullMessage(Graphics g, int slots, int y,
			int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.full"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 26;
		StringBuffer buffer = new StringBuffer(GameCanvas.texts
				.lookup("RMB.fullIntro1"));
		buffer.append(slots);
		buffer.append(GameCanvas.texts.lookup("RMB.fullIntro2"));
		GameCanvas.drawFontText(g, buffer.toString(), 9, Graphics.TOP | Graphics.HCENTER,
				frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		paintBackButton(g);
	}

	/**
	 * The highlight sits at suite2Index * 12 under the divider, matching the rows drawn 12 pixels
	 * apart below.
	 */
	private static void paintSuite2Select(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite2"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;

		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		GameCanvas.drawHighlight(g, frameX, y + suite2Index * 12, frameW, 13);
		// Seven rows, one per BattleUnit.names entry 0..6. Each row shows characters 12 to 14 of
		// the unit's looked-up text, so that text must be at least 15 characters or substring
		// throws.
		for (int i = 0; i < 7; i++) {
			String unitName = GameCanvas.texts.lookup(BattleUnit.names[i]
					+ ".name").substring(12, 15);
			GameCanvas.drawFontText(g, unitName, 9, Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y
					+ i * 12, 0, 0xffffff, false, 0);
		}
		paintGoOnButton(g);
		paintBackButton(g);
	}

	private static void paintRebirth(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite7"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.rebirth"),
				9, 0, frameX + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	/**
	 * The intro text is chosen by page, not by suite6State. Any page other than 6, 7 or 8 would
	 * leave intro null.
	 */
	private static void paintPassport(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite6"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		String intro = null;
		switch (page) {
		case 6:
			intro = GameCanvas.texts.lookup("RMB.passportIntro1");
			break;
		case 7:
			intro = GameCanvas.texts.lookup("RMB.passportIntro2");
			break;
		case 8:
			intro = GameCanvas.texts.lookup("RMB.passportIntro3");
			break;
		}
		GameCanvas.drawFontText(g, intro, 9, 0, frameX + 2, y, 0,
				0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	private static void paintWordIntro(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite4"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;

		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.wordIntro"),
				9, 0, frameX + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	private static void paintStoneIntro(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite5"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.stoneIntro"),
				9, 0, frameX + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	private static void paintPointIntro(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite3"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.pointIntro"),
				9, 0, frameX + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	private static void paintEquipIntro(Graphics g, int y, int frameX, int frameW) {
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.suite2"), 99,
				Graphics.TOP | Graphics.HCENTER, frameX + frameW / 2, y, 0, 0xffffff, false, 0);
		y += 12;
		drawDivider(g, frameX, y, frameX + frameW - 1, y);
		y += 2;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.equipIntro"),
				9, 0, frameX + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	/**
	 * Same layout as the other intro pages, except the title goes through drawString rather than
	 * drawFontText.
	 */
	private static void paintDoubleIntro(Graphics g, int y, int x, int width) {
		GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.suite1"), x
				+ width / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += 12;
		drawDivider(g, x, y, x + width - 1, y);
		y += 2;
		GameCanvas.drawFontText(g, GameCanvas.texts.lookup("RMB.doubleIntro"),
				9, 0, x + 2, y, 0, 0xffffff, false, 0);
		paintGoOnButton(g);
		paintBackButton(g);
	}

	/**
	 * Resets the clip to the full screen first, since earlier text calls may have narrowed it.
	 */
	private static void drawDivider(Graphics g, int startX, int startY,
			int endX, int endY) {
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
		g.drawLine(startX, startY, endX, endY);
	}

	/**
	 * Rows start 12 pixels below the frame top. The suite 1 row is skipped once
	 * GameCanvas.suite1Done is set, and handleMainMenu also ignores row 0 then.
	 */
	private static void paintSuiteMenu(Graphics g, int y, int x, int w) {
		y += 12;
		GameCanvas.drawHighlight(g, x, y + menuIndex * 12, w, 13);
		// Row 0 is drawn with drawFontText in font 99 and the other rows with drawString.
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				if (!GameCanvas.suite1Done)
					GameCanvas.drawFontText(g, GameCanvas.texts
							.lookup("RMB.suite" + (i + 1)), 99,
							Graphics.TOP | Graphics.HCENTER, x + w / 2, y + i
									* 12, 0, 0xffffff,
							false, 0);
			} else
				GameCanvas
						.drawString(g, GameCanvas.texts.lookup("RMB.suite"
								+ (i + 1)), x + w / 2, y + i * 12,
								Graphics.TOP | Graphics.HCENTER);
		}
		y += 60;
		GameCanvas.drawString(g, "上传积分赢大奖", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
		paintBackButton(g);
	}

	/**
	 * Go-on sits at the bottom-left corner and back at the bottom-right. The handlers treat soft
	 * key -6 as go-on and -7 as back.
	 */
	private static void paintGoOnButton(Graphics g) {
		paintButton(g, GameCanvas.texts.lookup("RMB.goon"), 0, ScreenInfo.height
				- 12 - 6);
	}

	/**
	 * x = width - 30 fits a two-character label: w = 24, so the 30-wide box ends at the screen
	 * edge.
	 */
	private static void paintBackButton(Graphics g) {
		paintButton(g, GameCanvas.texts.lookup("RMB.back"), ScreenInfo.width
				- 24 - 6, ScreenInfo.height - 12 - 6);
	}

	/**
	 * Box width is 12 pixels per character plus 6. For a two-character label that is 24 + 6 = 30
	 * wide and 18 tall, with a theme-colored outline inset one pixel.
	 */
	private static void paintButton(Graphics g, String label, int x, int y) {
		int w = label.length() * 12;
		g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
		g.setColor(0);
		g.fillRect(x, y, w + 6, 18);
		g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
		g.drawRect(x + 1, y + 1, w + 3, 15);
		GameCanvas.drawString(g, label, x + 3, y + 3, 0);
	}

	/**
	 * Called each tick. Only the buying states of each flow, and state 2 of page 9, have work
	 * here; other states and page 0 do nothing.
	 */
	public static void updatePage() {
		switch (page) {
		case 1:
			updateSuite1();
			break;
		case 2:
			updateSuite2();
			break;
		case 3:
			updateSuite3();
			break;
		case 4:
			updateSuite4();
			break;
		case 5:
			updateSuite5();
			break;
		case 6:
		case 7:
		case 8:
			updateSuite6();
			break;
		case 9:
			// Sends the capped percentage from computeScores, so the breakdown page must have been
			// shown first.
			updateUploading(GameCanvas.scorePercent);
			break;
		case 10:
			updateSuite7();
			break;
		}
	}

	/**
	 * Polls the sender the same way as the suite updaters but grants nothing. State 2 moves to the
	 * success page (3), state 3 to the failure page (4), and any other sender state keeps waiting.
	 */
	public static void updateUploading(int score) {
		switch (qqScoreState) {
		case 2:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startQuery(score);
			} else if (GameCanvas.smsSender.state == 2) {
				qqScoreState = 3;
			} else if (GameCanvas.smsSender.state == 3) {
				qqScoreState = 4;
			}
			break;
		}
	}

	/**
	 * Counts 0 to 50 and wraps back to 0, 51 steps per sweep of the bar.
	 */
	public static void advanceAnimation() {
		if (animFrame < 50) {
			animFrame++;
		} else {
			animFrame = 0;
		}
	}

	/**
	 * Buying here is state 2, not 1 as in the other suites. On success pendingItem goes into the
	 * first slot whose type is 0. handleSuite2Check only lets the flow start when such a slot
	 * existed.
	 */
	private static void updateSuite2() {
		switch (suite2State) {
		case 2:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				for (int i = 0; i < PlayerStats.units.length; i++) {
					if (PlayerStats.units[i].type == 0) {
						PlayerStats.units[i] = pendingItem;
						break;
					}
				}
				// The screen is switched and a repaint forced right away with serviceRepaints,
				// before the state moves to success.
				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite2State = 3;
			} else if (GameCanvas.smsSender.state == 3) {
				suite2State = 4;
			}
			break;
		}
	}

	/**
	 * Fills up to 10 free slots (type 0) with new units of a random type from
	 * GameCanvas.randomInt(8, 10 + 1), level 15. handleSuite5Start only lets the purchase start
	 * when at least 10 slots were free.
	 */
	private static void updateSuite5() {
		switch (suite5State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				int availableSlots = 0;
				for (int i = 0; i < PlayerStats.units.length; i++) {
					// The availableSlots < 10 check stops the loop after 10 units even if more
					// slots are free. Later free slots stay empty.
					if (PlayerStats.units[i].type == 0 && availableSlots < 10) {
						PlayerStats.units[i] = new BattleUnit();
						PlayerStats.units[i].setup((byte) GameCanvas.randomInt(8, 10 + 1), 15, 0);
						availableSlots++;
					}
				}
				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite5State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite5State = 3;
			}
			break;
		}
	}

	/**
	 * Same as suite 5 except the unit type is drawn with GameCanvas.randomInt(12, 15 + 1).
	 */
	private static void updateSuite4() {
		switch (suite4State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				int availableSlots = 0;
				for (int i = 0; i < PlayerStats.units.length; i++) {
					if (PlayerStats.units[i].type == 0 && availableSlots < 10) {
						PlayerStats.units[i] = new BattleUnit();
						PlayerStats.units[i].setup((byte) GameCanvas.randomInt(12, 15 + 1), 15, 0);
						availableSlots++;
					}
				}
				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite4State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite4State = 3;
			}
			break;
		}
	}

	/**
	 * Moves every unspent point from the five point fields into PlayerStats.totalPoints. For
	 * example 3 + 0 + 2 + 1 + 4 adds 10 and leaves all five at 0.
	 */
	private static void updateSuite3() {
		switch (suite3State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				int totalPoints = PlayerStats.pointsA + PlayerStats.pointsB
						+ PlayerStats.pointsC + PlayerStats.pointsD
						+ PlayerStats.pointsE;
				PlayerStats.pointsA = 0;
				PlayerStats.pointsB = 0;
				PlayerStats.pointsC = 0;
				PlayerStats.pointsD = 0;
				PlayerStats.pointsE = 0;
				PlayerStats.totalPoints += totalPoints;
				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite3State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite3State = 3;
			}
			break;
		}
	}

	/**
	 * On success saves PlayerStats stat sums and the two ScoreStats scores into their saved
	 * fields, then adds one unit in the first free slot. If no slot is free, no unit is added and
	 * the state still moves to success.
	 */
	public static void updateSuite7() {
		switch (suite7State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				PlayerStats.sumAB = PlayerStats.statA + PlayerStats.statB;
				PlayerStats.sumCD = PlayerStats.statC + PlayerStats.statD;
				ScoreStats.savedA = ScoreStats.scoreA;
				ScoreStats.savedB = ScoreStats.scoreB;
				for (int i = 0; i < PlayerStats.units.length; i++) {
					if (PlayerStats.units[i].type == 0) {
						PlayerStats.units[i] = new BattleUnit();
						PlayerStats.units[i].setup((byte) GameCanvas.randomInt(8, 16), 15, 0);
						break;
					}
				}

				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite7State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite7State = 3;
			}
			break;
		}
	}

	/**
	 * Only pages 6 and 7 set a flag on success; page 8 reaches the success page without setting
	 * one.
	 */
	private static void updateSuite6() {
		switch (suite6State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				switch (page) {
				case 6:
					GameCanvas.passport6Done = true;
					break;
				case 7:
					GameCanvas.passport7Done = true;
					break;
				}
				GameCanvas.setScreen(GameCanvas.targetScreen);
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite6State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite6State = 3;
			}
			break;
		}
	}

	/**
	 * Unlike the other suites, success calls GameCanvas.refreshState instead of setScreen.
	 * suite1Done then hides the menu row and blocks entry from then on.
	 */
	private static void updateSuite1() {
		switch (suite1State) {
		case 1:
			advanceAnimation();
			if (GameCanvas.smsSender.state == 0) {
				GameCanvas.smsSender.startUnlock();
			} else if (GameCanvas.smsSender.state == 2) {
				GameCanvas.suite1Done = true;
				GameCanvas.refreshState();
				GameCanvas.canvas.repaint();
				GameCanvas.canvas.serviceRepaints();
				suite1State = 2;
			} else if (GameCanvas.smsSender.state == 3) {
				suite1State = 3;
			}
			break;
		}
	}

	/**
	 * Input is read from GameCanvas.keyCode and GameCanvas.softKey. Buying states have no handler,
	 * so keys do nothing while a request runs.
	 */
	public static void handleInput() {
		switch (page) {
		case 0:
			handleMainMenu();
			break;
		case 1:
			handleSuite1Input();
			break;
		case 2:
			handleSuite2Input();
			break;
		case 3:
			handleSuite3Input();
			break;
		case 4:
			handleSuite4Input();
			break;
		case 5:
			handleSuite5Input();
			break;
		case 6:
		case 7:
		case 8:
			handleSuite6Input();
			break;
		case 9:
			handleQQScoreInput();
			break;
		case 10:
			handleSuite7Input();
			break;
		}
	}

	/**
	 * State 2 (uploading) has no handler, so keys are ignored until updateUploading moves to 3 or
	 * 4.
	 */
	public static void handleQQScoreInput() {
		switch (qqScoreState) {
		case 0:
			handleScoreView();
			break;
		case 1:
			handleStatsPanel();
			break;
		case 3:
			handleResultMenu();
			break;
		case 4:
			handleBackKey();
			break;
		}
	}

	/**
	 * Key 5 goes back to the intro with a fresh sender. The -7 soft key leaves for the menu and
	 * leaves qqScoreState as it is; handleMainMenu resets it on the next entry.
	 */
	public static void handleBackKey() {
		switch (GameCanvas.keyCode) {
		case Canvas.KEY_NUM5:
			qqScoreState = 0;
			GameCanvas.smsSender.reset();
			break;
		}
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		}
	}

	/**
	 * Row 0 asks gameMIDlet.instance to open a web page and stays on this page. Row 1 returns to
	 * the menu.
	 */
	public static void handleResultMenu() {
		switch (GameCanvas.keyCode) {
		case Canvas.KEY_NUM2:
			if (resultIndex > 0) {
				resultIndex--;
			}
			break;
		case Canvas.KEY_NUM5:
			switch (resultIndex) {
			case 0:
				gameMIDlet.instance
						.openUrl("http://g.3g.qq.com/g/s?aid=g_arenaIndex&cid=gamefile");
				break;
			case 1:
				page = 0;
				break;
			}
			break;
		case Canvas.KEY_NUM8:
			if (resultIndex < 1) {
				resultIndex++;
			}
			break;
		}
	}

	/**
	 * The -6 soft key resets the sender and shows a new InputDialog. This handler does not change
	 * qqScoreState itself.
	 */
	public static void handleStatsPanel() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			GameCanvas.smsSender.reset();
			inputDialog = new InputDialog();
			inputDialog.show();
			break;
		}
	}

	/**
	 * Key 5 or 8 computes the scores before showing the breakdown, so state 1 never shows stale
	 * totals.
	 */
	public static void handleScoreView() {
		switch (GameCanvas.keyCode) {
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM8:
			computeScores();
			qqScoreState = 1;
			break;
		}
	}

	/**
	 * Stats A to L count once, M to P ten times and Q and R five times, then the sum is doubled.
	 * The six ScoreStats scores are summed and quadrupled. For example stats giving 100 and scores
	 * giving 50 yield 200 + 200 = 400 total, and 400 / 100 = 4 percent.
	 */
	public static void computeScores() {
		// 积分上传
		uploadScore = PlayerStats.statA + PlayerStats.statB + PlayerStats.statC
				+ PlayerStats.statD + PlayerStats.statE + PlayerStats.statF
				+ PlayerStats.statG + PlayerStats.statH + PlayerStats.statI
				+ PlayerStats.statJ + PlayerStats.statK + PlayerStats.statL
				+ PlayerStats.statM * 10 + PlayerStats.statN * 10
				+ PlayerStats.statO * 10 + PlayerStats.statP * 10
				+ PlayerStats.statQ * 5 + PlayerStats.statR * 5;
		uploadScore *= 2;
		// 额外积分
		bonusScore = ScoreStats.scoreA + ScoreStats.scoreB + ScoreStats.scoreC
				+ ScoreStats.scoreD + ScoreStats.scoreE + ScoreStats.scoreF;
		bonusScore *= 4;

		GameCanvas.totalScore = uploadScore + bonusScore;
		// Capped at 100, so any total of 10000 or more sends 100.
		GameCanvas.scorePercent = GameCanvas.totalScore / 100;
		if (GameCanvas.scorePercent > 100) {
			GameCanvas.scorePercent = 100;
		}
	}

	private static void handleSuite7Input() {
		switch (suite7State) {
		case 0:
			handleSuite7Start();
			break;
		case 2:
			handleSuite7Success();
			break;
		case 3:
			handleSuite7Fail();
			break;
		}
	}

	private static void handleSuite6Input() {
		switch (suite6State) {
		case 0:
			handleSuite6Start();
			break;
		case 2:
			handleSuite6Success();
			break;
		case 3:
			handleSuite6Fail();
			break;
		}
	}

	/**
	 * Success on pages 6 to 8 leaves through the stored return target, not the menu.
	 */
	private static void handleSuite6Success() {
		switch (GameCanvas.softKey) {
		case -7:
			Dialog.show(11, 0, returnScreen, returnChapter);
			break;
		}
	}

	private static void handleSuite7Success() {
		switch (GameCanvas.softKey) {
		case -7:
		case -6:
			// Unlike the other exits, this passes the fixed value 9 in place of returnScreen.
			Dialog.show(11, 0, 9, returnChapter);
			break;
		}
	}

	/**
	 * Failure returns to suite 7's intro, not out of the page, so the player can retry from there.
	 */
	private static void handleSuite7Fail() {
		switch (GameCanvas.softKey) {
		case -7:
			suite7State = 0;
			break;
		}
	}

	private static void handleSuite6Fail() {
		switch (GameCanvas.softKey) {
		case -7:
			Dialog.show(11, 0, returnScreen, returnChapter);
			break;
		}
	}

	private static void handleSuite7Start() {
		switch (GameCanvas.softKey) {
		case -7:
			// Cancelling suite 7 passes fixed values (2, 0) in place of the stored
			// returnScreen/returnChapter.
			Dialog.show(11, 0, 2, 0);
			break;
		case -6:
			GameCanvas.smsSender.reset();
			suite7State = 1;
			break;
		}
	}

	private static void handleSuite6Start() {
		switch (GameCanvas.softKey) {
		case -7:
			Dialog.show(11, 0, returnScreen, returnChapter);
			break;
		case -6:
			GameCanvas.smsSender.reset();
			suite6State = 1;
			break;
		}
	}

	/**
	 * No handler for state 1, so the back key does nothing while a purchase runs.
	 */
	private static void handleSuite4Input() {
		switch (suite4State) {
		case 0:
			handleSuite4Start();
			break;
		case 2:
			handleCloseBack();
			break;
		case 3:
			handleSuiteBack();
			break;
		case 4:
			handleMenuBack();
			break;
		}
	}

	private static void handleSuite5Input() {
		switch (suite5State) {
		case 0:
			handleSuite5Start();
			break;
		case 2:
			handleCloseBack();
			break;
		case 3:
			handleSuiteBack();
			break;
		case 4:
			handleMenuBack();
			break;
		}
	}

	private static void handleSuite3Input() {
		switch (suite3State) {
		case 0:
			handleSuite3Start();
			break;
		case 2:
			handleCloseBack();
			break;
		case 3:
			handleSuiteBack();
			break;
		}
	}

	/**
	 * Suite 2 keeps its own numbering: state 2 (buying) has no handler, and state 6 (preview) has
	 * its own.
	 */
	private static void handleSuite2Input() {
		switch (suite2State) {
		case 0:
			handleSuite2Check();
			break;
		case 1:
			handleSuite2Select();
			break;
		case 3:
			handleCloseBack();
			break;
		case 4:
			handleSuiteBack();
			break;
		case 5:
			handleMenuBack();
			break;
		case 6:
			handleSuite2Preview();
			break;
		}
	}

	/**
	 * Back returns to the unit list and keeps suite2Index. -6 starts buying with the unit already
	 * in pendingItem.
	 */
	private static void handleSuite2Preview() {
		switch (GameCanvas.softKey) {
		case -7:
			suite2State = 1;
			break;
		case -6:
			suite2State = 2;
			break;
		}
	}

	private static void handleSuite2Select() {
		// Both key and soft-key switches run on the same call, so one call could act on a key and
		// a soft key together.
		switch (GameCanvas.keyCode) {
		case Canvas.KEY_NUM2:
			if (suite2Index > 0) {
				suite2Index--;
			}
			break;
		case Canvas.KEY_NUM5:
			// Confirm with key 5 and the -6 soft key below build the same item. Its type is
			// suite2Index + 1 (1..7), matching the seven rows shown in paintSuite2Select. It goes
			// to preview state 6; nothing is stored until the unlock succeeds.
			pendingItem = new BattleUnit();
			pendingItem.setup((byte) (suite2Index + 1), 15, GameCanvas
					.randomInt(1, 9));
			suite2State = 6;
			break;
		case Canvas.KEY_NUM8:
			// The bound 6 matches the 7 unit names listed in paintSuite2Select.
			if (suite2Index < 6) {
				suite2Index++;
			}
			break;
		}
		switch (GameCanvas.softKey) {
		case -7:
			suite2State = 0;
			break;
		case -6:
			pendingItem = new BattleUnit();
			pendingItem.setup((byte) (suite2Index + 1), 15, GameCanvas
					.randomInt(1, 9));
			suite2State = 6;
			break;
		}
	}

	/**
	 * Looks for any slot whose type is 0. If none exists, state 5 shows the one-slot message.
	 * Otherwise the unit list opens.
	 */
	private static void handleSuite2Check() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			boolean isFull = true;
			for (int i = 0; i < PlayerStats.units.length; i++) {
				if (PlayerStats.units[i].type == 0 && isFull) {
					isFull = false;
					break;
				}
			}
			if (isFull) {
				suite2State = 5;
			} else {
				suite2State = 1;
			}
			break;
		}
	}

	private static void handleSuite1Input() {
		switch (suite1State) {
		case 0:
			handleSuite1Start();
			break;
		case 2:
			handleCloseBack();
			break;
		case 3:
			handleSuiteBack();
			break;
		}
	}

	private static void handleMenuBack() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		}
	}

	private static void handleSuiteBack() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		}
	}

	private static void handleCloseBack() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		}
	}

	/**
	 * Counts every free slot. Fewer than 10 shows the full message (state 4); 10 or more starts
	 * buying, matching the 10 units updateSuite4 adds.
	 */
	private static void handleSuite4Start() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			int availableSlots = 0;
			for (int i = 0; i < PlayerStats.units.length; i++) {
				if (PlayerStats.units[i].type == 0) {
					availableSlots++;
				}
			}
			if (availableSlots < 10) {
				suite4State = 4;
			} else {
				suite4State = 1;
			}
			break;
		}
	}

	/**
	 * Same 10-slot rule as suite 4, here for the units updateSuite5 adds.
	 */
	private static void handleSuite5Start() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			int availableSlots = 0;
			for (int i = 0; i < PlayerStats.units.length; i++) {
				if (PlayerStats.units[i].type == 0) {
					availableSlots++;
				}
			}
			if (availableSlots < 10) {
				suite5State = 4;
			} else {
				suite5State = 1;
			}
			break;
		}
	}

	private static void handleSuite3Start() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			suite3State = 1;
			break;
		}
	}

	private static void handleSuite1Start() {
		switch (GameCanvas.softKey) {
		case -7:
			page = 0;
			break;
		case -6:
			suite1State = 1;
			break;
		}
	}

	/**
	 * The menu has six rows (0..5): five suites plus the score upload row drawn below them at
	 * y + 60, which is 5 * 12 rows down.
	 */
	private static void handleMainMenu() {
		// Keys 2/8 move the selection up/down, 5 confirms
		switch (GameCanvas.keyCode) {
		case Canvas.KEY_NUM2:
			if (menuIndex > 0) {
				menuIndex--;
			}
			break;
		// Each entry resets that suite's state to its intro and resets the sender, so a past
		// success or failure never carries into a new visit.
		case Canvas.KEY_NUM5:
			switch (menuIndex) {
			case 0:
				// Once suite 1 is bought, confirming its row does nothing, matching the blank row
				// in paintSuiteMenu.
				if (!GameCanvas.suite1Done) {
					suite1State = 0;
					page = 1;
					GameCanvas.smsSender.reset();
				}
				break;
			case 1:
				suite2State = 0;
				page = 2;
				GameCanvas.smsSender.reset();
				break;
			case 2:
				suite3State = 0;
				page = 3;
				GameCanvas.smsSender.reset();
				break;
			case 3:
				suite4State = 0;
				page = 4;
				GameCanvas.smsSender.reset();
				break;
			case 4:
				suite5State = 0;
				page = 5;
				GameCanvas.smsSender.reset();
				break;
			case 5:
				qqScoreState = 0;
				page = 9;
				GameCanvas.smsSender.reset();
				break;
			}
			break;
		case Canvas.KEY_NUM8:
			if (menuIndex < 5) {
				menuIndex++;
			}
			break;
		}
		// The -7 soft key leaves through Dialog.show with the stored return target, whatever row
		// is highlighted.
		switch (GameCanvas.softKey) {
		case -7:
			Dialog.show(11, 0, returnScreen, returnChapter);
			break;
		}
	}
}
