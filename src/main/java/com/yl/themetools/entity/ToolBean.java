/*
 * Mutable data holder with no logic of its own: each private field has a plain getter and setter,
 * and nothing checks or converts values, so callers read back exactly what was last set.
 */
package com.yl.themetools.entity;

public class ToolBean
{
	/**
	 * These String fields start as null until their setters are called.
	 */
	private String test1;
	private String test2;
	private String test3;
	private String test4;

	/**
	 * These int fields start at 0 until set, and any int value is stored as given.
	 */
	private int tint1;
	private int tint2;
	private int tint3;

	private String packName;
	/**
	 * Defaults to false, and its getter follows the JavaBean is-prefix form for booleans.
	 */
	private boolean showTheme;

	public String getPackName()
	{
		return packName;
	}

	public String getTest1()
	{
		return test1;
	}

	public String getTest2()
	{
		return test2;
	}

	public String getTest3()
	{
		return test3;
	}

	public String getTest4()
	{
		return test4;
	}

	public int getTint1()
	{
		return tint1;
	}

	public int getTint2()
	{
		return tint2;
	}

	public int getTint3()
	{
		return tint3;
	}

	public boolean isShowTheme()
	{
		return showTheme;
	}

	public void setPackName(String packName)
	{
		this.packName = packName;
	}

	public void setShowTheme(boolean showTheme)
	{
		this.showTheme = showTheme;
	}

	public void setTest1(String test1)
	{
		this.test1 = test1;
	}

	public void setTest2(String test2)
	{
		this.test2 = test2;
	}

	public void setTest3(String test3)
	{
		this.test3 = test3;
	}

	public void setTest4(String test4)
	{
		this.test4 = test4;
	}

	public void setTint1(int tint1)
	{
		this.tint1 = tint1;
	}

	public void setTint2(int tint2)
	{
		this.tint2 = tint2;
	}

	public void setTint3(int tint3)
	{
		this.tint3 = tint3;
	}

}
