package com.dratetia.libraries.login.courier;

/**
 * The login module's entry in the courier ("clLogin"). Its screens are reached through the routes
 * ClLoginCourierIndex registers; the module itself offers no calls.
 */
public class LoginCourierServer {
}
