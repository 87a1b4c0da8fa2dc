package com.tencent.leaf.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.errView.DyErrMsgViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.relativeLayout.DyRelativeLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.io.xmltojsonlib.XmlToJson;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.basecore.leaf.utils.LeafResources;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card template from the assets becomes views, bound to the card's data, as the card list builds it. */
@RunWith(RobolectricTestRunner.class)
public class DyLayoutManagerTest {
    private Activity activity;
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeafHelper.init(activity.getApplicationContext());
    }

    private DyViewGroupLayout render(DyBaseViewModel model) {
        DyViewGroupLayout card = new DyLinearLayout(activity);
        card.setOuterActivity(activity);
        ActionConsumer consumer = new ActionConsumer() {
            @Override
            public String parseURL(String action) {
                return action;
            }
        };
        consumer.setExecutor(new IActionExecutor() {
            @Override
            public boolean onAction(String action, DyBaseViewModel m, DyBaseDataModel d, DyViewLayout v) {
                actions.add(action);
                return false;
            }
        });
        card.setActionConsumer(consumer);
        card.createAndSetView(null, model);
        return card;
    }

    private static View view(DyViewGroupLayout card, String name) {
        return ((DyViewLayout) card.childMap.get(name)).mView;
    }

    @Test
    public void templateBecomesViewsShowingTheData() {
        DyBaseViewModel model = DyLayoutManager.getInstance().getViewBaseModelByType(1001);
        assertEquals("DyLinearLayout", model.getComponentName());
        DyViewGroupLayout card = render(model);

        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("title_text", "Weekend battle");
        data.viewDataMap.put("subtitle_text", "Three new videos");
        data.viewDataMap.put("user_name", "demouser");
        data.viewDataMap.put("time_text", "yesterday");
        data.viewDataMap.put("card_event", "JumpFeedPage");
        data.viewDataMap.put("user_event", "JumpLikeListPage");
        card.fillValue(data, null);

        LinearLayout root = (LinearLayout) card.mView;
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
        assertEquals(4, root.getChildCount());
        assertEquals("Weekend battle", ((TextView) view(card, "title")).getText().toString());
        assertEquals("Three new videos", ((TextView) view(card, "subtitle")).getText().toString());
        assertEquals("demouser", ((TextView) view(card, "user")).getText().toString());
        assertEquals("yesterday", ((TextView) view(card, "time")).getText().toString());

        root.performClick();
        view(card, "user").performClick();
        assertEquals("JumpFeedPage", actions.get(0));
        assertEquals("JumpLikeListPage", actions.get(1));
    }

    @Test
    public void imagesShapesSwitchesTextAndPictureGridsAreBound() {
        // a sample card of these components, read as the engine reads a template file
        String xml = "<Card><DyShapes><DyShape name=\"pill\" solidColor=\"#FFEEF4FF\" corners_radius=\"12\" /></DyShapes>"
                + "<DyRelativeLayout name=\"card\" isRootLayout=\"true\" layout_width=\"-1\" layout_height=\"0\">"
                + "<DyImageView name=\"cover\" url=\"${url}\" layout_width=\"48\" layout_height=\"48\" />"
                + "<DyTextView name=\"tag\" text=\"${text}\" background=\"pill\" textSize=\"12\" layout_toRightOf=\"cover\" layout_width=\"0\" layout_height=\"0\" />"
                + "<DySwitch name=\"follow\" checked=\"${checked}\" layout_alignParentRight=\"true\" layout_width=\"0\" layout_height=\"0\" />"
                + "<DyExpandableTextView name=\"content\" text=\"${text}\" collapsed_max_line=\"2\" layout_below=\"cover\" layout_width=\"-1\" layout_height=\"0\" />"
                + "<DyNineGridView name=\"pics\" spacing=\"4\" layout_below=\"content\" layout_width=\"-1\" layout_height=\"0\" />"
                + "</DyRelativeLayout></Card>";
        DyBaseViewModel model = DyJson2ModelFactory.getInstance().parseJsonString(new XmlToJson.Builder(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null).build().toFormattedString());
        DyViewGroupLayout card = new DyRelativeLayout(activity);
        card.setOuterActivity(activity);
        card.setResMapping(LeafResources.getInstance(activity).getMyResLinkHashMap());
        card.createAndSetView(null, model);
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("cover_url", "http://127.0.0.1:9/cover.png");
        data.viewDataMap.put("tag_text", "Hot");
        data.viewDataMap.put("follow_checked", "1");
        data.viewDataMap.put("content_text", "A long story about a cat who paints.");
        data.subViewDatas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> picture = new HashMap<>();
            picture.put("picture_url", "http://127.0.0.1:9/" + i + ".png");
            data.subViewDatas.add(new DySubDivDataModel(picture, "p" + i, 0, ""));
        }
        card.fillValue(data, null);
        activity.setContentView(card.mView);
        shadowOf(Looper.getMainLooper()).idle();

        TextView tag = (TextView) view(card, "tag");
        assertEquals("Hot", tag.getText().toString());
        assertTrue(tag.getBackground() instanceof GradientDrawable);
        assertTrue(((Switch) view(card, "follow")).isChecked());
        assertEquals("A long story about a cat who paints.", ((TextView) view(card, "content")).getText().toString());
        assertTrue(view(card, "cover") instanceof ImageView);
        assertEquals(View.VISIBLE, view(card, "cover").getVisibility());
        assertEquals(3, ((ViewGroup) view(card, "pics")).getChildCount());
    }

    @Test
    public void indentedTemplateGivesNoStrayContentAndKeepsText() throws Exception {
        String xml = "<Card>\r\n\t<DyLinearLayout name=\"card\">one<DyTextView>Hi</DyTextView>two</DyLinearLayout>\r\n</Card>";
        JSONObject card = new JSONObject(new XmlToJson.Builder(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null).build().toString()).getJSONObject("Card");
        assertFalse(card.has("content"));
        assertEquals("Hi", card.getJSONObject("DyLinearLayout").getString("DyTextView"));
        assertEquals("onetwo", card.getJSONObject("DyLinearLayout").getString("content"));
    }

    @Test
    public void emptyDataHidesTheBoundText() {
        DyViewGroupLayout card = render(DyLayoutManager.getInstance().getViewBaseModelByType(1001));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("title_text", "Only a title");
        card.fillValue(data, null);

        assertEquals(View.VISIBLE, view(card, "title").getVisibility());
        assertEquals(View.GONE, view(card, "subtitle").getVisibility());
    }

    @Test
    public void unknownViewTypeBecomesTheErrorView() {
        DyBaseViewModel model = DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyStarView\":{\"-name\":\"star\"},\"DyTextView\":{\"-name\":\"title\",\"-text\":\"x\"}}}}");
        DyViewGroupLayout card = render(model);

        assertTrue(card.childMap.get("star") instanceof DyErrMsgViewLayout);
        assertEquals("x", ((TextView) view(card, "title")).getText().toString());
    }

    @Test
    public void aLongPressOrASwitchWithAConstantActionDoesNotCrash() {
        DyViewGroupLayout card = render(DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyTextView\":{\"-name\":\"title\",\"-text\":\"${text}\",\"-isLongClickable\":\"true\",\"-longAction\":\"ShareCard\"},"
                        + "\"DySwitch\":{\"-name\":\"mute\",\"-action\":\"MuteCard\"}}}}"));

        assertTrue(view(card, "title").performLongClick());
        ((Switch) view(card, "mute")).setChecked(true);
        assertTrue(actions.isEmpty());
    }

    @Test
    public void aNullEntryIsSkippedAndAnEmptyViewNodeGivesNoCard() {
        DyBaseViewModel model = DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Version\":null,\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\"}}}");
        assertEquals("DyLinearLayout", model.getComponentName());
        assertEquals(null, DyJson2ModelFactory.getInstance().parseJsonString("{\"Card\":{\"DyLinearLayout\":[]}}"));
    }

    @Test
    public void anExpandableTextWithNoLineLimitShowsAllItsText() {
        DyViewGroupLayout card = render(DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyExpandableTextView\":{\"-name\":\"content\",\"-text\":\"${text}\",\"-collapsed_max_line\":\"0\"}}}}"));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.viewDataMap.put("content_text", "A long story about a cat who paints.");
        card.fillValue(data, null);
        activity.setContentView(card.mView);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("A long story about a cat who paints.", ((TextView) view(card, "content")).getText().toString());
    }

    @Test
    public void aWrapsLayoutBuildsOneCardPerSubEntry() {
        DyViewGroupLayout card = render(DyJson2ModelFactory.getInstance().parseJsonString(
                "{\"Card\":{\"DyLinearLayout\":{\"-name\":\"card\",\"-isRootLayout\":\"true\","
                        + "\"DyWrapsLinearLayout\":{\"-name\":\"tags\"}}}}"));
        DyBaseDataModel data = new DyBaseDataModel();
        data.viewDataMap = new HashMap<>();
        data.subViewDatas = new ArrayList<>();
        for (String title : new String[]{"Cats", "Dogs"}) {
            HashMap<String, String> tag = new HashMap<>();
            tag.put("card_id", "1001");
            tag.put("title_text", title);
            data.subViewDatas.add(new DySubDivDataModel(tag, title, 0, ""));
        }
        card.fillValue(data, null);

        ViewGroup tags = (ViewGroup) view(card, "tags");
        assertEquals(2, tags.getChildCount());
        assertEquals("Dogs", ((TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void unknownCardTypeHasNoTemplate() {
        assertEquals(null, DyLayoutManager.getInstance().getViewBaseModelByType(4242));
        assertEquals(null, DyViewFactory.getViewByModelType(activity, null, null));
    }
}
