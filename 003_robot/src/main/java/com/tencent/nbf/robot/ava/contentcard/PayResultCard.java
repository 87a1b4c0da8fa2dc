package com.tencent.nbf.robot.ava.contentcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

/**
 * Card for types 4 and 5. Type 4 takes the success color, animation and report names; any other
 * type takes the failure branch.
 */
public class PayResultCard extends BaseCard
{
    private TextView titleView;
    private TextView priceView;
    private ImageView iconImage;
    private ImageView headerImage;

    public PayResultCard(ContentCardFragment fragment, AppLinkCard card, ViewGroup container)
    {
        super(fragment, card, container);
    }

    @Override
    public View createView()
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.robot_pay_result_card_layout, container, false);

        final String orderCpType = card.info.get("orderCpType");
        final String orderId = card.info.get("orderId");

        view.findViewById(R.id.contentcard_halfscreen_cancel).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                fragment.dismiss();
                if(card.type == 4)
                    NBFSTReport.reportAction(scene, sourceScene, "","pay_succ_card_cancel_click", null, new String[]{orderCpType,orderId});
                else
                    NBFSTReport.reportAction(scene, sourceScene, "","pay_fail_card_cancel_click", null, new String[]{orderCpType,orderId});
            }
        });

        view.findViewById(R.id.contentcard_halfscreen_confirm).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                fragment.dismiss();
                if(card.type == 4)
                    NBFSTReport.reportAction(scene, sourceScene, "","pay_succ_card_confirm_click", null, new String[]{orderCpType,orderId});
                else
                    NBFSTReport.reportAction(scene, sourceScene, "","pay_fail_card_confirm_click", null, new String[]{orderCpType,orderId});

                // orderCpType defaults to 1 when missing or not numeric, so the order detail is
                // the fallback. Values other than 1 and 2 only dismiss.
                int type = 1;
                if(orderCpType != null)
                {
                    try
                    {
                        type = Integer.parseInt(orderCpType);
                    }
                    catch (NumberFormatException e)
                    {
                        NBFLog.w("MoviePayCard", "[jdoe] parse cp type: " + orderCpType + " error: " + e.getMessage());
                    }
                }

                if(type == 1)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    LinkUtils.linkToOrderDetail(v.getContext(), bundle);
                }
                else if(type == 2)
                {
                    LinkUtils.linkToOrderList(v.getContext(), null);
                }
            }
        });

        // Raw numeric ids; they must match ids in the inflated layout.
        headerImage = (ImageView) view.findViewById(823133117);
        titleView = (TextView) view.findViewById(823133037);
        priceView = (TextView) view.findViewById(823133119);

        // 需要根据卡片类型设置不同字体颜色和图标
        if (card.type == 4)
        {
            // Both outcomes take their title from card.tip; only the color and icon differ.
            titleView.setText(card.tip);
            titleView.setTextColor(0xFF70CA63);
            headerImage.setImageResource(R.anim.robot_pay_result_success);
            NBFSTReport.reportAction(scene, sourceScene, "","pay_succ_card_exposure", null, new String[]{orderCpType,orderId});
        }
        else
        {
            titleView.setText(card.tip);
            titleView.setTextColor(0xFFFF6C5B);
            headerImage.setImageResource(R.anim.robot_pay_result_fail);
            NBFSTReport.reportAction(scene, sourceScene, "","pay_fail_card_exposure", null, new String[]{orderCpType,orderId});
        }

        priceView.setText(card.info.get("price"));

        // iconImage uses the header view id, while headerImage above holds the result animation.
        iconImage = (ImageView) view.findViewById(R.id.contentcard_halfscreen_header);
        String imageUrl = NBFSettings.getString("contentCardHeaderPic_v2", "");
        if(!TextUtils.isEmpty(imageUrl))
        {
            NBFImageLoader.load(imageUrl, null, null, null, iconImage, null);
        }
        return view;
    }
}
