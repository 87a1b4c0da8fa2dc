/*
 * Loads the mission center list for a bound ICardDataContract view and pushes each result to it
 * through refresh. The list comes from a swappable engine: the normal one by default, or the
 * tourist one after useTouristSource, and a switch takes effect on the next reloadData. bindView
 * must run before the first reload, since both callbacks call view.refresh.
 */
package com.tencent.nbf.robot.ava.missioncenter;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.robot.ava.missioncenter.tasks.GetTaskListEngine;
import com.tencent.nbf.robot.ava.missioncenter.tasks.GetTouristTaskListEngine;

import java.util.ArrayList;

public class MissionCenterPresenter implements ICardDataContract.IPresenter<MissionData>{

    private ICardDataContract<MissionData> view;
    private GetTaskListEngine dataSource = new GetTaskListEngine();

    @Override public void bindView(ICardDataContract<MissionData> view) {
        this.view = view;
    }

    /**
     * isAll is ignored; every call fetches the full list again.
     */
    @Override public void reloadData(boolean isAll) {
        dataSource.fetchTaskList(new GetTaskListEngine.TaskListListener() {
            @Override public void onSuccess(ArrayList<MissionData> dataList) {
                // A null list is replaced by an empty one, so the view always receives a list on
                // success.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                NBFLog.i("MissionCenterPresent", "[devuser] reloadData onGetSuccess size: " + dataList.size());
                view.refresh(0, true, dataList, 0, true);
            }

            @Override public void onFailure(int code) {
                NBFLog.i("MissionCenterPresent", "[devuser] reloadData onGetFail errorCode: " + code);
                // On failure, the error code is passed along with a null list.
                view.refresh(code, true, null, 0, false);
            }
        });
    }

    @Override public void loadNextData() {

    }
    /**
     * 切换到游客数据源
     */
    public void useTouristSource(){
        // GetTouristTaskListEngine fills a GetTaskListEngine field, so the same fetchTaskList call
        // serves both sources.
        dataSource = new GetTouristTaskListEngine();
    }

    /**
     * 切换到正常数据源
     */
    public void useNormalSource(){
        dataSource = new GetTaskListEngine();
    }
}
