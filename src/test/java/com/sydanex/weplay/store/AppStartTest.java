/*
 * Two start-up tests against the test server: a splash screen with no account leads to the login
 * screen, and a phone login of a ready user reaches the main screen.
 */
package com.sydanex.weplay.store;

import static org.junit.Assert.assertNotNull;

import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void splashWithoutAccountOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        // next waits for the app to request this activity, then builds it from that intent.
        LoginMainActivity login = AppTestSupport.next(LoginMainActivity.class);
        assertNotNull(login);
    }

    @Test
    public void phoneLoginOfACompleteUserOpensMain() {
        assertNotNull(AppTestSupport.startLoggedIn("13800000001", "Tester"));
    }
}
