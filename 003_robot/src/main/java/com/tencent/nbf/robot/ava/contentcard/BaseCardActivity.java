package com.tencent.nbf.robot.ava.contentcard;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;
import com.tencent.plugin.pub.activity.BasePluginActivity;

/**
 * Activity that fetches the latest unread card from the server and shows it in a
 * ContentCardFragment. Every card path is gated by SWITCH.
 */
public class BaseCardActivity extends BasePluginActivity implements INBFEventListener
{
    private static final String TAG = "BaseCardActivity";
    private static final String CARD_FRAGMENT_TAG = "card_fragment_tag";

    /**
     * Static, so it is shared by all instances of this class. It is only ever set to true, so once
     * any instance turns it on it stays on for the process.
     */
    private static boolean SWITCH = false;

    private ContentCardFragment mContentFragment;
    private CardManager mContentCardManager = new CardManager();
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cards are enabled only when the app's version code is above 21. Otherwise no listener is
        // registered and every card method below does nothing.
        if (CommonUtils.getVersionCode(AppContextHolder.getAppContext()) > 21)
        {
            SWITCH = true;
        }

        if (SWITCH)
        {
            // Registration happens only when SWITCH is on, which matches the conditional removal
            // in onDestroy.
            NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH, this);
            mContentCardManager.getCard(mGetCardCallBack);
        }
    }

    /**
     * Returns true when a card was showing and has been removed, so the caller should consume the
     * back press. commitAllowingStateLoss keeps the removal from throwing after the state is
     * saved.
     */
    protected boolean handleBackPressed()
    {
        if (mContentFragment != null && mContentFragment.isAdded())
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mContentFragment).commitAllowingStateLoss();
            mContentFragment.dismissByCancel();
            return true;
        }
        return false;
    }

    /**
     * 显示卡片
     */
    public boolean showCard(AppLinkCard card)
    {
        // Returns true only when the fragment is newly added. It returns false when an attached
        // fragment is rebuilt through setupCard, and for a null, unsupported or same-id card.
        boolean cardShow = false;
        if (SWITCH)
        {
            if (card != null)
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is created once and reused for later cards. Only this first
                // creation goes on the back stack.
                if (mContentFragment == null)
                {
                    mContentFragment = new ContentCardFragment();
                    transaction.addToBackStack(null);
                }
                NBFLog.d(TAG, "mContentFragment id:" + mContentFragment.getCardId() + " type:" + card.type);
                mContentFragment.setScene(getScene(), getSourceScene());
                // A card whose id equals the current one is ignored, so fetching the same card
                // again neither redraws it nor marks it read again. With no card set, getCardId is
                // 0, so an incoming id of 0 is skipped too.
                if (card.id != mContentFragment.getCardId())
                {
                    NBFLog.i(TAG, "[jdoe] card id match success.");
                    mContentFragment.setCard(card);
                    // 只有支持的卡片才显示
                    if (mContentFragment.isCardSupported())
                    {
                        NBFLog.i(TAG, "[jdoe] current card is support.");
                        if (mContentFragment.isAdded())
                        {
                            mContentFragment.setupCard();
                        }
                        else
                        {
                            transaction.add(R.id.activity_main_content, mContentFragment, CARD_FRAGMENT_TAG).commitAllowingStateLoss();
                            cardShow = true;
                        }

                        // Marked read with a null callback, so a failure of this request is not
                        // reported anywhere.
                        mContentCardManager.markCardRead(null, card);
                    }
                    else
                    {
                        NBFLog.i(TAG, "[jdoe] current card is not support.");
                    }
                }
            }
        }
        return cardShow;
    }

    /**
     * In the foreground a push fetches at once. In the background it only sets the receiving flag,
     * which onResume consumes later.
     */
    private void receiveCardPush()
    {
        NBFLog.i(TAG, "[jdoe] receiveCardPush...");
        if (SWITCH)
        {
            // 如果处于前台，那么直接触发拉卡
            if (mIsFront)
            {
                // Clear any pending flag first, so onResume does not fetch again for the same
                // push.
                mContentCardManager.clearReceiving();
                mContentCardManager.getCard(mGetCardCallBack);
                NBFLog.i(TAG, "[jdoe] app is front, invoke getCard.");
            }
            // 否则，标记状态，只有在前台的时候触发
            else
            {
                mContentCardManager.markReceiving();
                NBFLog.i(TAG, "[jdoe] app is not front, invoke card manager receive.");
            }
        }
    }

    /**
     * Refetch on reconnect only while in the foreground. A reconnect in the background is not
     * queued.
     */
    protected void onConnected(APN apn)
    {
        if (SWITCH)
        {
            if (mIsFront)
            {
                mContentCardManager.getCard(mGetCardCallBack);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 如果在后台也收到卡片推送，则记录状态，在前台出现的时候，触发检查卡片
        if (SWITCH)
        {
            // The flag is cleared before fetching, so one pending push causes exactly one fetch.
            if (mContentCardManager.isReceiving())
            {
                mContentCardManager.clearReceiving();
                mContentCardManager.getCard(mGetCardCallBack);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        mDestroyed = true;
        super.onDestroy();

        if (SWITCH)
        {
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH, this);
        }
    }

    public void handleUIEvent(Message msg)
    {
        if (SWITCH)
        {
            switch (msg.what)
            {
                case NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH:
                    receiveCardPush();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onContentCardVisible(boolean visible)
    {

    }

    /**
     * Every fetch outcome ends in onContentCardVisible. Failure always passes false.
     */
    private CardManager.CardCallback mGetCardCallBack = new CardManager.CardCallback()
    {
        public void onGetSuccess(AppLinkCard card, String msg)
        {
            NBFLog.i(TAG, "[jdoe] onGetSuccess, card : " + card + ", msg: " + msg);
            if (mDestroyed)
            {
                return;
            }
            boolean visible = showCard(card);
            onContentCardVisible(visible);
        }

        public void onGetFail(int errorCode)
        {
            NBFLog.w(TAG, "[jdoe] onGetFail errorCode: " + errorCode);
            onContentCardVisible(false);
        }
    };
}
