/*
 * Backs a list of replies to one comment. Each row shows the reply's avatar, name, time and text,
 * then its own nested replies as "name：message" lines. setData and addData copy incoming lists
 * into the adapter's list, and a row tap goes to the OnReplyClickListener together with the
 * reply's nickname. refreshItem fetches one reply's nested replies through ApiService, scoped by
 * the commentId from the constructor, and redraws all rows when they arrive.
 */
package com.telsario.boxrd.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The replies to a comment, each with the replies made to it below.
 */
public class CommentReplyAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to build the error toast for refreshItem.
     */
    private final Context context;
    private final String commentId;
    /**
     * Owned by the adapter: setData and addData copy into it, so later changes to a caller's list
     * do not show here.
     */
    private final List<CommentReply> data = new ArrayList<>();
    private OnReplyClickListener listener;

    public CommentReplyAdapter(Context context, String commentId) {
        this.context = context;
        this.commentId = commentId;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentReply> list) {
        data.clear();
        // Clears first and then reuses addData, so one notify covers both steps; setData(null)
        // leaves the list empty.
        addData(list);
    }

    public void addData(List<CommentReply> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Reloads the replies made to the reply at this position. */
    public void refreshItem(int position) {
        final CommentReply reply = data.get(position);
        // Requests page 1 with Integer.MAX_VALUE as the page size, so the client sets no limit on
        // the count. commentId scopes the request and reply.id picks the reply.
        Requests.run(ApiService.getInstance().getCommentReplies(commentId, reply.id, 1, Integer.MAX_VALUE), new Consumer<ListData<CommentReply>>() {
            @Override
            public void accept(ListData<CommentReply> replies) {
                // The reply object captured before the request is the one updated. If data was
                // replaced in the meantime, the change shows only if that object is still in the
                // list.
                reply.replies = replies.list;
                notifyDataSetChanged();
            }
        }, Requests.toast(context));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CommentReply getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the adapter does not declare stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is set again, so nothing from the
        // previous reply remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_comment_reply, parent, false);
        }
        final CommentReply reply = data.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.ivHead)).setImageURI(Uri.parse(reply.userIcon));
        ((TextView) convertView.findViewById(R.id.tvName)).setText(reply.nickname);
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(reply.addTime);
        ((TextView) convertView.findViewById(R.id.tvMsg)).setText(reply.message);
        StringBuilder lines = new StringBuilder();
        if (reply.replies != null) {
            for (CommentReply r : reply.replies) {
                // A newline goes only between entries. For example, nested replies from A saying
                // "hi" and from B saying "ok" give "A：hi", a line break, then "B：ok".
                lines.append(lines.length() > 0 ? "\n" : "").append(r.nickname).append("：").append(r.message);
            }
        }
        TextView replies = convertView.findViewById(R.id.tvReplies);
        replies.setText(lines);
        // Hidden when there are no nested lines, including when the list is null, so such rows
        // take no extra space.
        replies.setVisibility(lines.length() > 0 ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind captures this position and reply, so a recycled view
        // reports the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(position, reply.nickname, reply);
                }
            }
        });
        return convertView;
    }

    public interface OnReplyClickListener {
        void onReplyClick(int position, String name, CommentReply item);
    }
}
