/*
 * Shows the signed-in user's avatar, nickname and @name, plus a two-row menu opening profile
 * editing and settings. loadUser reads the user from Realm by userId; if none is stored it
 * publishes a userInfo request, and the Realm change listener registered in onActivityCreated
 * calls loadUser again on each later write, so a write that stores the user fills the header.
 * Tapping the header opens ProfileActivity for the same id. onDestroy removes the listener and
 * closes the Realm.
 */
package com.taltaza.board.ui.fragment.mainpage;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ProfileEditActivity;
import com.taltaza.board.ui.activity.SettingActivity;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.UiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class PageProfileFragment extends BaseFragment {
    @InjectView(R.id.profile_user_avatar)
    SimpleDraweeView profile_user_avatar;
    @InjectView(R.id.profile_user_at)
    TextView profile_user_at;
    @InjectView(R.id.profile_user_nick)
    TextView profile_user_nick;
    @InjectView(R.id.listview)
    ListView listView;
    @InjectView(R.id.layout_user_info)
    RelativeLayout layout_user_info;
    Resources resources;
    User user;
    /**
     * True once a stored user has been shown; while false, each visibility tries loadUser again.
     */
    private boolean loaded;
    private Realm realm;
    private RealmChangeListener realmListener;


    /**
     * Factory with an empty argument bundle.
     */
    public static PageProfileFragment newInstance() {
        PageProfileFragment fragment = new PageProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Needs realm from onActivityCreated and the injected views. With no stored user it only
     * publishes the request and leaves loaded false. It also runs on every Realm change, so while
     * loaded it redraws the header each time.
     */
    final void loadUser() {
        UserDao userDao = new UserDao(realm);
        user = userDao.getUserById(userId);
        if (user == null) {
            CoreDelegate.publish(getActivity(),
                    DateUtil.currentSnowflakeBase(),
                    "userInfo",
                    Topic.buildUserIdParams(userId)
            );
        } else {
            loaded = true;
            String portrait = user.getLocalPortrait();
            // A local portrait path is used only if it is non-empty and the file still exists;
            // otherwise the remote portrait loads at the small size.
            if (!TextUtils.isEmpty(portrait) && FileUtil.fileExists(portrait)) {
                DisplayImage.loadUriWithFlag(portrait, false, profile_user_avatar);
            } else {
                DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, profile_user_avatar);
            }
            profile_user_nick.setText(user.getNickname());
            profile_user_at.setText("@" + user.getName());
        }
    }

    @Override
    public void onUserVisible() {
        if (!loaded) {
            // new Handler() binds to this thread's looper, so loadUser runs on a later pass of the
            // message loop rather than inside the visibility callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadUser();
                }
            });
        }
    }

    @Override
    public void onResponseError(int errorCode, String method, boolean networkRetry) {
        // Network retry is always turned off for this page's errors.
        super.onResponseError(errorCode, method, false);
    }

    @Override
    public void onUserHidden() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = Realm.getDefaultInstance();
        // Fires on any commit to this Realm, so every write re-reads the user and redraws the
        // header.
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                loadUser();
            }
        };
        realm.addChangeListener(realmListener);
        layout_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The signed-in user's id, known before the user's record is stored.
                bundle.putString("userId", userId);
                UiUtil.startActivity(getActivity(), ProfileActivity.class, bundle);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm is null if onActivityCreated never ran.
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageProfileFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageProfileFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resources = this.getResources();
        // resources is set just above because the adapter's getView reads fragment.resources for
        // row titles.
        listView.setAdapter(new ProfileActionAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter's array order: 0 is the edit row, 1 the settings
                // row, which opens with from set to system. Other positions do nothing.
                switch (position) {
                    case 0:
                        UiUtil.startActivity(getActivity(), ProfileEditActivity.class);
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "system");
                        UiUtil.startActivity(getActivity(), SettingActivity.class, bundle);
                        break;
                }
            }
        });
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    /**
     * Fixed two-row menu; iconIds and titleIds are parallel arrays indexed by position, and
     * getCount follows iconIds, so both must keep the same length and the order the click handler
     * expects.
     */
    static class ProfileActionAdapter extends BaseAdapter {
        public int[] iconIds = {R.drawable.list_icon_userinfo, R.drawable.list_icon_system,};
        public int[] titleIds = {R.string.profile_edit,
                R.string.setting_feedback,};
        final PageProfileFragment fragment;

        ProfileActionAdapter(PageProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; clicks are handled by position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row through its ViewHolder tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_profile, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.icon.setImageResource(iconIds[position]);
            // Titles are string resource ids resolved through the fragment's Resources, set in
            // onViewCreated.
            holder.title.setText(fragment.resources.getString(titleIds[position]));
            return convertView;
        }
    }
}
