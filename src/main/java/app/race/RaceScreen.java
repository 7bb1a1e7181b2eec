/*
 * Runs one racing game on top of GameScreen. loadResources loads every image, builds the PlayerCar
 * and RoadManager and leaves the screen in the main menu. The key handlers move the menu cursor,
 * set the car's steerInput and the track's acceleration, and on FIRE release move the state from
 * level title to countdown, running, finished or game over. updateFrame advances car and road each
 * tick, derives progress and remainingTime from clockStart and tickDelay, and drawGame paints
 * road, car and HUD from those same fields. Key handlers wait on inUpdate and set handlingKey, and
 * they do nothing while frameReady is false.
 */
package app.race;

import Tcommon.Animation;
import Tcommon.GameScreen;
import Tcommon.HelpScreen;
import Tcommon.ImageClip;
import Tcommon.Point2;
import Tcommon.ScoreDisplay;
import Tcommon.SoundPlayer;
import Tcommon.TanYYMIDlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceScreen extends GameScreen {

    /**
     * Indexed by stageNumber, which stays in 0 to 4 through the modulo in keyReleased; it divides
     * car.distance when progress is computed.
     */
    public static final short[] stageLengths = {160, 180, 200, 220, 240};
    public static final short timeLimitMs = 15000;

    /**
     * Full value of progress: drawGame places the marker at y = 168 - progress - 16, so progress
     * 73 puts it at y 79 and progress 0 at y 152.
     */
    public static final short trackLength = 73;
    public static final short framesPerSecond = 60;


    /**
     * Starting value of remainingTime per stage before difficulty scaling; with difficulty 0,
     * startTime is 99.
     */
    public static final short[] startTimes = {99, 99, 99, 99, 99};

    public HelpScreen helpScreen;
    /**
     * Raises tickDelay's per-stage step and cuts startTime by 20 percent per unit; a game started
     * from the menu sets it to 0.
     */
    public int difficulty;
    /**
     * Runs 3, 2, 1, 0 during STATE_STAGE_START; a negative value ends the countdown.
     */
    public byte countdown;
    /**
     * Marker position from 0 up to trackLength, recomputed each running tick from car.distance.
     */
    public int progress;
    /**
     * Shown as two digits, so it is held to at most 99; in STATE_FINISHED each unit is turned into
     * score.
     */
    public int remainingTime;
    /**
     * Milliseconds per unit of remainingTime, never below 100.
     */
    public int tickDelay;
    /**
     * Value remainingTime counts down from once the race runs.
     */
    public int startTime;

    public RoadManager track;
    public PlayerCar car;

    public Image speedBar;
    public Image speedImage;
    public Image signImage;
    public Image markerImage;
    public Image scoreImage;
    public Image timerImage;
    public Image timeImage;

    public ScoreDisplay numberDisplay;
    /**
     * Holds the four countdown frames cut in loadResources; updateFrame sets currentIndex.
     */
    public Animation counter = new Animation(1);
    public short selectedItem;
    /**
     * Reused each frame to place the countdown counter.
     */
    public Point2 anchor = new Point2();

    int pendingState;
    
    /**
     * Stores the midlet in static GameScreen.midlet, registers this screen as previousScreen and
     * seeds random with the current time.
     */
    public RaceScreen(TanYYMIDlet midlet,Displayable nextScreen) {
        pendingState = 0;
        GameScreen.midlet = midlet;
	GameScreen.previousScreen = this;
        random = new Random(System.currentTimeMillis());
    }

    /**
     * Any exception is caught and printed, so a failed load returns with state still STATE_SPLASH
     * and the remaining fields null; advanceStep is called between loads.
     */
    public void loadResources() throws IOException {
        state = STATE_SPLASH;
        try {
            loadStep = 10;
            splashImage = Image.createImage("/data/monternet.png");
            advanceStep();
            background = Image.createImage("/data/cover.png");
            advanceStep();
            buttonImage = Image.createImage("/data/mouse.png");
            menuIcon = Image.createImage("/data/lmenu.png");
            advanceStep();
            cursorImage = buttonImage;
            signImage = Image.createImage("/data/lubiao.png");
            advanceStep();
            markerImage = Image.createImage("/data/lubiao1.png");
            advanceStep();
            // Scratch array: slots 0 to 3 go to the car, slot 0 is then reused for the counter
            // sheet, and all 12 slots are refilled for the track.
            Image[] imgs = new Image[12];
            // The car must exist before loadImages and reset are called on it below.
            car = new PlayerCar(this);
            advanceStep();
            imgs[0] = Image.createImage("/data/1.png");
            advanceStep();
            imgs[1] = Image.createImage("/data/2.png");
            advanceStep();
            imgs[2] = Image.createImage("/data/3.png");
            advanceStep();
            imgs[3] = Image.createImage("/data/bb.png");
            advanceStep();
            car.loadImages(imgs);
            car.reset();
            advanceStep();
            imgs[0] = Image.createImage("/data/counter.png");
            advanceStep();
            for (int f = 0; f < 4; f++) {
                // Cuts the sheet into four 32x22 frames at x = 0, 32, 64, 96; the countdown picks
                // frame 3 - countdown.
                counter.addFrame(ImageClip.create(imgs[0], (short) (f * 32), (short) 0, (short) 32, (short) 22));
            }
            imgs[0] = Image.createImage("/data/dm.png");
            imgs[1] = Image.createImage("/data/gl.png");
            imgs[2] = Image.createImage("/data/npc1.png");
            imgs[3] = Image.createImage("/data/npc2.png");
            imgs[4] = Image.createImage("/data/npc3.png");
            imgs[5] = Image.createImage("/data/start.png");
            imgs[6] = Image.createImage("/data/goal.png");
            imgs[7] = Image.createImage("/data/prize.png");
            // Slots 7 and 8 share the same prize image.
            imgs[8] = imgs[7];
            imgs[9] = Image.createImage("/data/sh.png");
            imgs[10] = Image.createImage("/data/yun.png");
            imgs[11] = Image.createImage("/data/shu.png");
            System.out.println("1");
            // Created before its images are handed over, then reset once they are in place.
            track = new RoadManager(this);
            advanceStep();
            track.loadImages(imgs);
            System.out.println("a2");
            track.resetRoad();
            System.out.println("a3");
            speedImage = Image.createImage("/data/speed.png");
            speedBar = Image.createImage("/data/ti.png");
            timeImage = Image.createImage("/data/time.png");
            numberDisplay = new ScoreDisplay(Image.createImage("/data/shuzi.png"));
            scoreImage = Image.createImage("/data/4.png");

            selectedItem = 0;
            // The main menu is reached only after every load above succeeded.
            state = STATE_MAIN_MENU;
            System.out.println("createend");
            soundPlayer = new SoundPlayer();
            // While false, key presses and releases only set repaintPending.
            frameReady = false;
            return;

        } catch (Exception e) {
            System.out.println(e.toString() + "in create of maindisplay");
        }

    }

    /**
     * Clears to a solid colour, then draws road, car, and HUD parts; each drawImage is preceded by
     * a clip sized to that image so nothing spills past it.
     */
    public void drawGame(Graphics g) {
        try {
            
	    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	    g.setColor(13091227);
	    g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            
	    track.paintRoad(g);
            // During the countdown (state 9) the car blinks, drawn 5 frames of every 10, and stays
            // drawn once countdown reaches 0.
            if((STATE_STAGE_START != state) || (elapsed % 10 >= 5) || (countdown <= 0))
                car.paint(g);

            g.setClip(0, 0, speedImage.getWidth(), speedImage.getHeight());
            g.drawImage(speedImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setClip(142, 55, signImage.getWidth(), signImage.getHeight());
            g.drawImage(signImage, 142, 55, Graphics.TOP | Graphics.LEFT);
            // Marker moves up the screen as progress grows.
            int my = 168 - progress;
            g.setClip(164, my - 16, markerImage.getWidth(), markerImage.getHeight());
            g.drawImage(markerImage, 164, my - 16, Graphics.TOP | Graphics.LEFT);
         

            // Bar width is 93 * speedLevel / 288 plus a jitter of -2 to 2 from random.nextInt() %
            // 3; speedLevel 192 gives 62, so 60 to 64 pixels.
            int speedDisplay = 93 * car.speedLevel / 288 + (random.nextInt() % 3 );
            // Clipping the bar image to speedDisplay pixels wide makes its visible length follow
            // speed.
            ImageClip.create(speedBar, (short) 0, (short) 0, (short) speedDisplay, (short) 7).drawClipped(g,new Point2(3,4));

            // The digits show four times the bar width, and 0 while the road is not scrolling.
            if (track.roadScroll > 0) {
                numberDisplay.draw(g, (short) 109, (short) 4, speedDisplay * 4, false, 3);
            } else {
                numberDisplay.draw(g, (short) 109, (short) 4, 0, false, 3);
            }

            g.setClip(148, 16, timeImage.getWidth(), timeImage.getHeight());
            g.drawImage(timeImage, 148, 16, Graphics.TOP | Graphics.LEFT);

            // Shows 0 after time is up, since remainingTime can be negative then.
            if (STATE_GAME_OVER == state) {
                numberDisplay.draw(g, (short) 169, (short) 30, 0, true, 2);
            } else {
                numberDisplay.draw(g, (short) 169, (short) 30, remainingTime, true, 2);
            }

            g.setClip(130, 193, 45, 13);
            g.drawImage(scoreImage, 130, 193, Graphics.TOP | Graphics.LEFT);
            numberDisplay.draw(g, (short) 133, (short) 196, totalScore, false, 5);

                // The countdown frame shown is the one updateFrame picked through currentIndex.
                if (STATE_STAGE_START == state) {
                    anchor.set(70, 108);
                    counter.draw(g, anchor);
                }
        
                
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's paint");
            
        }
        
    }

    /**
     * Drops only the title and button references; cursorImage still refers to the button image.
     */
    public void releaseImages() {
        titleImage = null;
        buttonImage = null;


    }
    

    /**
     * Key -11 pauses a running race even before frameReady is set; pauseTime is what resuming
     * later adds back to clockStart.
     */
    public void keyPressed(int keyCode) {
	if (keyCode == -11 && state == STATE_RUNNING) {
            state = STATE_PAUSE;
            pauseTime = System.currentTimeMillis();
        }
	if (!frameReady) {
            repaintPending = true;
            return;
        }
        // Waits until inUpdate is false before setting handlingKey.
        for(;inUpdate;);
	handlingKey = true;
	int key = 0;
        try {
            // If getGameAction throws, key stays 0 and matches no case.
            key = getGameAction(keyCode);
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }
        switch (key) {
            // The menu has five buttons: UP adds 3, LEFT adds 4, DOWN adds 2 and RIGHT adds 1, all
            // mod 5; from button 0, UP gives 3 and LEFT gives 4.
            case Canvas.UP:
                if (state == STATE_MAIN_MENU)
                    selectedButton = (short) ((selectedButton + 3) % 5);
                break;

            case Canvas.LEFT:
                if (state == STATE_MAIN_MENU)
                    selectedButton = (short) ((selectedButton + 4) % 5);
                else if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) {
                    System.out.println("turn left");
                    // Stays -1 until LEFT is released in keyReleased.
                    car.steerInput = -1;
                }
                break;

            case Canvas.DOWN:
                if (state == STATE_MAIN_MENU) {
                    selectedButton = (short) ((selectedButton + 2) % 5);
                }
                break;
            case Canvas.RIGHT:
                if (state == STATE_MAIN_MENU) {
                    selectedButton = (short) ((selectedButton + 1) % 5);
                } else if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) { 
                    System.out.println("turn right");
                    car.steerInput = 1;
                }
                break;
        }
	switch(keyCode)
        {
            case KEY_NUM9:
                if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) 
                { 
                    {  keyPressed(getKeyCode(FIRE)); } }
                break;    
            case KEY_NUM5:
                if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) 
                {
                    {
                        // NUM5 and NUM1 set acceleration while held; keyReleased puts it back to -1.
                        track.acceleration = 1;
                    } }  break; 
            case KEY_NUM1:
                  if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) 
                {
                    // Held NUM1 sets acceleration -3, which during the countdown lowers
                    // speedLevel.
                    track.acceleration = -3;
                }
                break;     
        }
        handlingKey = false;
    }

    /**
     * If handleKey returns true it consumes the release and nothing below runs; otherwise this
     * clears steering, restores acceleration and runs the FIRE state changes.
     */
    public void keyReleased(int keyCode) {
        if (!frameReady) {
            repaintPending = true;
            return;

        }

        if (handleKey(keyCode)) {
            return;
        }
        for(;inUpdate;);
        handlingKey = true;
	int key = 0;
        try {
            key = getGameAction(keyCode);
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's keypressed");
        }
        switch (key) {

            case Canvas.LEFT:
                // Steering is cleared only if it still points left, so releasing LEFT after
                // pressing RIGHT keeps the right turn.
                if (((state == STATE_RUNNING) || (STATE_STAGE_START == state)) && (car.steerInput == -1)) {
                    car.steerInput = 0;
                }
                break;
            case Canvas.DOWN:
                if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) {
                }
                break;

            case Canvas.RIGHT:
                if (((state == STATE_RUNNING) || (STATE_STAGE_START == state)) && (car.steerInput == 1)) {
                    car.steerInput = 0;
                }
                break;        

            // FIRE acts on release, picking the next state from the current one.
            case Canvas.FIRE:
                switch (state)
                {
 
                    case STATE_HIGHSCORE:
                        // FIRE is ignored until animTimer reaches 10.
                        if (animTimer < 10) {
                            return;
				        }
				        state = STATE_MAIN_MENU;
				        repaint(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                        break;

                    case STATE_MAIN_MENU:
                        switch (selectedButton)
                        {
                            // Starts stage 0 at difficulty 0; totalScore is zeroed after
                            // startNewGame.
                            case 0:
                                state = STATE_NONE;
                                 levelIndex = 5;
                                difficulty = 0;
                                stageNumber =  0; 
                                startNewGame(true);
                                totalScore = 0;
                                
                                 
                                break;
                            case 1:
                                // Help screen with true; case 3 opens the same class with false.
                                // nextScreen brings the display back here.
                                helpScreen = new HelpScreen("黄金赛车", true);
				helpScreen.nextScreen = this;
				helpScreen.midlet = midlet;
				Display.getDisplay(midlet).setCurrent(helpScreen);
                                break;
                            case 2:
                        	// saveScore is called with 0 when showing the high score table.
                        	state = STATE_HIGHSCORE;
                                saveScore(0);
                                return;
                            case 3:
                                helpScreen = new HelpScreen("黄金赛车", false);
				helpScreen.nextScreen = this;
				helpScreen.midlet = midlet;
				Display.getDisplay(midlet).setCurrent(helpScreen);
                                return;
                            case 4:
                                // No break: after exitApp control falls into default, which
                                // breaks.
                                exitApp();
                               
                            default:
                                break;
                        }
                        break;
                    case STATE_FINISHED:
                        // Next stage is allowed only once updateFrame has turned all remaining
                        // time into score; after stage 4 it wraps to 0.
                        if (remainingTime > 0)
				        return;
				       
				            stageNumber = (short) ((stageNumber + 1) % 5);
	        			startNewGame(true);
                        break;
                    case STATE_LEVEL_TITLE:
                        // Countdown start: clockStart becomes the reference time for the
                        // seconds counted in state 9.
                        clockStart = System.currentTimeMillis();
                        state = STATE_STAGE_START;
                        break;                  
                    case STATE_PAUSE:
                        // Resuming sets elapsed to 10.
                        elapsed = 10;
                        state = STATE_RUNNING;
                        // Adds the paused span to clockStart so the paused time is not taken
                        // off the clock.
                        clockStart = clockStart + (System.currentTimeMillis() - pauseTime);
                        break;
                    case STATE_GAME_OVER:
                        System.out.println("gog");
                        // Leaving game over zeroes the score before the menu.
                        totalScore = 0;
                    	state = STATE_MAIN_MENU;
                        break;
                    default:
                        break;
                }
                break;
                    default: break;
        }
        // Releasing NUM5 or NUM1 sets acceleration back to -1.
        if (keyCode == KEY_NUM5) {
            if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) {
                track.acceleration = -1;
            }
        }
        
	if (keyCode == KEY_NUM1) {
            if ((state == STATE_RUNNING) || (STATE_STAGE_START == state)) {
                track.acceleration = -1;
            }
        }
        
        
        // NUM0 forces game over from any state.
        if (keyCode == KEY_NUM0) {
            state = STATE_GAME_OVER;
        }

	handlingKey = false;
    }
    /**
     * Acts on the in-game menu choice: 0 resumes previousState, shifting clockStart by the paused
     * span if that is the race; 1 restores the state then opens help; 2 saves a score of 0 and
     * shows the ranking; 3 returns to the main menu.
     */
    public void selectMenuItem() { 

    	switch (menuSelection) {
            case 0: 
                state = previousState;
                if (state == STATE_RUNNING) {
			clockStart = clockStart + (System.currentTimeMillis() - pauseTime);}
                break;
            case 1: 
                state = previousState;
                helpScreen = new HelpScreen("黄金赛车", true);
		helpScreen.nextScreen = this;
		helpScreen.midlet = midlet;
		Display.getDisplay(midlet).setCurrent(helpScreen);
                break;
            case 2:
                saveScore(0);
                state = STATE_RANKING;                
                break;
            case 3: 
                state = STATE_MAIN_MENU;
                break;
        }
    }



    /**
     * Holds state at STATE_NONE, where updateFrame returns early, while car and road reset; first
     * decides whether elapsed is zeroed.
     */
    public void startNewGame(boolean first) {
            state = STATE_NONE;
            try {
                if (first) {
                    elapsed = 0;
                }
                animTimer = 0;
                car.reset();
                track.resetRoad();
                progress = 0;
                countdown = 3;
                // E.g. stage 2, difficulty 0: 1000 * (100 - 20) / 100 = 800 ms; stage 4 gives 600.
                // The floor of 100 applies once stageNumber + difficulty reaches 9.
                tickDelay = 1000 * (100 - 10 * (stageNumber + difficulty)) / 100;
		if (tickDelay < 100) {
                    tickDelay = 100;
                }
                 // E.g. difficulty 1: 99 - 99 * 20 / 100 = 99 - 19 = 80; difficulty 0 keeps 99.
                 startTime = startTimes[stageNumber] - startTimes[stageNumber]  * difficulty * 20 / 100;
               
		// The race waits here for FIRE, which starts the countdown.
		state = STATE_LEVEL_TITLE;
                // Counter goes back to its first frame and the HUD to 99 before the next frame is
                // ready.
                counter.currentIndex = 0;
                remainingTime = 99;
                frameReady = false;

            } catch (Exception e) {
                System.out.println(e.toString() + "int new game()");
            }
    }

    /**
     * Called once per tick; elapsed grows in every state, which drives the car blinking in
     * drawGame.
     */
    public void updateFrame(){
        elapsed++;
        try {
            switch (state)
            {
                case STATE_NONE:
                case STATE_PAUSE:
                case STATE_SPLASH:
                case STATE_LEVEL_TITLE:
                case STATE_HIGHSCORE:
                case STATE_MAIN_MENU:
                    return;
                case STATE_GAME_OVER:
                    track.acceleration = -1;
                    // falls through: the race keeps running after the time is up
                case STATE_RUNNING:
                    car.update();
                    track.tickRoad();
                    // E.g. stage 0 with car.distance 9600: 73 * 9600 / 160 / 60 = 73, the full
                    // marker track.
                    progress = (int) (trackLength * car.distance / stageLengths[stageNumber] / 60);
                    // The stage ends once track slot 9 is active and its carY passes 128; road and
                    // speed stop and the result sound plays.
                    if (track.active[9] && (track.carY[9] > 128)) {

                        track.roadScroll = 0;
                        car.speedLevel = 0;
                        state = STATE_FINISHED;
                        animTimer = 0;
                        soundPlayer.playResult(true);
                    } 
                    // Only a running race updates the clock; after time is up the car still moves
                    // but remainingTime stays put.
                    if (state == STATE_RUNNING) {
                        // Remaining time counts down from startTime, one unit per tickDelay ms
                        remainingTime = (int) (startTime - (System.currentTimeMillis() - clockStart) / tickDelay);
                        // Time is up
                        if (remainingTime < 0) {
                            // Saves totalScore at game over.
                            state = STATE_GAME_OVER;
                            animTimer = 0;
                            car.speedLevel = 0;
                            saveScore(totalScore);
                        } else if (remainingTime > 99) {
                            // Moves clockStart so the recomputation gives exactly startTime -
                            // (startTime - 99) = 99.
                            clockStart = System.currentTimeMillis() - (startTime - 99) * tickDelay;
                            remainingTime = (int) (startTime - (System.currentTimeMillis() - clockStart) / tickDelay);
                        }
                    }
                    break;
                case STATE_FINISHED:
                    // Each tick moves one unit of time into 100 points, until remainingTime
                    // reaches 0.
                    if (remainingTime > 0) {
                        remainingTime--;
                        totalScore = totalScore + 100;
                    }
                    break;
                case STATE_STAGE_START: 
                    remainingTime = 99;
                    // During the countdown acceleration revs the engine, with speedLevel kept within
                    // 0 to 192.
                    car.speedLevel = car.speedLevel + RoadManager.toFixedQuarter(track.acceleration);
                    if (car.speedLevel > 192) {
			car.speedLevel = 192;
                    } else if (car.speedLevel < 0) {
			car.speedLevel = 0;
                    }
                    System.out.println(car.speedLevel);
                    // Gives 3 for the first second after clockStart, then 2, 1, 0, and -1 from
                    // 4000 ms; counter frames 0 to 3 follow.
                    countdown = (byte) (3 - ((System.currentTimeMillis() - clockStart) / 1000));
                    counter.currentIndex = 3 - countdown;
                    if (countdown < 0) {
			state = STATE_RUNNING;
			// The race clock starts when the countdown ends, not when FIRE was pressed.
			pauseTime = clockStart = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;

 
            }
            // Capped so the score fits the five digits drawn in drawGame.
            if (totalScore > 99999) {
                totalScore = 99999;
            }
        } catch (Exception e) {
            System.out.println(e.toString() + "in MainDisplay's tick()");
        }
    }
}
