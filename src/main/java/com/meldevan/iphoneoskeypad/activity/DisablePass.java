/*
 * Checks a six-digit keypad entry against the "passcode" string kept in the default
 * SharedPreferences. Button clicks go to onClick, which edits enteredCode and then calls
 * refreshPasscodeDots to redraw the dots. At six digits that method reads the stored value and
 * compares it with the entry. A match returns the code to the caller with RESULT_OK and finishes
 * the activity. A mismatch clears the entry so the user can type again, and cancel on an empty
 * entry closes the screen with no result.
 */
package com.meldevan.iphoneoskeypad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.meldevan.iphoneoskeypad.R;
import com.meldevan.iphoneoskeypad.view.TextViewRobotoLight;

public class DisablePass extends Activity implements View.OnClickListener
{
    /**
     * Assigned in onCreate, and read each time six digits have been entered.
     */
    private SharedPreferences preferences;
    private ImageView button0, button1, button2, button3, button4, button5,
            button6, button7, button8, button9;
    private TextViewRobotoLight cancelButton;

    private StringBuilder enteredCode;
    private ImageView passImage;

    private void refreshPasscodeDots()
    {
        // Length 0 shows pas7 and lengths 1 to 6 show pas1 to pas6. onClick never lets the length
        // pass six.
        switch (enteredCode.length())
        {
            case 0:
                passImage.setImageResource(R.drawable.pas7);
                break;
            case 1:
                passImage.setImageResource(R.drawable.pas1);
                break;
            case 2:
                passImage.setImageResource(R.drawable.pas2);
                break;
            case 3:
                passImage.setImageResource(R.drawable.pas3);
                break;
            case 4:
                passImage.setImageResource(R.drawable.pas4);
                break;
            case 5:
                passImage.setImageResource(R.drawable.pas5);
                break;
            case 6:
                passImage.setImageResource(R.drawable.pas6);
                // Read at each full entry rather than cached, so the value stored at that moment
                // is used. The compare only runs at six digits, so a stored value of any other
                // length can never match.
                String realPass = preferences.getString("passcode", "");
                // Exact string match: stored 123456 with entered 123456 succeeds, while 123457
                // falls to the else branch.
                if (realPass.equals(enteredCode.toString()))
                {
                    Intent result = new Intent();
                    // The entered code goes back to the caller as the string extra "result".
                    result.putExtra("result", enteredCode.toString());
                    setResult(RESULT_OK, result);
                    finish();
                }
                else
                {
                    // The wrong entry is dropped and the recursive call takes case 0, showing the
                    // empty image so the user can type six digits again.
                    enteredCode = new StringBuilder();
                    refreshPasscodeDots();
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each digit button appends its digit only while fewer than six are entered. At six the
        // click returns early without redrawing.
        switch (view.getId())
        {
            case R.id.btn0:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("0");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn1:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("1");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn2:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("2");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn3:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("3");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn4:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("4");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn5:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("5");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn6:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("6");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn7:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("7");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn8:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("8");
                }
                else
                {
                    return;
                }
                break;
            case R.id.btn9:
                if (enteredCode.length() < 6)
                {
                    enteredCode.append("9");
                }
                else
                {
                    return;
                }
                break;
            // Cancel removes the last digit. On an empty entry it finishes without setResult, so
            // the caller receives RESULT_CANCELED.
            case R.id.btnCancel:
                if (enteredCode.length() > 0)
                {
                    enteredCode.deleteCharAt(enteredCode.length() - 1);
                }
                else
                {
                    finish();
                    return;
                }
                break;
            // Clicks from any other view are ignored, and the dots are left as they are.
            default:
                return;
        }
        // Runs after every accepted digit or deletion, so the sixth digit is what triggers the
        // passcode check.
        refreshPasscodeDots();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before the first click, since refreshPasscodeDots reads the stored passcode
        // from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses the same keypad layout as the passcode change screen, so the button ids below must
        // exist in it.
        setContentView(R.layout.fragment_lock_passcode);
        button0 = (ImageView) findViewById(R.id.btn0);
        button0.setOnClickListener(this);
        button1 = (ImageView) findViewById(R.id.btn1);
        button1.setOnClickListener(this);
        button2 = (ImageView) findViewById(R.id.btn2);
        button2.setOnClickListener(this);
        button3 = (ImageView) findViewById(R.id.btn3);
        button3.setOnClickListener(this);
        button4 = (ImageView) findViewById(R.id.btn4);
        button4.setOnClickListener(this);
        button5 = (ImageView) findViewById(R.id.btn5);
        button5.setOnClickListener(this);
        button6 = (ImageView) findViewById(R.id.btn6);
        button6.setOnClickListener(this);
        button7 = (ImageView) findViewById(R.id.btn7);
        button7.setOnClickListener(this);
        button8 = (ImageView) findViewById(R.id.btn8);
        button8.setOnClickListener(this);
        button9 = (ImageView) findViewById(R.id.btn9);
        button9.setOnClickListener(this);
        passImage = (ImageView) findViewById(R.id.imgPass);
        cancelButton = (TextViewRobotoLight) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        // Created last, but before any click can reach onClick, which appends to it without a null
        // check.
        enteredCode = new StringBuilder();
    }
}
