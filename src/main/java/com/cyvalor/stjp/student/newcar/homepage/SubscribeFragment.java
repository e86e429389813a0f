/*
 * Shows the appointments tab. init sets the title and button text and wires the button to open a
 * web page in StandardWebActivity, while initObserver has nothing to watch. The context saved in
 * onAttach is what the click handler uses for the login check and the Intent.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.StandardWebActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;

/**
 * Fragment for the "预约" tab. Its button opens the student's appointments web page, the same page
 * as the Mine tab's "我的预约" row, after the login check.
 */
public class SubscribeFragment extends BaseNewFragment {
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_subscribe_view;
    }

    @Override
    protected void init(View view) {
        TextView layout_title = view.findViewById(R.id.layout_title);
        layout_title.setText("预约");
        TextView subscribeOpen = view.findViewById(R.id.subscribeOpen);
        subscribeOpen.setText("我的预约");
        subscribeOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLoginStart returns false, the click ends here and no page opens.
                if (!isLoginStart(context)) return;
                Intent intent = new Intent(context, StandardWebActivity.class);
                // The token is read when the button is clicked, not when the tab is built, so the
                // page always gets the token current at that moment.
                intent.putExtra("url", "https://wechat.example/ukeywechat/student/mybespoke/index?systemType=android&token=" + MainApp.authToken);
                intent.putExtra("hideShare", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initObserver() {

    }
}
