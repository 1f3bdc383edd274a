/*
 * Sends Firebase messages straight to the app's FirebaseMessagingService through Robolectric and
 * counts what reaches NotificationManager. A message with a notification title and body must yield
 * one notification carrying those texts. A data-only message must add none.
 */
package com.albeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagingTest extends AppTestBase {

    private static void deliver(Intent message) {
        // The intent carries the messaging event action and gcm.notification.* extras, and
        // startCommand hands it to a freshly created service.
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aNotificationMessageIsShownAndADataOnlyOneIsNot() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Water cut")
                .putExtra("gcm.notification.body", "No water tomorrow from 9 to 12."));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Water cut", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("No water tomorrow from 9 to 12.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("residence", "7"));
        // The count is still one, because the data-only message with just a residence key posts
        // nothing.
        assertEquals(1, shadowOf(manager).size());
    }
}
