package com.taltaza.board.ui.customerview;

import android.view.View;

import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.BoardAnimation;
import com.taltaza.board.utils.DateUtil;

/**
 * Same behaviour as the small view's listener, but the target is any View, since here the buttons
 * are ImageViews.
 */
class PostOperateView$OpeOnclickListener implements View.OnClickListener
{

    public PostOperateView$OpeOnclickListener( PostOperateView operateView , View view , int operation , String topicId , int index , boolean checked  ){
        this.operateView = operateView;
        this.target = view;
        this.operation = operation;
        // upvote stays false for the save operation, where it is not used.
        if( operation == 1 ) upvote = true;
        else if( operation == 2 ) upvote = false;
        this.topicId = topicId;
        this.index = index;
        if( checked ) this.checked = true;
        else this.checked = false;
    }

    final PostOperateView operateView;
    private int operation;
    private String topicId;
    private View target;
    private boolean checked;
    private int index;
    boolean upvote;

    public void onClick( android.view.View v )
    {
        // animate target
        BoardAnimation.pulseView( target, 1.1f );
        // Codes other than 1, 2 and 3 only animate.
        switch( operation ){
            case 1:
            case 2:
                // checked carries the state from the last bind, letting the request toggle the
                // vote.
                CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "votePost" ,Topic.votePost( topicId , index , upvote , checked ) );
                break;
            case 3:
                CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "savePost" , Topic.savePost( topicId , index , checked ) );
        }
    }

}
