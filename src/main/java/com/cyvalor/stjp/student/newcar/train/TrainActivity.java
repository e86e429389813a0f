/*
 * Hosts the training-log screen: a TabLayout over a ViewPager with one fragment per subject.
 * Subjects 1 and 4 always get a tab; subjects 2 and 3 are added only when the isFreight extra is 1
 * or 2. Tabs and fragments are added in the same order, so a tab's position equals its pager
 * index. The two are linked both ways: tab selection moves the pager, and the page-change listener
 * moves the tab. The "page" extra chooses the starting tab.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.main.MainFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 培训日志
 */
public class TrainActivity extends BaseNewActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private TraSubOneFragment oneFragment, foursFragment;
    private TraSubTwoFragment twoFragment;
    private TraSubThereFragment thereFragment;
    private int page;
    private int isFreight = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public int getLayout() {
        return R.layout.activity_train;
    }

    @Override public void initView(Bundle bundle) {
        setActivityTitle("培训日志");
        setBackVisibily(true);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Both extras default to 0 when absent, so a bare intent opens the first tab and shows
        // only subjects 1 and 4.
        page = getIntent().getIntExtra("page", 0);
        isFreight = getIntent().getIntExtra("isFreight", 0);

        initTabSelected(page);
    }

    private void initTabSelected(int page) {
        oneFragment = new TraSubOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject", 1);
        oneFragment.setArguments(bundle);
        // The last tab always reuses TraSubOneFragment with subject 4.
        int subject = 4;

        if (isFreight == 1 || isFreight == 2) {
            twoFragment = new TraSubTwoFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("subject", 2);
            twoFragment.setArguments(bundle1);

            thereFragment = new TraSubThereFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("subject", 3);
            thereFragment.setArguments(bundle2);
        }

        foursFragment = new TraSubOneFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("subject", subject);
        foursFragment.setArguments(bundle3);

        // Cleared before filling so the list holds exactly this set: 2 fragments, or 4 when
        // isFreight is 1 or 2.
        fragmentList.clear();
        fragmentList.add(oneFragment);
        if (isFreight == 1 || isFreight == 2) {
            fragmentList.add(twoFragment);
            fragmentList.add(thereFragment);
        }
        fragmentList.add(foursFragment);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("科目一"));
        if(isFreight==1||isFreight==2) {
            tabLayout.addTab(tabLayout.newTab().setText("科目二"));
            tabLayout.addTab(tabLayout.newTab().setText("科目三"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("科目四"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int current = tab.getPosition();
                viewPager.setCurrentItem(current);

                // The event label is built from the tab text, so the fourth tab yields
                // "首页-培训日志+(科科目四)".
                MobclickAgent.onEvent(TrainActivity.this, "index_BTraining_log_click",
                    "首页-培训日志+(科" + tab.getText() + ")");
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // A limit of 4 keeps every page alive, since there are at most four.
        viewPager.setOffscreenPageLimit(4);
        // Lets swipes update the selected tab, mirroring the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // A negative page keeps the first tab. ViewPager clamps a page past the end: with
        // isFreight 0 there are two pages, so page 3 opens index 1, the subject-4 tab.
        if (page < 0) {
            return;
        }
        try {
            viewPager.setCurrentItem(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void initObserver() {

    }
}
