/*
 * Checks the message centre against the server's own list. The test reads the first notice page
 * straight from the backend, pushes the fragment, and compares each row's title, content, date and
 * title colour with that snapshot. It then polls the backend until every notice on that page reads
 * as read. A second test takes the gateway down and pulls the list before its first page,
 * expecting no loading dialog left showing.
 */
package com.talderix.student.newxihastudent.Message;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talderix.student.newxihastudent.AppTestBase;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Message.Fragment.MessageCenterFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message centre lists the user's notices, unread titles in red, and marks them read. */
public class MessageCenterTest extends AppTestBase {

    @Test
    public void messageCentreListsTheNoticesAndMarksThemRead() throws Exception {
        User user = login();
        // The token is URL-encoded because it goes into a query string; the same query serves the
        // snapshot and the polling.
        final String query = "token=" + URLEncoder.encode(user.token, "UTF-8") + "&message_type=notice&page=1";
        // Taken before the app starts, so the snapshot still holds the read state the rows are
        // first drawn with.
        JsonArray before = messages(query);
        startApp();
        MessageCenterFragment centre = new MessageCenterFragment();
        ApisTabActivity.push(centre, null);
        idle();
        assertEquals("消息中心", centre.getTitleLabel().getText().toString());
        final ListView list = (ListView) centre.getView().findViewById(R.id.messagelst);
        final int count = before.size();
        // Rows are compared only once the list holds exactly as many rows as the snapshot.
        waitUntil(() -> list.getAdapter() != null && list.getCount() == count);

        // The first page as the server had it (other tests may have sent notices); a title is red
        // while its message is unread, grey once read.
        for (int i = 0; i < count; i++) {
            JsonObject message = before.get(i).getAsJsonObject();
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.order_message_status);
            assertEquals(message.get("beizu").getAsString(), title.getText().toString());
            assertEquals(message.get("content").getAsString(),
                    ((TextView) row.findViewById(R.id.tv_message_listitem_content)).getText().toString());
            assertEquals(message.get("push_time").getAsString(),
                    ((TextView) row.findViewById(R.id.tv_message_listitem_showdate)).getText().toString());
            int isRead = message.get("is_read").getAsInt();
            // is_read 1 maps to grey #666666, and any other value to red #f3490e.
            assertEquals(Color.parseColor(isRead == 1 ? "#666666" : "#f3490e"), title.getCurrentTextColor());
        }
        // The backend is expected to hold at least three notices for this user.
        assertTrue(count >= 3);

        // Each shown message is marked read on the server.
        waitUntil(() -> {
            try {
                JsonArray data = messages(query);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getAsJsonObject().get("is_read").getAsInt() != 1) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                // An I/O failure ends the poll as a test failure instead of being retried.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aPullBeforeTheFirstPageAndAFailedAnswerLeaveNoLoadingDialog() throws Exception {
        login();
        startApp();
        // Answers from startup are drained before the gateway goes down, so only the centre's
        // requests fail.
        waitForAnswers();
        gatewayDown();
        MessageCenterFragment centre = new MessageCenterFragment();
        ApisTabActivity.push(centre, null);
        idle();
        // A downward drag on the pull view starts a refresh while the first page's request is
        // still pending.
        drag(centre.getView().findViewById(R.id.message_pull), 400, 50);
        waitForAnswers();
        // The latest dialog is the loading dialog, which must be dismissed after both failed
        // answers.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private JsonArray messages(String query) throws java.io.IOException {
        // Unwraps data, then message_list, then data: the array of notices on the requested page.
        return call("/v1/ucenter/message/list", query).getAsJsonObject("data")
                .getAsJsonObject("message_list").getAsJsonArray("data");
    }
}
