/*
 * Controls a pull-to-refresh list offers: stop refresh or load-more, toggle load-more, and set the
 * refresh-time text and an XListView.IXListViewListener.
 */
package cn.com.do1.zxjy.widget;

public interface IPullRefresh {
    public void setRefreshTime(String time);

    public void stopRefresh();

    public void stopLoadMore();

    /**
     * 设置listView是否加载更多
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable);

    /**
     * 设置刷新监听器
     *
     * @param l
     */
    public void setXListViewListener(XListView.IXListViewListener l);
}
