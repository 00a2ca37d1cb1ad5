/*
 * A compact row of counters and toggle icons for one post: reply, upvote, downvote and save. Each
 * constructor inflates the same layout into itself and injects the four TextViews. bind then sets
 * each icon from the current toggle state and fills each count. It also attaches one click
 * listener per toggle. When clicked, a listener pulses its view and publishes a vote or save
 * request through CoreDelegate. It does not change the displayed state itself.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.BoardAnimation;
import com.taltaza.board.utils.DateUtil;

public class PostOperateSmallView extends LinearLayout {

    @InjectView(R.id.thread_operate_downvotes)
    TextView thread_operate_downvotes;

    @InjectView(R.id.thread_operate_replies)
    TextView thread_operate_replies;

    @InjectView(R.id.thread_operate_saves)
    TextView thread_operate_saves;

    @InjectView(R.id.thread_operate_upvotes)
    TextView thread_operate_upvotes;

    private View rootView;

    public PostOperateSmallView(Context context) {
        super(context);
        initView(context);
    }

    public PostOperateSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostOperateSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the parent attaches the layout's children directly to this
     * LinearLayout, so the returned rootView is this view.
     */
    private void initView(Context context) {
        rootView = inflate(context, R.layout.item_post_operate_small, this);
        ButterKnife.inject(this, rootView);
    }

    /**
     * Must be called after construction and again whenever the post's state changes. Each listener
     * keeps the booleans given here, so a click reports the state from the last bind.
     */
    public void bind(String topicId, int replyCount, int possitives, int negatives, int vote_score, boolean is_upvoted, boolean is_downvoted, boolean is_saved) {
        // The _p drawable marks an active toggle and the plain one an inactive toggle; each branch
        // replaces the whole left drawable.
        if (is_upvoted) {
            setDrawableLeft(thread_operate_upvotes, R.drawable.ic_status_thumb_up_p);
        } else {
            setDrawableLeft(thread_operate_upvotes, R.drawable.ic_status_thumb_up);
        }
        if (is_downvoted) {
            setDrawableLeft(thread_operate_downvotes, R.drawable.ic_status_thumb_down_p);
        } else {
            setDrawableLeft(thread_operate_downvotes, R.drawable.ic_status_thumb_down);
        }
        if (is_saved) {
            setDrawableLeft(thread_operate_saves, R.drawable.ic_save_p);
        } else {
            setDrawableLeft(thread_operate_saves, R.drawable.ic_save);
        }
        // Zero counts show as blank text, leaving only the icon; for example, replyCount 0 gives
        // "" and 12 gives "12".
        thread_operate_replies.setText(replyCount == 0 ? "" : String.valueOf(replyCount));
        // The save counter shows the possitives argument, not a save count of its own.
        thread_operate_saves.setText(possitives == 0 ? "" : String.valueOf(possitives));
        // Downvotes stay blank until they reach 5: negatives 4 shows "", and 5 shows "5".
        thread_operate_downvotes.setText(negatives < 5 ? "" : String.valueOf(negatives));
        thread_operate_upvotes.setText(vote_score == 0 ? "" : String.valueOf(vote_score));

        // The fifth argument is the index passed on to Topic: 0 for both vote buttons and 1 for
        // save. New listeners replace the old ones on every bind.
        thread_operate_downvotes.setOnClickListener(new OpeOnclickListener(this, thread_operate_downvotes, 2, topicId, 0, is_downvoted));
        thread_operate_upvotes.setOnClickListener(new OpeOnclickListener(this, thread_operate_upvotes, 1, topicId, 0, is_upvoted));
        thread_operate_saves.setOnClickListener(new OpeOnclickListener(this, thread_operate_saves, 3, topicId, 1, is_saved));
    }

    /**
     * setCompoundDrawables draws nothing useful without bounds, so the drawable is sized to its
     * minimum width and height first. The other three compound positions are cleared.
     */
    public void setDrawableLeft(TextView view, int rid) {
        Drawable drawable = getResources().getDrawable(rid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Holds a snapshot of one toggle: which operation it is (1 upvote, 2 downvote, 3 save), the
     * topic, the index and whether it was already checked.
     */
    static class OpeOnclickListener implements View.OnClickListener
    {

        public OpeOnclickListener( PostOperateSmallView operateView , TextView target , int operation , String topicId , int index , boolean checked  ){
            this.operateView = operateView;
            this.target = target;
            this.topicId = topicId;
            this.index = index;
            this.operation = operation;
            // For operation 3, upvote keeps its default of false; the save branch of onClick never
            // reads it.
            if( operation == 1 ) upvote = true;
            else if( operation == 2 ) upvote = false;
            this.checked = checked;
        }

        final PostOperateSmallView operateView;
        private int operation;
        private String topicId;
        private TextView target;
        private boolean checked;
        private int index;
        boolean upvote;

        /**
         * The pulse animation runs before publishing. Both vote operations share one request type
         * and differ only in the upvote flag.
         */
        public void onClick( android.view.View v )
        {
            // animate target
            BoardAnimation.pulseView( target, 1.1f );
            switch( operation ){
                case 1:
                case 2:
                    // A fresh DateUtil.currentSnowflakeBase() value is taken per click. checked
                    // tells the request whether the vote was already set.
                    CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "votePost" ,Topic.buildFloorVoteParams( topicId , index, upvote , checked ) );
                    break;
                case 3:
                    // Operations other than 1, 2 and 3 fall through the switch and only animate.
                    CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "savePost" , Topic.buildUndoFloorParams( topicId , index , checked ) );
                    break;
            }
        }

    }
}
