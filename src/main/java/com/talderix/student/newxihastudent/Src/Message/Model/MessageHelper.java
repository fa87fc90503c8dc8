/*
 * Fetches one page of messages of a given type with a GET to NetInterface.postMessage() and
 * reports the result through iMessageListener. Every outcome goes to the listener through
 * getSuccess. It receives the parsed DataHelper when the reply's code is the string "200" and null
 * otherwise. When a reply arrives but is refused, the server's msg is shown as a toast first.
 */
package com.talderix.student.newxihastudent.Src.Message.Model;

import android.content.Context;
import android.widget.Toast;

import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageHelper {

    /**
     * One callback serves success and failure alike, so implementations must treat a null argument
     * as failure.
     */
    public interface iMessageListener {
        void getSuccess(DataHelper dataHelper);
    }

    /**
     * The context is used only for the refusal toast; a null listener is allowed and is simply
     * skipped.
     */
    public static void getMessageList(final Context context, String token, String message_type, int page, final iMessageListener messageListener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("message_type", message_type);
        params.put("page", page);

        HttpUtil.get(NetInterface.postMessage(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorMessage) {
                // A failed or refused request gives the listener null.
                if (response == null) {
                    if (messageListener != null) {
                        messageListener.getSuccess(null);
                    }
                    return;
                }
                MessageEntity entity = GsonUtil.Json2Bean(response.toString(), MessageEntity.class);
                if (entity.getCode().equals("200")) {
                    if (messageListener != null) {
                        messageListener.getSuccess(entity.getData());
                    }
                } else {
                    Toast.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    if (messageListener != null) {
                        messageListener.getSuccess(null);
                    }
                }
            }
        });
    }
}
