/*
 * Asks for a number of up to three characters. On the keyboard's Done action, it writes the number
 * to the application field chosen by the target: rowCount for 0, colCount for 1, difficulty for 2;
 * an empty field writes 0 instead. It then calls the storage's onDialogConfirm, sets moveCount to
 * 1 and dismisses itself. The target survives activity recreation through the saved-state bundle.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belbetro.brainrelex.AppGlobals;
import com.belbetro.brainrelex.GameApplication;
import com.belbetro.brainrelex.R;

public class NumberInputDialog extends DialogFragment 
{
	EditText inputField;
	/**
	 * Selects which application field Done writes; any value other than 0, 1 or 2 writes none of
	 * them, but the dialog still confirms, sets moveCount and dismisses.
	 */
	int inputTarget = 0;
	
	/**
	 * Read only when Done fires, so it may be set any time before then.
	 */
	public void setTarget(int target)
	{
		inputTarget = target;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A dialog recreated with its activity gets its target back.
		if (savedInstanceState != null)
		{
			inputTarget = savedInstanceState.getInt("inputTarget");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("inputTarget", inputTarget);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.answer_field, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
	    inputField = (EditText) view.findViewById(R.id.editText);
	    // The length filter caps input at three characters, so a digits-only entry tops out at
	    // 999.
	    int maxLength = 3;
	    InputFilter[] filterArray = new InputFilter[1];
	    filterArray[0] = new InputFilter.LengthFilter(maxLength);
	    inputField.setFilters(filterArray);
	    inputField.setText("");
	    inputField.setOnFocusChangeListener(new OnFocusChangeListener()
	    {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) 
	        {
	            if (hasFocus) 
	            {
	            	// Forces the soft keyboard visible for this dialog's window once the field is
	            	// focused.
	            	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	            }
	        }
	    });
	    inputField.setOnEditorActionListener(new OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            if (actionId == EditorInfo.IME_ACTION_DONE) 
	            {	            	
	            	// Read once; each target branch tests it for emptiness before parsing.
	            	String inputText = "" + inputField.getText();
	            	if(inputTarget == 0)
	            	{
	            		if(!inputText.equals(""))
	            		{
		            		// Example: with target 0, "08" parses to 8 and rowCount becomes 8.
		            		int input = Integer.parseInt(inputField.getText().toString());
		            		GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
		    				ga.rowCount = input;
	            		}
	            		else
	            		{
	            			GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
			    			ga.rowCount = 0;
	            		}
	    			}
	            	if(inputTarget == 1)
	            	{
	            		if(!inputText.equals(""))
	            		{
	            			int input = Integer.parseInt(inputField.getText().toString());
		            		GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
		    				ga.colCount = input;
	            		}
	            		else
	            		{
	            			GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
			    			ga.colCount = 0;
	            		}
	    			}
	            	if(inputTarget == 2)
	            	{	            		
	            		if(!inputText.equals(""))
	            		{
	            			int input = Integer.parseInt(inputField.getText().toString());
		            		GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
		    				ga.difficulty = input;
	            		}
	            		else
	            		{
	            			GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
			    			ga.difficulty = 0;
	            		}
	    			}
	            	// Runs after the chosen field is written, so the confirm callback sees the new
	            	// value; moveCount is then set to 1 whatever the target.
	            	AppGlobals.getStorage().onDialogConfirm();
	            	GameApplication ga = (GameApplication) AppGlobals.context.getApplicationContext();
					ga.moveCount = 1;
	            	dismiss();
	            }
	 
	            // Returning false leaves the editor action unconsumed.
	            return false;
	        }
		});
	    Log.d("Relex", "onViewCreated");
	}
}
