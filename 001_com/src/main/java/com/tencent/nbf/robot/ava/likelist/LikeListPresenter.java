/*
 * Connects the card fragment to LikeListEngine for one liked object. reloadData asks for a first
 * page with refresh type 0, and loadNextData asks for a following page with type -1. Because the
 * engine returns the type it was given, the view receives 0 or -1 back. The presenter keeps one
 * engine for its whole life, so paging continues from that engine's last saved cookie.
 */
package com.tencent.nbf.robot.ava.likelist;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;

import java.util.ArrayList;

public class LikeListPresenter implements ICardDataContract.IPresenter<DyDivDataModel> {


    private ICardDataContract<DyDivDataModel> view;
    /**
     * Keeping a single engine means the paging cookie survives between reloadData and loadNextData
     * calls.
     */
    private LikeListEngine engine = new LikeListEngine();
    private String objectId;
    private int objectType;
    private String msgId;

    public LikeListPresenter(String objectId, int objectType, String msgId) {
        this.objectId = objectId;
        this.objectType = objectType;
        this.msgId = msgId;
    }

    @Override
    public void bindView(ICardDataContract<DyDivDataModel> view) {
        this.view = view;
    }

    @Override
    public void reloadData(boolean isAuto) {
        // The view is not null-checked, so bindView must have been called before any reply
        // arrives.
        engine.getPraisedUserList(new LikeListEngine.ListCallback() {
            @Override
            public void onSuccess(ArrayList<DyDivDataModel> dyDivDataModels, boolean hasNext, int refreshType) {
                // The last flag is true only on this first-page success. The next-page success and
                // both error paths pass false.
                view.refresh(0, hasNext, dyDivDataModels, refreshType, true);
            }

            @Override
            public void onError(int error, int refreshType) {
                // On failure the view gets the error code, hasNext false and a null list.
                view.refresh(error, false, null, refreshType, false);
            }
        }, 0, objectId, objectType, msgId);
    }

    @Override
    public void loadNextData() {
        engine.getPraisedUserList(new LikeListEngine.ListCallback() {
            @Override
            public void onSuccess(ArrayList<DyDivDataModel> dyDivDataModels, boolean hasNext, int refreshType) {
                view.refresh(0, hasNext, dyDivDataModels, refreshType, false);
            }

            @Override
            public void onError(int error, int refreshType) {
                view.refresh(error, false, null, refreshType, false);
            }
        }, -1, objectId, objectType, msgId);
    }
}
