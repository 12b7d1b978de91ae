/*
 * Holds one scene of any kind under its name; SceneManager fills only the field that the name
 * selects and leaves the rest null.
 */
package com.IxroRix;

public class SceneState
{
	public String name = "";
	public BeginScene beginScene = null;
	public LevelSelectScene stageScene = null;
	public StageScene playScene = null;
	public CreateMenuScene createMenu = null;
	public PlayScene manualScene = null;
	public MathQuizScene autoScene = null;
	
	public SceneState()
	{
		
	}
}
