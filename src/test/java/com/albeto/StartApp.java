package com.albeto;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the launcher activity that the
 * manifest declares, with the web-service stand-in running, follows it to NavActivity and prints
 * what the screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void startTheApp() throws Exception {
        NavActivity nav = start();
        System.out.println("Device registrations at the web service: " + webService.registrations);
        System.out.println("Screen: " + nav.getClass().getSimpleName());
        System.out.println("Toolbar title: \"" + title(nav) + "\"");
        System.out.println("Drawer: " + String.join(" | ", drawer(nav)).replace("\n", " "));
        System.out.println("WebView URL: " + page(nav));
    }
}
