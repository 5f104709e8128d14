/*
 * Search screen that keeps a history of past keywords and opens the house list for a keyword. The
 * history lives in AppConfig under searchHistory as one comma-joined string. The search action
 * appends to it, the clear view empties it, and onResume reloads it into list, which the adapter
 * displays. A new search and a tap on a history row both start HouseListActivity with the keyword
 * passed as the keyword extra.
 */
package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.utils.CommonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity{
    @BindView(R.id.et_search)
    EditText et_Search;
    @BindView(R.id.lv_search)
    RecyclerView lv_Search;
    @BindView(R.id.tv_search_clear)
    TextView tv_Clear;
    @BindView(R.id.ll_search)
    LinearLayout ll_Search;
    @BindView(R.id.tv_hint_tips)
    TextView tv_HintTips;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.btn_hint)
    Button btn_hint;

    private String searchHistory = "";
    private String searchConditions = "";
    /**
     * One Intent is reused for every launch, and each launch sets the class and overwrites the
     * keyword extra before starting.
     */
    private Intent intent = new Intent();
    /**
     * Holds the last parsed history. showHistory keeps the previous array when the stored string
     * is empty, so the clear action must reset it too.
     */
    private String[] searchHistoryArr = {};

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps working on the same list object.
     */
    private List<String> list = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        transparentStatusBar(false);

        init_title();

    }

    @Override
    public void init_title() {
        super.init_title();
        tv_HintTips.setText("没有任何搜索历史");
        btn_hint.setVisibility(View.GONE);

        lv_Search.setLayoutManager(new LinearLayoutManager(this));
        lv_Search.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyAdapter(this, R.layout.item_one_textview, list);
        lv_Search.setAdapter(adapter);


        et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; every other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }

                    if (!TextUtils.isEmpty(et_Search.getText().toString())) {
                        searchConditions = et_Search.getText().toString().trim();

                        searchHistory = AppConfig.getInstance().getString("searchHistory", "");
                        // Stored history is deduplicated on exact text, and new keywords go at the
                        // end: with a,b stored, searching c stores a,b,c, while searching b leaves
                        // a,b.
                        if (TextUtils.isEmpty(searchHistory)) {
                            searchHistory = searchConditions;
                        } else if (!Arrays.asList(searchHistory.split(",")).contains(searchConditions)) {
                            searchHistory = searchHistory + "," + searchConditions;
                        }

                        AppConfig.getInstance().putString("searchHistory", searchHistory);

                        intent.setClass(baseContext, HouseListActivity.class);
                        intent.putExtra("keyword", et_Search.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        CommonUtil.showToast(baseContext, "请输入您要搜索的内容");
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_search_clear:
                AppConfig.getInstance().putString("searchHistory", "");
                // Resetting the array matters because showHistory leaves it untouched when the
                // stored string is empty, and would otherwise show the old entries again on
                // resume.
                searchHistoryArr = new String[]{};
                list.clear();
                adapter.notifyDataSetChanged();
                tv_Clear.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows keywords added by a search made just before moving to
        // the house list.
        showHistory();
    }

    private void showHistory() {
        searchHistory = AppConfig.getInstance().getString("searchHistory", "");
        if (!TextUtils.isEmpty(searchHistory)) {
            searchHistoryArr = searchHistory.split(",");
        }

        list.clear();
        for (int i = 0; i < searchHistoryArr.length; i++) {
            list.add(searchHistoryArr[i]);
        }
        adapter.notifyDataSetChanged();

        // With entries, the clear view is shown and the empty-history hint is hidden; with none,
        // the reverse.
        if (list.size() > 0) {
            tv_Clear.setVisibility(View.VISIBLE);
            ll_Hint.setVisibility(View.GONE);
        } else {
            tv_Clear.setVisibility(View.GONE);
            ll_Hint.setVisibility(View.VISIBLE);
        }
    }

    private class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String s, int position) {
            TextView tv = holder.getView(R.id.tv_item_one_text);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Resource 0 removes any background the shared row layout sets, and dip2px converts
            // the 10 dp side padding into pixels.
            tv.setBackgroundResource(0);
            tv.setPadding(CommonUtil.dip2px(mContext, 10), 0, CommonUtil.dip2px(mContext, 10), 0);

            holder.setText(R.id.tv_item_one_text, s);
            holder.setVisible(R.id.line_item_one_text, true);
            // Each row captures its own keyword, so tapping it searches that exact text without
            // going through the history update again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.setClass(baseContext, HouseListActivity.class);
                    intent.putExtra("keyword", s);
                    startActivity(intent);
                }
            });
        }
    }
}
