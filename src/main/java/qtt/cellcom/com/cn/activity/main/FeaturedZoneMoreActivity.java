/*
 * Shows the full list of featured-zone items in a four-column grid under a titled header whose
 * left button closes the screen. The items arrive as a serializable List in the intent extra
 * "data", and the grid's span lookup asks the adapter for each row's view type.
 */
package qtt.cellcom.com.cn.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.activity.main.adapter.FeaturedZoneMoreAdapter;
import qtt.cellcom.com.cn.widget.Header;

public class FeaturedZoneMoreActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_zone_more);
        Header header = findViewById(R.id.header);
        header.setTitle("特色专区");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // The list is read without a type check and passed as-is; a missing extra gives the
        // adapter a null list.
        List data = (List) getIntent().getSerializableExtra("data");
        final FeaturedZoneMoreAdapter adapter = new FeaturedZoneMoreAdapter(data, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 1 fill a whole row of four columns; all others take one
                // column, so four fit per row.
                return adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
