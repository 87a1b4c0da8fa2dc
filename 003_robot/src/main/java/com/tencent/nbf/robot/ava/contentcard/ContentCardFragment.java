package com.tencent.nbf.robot.ava.contentcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.dot.RedPointReminder;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

/**
 * Hosts one card at a time; the concrete BaseCard is picked from card.type in setupCard. Types 1
 * to 7 are handled, and isCardSupported must list the same set.
 */
public class ContentCardFragment extends Fragment
{
    private View cardView;
    private AppLinkCard card;
    private BaseCard cardImpl;
    /**
     * 0 as an ARGB color int is fully transparent, so the background shows through.
     */
    private int backgroundColor = 0;
    private String scene;
    private String sourceScene;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.robot_content_card_fragment, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View view)
    {
        cardView = view;
        view.setBackgroundColor(backgroundColor);
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // 点击背景时，如果没有具体卡片实现，则默认关闭
                if (cardImpl == null)
                {
                    dismiss();
                }
            }
        });

        // setupCard needs cardView, so it runs here once the view is bound rather than in setCard.
        setupCard();
    }

    public void dismiss()
    {
        if(getActivity() != null)
        {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if(manager != null)
            {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(ContentCardFragment.this);
                transaction.commit();
            }
        }
    }
    
    /**
     * Builds the card for card.type and attaches it into cardView. It is called from bindView on
     * first show, and from the activity for later cards while the fragment is attached.
     */
    public void setupCard()
    {
        if (card != null)
        {
            switch (card.type)
            {
                case 1:
                    cardImpl = new ConfigCardView(this, card, (ViewGroup) cardView);
                    break;

                case 2:
                case 3:
                    cardImpl = new PayCard(this, card, (ViewGroup) cardView);
                    break;

                case 4:
                case 5:
                    cardImpl = new PayResultCard(this, card, (ViewGroup) cardView);
                    break;
                case 6:
                    cardImpl = new ConfigCard(this, card, (ViewGroup) cardView);
                    break;
                case 7:
                    cardImpl = new RechargePayCard(this, card, (ViewGroup) cardView);
                    break;
                default:
                    break;
            }

            if (cardImpl != null)
            {
                cardImpl.setScene(scene, sourceScene);
                cardImpl.attachView();
            }
        }
    }

    /**
     * Acts only for types 2, 3 and 7 that have an info map. It passes orderExpireTime to the
     * "myOrder" dot controller when that controller is a RedPointReminder.
     */
    public void dismissByCancel()
    {
        AppLinkCard card = this.card;
        NBFLog.i("ContentCardFragment", "[jdoe] onDismissByCancel...link card type: " + (card == null ? null : card.type));
        if (card != null && card.info != null)
        {
            if (card.type == 2
            || card.type == 7
            || card.type == 3)
            {
                IDotController controller = DotManager.getInstance().getDotControllerByKey("myOrder");
                if (controller instanceof RedPointReminder)
                {
                    String orderExpireTime = card.info.get("orderExpireTime");
                    NBFLog.i("ContentCardFragment", "[jdoe] onDismissByCancel orderExpireTime: " + orderExpireTime);
                    if (!TextUtils.isEmpty(orderExpireTime))
                    {
                        // An unparsable value leaves timeout at 0, and that 0 is still passed on.
                        long timeout = 0;
                        try
                        {
                            timeout = Long.parseLong(orderExpireTime);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }

                        NBFLog.i("ContentCardFragment", "[jdoe] show dot timeout: " + timeout);
                        ((RedPointReminder) controller).setTimeoutStamp(timeout);
                    }
                }
            }
        }
    }

    public void setCard(AppLinkCard card)
    {
        this.card = card;
    }

    public long getCardId()
    {
        // 0 when no card is set. The activity compares incoming ids against this value.
        return card != null ? card.id : 0;
    }

    /**
     * Must accept the same types setupCard builds. A type accepted here but not built there would
     * be added with no card inside.
     */
    public boolean isCardSupported()
    {
        boolean support = false;
        if (card != null)
        {
            switch (card.type)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    support = true;
                    break;
            }
        }

        return support;
    }

    public void setScene(String scene, String sourceScene)
    {
        this.scene = scene;
        this.sourceScene = sourceScene;
    }
}
