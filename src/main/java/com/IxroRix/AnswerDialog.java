/*
 * Shows a one-line text field in a dialog. When the keyboard's Done action fires, it stores the
 * typed text in the application's answerKey, or "Answer" when the field is empty. It then calls
 * the storage's onDialogConfirm and closes itself, so code that reads answerKey should do so in or
 * after that callback.
 */
package com.IxroRix;

import android.app.DialogFragment;
import android.os.Bundle;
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

public class AnswerDialog extends DialogFragment 
{
	/**
	 * Set in onViewCreated and null until the view exists; the listeners read it when they fire.
	 */
	EditText answerField;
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
	    answerField = (EditText) view.findViewById(R.id.editText);
	    answerField.setText("");
	    // Once the field takes focus, the dialog window's soft keyboard is set to always visible,
	    // so the keyboard opens with the dialog.
	    answerField.setOnFocusChangeListener(new OnFocusChangeListener(){
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) 
	        {
	            if (hasFocus) 
	            {
	            	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	            }
	        }
	    });
	    answerField.setOnEditorActionListener(new OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            if (actionId == EditorInfo.IME_ACTION_DONE) 
	            {	            	
	            	// Prepending "" turns the Editable into a String, so an empty field equals ""
	            	// and takes the fallback branch.
	            	if(!("" + answerField.getText()).equals(""))
	    			{
	            		GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
	    				ga.answerKey = "" + answerField.getText();
	    			}
	            	else
	            	{
	            		GameApplication ga = (GameApplication) getActivity().getApplication().getApplicationContext();
	    				ga.answerKey = "Answer";
	            	}
	            	AppGlobals.getStorage().onDialogConfirm();
	            	dismiss();
	            }
	 
	            // Returning false leaves every action unconsumed, Done included.
	            return false;
	        }
		});
	    Log.d("Relex", "onViewCreated");
	}
}
