/*
 * One paged screen for three lists, chosen by the type extra: follows, fans, or comments. The type
 * and user id read in initView decide the title, which adapter is built, which endpoint loadPage
 * calls and how showPage fills the adapter, so all of these must see the same type. Only the
 * adapter for that type is created; the other field stays null.
 */
package com.telsario.boxrd.ui.mine.fans;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsario.boxrd.adapter.FeedCommentAdapter;
import com.telsario.boxrd.adapter.RowAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;

import java.util.List;

import io.reactivex.Observable;

/**
 * A user's follows or fans (a row opens that user's profile), or the user's comments (a book card opens the book).
 */
public class FansActivity extends PagedListActivity {
    public static final int TYPE_ATTENTION = 0;
    public static final int TYPE_FANS = 1;
    public static final int TYPE_COMMENT = 2;
    /**
     * Indexed by type, so type must be 0, 1 or 2.
     */
    private static final String[] TITLES = {"我的关注", "我的粉丝", "我的评论"};

    private int type;
    private String userId;
    private RowAdapter<UserInfo> userAdapter;
    private FeedCommentAdapter commentAdapter;

    public static void start(Context context, String userName, String userId, int type) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("userId", userId);
        // The user id and the type are the only extras put on the intent.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // A missing type falls back to follows.
        type = getIntent().getIntExtra("type", TYPE_ATTENTION);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected String getTitleText() {
        return TITLES[type];
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (type == TYPE_COMMENT) {
            commentAdapter = new FeedCommentAdapter();
            // A book card's click supplies a novelId, which opens that book.
            commentAdapter.setListener(novelId -> BookDetailActivity.start(activity, novelId));
            return commentAdapter;
        }
        userAdapter = new RowAdapter<UserInfo>() {
            @Override
            protected void bindRow(UserInfo user, RowHolder holder) {
                holder.ivIcon.setImageURI(user.userIcon);
                holder.tvTitle.setText(user.nickName);
                holder.tvDesc.setText(user.userIntroduce);
            }
        };
        // The tapped user is looked up by position in this adapter's data.
        userAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserDetailActivity.start(activity, userAdapter.getItem(position).userId);
            }
        });
        return userAdapter;
    }

    @Override
    protected Observable<? extends ListData<?>> loadPage(int pageIndex) {
        if (type == TYPE_COMMENT) {
            return ApiService.getInstance().getUserComments(userId, pageIndex);
        }
        // TYPE_FANS gets the fans list; any other non-comment type gets the follow list.
        return type == TYPE_FANS ? ApiService.getInstance().getFansList(userId, pageIndex)
                : ApiService.getInstance().getFollowList(userId, pageIndex);
    }

    @Override
    protected void showPage(List list, boolean append) {
        // User lists take the append flag directly, while the comment adapter has separate append
        // and replace calls.
        if (type != TYPE_COMMENT) {
            userAdapter.setItems(list, append);
        } else if (append) {
            commentAdapter.appendComments(list);
        } else {
            commentAdapter.setComments(list);
        }
    }
}
