/*
 * Shows the threads of one tag: a collapsing header, a list fragment, a post button and a popup
 * menu of tag actions. onCreate binds the views, then initData reads the intent's argument bundle,
 * starts a fetch for the tag and registers a Realm listener. Each database change reruns loadTag,
 * which copies the stored tag's flags into fields and refreshes the header and the post button.
 * The popup menu, the follow dialogs, the delayed intro or invite dialog and the post button all
 * read those fields. onDestroy removes the listener and closes the Realm opened in initData.
 */
package com.taltaza.board.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.task.TagsTask;
import com.taltaza.board.ui.adapter.TagMenuAdapter;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.customerview.TagDetailsHeaderView;
import com.taltaza.board.ui.fragment.post.IntroDialogFragment;
import com.taltaza.board.ui.fragment.post.InviteDialogFragment;
import com.taltaza.board.ui.fragment.post.ThreadEditFragment;
import com.taltaza.board.ui.fragment.post.ThreadsFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.melnykov.fab.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class ThreadListActivity extends BaseActivity implements ThreadEditFragment.OnCloseListener, ThreadsFragment.ScrollCallBack{
	@InjectView(R.id.appbar)
	AppBarLayout appbar;
	@InjectView(R.id.collapsing_toolbar)
	CollapsingToolbarLayout collapsing_toolbar;

	@InjectView(R.id.layout_tag_details_header)
	TagDetailsHeaderView layout_tag_details_header;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.fab)
	FloatingActionButton fab;

    /**
     * Opened in initData and closed in onDestroy; it stays null if initData never ran, which
     * onDestroy checks.
     */
    private Realm realm;
    private RealmChangeListener realmListener;

    /**
     * The intent's "bundle" extra, shared as-is with the threads fragment and the invite dialog.
     */
    private Bundle arguments;
    private ThreadsFragment threadsFragment;
    private Tags tag;

    protected int getLayoutId() {
        return R.layout.activity_thread_list;
    }

    protected String getFragmentTag() {
        return ThreadsFragment.class.getName();
    }

    @Override
    public void onEditClosed() {
    }


    /**
     * These fields start at false, zero or null and are only set when loadTag finds a stored tag,
     * so before that the post button is hidden and no intro dialog is shown.
     */
    String tagId;
    private String tagName;
    private int type;
    private String owner;
    private int postControl;
    int clearance;
    String desc;
    boolean firstOpen;
    boolean following;
    /**
     * Guard flags, 0 or 1, so each dialog is shown at most once per activity instance; a recreated
     * activity starts again at 0.
     */
    private int introShown = 0;
    private int inviteShown = 0;

    /**
     * Height of the details header in pixels, used to turn scroll distance into a 0–1 ratio.
     */
    private int headerHeight;
    private int screenHeight;
    @SuppressLint("MissingSuperCall")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
		// Views must be injected before initData, which uses the collapsing toolbar and, through
		// loadTag, the header and the post button.
		ButterKnife.inject(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        screenHeight = UiUtil.getScreenHeight(this);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.details_header_height);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initData();
	}

    /**
     * Shows the post button only for a followed tag whose postControl is 0 or 1, or whose
     * clearance is 30 or 40. For example, following with postControl 2 and clearance 30 shows it,
     * while postControl 2 and clearance 10 hides it. The click listener is replaced on every
     * refresh. A click hides the button and opens the thread editor under its class name, the tag
     * onActivityResult searches for.
     */
    private void updateFabVisibility(boolean following) {
        if (following) {
            if (postControl == 1 || postControl == 0) {
                fab.setVisibility(View.VISIBLE);
            } else if (clearance == 30 || clearance == 40) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        } else {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab.setVisibility(View.GONE);
                ThreadEditFragment fragment = new ThreadEditFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tagId", tagId);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), ThreadEditFragment.class.getName());
            }
        });
    }

    private void addThreadsFragment() {
        threadsFragment = new ThreadsFragment();
        threadsFragment.setArguments(arguments);
        // Registered under getFragmentTag so initData can detect an existing copy;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.content, threadsFragment, getFragmentTag())
                .commitAllowingStateLoss();
    }

    private void initData() {
        // The intent must carry a "bundle" extra; if it is missing, arguments is null and the next
        // line throws.
        arguments = getIntent().getBundleExtra("bundle");
        tagName = arguments.getString("tagName");
        tagId = arguments.getString("tagId");
        type = arguments.getInt("type", 0);

        String from = arguments.getString("from");
        setSource(from);

        realm = Realm.getDefaultInstance();
        // Any change in this Realm rereads the tag, so the header and post button follow the
        // result of the fetch started below.
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                loadTag();
            }
        };

        realm.addChangeListener(realmListener);
        final String[] ids = new String[]{tagId};
        TagsTask tagsTask = new TagsTask(38);
        // The fetch runs for just this tag id; loadTag below shows whatever is already stored
        // until the change listener fires.
        tagsTask.start(ids);

        collapsing_toolbar.setTitle(tagName);
        collapsing_toolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppbar);
        collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppbarTitle);


        // loadTag has to run before the dialog check so that following reflects the stored tag.
        loadTag();

        if (type == 5 && !following) postDialogCheck(true);
        else postDialogCheck(false);
        // The fragment gets the same argument bundle this activity received; one restored with
        // the activity's saved state stays instead.
        if (getSupportFragmentManager().findFragmentByTag(getFragmentTag()) == null) {
            addThreadsFragment();
        }
    }



    /**
     * Skipped for type 5, the invitation case, so an invitation never also gets the intro dialog.
     */
    final void showIntroDialog() {
        if (introShown == 0 && type != 5) {
            IntroDialogFragment fragment = new IntroDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tagId", tagId);
            fragment.setArguments(bundle);

            fragment.show(getSupportFragmentManager(), "IntroDialogFragment");
            introShown = 1;
        }
    }

    final void showInviteDialog() {
        // One restored with the activity's saved state is still showing.
        if (inviteShown == 0 && getSupportFragmentManager().findFragmentByTag("InviteDialogFragment") == null) {
            InviteDialogFragment fragment = new InviteDialogFragment();
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), "InviteDialogFragment");
            inviteShown = 1;
        }
    }

    private void refreshTagHeader() {
        // Passes the whole tag model to the header view, then reapplies the post button rules with
        // the fresh flags.
        layout_tag_details_header.setTag(tag);
        updateFabVisibility(following);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_posts, menu);
		return true;
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            // The listener is removed before close so that no change callback calls loadTag on a
            // closed Realm.
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if(id == R.id.action_popup) {
            showPopupMenu();
			return true;
		}

		return false;
	}

    private void showPopupMenu() {

        String[] publicItems =getResources().getStringArray(R.array.popup_public);
        // Picks the menu labels: clearance 40 gives the private list, otherwise a tag id
        // containing "-" gives popup2, otherwise the public list. For example, id "a-b" with
        // clearance 30 gets popup2.
        final String[] menuItems = clearance == 40 ? getResources().getStringArray(R.array.popup_private) :
            tagId.contains("-") ? getResources().getStringArray(R.array.popup2) : publicItems;

        ListView popupListView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_tag_menu, null);
        // A non-null background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        final PopupWindow window = new PopupWindow(popupListView, getResources().getDimensionPixelOffset(R.dimen.popup_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(android.R.style.Animation_Dialog);
        Rect rect = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int topStatusHeight = rect.top;
        // Pixels from the right edge, because the gravity below includes RIGHT.
        int offsetX = 25;
        // Y is the status bar top inset, measured from the top edge because of Gravity.TOP, so
        // the popup opens at the top right under the status bar.
        window.showAtLocation(popupListView, Gravity.RIGHT | Gravity.TOP, offsetX, topStatusHeight);
        // The adapter also receives the follow state, so labels can reflect whether the tag is
        // followed.
        popupListView.setAdapter(new TagMenuAdapter(this, menuItems, following));
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                window.dismiss();

                Bundle bundle = new Bundle();

                // Positions index the chosen label array. Position 2 and any beyond 4 do nothing,
                // and positions 1 and 3 are also conditional on the tag id.
                switch (position) {
                    case 0:
                        bundle.putString("from", "tag");
                        bundle.putString("tagId", tagId);
                        bundle.putInt("clearance", clearance);
                        // userId is not declared in this class; it is read as an inherited member.
                        bundle.putString("userid", userId);
                        UiUtil.startActivity(ThreadListActivity.this,
                                SettingActivity.class, bundle);
                        break;
                    case 1:
                        // Sharing is skipped for dashed ids unless clearance is 40.
                        if (tagId.contains("-") && clearance != 40) {
                            // sharing is not offered for this tag
                        } else {
                            bundle.putString("tagId", tagId);
                            UiUtil.startActivity(ThreadListActivity.this,
                                    ShareTagActivity.class, bundle);
                        }

                        break;
                    case 3:
                        // Only dashed ids open the unfollow confirmation here; the others ignore
                        // position 3.
                        if (tagId.contains("-")) {
                            showFollowDialog();
                        }
                        break;
                    case 4:
                        // Unfollowing asks for confirmation first, while following is published at
                        // once with a follow flag of true.
                        if (following) { // get the current follow state.
                            showFollowDialog();
                        } else { // 加关注
                            CoreDelegate.publish(ThreadListActivity.this, DateUtil.currentSnowflakeBase(), "followTag", Topic.buildTagFollowParams(tagId, true));
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showFab() {
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Capped at 1; for example, scrollY 150 with a 300-pixel header gives 0.5, and anything
        // past 300 gives 1.
        float ratio = Math.min(1.0f, (float) scrollY / headerHeight);
        if (ratio == 1) {
        }

    }

    @Override
    public void onScrollStateChanged(ScrollState state) {
        // Scrolling down shows the button and scrolling up hides it; other states leave it as it
        // is.
        if (state == ScrollState.DOWN) {
            fab.show();
        } else if (state == ScrollState.UP) {
            fab.hide();
        }
    }


    public void showFollowDialog() {
        new AlertDialogWrapper.Builder(ThreadListActivity.this)
                .setMessage(R.string.dialog_unfollow)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Publishes a follow flag of false for this tag. For a dashed id the
                        // activity then closes as well.
                        CoreDelegate.publish(ThreadListActivity.this, DateUtil.currentSnowflakeBase(), "followTag", Topic.buildTagFollowParams(tagId, false));
                        if (tagId.contains("-")) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void postDialogCheck(final boolean isInvitation) {
        // The Handler is created on the calling thread. After 300 ms the runnable reads firstOpen
        // and desc as they are then, so a loadTag in between can change the outcome. The intro
        // dialog needs a non-empty description on a tag not marked as first opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInvitation) {
                    showInviteDialog();
                } else if (!firstOpen && !TextUtils.isEmpty(desc)) {
                    showIntroDialog();
                }

            }
        }, 300);
    }

    public void loadTag() {
        // If no tag is stored yet, every field keeps its previous value and the header is not
        // refreshed.
        TagsDao dao = new TagsDao(realm);
        tag = dao.findTagById(tagId);
        if (null != tag) {
            following = tag.isFollow();
            owner = tag.getOwner();
            clearance = tag.getClearance();
            postControl = tag.getPostControl();
            desc = tag.getDesc();
            firstOpen = tag.isFirstOpen();
            refreshTagHeader();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the editor dialog when it is attached.
        ThreadEditFragment fragment = (ThreadEditFragment) getSupportFragmentManager()
                .findFragmentByTag(ThreadEditFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
