/*
 * Shows a form of help text, either an about notice or the game instructions and controls, with
 * one back command that switches the display of midlet to nextScreen, so both public fields must
 * be assigned before back is pressed.
 */
package Tcommon;

import app.race.RaceScreen;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpScreen extends Form implements CommandListener {

    // showInstructions true shows the game instructions, false the about text
    public HelpScreen(String title, boolean showInstructions) {
	super(title);
	setCommandListener(this);
	// backCommand is a field initializer, which runs right after super(title) and before this
	// body, so it is already non-null when added here.
	addCommand(backCommand);

	if (!showInstructions) {
	    append("\n关于:\nwww.game-studio.example\n");

	} else {
	    append("为运动类赛车游戏，一年一度的世界赛车大赛再一次拉开帷幕。比赛中，各国的赛车手们将凭借本人超强的驾驶技术，争夺黄金赛手的位置。为增加比赛难度。组委会在赛道上增加了大量的障碍，甚至是巨大的卡车。这对每一位参赛者来说无疑是一个巨大的挑战。你敢接受这种挑战，并有信心在比赛中胜出吗，我们相信答案是肯定的。我们拭目以待……\n");
	    append("游戏者在游戏主选单中选择开始游戏命令后进入游戏。在游戏中玩家是控制一辆红色的小车在各种崎岖的公路上行驶以躲过其他的车辆及障碍并在规定的时间内到达终点为目的\n");
	    append("游戏中的障碍有：1：大货车（玩家的车辆撞上后就会毁坏，其他车）\n");
	    append("2：黄色的车（可以撞则不会损坏）\n");
	    append("3：黑色的车可以左右移动来阻止玩家的正常行驶（可以撞则不会损坏）\n");
	    append("4：水（车如果行驶到上面时就会打滑）\n");
	    append("5：加油箱（可给车辆增加时间）\n");
	    append("导航键：导航键的左右控制赛车的左右移动，按下时为确定。\n");
	    append("数字键：5为加速，1为减速。\n");
	    append("左软键：游戏中弹出菜单。\n");

	}
    }

    public void commandAction(Command c, Displayable d) {
	if (c == backCommand) {
	    // Any other command is ignored.
	    Display.getDisplay(midlet).setCurrent(nextScreen);
	}
    }

    public Command backCommand = new Command("后退", Command.BACK, 2);
    public TanYYMIDlet midlet;
    public RaceScreen nextScreen;
}
