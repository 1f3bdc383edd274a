/*
 * Checks that a status check made while the web service is stopped shows "Network error" and keeps
 * the stored status.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebServiceTest extends AppTestBase {

    @Test
    public void withoutTheWebServiceAStatusCheckSaysNetworkErrorAndKeepsTheStatus() throws Exception {
        store("en", "7", "Sam Reed", "Palm Court", "true");
        webService.stop();
        try {
            ApiCallbacks.checkUserStatusOnline(context, "7");
            // The check reports asynchronously, so the test waits for the toast rather than
            // reading it at once.
            await(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("true", status("7"));
        } finally {
            webService.start();
        }
    }
}
