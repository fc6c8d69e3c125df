/*
 * Checks that the URL providers choose their page from the orientation held in AppState's static
 * AppParam, and that the API and server base URLs equal UrlConfig's production values. With no
 * param or a portrait param a provider returns the portrait page, and with a landscape param it
 * returns the landscape page.
 */
package app.web.url;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import app.core.state.AppParam;
import app.core.state.AppState;

import org.junit.After;
import org.junit.Test;

public class UrlProvidersTest {

    @After
    public void clearState() {
        // AppState is static, so a landscape param left by one test would reach the next one, and
        // each test starts by expecting the portrait page with no param set.
        AppState.setAppParam(null);
    }

    @Test
    public void commodityPageFollowsOrientation() {
        String portrait = "https://user-test.trading.example/pages/h5sdk/commodityList/list?fromWhere=game";
        assertEquals(portrait, TestCommodityUrlProvider.INSTANCE.invoke());
        AppState.setAppParam(new AppParam(Configuration.ORIENTATION_LANDSCAPE));
        assertEquals("https://user-test.trading.example/landsdk/pages/index/index?fromWhere=game",
                TestCommodityUrlProvider.INSTANCE.invoke());
        // Going back to portrait gives the portrait page again, which shows the provider reads the
        // orientation on each invoke and does not fix it at first use.
        AppState.setAppParam(new AppParam(Configuration.ORIENTATION_PORTRAIT));
        assertEquals(portrait, TestCommodityUrlProvider.INSTANCE.invoke());
    }

    @Test
    public void shelvesPageFollowsOrientation() {
        String portrait = "https://user.trading.example/pages/h5sdk/shelves/shelves";
        assertEquals(portrait, ProdShelvesUrlProvider.INSTANCE.invoke());
        AppState.setAppParam(new AppParam(Configuration.ORIENTATION_LANDSCAPE));
        assertEquals("https://user.trading.example/landsdk/pages/getBackRole/index",
                ProdShelvesUrlProvider.INSTANCE.invoke());
        AppState.setAppParam(new AppParam(Configuration.ORIENTATION_PORTRAIT));
        assertEquals(portrait, ProdShelvesUrlProvider.INSTANCE.invoke());
    }

    @Test
    public void baseUrlsAreTheProdOnes() {
        assertEquals(UrlConfig.INSTANCE.getProdApiUrl().getValue(), ApiUrlProvider.INSTANCE.invoke());
        assertEquals(UrlConfig.INSTANCE.getProdServerUrl().getValue(), ServerUrlProvider.INSTANCE.invoke());
    }
}
