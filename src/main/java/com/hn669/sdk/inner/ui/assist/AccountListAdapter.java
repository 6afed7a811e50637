/*
 * Backs a list of saved accounts, one row per SimpleUserInfo, and marks the row at
 * lastSelectedIndex with a checked box and selected text. setAdapterData replaces the rows and
 * setLastSelectedIndex moves the mark, but neither calls notifyDataSetChanged, so a change shows
 * only when the list is next notified or redrawn. getView recycles rows through ViewHolder tags
 * and loads avatars with Picasso.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn669.sdk.inner.params.bean.SimpleUserInfo;
import com.hn669.sdk.inner.utils.ResUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    public static class ViewHolder {

        public CheckBox checked;
        public TextView account;
        public ImageView icon;

        public ViewHolder() {
        }
    }

    private LayoutInflater inflater;
    /**
     * The adapter's own list: setAdapterData clears and refills it, so later edits to the caller's
     * list do not reach it, and a null argument throws NullPointerException from addAll.
     */
    private final List<SimpleUserInfo> mChannels = new ArrayList<SimpleUserInfo>();

    /**
     * Defaults to 0, so the first row shows as checked until this is set; an index outside
     * 0..count-1 leaves no row checked.
     */
    private int lastSelectedIndex;

    private boolean isFirstLoadView;

    public void setAdapterData(List<SimpleUserInfo> list) {
        mChannels.clear();
        mChannels.addAll(list);
        isFirstLoadView  = true;
    }

    public void setLastSelectedIndex(int selectedIndex) {
        lastSelectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public SimpleUserInfo getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder viewHolder;
        // Resource lookups and inflation happen only for a new row; a recycled row takes its
        // holder from the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            int idItemLayout = ResUtils.getLayoutIdentifier(context, "inner_item_account_info");
            int idItemIcon = ResUtils.getViewIdentifier(context, "hnssn_item_account_icon");
            int idItemAccount = ResUtils.getViewIdentifier(context, "hnssn_item_account_name");
            int idCheckView = ResUtils.getViewIdentifier(context, "hnssn_item_account_checkbox");
            convertView = inflater.inflate(idItemLayout, parent, false);
            viewHolder.account = convertView.findViewById(idItemAccount);
            viewHolder.icon = convertView.findViewById(idItemIcon);
            viewHolder.checked = convertView.findViewById(idCheckView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SimpleUserInfo userInfo = getItem(position);
        if (userInfo != null) {
            // Shows the name, or the username when the name is empty; for example, name "" and
            // username "abc" shows abc.
            viewHolder.account.setText(TextUtils.isEmpty(userInfo.getName()) ? userInfo.getUsername() : userInfo.getName());
            // An empty avatar skips the load, so the ImageView keeps whatever drawable it already
            // holds.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                Picasso.with(context).load(userInfo.getAvatar()).into(viewHolder.icon);
            }
        }

        // Both marks are recomputed on every bind, so a recycled row never keeps an earlier row's
        // selection.
        viewHolder.checked.setChecked(position == lastSelectedIndex);
        viewHolder.account.setSelected(position == lastSelectedIndex);

        if (isFirstLoadView) {
            isFirstLoadView = false;
        }
        return convertView;
    }
}
