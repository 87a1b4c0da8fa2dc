/*
 * Builds demo card data for debugging from XML card files in the assets "cardxml" folder and in a
 * card directory on external storage. A process-wide instance scans both sources once, on first
 * use. Each numeric file name becomes one or more DyDivDataModel entries, all carrying the same
 * fixed sample view data keyed by card id. The instance holds the two resulting lists for its
 * whole life, and the getters hand them out directly.
 */
package com.tencent.nbf.basecore.leaf.debug;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.leaf.io.FileConstant;
import com.tencent.leaf.jce.DyDivDataModel;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DummyContent {
    private final ArrayList<DyDivDataModel> assetItems = new ArrayList<DyDivDataModel>();
    private final ArrayList<DyDivDataModel> sdcardItems = new ArrayList<DyDivDataModel>();
    private Context mContext;

    /**
     * Created lazily on the first getInstance call and never replaced. It keeps the application
     * context rather than the caller's, so an Activity passed in is not retained.
     */
    private static DummyContent sInstance;

    public static DummyContent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DummyContent(context.getApplicationContext());
        }
        return sInstance;
    }

    private DummyContent(Context context) {
        mContext = context;
        //读取assets目录下的卡片
        try {
            // The asset list is built first; if listing assets throws IOException, the external
            // directory is not scanned either, since both steps share one try block.
            getCardDataModelList(assetItems, context.getAssets().list("cardxml"));

            String sdcardDir = FileConstant.getCardXmlSdcardDir(context);
            File sdcardRes = new File(sdcardDir);

            // A missing directory is created and its list stays empty; files added later would
            // only be seen by a new instance, which getInstance never makes.
            if (sdcardRes.exists()) {
                getCardDataModelList(sdcardItems, sdcardRes.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".xml");
                    }
                }));
            } else {
                sdcardRes.mkdirs();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts only names ending in ".xml" whose remaining text is all digits. The number goes to
     * card ids if it is below 10000 and to sub ids from 10000 up, and zero is skipped. A digit
     * string too large for an int makes parseInt throw NumberFormatException.
     */
    private void getCardDataModelList(List<DyDivDataModel> list, String[] assetsList) {
        if (mContext == null || assetsList == null)
            return;
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<Integer> subIds = new ArrayList<>();
        for (String n : assetsList) {
            if (!TextUtils.isEmpty(n) && n.endsWith(".xml")) {
                n = n.replace(".xml", "");
                if (!TextUtils.isEmpty(n) && TextUtils.isDigitsOnly(n)) {
                    Integer id = Integer.parseInt(n);
                    if (id == 0) continue;
                    if (id < 10000) {
                        ids.add(id);
                    } else {
                        subIds.add(id);
                    }
                }
            }
        }
        // Each card id is paired with every sub id whose value divided by ten equals it. With
        // 1005.xml, 10051.xml and 10052.xml, both 10051/10 and 10052/10 give 1005, so two entries
        // are added. Sub ids with no matching card id produce nothing.
        for (Integer id : ids) {
            boolean hasSubId = false;

            for (Integer subId : subIds) {
                if (subId / 10 == id) {
                    list.add(createDummyItem(id, subId));
                    hasSubId = true;
                }
            }
            // A card id with no sub id gets a single entry, except 1005, which gets two.
            if (!hasSubId) {
                if (id == 1005) {
                    list.add(createDummyItem(id, 10171));

                    list.add(createDummyItem(id, 10171, 1));
                } else {
                    list.add(createDummyItem(id, -1));
                }
            }

        }
    }

    private DyDivDataModel createDummyItem(int id, int subId) {
        return createDummyItem(id, subId, 10);
    }

    /**
     * Only the id reaches the model: data_id is its decimal text and view_datas is the sample map
     * for it.
     */
    private DyDivDataModel createDummyItem(int id, int subId, int striped) {
        DyDivDataModel item = new DyDivDataModel();
        item.data_id = "" + id;
        item.view_datas = getViewData(id);
        return item;
    }

    /**
     * Returns a new map on each call holding fixed sample strings, with card_id and div_actionType
     * built from the id.
     */
    private Map<String, String> getViewData(int id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("card_id", "" + id);
        map.put("div_actionType", "点击" + id + "数据");
        map.put("card_event", "JumpFeedPage");
        map.put("user_name", "demouserdemouserdemous");
        map.put("time_text", "昨天");
        map.put("user_description", "孙尚香普通版");
        map.put("user_level", "1");
        map.put("user_action", "等999人赞了你");
        map.put("userFollow_text", "999人关注");
        map.put("userUpdate_text", "3890动态");
        map.put("userLike_text", "1000万获赞");
        map.put("title_text", "投稿视频");
        map.put("subtitle_text", "笑到肚子疼的魔性手游笑到肚子疼的魔性手游");
        map.put("sex_url", "female");
        map.put("user_event", "JumpLikeListPage");
        map.put("content_text", "猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活，猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活，猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活，猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活，猫咪画家尼果，在失去了主人以后，开始了他负债累累的生活");
        map.put("contentLike_text", "1233点赞");
        map.put("contentComment_text", "233评论");
        map.put("comment_title", "美国记者华莱士");
        map.put("comment_content", "跑得快呀跑得快");
        map.put("web_text", "《索尼克跑酷大冒险》即将盛大登场 特色抢先曝,《索尼克跑酷大冒险》即将盛大登场 特色抢先曝《索尼克跑酷大冒险》即将盛大登场 特色抢先曝《索尼克跑酷大冒险》即将盛大登场 特色抢先曝");
        map.put("btn_all_text", "全部评论");
        map.put("bot_1_text", "吕布机器人");
        map.put("video_count", "10");
        map.put("follow_status", "0");
        map.put("follow_name", "关注|已关注");
        map.put("dot", "dot.png");
        map.put("icon_play", "icon_play");
        map.put("is_new", "1");
        map.put("picture_count", "共9张");
        map.put("picture_url", "https://img.media.example/expmepic/2018/09/03/42529fc0921ceba679b3f861bdad8c61_1535978214.png");
        map.put("picture_src", "http://img.media.example/expmepic/2018/07/20/40a8c458fa30a9e2f4b39deade09ce70_1532050941.png");
        map.put("bg_url", "https://img.media.example/expmepic/2018/09/04/8e030a65e058b1a6de60223a47cd7d09_1536064192.png");
        map.put("user_levelImage", "https://img.media.example/expmepic/20171218/ic_user_flag_kol.png");
        map.put("user_icon", "http://img.media.example/expmepic/2018/06/28/7b539d6474c3e157da02c415a19f44d8_1530194790.png");
        map.put("isShowPictureCount", "1");
        map.put("comment_text_rich", "[{\"action\":\"jumpCommentDetailPage\",\"backgroundColor\":\"\",\"bold\":\"\",\"fontColor\":\"#6d859e\",\"fontSize\":\"14\",\"image\":\"\",\"italic\":\"\",\"text\":\"圣达菲哈欢\",\"underline\":\"\"},{\"action\":\"0\",\"backgroundColor\":\"\",\"bold\":\"\",\"fontColor\":\"#777777\",\"fontSize\":\"14\",\"image\":\"\",\"italic\":\"\",\"text\":\"：\",\"underline\":\"\"},{\"action\":\"0\",\"backgroundColor\":\"\",\"bold\":\"\",\"fontColor\":\"#777777\",\"fontSize\":\"14\",\"image\":\"\",\"italic\":\"\",\"text\":\"非你定义美人心计护士集体九十九赶快去妮山不在于高，有了神仙就出名。水不在于深，有了龙就显得有了灵气。这是简陋的房子，只是我（住屋的人）品德好（就感觉不到简陋了）。长到台阶上的苔痕颜色碧绿；草色青葱，映入帘中。到这里谈笑的都是知识渊博的大学者，交往的没有知识浅薄的人，平时可以弹奏清雅的古琴，阅读泥金书写的佛经。没有奏乐的声音扰乱双耳，没有官府的公文使身体劳累。南阳有诸葛亮的草庐，西蜀有扬子云的亭子。孔子说：“这有什么简陋呢？”还好还好还好还好还好还好还好还好还好还好high\",\"underline\":\"\"}]");
        map.put("app_name", "索尼克跑酷大冒险索尼克跑酷大冒险索尼克跑酷大冒险");
        map.put("app_score", "9.0");
        map.put("comment_count", "1");
        map.put("like_count", "19999");
        map.put("like_status", "1");
        // This replaces the earlier time_text with a millisecond timestamp between 0 and 95 hours
        // before now. nextInt(96) yields 0 to 95, and 95 * 3,600,000 = 342,000,000 ms still fits
        // in an int.
        Random random = new Random();
        map.put("time_text", "" + (System.currentTimeMillis() - 1000 * 60 * 60 * random.nextInt(96)));
        map.put("read_count", "9999");
        map.put("user_rank", "99");
        map.put("stroke_color", "#990000");
        return map;
    }

    /**
     * Returns the held list itself, so any change made by one caller is seen by every other
     * caller.
     */
    public ArrayList<DyDivDataModel> getAssetDataModelList() {
        return assetItems;
    }

    public ArrayList<DyDivDataModel> getSdcardDataModelList() {
        return sdcardItems;
    }
}
