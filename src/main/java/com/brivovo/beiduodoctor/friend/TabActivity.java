/*
 * Shows the tab_main layout under a title bar set up with the "我的好友" title, a back-button logo, a
 * background colour, a text margin and a divider line. A click on the top tab button starts
 * MyFriend_Activity.
 */
package com.brivovo.beiduodoctor.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.brivovo.beiduodoctor.R;

public class TabActivity extends AbActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.tab_main);
        AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("我的好友");
        mAbTitleBar.setLogo(R.drawable.lj_button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.color.titel_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.setLogoLine(R.drawable.lj_line);
        Button topTab = (Button) findViewById(R.id.topTab);
        Button button = (Button) findViewById(R.id.bottomTab);

        topTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new MyFriend_Activity with no flags, so this screen stays in
                // the back stack beneath it.
                Intent intent = new Intent(TabActivity.this, MyFriend_Activity.class);
                startActivity(intent);
            }
        });
    }
}
