/*
 * Fetches order lists over HTTP and hands the parsed result to a listener the caller supplies.
 * Each static method puts token, type and page into a parameter map, issues a GET to its
 * NetInterface endpoint, and in the callback parses the JSON response into an AdvanceOrderEntity.
 * Failures show up as a toast built from the given context rather than through the listener, so a
 * listener is only called with a successful result.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import android.content.Context;
import android.widget.Toast;

import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOrderList {
    /**
     * Receives the order list from a successful getOrderDetail call.
     */
    public interface IOrderListener
    {
        void getSuccess(OrderData order);
    }

    /**
     * Receives the order list from a getAdvanceOrderList call that returned data.
     */
    public interface IAdvanceListener
    {
        void getSuccess(OrderData order);
    }

    /**
     * Succeeds only when the parsed code is 200, and then does nothing if the listener is null;
     * any other code shows the server message, and a null response shows a fixed no-data toast.
     */
    public static void getOrderDetail(final Context context,String token,int type,int page,final IOrderListener iOrderListener)
    {
        Map<String,Object> param = new HashMap<>();
        param.put("token",token);
        param.put("type",type);
        param.put("page",page);
        HttpUtil.get(NetInterface.getOrder(), param,
                new HttpJsonCallBack() {
                    @Override
                    public void onComplete(int statusCode, JSONObject response,String debug) {
                        if(response != null)
                        {
                            // The JSONObject is turned back into a string so GsonUtil can map it
                            // onto AdvanceOrderEntity.
                            AdvanceOrderEntity orderEntity = GsonUtil.Json2Bean(response.toString(),AdvanceOrderEntity.class);
                            if(orderEntity.getCode() == 200)
                            {
                                if(iOrderListener != null)
                                {
                                    iOrderListener.getSuccess(orderEntity.getData().getOrder_list());
                                }

                            }
                            else
                            {
                                Toast.makeText(context,orderEntity.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(context,"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the same request as getOrderDetail against the advance-order endpoint, optionally
     * filtered by coach.
     */
    public static void getAdvanceOrderList(final Context context,String token, int type,int page,
                                           String coach_id, final IAdvanceListener iAdvanceListener)
    {
        Map<String,Object> param = new HashMap<>();
        param.put("token",token);
        param.put("type",type);
        param.put("page",page);
        // A null coach_id leaves the key out of the map entirely instead of sending a null value.
        if(coach_id != null)
        {
            param.put("coach_id",coach_id);
        }

        HttpUtil.get(NetInterface.advanceOrder(), param,
                new HttpJsonCallBack() {
                    @Override
                    public void onComplete(int statusCode, JSONObject response,String debug) {
                        if(response != null)
                        {
                            AdvanceOrderEntity orderEntity = GsonUtil.Json2Bean(response.toString(),AdvanceOrderEntity.class);
                            // Unlike getOrderDetail, the code is not checked here. Any response
                            // with a non-null order list reaches the listener. A null listener, or
                            // an error without data, also falls through to the message toast.
                            if(iAdvanceListener != null && orderEntity.getData() != null && orderEntity.getData().getOrder_list() != null)
                            {
                                iAdvanceListener.getSuccess(orderEntity.getData().getOrder_list());
                            }
                            else
                            {
                                Toast.makeText(context,orderEntity.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
