/*
 * Backs a list of game notice titles whose selected row is drawn differently, in one of two styles
 * chosen by the type passed to the constructor. setAdapterData and setLastSelectedIndex both
 * refresh the list at once, and getSelectItem returns the notice at the selected index. With type
 * 1, both text colour and background follow the selection; with any other type, the text colour
 * stays fixed and only the background changes.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn669.sdk.inner.params.bean.GameNoticeModel;
import com.hn669.sdk.inner.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class GameNoticeListAdapter extends BaseAdapter {

    public static class ViewHolder {

        public TextView account;

        public ViewHolder() {
        }
    }

    private LayoutInflater inflater;
    /**
     * The adapter's own copy of the notices; setAdapterData clears and refills it, and a null list
     * throws NullPointerException from addAll.
     */
    private final List<GameNoticeModel> mChannels = new ArrayList<GameNoticeModel>();

    /**
     * Starts at 0, so the first notice counts as selected until setLastSelectedIndex is called.
     */
    private int lastSelectedIndex;
    //判断UI类型  1赤丸 其他传奇
    private int UIType;

    public GameNoticeListAdapter(int type){
        this.UIType = type;
    }

    public void setAdapterData(List<GameNoticeModel> list) {
        mChannels.clear();
        mChannels.addAll(list);
        notifyDataSetChanged();
    }

    public void setLastSelectedIndex(int selectedIndex) {
        lastSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public GameNoticeModel getItem(int position) {
        return mChannels.get(position);
    }

    public GameNoticeModel getSelectItem(){
        // Not range-checked: with no notices, or an index past the end, the list's get throws
        // IndexOutOfBoundsException.
        return mChannels.get(lastSelectedIndex);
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
            int idItemLayout = ResUtils.getLayoutIdentifier(context, "inner_item_gamenotice");
            int idItemAccount = ResUtils.getViewIdentifier(context, "hnssn_gamenotice_title");
            convertView = inflater.inflate(idItemLayout, parent, false);
            viewHolder.account = convertView.findViewById(idItemAccount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameNoticeModel userInfo = getItem(position);
        if (userInfo != null) {
            viewHolder.account.setText(userInfo.getTitleSubtitle());
            // Type 1 sets both colour and background in each case, so a recycled row drops its
            // earlier selected look.
            if (UIType==1){  //赤丸UI

                viewHolder.account.setTextColor(position == lastSelectedIndex?Color.parseColor("#5f2904"):Color.parseColor("#cc9900"));
                int bgresId = position == lastSelectedIndex? ResUtils.getDrawableIdentifier(context,"hnssn_gamenotice_list_select"):ResUtils.getDrawableIdentifier(context,"hnssn_gamenotice_list_nomal");

                viewHolder.account.setBackgroundResource(bgresId);
            }else {
                viewHolder.account.setTextColor(Color.parseColor("#cc6600"));
                int bgresId = position == lastSelectedIndex? ResUtils.getDrawableIdentifier(context,"hnssn_gamenotice_list_select"):ResUtils.getDrawableIdentifier(context,"hnssn_gamenotice_list_nomal_chuanqi");

                viewHolder.account.setBackgroundResource(bgresId);
            }
        }

        return convertView;
    }
}
