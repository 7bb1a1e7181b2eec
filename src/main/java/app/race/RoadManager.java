/*
 * Runs the scrolling road and the other vehicles on it. The road is a ring of 22 rows, each 11 px
 * tall with its own left edge in segmentX; tickRoad moves every row down by roadScroll, kept in
 * sixteenths of a pixel, sends a row that reaches the bottom back to the top with a small sideways
 * bend, and checks each row's edges against cars and the player. tickEnemyCars, called at the end
 * of tickRoad, moves the ten car slots, settles car-to-car and car-to-player contacts, places the
 * goal line and spawns vehicles into free slots. loadImages must precede painting, and resetRoad
 * needs game.car reset first because it aligns the road with the player.
 */
package app.race;

import Tcommon.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**************************************************************
 *				RoadManager Class
 *				道路文件类
 * 				用来定义路面效果相关操作
 *************************************************************/
public class RoadManager
{
    public static final short CAR_START_Y = 20;//起始汽车的Y坐标
    public static final int SCREEN_HEIGHT_FIXED = 192;
    public static final short ROAD_LENGTH = 300;//路面的长度
    public static final int LANE_COUNT = 4;//车道数
    public static final short SPAWN_MARGIN = 60;//生成汽车的时候 的边界
    public static final short CAR_SPAWN_WIDTH = 15;//Car的初始宽度
    /**
     * Highest roadScroll; 288 sixteenths is 18 px per tick.
     */
    public static final int ROAD_PIXELS = 288;//路面实体像素值
    //---------------------车辆信息----------------------------
    public static final short CAR_HEIGHT = 38;//固定高度
    public static final short ROAD_START = 0;//路面开始距离
    public static final short SEGMENT_WIDTH = 69;//路面片段的宽度
    public static final short CAR_BOX_H = 36;//汽车边界的高度
    public static final short ROAD_WIDTH = 86;//路面宽度
    public static final short CAR_BOX_W = 70;//汽车边界的宽度
    public static final short LANE_SPACING = 56;//车道间距
    public static final int LANE_DIVIDER = 3;//车道分割度
    /**
     * Indexed by car type, as is carWidths; types 3 and 4, the start and goal blocks, are 80 wide
     * against a road of 86.
     */
    public static final short[] carHeights =
    {
        42, 26, 28, 20, 20, 21, 21, 25, 28, 47, 0
    };//小车高度
    /**
     * One row per stage, read as cumulative thresholds against a roll of 0..99: the first column
     * whose value is at least the roll picks the type at the same position in carTypeIndices.
     * Stage 0 gives type 0 for 0..4, type 1 for 5..80, type 5 for 81..83, type 6 for 84..97 and
     * type 7 for 98..99; a column equal to the one before it is never chosen.
     */
    public static final short[][] spawnWeights =
    {
        {
            4, 80, 80, 83, 97, 100, 100
        }, {
            5, 70, 80, 85, 97, 100, 100
        }, {
            10, 40, 70, 80, 89, 100, 100
        }, {
            20, 40, 60, 75, 85, 100, 100
        }, {
            0, 0, 75, 90, 97, 100, 100
        }
    };//各种车的生成概率
    public static final short[] carWidths =
    {
        17, 15, 15, 80, 80, 14, 14, 27, 58, 36, 0
    };//小轿车的宽度
    public static final short SEGMENT_COUNT = 20;//方格总数

    /**
     * A slot index, not a type: slot 9 is reserved for the goal line, type GOAL_TYPE.
     */
    public static final short GOAL_SLOT = 9;//终点线的位置
    public static final short CRASH_FRAMES = 3;//碰撞图片数            
    public static final short ROAD_EDGE = 22;//路面材质的边缘
    public static final short ROW_HEIGHT = 11;//路面每行的高度
    public static final short[] explodeSizes =
    {
        47, 25
    };//爆炸图片窗口尺寸
    public static final short[] truckSize =
    {
        36, 27
    };//卡车的尺寸
    public static final short MAX_CARS = 10;//平行小车的最多数量
    public static final short SLOW_LIMIT = 5;//车辆减速的临界值
    public static final int ROAD_HEIGHT = 288;
    public static final int CAR_FIXED_W = 192;
    public static final short SPAWN_WAIT = 90;//车辆生成的等待时间
    public static final int LANE_OFFSET = 16;//车道偏移

//================================================
//			车辆相关常量
//================================================  
    public static final short STATE_TWO = 2;//状态值2
    /**
     * Divisor per stage for the fuel can distance interval set in resetRoad.
     */
    public static final short[] fuelDivisors =
    {
        1, 2, 3, 4, 6
    };
    public static final short CAR_MAX_FRAME = 8;//车辆动画帧的最大值
    /**
     * 22 rows times 11 px; subtracting it from a row that passed the bottom sets it 11 px above
     * the current top row.
     */
    public static final short SEGMENT_SHIFT = 242;
    public static final short BARRIER_TYPE = 3;
    public static final short ENEMY_LIMIT = 10;
    public static final short CAR_FAST = 5;//最快速度
    /**
     * Maps a spawnWeights column to a car type.
     */
    public static final short[] carTypeIndices =
    {
        0, 1, 2, 5, 6, 7, 8
    };//标准车型
    public static final short GRASS_ROW = 30;//草地长度
    public static final short GOAL_TYPE = 4;//终点线
    public static final short STATE_NONE = 0;//状态值0
    public static final short STATE_LEFT = 1;//状态值1
    public static final short STATE_RIGHT = 2;//状态值2
    public static final short CRASH_SPEED = 8;//碰撞时候的速度值
    public static final short TIP_COUNT = 10;//显示备注的个数

    public static final short SIDE_CAR = 4;//侧翻车辆
    public static final short PRIZE_TYPE = 6;//奖励	
    public static final short FUEL_TYPE = 5;//加油箱
    public static final short START_TYPE = 3;
    public static final short SCORE_STEP = 9;
    public static final short LANE_MAX = 7;//车道的最大个数

