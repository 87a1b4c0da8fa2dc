package com.tencent.nbf.backend;

// GetOrderList and GetOrderDetail for the backend stand-in: a user's orders are the order cards (DyDivDataModel with
// an "orderId" in view_datas; data_id names their card template) that the ordering service keeps for the user, each
// order in its own scope. The list answers those of the asked type ("orderType"), newest first, in one section and
// one page; the detail answers the card of the asked orderId alone, the user's or, as the detail request names no
// user, any user's (none when there is no such order).

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DyDivDataModelSection;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderDetailRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderDetailResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderListResponse;

import java.util.ArrayList;
import java.util.List;

class Orders implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        ArrayList<DyDivDataModel> cards = new ArrayList<>();
        List<JceStruct> kept = store.stored(user, DyDivDataModel.class);
        if (req instanceof GetOrderDetailRequest && user.isEmpty()) for (String owner : store.users()) kept.addAll(store.stored(owner, DyDivDataModel.class));
        for (JceStruct item : kept) {
            DyDivDataModel card = (DyDivDataModel) item;
            if (card.view_datas == null || card.view_datas.get("orderId") == null) continue;
            if (req instanceof GetOrderListRequest
                    ? String.valueOf(((GetOrderListRequest) req).type).equals(card.view_datas.get("orderType"))
                    : card.view_datas.get("orderId").equals(((GetOrderDetailRequest) req).orderId)) {
                cards.add(0, card);
            }
        }
        ArrayList<DyDivDataModelSection> result = new ArrayList<>();
        if (!cards.isEmpty()) result.add(new DyDivDataModelSection(cards));
        if (rsp instanceof GetOrderListResponse) {
            ((GetOrderListResponse) rsp).result = result;
            ((GetOrderListResponse) rsp).hasNext = false;
        } else {
            ((GetOrderDetailResponse) rsp).result = result;
        }
    }
}
