/*
 * Registers LoginCourierServer as module clLogin, plus four login-screen routes that all take the
 * third argument login, in a static block run once on class initialization.
 */
package com.dratetia.support.courier;

import com.dratetia.libraries.login.courier.LoginCourierServer;

public final class ClLoginCourierIndex  {

    static {
        CourierManager.getInstance().registerModule("clLogin", new LoginCourierServer());
        
        // Activities are named by string, so renaming one of these classes is not caught by the
        // compiler.
        CourierManager.getInstance().registerRoute(new CourierEntry("forgetPwd", "com.dratetia.libraries.login.ResetPasswordActivity", "login"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("bindPhone", "com.dratetia.libraries.login.PhoneNumberActivity", "login"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("passive", "com.dratetia.libraries.login.PassiveEmptyActivity", "login"));
                        	        CourierManager.getInstance().registerRoute(new CourierEntry("main", "com.dratetia.libraries.login.LoginEmptyActivity", "login"));
                            }

}
