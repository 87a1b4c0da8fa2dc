package com.tencent.nbf.pluginframework.core;

import static org.junit.Assert.assertEquals;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.ngg.utils.JceCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device service's commands to the user's speaker over the push channel. */
@RunWith(RobolectricTestRunner.class)
public class NBFDeviceServiceStubTest {

    @After
    public void tearDown() {
        NetworkAgent.getInstance().setUserAccount(null);
        PluginBackend.stop();
    }

    /** A waiting pause command that the speaker carries out ends with success, not with the timeout. */
    @Test
    public void aWaitingCommandTheSpeakerCarriesOutSucceeds() throws Exception {
        BackendServer server = PluginBackend.start();
        PluginBackend.signIn("u1");
        NetworkAgent.getInstance().setUserAccount("u1");
        MusicSongInfo song = new MusicSongInfo();
        song.sondId = "s1";
        MediaInfo media = new MediaInfo();
        media.mediaType = 1;
        media.playType = 1;
        media.content = JceCodec.encodeStruct(song);
        server.store.keep("u1", "", media);
        NBFNetworkPushStub.getInstance().init(RuntimeEnvironment.getApplication(), PluginBackend.pushParam(server), null);
        PluginBackend.waitFor(() -> server.push.sessions() == 1
                && PlatformConnection.getInstance().getDefaultConnectionClient().isSecurityBuilt());

        DeviceOptRet[] ret = {null};
        new Thread(() -> ret[0] = NBFDeviceService.optMusicDevice(3, null)).start();
        PluginBackend.waitFor(() -> ret[0] != null);

        assertEquals(0, ret[0].errorCode);
    }
}
