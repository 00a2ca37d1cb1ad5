/*
 * Shows an image chosen by path in a crop view with a fixed aspect ratio and, when the crop menu
 * item is chosen, hands the crop to CropAsyncTask. onCreate injects views, then reads the launch
 * extras, then builds the views. The extras must be read first because setupViews depends on
 * imagePath and cropMode. CropAsyncTask reads crop_image and folderName directly from this
 * activity.
 */
package com.taltaza.board.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.widget.CropImageView;

public class CropActivity extends BaseActivity
{

    private String imagePath;
    private int cropMode;
    /**
     * Package-private so CropAsyncTask can read the save folder; never empty once readIntentExtras
     * has run.
     */
    String folderName;

    @InjectView(R.id.crop_image)CropImageView crop_image;
    @InjectView(R.id.toolbar)Toolbar mToolbar;

    private void setupViews()
    {
        mToolbar.setTitle("crop");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no path, no bitmap is loaded and no crop mode is set.
        if (!TextUtils.isEmpty(imagePath))
        {
             final Bitmap bitmap = BitmapUtil.decodeFile(imagePath);
             crop_image.setImageBitmap(bitmap);
             // Mode 2 selects 16:9; the default 1 and any other value select 1:1.
             if (cropMode == 2)
              {
                  crop_image.setCropMode(CropImageView.CropMode.RATIO_16_9);
              } else {
                  crop_image.setCropMode(CropImageView.CropMode.RATIO_1_1);
              }
            }

    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();

        imagePath = intent.getStringExtra("path");
        folderName = intent.getStringExtra("foldername");
        // An empty or missing folder name falls back to AppConfig.originDir, so the crop task
        // always has a folder to save into.
        if (TextUtils.isEmpty(folderName))
        {
            folderName = AppConfig.originDir;
        }
        // Defaults to 1, which picks the 1:1 ratio in setupViews.
        cropMode = intent.getIntExtra("mode", 1);

        Logger.a(imagePath);
    }

    private void startCropTask()
    {
        new CropAsyncTask(this).execute();
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Injection must happen before setupViews, which uses mToolbar and crop_image.
        ButterKnife.inject(this);

        readIntentExtras();
        setupViews();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.crop, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up navigation finishes without setting a result.
            finish();
        }
        else if (item.getItemId() == R.id.menu_crop)
        {
            startCropTask();
        }
        return true;
    }
}
