/*
 * Activity whose only override, the persistable-state onCreate, just forwards to AppCompatActivity
 * without changes.
 */
package com.branoro.vm.washer.ui.test;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class WXBaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
