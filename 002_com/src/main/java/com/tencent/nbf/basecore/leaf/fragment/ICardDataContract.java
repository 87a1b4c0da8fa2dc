package com.tencent.nbf.basecore.leaf.fragment;

import java.util.List;

/**
 * 用于显示卡片数据相关的接口，主要是CommonCardFragment
 * 调用顺序: setPresent -> present.reloadData -> fragment.refresh -> present.reloadData or loadNextData ->
 */
public interface ICardDataContract<M> {

    /**
     * Values for refreshItem's type; CommonCardFragment ignores any other value.
     */
    byte REFRESH_CHANGE = 1;
    byte REFRESH_DELETE = 2;

    interface IPresenter<M> {
        /**
         * true for a pull-down refresh; CommonCardFragment.setPresent passes false for the first
         * load.
         */
        void reloadData(boolean isPullDownRefresh);
        void loadNextData();

        /**
         * 将presenter与ICardDataContract绑定在一起
         * @param dataContract
         */
        void bindView(ICardDataContract<M> dataContract);
    }

    /**
     * 刷新数据，所有的状态都由自身提供自己处理
     * @param errorCode 错误码
     * @param hasNext   是否还有更多内容
     * @param dataList  数据内容
     * @param refreshType  0 为刷新，-1为载入下一页
     * @param forceRefresh  强制刷新
     */
    void refresh(int errorCode, boolean hasNext, List<M> dataList, int refreshType, boolean forceRefresh);

    /**
     * position is an adapter position; deletes outside 0..itemCount-1 are ignored.
     */
    void refreshItem(int position, byte type);

}
