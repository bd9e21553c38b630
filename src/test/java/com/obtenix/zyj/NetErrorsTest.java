/*
 * Checks that NetManager fails a call in one way, with status false and code -1, both when a reply
 * is not the expected envelope and when no connection can be made.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;

import org.junit.Test;

/** The request layer's error paths that every logic class rests on. */
public class NetErrorsTest extends AppTestBase {

    @Test
    public void aBodyThatIsNoEnvelopeAndANetworkFailureBothFailTheCall() {
        // Each callback fills its own slot, and the wait polls both, since the two replies may
        // arrive in either order.
        Packet[] got = new Packet[2];
        NetManager.getInstance().getRequest("web/integral", "t", (req, resp) -> got[0] = resp);
        // Port 9 on the stub host stands for the network failure; "web/integral" stands for the
        // non-envelope body.
        NetManager.getInstance().getReq("http://" + System.getProperty("zyj.server") + ":9/none", "t",
                (req, resp) -> got[1] = resp);
        new AppHost().until(() -> got[0] != null && got[1] != null, 15000);
        assertFalse(got[0].status);
        assertEquals(-1, got[0].code);
        assertFalse(got[1].status);
        assertEquals(-1, got[1].code);
    }
}
