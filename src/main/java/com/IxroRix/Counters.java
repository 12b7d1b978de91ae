package com.IxroRix;

/**
 * One stage's record: its number, the stars won, the best time in seconds and whether it was
 * ever completed (1) or not (0); all zero until callers set them.
 */
public class Counters 
{
	public int stage = 0;
	public int stars = 0;
	public int bestTime = 0;
	public int completed = 0;
	
	public Counters()
	{
		
	}
}
