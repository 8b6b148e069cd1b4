/*
 * Stand-in for Unity's player (com.unity3d.player): the engine isn't rebuilt here. UnityPlayer is a
 * plain View; UnitySendMessage prints each message on one line and keeps it for tests to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends View {
    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 110, 60));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[] {gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
