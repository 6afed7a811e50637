/*
 * Lists saved accounts in a login drop-down. Each row shows the username, with the role info in
 * parentheses when it is present, and a delete button. A delete click carries the row position in
 * the button's tag and is passed to the OnItemRemoveListener, which can call removeItem to drop
 * that entry. The adapter never removes an entry on a click by itself and never notifies the list
 * of changes.
 */
package com.hn669.sdk.inner.ui.assist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class SpinnerListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<AccountInfo> data;
    private LayoutInflater inflater;
    private OnItemRemoveListener listener;

    /**
     * A null list gives an empty adapter; otherwise the entries are copied, so removeItem leaves
     * the caller's list untouched.
     */
    public SpinnerListAdapter(List<AccountInfo> data) {
        this.data = new ArrayList<AccountInfo>();
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AccountInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * Removes from the adapter's own copy only. Later positions shift down by one, so the caller
     * must refresh the view for the delete tags to match the rows again.
     */
    public AccountInfo removeItem(int position) {
        return data.remove(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView;
        if (view == null) {
            holdView = new HoldView();
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }
            int layoutID= ResUtils.getLayoutIdentifier(viewGroup.getContext(),"inner_adapter_login_spinner");
            int titleID=ResUtils.getViewIdentifier(viewGroup.getContext(),"login_dorpdown_item_title");
            int deleteID=ResUtils.getViewIdentifier(viewGroup.getContext(),"login_dorpdown_item_delete");

            // Inflated without a parent, so layout params declared on the root of the row layout
            // are not applied.
            view = inflater.inflate(layoutID, null);
            holdView.title = (TextView) view.findViewById(titleID);
            holdView.delete = (ImageButton) view.findViewById(deleteID);
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }
        AccountInfo obj = getItem(position);
        if (obj != null) {
            // For example, username player1 with role info Lv10 shows as player1(Lv10); an empty
            // role info shows just player1.
            holdView.title.setText(TextUtils.isEmpty(obj.getRoleInfo()) ? obj.getUsername() : (obj.getUsername() + "("+obj.getRoleInfo()+")"));
            holdView.delete.setOnClickListener(this);
            // The tag is set on every bind because a recycled row may now stand for a different
            // position.
            holdView.delete.setTag(position);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        // Clicks from a view whose tag is not an Integer position are ignored.
        if (obj instanceof Integer && listener != null) {
            listener.OnItemRemove(view, (Integer) obj);
        }
    }

    private class HoldView {
        private TextView title;
        private ImageButton delete;
    }
}
