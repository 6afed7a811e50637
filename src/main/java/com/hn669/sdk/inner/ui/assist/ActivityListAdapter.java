/*
 * Backs a list of activity entries built from IActivityContent items, showing each entry's title
 * and image, plus a mark when the activity is closed. resetItemData replaces the items and
 * notifies the list at once. getItem guards its index. getActivityDetailList collects detail URLs
 * in item order, so entry i of that list belongs to row i. Rows are recycled through ViewHolder
 * tags stored on each view.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn669.sdk.inner.content.IActivityContent;
import com.hn669.sdk.inner.utils.ResUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

    public static class ViewHolder {

        public TextView title;
        public ImageView closureMark;
        public ImageView contentImage;

        public ViewHolder() {
        }
    }

    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the items; only resetItemData changes it.
     */
    private final List<IActivityContent> data = new ArrayList<IActivityContent>();


    public void resetItemData(List<IActivityContent> list) {
        this.data.clear();
        // Null or empty input leaves the adapter empty but still notifies, so the list shows no
        // rows.
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IActivityContent getItem(int position) {
        // An out-of-range position returns null instead of throwing; getView then leaves that
        // row's views as they were.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * One URL per item in the same order, with null URLs added as they come.
     */
    public List<String> getActivityDetailList() {
        List<String> result = new ArrayList<String>();
        for (IActivityContent content : data) {
            result.add(content.getActivityDetailUrl());
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            int idItemLayout = ResUtils.getLayoutIdentifier(context, "inner_item_activity_content");
            int idClosureView = ResUtils.getViewIdentifier(context, "hnssn_item_activity_mark");
            int idTitleView = ResUtils.getViewIdentifier(context, "hnssn_item_activity_title");
            int idContentImage = ResUtils.getViewIdentifier(context, "hnssn_item_activity_image");
            convertView = inflater.inflate(idItemLayout, parent, false);
            viewHolder.title = convertView.findViewById(idTitleView);
            viewHolder.closureMark = convertView.findViewById(idClosureView);
            viewHolder.contentImage = convertView.findViewById(idContentImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IActivityContent info = getItem(position);
        if (info != null) {
            // Visibility is set in both branches because a recycled row may still show the mark of
            // an earlier closed item.
            if (info.isActivityClosure()) {
                viewHolder.closureMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.closureMark.setVisibility(View.GONE);
            }

            viewHolder.title.setText(info.getActivityTitle());
            // The image is requested on every bind, so a recycled row is given its current item's
            // picture.
            Picasso.with(context).load(info.getActivityImageUrl()).into(viewHolder.contentImage);
        }
        return convertView;
    }

}
