/*
 * Shows a content card with a header image and Confirm and Cancel buttons, inside a
 * ContentCardFragment. createView inflates the layout and loads an optional header picture named
 * in settings. It also wires both buttons so that each closes the fragment before calling an
 * overridable hook. The base hooks send a click report, and Confirm also opens a configuration
 * page through LinkUtils.
 */
package com.tencent.nbf.robot.ava.contentcard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

public class ConfigCardView extends BaseCard {
    private ImageView headerImage;

    public ConfigCardView(ContentCardFragment fragment, AppLinkCard card, ViewGroup container) {
        super(fragment, card, container);
    }

    @Override
    public View createView() {
        // The layout is inflated with attachToRoot false, so the caller must add the returned root
        // to the container.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.pub_ava_config_card_view, container, false);
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is dismissed before the hook runs, so a hook that overrides this
                // one runs after the card is closed.
                fragment.dismiss();
                onCancelClick(v);
            }
        });

        root.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                onConfirmClick(v);
            }
        });
        headerImage = (ImageView) root.findViewById(R.id.ivHead);
        // An empty default means a missing setting skips the image load and the layout's own image
        // stays in place.
        String url = NBFSettings.getString("contentCardHeaderPic_v2", "");

        if (!TextUtils.isEmpty(url)) {
            NBFImageLoader.load(url, null, null, null, headerImage, null);
        }

        // Exposure is reported every time the view is created; a subclass reports its own.
        if (getClass() == ConfigCardView.class) {
            NBFSTReport.reportAction(scene, sourceScene,"","config_card_exposure",null, new String[]{"1"});
        }
        return root;
    }

    /**
     * Sends a click report, then follows the LinkUtils link with a null bundle; subclasses can
     * override this to change what Confirm does.
     */
    protected void onConfirmClick(View v){
        NBFSTReport.reportAction(scene, sourceScene,"","config_card_confirm_click",null, new String[]{"1"});
        LinkUtils.linkToCatEyeMovieCfg(v.getContext(),null);
    }

    /**
     * Cancel only sends a report here, because closing the card is already done by the click
     * listener.
     */
    protected void onCancelClick(View v){
        NBFSTReport.reportAction(scene, sourceScene,"","config_card_cancel_click",null, new String[]{"1"});
    }
}
