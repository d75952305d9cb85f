/*
 * Turns a flat list of comments and answers into display rows. It keeps each top-level comment
 * (parent 0) and, right after it, every answer but the first, because the first answer is shown
 * inside the comment's own row. The constructor builds rows once, getItemViewType derives the cell
 * kind from each row's parent, and onBindViewHolder fills the cell, looking up answers again in
 * the full list. For [A id 5, B parent 5, C parent 5, D id 7] the rows are A, C, D, with B in A's
 * reply block.
 */
package com.mivanix.FeaturesZone.Product.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mive.online.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's comments: each comment in a full row (ViewHolderProductCommentType1) whose reply block
 * shows the first answer to it, and each further answer in a short row (ViewHolderProductCommentType2)
 * under it. A comment is a JSON object {id, parent, author_name, date, content, rating}.
 */
public class Adp_ProductComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_ANSWER = 2;
    private final Context context;
    private final List<JSONObject> rows = new ArrayList<>();
    private final List<JSONObject> all;

    public Adp_ProductComment(Context context, List<JSONObject> comments) {
        this.context = context;
        this.all = comments;
        // Answers follow their comment in input order. An item whose parent is not a top-level
        // comment, such as an answer to an answer, gets no row at all.
        for (JSONObject comment : comments) {
            if (comment.optInt("parent") != 0)
                continue;
            rows.add(comment);
            List<JSONObject> answers = answersOf(comment);
            if (answers.size() > 1)
                rows.addAll(answers.subList(1, answers.size()));
        }
    }

    /**
     * Scans the whole list on each call, so the "first" answer is the earliest in input order. It
     * runs for every comment at build time and again on every bind of a comment row.
     */
    private List<JSONObject> answersOf(JSONObject comment) {
        List<JSONObject> answers = new ArrayList<>();
        for (JSONObject item : all)
            if (item.optInt("parent") == comment.optInt("id"))
                answers.add(item);
        return answers;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows only hold top-level comments and their answers, so a non-zero parent always means
        // an answer row.
        return rows.get(position).optInt("parent") == 0 ? TYPE_COMMENT : TYPE_ANSWER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_COMMENT)
            return new ViewHolderProductCommentType1(inflater.inflate(R.layout.cell_product_comment_type1, parent, false), context);
        return new ViewHolderProductCommentType2(inflater.inflate(R.layout.cell_product_comment_type2, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject comment = rows.get(position);
        // Answer rows show just the author and the text; date and rating are left out.
        if (holder instanceof ViewHolderProductCommentType2) {
            ((ViewHolderProductCommentType2) holder).author.setText(comment.optString("author_name"));
            ((ViewHolderProductCommentType2) holder).content.setText(comment.optString("content"));
            return;
        }
        ViewHolderProductCommentType1 row = (ViewHolderProductCommentType1) holder;
        row.author.setText(comment.optString("author_name"));
        row.date.setText(ObjProduct.getShortDate(comment.optString("date")));
        row.content.setText(comment.optString("content"));
        row.ratingBar.setRating((float) comment.optDouble("rating", 0));
        List<JSONObject> answers = answersOf(comment);
        // The reply block and its icon are set on every bind, shown or hidden, so a reused row
        // never keeps the previous comment's reply.
        row.replayContent_layout.setVisibility(answers.isEmpty() ? View.GONE : View.VISIBLE);
        row.replayIcon.setVisibility(answers.isEmpty() ? View.GONE : View.VISIBLE);
        row.replayContent.setText(answers.isEmpty() ? "" : answers.get(0).optString("author_name") + ": " + answers.get(0).optString("content"));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
