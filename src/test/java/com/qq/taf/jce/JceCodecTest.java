package com.qq.taf.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.nbf.robot.ava.protocol.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.protocol.jce.UserDeviceInfo;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.ActionTaskEx;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.SendLinkageCommandResponse;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The codec as the program reaches it: through ngg.utils.JceCodec and the protocol data classes. */
@RunWith(RobolectricTestRunner.class)
public class JceCodecTest {

    private static BoxBasicInfo box(String sn, String name, int status) {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = sn;
        box.name = name;
        box.status = status;
        box.version = "1.0." + status;
        return box;
    }

    @Test
    public void aStructIsNotEqualToOneOfAnotherType() {
        assertFalse(new ActionTaskEx().equals(new AudioPlayInfo()));
        assertFalse(new AudioPlayInfo().equals(new SendLinkageCommandResponse()));
        assertFalse(new SendLinkageCommandResponse().equals(new ActionTaskEx()));
    }

    @Test
    public void nestedMapsOfStructsComeBackEqual() {
        UserDeviceInfo info = new UserDeviceInfo();
        info.boxs = new HashMap<>();
        info.boxs.put("sn1", box("sn1", "kitchen", 1));
        info.boxs.put("sn2", box("sn2", "bedroom", 300000));
        byte[] bytes = JceCodec.encodeStruct(info);
        UserDeviceInfo back = (UserDeviceInfo) JceCodec.decodeStruct(bytes, UserDeviceInfo.class);
        assertEquals(info, back);
        assertEquals("bedroom", back.boxs.get("sn2").name);
        assertEquals(300000, back.boxs.get("sn2").status);
        assertNull(back.boxBases);
    }

    @Test
    public void responseHeaderWithTicketAndAddressListsComesBack() {
        TicketWXOAuth2 wx = new TicketWXOAuth2();
        wx.openId = "open-1";
        wx.accessToken = "token-\u00e9".getBytes();
        NGGResponseHeader head = new NGGResponseHeader();
        head.requestId = 7;
        head.ret = -10;
        head.ticket = new Ticket((byte) 2, JceCodec.encodeStruct(wx));
        ArrayList<IPDataAddress> addrs = new ArrayList<>(Arrays.asList(new IPDataAddress("gw.example", (short) 8080)));
        head.ipDataMap = new HashMap<>();
        head.ipDataMap.put("wifi", new ArrayList<>(Arrays.asList(new IPData(addrs, 3600L))));
        NGGResponseHeader back = (NGGResponseHeader) JceCodec.decodeStruct(JceCodec.encodeStruct(head), NGGResponseHeader.class);
        assertEquals(-10, back.ret);
        assertEquals(8080, back.ipDataMap.get("wifi").get(0).addrList.get(0).port);
        TicketWXOAuth2 wxBack = (TicketWXOAuth2) JceCodec.decodeStruct(back.ticket.value, TicketWXOAuth2.class);
        assertEquals("open-1", wxBack.openId);
        assertEquals("token-\u00e9", new String(wxBack.accessToken));
        assertNull(back.retMsg);
    }

    @Test
    public void listOfStructsRoundTripsThroughTheCodec() {
        List<BoxBasicInfo> boxes = Arrays.asList(box("a", "x", 2), box("b", "y", 3));
        @SuppressWarnings("unchecked")
        List<BoxBasicInfo> back = (List<BoxBasicInfo>) JceCodec.decodeStructList(JceCodec.encodeStructList(boxes), BoxBasicInfo.class);
        assertEquals(boxes, back);
    }

    @Test
    public void missingOptionalFieldTakesItsDefaultAndMissingRequiredFails() {
        JceOutputStream out = new JceOutputStream();
        out.write("sn-only", 0); // tag 0 is required; the rest are optional
        BoxBasicInfo back = (BoxBasicInfo) JceCodec.decodeStruct(out.toByteArray(), BoxBasicInfo.class);
        assertEquals("sn-only", back.sn);
        assertEquals(0, back.status);
        JceOutputStream noSn = new JceOutputStream();
        noSn.write(7, 2);
        // the codec's caller turns the failure into null
        assertNull(JceCodec.decodeStruct(noSn.toByteArray(), BoxBasicInfo.class));
        try {
            new BoxBasicInfo().readFrom(new JceInputStream(noSn.toByteArray()));
            throw new AssertionError("a missing required field must fail");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("required"));
        }
    }
}
