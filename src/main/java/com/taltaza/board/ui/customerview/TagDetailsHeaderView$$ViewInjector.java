/*
 * Binds TagDetailsHeaderView's views to its fields and wires its two click targets, the member
 * group and btn_member, to members and joinOrInvite through debouncing listeners. inject fails at
 * the first required view the source lacks; reset sets all five fields back to null.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class TagDetailsHeaderView$$ViewInjector<T extends TagDetailsHeaderView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        // The group view is kept in a local so the same instance is cast into tag_user_group and
        // given the listener that calls members.
        View view = (View) finder.findRequiredView(source, 2131624026, "field 'tag_user_group' and method 'members'");
        target.tag_user_group = (TagUserGroupView) finder.castView(view, 2131624026, "field 'tag_user_group'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.members();
            }
        });
        target.img_tag_avatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, 2131623977, "field 'img_tag_avatar'"), 2131623977, "field 'img_tag_avatar'");
        target.img_tag_backgroud = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, 2131623978, "field 'img_tag_backgroud'"), 2131623978, "field 'img_tag_backgroud'");
        target.img_tag_name = (TextView) finder.castView((View) finder.findRequiredView(source, 2131623979, "field 'img_tag_name'"), 2131623979, "field 'img_tag_name'");
        // btn_member follows the same pattern; its handler runs joinOrInvite, which reads the tag
        // passed to setTag.
        View view1 = (View) finder.findRequiredView(source, 2131624356, "field 'btn_member' and method 'joinOrInvite'");
        target.btn_member = (BoardButton) finder.castView(view1, 2131624356, "field 'btn_member'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.joinOrInvite();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tag_user_group = null;
        target.img_tag_avatar = null;
        target.img_tag_backgroud = null;
        target.img_tag_name = null;
        target.btn_member = null;
    }
}
