package com.taltaza.board.ui.customerview;

import android.view.View;
import android.widget.TextView;

import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.BoardAnimation;
import com.taltaza.board.utils.DateUtil;

/**
 * One listener per counter, built in bind with that bind's state; it animates the tapped view and
 * publishes a vote or save request.
 */
class PostOperateSmallView$OpeOnclickListener implements View.OnClickListener
{

    public PostOperateSmallView$OpeOnclickListener( PostOperateSmallView operateView , TextView target , int operation , String topicId , int index , boolean checked  ){
        this.operateView = operateView;
        this.target = target;
        this.topicId = topicId;
        this.index = index;
        this.operation = operation;
        // Operations other than 1 and 2 leave upvote false; it is read only for votes.
        if( operation == 1 ) upvote = true;
        else if( operation == 2 ) upvote = false;
        // checked is the state before the tap, so the request can tell whether to set or clear it.
        if( checked ) this.checked = true;
        else this.checked = false;
    }

    final PostOperateSmallView operateView;
    private int operation;
    private String topicId;
    private TextView target;
    private boolean checked;
    private int index;
    boolean upvote;

    public void onClick( android.view.View v )
    {
        // animate target
        BoardAnimation.pulseView( target, 1.1f );
        // Any operation other than 1, 2 or 3 only plays the pulse and sends nothing.
        switch( operation ){
            case 1:
            case 2:
                // Up and down votes share one request; the upvote flag picks the direction.
                CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "votePost" ,Topic.votePost( topicId , index, upvote , checked ) );
                break;
            case 3:
                CoreDelegate.publish( operateView.getContext(), DateUtil.currentSnowflakeBase(), "savePost" , Topic.savePost( topicId , index , checked ) );
                break;
        }
    }

}
