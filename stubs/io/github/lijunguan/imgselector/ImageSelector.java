// Stand-in for lijunguan ImageSelector (io.github.lijunguan.imgselector.ImageSelector): picker settings and the start call;
// the picker (album.AlbumActivity) returns the chosen file paths under SELECTED_RESULT.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import io.github.lijunguan.imgselector.album.AlbumActivity;

public class ImageSelector {
    public static final String SELECTED_RESULT = "selected_result";
    private static final int REQUEST_SELECT_IMAGE = 0x1024;
    private static final ImageSelector INSTANCE = new ImageSelector();
    private int selectModel;
    private int toolbarColor = Color.DKGRAY;
    private int maxCount = 9;
    private int gridColumns = 3;

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    public ImageSelector setSelectModel(int selectModel) {   // 0 single, 1 multiple
        this.selectModel = selectModel;
        return this;
    }

    public ImageSelector setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    // This stand-in offers no camera cell: there is no camera here; the flag is accepted.
    public ImageSelector setShowCamera(boolean showCamera) {
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImageSelector setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
        return this;
    }

    public void startSelect(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(AlbumActivity.MULTI, selectModel == 1)
                .putExtra(AlbumActivity.TOOLBAR_COLOR, toolbarColor)
                .putExtra(AlbumActivity.MAX_COUNT, maxCount)
                .putExtra(AlbumActivity.GRID_COLUMNS, gridColumns);
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }
}
