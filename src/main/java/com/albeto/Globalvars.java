package com.albeto;

/**
 * Values shared across screens for the life of the process.
 */
public class Globalvars {

    // The stored language; NavActivity sets it each time it reads the language.
    public static String language = "en";
    // Set once an account was added by QR code, so that NavActivity opens the newest account.
    public static boolean newAccAdded = false;
}
