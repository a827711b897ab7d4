/*
 * Lets the user set a new six-digit passcode by typing it twice on an on-screen keypad. Every
 * button routes to onClick, which edits enteredCode and then calls refreshPasscodeDots. That
 * method draws the dot image for the current length and acts at six digits. On the first round it
 * keeps the entry in firstCode and switches confirmingPass on; on later rounds it compares against
 * firstCode. A match returns the code to the caller and finishes, while a mismatch clears only the
 * repeat.
 */
package com.meldevan.iphoneoskeypad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldevan.iphoneoskeypad.R;
import com.meldevan.iphoneoskeypad.view.TextViewRobotoLight;

public class ChangePassCodeActivity extends Activity implements View.OnClickListener {

    private ImageView button0, button1, button2, button3, button4, button5,
            button6, button7, button8, button9;
    private TextViewRobotoLight cancelButton;
    private TextViewRobotoLight titleText;
    private StringBuilder enteredCode;
    /**
     * Null until the first six digits are entered, so it is read only once confirmingPass is true.
     */
    private StringBuilder firstCode;
    private ImageView passImage;
    /**
     * Set to true only by showRepeatPrompt and never reset, so every later full entry is compared
     * with firstCode.
     */
    private boolean confirmingPass = false;

    /**
     * Acts only on a complete first entry. A call at any other length, or a second call, changes
     * nothing.
     */
    public void showRepeatPrompt() {
        if (enteredCode.length() == 6 && confirmingPass == false) {
            titleText.setText(getString(R.string.repeat_enter_passcode));
            confirmingPass = true;
        }
    }

    private void refreshPasscodeDots() {
        // Length 0 shows pas7 and lengths 1 to 6 show pas1 to pas6. onClick keeps the length at
        // six or below, so no other case arises.
        switch (enteredCode.length()) {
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
                // Trace: typing 123456 stores it and clears the dots, then 123450 fails the
                // compare and clears again, then 123456 matches and is returned.
                if (confirmingPass) {
                    if (enteredCode.toString().equals(firstCode.toString())) {
                        Intent result = new Intent();
                        // The caller gets the new passcode as the string extra "result" together
                        // with RESULT_OK.
                        result.putExtra("result", enteredCode.toString());
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        // Only the repeat is discarded; firstCode and confirming mode stay. The
                        // recursive call then takes case 0 and shows the empty image.
                        enteredCode = new StringBuilder();
                        refreshPasscodeDots();
                    }
                } else {
                    // This keeps the same builder object, not a copy. It holds its digits because
                    // the line below assigns a new builder instead of clearing this one.
                    firstCode = enteredCode;
                    // Must run before enteredCode is replaced, since it checks for length six and
                    // is what switches confirmingPass on.
                    showRepeatPrompt();
                    enteredCode = new StringBuilder();
                    refreshPasscodeDots();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each digit appends only while fewer than six are entered. At six the click returns
        // early, without a refresh.
        switch (view.getId()) {
            case R.id.btn0:
                if (enteredCode.length() < 6) {
                    enteredCode.append("0");
                } else {
                    return;
                }
                break;
            case R.id.btn1:
                if (enteredCode.length() < 6) {
                    enteredCode.append("1");
                } else {
                    return;
                }
                break;
            case R.id.btn2:
                if (enteredCode.length() < 6) {
                    enteredCode.append("2");
                } else {
                    return;
                }
                break;
            case R.id.btn3:
                if (enteredCode.length() < 6) {
                    enteredCode.append("3");
                } else {
                    return;
                }
                break;
            case R.id.btn4:
                if (enteredCode.length() < 6) {
                    enteredCode.append("4");
                } else {
                    return;
                }
                break;
            case R.id.btn5:
                if (enteredCode.length() < 6) {
                    enteredCode.append("5");
                } else {
                    return;
                }
                break;
            case R.id.btn6:
                if (enteredCode.length() < 6) {
                    enteredCode.append("6");
                } else {
                    return;
                }
                break;
            case R.id.btn7:
                if (enteredCode.length() < 6) {
                    enteredCode.append("7");
                } else {
                    return;
                }
                break;
            case R.id.btn8:
                if (enteredCode.length() < 6) {
                    enteredCode.append("8");
                } else {
                    return;
                }
                break;
            case R.id.btn9:
                if (enteredCode.length() < 6) {
                    enteredCode.append("9");
                } else {
                    return;
                }
                break;
            // Deletes the last digit. On an empty entry it finishes without setResult, so the
            // caller sees RESULT_CANCELED and any stored first entry is dropped.
            case R.id.btnCancel:
                if (enteredCode.length() > 0) {
                    enteredCode.deleteCharAt(enteredCode.length() - 1);
                } else {
                    finish();
                    return;
                }
                break;
            default:
                return;
        }
        // Runs after every accepted digit or deletion, so the sixth digit is what triggers the
        // store or compare step.
        refreshPasscodeDots();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids looked up below must exist in this layout. findViewById returns null for a
        // missing id, and the setOnClickListener call that follows would then throw.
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
        titleText = (TextViewRobotoLight) findViewById(R.id.tvTitle);
        passImage = (ImageView) findViewById(R.id.imgPass);
        cancelButton = (TextViewRobotoLight) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        // Created before any click can arrive, because onClick and refreshPasscodeDots both
        // dereference it.
        enteredCode = new StringBuilder();
    }
}
