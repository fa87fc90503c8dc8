/*
 * Screen that lays out four selection grids and is started by show for a result with request code
 * 1. onCreate loads two string arrays from resources, sets the layout, then fills each grid in
 * turn: the first gets the selectType items in three columns, the second the selecttime items in
 * five columns, and the third and fourth get three-column grids with empty adapters.
 */
package com.talderix.student.newxihastudent.Src.Coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.View.DemoAdapter;

public class SelectCoachActivity extends AppCompatActivity {
    /**
     * Reused for every grid, so after onCreate these hold the fourth grid's view and adapter.
     */
    private RecyclerView recyclerView;
    private DemoAdapter demoAdapter;

    String[] data;
    String[] dataType;
    /**
     * The caller's onActivityResult sees request code 1 for this screen.
     */
    public static void show(Activity act) {
        Intent intent = new Intent(act, SelectCoachActivity.class);
        act.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are only available once the activity is attached
        data = getResources().getStringArray(R.array.selecttime);
        dataType = getResources().getStringArray(R.array.selectType);
        // setContentView must come before the list setup, since each getSelectList method finds
        // its RecyclerView by id.
        setContentView(R.layout.activity_select_coach);
        getSelectList1();
        getSelectList2();
        getSelectList3();
        getSelectList4();
    }
    private void getSelectList1() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        demoAdapter = new DemoAdapter(this);
        recyclerView.setAdapter(demoAdapter);
        demoAdapter.addAll(dataType);
    }
    private void getSelectList2() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        // Five columns for the time items, against three for each of the other grids.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        demoAdapter = new DemoAdapter(this);
        recyclerView.setAdapter(demoAdapter);
        demoAdapter.addAll(data);
    }
    private void getSelectList3() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        demoAdapter = new DemoAdapter(this);
        recyclerView.setAdapter(demoAdapter);
    }
    private void getSelectList4() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView4);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        demoAdapter = new DemoAdapter(this);
        recyclerView.setAdapter(demoAdapter);
    }


}
