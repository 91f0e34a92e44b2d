/*
 * Lists the feature groups passed in through the "moreIconList" intent extra as one vertical
 * RecyclerView. The extra is a JSON array that Gson turns into MainFragmentSportList objects, so
 * nothing is fetched here and everything shown comes from the starting screen. The header's back
 * arrow closes the page.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.main.adapter.MainFragmentSportList;
import qtt.cellcom.com.cn.activity.main.adapter.MainFramentAgedSportMoreItemAdpater;
import qtt.cellcom.com.cn.widget.Header;

public class MainFragmentForAgedSportMore extends FragmentActivityBase {
    Header header;
    RecyclerView recyclerView;
    List<MainFragmentSportList> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frament_main_aged_sport_more_layout);
        header = findViewById(R.id.header);
        header.setTitle("特色专区");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recycler_view);
        Intent intent = getIntent();
        String moreIconList = intent.getStringExtra("moreIconList");
        Gson gson = new Gson();
        // A missing extra makes Gson return null, and that null list is passed to the adapter
        // unchanged.
        list = gson.fromJson(moreIconList,new TypeToken<List<MainFragmentSportList>>(){}.getType());
        MainFramentAgedSportMoreItemAdpater mainFramentAgedSportMoreItemAdpater = new MainFramentAgedSportMoreItemAdpater(list,this);
        recyclerView.setAdapter(mainFramentAgedSportMoreItemAdpater);
        // Setting the layout manager after the adapter works, because the RecyclerView lays out
        // its items only once both are present.
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
