/*
 * Abstract full-screen canvas that runs a game on its own thread and draws whichever screen the
 * state field selects. run loops while gameThread is the running thread: it waits for a pending
 * repaint, calls the subclass updateFrame, then repaints and sleeps out the rest of frameDelay.
 * paint picks a drawing routine by state, and in play it draws the subclass drawGame first, then
 * an overlay and the soft-key menu. handleKey runs that menu, and clockStart is shifted forward by
 * time spent paused or in the menu. start or startThread must run initScreen, which loads the
 * subclass resources and creates the back buffer that paint needs on canvases without double
 * buffering.
 */
package Tcommon;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public abstract class GameScreen extends FullCanvas implements Runnable {
	/**
	 * Cleared by stopThread; the run loop ends once this no longer equals its own thread.
	 */
	protected volatile Thread gameThread = null;

	/**
	 * Used only when isDoubleBuffered() is false. paint draws into backGraphics and then copies
	 * this image to the screen.
	 */
	protected Image backBuffer;
	public Graphics backGraphics;


	/**
	 * Starts at 5, the splash state. Some constants share a value: STATE_EXIT and
	 * STATE_STAGE_CLEAR are both 10, so a switch cannot tell them apart.
	 */
	public short state = 5;
	public static final byte STATE_NONE = 0;
	public static final byte STATE_PAUSE = 2;
	public static final byte STATE_RUNNING = 1;
	public static final byte STATE_FINISHED = 3;
	public static final byte STATE_GAME_OVER = 4;
	public static final byte STATE_SPLASH = 5;
	public static final byte STATE_LEVEL_TITLE = 6;
	public static final byte STATE_HIGHSCORE = 7;
	public static final byte STATE_MAIN_MENU = 8;
	public static final byte STATE_STAGE_START = 9;
	public static final byte STATE_STAGE_CLEAR = 10;
	public static final byte STATE_MENU = 15;
	public static final byte STATE_RANKING = 16;
	public static final byte STATE_EXIT = 10;
	public static final byte STATE_INIT = 0;
	public static final byte STATE_DEFAULT = 5;
	public final static int SCREEN_WIDTH = 176;
	public final static int SCREEN_HEIGHT = 208;

	public Image splashImage;
	/**
	 * Counted up by the game-over, title and ranking draws and capped at 200.
	 */
	public short animTimer;
	public Image titleImage;
	public short loadProgress;
	protected short selectedButton;
	public short loadStep;

	public short stageNumber;
	public long blinkCounter;
	public long totalScore = 0;
	protected Timer timer;
	public static final long FRAME_MS = 20;
	public boolean repaintPending;

	public long score;
	public long bonusScore;
	/** The menu icon */
	public Image menuIcon;

	public SoundPlayer soundPlayer;

	public long pauseTime;

	protected boolean exitConfirmYes;
	protected Image buttonImage;
	protected Image background;// background image
	protected int frameDelay;

	/**
	 * Static, so all screens share it. returnToPrevious casts it to GameScreen.
	 */
	protected static Displayable previousScreen;
	/**
	 * True only while updateFrame runs inside the loop.
	 */
	protected volatile boolean inUpdate;
	public String[] menuItems;
	public int menuSelection;
    
    /**
     * -1 when no new rank was set, -6 after a storage error, otherwise the index of the rank that
     * blinks.
     */
    private short highlightRank;
	
	public short previousState;
	public boolean paused;
	/**
	 * When false, the next waitFrame forces a repaint before the update runs.
	 */
	public boolean frameReady;
	public Image cursorImage;
	protected long fpsTimestamp;
	protected long fps;
	protected long frameCount;

	protected long elapsed;
	public short levelIndex;

	public GameScreen() {
		score = 0;
		selectedButton = 0;
		previousState = STATE_NONE;
		exitConfirmYes = true;
		scores = new long[RECORD_COUNT];
		blinkCounter = 0;
		frameReady = true;
		menuItems = new String[] { "继续游戏", "游戏帮助", "排行榜", "返回到主菜单" };
		// Clears the static midlet and previousScreen too, until start assigns them again.
		midlet = null;
		frameDelay = 20;
		previousScreen = null;
		fpsTimestamp = 0;
	}
	
	public abstract void loadResources() throws IOException;
	
	public Sound loadSound(String fileName){
		try {	
        // Loaded through the TanYYMIDlet class. In a RIFF WAV file, bytes 4 to 7 hold the file
        // length minus 8 as a little-endian int.
        DataInputStream dis1 = new DataInputStream(Class.forName("Tcommon.TanYYMIDlet")
                .getResourceAsStream(fileName));
        dis1.readInt(); //remove header (first 4 bytes)
        int byte1 = dis1.read();
        int byte2 = dis1.read();
        int byte3 = dis1.read();
        int byte4 = dis1.read();
        // Little-endian assembly: bytes 0x24, 0x10, 0, 0 give 0x1024 = 4132, and adding 8 gives
        // 4140 bytes.
        int wavLength = (byte4 << 24) + (byte3 << 16) + (byte2 << 8) + (byte1 << 0);
        wavLength += 8; //restore 8 bytes
        dis1.close();
        // The stream is opened again so the whole file, header included, is read into the buffer.
        dis1 = new DataInputStream(Class.forName("Tcommon.TanYYMIDlet")
                .getResourceAsStream(fileName));
        byte alarmwav[] = new byte[wavLength];
        dis1.readFully(alarmwav);
        dis1.close();
        return new Sound(alarmwav, Sound.FORMAT_WAV);
	        }
		catch(Exception e){
	        e.printStackTrace();
	        // Any read or format failure gives null, so callers must check before playing.
	        return null;
		}
	}
	

	public void drawExitConfirm(Graphics g) {
		g.setColor(0x660066);

		
		g.fillRect(34, 84, 116, 59);
		
		g.setColor(0xFFFFFF);
		g.drawRect(36, 86, 111, 54);

		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("退出游戏吗？", 60, 91, Graphics.TOP | Graphics.LEFT);

		g.drawString("确定", 41, 126, Graphics.TOP | Graphics.LEFT);
		g.drawString("取消", 120, 126, Graphics.TOP | Graphics.LEFT);
		// Both labels are first drawn in white, and the selected one is then drawn again in yellow
		// over itself.
		g.setColor(0xFFFF00);
		if (exitConfirmYes) {

			g.drawString("确定", 41, 126, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString("取消", 120, 126, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawSplash(Graphics g) {
		
		DirectUtils.getDirectGraphics(g);
		// Nothing appears until advanceStep has raised loadProgress above zero.
		if (loadProgress > 0) {
			g.drawImage(splashImage, 0, 0,
					Graphics.LEFT | Graphics.TOP);

			
		
		}
	}

	public abstract void drawGame(Graphics g);

	public void drawGameOver(Graphics g) {
		if (animTimer < 200)
			animTimer++;
		g.setColor(0x660066);
		g.fillRect(54, 90, 70, 32);
		g.setColor(0xffffff);
		g.drawRect(56, 93, 64, 26);
	
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.drawString("游戏结束", 65, 99, Graphics.TOP | Graphics.LEFT);


	}
	
	public void drawStageStart(Graphics g) {
		
	}
	
	public void drawPause(Graphics g) {
		g.setColor(0x660066);

		g.fillRect(60, 63, 66, 35);
		g.setColor(0xffffff);
		g.drawRect(62, 65, 61, 30);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.setColor(0xffffff);
		g.drawString(" 暂停 ", 75, 75, Graphics.TOP | Graphics.LEFT);
	}

	public void drawStageTitle(Graphics g) {
		if (animTimer < 200)
			animTimer++;
		g.setColor(0x660066);

		g.fillRect(60, 63, 66, 35);
		g.setColor(0xffffff);
		g.drawRect( 62, 65, 61, 30);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.setColor(0xffffff);
		g.drawString("第 "+(stageNumber+1)+" 关", 75, 75, Graphics.TOP | Graphics.LEFT);
	}

	public void drawMenu(Graphics g) {
		int h, width;
		Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		// The width fits the longest item as six glyphs of one character, plus the cursor and
		// seven pixels of padding.
		width = font1.charWidth('返') * "返回到主菜单".length() + 7+cursorImage.getWidth();
		h = font1.getHeight() + 2;
		
		// The in-game states show only the menu icon, clipped in the bottom-left corner.
		// STATE_MENU shows the list, and STATE_RANKING shows the table.
		switch (state) {
		case STATE_GAME_OVER:
		case STATE_FINISHED:
		case STATE_LEVEL_TITLE:
		case STATE_RUNNING:
		case STATE_PAUSE:
		case STATE_STAGE_START:
		case STATE_STAGE_CLEAR:
			g.setClip(0, SCREEN_HEIGHT - menuIcon.getHeight()-2, menuIcon.getWidth()+2,
					menuIcon.getHeight()+3);
			g.drawImage(menuIcon, 2, SCREEN_HEIGHT - menuIcon.getHeight()-2, Graphics.TOP
					| Graphics.LEFT);
			break;
		case STATE_MENU:
			// The list sits against the bottom edge: with four items and h = 14, y3 = 208 - 56 =
			// 152.
			int y3 = SCREEN_HEIGHT - menuItems.length * h;
			g.setClip(0, y3-1, width+2, menuItems.length * h+3);
			g.setColor(0xFF0000);
			g.drawRect(0, y3-1, width, menuItems.length * h);
			g.setColor(0xFFFFFF);
			g.fillRect(1, y3, width-1, menuItems.length * h-1);
			g.setColor(0x52FFFF);
			g.fillRect(1, y3 + menuSelection * h, width-1, h);
			// Centres the cursor on the highlighted row when the cursor is taller than h.
			g.drawImage(cursorImage, 2, y3 + menuSelection * h-(cursorImage.getHeight()-h)/2, Graphics.TOP
					| Graphics.LEFT);

			g.setColor(0x0);
			g.setFont(font1);
			for (int i = 0; i < menuItems.length; i++) {
				g.drawString(menuItems[i], 2+cursorImage.getWidth(), y3+ i * h + 3,
						Graphics.TOP | Graphics.LEFT);
			}
			break;
		case STATE_RANKING:
			drawRanking(g);
			break;	
		}
	}

	public void drawMainMenu(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// A two-column grid: selectedButton 3 gives x = 23 + 66 = 89 and y = 149 + 16 = 165.
		g.drawImage(buttonImage, 23 + (selectedButton % 2) * 66, 149
				+ (selectedButton / 2) * 16, Graphics.TOP | Graphics.LEFT);

	}
	
	public void drawRanking(Graphics g) {
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		g.setColor(0x660066);
		g.fillRect(30, 25, 116, 137);
		g.setColor(0xFFFFFF);
		g.drawRect(33, 28, 110, 132);
		g.setColor(0xFFFFFF);
		g.drawString("排行榜", 70, 33, Graphics.TOP | Graphics.LEFT);
		g.drawString("名次         分数", 88, 53, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < RECORD_COUNT; i++) {
			
			// the newly entered rank blinks
			if(highlightRank != i || (blinkCounter++ %5L)>=3L) {
				g.drawString(String.valueOf(i + 1), 50, 70 + 18 * i,
						Graphics.TOP | Graphics.LEFT);
				g.drawString(String.valueOf(scores[i]), 135, 70 + 18 * i,
						Graphics.TOP | Graphics.RIGHT);
			}
			
		}
	}

	/**
	 * Returns true when the key was used here, so a subclass keyPressed can skip its own handling.
	 */
	public boolean handleKey(int keyCode) {
		int gameAction=0;
		try{
			// getGameAction can throw for keys such as the soft keys; gameAction then stays 0 and
			// only the keyCode tests apply.
			gameAction=getGameAction(keyCode);
		}catch(Exception e){
			System.out.println(e.toString()+"in MainDisplay's keypressed");
		}
		
		switch (state) {
		case STATE_RUNNING:
			// Time spent in the menu is added to clockStart when SOFT2 returns to
			// STATE_RUNNING.
			pauseTime = System.currentTimeMillis();
			// falls through
		case STATE_FINISHED:
		case STATE_GAME_OVER:
		case STATE_PAUSE:
		case STATE_LEVEL_TITLE:
		case STATE_STAGE_START:
		case STATE_STAGE_CLEAR:
			if (keyCode == KEY_SOFT1) {
				previousState = state;
				state = STATE_MENU;
				menuSelection = 0;
				return true;
			}
			break;
		
		case STATE_MENU:
			switch (gameAction) {
			case UP:
				// Adding length - 1 before the modulo keeps the result non-negative: from 0 with
				// four items, it goes to 3.
				menuSelection = (menuSelection + menuItems.length - 1)
						% menuItems.length;
				break;
			case DOWN:
				menuSelection = (menuSelection + 1) % menuItems.length;
				break;
			case FIRE:
				selectMenuItem();
				break;
			}
			if (keyCode == KEY_SOFT1) {
				// this is the mapping for menu
				selectMenuItem();
				

			} else if (keyCode == KEY_SOFT2) {

				// SOFT2 closes the menu. The time spent in it is added to clockStart only when it
				// returns to the running state.
				state = previousState;
				if (state == STATE_RUNNING) {
					clockStart += System.currentTimeMillis() - pauseTime;

				}
			}
			// Every key is taken while the menu is open, even ones that do nothing.
			return true;
		case STATE_RANKING:
			// FIRE returns to the state saved when the menu opened; SOFT1 returns to the menu.
			if(gameAction==FIRE){
			state=previousState;
			return true;}
			if (keyCode == KEY_SOFT1) {
				// this is the mapping for menu
				state=STATE_MENU;
				return true;
			}
			break;
		}

		return false;

	}

	public static final int randomRange(GameScreen sl,int min, int max) {
		// The remainder lies between -(n-1) and n-1, where n = max - min + 1, so its absolute
		// value plus min lands in min..max. With min 3 and max 7, n is 5 and the result is 3 to 7.
		// sl.random must be set.
		return (Math.abs((sl.random.nextInt()%(max-min+1))))+min; //%number implies you get a random int in the range, +min positions it in the right place
	    	    
	}

	public abstract void releaseImages();

	public static final int DELAY_SHORT = 500;
	public static final int DELAY_LONG = 1000;
	public static final int SCORE_STEP = 100;

	/**
	 * Does something only when frameReady is false. The loop clears repaintPending before each
	 * FRAME_MS wait, so it repeats only if another thread sets the flag again during the wait.
	 * After an interrupt, frameReady stays false and the next call tries again.
	 */
	public void waitFrame() {
		if (!frameReady) {
			try {
				repaint();
				serviceRepaints();
				repaintPending = true;
				while (repaintPending) {
					repaintPending = false;
					synchronized (this) {
						wait(FRAME_MS);

					}
				}
				frameReady = true;
			} catch (InterruptedException ex) {
				return;
			}

		}
	}

	protected boolean handlingKey;
	public void returnToPrevious() {
        // The previous screen gets a new thread, which also runs its initScreen, before this
        // screen frees its images.
        Display.getDisplay(midlet).setCurrent(previousScreen);
        ((GameScreen)previousScreen).startThread();
        releaseImages();
    }
	public Random random;
	protected static TanYYMIDlet midlet;

	public void drawDebugInfo(Graphics g, boolean m, boolean f) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		if (m)
			g.drawString(
					"FREEM: " + String.valueOf(Runtime.getRuntime().freeMemory()),
					25, 80, Graphics.LEFT | Graphics.TOP);
		if (f)
			g.drawString("FPS : " + String.valueOf(fps), 100, 0, Graphics.LEFT
					| Graphics.TOP);
	}

	public static final int MAX_SCORE = 20000;
	public static final int SCORE_BONUS = 10000;
	public void exitApp() {
		// The run loop stops after its current pass, once gameThread is null.
		stopThread();
	        midlet.notifyDestroyed();
	    }
	
	public long[] scores;
	public static final int RECORD_COUNT = 5;
	/**
	 * Reads up to five 16-byte records from the "top5" store, finds the first rank the score
	 * strictly beats, and rewrites all five records. A score equal to a rank goes below it. If no
	 * rank is beaten, state is unchanged and highlightRank stays -1.
	 */
	public void saveScore(long score) {
        RecordStore rs = null; 
        byte[] b = null;
        byte bt;
        int i, len = -1, index = 0;
        blinkCounter=0;
        try {
        	rs = RecordStore.openRecordStore("top5",true);
        	b = new byte[16];
        	// Record IDs start at 1 and the store is only ever rebuilt from scratch, so next ID
        	// minus one is the record count.
        	len = rs.getNextRecordID() - 1;
        	for (i = 0; i < RECORD_COUNT; i++) scores[i] = 0;
    		highlightRank = -1;
        	// each score is stored as 16 nibbles
        	for (i = 0; i < len && i < RECORD_COUNT; i++) {
        		rs.getRecord(i + 1, b, 0);
        		for (int l = 0; l < 16; l++) {
        			// Byte l holds nibble l, low first: 5000 = 0x1388 is stored as 8, 8, 3, 1 and
        			// then twelve zeros.
        			scores[i] |= ((long)b[l]) << (l * 4);
        		}
        	}
        	// An empty store gives these defaults. They are written only if the new score earns a
        	// place.
        	if (scores[0] == 0) {
        		scores[0] = 40000;
        		scores[1] = 30000;
        		scores[2] = 20000;
        		scores[3] = 10000;
        		scores[4] = 5000;
        	}
        	for (i = 0; i < RECORD_COUNT; i++) {
	    		if (scores[i] < score){
	    			rs.closeRecordStore();
	    			// Deleting and recreating the store makes the new records take IDs 1 to 5 in
	    			// rank order, which the read loop above depends on.
	    			RecordStore.deleteRecordStore("top5");
	    			rs = RecordStore.openRecordStore("top5",true);
	    			// For i = 1, ranks 2 to 4 each move down one place and the old fifth score is
	    			// dropped.
	    			for (int j = RECORD_COUNT - 1; j > i; j--) { 
	    				scores[j] = scores[j - 1]; 
	    			}
	    			scores[i] = score;
	    			len++;
	    			highlightRank = (short)i;
	    			for (int k = 0; k < RECORD_COUNT; k++) {
	    				for (int l = 0; l < 16; l++) {
                			bt = (byte)((scores[k] >> (l * 4)) & 0x0F);
                			b[l] = bt;
                		}
                		rs.addRecord(b, 0, b.length);
	    			}
	    			state = STATE_HIGHSCORE;
	    			break;
	    		}
        	}
            rs.closeRecordStore();
            
        } catch (Exception e) {
        	highlightRank = -6;
        	try {
        		if (rs != null) rs.closeRecordStore();
        	} catch (Exception ex) {
        	}
        }
                
    }

	    	     
	
    public short sign(int value) {
        if (value>0) {
            return 1;
        } else if (value == 0) {
            return 0;
        } else {
            return -1;
        }
    }

	/**
	 * On a canvas without double buffering, everything is drawn into backGraphics. Any state not
	 * listed here, including the menu and ranking states, draws the game first and then drawMenu.
	 */
	public void paint(Graphics gIn) {
		try {
			Graphics g = gIn;
			if (!isDoubleBuffered())
				g = backGraphics;
			switch (state) {
			case STATE_NONE:
				break;
			case STATE_SPLASH:
				drawSplash(g);
				break;
			case STATE_MAIN_MENU:
				drawMainMenu(g);
				break;
			case STATE_HIGHSCORE:
				if (animTimer < 200)
					animTimer++;
				
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				drawRanking(g);
				break;
			default:
				drawGame(g);
				switch(state){
				case STATE_GAME_OVER:
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawGameOver(g);
					break;
				case STATE_FINISHED:
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawStageStart(g);
					if (animTimer < 200)
						animTimer++;
					break;
				case STATE_PAUSE:
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawPause(g);
					break;
				case STATE_LEVEL_TITLE:
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawStageTitle(g);
					break;
				}
				drawMenu(g);
				break;
			}
			
			if (!isDoubleBuffered()) {
				
				// Copies the finished frame to the screen in one step.
				gIn.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);

			}
		} catch (Exception e) {
			System.out.println(e.toString()+"in MainDisplay's paint");
		}
	}

	public void run() {
		Thread myThread = Thread.currentThread();
		inUpdate = false;
		long lastTime = 0;
		// A paused screen skips the update but still counts and sleeps, so fps shows loop passes
		// per second, not frames drawn.
		while (myThread == gameThread) {
			try {
				frameCount++;
				long time = System.currentTimeMillis();
				if (!paused) {
					waitFrame();
					inUpdate = true;
					updateFrame();
					inUpdate = false;
					repaint();
					serviceRepaints();

				}
				long frameTime = System.currentTimeMillis() - time;
				if (time - fpsTimestamp > 1000) {
					fps = frameCount;
					frameCount = 0;
					fpsTimestamp = time;

				}
				// Sleeps the rest of frameDelay: if a pass took 12 ms and frameDelay is 20, it
				// waits 8 ms.
				if (frameTime < frameDelay)
					synchronized (this) {
						wait(frameDelay - frameTime);
					}
				else
					// give other threads a chance to do some work
					Thread.yield();
			} catch (InterruptedException ex) {
			}

		}
	}

	public void showNotify() {
		// Acts only after hideNotify has paused the screen. The paused time is added to
		// clockStart, and frameReady is set false so the next pass forces a repaint.
		if (!paused) {

			return;
		}

		paused = false;
		clockStart+= System.currentTimeMillis()-pauseTime;
		frameReady = false;
		System.out.println("resume");
	}

	public void start(TanYYMIDlet m,int mode, Displayable p) {
		midlet = m;
		frameDelay = 20;
		// A null p makes this screen its own previous screen.
		if (p == null)
			previousScreen = this;
		else
			previousScreen = p;
		try {
			initScreen();
		}catch(Exception e) {
			e.printStackTrace();
		}
		frameReady = false;
	}

	

	/**
	 * Each call makes a new thread. The thread starts before initScreen, so the loop can already
	 * be running while resources load.
	 */
	public synchronized void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
		paused = false;
		try {
			initScreen();
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	public abstract void updateFrame();

	public void advanceStep() {
		// Splash frames are drawn only while loadProgress is positive.
		loadProgress += loadStep;
		// Repaints at once so splash progress shows while loading goes on.
		repaint();
		serviceRepaints();
		
	}

	public void hideNotify() {
		paused = true;
		pauseTime = System.currentTimeMillis();
		System.out.println("pause");
	}

	public abstract void keyPressed(int keyCode);

	public abstract void selectMenuItem();

	public long clockStart;

	public void initScreen() throws Exception{
		try {
			loadResources();
			if (!isDoubleBuffered()) {
				// Sized to the canvas and created only when the platform does not double-buffer.
				backBuffer = Image.createImage(getWidth(), getHeight());
				backGraphics = backBuffer.getGraphics();
			}
		} catch (Exception e) {
			System.out.println("Can't Create" + e.toString());
		}
	}

	public synchronized void stopThread() {
		gameThread = null;
	}
}
