package com.tencent.nbf.robot.ava.contentcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderRequest;

import java.util.List;

/**
 * Card for types 2 and 3. Type 3 shows the ticket code and links to the order detail; other types
 * show the price and send a PayOrderRequest.
 */
public class PayCard extends BaseCard
{
    private ImageView headerImage;
    private ImageView coverImage;
    private TextView movieTime;
    private TextView movieName;
    private TextView cinemaHall;
    private TextView seatInfo;
    private TextView ticketCode;
    private TextView price;
    private TextView actionButton;

    public PayCard(ContentCardFragment fragment, AppLinkCard card, ViewGroup container)
    {
        super(fragment, card, container);
    }

    @Override
    public View createView()
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.robot_pay_card_layout, container, false);

        // card.info must be non-null here. Either value may be null and is reported as it is.
        final String orderCpType = card.info.get("orderCpType");
        final String orderId = card.info.get("orderId");

        // 取消按钮点击
        view.findViewById(R.id.contentcard_halfscreen_cancel).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Order is dismiss, report, then dismissByCancel. Only the cancel path sets the
                // order dot timeout; the confirm path does not.
                fragment.dismiss();
                if (card.type == 3)
                {
                    NBFSTReport.reportAction(scene, sourceScene, "", "qrcode_card_cancel_click", null, new String[]{orderCpType, orderId});
                }
                else
                {
                    NBFSTReport.reportAction(scene, sourceScene, "", "pay_card_cancel_click", null, new String[]{orderCpType, orderId});
                }
                fragment.dismissByCancel();
            }
        });

        actionButton = (TextView) view.findViewById(R.id.contentcard_halfscreen_confirm);
        if (card.type == 3)
        {
            actionButton.setText("查看订单");
            // Exposure is reported while the view is built. setupCard makes a new card each time,
            // so every rebuild reports again.
            NBFSTReport.reportAction(scene, sourceScene, "", "qrcode_card_exposure", null, new String[]{orderCpType, orderId});
        }
        else
        {
            actionButton.setText("免密支付");
            NBFSTReport.reportAction(scene, sourceScene, "", "pay_card_exposure", null, new String[]{orderCpType, orderId});
        }

        // 确认按钮点击
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The card closes before the action runs, so it closes even when no payment
                // request is sent.
                fragment.dismiss();
                if (card.type == 3)
                {
                    NBFSTReport.reportAction(scene, sourceScene, "", "qrcode_card_confirm_click", null, new String[]{orderCpType, orderId});

                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", card.info.get("orderId"));
                    LinkUtils.linkToOrderDetail(v.getContext(), bundle);
                }
                else
                {
                    // The toast shows before the user check. With no user info, no request is
                    // sent.
                    NBFToast.makeText(v.getContext(), "支付中...", 1).show();

                    NBFSTReport.reportAction(scene, sourceScene, "", "pay_card_confirm_click", null, new String[]{orderCpType, orderId});

                    PayOrderRequest request = new PayOrderRequest();
                    request.orderId = orderId;
                    BizUserInfo info = NBFAuth.getUserInfo();
                    if (info != null)
                    {
                        request.uid = info.uid;

                        // The result is only logged. The card is already gone, so the UI shows
                        // neither success nor failure.
                        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback()
                        {
                            public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> list)
                            {
                                NBFLog.d("MovieDetailCard", "PayOrderRequest success");
                            }

                            public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> list)
                            {
                                NBFLog.d("MovieDetailCard", "PayOrderRequest fail:" + errorCode);
                            }
                        });
                    }
                    else
                    {
                        NBFToast.makeText(v.getContext(), "支付失败，请先登录", 1).show();
                    }
                }
            }
        });

        movieTime = (TextView) view.findViewById(R.id.contentcard_halfscreen_time);
        movieName = (TextView) view.findViewById(R.id.contentcard_halfscreen_info);
        cinemaHall = (TextView) view.findViewById(R.id.contentcard_halfscreen_cinema);
        seatInfo = (TextView) view.findViewById(R.id.contentcard_halfscreen_seatinfo);
        ticketCode = (TextView) view.findViewById(R.id.contentcard_halfscreen_code);
        price = (TextView) view.findViewById(R.id.contentcard_halfscreen_price);

        // 需要判断卡片类型显示不同布局
        if (card.type == 3)
        {
            view.findViewById(R.id.contentcard_halfscreen_pay_layout).setVisibility(View.GONE);
            view.findViewById(R.id.contentcard_halfscreen_code_layout).setVisibility(View.VISIBLE);
            // A missing ticketCode is rendered as the text "null" after the prefix.
            ticketCode.setText("取票码 " + card.info.get("ticketCode"));
        }
        else
        {
            view.findViewById(R.id.contentcard_halfscreen_pay_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.contentcard_halfscreen_code_layout).setVisibility(View.GONE);
            price.setText(card.info.get("price"));
        }

        movieName.setText(card.info.get("movieName"));
        // String concatenation renders a missing cinemaName or hall as the text "null".
        cinemaHall.setText(card.info.get("cinemaName") + " " + card.info.get("hall"));
        seatInfo.setText(card.info.get("seatInfo"));
        movieTime.setText(card.info.get("movieTime"));

        // 加载Header图
        headerImage = (ImageView) view.findViewById(R.id.contentcard_halfscreen_header);
        // The header image URL comes from settings. An empty value skips loading.
        String imageUrl = NBFSettings.getString("contentCardHeaderPic_v2", "");
        if(!TextUtils.isEmpty(imageUrl))
        {
            NBFImageLoader.load(imageUrl, null, null, null, headerImage, null);
        }

        // 加载封面图
        coverImage = (ImageView) view.findViewById(R.id.contentcard_halfscreen_cover);
        String coverUrl = card.info.get("coverUrl");
        if (!TextUtils.isEmpty(coverUrl))
        {
            NBFImageLoader.load(coverUrl, null, null, null, coverImage, null);
        }

        return view;
    }
}
