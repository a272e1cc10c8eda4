package com.zenrira.yixun.newmod.episode.active;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.zenrira.yixun.newmod.episode.adapte.VideoSearchAdapter;
import com.zenrira.yixun.newmod.episode.adapte.VideoTypeAdapter;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * The dramas of one category, with the categories above to switch between. VideoTypeAdapter
 * hands the category, its dramas and the categories over in the static fields before it starts
 * this screen, and refreshes the list in place on a later tap.
 */
public class DramaTypeVideoActivity extends AppCompatActivity {
    public static String currentType;
    public static boolean typeSelected;
    public static List<DJXDrama> dramaList;
    public static List<String> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_type_video);
        findViewById(R.id.drama_type_btn).setOnClickListener(v -> finish());
        LinearLayout emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(dramaList.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView typeView = findViewById(R.id.drama_type_view);
        typeView.setAdapter(new VideoTypeAdapter(typeList, this, false, emptyView));
        RecyclerView listView = findViewById(R.id.drama_list_view);
        listView.setAdapter(new VideoSearchAdapter(dramaList, this, 2));
        VideoTypeAdapter.recyclerView = listView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoTypeAdapter.recyclerView = null;
        VideoTypeAdapter.selectedParent = null;
        VideoTypeAdapter.typeActivityLaunched = false;
        typeSelected = false;
    }
}
