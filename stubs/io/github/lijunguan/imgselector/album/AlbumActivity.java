// Stand-in for lijunguan ImageSelector's picker (io.github.lijunguan.imgselector.album.AlbumActivity): a grid of the image
// files under the device's Pictures folder; returns the chosen paths (ArrayList<String>) under ImageSelector.SELECTED_RESULT.
package io.github.lijunguan.imgselector.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.github.lijunguan.imgselector.ImageSelector;

public class AlbumActivity extends Activity {
    public static final String MULTI = "multi";
    public static final String TOOLBAR_COLOR = "toolbar_color";
    public static final String MAX_COUNT = "max_count";
    public static final String GRID_COLUMNS = "grid_columns";
    private final List<File> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mMulti;
    private int mMax;
    private int mColor;
    private TextView mTvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMulti = getIntent().getBooleanExtra(MULTI, false);
        mMax = getIntent().getIntExtra(MAX_COUNT, 9);
        mColor = getIntent().getIntExtra(TOOLBAR_COLOR, Color.DKGRAY);
        int columns = getIntent().getIntExtra(GRID_COLUMNS, 3);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(mColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTvDone = new TextView(this);
        mTvDone.setTextColor(Color.WHITE);
        mTvDone.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) finishWith(mSelected);
            }
        });
        bar.addView(mTvDone);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        if (mImages.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            final int cell = getResources().getDisplayMetrics().widthPixels / columns;
            final int frame = (int) (4 * density);
            GridView grid = new GridView(this);
            grid.setNumColumns(columns);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mImages.size();
                }

                @Override
                public Object getItem(int position) {
                    return mImages.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(AlbumActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    boolean on = mSelected.contains(mImages.get(position).getPath());
                    iv.setPadding(on ? frame : 0, on ? frame : 0, on ? frame : 0, on ? frame : 0);
                    iv.setBackgroundColor(on ? mColor : Color.TRANSPARENT);
                    Glide.with(AlbumActivity.this).load(mImages.get(position)).centerCrop().into(iv);
                    return iv;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path = mImages.get(position).getPath();
                    if (!mMulti) {
                        finishWith(new ArrayList<>(Collections.singletonList(path)));
                        return;
                    }
                    if (mSelected.contains(path)) mSelected.remove(path);
                    else if (mSelected.size() < mMax) mSelected.add(path);
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    showCount();
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        showCount();
        setContentView(root);
    }

    private void showCount() {
        mTvDone.setText("完成(" + mSelected.size() + "/" + mMax + ")");
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f);
            else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) mImages.add(f);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECTED_RESULT, paths));
        finish();
    }
}
