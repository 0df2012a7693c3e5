/*
 * Shows a user's profile header above a paged list of that user's comments, both fetched by the
 * user id passed at start. initViews sets up the base list, then requests the profile once on an
 * io thread. It fills the header on the main thread, or toasts the error. The comment list follows
 * PagedListActivity's paging: loadPage fetches a page and showPage sets or appends comments.
 * Tapping a book in a comment opens that book.
 */
package com.telsario.boxrd.ui.userdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.adapter.FeedCommentAdapter;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile (avatar, nickname, introduction, counts) above the user's comments (a book card opens the book).
 */
public class UserDetailActivity extends PagedListActivity {
    private final FeedCommentAdapter adapter = new FeedCommentAdapter();

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Replaces the base layout, so the header views looked up by id in initViews have to be
        // part of this one.
        return R.layout.activity_user_detail;
    }

    @Override
    protected String getTitleText() {
        return "个人主页";
    }

    @Override
    protected void initViews() {
        // super.initViews runs first; the header is filled later, on the main thread, whenever the
        // profile response arrives.
        super.initViews();
        ApiService.getInstance().getUserDetail(getIntent().getStringExtra("userId"), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDetailData<UserInfo>>() {
                    @Override
                    public void accept(BaseDetailData<UserInfo> data) {
                        // The counts are joined into one line: for 3, 10 and 5 it reads 关注 3    粉丝
                        // 10    评论 5.
                        UserInfo user = data.detail;
                        ((SimpleDraweeView) findViewById(R.id.ivUserIcon)).setImageURI(user.userIcon);
                        ((TextView) findViewById(R.id.tvUserName)).setText(user.nickName);
                        ((TextView) findViewById(R.id.tvUserIntroduce)).setText(user.userIntroduce);
                        ((TextView) findViewById(R.id.tvUserCounts)).setText("关注 " + user.followerCount
                                + "    粉丝 " + user.fansCount + "    评论 " + user.commentCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failed profile request only shows a toast; the comment list loads
                        // through loadPage regardless.
                        ToastUtils.show(activity, e.getMessage());
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter reports a tapped book by its id, which opens BookDetailActivity.
        adapter.setListener(novelId -> BookDetailActivity.start(activity, novelId));
        return adapter;
    }

    @Override
    protected Observable<? extends ListData<?>> loadPage(int pageIndex) {
        return ApiService.getInstance().getUserComments(getIntent().getStringExtra("userId"), pageIndex);
    }

    @Override
    protected void showPage(List list, boolean append) {
        // The first page (append false) replaces the comments; later pages are appended.
        if (append) {
            adapter.appendComments(list);
        } else {
            adapter.setComments(list);
        }
    }
}
