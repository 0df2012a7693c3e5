/*
 * Lets the user pick one prop from a list passed in through the arguments and give it to a book,
 * reporting the outcome as a GivePropEvent on the default EventBus. showDialog packs the list and
 * book id into the arguments and shows the fragment. onCreateView reads them back, closes at once
 * if either is missing, preselects the prop named "饭团" and sets up a single-choice list. Tapping
 * the give button either posts an insufficient-balance event or calls requestReward, whose result
 * arrives on the main thread and posts a success or failure event. selectedProp is the state
 * shared by the click handlers and the request callbacks.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.adapter.PropDialogAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.data.api.PropRepository;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书籍详情道具对话框
 */
public class BookDetailPropDialog extends DialogFragment {


    @BindView(R.id.ivCloseProp)
    ImageView ivCloseProp;
    @BindView(R.id.vBlank)
    View vBlank;
    @BindView(R.id.rvProp)
    RecyclerView rvProp;
    @BindView(R.id.tvPropHint)
    TextView tvPropHint;
    @BindView(R.id.tvGiveProp)
    TextView tvGiveProp;

    private String bookId;
    private List<Prop> propList;
    private PropDialogAdapter adapter;
    /**
     * The prop to give. It is set by the name match at creation and replaced on each new row tap,
     * and stays null when neither happens.
     */
    private Prop selectedProp;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super builds the dialog, because DialogFragment creates the dialog from the
        // current theme; setting it afterwards would not style this dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BasicDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_bookdetail_prop, container);
        ButterKnife.bind(this, view);

        // These keys must match those written by showDialog. Without arguments both fields stay
        // null and the check below closes the dialog.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookId = bundle.getString("intentKeyBookId");
            propList = bundle.getParcelableArrayList("intentKeyPropList");
        }

        // 判断数据正确性
        if (propList == null || propList.size() == 0 || TextUtils.isEmpty(bookId)) {
            // The inflated view is still returned, since onCreateView has to return one even while
            // the dialog is closing.
            dismiss();
            return view;
        }

        // The first prop named "饭团" becomes the default choice, so giving works without a tap. If
        // none matches, selectedProp stays null.
        for (Prop prop : propList) {
            if (prop.propName.equals("饭团")) {
                selectedProp = prop;
                break;
            }
        }

        rvProp.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PropDialogAdapter(getActivity(), propList);
        rvProp.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the row already checked does nothing. Otherwise every flag is cleared
                // before the tapped one is set, leaving only that prop checked, and the whole list
                // is redrawn.
                if (!propList.get(position).isChecked) {
                    for (Prop prop : propList) {
                        prop.isChecked = false;
                    }

                    propList.get(position).isChecked = true;
                    selectedProp = propList.get(position);

                    adapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * 显示对话框
     */
    public void showDialog(FragmentManager fragmentManager, ArrayList<Prop> list, String bookId) {
        // Arguments are set before show so that onCreateView finds them; the keys must match the
        // ones read there.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("intentKeyPropList", list);
        bundle.putString("intentKeyBookId", bookId);
        setArguments(bundle);
        show(fragmentManager, "ContentValues");
    }

    /**
     * 赠送道具
     */
    private void requestReward() {
        // Sends the user name, the selected prop id, the book id, a key built from the book id
        // (book "42" gives "novel_reward_42") and "1". Work runs on the io scheduler and callbacks
        // on the main thread, so the event posts and dismiss happen on the UI thread. onNext
        // ignores the Boolean, so success is signalled only by onComplete.
        PropRepository.getInstance().reward(UserManager.getInstance().getUserName(),
                selectedProp.propId,
                bookId,
                "novel_reward_" + bookId,
                "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean result) {

                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new Events.GivePropEvent(false, true,
                                BoxrdApplication.instance.getResources().getString(com.telsario.reader.R.string.book_detail_reward_success),
                                selectedProp.propId,
                                selectedProp.propFee));
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException carries its own error message; any other error is
                        // reported with a fixed network-error text. Both events pass false as the
                        // second flag.
                        if (e instanceof ApiException) {
                            EventBus.getDefault().post(new Events.GivePropEvent(false, false, ((ApiException) e).getErrorMessage(),
                                    selectedProp.propId,
                                    selectedProp.propFee));
                        } else {
                            EventBus.getDefault().post(new Events.GivePropEvent(false, false, "网络错误",
                                    selectedProp.propId,
                                    selectedProp.propFee));
                        }
                        dismiss();
                    }
                });
    }

    @OnClick({R.id.ivCloseProp, R.id.tvGiveProp, R.id.vBlank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCloseProp:
                dismiss();
                break;

            case R.id.vBlank:
                dismiss();
                break;

            case R.id.tvGiveProp:
                // Without a chosen prop there is nothing to give yet; the dialog stays open.
                if (selectedProp == null) break;
                // propFee is a string parsed as an int and compared with the user's userFee. A fee
                // of "100" against 80 posts the insufficient-balance event (first flag true) and
                // sends no request, while "100" against 100 sends the request.
                if (Integer.parseInt(selectedProp.propFee) > UserManager.getInstance().getUserInfo().userFee) {
                    //余额不足
                    EventBus.getDefault().post(new Events.GivePropEvent(true, false, "", selectedProp.propId, selectedProp.propFee));
                } else {
                    //请求道具赠送接口
                    requestReward();
                }
                // Runs on both paths, so the dialog closes as soon as the button is handled
                // instead of waiting for the request's callbacks.
                dismiss();
                break;
        }
    }
}
