/*
 * Connects the card history fragment to CardHistoryEngine. reloadData requests with refresh type 0
 * and loadNextData with -1. Both turn the returned AppLinkCard list into HistoryItem rows and push
 * them to the bound view through refresh. bindView must be called before either load, since the
 * callbacks use the view field directly.
 */
package com.tencent.nbf.robot.ava.cardhistory;

import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

import java.util.ArrayList;

public class CardHistoryPresenter implements ICardDataContract.IPresenter<HistoryItem> {


    private ICardDataContract<HistoryItem> view;

    private CardHistoryEngine engine = new CardHistoryEngine();

    @Override
    public void bindView(ICardDataContract<HistoryItem> view) {
        this.view = view;
    }

    @Override
    public void reloadData(boolean actively) {
        // A reload passes no previous card to the builder, so no divider is placed above the first
        // row.
        engine.requestCardList(new CardHistoryEngine.ResultListener() {
            @Override
            public void onLoaded(final ArrayList<AppLinkCard> list, final boolean isEnd, final int refreshType, final AppLinkCard lastCard) {
                view.refresh(0, isEnd, buildHistoryItems(list, null), refreshType, true);
            }

            @Override
            public void onFailed(int errorCode, int refreshType) {
                view.refresh(0, false, null, refreshType, false);
            }
        }, 0);
    }


    @Override
    public void loadNextData() {
        engine.requestCardList(new CardHistoryEngine.ResultListener() {
            @Override
            public void onLoaded(final ArrayList<AppLinkCard> list, final boolean isEnd, final int refreshType, final AppLinkCard lastCard) {
                // The engine's previous last card is passed on so a divider can be placed between
                // the old and new pages.
                view.refresh(0, isEnd, buildHistoryItems(list, lastCard), refreshType, false);

            }

            @Override
            public void onFailed(int errorCode, int refreshType) {
                view.refresh(0, false, null, refreshType, false);
            }
        }, -1);
    }

    /**
     * Adds a divider row (type -1) when the first new card's timestamp is at least 300 above the
     * previous page's last card, then one content row per card. With a last card at 1000, a first
     * card at 1300 adds a divider stamped 1300, while 1299 adds none. A null or empty list yields
     * an empty list.
     */
    private ArrayList<HistoryItem> buildHistoryItems(
            ArrayList<AppLinkCard> list,
            AppLinkCard lastCard) {
        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            AppLinkCard firstCard = list.get(0);
            // 加后面卡片分割线
            if (lastCard != null
                    && (firstCard.timestamp - lastCard.timestamp >= 300)) {
                HistoryItem item = new HistoryItem();
                item.type = -1;
                item.timestamp = firstCard.timestamp;
                historyItems.add(item);
            }
            if (lastCard == null || lastCard.isReaded != firstCard.isReaded) {
                HistoryItem item = new HistoryItem();
            }
            for (AppLinkCard card : list) {
                HistoryItem item = new HistoryItem();
                // Only the timestamp is copied from each card.
                item.timestamp = card.timestamp;
                historyItems.add(item);
            }
        }
        return historyItems;
    }
}
