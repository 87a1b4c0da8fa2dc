/*
 * Shows one mission card at a time above the mission list. The activity sets the scene and data
 * first, then either adds this fragment, whose onCreateView inflates the root and renders, or
 * calls renderCard directly when the fragment is already added. renderCard maps
 * MissionCardData.type 0 to 5 onto a card class, gives it the report scene and attaches it to the
 * root view. onResume and onStop are passed on to the current card, and a tap on the root closes
 * the fragment only while no card has been built.
 */
package com.tencent.nbf.robot.ava.missioncenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.card.ExplanationCard;
import com.tencent.nbf.robot.ava.missioncenter.card.GoldRewardCard;
import com.tencent.nbf.robot.ava.missioncenter.card.HowToDoCard;
import com.tencent.nbf.robot.ava.missioncenter.card.MissionCard;
import com.tencent.nbf.robot.ava.missioncenter.card.MissionCardData;
import com.tencent.nbf.robot.ava.missioncenter.card.ReceivedFailCard;
import com.tencent.nbf.robot.ava.missioncenter.card.ReceivedSuccessCard;
import com.tencent.nbf.robot.ava.missioncenter.card.SignInCard;

/**
 * 显示任务的弹窗
 */
public class MissionCenterFragment extends Fragment {

    private MissionCard cardView;
    private MissionCardData missionData;
    private String scene;
    private String sourceScene;

    /**
     * Set in setupView; renderCard uses it as the card container, so it must come from
     * onCreateView before any direct renderCard call.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mission_center, container, false);
        setupView(rootView);
        return rootView;
    }

    private void setupView(View rootView) {
        this.rootView = rootView;
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardView stays non-null after the first successful render, so this tap closes
                // the fragment only when no card was ever built, for example for an unknown type.
                if (cardView == null) {
                    closeFragment();
                }
            }
        });
        renderCard();
    }

    public void closeFragment() {
        if(getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm != null) {
                // Pops the entry that showMissionCard pushed, then also removes this fragment in a
                // new transaction with a plain commit.
                fm.popBackStack();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commit();
            }
        }
    }

    public void renderCard() {
        if (missionData != null) {
            // 按卡片类型创建对应的卡片
            switch (missionData.type) {
                case 0:
                    cardView = new SignInCard(this, missionData, (ViewGroup) rootView);
                    break;
                case 1:
                    cardView = new ExplanationCard(this, missionData, (ViewGroup) rootView);
                    break;
                case 2:
                    cardView = new ReceivedSuccessCard(this, missionData, (ViewGroup) rootView);
                    break;
                case 3:
                    cardView = new HowToDoCard(this, missionData, (ViewGroup) rootView);
                    break;
                case 4:
                    cardView = new GoldRewardCard(this, missionData, (ViewGroup) rootView);
                    break;
                case 5:
                    cardView = new ReceivedFailCard(this, missionData, (ViewGroup) rootView);
                    break;
                default:
                    break;
            }
            if (cardView != null) {
                // The scene values come from setSceneInfo, which the activity calls before each
                // render.
                cardView.setReportParams(scene,sourceScene);
                cardView.attachToContainer();
            }
        }
    }

    public void setMissionData(MissionCardData missionData) {
        this.missionData = missionData;
    }

    public void setSceneInfo(String scene,String sourceScene) {
        this.scene = scene;
        this.sourceScene = sourceScene;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(cardView != null){
            // The current card is told it is visible on each resume and hidden on each stop.
            cardView.onShow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(cardView != null){
            cardView.onHide();
        }
    }
}
