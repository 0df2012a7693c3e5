/*
 * Shows the user's bookshelf as a three-column grid, with an edit mode for selecting, sharing and
 * deleting books. The presenter loads books and reports back through showBooks and the refresh
 * callbacks. The fragment copies those books into its own list for the adapter. The title button
 * toggles edit mode, which shows the bottom bar and asks the host MainActivity to hide its tabs.
 * EventBus events for shelf refresh and login changes lead to presenter reloads or redraws.
 */
package com.telsario.boxrd.ui.bookshelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.telsario.boxrd.adapter.BookShelfAdapter;
import com.telsario.boxrd.base.BaseFragment;
import com.telsario.boxrd.decoration.SpaceItemDecoration;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.ui.home.MainActivity;
import com.telsario.boxrd.ui.search.SearchActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.view.dialog.ShareDialog;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookShelfFragment extends BaseFragment implements BookShelfContract.BookShelfView {
    public static final String TAG = "BookShelfFragment";

    @BindView(R.id.tvRight)
    public TextView mTvEdit;
    @BindView(R.id.ivBack)
    public ImageView mIvBack;
    @BindView(R.id.rvBookShelf)
    public RecyclerView mRvBookShelf;
    @BindView(R.id.ivRight)
    public ImageView mIvSearch;
    @BindView(R.id.cbAll)
    public CheckBox mCbAll;
    @BindView(R.id.tvShare)
    public TextView mTvShare;
    @BindView(com.telsario.reader.R.id.rlBottom)
    public RelativeLayout mRlBottom;
    @BindView(R.id.tvDeleteBook)
    public TextView mTvDelete;
    @BindView(com.telsario.reader.R.id.tvTitle)
    TextView mTvTitle;

    private BookShelfContract.BookShelfPresenter bookShelfPresenter;
    /**
     * The same list instance is cleared and refilled in showBooks and handed to the adapter, while
     * onBooksUpdated and onBooksRefreshed only redraw whatever the adapter holds.
     */
    private List<Books> books = new ArrayList<>();
    private BookShelfAdapter bookShelfAdapter;

    /**
     * This is the host activity cast in initView, so the fragment must be attached to a
     * MainActivity or the cast throws ClassCastException.
     */
    private OnEditModeListener mainActivity;

    public interface OnEditModeListener {
        void setTabVisibility(int visibility);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already in place when the base class
        // runs.
        lazyLoad = true;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mainActivity = (MainActivity) context;
        bookShelfPresenter = new BookShelfPresenterImpl(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvBookShelf.setLayoutManager(gridLayoutManager);
        // The grid has 15 dp spacing over 3 columns, matching the layout manager's span count.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ToastUtils.dp2px(context, 15), 3);
        spaceItemDecoration.setStartIndex(0);
        mRvBookShelf.addItemDecoration(spaceItemDecoration);
        bookShelfAdapter = new BookShelfAdapter(context);
        mRvBookShelf.setAdapter(bookShelfAdapter);
        // The loaded books arrive in showBooks.
        bookShelfPresenter.loadBooks();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again, for example after switching back to
        // its tab.
        if (!hidden) {
            refreshBookShelf();
        }
    }

    public void refreshBookShelf() {
        // The presenter is null until initView has run, so a call made earlier is ignored.
        if(bookShelfPresenter!=null)
            bookShelfPresenter.refresh();
    }

    @Override
    public void showBooks(List<Books> booksList) {
        // This also re-enables the delete button that onClick disables.
        mTvDelete.setClickable(true);
        books.clear();
        // A null result is shown as an empty shelf.
        if (booksList != null) {
            this.books.addAll(booksList);
        }
        bookShelfAdapter.setBooks(this.books);
    }

    @Override
    public void onDeleteFinished(boolean deleted) {
        mTvDelete.setClickable(true);
    }

    @Override
    public void onBooksUpdated() {
        bookShelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBooksRefreshed() {
        bookShelfAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initTitle() {
        mTvTitle.setText("书架");
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens the user detail screen with the fixed id "15".
                UserDetailActivity.start(activity,"15");
            }
        });
        mTvEdit.setText("编辑");
    }

    @OnClick({R.id.tvRight,R.id.ivBack, R.id.ivRight, R.id.tvShare, R.id.tvDeleteBook})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.tvRight: {
                // Edit mode is on when the bottom bar is hidden, so one tap turns it on and the
                // next turns it off. Each tap flips the bottom bar, button text, check boxes, back
                // and search icons, and the host's tabs together.
                boolean edit = (mRlBottom.getVisibility() == View.GONE);
                mRlBottom.setVisibility(edit ? View.VISIBLE : View.GONE);
                mTvEdit.setText(edit ? "完成" : "编辑");
                bookShelfAdapter.setEditVisibility(edit ? View.VISIBLE : View.GONE);
                mIvBack.setVisibility(edit ? View.VISIBLE : View.GONE);
                mIvSearch.setVisibility((edit)? View.GONE: View.VISIBLE);
                mainActivity.setTabVisibility((edit)? View.GONE: View.VISIBLE);
                // Setting the check box to false fires onCheckedChanged if it was checked, which
                // clears every selection when edit mode is entered or left.
                mCbAll.setChecked(false);
            }
            break;
            case R.id.ivRight:
                SearchActivity.start(activity);
                break;
            case R.id.tvShare: {
                ArrayList<String> selectedIds = bookShelfAdapter.getSelectedIds();
                // Sharing needs exactly one selected book: none and more than one are both refused
                // with a toast.
                if (StringUtils.isEmpty(selectedIds)) {
                    ToastUtils.show(context,"请选中一项您要分享的项");
                    return;
                }
                if (selectedIds.size() >1) {
                    ToastUtils.show(context,"不可多项分享");
                    return;
                }
                bookShelfPresenter.shareBooks(selectedIds);
                // The adapter looks up the chosen book by its id so the share dialog gets its
                // title, description and cover.
                Books book = bookShelfAdapter.getBook(selectedIds.get(0));
                ShareDialog.showShare(getBaseActivity(),book.bookTitle,book.shortDesc,book.smallCover);
            }
            break;
            case R.id.tvDeleteBook: {
                ArrayList<String> selectedIds = bookShelfAdapter.getSelectedIds();
                if (StringUtils.isEmpty(selectedIds)) {
                    ToastUtils.show(context,"请选中一项您要删除的项");
                    return;
                }
                // The button stays disabled until onDeleteFinished or showBooks enables it again.
                mTvDelete.setClickable(false);
                bookShelfPresenter.deleteBooks(selectedIds);
            }
            break;
        }
    }

    @Subscribe
    public void upDateBookShelf(final Events.BookShelfRefreshEvent event) {
        // The empty Observable completes at once, and observeOn moves that completion to the main
        // thread, so an event posted from any thread touches the adapter only on the UI thread.
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //是否更新章节数等
                        if (event.needUpdate) {
                            // needUpdate wins: when both flags are set, only the chapter update
                            // runs.
                            bookShelfPresenter.updateChapters();
                        }else if(event.needRefresh){
                            //更新书架页面
                            bookShelfAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Subscribe
    public void onUserLoginEvent(Events.LoginStateEvent event) {
        // Login and logout both reload the books, because the shelf depends on the account.
        if (Events.LOGIN_SUCCESS.equals(event.getAction()))
        {
            //数据源
            bookShelfPresenter.reloadBooks();
        }else if(Events.LOGOUT.equals(event.getAction())){
            //数据源
            bookShelfPresenter.reloadBooks();
        }
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment unregisters from EventBus and is
        // destroyed.
        if(bookShelfPresenter!=null)
            bookShelfPresenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnCheckedChanged(R.id.cbAll)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The single check box selects or clears every book at once.
        bookShelfAdapter.selectAll(isChecked);
    }
}
