/*
 * Offers an age from 18 to 99 in a number picker and, when Next is pressed, writes the picked
 * value to the shared preferences and then opens the name and gender screen, where it can already
 * be read.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.randomvideo.futureinf.R;

import app.util.Constants;
import app.util.PrefsManager;

/**
 * Lets the user pick an age, stores it under "user_age" and goes on to the name and gender screen.
 */
public class AgeSelectActivity extends AppCompatActivity {

    /**
     * Both bounds are inclusive, and NumberPicker keeps its value inside them, so no age outside
     * 18 to 99 can be stored.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 99;

    private NumberPicker agePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_select);
        initViews();
    }

    private void initViews() {
        agePicker = findViewById(R.id.np_age);
        agePicker.setMinValue(MIN_AGE);
        agePicker.setMaxValue(MAX_AGE);

        Button nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> {
            // The picker is read only when Next is pressed, so the stored age is whatever it shows
            // at that moment, and the write comes before the next screen starts.
            PrefsManager.getInstance().putInt(Constants.USER_AGE, agePicker.getValue());
            startActivity(new Intent(AgeSelectActivity.this, SelectGenderAndNameActivity.class));
        });
    }
}
