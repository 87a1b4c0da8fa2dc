/*
 * Sets up the Leaf card engine once per process. It initialises the engine, registers six custom
 * component names with factories for their view models and layouts, and adds name-to-id entries to
 * the shared resource link map. Last, it installs an IntentProxy as the link receiver. All work
 * runs from init, and the static initialized flag makes every call after the first return at once.
 */
package com.tencent.nbf.robot.leaf;

import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.expand.DyComponentHolder;
import com.tencent.leaf.card.view.expand.DyComponentRegistry;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.leaf.LeafInitializer;
import com.tencent.nbf.basecore.leaf.action.BaseIntentUtils;
import com.tencent.nbf.basecore.leaf.utils.LeafResources;
import com.tencent.nbf.robot.ava.link.IntentProxy;
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoLayout;
import com.tencent.nbf.robot.leaf.expand.DyBattleVideoViewModel;
import com.tencent.nbf.robot.leaf.expand.DyFlexViewLayout;
import com.tencent.nbf.robot.leaf.expand.DyFlexViewModel;
import com.tencent.nbf.robot.leaf.expand.DyShimmerFrameViewLayout;
import com.tencent.nbf.robot.leaf.expand.DyShimmerLayoutViewModel;
import com.tencent.nbf.robot.leaf.expand.loadingview.DyLoadingView;
import com.tencent.nbf.robot.leaf.expand.loadingview.DyLoadingViewModel;
import com.tencent.nbf.robot.leaf.expand.recycleview.DyCommentViewLayout;
import com.tencent.nbf.robot.leaf.expand.recycleview.DyCommentViewModel;
import com.tencent.nbf.robot.leaf.expand.textview.DyRichTextView;
import com.tencent.nbf.robot.leaf.expand.textview.DyRichTextViewModel;

import java.util.Map;