    public short roadLength = 60;

    /**
     * Ticks spawnCounter must exceed before an ordinary spawn; each spawn sets it again from the
     * new car's height.
     */
    public int spawnDelay;
    //车辆出现的静止时间
    public short headIndex;
    //路面头部的索引
    public int spawnCounter;
    //生成计数器
    public boolean[] hitPlayer;
    //主车是否已经碰到了车辆
    public int freeSlot;
    //空闲位置
    public boolean[] exploding;
    //是否发生碰撞
    public byte[] explodeFrame;
    //爆炸动画的下标值
    public short[] segmentWidths;
    /**
     * Slot flags for the ten car slots; carX, carY, carSpeed, carType, carDirection and the other
     * car arrays share this index, and slot 9 is kept for the goal line.
     */
    public boolean[] active;
    //是否生效
    public int[] carX;
    //汽车的X
    public int[] carY;
    //车辆的Y
    public int[] carSpeed;
    //车辆的速度，0表示静止
    public short[] carType;
    //车辆类型
    public short nextSegmentShift;
    //路面的横向偏移
    public short segmentCounter;
    //方格元素计数器
    public Graphics[] segmentGraphics;
    //方格的绘图对象
    public int[] segmentScratch;
    /**
     * Top y of each road row; with segmentX it forms the ring tickRoad scrolls, and headIndex
     * names the row now at the top.
     */
    public int[] segmentY;
    //方格的Y坐标
    public Image[] carImages;
    //车辆的图片库
    public Image roadTile;
    //路面素材
    public Image scratchImage;
    //修改之后的路面材质
    public Image[] segmentImages;
    //方格的图片库
    public int frameCount;
    public int spawnInterval;
    //车辆生成的时间间隔
    public boolean[] cornerFlags;
    public int[] particleX;
    //粒子效果的X
    public int[] particleY;
    //粒子效果的Y
    public short[] particleImage;
    //粒子效果的图片库
    public byte[] particleFrame;
    //粒子效果的帧
    public Image sceneryImage;
    //路边景物的图片
    public Image grassImage;
    //草地的图片
    public Image roadImage;
    //路面的图片
    public RaceScreen game;
    //游戏屏幕对象
    public int fuelInterval;
    //加油箱出现的距离间隔
    public int nextFuelStep;
    //下一个加油箱出现的距离
    public short maxSpeed;
    //最大速度
    public int roadScroll;
    //路面滚动速度
    public short[] laneBounds;
    /**
     * Index into PlayerCar.DIRECTIONS: 0 is none, 1 to 4 a knock-back slide and 5 or 6 a sideways
     * drift; on a moving car a nonzero value drives the 3 px per tick slide in tickEnemyCars.
     */
    public short[] carDirection;
    //车辆方向相关值
    public boolean[] carDrifting;
    //是否漂移
    public short[] driftTimers;
    //漂移计数器
    public short acceleration;
    //加速度
    public short crashCounter;
    //碰撞计数器
    public short tickTimer;
    //帧计数器
    public int[][] sceneryX;
    //路边景物的X
    public int[][] sceneryY;
    //路边景物的Y
    public short[][] carBounds;
    public short[] carAnimTimers;
    /**
     * Left road edge of each row; the drivable width runs ROAD_WIDTH px from there.
     */
    public int[] segmentX;
    public int[] segmentHeights;
    public int[] segmentOffsets;

//================================================
//			构造器方法
//================================================
    //================================================    
    //功能:构造器
    //描述:初始化成员变量
    //参数:无
    //返回值:无
    //================================================ 
    public RoadManager(RaceScreen g)
    {
        maxSpeed = 30;
        nextFuelStep = 0;
        fuelInterval = 0;
        // Row arrays hold one entry per road row, SEGMENT_COUNT + 2 = 22; car arrays one per slot,
        // MAX_CARS = 10.
        segmentScratch = new int[SEGMENT_COUNT + 2];
        segmentY = new int[SEGMENT_COUNT + 2];
        segmentX = new int[SEGMENT_COUNT + 2];
        segmentHeights = new int[SEGMENT_COUNT + 2];
        segmentOffsets = new int[SEGMENT_COUNT + 2];
        segmentWidths = new short[SEGMENT_COUNT + 2];
        sceneryX = new int[SEGMENT_COUNT + 2][4];
        sceneryY = new int[SEGMENT_COUNT + 2][4];
        carBounds = new short[SEGMENT_COUNT + 2][4];
        carImages = new Image[MAX_CARS];
        carX = new int[MAX_CARS];
        carY = new int[MAX_CARS];
        carDirection = new short[MAX_CARS];
        laneBounds = new short[ENEMY_LIMIT];
        driftTimers = new short[MAX_CARS];
        carDrifting = new boolean[MAX_CARS];
        carType = new short[MAX_CARS];
        explodeFrame = new byte[MAX_CARS];
        carSpeed = new int[MAX_CARS];
        carAnimTimers = new short[MAX_CARS];
        exploding = new boolean[MAX_CARS];
        hitPlayer = new boolean[MAX_CARS];
        active = new boolean[MAX_CARS];
        // The particle arrays each hold TIP_COUNT / 2 = 5 entries.
        particleX = new int[TIP_COUNT >> 1];
        particleY = new int[TIP_COUNT >> 1];
        particleImage = new short[TIP_COUNT >> 1];
        particleFrame = new byte[TIP_COUNT >> 1];
        cornerFlags = new boolean[TIP_COUNT >> 1];
        segmentImages = new Image[SEGMENT_COUNT + 2];
        segmentGraphics = new Graphics[SEGMENT_COUNT + 2];
        game = g;
    }


//================================================
//			成员方法
//================================================
    /**
     * ****************************************
     *
     * 函数名称:loadImages
     *
     * 功能描述:加载图片
     *
     * 参数说明:传入的图片数组
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void loadImages(Image[] enemyImages)
    {
        // Expects at least 12 images: [0] road tile, [1] road row, and [2..11] car images by type.
        // [11] also serves as sceneryImage.
        roadTile = enemyImages[0];
        roadImage = enemyImages[1];

        for (int i = 0; i < MAX_CARS; i++)
        {
            carImages[i] = enemyImages[i + 2];
        }

        sceneryImage = enemyImages[11];

        for (int i = 0; i < (SEGMENT_COUNT + 2); i++)
        {
            // Each row gets its own off-screen image one row high, pre-filled with four road tiles
            // at x 0, 69, 138 and 207.
            segmentImages[i] = Image.createImage(GameScreen.SCREEN_WIDTH, ROW_HEIGHT);
            segmentGraphics[i] = segmentImages[i].getGraphics();

            for (int j = 0; j < LANE_COUNT; j++)
            {
                segmentGraphics[i].drawImage(roadTile, j * SEGMENT_WIDTH, 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        // scratchImage starts as a copy of row 0's image.
        scratchImage = Image.createImage(GameScreen.SCREEN_WIDTH, ROW_HEIGHT);
        scratchImage.getGraphics().drawImage(segmentImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * ****************************************
     *
     * 函数名称:toPixels
     *
     * 功能描述:进行固定点的数据转换
     *
     * 参数说明:要转换的数值
     *
     * 返回值说明:转换后的数值
     *
     * ***********************************************
     */
    public final static int toPixels(int iNum)
    {
        // Divides by 16 rounding toward zero, so -20 gives -1, where a plain shift would give -2;
        // 20 gives 1.
        if (iNum < 0)
        {
            return -1 * (Math.abs(iNum) >> 4);
        }
        else
        {
            return iNum >> 4;
        }
    }

