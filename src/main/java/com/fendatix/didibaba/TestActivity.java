/*
 * Sets up a test screen whose button builds two ActionRecorder instances, adds one action to each,
 * and logs the second one's list.
 */
package com.fendatix.didibaba;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background drawable so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_test);
        Button mButton = (Button) findViewById(R.id.id_test_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRecorder actionRecorder = new ActionRecorder();
                ActionRecorder actionRecorder2 = new ActionRecorder();
                actionRecorder.add("roll over");
                actionRecorder2.add("play dead");
                // Each recorder has its own list, so this logs only [play dead], not the action
                // added to the first recorder.
                Log.e("JP", "list---->" + (actionRecorder2.actions));
            }
        });
    }
}
