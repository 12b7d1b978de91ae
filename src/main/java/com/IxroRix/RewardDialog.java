/*
 * Shows a reward picture as the background of one layout field: energy art for type 0 and diamond
 * art for any other type. setRewardType must run before the view is built, because onViewCreated
 * reads rewardType once.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belbetro.brainrelex.R;

public class RewardDialog extends DialogFragment 
{
	/**
	 * Defaults to 0, so without setRewardType the energy art shows.
	 */
	int rewardType = 0;
	
	public void setRewardType(int type)
	{
		rewardType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.reward_layout, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
	    RelativeLayout rewardFild = (RelativeLayout) view.findViewById(R.id.relativeFild);
	    if(rewardType == 0)
	    {
	    	rewardFild.setBackgroundResource(R.drawable.freeenergy);
	    }
	    else
	    {
	    	rewardFild.setBackgroundResource(R.drawable.freediamond);
	    }
	    Log.d("Relex", "onViewCreated");
	}
}
