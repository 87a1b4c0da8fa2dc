/*
 * Fills a card list with generated video and banner cards through a local presenter and fades a
 * header in as the list scrolls. onCreate finds the CommonCardFragment, gives it a
 * MockDataPresenter and sets the header's background and title to fully transparent. The scroll
 * listener adds up dy in scrollOffset and maps it to header alpha. reloadData and loadNextData
 * build card models with ids taken from a static counter and push them to the bound view through
 * refresh.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.leaf.utils.LeafConstant;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestDyVideoPlayActivity extends VideoPlayBaseActivity implements LeafConstant.LEAF_KEY {

    private ICardDataContract.IPresenter presenter ;
    private CommonCardFragment cardFragment2;
    private int scrollOffset ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_dy_video);

        // The layout must declare this fragment as a CommonCardFragment, otherwise the cast fails.
        cardFragment2 = (CommonCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_common_card_tcc);
        presenter = new MockDataPresenter();
        cardFragment2.setPresent(presenter);

        final HeaderView headerView = findViewById(R.id.test_header_view);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setTitle(getString(R.string.music_diss_list), getResources().getColor(R.color.white), 20);
        headerView.getBackgroundView().setAlpha(0.f);
        headerView.getTitleTv().setAlpha(0.f);
        // The header starts at alpha 0 and becomes visible only through the scroll listener added
        // below.
        attachScrollListener(cardFragment2);

        cardFragment2.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                NBFLog.i("TestDyVideoPlayActivity","[zany] onScrolled dy:" +dy+", scrollY: "+recyclerView.getY());
                // The offset is a running sum of dy, so it follows the scroll position only if
                // every scroll event reaches this listener.
                scrollOffset+=dy;
                // The header is fully opaque from 500 px of scroll onward. Below that the alpha
                // rises linearly; for example, an offset of 250 gives 250 / 500 = 0.5.
                if (scrollOffset >= 500) {
                    headerView.getBackgroundView().setAlpha(1.f);
                    headerView.getTitleTv().setAlpha(1.f);
                } else {
                    float ratio = (float)scrollOffset / 500;
                    headerView.getBackgroundView().setAlpha(ratio);
                    headerView.getTitleTv().setAlpha(ratio);
                }
            }
        });
    }

    @Override
    protected int getContainerId() {
        return R.id.dv_fragment_container;
    }

    @Override
    protected FullScreenContainer getFullScreenContainer() {
        return null;
    }

    /**
     * Static, so ids keep rising across reloads and across instances for the life of the process,
     * and no two generated cards share a data_id.
     */
    private static int dataIdCounter = 0 ;

    /**
     * Stands in for a data source: each load builds a fixed list of cards and pushes it to
     * whichever view was given to bindView.
     */
    private class MockDataPresenter implements ICardDataContract.IPresenter{

        /**
         * Stays null until bindView is called; both load methods skip refresh while it is null.
         */
        private ICardDataContract<DyDivDataModel> cardView;

        @Override
        public void bindView(ICardDataContract cardView) {
            this.cardView = cardView;
        }

        /**
         * Builds 10 cards, 5 video cards (indexes 0-4) followed by 5 banner cards, and refreshes
         * with mode 0 and autoplay on.
         */
        @Override
        public void reloadData(boolean isRefresh) {
            List<DyDivDataModel> datas = new ArrayList<>() ;
            for(int i = 0; i<5 ; i++){
                datas.add(buildVideoCardModel(i)) ;
            }
            for(int i = 0;  i<5 ; i++){
                datas.add(buildBannerCardModel());
            }
            // With no bound view, the built list is dropped.
            if(cardView != null){
                cardView.refresh(0,true,datas,0,true);
            }
        }

        /**
         * Builds 15 cards, 10 video cards (indexes 0-9) followed by 5 banner cards, and refreshes
         * with mode -1 and autoplay off.
         */
        @Override
        public void loadNextData() {
            List<DyDivDataModel> datas = new ArrayList<>() ;
            for(int i = 0; i<10 ; i++){
                datas.add(buildVideoCardModel(i)) ;
            }
            for(int i = 0;  i<5 ; i++){
                datas.add(buildBannerCardModel());
            }
            if(cardView != null){
                cardView.refresh(0,true,datas,-1,false);
            }
        }

        /**
         * Builds a card with card_id "10191", carrying a publish time, a hero icon and name, and
         * two video tags, but no subview data.
         */
        private DyDivDataModel buildBannerCardModel(){
            DyDivDataModel divDataModel = new DyDivDataModel() ;
            divDataModel.data_id = String.valueOf(dataIdCounter++) ;

            divDataModel.view_datas = new HashMap<>();
            divDataModel.view_datas.put("card_id","10191");
            divDataModel.view_datas.put("publish_time","3月12日 16:21") ;

            divDataModel.view_datas.put("hero_icon","http://images.example/ma_other/0/2154469969201685296024/0") ;
            divDataModel.view_datas.put("hero_name","本剧使用孙尚香") ;

            divDataModel.view_datas.put("video_tag_0","五杀") ;
            divDataModel.view_datas.put("video_tag_1","高输出") ;

            return divDataModel;
        }

        /**
         * Builds a card with card_id "1019" that holds the video settings, texts and counters,
         * plus three subview cards.
         */
        private DyDivDataModel buildVideoCardModel(int index){
            DyDivDataModel divDataModel = new DyDivDataModel() ;
            divDataModel.data_id = String.valueOf(dataIdCounter++) ;

            divDataModel.view_datas = new HashMap<>();
            divDataModel.view_datas.put("card_id","1019");

            divDataModel.view_datas.put("video_url","http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4") ;
            divDataModel.view_datas.put("video_cover","https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1552297017304&di=bf162c55ef0d40053ba0dcc6e5d55942&imgtype=0&src=http%3A%2F%2Fimgup04.zb8.com%2Fzb8%2F2019-03%2F02%2F12%2F15515004331722_0.jpg") ;

            divDataModel.view_datas.put("video_autoPlay","1") ;
            divDataModel.view_datas.put("video_loopPlay","1") ;
            divDataModel.view_datas.put("video_duration","13:45") ;
            divDataModel.view_datas.put("video_muteStatus","1") ;
            divDataModel.view_datas.put("video_showController","0") ;


            divDataModel.view_datas.put("title_text","先让你一时得意，待我归来") ;

            // Only even indexes get a tag_text, so in a five-card load, cards 0, 2 and 4 carry it.
            if(index%2 == 0 ){
                divDataModel.view_datas.put("tag_text","精选") ;
            }

            divDataModel.view_datas.put("publish_time","3月12日 16:21") ;
            divDataModel.view_datas.put("hero_icon","http://images.example/ma_other/0/2154469969201685296024/0") ;
            divDataModel.view_datas.put("hero_name","本剧使用孙尚香") ;

            divDataModel.view_datas.put("video_tag_0","五杀") ;
            divDataModel.view_datas.put("video_tag_1","高输出") ;

            divDataModel.view_datas.put("like_status","0") ;
            divDataModel.view_datas.put("comment_count","99") ;
            divDataModel.view_datas.put("like_count","99") ;
            divDataModel.view_datas.put("contribute_text","投稿") ;
            divDataModel.view_datas.put("share_text","分享") ;


            divDataModel.subview_datas = new ArrayList<>() ;

            DySubDivDataModel subDivDataModel = new DySubDivDataModel() ;
            subDivDataModel.view_datas = new HashMap<>() ;
            subDivDataModel.view_datas.put("card_id","10192");
            divDataModel.subview_datas.add(subDivDataModel) ;

            subDivDataModel = new DySubDivDataModel() ;
            subDivDataModel.view_datas = new HashMap<>() ;
            // The middle subview alternates by index: even indexes get "10061" and odd indexes get
            // "10191". The first and last subviews are always "10192" and "10193".
            if(index%2 == 0 ){
                subDivDataModel.view_datas.put("card_id","10061");
            }else{
                subDivDataModel.view_datas.put("card_id","10191");
            }
            divDataModel.subview_datas.add(subDivDataModel) ;

            subDivDataModel = new DySubDivDataModel() ;
            subDivDataModel.view_datas = new HashMap<>() ;
            subDivDataModel.view_datas.put("card_id","10193");
            divDataModel.subview_datas.add(subDivDataModel) ;

            return divDataModel;
        }

    }

}
