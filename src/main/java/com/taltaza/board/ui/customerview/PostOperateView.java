/*
 * A full-size action bar for one post. Toggle icons for upvote, downvote and save sit beside text
 * lines with a count and a word. Construction inflates the layout and injects the views. bind sets
 * each icon from its toggle state. It hides zero counts and picks a singular or plural word for
 * the rest. It also attaches one click listener per icon. A click pulses the icon and publishes a
 * vote or save request through CoreDelegate, the same as the compact variant.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.BoardAnimation;
import com.taltaza.board.utils.DateUtil;

public class PostOperateView extends LinearLayout {

    @InjectView(R.id.post_text_dislike_num)
    TextView post_text_dislike_num;

    @InjectView(R.id.post_text_like_num)
    TextView post_text_like_num;

    @InjectView(R.id.post_text_save_num)
    TextView post_text_save_num;

    @InjectView(R.id.post_text_comment_num)
    TextView post_text_comment_num;

    @InjectView(R.id.post_operate_replies)
    ImageView post_operate_replies;

    @InjectView(R.id.post_operate_saves)
    ImageView post_operate_saves;

    @InjectView(R.id.post_operate_downvotes)
    ImageView post_operate_downvotes;

    @InjectView(R.id.post_operate_upvotes)
    ImageView post_operate_upvotes;

    private View rootView;

    public PostOperateView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The layout's children are attached to this LinearLayout, and every constructor calls this
     * before any bind.
     */
    private void initView(Context context) {
        rootView = inflate(context, R.layout.item_post_operate, this);
        ButterKnife.inject(this, rootView);
    }

    public PostOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Call this after construction and on every state change; listeners keep the booleans passed
     * here until the next bind.
     */
    public void bind(String topicId, int replyCount, int possitives, int negatives, int vote_score, boolean is_upvoted, boolean is_downvoted, boolean is_saved) {
        // These are singular defaults, and each is replaced by its plural string when its count is
        // above 1.
        String vote_nb_like = getResources().getString(R.string.vote_nb_like);
        String vote_nb_dislike = getResources().getString(R.string.vote_nb_dislike);
        String replies_nb_comments = getResources().getString(R.string.replies_nb_comments);
        String state_saved = getResources().getString(R.string.state_saved);
        post_operate_upvotes.setImageResource( is_upvoted ? R.drawable.ic_post_thumb_up_p : R.drawable.ic_post_thumb_up);
        post_operate_downvotes.setImageResource( is_downvoted ? R.drawable.ic_post_thumb_down_p : R.drawable.ic_post_thumb_down);
        post_operate_saves.setImageResource( is_saved ? R.drawable.ic_post_save_p : R.drawable.ic_post_save);
        // A zero count hides the line with GONE, so it takes no space. Other counts make it
        // visible again, because a recycled view may have been hidden by an earlier bind.
        if (negatives == 0) {
            post_text_dislike_num.setVisibility(View.GONE);
        } else {
            post_text_dislike_num.setVisibility(View.VISIBLE);
            // Plural choice by example: negatives 1 gives "1 " plus vote_nb_dislike, and 3 gives
            // "3 " plus vote_nb_dislikes.
            if (negatives > 1) {
                vote_nb_dislike = getResources().getString(R.string.vote_nb_dislikes);
            }
            post_text_dislike_num.setText(negatives + " " + vote_nb_dislike);
        }
        // The like line shows vote_score rather than a raw count of likes. Only scores above 1
        // take the plural, so a negative score keeps the singular word.
        if (vote_score == 0) {
            post_text_like_num.setVisibility(View.GONE);
        } else {
            post_text_like_num.setVisibility(View.VISIBLE);
            if (vote_score > 1) {
                vote_nb_like = getResources().getString(R.string.vote_nb_likes);
            }
            post_text_like_num.setText(vote_score + " " + vote_nb_like);
        }

        if( replyCount == 0 ){
            post_text_comment_num.setVisibility( View.GONE );
        }else{
            post_text_comment_num.setVisibility( View.VISIBLE );
            // The reply line follows the same pattern: 1 reply uses replies_nb_comments, and 2 or
            // more use replies_nb_replies.
            if( replyCount > 1 ) replies_nb_comments = getResources().getString( R.string.replies_nb_replies );
            post_text_comment_num.setText( replyCount + " " + replies_nb_comments );
        }

        // The save line is driven by possitives. For example, 2 gives "2 " plus state_saved_mp.
        if( possitives == 0 ){
            post_text_save_num.setVisibility( View.GONE );
        }else{
            post_text_save_num.setVisibility( View.VISIBLE );
            if( possitives > 1 ) state_saved = getResources().getString( R.string.state_saved_mp);
            post_text_save_num.setText( possitives + " " + state_saved );
        }

        // The fifth argument is the index given to Topic: 0 for both vote icons and 1 for save.
        post_operate_downvotes.setOnClickListener(new OpeOnclickListener( this , post_operate_downvotes , 2 , topicId , 0 , is_downvoted ));
        post_operate_upvotes.setOnClickListener(new OpeOnclickListener( this , post_operate_upvotes ,1 , topicId , 0 , is_upvoted ));
        post_operate_saves.setOnClickListener(new OpeOnclickListener( this , post_operate_saves ,3,  topicId , 1 , is_saved ));
    }

    /**
     * Keeps one icon's operation code (1 upvote, 2 downvote, 3 save), the topic, the index and the
     * checked state as they were at bind time.
     */
    static class OpeOnclickListener implements View.OnClickListener
    {

        public OpeOnclickListener( PostOperateView operateView , View view , int operation , String topicId , int index , boolean checked  ){
            this.operateView = operateView;
            this.target = view;
            this.operation = operation;
            // With operation 3, upvote keeps its default of false; only the vote branch reads it.
            if( operation == 1 ) upvote = true;
            else if( operation == 2 ) upvote = false;
            this.topicId = topicId;
            this.index = index;
            this.checked = checked;
        }

        final PostOperateView operateView;
        private int operation;
        private String topicId;
        private View target;
        private boolean checked;
        private int index;
        boolean upvote;

        /**
         * The icon pulses first and the request is then published with a fresh
         * DateUtil.currentSnowflakeBase() value. Unknown operation codes only animate.
         */
        public void onClick( android.view.View v )
        {
            // animate target
            BoardAnimation.pulseView( target, 1.1f );
            switch( operation ){
                case 1:
                case 2:
                    CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "votePost" ,Topic.buildFloorVoteParams( topicId , index , upvote , checked ) );
                    break;
                // As the last case, it needs no break to avoid falling into another branch.
                case 3:
                    CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "savePost" , Topic.buildUndoFloorParams( topicId , index , checked ) );
            }
        }

    }
}