public class LeafSetup {
    /**
     * The flag is volatile, so a write from one thread is seen by init calls on other threads. It
     * is public, so outside code can read it or reset it.
     */
    public static volatile boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any setup step runs. A nested call to init made during setup
        // therefore returns instead of registering everything a second time.
        initialized = true;
        // The engine is initialised first, and the component, resource and link registrations
        // follow it in that order.
        LeafInitializer.init(context);
        registerComponents();
        registerResourceLinks();
        registerLinkReceiver();
    }

    /**
     * Each holder returns a new view model and a new layout on every call, so no two cards share
     * instances. The name argument of getViewLayout is ignored, so the registered key alone
     * decides which layout is built.
     */
    private static void registerComponents() {
        // This key binds the battle video card to DyBattleVideoViewModel and DyBattleVideoLayout.
        // The layout in turn creates a DyBattleVideoView.
        DyComponentRegistry.registerComponent("DyBattleVideoView", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyBattleVideoViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyBattleVideoLayout(context);
            }
        });

        DyComponentRegistry.registerComponent("DyShimmerFrameLayout", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyShimmerLayoutViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyShimmerFrameViewLayout(context);
            }
        });
        
        DyComponentRegistry.registerComponent("DyRichTextView", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyRichTextViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyRichTextView(context);
            }
        });

        DyComponentRegistry.registerComponent("DyCommentViewLayout", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyCommentViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyCommentViewLayout(context);
            }
        });

        DyComponentRegistry.registerComponent("DyLoadingView", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyLoadingViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyLoadingView(context);
            }
        });
        
        DyComponentRegistry.registerComponent("DyFlexLayout", new DyComponentHolder() {
            @Override
            public DyBaseViewModel getViewModel() {
                return new DyFlexViewModel();
            }

            @Override
            public DyViewLayout getViewLayout(Context context, String name) {
                return new DyFlexViewLayout(context);
            }
        });
    }

    /**
     * Writes straight into the map held by the LeafResources singleton, which is fetched with the
     * application context rather than the context passed to init. Because these are plain puts, a
     * key that is already present has its value replaced.
     */
    private static void registerResourceLinks() {
        Map<String, Integer> hashMap = LeafResources.getInstance(AppContextHolder.getAppContext()).getMyResLinkHashMap();

        // Keys are looked up exactly as written, so an entry with a file suffix and one without
        // are separate keys.
        hashMap.put("bg_tag_video.png", 822214871);
        hashMap.put("hero_tag_background", 822214821);
        hashMap.put("avatar_default", 822215143);
        hashMap.put("moreIcon", 822215050);
        // The digit strings "0" and "1" are ordinary keys here, with no numeric meaning in this
        // map.
        hashMap.put("0", 822215140);
        hashMap.put("1", 822215227);
        hashMap.put("ic_video_comment", 822215148);
        hashMap.put("ic_video_contribute", 822215149);
        hashMap.put("ic_video_share", 822215153);
        hashMap.put("ic_comment_praise", 822214971);
        hashMap.put("ic_comment_praise_none", 822214970);
        // Both spellings of the name map to the same id, so a template that uses either one gets
        // the same resource. The female pair below works the same way.
        hashMap.put("male.png", 822215044);
        hashMap.put("male", 822215044);
        hashMap.put("female.png", 822214994);
        hashMap.put("female", 822214994);
        hashMap.put("editor", 822214990);
        hashMap.put("bg_video_duration", 822214877);
        hashMap.put("ic_video_more_v2", 822215152);
        hashMap.put("ic_enter", 822214992);
        hashMap.put("ic_comment_official", 822214964);
        hashMap.put("ic_comment_top", 822215006);
        hashMap.put("ic_comment_more_gray", 822214963);
        hashMap.put("selector_comment_praise_gray", 822215232);
        hashMap.put("pic_video_comment_null", 822215218);
        hashMap.put("ic_comment_praise_gray", 822214967);
        hashMap.put("ic_comment_praise_none_gray", 822214969);
        hashMap.put("bg_contribute_button", 822214802);
        hashMap.put("ic_content_placeholder", 822214978);
        // This key shares its id with avatar_default above, so both names resolve to one resource.
        hashMap.put("ic_default_user_icon", 822215143);
        hashMap.put("pic_video_list_holder", 822215220);
        hashMap.put("pic_video_holder", 822215219);
        hashMap.put("movie_type_2D.png", 822215053);
        hashMap.put("movie_type_3D.png", 822215056);
        hashMap.put("movie_type_4D.png", 822215059);
        hashMap.put("movie_type_2D_IMAX.png", 822215055);
        hashMap.put("movie_type_3D_IMAX.png", 822215058);
        hashMap.put("movie_type_4D_IMAX.png", 822215061);
        hashMap.put("movie_type_2D_HUGE.png", 822215054);
        hashMap.put("movie_type_3D_HUGE.png", 822215057);
        hashMap.put("movie_type_4D_HUGE.png", 822215060);
        // The level keys run from 9 down to 1, each with its own id. Their order does not matter
        // in a map.
        hashMap.put("ic_level9", 822215019);
        hashMap.put("ic_level8", 822215018);
        hashMap.put("ic_level7", 822215017);
        hashMap.put("ic_level6", 822215016);
        hashMap.put("ic_level5", 822215015);
        hashMap.put("ic_level4", 822215014);
        hashMap.put("ic_level3", 822215013);
        hashMap.put("ic_level2", 822215012);
        hashMap.put("ic_level1", 822215011);
        hashMap.put("bg_reply_shape", 822214855);
        hashMap.put("ic_arrow_reply_up", 822215116);
        hashMap.put("ic_arrow_reply_down", 822215115);
        hashMap.put("loading_video", 822215196);
    }

    /**
     * Hands link handling for Leaf cards to a new IntentProxy. It runs last, after components and
     * resources are registered.
     */
    private static void registerLinkReceiver() {
        BaseIntentUtils.registerLinkReceiver(new IntentProxy());
    }
}
