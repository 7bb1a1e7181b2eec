/*
 * Models the player's car: its screen position, three pose images and a seven-frame crash
 * animation, plus per-tick movement and crash recovery. reset() must run before update(), since it
 * fetches roadManager from game.track, and RoadManager.resetRoad reads posX and posY to line the
 * road up with the car. Each tick update() either plays the crash animation while resetting, a
 * flag RoadManager raises on a collision, or turns the shared roadScroll speed into distance,
 * steering and knock-back movement. RoadManager also writes moveDir, moveCounter and respawnX, and
 * borrows sprite to draw enemy explosions.
 */
package app.race;

import Tcommon.Animation;
import Tcommon.ImageClip;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**************************************************************
 *				PlayerCar Class
 *				主车的效果类
 * 				负责定义主车相关的所有效果
 *************************************************************/
public class PlayerCar
{
	//=========================================================== 
	//					常量定义
	//===========================================================
	public static final short DIR_LEFT = -1;//车辆向左转
	public static final short DIR_RIGHT = 1;//车辆向右转	
	public static final short START_X = 50;//起始的X坐标
	/**
	 * Unit (x, y) steps by direction code, with y growing downward: 1 to 4 are down-right,
	 * down-left, up-right and up-left, 5 is left and 6 is right. For d in 1..4, 5 - d is the
	 * opposite diagonal, which is how a knock pushes two parties apart.
	 */
	public static final short[][] DIRECTIONS = 
	{
		{0,0},{1,1},{-1,1},{1,-1},{-1,-1},{-1,0},{1,0}
	};//方向
	
	public static final short DIR_NONE_X = 0;//无X的坐标
	public static final short PLAYER_W = 14;//主车宽度
	public static final short PLAYER_H = 26;//主车高度
	public static final short START_Y_FIXED = 145 ;//开始的Y坐标
	public static final short RESET_Y = 90;//重置的Y坐标
	public static final short STEER_STEP = 4;//转向比例
	public static final short RESET_FRAMES = 60;//重置帧
	public static final short SPRITE_FRAMES = 4;//精灵的关键帧	
	public static final short MAX_STEER = 3;//最大的转向
	public static final short SLIDE_STEP = 15;//汽车出路面的恢复步骤
	public static final short TURN_DELAY = 20;//汽车转程的停留时间
	
	//=========================================================== 
	//					成员变量
	//=========================================================== 	
	public int posY;//汽车的Y轴相关
	public int posX;//汽车的X轴相关
	public short screenX;//汽车的屏幕坐标
	public short startX;//汽车的初始坐标
	public short steerInput;//转向输入
	public short moveTicks;//汽车的移动的时间间隔
	/**
	 * Index into DIRECTIONS; nonzero means the car is being knocked aside, which replaces steering
	 * and slows the road until moveCounter passes TURN_DELAY.
	 */
	public short moveDir;//汽车的移动方向
	public short turnCounter;//转向的计数器
	public Image []carImages=new Image[3];//汽车的图片
	public Animation sprite;//精灵效果
	public int respawnX;//重置后的X坐标
	public byte resetTicks;//重置帧数	
	public boolean resetting = false;//是否正在重置
	public RaceScreen game;//主界面
	public RoadManager roadManager ;//路面管理器
	public short frameIndex;//移动的帧数
	public int unusedFlag;
	public int distance;//行驶的距离	
	public int speedLevel;//当前速度
	public short moveCounter;//转向的计数器
	//=========================================================== 
	//					成员方法
	//=========================================================== 
	//================================================    
    //功能:构造器
    //描述:初始化成员变量
    //参数:无
    //返回值:无
    //================================================ 	
	public PlayerCar(RaceScreen g)
	{
		// Besides the car's own crash animation, RoadManager.paintRoad draws enemy explosions from
		// this sprite by frame index.
		sprite = new Animation(2);
		game = g;
	}
	
	    /**
 	*******************************************
 	*
 	*函数名称:	loadImages
 	*
 	*功能描述:	加载图片
 	*
 	*参数说明:传入的Image
 	*
 	*返回值说明:无
 	*
 	********************************************
 	*/	
	public void loadImages(Image[] playerImages)
	{
		// Slots 0, 1 and 2 are the poses paint shows when going straight, left and right; image 3
		// must hold seven 40x40 frames side by side, 280 px in all.
		for(int i=0;i<3;i++)
		{
			carImages[i]=playerImages[i];
		}
		
		for(int i=0;i<7;i++)
		{
			sprite.addFrame(ImageClip.create(playerImages[3],(short)(i*40),(short)0,(short)40,(short)40));
		}
	}		

    /**
 	*******************************************
 	*
 	*函数名称:	releaseImages
 	*
 	*功能描述:	释放掉所有的图片
 	*
 	*参数说明:无
 	*
 	*返回值说明:无
 	*
 	********************************************
 	*/	
	public void releaseImages()
	{
		for(int i=0;i<3;i++)
		{
			carImages[i]=null;
		}	
		
		carImages = null;
	}	
	
