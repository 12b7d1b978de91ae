/*
 * Pairs a text label with a count, starting empty and zero.
 */
package com.IxroRix;

public class ScoreRecord 
{
	String label = "";
	int count = 0;
	
	public ScoreRecord()
	{
		
	};
}
