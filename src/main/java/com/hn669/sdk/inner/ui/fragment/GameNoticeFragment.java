/*
 * Shows a list of game notices, with the selected notice's title and HTML content; the notices and
 * a UI type arrive in the fragment arguments. The list adapter holds the selection. It starts at
 * index 0, item clicks move it, and setData reads the selected item back to fill the title, the
 * WebView and the contact button's visibility. The close button asks the host activity to finish
 * when that activity implements OnFinishActivityListener. The title and the contact button both
 * open FloatExtensionBarActivity with a WindowMessage that names the tab to open.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.params.bean.GameNoticeModel;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.params.bean.WindowMessage;
import com.hn669.sdk.inner.ui.activity.FloatExtensionBarActivity;
import com.hn669.sdk.inner.ui.assist.GameNoticeListAdapter;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;

import java.util.ArrayList;
import java.util.List;

public class GameNoticeFragment extends BaseDialogFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Starts as an empty list so the adapter still gets a list when no "notice" argument is
     * passed. The argument's list replaces it when present.
     */
    private List<GameNoticeModel> gameNoticeModels = new ArrayList<GameNoticeModel>();
    private ListView titleListView;
    private ImageView closeBtn;
    private TextView titleText;
    private WebView contentWebview;
    private Button contactBtn;
    private GameNoticeListAdapter mListAdapter;

    public static final GameNoticeFragment newInstance(Bundle args) {
        GameNoticeFragment fragment = new GameNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle.containsKey("notice")) {
            gameNoticeModels = bundle.getParcelableArrayList("notice");
        }

        // UI type 1 picks one layout. 0, which is also the default when no popupConfig is passed,
        // or any other value picks the other layout. The same value goes to the adapter.
        int uiType = 0;
        if (bundle.containsKey("popupConfig")) {
            PopupConfig popupConfig = bundle.getParcelable("popupConfig");
            uiType = popupConfig.getNoticeUIType();
        }

        View view = null;

        if (uiType == 1) {
            view = doInflateContentView(inflater, container,
                    getLayoutIdentifier("inner_fragment_game_notice"));
        } else {
            view = doInflateContentView(inflater, container,
                    getLayoutIdentifier("inner_fragment_game_notice_chuanqi"));
        }

        titleListView = (ListView) view
                .findViewById(getViewIdentifier("gamenotice_listview"));

        closeBtn = (ImageView) view
                .findViewById(getViewIdentifier("gamenotice_close"));
        closeBtn.setOnClickListener(this);

        contactBtn = (Button) view
                .findViewById(getViewIdentifier("gamenotice_button"));
        contactBtn.setOnClickListener(this);

        titleText = (TextView) view
                .findViewById(getViewIdentifier("gamenotice_title"));
        titleText.setOnClickListener(this);

        contentWebview = (WebView) view
                .findViewById(getViewIdentifier("gamenotice_content"));
        // Background colour 0 plus alpha 0 makes the WebView transparent, so the layout behind
        // shows through the HTML.
        contentWebview.setBackgroundColor(0);
        contentWebview.getBackground().setAlpha(0);
        contentWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each newly loaded notice starts scrolled to its top, because every notice reuses
                // the same WebView.
                view.scrollTo(0, 0);
            }
        });

        titleListView = (ListView) view
                .findViewById(getViewIdentifier("gamenotice_listview"));

        titleListView.setOnItemClickListener(this);

        mListAdapter = new GameNoticeListAdapter(uiType);
        mListAdapter.setAdapterData(gameNoticeModels);
        // The first item is selected before setData runs, so the first notice is shown when the
        // view opens.
        mListAdapter.setLastSelectedIndex(0);
        titleListView.setAdapter(mListAdapter);

        setData();

        return view;
    }

    /**
     * When getSelectItem returns null, the views are left unchanged. Content is loaded as UTF-8
     * HTML with no base URL. The contact button is shown only when KFBTSwitch is exactly 1; any
     * other value hides it.
     */
    private void setData() {
        GameNoticeModel modle = mListAdapter.getSelectItem();
        if (modle != null) {
            titleText.setText(modle.getTitle());
            contentWebview.loadDataWithBaseURL(null, modle.getContent(),
                    "text/html", "utf-8", null);
            if (modle.getKFBTSwitch() != 1) {
                contactBtn.setVisibility(View.GONE);
            } else {
                contactBtn.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The selection is updated first because setData reads it back from the adapter.
        mListAdapter.setLastSelectedIndex(position);
        setData();
    }

    @Override
    public void onClick(View v) {

        if (v.equals(closeBtn)) {
            OnFinishActivityListener listener = getOnFinishActivityListener();
            if (listener != null) {
                listener.doFinishActivity(this);
            }
        } else if (v.equals(titleText)) {
            GameNoticeModel modle = mListAdapter.getSelectItem();
            if (modle == null) return;
            Intent intent = new Intent(getActivity(),
                    FloatExtensionBarActivity.class);
            WindowMessage message = new WindowMessage();
            // A jump tab of "service" is sent as "customer"; any other value passes through
            // unchanged. When the notice has an extra field, "&<field>=<articleId>" is appended,
            // so field "id" with article 42 gives "&id=42".
            message.setJumpType("service".equals(modle.getJumpToTab()) ? "customer" : modle.getJumpToTab());
            if (!TextUtils.isEmpty(modle.getExtraField()))
                message.setAppendString("&" + modle.getExtraField() + "="
                        + modle.getArticleId());

            // Limits the intent to this app's package and starts the activity in a new task.
            intent.setPackage(this.getActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("float_window_bind_ata", message);
            this.getActivity().startActivity(intent);
        } else if (v.equals(contactBtn)) {
            GameNoticeModel modle = mListAdapter.getSelectItem();
            if (modle == null) return;
            Intent intent = new Intent(getActivity(),
                    FloatExtensionBarActivity.class);
            WindowMessage message = new WindowMessage();
            // Same path as the title click, but without the appended article parameter.
            message.setJumpType("service".equals(modle.getJumpToTab()) ? "customer" : modle.getJumpToTab());

            intent.setPackage(this.getActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("float_window_bind_ata", message);
            this.getActivity().startActivity(intent);
        }

    }

    /**
     * Returns the host activity only when a context is available and the activity implements the
     * listener. Otherwise it returns null, and the close click does nothing.
     */
    private OnFinishActivityListener getOnFinishActivityListener() {
        if (!isNullContext()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof OnFinishActivityListener) {
                return (OnFinishActivityListener) activity;
            }
        }
        return null;
    }

}
