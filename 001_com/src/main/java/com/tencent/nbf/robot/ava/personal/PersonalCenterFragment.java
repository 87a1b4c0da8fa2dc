/*
 * Applies a page-load result from the shared card framework to the personal-center list. It first
 * stops whichever loading indicator is in use. It then either gives non-empty data to the adapter
 * and sets the pull-to-refresh and load-more state, or sends the case to handleErrorCode. A
 * successful load with no cards counts as a content-empty error, and load-more stays off whenever
 * the list ends with the personal empty card.
 */
package com.tencent.nbf.robot.ava.personal;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardConstants;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.utils.LeafDataProcess;
import com.tencent.nbf.robot.ava.R;

import java.util.List;

public class PersonalCenterFragment extends CommonCardFragment {

    @Override
    public void refresh(int errCode, boolean hasNext, List<DyDivDataModel> list, int refreshType, boolean clearList) {
        NBFLog.d("CommonCardFragment", "errorCode:" + errCode + "hasNext:" + hasNext + " refreshType:" + refreshType);
        // When the special view manager handles loading, it is reset with state -1; otherwise a
        // loading dialog is closed instead.
        if (mSpecialViewManager != null && mSpecialViewManager.isSupportLoading()) {
            mSpecialViewManager.changeState(-1);
        } else {
            DialogUtils.stopLoadingDialog();
        }

        switch (errCode) {
            case CommonCardConstants.RESULT_OK:
                if (list != null && !list.isEmpty()) {
                    if (mSpecialViewManager != null) {
                        mSpecialViewManager.changeState(-1);
                    }

                    // Appending a page ends the load-more gesture. With a positive no-more string
                    // id, a false hasNext shows the no-more footer and a true one finishes
                    // normally; otherwise load-more is just switched on or off by hasNext.
                    if (refreshType == CommonCardConstants.LOAD_NEXT) {
                        if (getNoMoreStringId() > 0) {
                            if (!hasNext) {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mSmartRefreshLayout.finishLoadMore(true);
                            }
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(hasNext);
                        }
                    } else {
                        // On a first load or a refresh, load-more is turned off when the personal
                        // empty card closes the list, even if hasNext is true.
                        if (isLastCardPersonalEmpty(list)) {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(hasNext);

                        }
                    }

                    mSmartRefreshLayout.setEnableRefresh(isRefreshEnable);
                    mAdapter.refresh(list, refreshType, clearList);
                } else {
                    // An OK result with a null or empty list is rewritten to RESULT_CONTENT_EMPTY
                    // before it reaches the error handler.
                    errCode = CommonCardConstants.RESULT_CONTENT_EMPTY;
                    handleErrorCode(errCode, refreshType);
                }
                break;

            case CommonCardConstants.RESULT_NO_OPEN:
            case CommonCardConstants.RESULT_CONTENT_DELETE:
                handleErrorCode(errCode, refreshType);
                break;

            default:
                handleErrorCode(errCode, refreshType);
                break;
        }
    }

    protected int getNoMoreStringId() {
        return R.string.personal_no_more_video;
    }

    // The last card with card_id "1027" is the personal empty card
    private boolean isLastCardPersonalEmpty(List<DyDivDataModel> list) {
        // Returns false for an empty list, a null last element or missing view_datas; only the
        // final card is checked.
        boolean isEmpty = false;
        if (list.size() > 0) {
            DyDivDataModel last = list.get(list.size() - 1);
            if (last != null && last.view_datas != null) {
                isEmpty = "1027".equals(last.view_datas.get("card_id"));
            }
        }

        return isEmpty;
    }

    /**
     * Appends the generated personal empty card and disables load-more, the same state refresh
     * sets when that card is last.
     */
    public void showEmptyState() {
        mAdapter.addEmptyCard(LeafDataProcess.generatePersonalEmptyDyDivData());
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

}
