/*
 * Shows one pager page per string in a resource array, each inflated from the same layout with its
 * text. Only the last page shows an enter button, and tapping it finishes the activity, returning
 * to the screen that started it.
 */
package com.talderix.student.newxihastudent.Src.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

/**
 * 引导页：几页介绍，最后一页的按钮回到应用
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.guidePager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own inflated view, so the pager matches pages by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.guide_page, container, false);
                ((TextView) page.findViewById(R.id.guideTv)).setText(pages[position]);
                View enter = page.findViewById(R.id.guideEnterBtn);
                // With three strings, only position 2 shows the button; earlier pages hide it with
                // GONE so it takes no space.
                enter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem, so the container keeps only the pages
                // the pager still holds.
                container.removeView((View) object);
            }
        });
    }
}
