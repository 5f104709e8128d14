/*
 * Shows the user's in-site messages as a paged list with pull-to-refresh, plus an edit mode for
 * selecting and deleting them. getData sends a signed request for page pageNum. Each successful
 * response appends that page to mList and advances pageNum; pull-to-refresh resets to page 1, and
 * scrolling near the end fetches the next page. The right title button turns edit mode on and off,
 * creating positionSet and showing the bottom menu. Checkbox clicks, select-all and delete all
 * work on that set of list indices, and a delete removes the items locally only after the server
 * succeeds.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.adapter.OnItemListener;
import com.selnolin.heheyu.adapter.RvItemAdapter;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.NewsListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    @BindView(R.id.lv_news)
    RecyclerView lvNews;
    @BindView(R.id.rl_news)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.ll_all)
    LinearLayout llyMenu;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.activity_news)
    LinearLayout activityNews;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;

    private RvItemAdapter adapter;
    /**
     * The adapter shares this list. The list is changed in place and never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<NewsListM.DataBean> mList = new ArrayList<>();
    private Intent intent = new Intent();
    /**
     * Holds indices into mList. It stays null until edit mode is first entered, because only
     * clickListener creates it.
     */
    private HashSet<Integer> positionSet;//被选中的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        init_title("站内消息");
        setListener();
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        tvRight.setOnClickListener(clickListener);

        // The spinner is shown at once because onCreate starts the first load right afterwards;
        // onFinally turns it off.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);
        linearLayoutManager = new LinearLayoutManager(baseContext);
        lvNews.setLayoutManager(linearLayoutManager);
        adapter = new RvItemAdapter(baseContext, mList);
        lvNews.setAdapter(adapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old items are cleared before page 1 is fetched again, because doWork appends
                // rather than replaces; stale selected indices are dropped as well.
                if (mList.size() > 0) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (positionSet != null) {
                    positionSet.clear();
                }
                pageNum = 1;
                getData();
            }
        });

        lvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount(); //总数量
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition(); //最后一个可见的View
                // Fires when the last visible position is within two of the end while scrolling
                // down; with 20 items, that is position 18 or 19. isLoadingMore blocks repeat
                // requests until onFinally resets it.
                if (lastVisibleItem >= total - 2 && dy > 0) { //开始加载下一页
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        lvNews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true during a refresh consumes touches, so the list can't be scrolled
                // or tapped while mList is being cleared and refilled.
                return mRefresh.isRefreshing();
            }
        });
    }

    /**
     * adapter is created only in init_title(), so init_title() must have run before this method is
     * called.
     */
    private void setListener() {
        adapter.setOnItemListener(new OnItemListener() {
            @Override
            public void checkBoxClick(int position) {
                addOrRemove(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                intent.setClass(baseContext, NewsDetailActivity.class);
                // The adapter's position indexes mList directly, so the two must stay in step.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        try {
            // The signature is the MD5 of nonce, timestamp and token joined together, so the
            // timestamp sent must be the same value that was hashed.
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Article.MessageList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("page", pageNum);
            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener<NewsListM>(baseContext,
                    true, NewsListM.class, false) {
                @Override
                public void doWork(NewsListM mModel, String code) {
                    // pageNum advances only here, so a page whose load failed is requested again
                    // on the next attempt.
                    pageNum++;
                    mList.addAll(mModel.getData());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, boolean isSuccess, String msgcode, String msg) {
                    super.onFinally(obj, isSuccess, msgcode, msg);
                    // Resets the spinner and the loading flag whatever isSuccess is, and hides the
                    // edit button while the list is empty.
                    mRefresh.setRefreshing(false);
                    isLoadingMore = false;

                    if (mList.size() == 0) {
                        tvRight.setVisibility(View.GONE);
                    } else {
                        tvRight.setVisibility(View.VISIBLE);
                    }
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反选操作
     */
    private void addOrRemove(int position) {
        // Toggles membership, so a second click on the same checkbox deselects it. This needs
        // positionSet, which exists only once edit mode has been entered.
        if (positionSet.contains(position)) {
            positionSet.remove(position);
        } else {
            positionSet.add(position);
        }
        if (mList.size() == 0) {
            llyMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Records whether select-all last selected or cleared everything; clickListener resets it when
     * edit mode is left.
     */
    private boolean isSelectAll = false;
    @Override
    @OnClick({R.id.ll_select_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                // The first press marks every loaded item and adds the indices 0 to size-1, so 3
                // items give {0,1,2}. The next press unmarks them and removes those indices.
                if (!isSelectAll) {
                    isSelectAll = true;
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isSelect = true;
                        positionSet.add(i);
                    }
                    adapter.notifyDataSetChanged();
                    ivSelectAll.setBackgroundResource(R.mipmap.xz_4);
                } else {
                    isSelectAll = false;
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isSelect = false;
                        positionSet.remove(i);
                    }
                    ivSelectAll.setBackgroundResource(R.mipmap.xz_5);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                deleteData();
                break;
        }
    }

    private void deleteData() {
        try {
            String id = "";
            // Items are captured as objects because removing them by index one at a time would
            // shift the later indices. doWork removes these objects after the server confirms.
            final HashSet<NewsListM.DataBean> valueSet = new HashSet<>();
            for (int position : positionSet) {
                valueSet.add(mList.get(position));
                // Builds a comma-separated id list, so selected items with ids 5 and 9 give "5,9";
                // the order follows HashSet iteration, not list order.
                if (TextUtils.isEmpty(id)) {
                    id = mList.get(position).getId();
                } else {
                    id += ("," + mList.get(position).getId());
                }
            }
            // An empty id means nothing is selected, so no request is sent.
            if (TextUtils.isEmpty(id)) {
                CommonUtil.showToast(this, "请选择要删除的新闻");
            } else {
                long app_timestamp = System.currentTimeMillis();
                mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                mRequest.add("service", "Article.MessageDelete");
                mRequest.add("app_nonce", Params.app_nonce);
                mRequest.add("app_timestamp", app_timestamp + "");
                mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
                mRequest.add("id", id);
                CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener<NewsListM>(baseContext,
                        false, null, true) {
                    @Override
                    public void doWork(NewsListM mModel, String code) {
                        for (NewsListM.DataBean itemModel : valueSet) {
                            mList.remove(itemModel);
                        }
                        adapter.notifyDataSetChanged();
                        // The indices are cleared because they no longer match the shortened list.
                        positionSet.clear();
                    }

                    @Override
                    public void onFinally(JSONObject obj, boolean isSuccess, String msgcode, String msg) {
                        super.onFinally(obj, isSuccess, msgcode, msg);
                        if (mList.size() == 0) {
                            tvRight.setVisibility(View.GONE);
                        } else {
                            tvRight.setVisibility(View.VISIBLE);
                        }
                    }
                }, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Edit mode is tracked only by the button text: "取消" means editing is on, and this
            // press turns it off.
            if (TextUtils.equals("取消", tvRight.getText().toString().trim())) {
                llyMenu.setVisibility(View.GONE);
                tvRight.setText("编辑");
                positionSet.clear();
                isSelectAll = false;
                ivSelectAll.setBackgroundResource(R.mipmap.xz_5);
                for (int i = 0; i < mList.size(); i++) {
                    // Every item gets check 0 and is deselected before the redraw, undoing what
                    // select-all and the other branch set.
                    mList.get(i).setCheck(0);
                    mList.get(i).isSelect = false;
                }
                adapter.notifyDataSetChanged();
            } else {
                tvRight.setText("取消");
                // Each edit session starts with a new empty set, and every item gets check 1.
                positionSet = new HashSet<>();
                llyMenu.setVisibility(View.VISIBLE);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
