/*
 * Shows the null_data layout with a single back button that finishes the activity. The content
 * view must be set before initViews looks the button up. bindListener must come after initViews,
 * or backBt is still null.
 */
package com.zalnolia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalnolia.business.R;

public class NullDataActivity extends Activity {

    // ~~~ 控件属性 ~~~
    Button backBt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.null_data);
        initViews();
        bindListener();
    }

    /*** 初始化控件 */
    private void initViews() {
        backBt = (Button) findViewById(R.id.null_data_back_bt);
    }

    /*** 控件绑定事件 */
    private void bindListener() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only this activity, returning to whatever screen is beneath it.
                finish();
            }
        });
    }
}
