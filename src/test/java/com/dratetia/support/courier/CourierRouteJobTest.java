package com.dratetia.support.courier;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The courier router, set up by CourierManager.init with the module names (each loads its part's
 * CourierIndex, which registers the part's server and routes), resolves a module and path to the
 * activity of the part that serves it and starts it with the request's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierRouteJobTest {

    @Test
    public void moduleAndPathOpenTheServingActivity() {
        Application app = RuntimeEnvironment.getApplication();
        CourierManager manager = CourierManager.getInstance();
        manager.init(app, new String[]{"clLogin", "clbaojia"});

        Bundle extras = new Bundle();
        extras.putString("phone", "13800000000");
        assertTrue(manager.navigate(app, new CourierRequest.Builder()
                .withModule("login").withPath("forgetPwd").withExtras(extras).build()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dratetia.libraries.login.ResetPasswordActivity", started.getComponent().getClassName());
        assertEquals("13800000000", started.getStringExtra("phone"));
        // started from the application: a new task
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // no path: the module's first route
        assertTrue(manager.navigate(app, new CourierRequest.Builder().withModule("login").build()));
        assertEquals("com.dratetia.libraries.login.ResetPasswordActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // an unknown path or module opens nothing
        assertFalse(manager.navigate(app, new CourierRequest.Builder().withModule("login").withPath("nope").build()));
        assertFalse(manager.navigate(app, new CourierRequest.Builder().withModule("nope").build()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
