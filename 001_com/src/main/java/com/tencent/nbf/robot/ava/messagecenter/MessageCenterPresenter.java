/*
 * Connects the card fragment to MessageCenterEngine. Reloads fetch the first page and clear the
 * message center red dot, and next-page loads continue from the engine's stored cursor. Results
 * reach the bound view through refresh(errorCode, hasMore, models, refreshType, flag), with error
 * code 0 on success. bindView must be called before any load completes, because the callbacks use
 * dataView without a null check.
 */
package com.tencent.nbf.robot.ava.messagecenter;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.RedPointDotWrapper;

import java.util.ArrayList;

public class MessageCenterPresenter implements ICardDataContract.IPresenter<DyDivDataModel> {

    private ICardDataContract<DyDivDataModel> dataView;
    private MessageCenterEngine engine;
    private PresenterListener listener;
    private String pageId;
    private String prePageId;

    public void setListener(PresenterListener listener) {
        this.listener = listener;
    }

    /**
     * The previous page id is the first parameter.
     */
    public MessageCenterPresenter(String prId, String pId) {
        this.pageId = pId;
        this.prePageId = prId;
        engine = new MessageCenterEngine();
    }

    @Override
    public void bindView(ICardDataContract<DyDivDataModel> view) {
        this.dataView = view;
    }


    @Override
    public void reloadData(boolean show) {
        if (show) {
            // A page-view report is sent only when show is true.
            NBFSTInfo.reportAction(prePageId,pageId,"","-1",300);
        }
        // The count is reset to 0 only when the "messageCenter" controller is a
        // RedPointDotWrapper; any other type is left as it is.
        IDotController dotController = DotManager.getInstance().getDotControllerByKey("messageCenter");
        if (dotController instanceof RedPointDotWrapper) {
            ((RedPointDotWrapper)dotController).setCount(0);
        }
        engine.loadMessages(new MessageCenterEngine.MessageListCallback() {
            @Override
            public void onMessagesLoaded(ArrayList<DyDivDataModel> models, boolean hasNextPage, int refreshType) {
                // Only a successful reload passes true as the last argument. A next-page success
                // and every failure pass false.
                dataView.refresh(0, hasNextPage, models,refreshType,true);
            }

            @Override
            public void onLoadFailed(int errorCode, int refreshType) {
                // A failure passes null models and hasMore false.
                dataView.refresh(errorCode,false,null,refreshType,false);
            }
        }, 0);
    }

    @Override
    public void loadNextData() {
        engine.loadMessages(new MessageCenterEngine.MessageListCallback() {
            @Override
            public void onMessagesLoaded(ArrayList<DyDivDataModel> models, boolean hasNextPage, int refreshType) {
                dataView.refresh(0, hasNextPage, models,refreshType,false);
            }

            @Override
            public void onLoadFailed(int errorCode, int refreshType) {
                dataView.refresh(errorCode,false,null,refreshType,false);
            }
        }, -1);
    }


    public interface PresenterListener {

    }
}
