package com.hardy.boom;

import android.util.Log;

/**
 * Stand-in for the Boom event tracker, which no package registry serves: it only logs each
 * ended event.
 */
public class Boom {

    public static void endEvent(String name, boolean success) {
        Log.i("Boom", "endEvent " + name + " success=" + success);
    }

    public static void endEvent(String name, boolean success, String msg) {
        Log.i("Boom", "endEvent " + name + " success=" + success + " " + msg);
    }
}
