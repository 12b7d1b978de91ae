package com.IxroRix;

/**
 * Four independent counters, all zero until callers set them.
 */
public class Counters 
{
	public int primary = 0;
	public int secondary = 0;
	public int tertiary = 0;
	public int quaternary = 0;
	
	public Counters()
	{
		
	}
}
