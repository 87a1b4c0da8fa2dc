package com.tencent.cgcore.network.common.nac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * NACManager's address choice for a gateway as response headers feed it (updateData) and failed
 * requests move it on (upDataNetWorkState): the server's IP list in order, then the domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NACEngineTest {
    private static final String GATEWAY = "gateway.test:8443";
    private NACManager manager;
    private long clock = System.currentTimeMillis() + 1000;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        manager = NACManager.getInstance();
        manager.addEngines(GATEWAY);
    }

    private static ArrayList<IPData> ipList(String... ips) {
        ArrayList<IPDataAddress> addresses = new ArrayList<>();
        for (String ip : ips) {
            addresses.add(new IPDataAddress(ip, (short) 8443));
        }
        return new ArrayList<>(Arrays.asList(new IPData(addresses, 0)));
    }

    private NACResult fail() {
        NACEngine engine = manager.getNacEngine(GATEWAY);
        engine.upDataNetWorkState(false, clock += 1000);
        return engine.getNacData();
    }

    @Test
    public void serverListIsTriedInOrderThenTheDomain() {
        manager.updateData(GATEWAY, ipList("127.0.0.2", "127.0.0.3"), 7);
        NACResult first = manager.getNacEngine(GATEWAY).getNacData();
        assertEquals(NACEngine.NACEMode.NACMODE_IPLIST, first.mMode);
        assertEquals("127.0.0.2", first.mIpDataAddress.ip);
        assertEquals(7, first.areaCode);

        assertEquals("127.0.0.3", fail().mIpDataAddress.ip);

        NACResult domain = fail();
        assertEquals(NACEngine.NACEMode.NACMODE_DOMAIN, domain.mMode);
        assertNull(domain.mIpDataAddress);
        assertEquals(GATEWAY, domain.mDomain);
    }

    @Test
    public void emptyListFallsBackToTheDomainAndStaysThereWithoutBuiltInAddresses() {
        manager.updateData(GATEWAY, ipList("127.0.0.4"), 3);
        assertEquals(NACEngine.NACEMode.NACMODE_IPLIST, manager.getNacEngine(GATEWAY).getNacData().mMode);

        manager.updateData(GATEWAY, ipList(), 3);
        NACResult result = manager.getNacEngine(GATEWAY).getNacData();
        assertEquals(NACEngine.NACEMode.NACMODE_DOMAIN, result.mMode);
        assertNull(result.mIpDataAddress);

        // DOMAIN goes on to ADV, which this gateway has no built-in addresses for.
        assertEquals(NACEngine.NACEMode.NACMODE_DOMAIN, fail().mMode);
    }

    @Test
    public void aSavedListThatHasNotExpiredIsRestoredAtStart() throws Exception {
        ApiConstant.setDomainName(GATEWAY);
        IPData saved = ipList("127.0.0.6").get(0);
        saved.expirationTime = System.currentTimeMillis() / 1000 + 3600; // the server's expiry, in seconds
        Thread save = new Thread(() -> NACPersistenceManager.saveNACIPData(GATEWAY,
                new NACPersistenceNode(NACUtils.getNacKey(), 5, new ArrayList<>(Arrays.asList(saved)))));
        save.start();
        save.join();

        manager.restoreNACDataFromLocalFile();

        NACEngine engine = manager.getNacEngine(GATEWAY);
        engine.changeEngineMode(NACEngine.NACEMode.NACMODE_IPLIST);
        assertEquals("127.0.0.6", engine.getNacData().mIpDataAddress.ip);
    }
}