    /**
     * ****************************************
     *
     * 函数名称:tickEnemyCars
     *
     * 功能描述:处理敌人的小车逻辑
     *
     * 参数说明:无
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void tickEnemyCars()
    {
        // An exception ends the tick early, keeping changes made so far.
        try
        {
            // SCREEN_HEIGHT is the bottom of the paint clip. As a start value it means "no car on
            // screen" for the spawn test.
            int iMinY = GameScreen.SCREEN_HEIGHT;

            // One pass over all ten slots moves live cars, retires finished ones and settles
            // contacts; iMinY ends as the smallest carY of the cars still present.
            for (int i = 0; i < MAX_CARS; i++)
            {
                //如果当前车辆有效或正在爆炸
                if ((active[i] || exploding[i]))
                {
                    // Cars move relative to the road: speed 192 at roadScroll 288 gives
                    // toPixels(-96) = -6, so carY grows by 6 and the car falls back; at roadScroll
                    // 0 it climbs 12 px. A car with speed 0 descends exactly as fast as the rows.
                    carY[i] -= toPixels(carSpeed[i] - roadScroll);

                    //如果小车在边界外，破坏
                    if (carY[i] > GameScreen.SCREEN_HEIGHT || carY[i] < -carHeights[carType[i]] + segmentY[headIndex]
                            || (exploding[i] && explodeFrame[i]++ > 7))
                    {
                        // A car is retired below the screen, once wholly above the top row, or
                        // when its explosion has run: explodeFrame only advances in this test
                        // while exploding, so a hit that set it to 0 retires the car on the ninth
                        // pass.
                        active[i] = false;
                        freeSlot = i;
                        exploding[i] = false;

                        if (carType[i] == FUEL_TYPE)
                        {
                            // Removing a fuel can resets the threshold to the current distance/60 step,
                            // so the fuel can rule fires again once that step grows by one.
                            nextFuelStep = game.car.distance / 60;
                        }
                        continue;
                    }

                    //否则不爆炸
                    else
                    {
                        if (iMinY > carY[i])
                        {
                            iMinY = carY[i];
                        }

                        // A type 2 car still going straight starts a drift once its top is less
                        // than 60 px above the player's, with a direction from randomRange between
                        // 5 and 6; carDrifting stops a second drift until the slot is reused.
                        if (carType[i] == 2 && !exploding[i])
                        {
                            if (carDirection[i] == 0 && game.car.posY - carY[i] < 60
                                    && !carDrifting[i])
                            {
                                carDirection[i] = (short) GameScreen.randomRange(game, 5, 6);

                                driftTimers[i] = carAnimTimers[i] = 0;
                                carDrifting[i] = true;
                            }
                        }
                    }
                }
                //记录空闲的位置（卡车的位置除外）
                else if (i < GOAL_SLOT)
                {
                    // Keeps the last empty non-goal slot as the target for the next spawn.
                    freeSlot = i;
                }

                // Contact checks skip the start and goal blocks and anything exploding.
                if (active[i] && !exploding[i] && carType[i] != START_TYPE && carType[i] != GOAL_TYPE)
                {
                    int iCarX = carX[i];
                    int iCarY = carY[i];
                    int iCarW = carWidths[carType[i]];
                    int iCarH = carHeights[carType[i]];

                    // Type 7 uses a smaller box, 12 px narrower and shorter and shifted 2 px in,
                    // and also halves the other car's box below.
                    if (carType[i] == 7)
                    {
                        iCarH -= 6 * 2;
                        iCarW -= 6 * 2;
                        iCarX += 2;
                        iCarY += 2;
                    }

                    for (int j = 0; j < MAX_CARS; j++)
                    {
                        //如果当前的车辆没有发生碰撞，而且不是卡车
                        if (active[j] && !exploding[j] && i != j && carType[j] <= 2)
                        {
                            // Only cars of types 0, 1 and 2 count as the other party.
                            int iTempX = carX[j];
                            int iTempY = carY[j];
                            int iTempW = carWidths[carType[j]];
                            int iTempH = carHeights[carType[j]];

                            if (carType[i] == 7)
                            {
                                if (carType[j] == 7)
                                {
                                    continue;
                                }

                                // The other box is halved and shifted by a quarter of its width on
                                // both axes.
                                iTempW >>= 1;
                                iTempH >>= 1;
                                iTempX += iTempW / 2;
                                iTempY += iTempW / 2;
                            }

                            // Boxes that merely touch still count as overlapping, because the
                            // separation tests are strict.
                            if (iCarY + iCarH < iTempY || iTempY + iTempH < iCarY || iCarX + iCarW < iTempX
                                    || iTempX + iTempW < iCarX)
                            {
                                continue;
                            }

                            // A fuel can or prize that overlaps a car just vanishes, without an
                            // explosion.
                            if (carType[i] == PRIZE_TYPE || carType[i] == FUEL_TYPE)
                            {
                                if (carType[j] != FUEL_TYPE)
                                {
                                    active[i] = false;
                                    break;
                                }
                            }
                            else
                            {
                                // A type 0 car wrecks the car it touches and stays intact itself.
                                if (0 == carType[i])
                                {
                                    carSpeed[j] = 0;
                                    exploding[j] = true;
                                    explodeFrame[j] = 0;
                                    continue;
                                }

                                // Two cars where neither is type 0 slide apart on opposite
                                // diagonals: i below and right of j takes 1, down-right, and j
                                // takes 5 - 1 = 4, up-left. A type 7 car always takes the upper
                                // pair, 3 or 4.
                                if (0 != carType[j] && carType[i] != FUEL_TYPE)
                                {
                                    if (iCarY > iTempY && carType[i] != 7)
                                    {
                                        if (iCarX > iTempX)
                                        {
                                            carDirection[i] = 1;
                                        }
                                        else
                                        {
                                            carDirection[i] = 2;
                                        }
                                    }
                                    else
                                    {
                                        if (iCarX > iTempX)
                                        {
                                            carDirection[i] = 3;
                                        }
                                        else
                                        {
                                            carDirection[i] = 4;
                                        }
                                    }

                                    carDirection[j] = (short) (5 - carDirection[i]);
                                    driftTimers[j] = driftTimers[i] = 0;
                                    continue;
                                }

                                // Here the other car is type 0, so car i explodes instead.
                                carSpeed[i] = 0;
                                exploding[i] = true;
                                explodeFrame[i] = 0;
                            }
                        }
                    }

                    //如果主车并未爆炸，进行撞击检测
                    if (!exploding[i] && active[i])
                    {
                        // The player box is 14 by 26; against type 7 it shrinks to 7 by 13,
                        // shifted 3 px on both axes.
                        int iPlayerX = game.car.posX;
                        int iPlayerY = game.car.posY;
                        int iPlayerW = PlayerCar.PLAYER_W;
                        int iPlayerH = PlayerCar.PLAYER_H;

                        if (carType[i] == 7)
                        {
                            iPlayerW /= 2;
                            iPlayerH /= 2;
                            iPlayerX += iPlayerW / 2;
                            iPlayerY += iPlayerW / 2;
                        }

                        //如果主车和车辆碰撞了
                        if (iCarY + iCarH >= iPlayerY && iPlayerY + iPlayerH >= iCarY && iCarX + iCarW >= iPlayerX
                                && iPlayerX + iPlayerW >= iCarX)
                        {
                            // Unlike the car-to-car check, these tests are inclusive.
                            switch (carType[i])
                            {
                                case 0:
                                    game.car.resetting = true;
                                    game.car.resetTicks = 0;
                                    // Respawns 38 px right of the left edge of the player's row.
                                    for (int k = 0; k < SEGMENT_COUNT + 2; k++)
                                    {
                                        // Rows lie 11 px apart and each covers its own 11 px, so
                                        // at most one row holds posY; if none does, respawnX keeps
                                        // its previous value.
                                        if (segmentY[k] <= game.car.posY && game.car.posY < segmentY[k] + ROW_HEIGHT)
                                        {
                                            game.car.respawnX = segmentX[k] + 38;
                                        }
                                    }
                                    break;
                                case 1:
                                case 2:
                                    // Types 1 and 2 fall through into case 7, which overwrites the
                                    // direction from the vertical test: the car ends with 1,
                                    // down-right, when right of the player, else 2, down-left, and
                                    // the player gets 4 or 3, the opposite diagonal, as its knock
                                    // in PlayerCar.update.
                                    if (iCarY > iPlayerY)
                                    {
                                        if (iCarX > iPlayerX)
                                        {
                                            carDirection[i] = 1;
                                        }
                                        else
                                        {
                                            carDirection[i] = 2;
                                        }
                                    }
                                    else
                                    {
                                        if (iCarX > iPlayerX)
                                        {
                                            carDirection[i] = 3;
                                        }
                                        else
                                        {
                                            carDirection[i] = 4;
                                        }
                                    }

                                    // hitPlayer marks a car the player knocked, so if it then
                                    // reaches a road edge, tickRoad adds 500 to game.totalScore.
                                    hitPlayer[i] = true;
                                    game.car.moveDir = (short) (5 - carDirection[i]);
                                    driftTimers[i] = game.car.moveCounter = 0;
                                    //继续执行下面的左右方向处理
                                case 7:
                                    if (iCarX > iPlayerX)
                                    {
                                        carDirection[i] = 1;
                                    }
                                    else
                                    {
                                        carDirection[i] = 2;
                                    }

                                    game.car.moveDir = (short) (5 - carDirection[i]);
                                    driftTimers[i] = game.car.moveCounter = 0;
                                    break;
                                case FUEL_TYPE:
                                    // Touching a fuel can or prize collects it and frees its slot;
                                    // continue skips the slide step.
                                    game.clockStart += 10000L;
                                    active[i] = false;
                                    freeSlot = i;
                                    exploding[i] = false;
                                    continue;
                                case PRIZE_TYPE:
                                    game.totalScore += 1000L;
                                    active[i] = false;
                                    freeSlot = i;
                                    exploding[i] = false;
                                    continue;
                            }
                        }

                        // A sliding car moves 3 px per axis per tick for ten ticks, for example 30
                        // px right and 30 px down under direction 1, then drives straight again;
                        // cars with speed 0 never slide.
                        if (carDirection[i] > 0 && carSpeed[i] > 0)
                        {
                            if (driftTimers[i]++ < 10)
                            {
                                carX[i] += (PlayerCar.DIRECTIONS[carDirection[i]][0] * 3);
                                carY[i] += (PlayerCar.DIRECTIONS[carDirection[i]][1] * 3);
                                System.out.println("enslip" + i + "," + PlayerCar.DIRECTIONS[carDirection[i]][0] + ","
                                        + PlayerCar.DIRECTIONS[carDirection[i]][1]);
                            }
                            else
                            {
                                carDirection[i] = 0;
                            }
                        }
                    }

                }
            }

            // Once progress reaches the track length the goal block appears in slot 9 at the top
            // row with speed 0, so it scrolls with the road; while it is active no car spawns and
            // tickRoad picks no new bends. The return skips spawning on the tick it appears.
            if (game.progress >= RaceScreen.trackLength && active[GOAL_SLOT] == false)
            {
                carType[GOAL_SLOT] = GOAL_TYPE;
                carX[GOAL_SLOT] = segmentX[headIndex] + 3;
                carY[GOAL_SLOT] = -carHeights[GOAL_TYPE];
                carSpeed[GOAL_SLOT] = carDirection[GOAL_SLOT] = 0;
                active[GOAL_SLOT] = true;
                return;
            }

            // A spawn needs one of three things: the delay has run out with the top car below 50,
            // the top car is below 130, or a fuel can is due. It is refused if any car is within 5 px
            // of the top, or if the free slot or slot 9 is busy. spawnCounter counts every tick
            // because it is tested first.
            if (((spawnCounter++ > spawnDelay && iMinY > 50) || iMinY > 130
                    || game.car.distance / 60 > nextFuelStep)
                    && iMinY > 5 && active[freeSlot] == false && active[GOAL_SLOT] == false)
            {

                // One random int feeds the type roll, the x position and the new delay.
                spawnCounter = 0;
                int iRand = game.random.nextInt();
                int iVal = Math.abs(iRand) % 100;

                //如果行驶距离超过了临界值，生成客车
                if (game.car.distance / 60 > nextFuelStep)
                {
                    // A due fuel can takes priority over the roll and moves the threshold on by
                    // fuelInterval.
                    carType[freeSlot] = FUEL_TYPE;
                    nextFuelStep += fuelInterval;
                }
                else
                {
                    // The last columns of every row are 100, so any roll of 0..99 finds a type.
                    for (byte i = 0; i < carTypeIndices.length; i++)
                    {
                        if (iVal <= spawnWeights[game.stageNumber][i])
                        {
                            carType[freeSlot] = carTypeIndices[i];
                            break;
                        }
                    }

                    if (carType[freeSlot] == FUEL_TYPE)
                    {
                        // Random rolls never make a fuel can: a type 5 roll becomes type 6, so fuel cans
                        // come only from the distance rule.
                        carType[freeSlot] = PRIZE_TYPE;
                    }
                }

                // x lands anywhere the car fits within the road at the top row, for type 1 (width
                // 15) segmentX + 0..70; y = -height starts it just above the screen.
                carX[freeSlot] = segmentX[headIndex] + Math.abs(iRand) % (ROAD_WIDTH - carWidths[carType[freeSlot]]);
                carY[freeSlot] = -carHeights[carType[freeSlot]];
                carDirection[freeSlot] = 0;

                active[freeSlot] = true;
                exploding[freeSlot] = false;

                switch (carType[freeSlot])
                {

                    // Moving types get speed 192, 12 px per tick while the road is stopped; prizes
                    // and type 7 stay still on the road. The delay of height plus 0..19, e.g.
                    // 26..45 ticks for type 1, spaces spawns by car size; fuel cans and prizes
                    // wait twice their height.
                    case 0:
                    case 1:
                        carSpeed[freeSlot] = 192;
                        hitPlayer[freeSlot] = false;
                        spawnDelay = carHeights[carType[freeSlot]] + (Math.abs(iRand) % 20);
                        break;

                    case 2:
                        carSpeed[freeSlot] = 192;
                        hitPlayer[freeSlot] = false;
                        spawnDelay = carHeights[carType[freeSlot]] + (Math.abs(iRand) % 20);
                        // Type 2 drift state is cleared so the new car in this slot can drift.
                        carAnimTimers[freeSlot] = 0;
                        carDrifting[freeSlot] = false;
                        break;

                    case FUEL_TYPE:
                        carSpeed[freeSlot] = 192;
                        spawnDelay = carHeights[carType[freeSlot]] << 1;
                        break;

                    case PRIZE_TYPE:
                        carSpeed[freeSlot] = 0;
                        spawnDelay = carHeights[carType[freeSlot]] << 1;
                        break;

                    case 7:
                        carSpeed[freeSlot] = 0;
                        spawnDelay = carHeights[carType[freeSlot]] + (Math.abs(iRand) % 20);
                        break;

                    case 8:
                        break;

                    default:
                        System.out.println("error");
                        break;
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString() + "in EnemyCarTick()");
        }
    }

    /**
     * ****************************************
     *
     * 函数名称:toFixedQuarter
     *
     * 功能描述:进行固定点的数据转换
     *
     * 参数说明:要转换的数值
     *
     * 返回值说明:转换后的数值
     *
     * ***********************************************
     */
    public final static int toFixedQuarter(int iNum)
    {
        if (iNum < 0)
        {
            // Multiplies by 4, keeping the sign; this turns acceleration into a roadScroll step.
            return -1 * (Math.abs(iNum) << 2);
        }
        else
        {
            return iNum << 2;
        }
    }

