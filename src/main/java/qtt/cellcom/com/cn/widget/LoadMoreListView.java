/*
 * ListView that calls a listener when the user stops scrolling with the last row visible, as long
 * as more pages exist. Callers set data through setLoadMoreAdapter(isMore, adapter), which drops
 * any footer and re-adds one only when isMore is true. The scroll listener records the last
 * visible index. When scrolling goes idle it triggers loadMore if loading is allowed and none is
 * in progress. isLoadingFlag blocks repeat triggers until finishLoadingMore or addLoadMoreFooter
 * clears it.
 */
package qtt.cellcom.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torbedex.sport.R;

/**
 * 类名称：LoadMoreListView
 */

public class LoadMoreListView extends ListView {

    private Context mContext = null;
    private LinearLayout footerLayout = null;
    private boolean isLoadingFlag = false; // 是否正在加载的标识
    private int lastItemIndex = 0; // 当前屏幕最后一个Item索引
    private boolean isCanLoading = true; // 是否可以加载
    private OnLoadMoreListener loadMoreListener = null; // 监听接口

    public LoadMoreListView(Context context) {
        super(context);
        mContext = context;
        setOnScrollListener(scrollListener);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnScrollListener(scrollListener);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOnScrollListener(scrollListener);
    }

    /**
     * RegisterListener：注册监听接口. <br/>
     *
     * @param listener 监听接口
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * setLoadMoreAdapter：设置ListViwe的Adapter. <br/>
     *
     * @param isMore  是否还有更过数据
     * @param adapter 列表适配器
     */
    public void setLoadMoreAdapter(boolean isMore, ListAdapter adapter) {
        // Clears isCanLoading, so with isMore false no further loads are triggered.
        removeLoadMoreView(); // 每次设置adapter同时更新底部布局视图
        if (isMore)
            addLoadMoreFooter();
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        setAdapter(adapter); // 设置ListViwe的Adapter
    }

    /**
     * addLoadMoreFooter：添加底部视图. <br/>
     */
    public void addLoadMoreFooter() {
        // A fresh footer view is inflated on each call, and footerLayout points to it so the next
        // removal takes the current one.
        footerLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loadmore_view, null);
        isCanLoading = true;
        finishLoadingMore(false);
        // Added as a non-selectable footer, so it takes no taps or focus as a row.
        addFooterView(footerLayout, null, false);
    }

    /**
     * removeLoadMoreView：移除底部视图. <br/>
     */
    public void removeLoadMoreView() {
        isCanLoading = false;
        removeFooterView(footerLayout);
    }

    /**
     * finishLoadingMore：完成加载更多数据. <br/>
     */
    public void finishLoadingMore(boolean available_text) {
        isLoadingFlag = false;
    }

    /**
     * scrollListener：RegisterListener滑动监听器.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            /** 计算最后一个可见View */
            lastItemIndex = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // getCount includes the footer: 10 rows plus footer gives 11, so index 10, the footer
            // itself, must be on screen.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && lastItemIndex == getCount() - 1 && isCanLoading
                    && !isLoadingFlag && loadMoreListener != null) {
                // 判断列表滑动到底部
                isLoadingFlag = true;
                // The flag is set before the call, so scroll events during the load cannot start a
                // second one.
                loadMoreListener.loadMore();
            }
        }
    };

    /**
     * 类名称： OnLoadMoreListener
     * <p/>
     * 功能描述:加载更多数据监听接口
     */
    public interface OnLoadMoreListener {
        public void loadMore(); // 加载下一页的接口
    }

}
