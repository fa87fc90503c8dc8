// Stand-in for the Unity player screen (the Unity engine is not rebuilt): it opens, says what it
// stands for, and goes back.
package com.talderix.student.newxihastudent.Src.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talderix.student.newxihastudent.R;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity_stub);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
