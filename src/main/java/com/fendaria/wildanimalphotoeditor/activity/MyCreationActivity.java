package com.fendaria.wildanimalphotoeditor.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The user's saved creations.
 */
public class MyCreationActivity extends AppCompatActivity {
}
