/*
 * Full-screen photo viewer with two modes read from the launch bundle. Mode 1 shows a single
 * picture from highUri and lowUri through PicPagerAdapter; mode 2 pages through a user's profile
 * photo threads loaded from Realm through PostListPagerAdapter. onCreate requests immersive full
 * screen and translucent bars, reads the bundle, then builds the pager, so the arguments are read
 * first. The adapters read largePic, highUri and lowUri directly from this activity and call
 * finish on tap. A Realm is opened only in mode 2 and closed in onDestroy.
 */
package com.taltaza.board.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.taltaza.board.R;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.UiUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Introduction：大图浏览页面
 * 1.图片浏览
 * 2.话题列表浏览
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {



    private ViewPager viewPager;
    private Toolbar toolbar;

    private int viewMode = 1;//1 图片浏览 2 话题列表浏览
    private int currentPosition = 0;//图片浏览位置

    private String currentUserId;
    private String userSecret;
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Read by PicPagerAdapter, which loads lowUri into the drawee and uses highUri for the full
     * picture.
     */
    String highUri, lowUri;
    /**
     * In mode 1, chooses the scale view path in PicPagerAdapter; false when the bundle lacks the
     * key.
     */
    boolean largePic ;
    private String threadId;//个人相册起始点threadId
    private String photoUid;//个人相册photoUid
    private Realm realm;
    private PicPagerAdapter picPagerAdapter;
    private PostListPagerAdapter postListPagerAdapter;

    private CloseableReference<CloseableImage> imageReference = null;


    private void readArguments() {
        BaseUser user = BoardPreference.getInstance().getUser();
        currentUserId = user.getId();
        //加密字符串
        userSecret = Board.encryptFromBase64(user.getSecret());
        Bundle bundle = extractBundle(getIntent());

        // Missing keys keep the field defaults, mode 1 at position 0.
        viewMode = bundle.getInt("photoviewMode", viewMode);
        currentPosition = bundle.getInt("currentPosition", currentPosition);
        highUri = bundle.getString("highUri");
        lowUri = bundle.getString("lowUri");
        threadId = bundle.getString("threadId");
        photoUid = bundle.getString("photoUid");
        largePic = bundle.getBoolean("largePic");

    }

    private void setupViewPager() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().hide();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (viewMode == 1) {
            picPagerAdapter = new PicPagerAdapter(this);
            viewPager.setAdapter(picPagerAdapter);
        } else if (viewMode == 2) {
            // The Realm stays open until onDestroy because the adapter keeps reading its
            // RealmResults.
            realm = Realm.getDefaultInstance();
            ThreadDao dao = new ThreadDao(realm);
            RealmResults threads = dao.getProfilePhotoThreads(photoUid);
            postListPagerAdapter = new PostListPagerAdapter(this, threads);
            viewPager.setAdapter(postListPagerAdapter);
            viewPager.setPageMargin(20);
        }
        // In mode 1 the adapter has one page, so only position 0 exists there; a mode other than 1
        // or 2 sets no adapter.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_view);
        //4.4及以上全屏沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Both translucent flags are applied on every version, outside the KitKat check.
        UiUtil.setWindowFlags(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        readArguments();
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // R.id.iv is the scale image view in each PicPagerAdapter page, whose click listener
            // is this activity.
            case R.id.iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless mode 2 opened it.
        if (realm != null) {
            realm.close();
        }
    }


}
