/*
 * Binds the eight views of a PostOperateView. Four are TextViews with text counts and four are
 * ImageViews that act as toggle buttons. inject looks each id up in the source view, fails if it
 * is absent, and casts it to the declared field type. reset sets all eight fields back to null.
 * ButterKnife.inject in the view reaches this class by its name.
 */
package com.taltaza.board.ui.customerview;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class PostOperateView$$ViewInjector<T extends PostOperateView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        // castView converts to whatever type the target field declares, so a layout view of
        // another type fails here instead of later in bind.
        target.post_text_dislike_num = finder.castView(finder.findRequiredView(source, R.id.post_text_dislike_num, "field 'post_text_dislike_num'"), R.id.post_text_dislike_num, "field 'post_text_dislike_num'");
        target.post_text_like_num = finder.castView(finder.findRequiredView(source, R.id.post_text_like_num, "field 'post_text_like_num'"), R.id.post_text_like_num, "field 'post_text_like_num'");
        target.post_text_save_num = finder.castView(finder.findRequiredView(source, R.id.post_text_save_num, "field 'post_text_save_num'"), R.id.post_text_save_num, "field 'post_text_save_num'");
        target.post_text_comment_num = finder.castView(finder.findRequiredView(source, R.id.post_text_comment_num, "field 'post_text_comment_num'"), R.id.post_text_comment_num, "field 'post_text_comment_num'");
        // The four operate ids are cast to ImageView fields, so the layout must hold image views
        // under these ids.
        target.post_operate_replies = finder.castView(finder.findRequiredView(source, R.id.post_operate_replies, "field 'post_operate_replies'"), R.id.post_operate_replies, "field 'post_operate_replies'");
        target.post_operate_saves = finder.castView(finder.findRequiredView(source, R.id.post_operate_saves, "field 'post_operate_saves'"), R.id.post_operate_saves, "field 'post_operate_saves'");
        target.post_operate_downvotes = finder.castView(finder.findRequiredView(source, R.id.post_operate_downvotes, "field 'post_operate_downvotes'"), R.id.post_operate_downvotes, "field 'post_operate_downvotes'");
        target.post_operate_upvotes = finder.castView(finder.findRequiredView(source, R.id.post_operate_upvotes, "field 'post_operate_upvotes'"), R.id.post_operate_upvotes, "field 'post_operate_upvotes'");
    }

    /**
     * Until inject runs again, all eight fields stay null, and bind would fail on them.
     */
    @Override public void reset(T target) {
        target.post_text_dislike_num = null;
        target.post_text_like_num = null;
        target.post_text_save_num = null;
        target.post_text_comment_num = null;
        target.post_operate_replies = null;
        target.post_operate_saves = null;
        target.post_operate_downvotes = null;
        target.post_operate_upvotes = null;
    }
}