    /**
     * ****************************************
     *
     * 函数名称:toFixed
     *
     * 功能描述:进行固定点的数据转换
     *
     * 参数说明:要转换的数值
     *
     * 返回值说明:转换后的数值
     *
     * ***********************************************
     */
    public final static int toFixed(int iNum)
    {
        if (iNum < 0)
        {
            return -1 * (Math.abs(iNum) << 4);
        }
        else
        {
            return iNum << 4;
        }
    }


    /**
     * ****************************************
     *
     * 函数名称:releaseImages
     *
     * 功能描述:释放掉所有的图片
     *
     * 参数说明:无
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void releaseImages()
    {
        roadTile = null;
        roadImage = null;
        sceneryImage = null;

        for (int i = 0; i < 3; i++)
        {
            carImages[i] = null;
        }

        carImages = null;
        grassImage = null;
    }

    /**
     * ****************************************
     *
     * 函数名称:resetRoad
     *
     * 功能描述:初始化路面
     *
     * 参数说明:无
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void resetRoad()
    {
        // Must run after game.car.reset(), since the road and the first cars are placed from the
        // player's position.
        tickTimer = 0;
        roadScroll = 0;
        // Example: stage 0 at difficulty 0 gives roadLength 30 / 1 + 10 = 40 and maxSpeed 70 + 10
        // = 80.
        roadLength = (short) ((30 / (game.stageNumber + 1 + game.difficulty)) + 10);

        maxSpeed = (short) (65 + 5 + ((game.stageNumber + 1 + game.difficulty) * 10));

        // With posX 80 from PlayerCar.reset the road starts at 42, leaving the player 38 px to the
        // left edge and 86 - 38 - 14 = 34 px to the right; respawns use the same 38 px offset.
        segmentX[0] = game.car.posX - 38;

        // Row i starts at y (22 - i) * 11, so row 0 is lowest at 242 and row 21 highest at 11,
        // matching headIndex = 21 below; every row shares segmentX[0], so the road starts
        // straight.
        for (short i = 0; i < SEGMENT_COUNT + 2; i++)
        {
            //为每行草地设定Y值
            segmentY[i] = (SEGMENT_COUNT + 2 - i) * ROW_HEIGHT;

            //重绘每一个road块(draw four road sections across the screen)
            for (int j = 0; j < LANE_COUNT; j++)
            {
                segmentGraphics[i].drawImage(roadTile, j * SEGMENT_WIDTH, 0, Graphics.TOP | Graphics.LEFT);
            }

            //start with left edge aligned w/ car
            segmentX[i] = segmentX[0];
            //draw the "last" image
            segmentGraphics[i].drawImage(roadImage, segmentX[i], 0, Graphics.TOP | Graphics.LEFT);

            //生成路边景物的坐标
            for (int j = 0; j < 4; j++)
            {
                // Left scenery sits 36..135 px left of the road edge; the right offset 70 + 34 -
                // 18 equals ROAD_WIDTH, so right scenery starts 0..99 px past the right edge.
                // Scenery y is the row's y plus 0..6, minus 3.
                int l = Math.abs(game.random.nextInt());

                if (j < 2)
                {
                    sceneryX[i][j] = (short) (segmentX[i] - CAR_BOX_H - l % 100);
                }
                else
                {
                    sceneryX[i][j] = (short) (segmentX[i] + CAR_BOX_W + SEGMENT_WIDTH / 2 - (CAR_BOX_H >> 1) + l % 100);
                }

                sceneryY[i][j] = (segmentY[i] + l % (ROW_HEIGHT - 2 * 2)) - 3;
            }
        }

        // One roll sets the first spawn delay (20..39 ticks), spawnInterval (300..599) and the
        // starting car types.
        int iVal = Math.abs(game.random.nextInt());

        frameCount = spawnCounter = 0;
        spawnDelay = 20 + iVal % 20;

        spawnInterval = 300 + (iVal % 300);
        freeSlot = 0;

        // Every slot is cleared before the start block goes into slot 0 and four cars into slots 1
        // to 4.
        for (short i = 0; i < MAX_CARS; i++)
        {
            active[i] = false;
            carAnimTimers[i] = 0;
        }

        carType[0] = START_TYPE;
        carX[0] = segmentX[0] + 3;
        // y = 36 - 21 = 15.
        carY[0] = CAR_BOX_H - 21;
        carDirection[0] = 0;
        carSpeed[0] = 0;
        active[0] = true;

        // The roll is matched from column 1, skipping type 0, and any result of type 2 or higher
        // becomes 1, so all four starting cars are type 1. They sit alternately 59 and 11 px into
        // the road and 36 px apart above the player: with posY 145 at y 109, 73, 37 and 1.
        for (short i = 1; i < 5; i++)
        {

            for (byte j = 1; j < carTypeIndices.length; j++)
            {
                if (iVal % 100 <= spawnWeights[game.stageNumber][j])
                {
                    carType[i] = carTypeIndices[j];
                    break;
                }
            }

            if (carType[i] >= 2)
            {
                carType[i] = 1;
            }

            carX[i] = segmentX[0] + 11 + (i % 2) * 48;
            carY[i] = game.car.posY - 36 * i;
            carDirection[i] = 0;
            carSpeed[i] = 192;
            active[i] = true;
        }

        // Fuel can interval in distance/60 steps, used both as the first threshold and as each later
        // increment.
        nextFuelStep = fuelInterval = RaceScreen.stageLengths[game.stageNumber] / fuelDivisors[game.stageNumber] - 15;

        // Row 21 is the top row after the layout above; segmentCounter 8 lets the first recycled
        // row choose a bend at once.
        headIndex = SEGMENT_COUNT + 1;
        acceleration = 0;

        nextSegmentShift = 0;
        segmentCounter = 8;
    }

    /**
     * ****************************************
     *
     * 函数名称:removeOffscreenCars
     *
     * 功能描述:搬移出去的汽车
     *
     * 参数说明:无
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void removeOffscreenCars()
    {
        // Same retire test as tickEnemyCars, which also advances explodeFrame of exploding cars,
        // and in addition drops every type 7 car; PlayerCar.update calls it when a crash reset
        // ends.
        for (int i = 0; i < MAX_CARS; i++)
        {
            if ((active[i] || exploding[i]))
            {
                if ((carY[i] > GameScreen.SCREEN_HEIGHT || carY[i] < -carHeights[carType[i]] + segmentY[headIndex])
                        || (exploding[i] && explodeFrame[i]++ > 7) || carType[i] == 7)
                {

                    active[i] = false;
                    freeSlot = i;
                    exploding[i] = false;
                }
            }
        }
    }

    /**
     * ****************************************
     *
     * 函数名称:paintRoad
     *
     * 功能描述:绘制路面和车辆
     *
     * 参数说明:绘图对象
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void paintRoad(Graphics g)
    {
        // Draws back to front: road rows with scenery, then the goal block, then type 7 cars so
        // the others cover them, then all other live cars and explosions.
        g.setClip(0, 0, GameScreen.SCREEN_WIDTH, GameScreen.SCREEN_HEIGHT);

        for (short i = 0; i < SEGMENT_COUNT + 2; i++)
        {
            //画出每一段roadway,以及两边的景物
            g.drawImage(roadImage, segmentX[i], segmentY[i], Graphics.TOP | Graphics.LEFT);

            //绘制路边景物
            for (int j = 0; j < 4; j++)
            {
                // Scenery is drawn at its row's y and only while its x lies within -36..140;
                // sceneryY plays no part here.
                if ((sceneryX[i][j] < -36 || sceneryX[i][j] > 140))
                {
                    continue;
                }

                g.drawImage(sceneryImage, sceneryX[i][j], segmentY[i], Graphics.TOP | Graphics.LEFT);
            }
        }

        // Slot 9 is drawn only here, under the full-screen clip; the loops below stop before it.
        if (active[GOAL_SLOT])
        {
            g.drawImage(carImages[carType[GOAL_SLOT]], carX[GOAL_SLOT], carY[GOAL_SLOT], Graphics.TOP | Graphics.LEFT);
        }

        //绘制所有的车辆(汽车,其它车辆，爆炸)
        for (short i = 0; i < GOAL_SLOT; i++)
        {
            if (!active[i] || carType[i] != 7)
            {
                continue;
            }

            g.setClip(carX[i], carY[i], carWidths[carType[i]], carHeights[carType[i]]);
            g.drawImage(carImages[carType[i]], carX[i], carY[i], Graphics.TOP | Graphics.LEFT);
        }

        for (short i = 0; i < GOAL_SLOT; i++)
        {
            if (!active[i] || carType[i] == 7)
            {
                continue;
            }

            //draw the crash animation (if applicable)
            if (exploding[i])
            {
                // Centers the 40x40 frame chosen by explodeFrame on the car: a type 1 car, 15 by
                // 26, gets an offset of (-12, -7).
                game.anchor.set(carX[i] + (carWidths[carType[i]] - 40) / 2, carY[i] + (carHeights[carType[i]] - 40)
                        / 2);

                game.car.sprite.drawAt(g, explodeFrame[i], game.anchor);
            }
            else
            {
                //如果不是客车
                if (carType[i] != FUEL_TYPE && carType[i] != PRIZE_TYPE)
                {
                    g.setClip(carX[i], carY[i], carWidths[carType[i]], carHeights[carType[i]]);
                    g.drawImage(carImages[carType[i]], carX[i], carY[i], Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    // Fuel cans and prizes show a 14 by 21 window of their image, moved left 14 px
                    // per type step, so a fuel can shows x 0..13 and a prize x 14..27.
                    int offset = 0;
                    g.setClip(carX[i], carY[i], 14, 21);
                    offset = carType[i] - FUEL_TYPE;
                    g.drawImage(carImages[carType[i]], carX[i] - offset * 14, carY[i], Graphics.TOP | Graphics.LEFT);

                }
            }
        }
    }

    /**
     * ****************************************
     *
     * 函数名称:tickRoad
     *
     * 功能描述:路面的逻辑处理
     *
     * 参数说明:无
     *
     * 返回值说明:无
     *
     * ***********************************************
     */
    public void tickRoad()
    {
        // One roll per tick sets the scenery x of every row recycled this tick.
        int iVal = Math.abs(game.random.nextInt());

        try
        {
            int iTop = 0;

            if (game.car.resetting == false)
            {
                // acceleration changes speed by 4 units per tick, clamped to 0..288. The speed is
                // frozen during a crash reset.
                roadScroll += toFixedQuarter(acceleration);

                if (roadScroll > ROAD_PIXELS)
                {
                    roadScroll = ROAD_PIXELS;
                }
                else if (roadScroll < 0)
                {
                    roadScroll = 0;
                }
            }

            // The loop starts at the top row and visits each of the 22 rows once; headIndex may
            // change inside it, so its start is copied first.
            int iHead = headIndex;

            //每一段roadway，检查路面相关的碰撞检测
            for (int i = 0; i < SEGMENT_COUNT + 2; i++)
            {
                int iIndex = (i + iHead) % (SEGMENT_COUNT + 2);

                //将所有的道路相关的元素进行搬移
                segmentY[iIndex] += toPixels(roadScroll);

                //如果最下面的道路到达了边缘
                if (segmentY[iIndex] >= GameScreen.SCREEN_HEIGHT)
                {
                    // A row reaching the bottom becomes the new top: SEGMENT_SHIFT lifts it 242
                    // px, 11 px above iTop, the entry before it in the ring and the top row until
                    // now.
                    headIndex = (short) iIndex;

                    //将当前的路面向后搬移
                    segmentY[iIndex] = (short) (segmentY[iIndex] - SEGMENT_SHIFT);

                    iTop = (iIndex + SEGMENT_COUNT + 1) % (SEGMENT_COUNT + 2);

                    //头部节点向左转换，垂直向上
                    if (segmentCounter >= 8 && (active[GOAL_SLOT] == false))
                    {
                        // Every eight recycled rows a bend of randomRange(-1, 1) px per row is
                        // chosen and kept for those eight rows; the test multiplies by 8 to check
                        // where the edge will end. Example: segmentX[iTop] 50 with shift +1 gives
                        // 58, past 56, so the shift becomes 0 and segmentCounter stays 8, letting
                        // the next row try again.
                        nextSegmentShift = (short) GameScreen.randomRange(game, -1, 1);

                        short iNewX = (short) (segmentX[iTop] + nextSegmentShift * 8);
                        if (iNewX < 14 + 1 || iNewX > 56)
                        {
                            nextSegmentShift = 0;
                        }
                        else
                        {
                            segmentCounter = 1;
                        }
                    }
                    else
                    {
                        segmentCounter++;
                    }

                    // The new row's edge follows the row below by the current shift, keeping the
                    // road continuous.
                    segmentX[iIndex] = (short) (segmentX[iTop] + nextSegmentShift);

                    //生成路边景物的X坐标
                    for (int j = 0; j < 4; j++)
                    {
                        // Both scenery pairs share this tick's offset r: 36 + r px left of the
                        // road and r px past its right edge.
                        if (j < 2)
                        {
                            sceneryX[iIndex][j] = (short) (segmentX[iIndex] - CAR_BOX_H - iVal % 100);

                        }
                        else
                        {
                            sceneryX[iIndex][j] = (short) (segmentX[iIndex] + ROAD_WIDTH + iVal % 100);

                        }
                    }
                }
                //否则进行碰撞的检测，检测路面上所有的车辆，判断是否发生了碰撞
                else
                {
                    // Rows still on screen test each moving, intact car; cars with speed 0 are
                    // skipped.
                    for (int j = 0; j < MAX_CARS; j++)
                    {
                        if (!active[j] || exploding[j] || carSpeed[j] <= 0)
                        {
                            continue;
                        }

                        //车辆正在被撞开，碰到路边就爆炸
                        if (carDirection[j] != 0 && carDirection[j] != 5
                                && carDirection[j] != 6)
                        {
                            // A car on a knock-back slide, directions 1 to 4, explodes when it
                            // touches or crosses either edge of a row it overlaps; if the player
                            // knocked it, that earns 500 points.
                            if (segmentY[iIndex] + ROW_HEIGHT >= carY[j] && carY[j] + carHeights[carType[j]] >= segmentY[iIndex])
                            {

                                if ((segmentX[iIndex] + ROAD_WIDTH <= carX[j] + carWidths[carType[j]] || carX[j] <= segmentX[iIndex]))

                                {
                                    carSpeed[j] = 0;
                                    exploding[j] = true;
                                    explodeFrame[j] = 0;

                                    if (hitPlayer[j])
                                    {
                                        game.totalScore += 500L;
                                    }
                                }
                            }
                        }
                        else
                        {
                            //正常行驶的车辆避开路边
                            if ((segmentY[iIndex] + ROW_HEIGHT * 2 >= carY[j] && carY[j] + carHeights[carType[j]]
                                    + ROW_HEIGHT >= segmentY[iIndex]))

                            {
                                // A car driving straight or drifting is tested against the row
                                // widened by 11 px above and below, and is pushed 3 px back within
                                // 5 px of an edge, which also ends a drift. Example: segmentX 42
                                // puts the right edge at 128; a car at x 110, width 15, gives 130
                                // > 128 and moves to 107.
                                if (segmentX[iIndex] + ROAD_WIDTH < carX[j]
                                        + carWidths[carType[j]] + 5)
                                {
                                    carX[j] -= 3;

                                    if (carDirection[j] != 0)
                                    {
                                        carAnimTimers[j] = carDirection[j] = 0;
                                    }
                                }
                                else if (carX[j] < segmentX[iIndex] + 5)
                                {
                                    carX[j] += 3;

                                    if (carDirection[j] != 0)
                                    {
                                        carAnimTimers[j] = carDirection[j] = 0;
                                    }
                                }
                            }
                        }
                    }

                    //处理主车的碰撞检测
                    if (game.car.resetting == false && segmentY[iIndex] + ROW_HEIGHT >= game.car.posY
                            && game.car.posY + PlayerCar.PLAYER_H >= segmentY[iIndex])
                    {

                        // The player crashes when its box touches or passes either edge of a row
                        // it overlaps: with segmentX 42 only posX 43..113 is clear. respawnX puts
                        // it back 38 px into that row.
                        if ((segmentX[iIndex] + ROAD_WIDTH <= game.car.posX + PlayerCar.PLAYER_W || game.car.posX <= segmentX[iIndex]))
                        {
                            game.car.resetting = true;
                            game.car.resetTicks = 0;
                            game.car.respawnX = (segmentX[iIndex] + 38);
                            game.car.speedLevel = 0;

                            if (game.car.posX > segmentX[iIndex])
                            {
                                System.out.println("Crashing...right");
                            }
                            else
                            {
                                System.out.println("Crashing...left");
                            }
                        }
                    }
                }
            }

            //进行路面上的车辆的逻辑处理
            tickEnemyCars();

            // Holding roadScroll at 0 stops the rows for the whole reset, since acceleration is
            // not applied while resetting either.
            if (game.car.resetting)
            {
                roadScroll = 0;
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString() + " errorin CRoad.tick");
        }
    }
}