    /**
 	*******************************************
 	*
 	*函数名称:	reset
 	*
 	*功能描述:	初始化
 	*
 	*参数说明:无
 	*
 	*返回值说明:无
 	*
 	********************************************
 	*/
	public void reset()
	{
		frameIndex=0;
		posY = START_Y_FIXED;
		// RoadManager.resetRoad puts the road's left edge at posX - 38, so the car starts 38 px
		// inside the road.
		posX=80;
		speedLevel=1;
		steerInput=0;
		roadManager = game.track ;		
		startX=15;
		screenX =100;
		moveTicks = 0;
		moveDir = 0;
		resetting = false;		
		distance=0;
	}	
	
	public void paint(Graphics g)
	{	
		if(resetting)
		{
			game.anchor.set(posX - PlayerCar.PLAYER_H,posY - 28/2);
			sprite.draw(g, game.anchor);
		}
		else
		{
			// Only the x part of the knock direction picks the pose; steerInput does not. The clip
			// keeps drawing inside the car box, 5 px wider and 2 px taller for the turned poses.
			switch(DIRECTIONS[moveDir][0])
			{
				case DIR_LEFT:	
					g.setClip(posX,posY, PLAYER_W+5, PLAYER_H+2);
					g.drawImage(this.carImages[1],posX, posY, Graphics.TOP | Graphics.LEFT);						
					break;

				case DIR_NONE_X:
					g.setClip(posX,posY, PLAYER_W, PLAYER_H);
					g.drawImage(this.carImages[0],posX, posY, Graphics.TOP | Graphics.LEFT);
					break;

				default:
								
					g.setClip(posX,posY, PLAYER_W+5, PLAYER_H+2);
					g.drawImage(this.carImages[2],posX, posY, Graphics.TOP | Graphics.LEFT);						
					break;
			}
		}
	}
	
    /**
 	*******************************************
 	*
 	*函数名称:	update
 	*
 	*功能描述:	处理更新逻辑
 	*
 	*参数说明:无
 	*
 	*返回值说明:无
 	*
 	********************************************
 	*/	
	public void update()
	{
		try
		{
			//如果主车碰到了小车，进行重置
			if(resetting)
            {
                // resetTicks runs 0 to 59 while the animation advances and then holds its last
                // frame; the 61st tick restores the car.
                speedLevel=0;
                 
                //如果重置帧数未到
                if(resetTicks++ < RESET_FRAMES)
                {						
                    //动画未到达尽头
                    if(sprite.isLast()==false) sprite.advance();	                    
                }
                else
                {
                    resetting = false;
                    
                    // reset() clears distance, so it is saved around the call; the car then
                    // reappears at respawnX with the default posY.
                    int lastDist = this.distance;                    
                    this.reset();
                    
                    this.distance=lastDist;
                    posX = respawnX ;
                    sprite.currentIndex=0;
                    
                    System.out.println("ressetX="+posX);
                 
                    moveDir=0;
                    // Drops finished explosions, off-screen cars and every type 7 car before
                    // driving resumes.
                    roadManager.removeOffscreenCars();
                   
                }
            
                return;
			}          
			
			//被撞开时路面减速
			if (moveDir!=0)
			{
				// The road slows more the slower it already is: 96 loses 32 and 288 loses nothing.
				// At or below zero it becomes 16 (1 px per tick) if acceleration is positive, and 0
				// otherwise.
				roadManager.roadScroll -= (RoadManager.ROAD_PIXELS - roadManager.roadScroll)/6;
				// Example: roadScroll 12 loses (288 - 12) / 6 = 46 and goes to -34, so it becomes
				// 16 when accelerating, else 0.
				if (roadManager.roadScroll <= 0)
				{
					if (roadManager.acceleration > 0)
						roadManager.roadScroll = 0x10;
					else
						roadManager.roadScroll = 0;
				}
			}
			
			// roadScroll is in sixteenths of a pixel per tick; at the top value 288 distance grows
			// by 18 per tick.
			speedLevel = roadManager.roadScroll+1;
				 
			distance += RoadManager.toPixels(roadManager.roadScroll);
				 			
			if(moveDir!=0)
			{							
				
				// RoadManager zeroes moveCounter on each hit; testing before the increment keeps
				// the knock for 21 ticks, and on the 22nd moveDir clears, so that tick moves 0 px.
				// Sideways speed is a third of the road speed: at roadScroll 288, 18 / 3 = 6 px
				// per tick.
				if (moveCounter++>TURN_DELAY) 
				{
					moveDir=0;//车辆回到中间的位置
					moveCounter=0;
				}
				//在转向运行的时候会有点减速
				posX+=DIRECTIONS[this.moveDir][0]*RoadManager.toPixels(roadManager.roadScroll)/3;
			}
			else
			{
				posX += (steerInput * STEER_STEP);
			}
			
			
			if(this.steerInput!=0)
			System.out.println("kk"+this.steerInput);
												
		}
		catch(Exception e)
		{
			System.out.println("errorin cmycar.tick");
		}
	}	
}
