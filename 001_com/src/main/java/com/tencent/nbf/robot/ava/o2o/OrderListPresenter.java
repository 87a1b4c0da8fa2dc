/*
 * Connects the order list view to OrderListEngine for order type 1. reloadData asks for the first
 * page, with refreshType 0. loadNextData asks to continue, with refreshType -1, from the page the
 * engine last stored. Both paths run results through addSeatFields, which turns the pipe-separated
 * seat string into numbered seat keys, and then pass them to view.refresh. bindView must be called
 * before any reply arrives, because the callbacks use view without a null check.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.text.TextUtils;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;

import java.util.ArrayList;

public class OrderListPresenter implements ICardDataContract.IPresenter<DyDivDataModel> {
    /**
     * Each presenter owns one engine, so paging state lives as long as the presenter does.
     */
    private OrderListEngine engine = new OrderListEngine();
    private ICardDataContract<DyDivDataModel> view;

    public void bindView(ICardDataContract<DyDivDataModel> view) {
        this.view = view;
    }

    @Override
    public void reloadData(boolean milestone_request) {
        engine.getOrderList(new OrderListEngine.OrderListener() {
            @Override
            public void onSuccess(ArrayList<DyDivDataModel> list, boolean hasNext, int refreshType) {
                if(list == null) {
                    list = new ArrayList<>();
                }
                NBFLog.i("OrderListPresenter", "[zany] reloadData onGetSuccess size: " + list.size() + ", hasNext: " + hasNext);
                // A null list is replaced with an empty one first, so the view gets a non-null
                // list here. The final argument is true here and false in loadNextData.
                view.refresh(0, hasNext, addSeatFields(list), refreshType, true);
            }

            @Override
            public void onFail(int errorCode, int refreshType) {
                NBFLog.i("OrderListPresenter", "[zany] reloadData onGetFail errorCode: " + errorCode);
                view.refresh(errorCode, false, null, refreshType, false);
            }
        }, 0, 1);
    }

    @Override
    public void loadNextData() {
        engine.getOrderList(new OrderListEngine.OrderListener() {

            @Override
            public void onSuccess(ArrayList<DyDivDataModel> list, boolean hasNext, int refreshType) {
                NBFLog.i("OrderListPresenter", "[zany] loadNextData onGetSuccess size: " + (list == null ? 0 : list.size()) + ", hasNext: " + hasNext);
                // Unlike reloadData, a null list stays null and is passed on as null.
                view.refresh(0, hasNext, addSeatFields(list), refreshType, false);
            }

            @Override
            public void onFail(int errorCode, int refreshType) {
                NBFLog.i("OrderListPresenter", "[zany] loadNextData onGetFail errorCode: " + errorCode);
                view.refresh(errorCode, false, null, refreshType, false);
            }
        }, -1, 1);
    }

    /**
     * Mutates each model's view_datas in place and returns the same list. For example, "A1|A2"
     * adds movieSeat_1=A1 and movieSeat_2=A2. String.split drops trailing empty parts, so "A1|"
     * adds only movieSeat_1. card_id is added whenever view_datas exists, even when there is no
     * seat string.
     */
    private ArrayList<DyDivDataModel> addSeatFields(ArrayList<DyDivDataModel> list){
        //座位号是"|"间隔的字符串，取出来动态加上前tag
        if (list != null && !list.isEmpty()){
            for (DyDivDataModel movie: list) {
                if (movie.view_datas != null){
                    String movieSeat = movie.view_datas.get("movieSeat");
                    if (!TextUtils.isEmpty(movieSeat)) {
                        String[] movieSeatList = movieSeat.split("\\|");
                        for (int i = 0; i < movieSeatList.length; i++) {
                            movie.view_datas.put("movieSeat_" + (i + 1), movieSeatList[i]);
                        }
                    }
                    movie.view_datas.put("card_id", movie.data_id);
                }
            }
        }

        return list;
    }
}
