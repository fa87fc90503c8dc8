/*
 * Serializable order record holding one order's fields as the server delivers them, plus a
 * countdown value kept on the client. Most members are plain getters and setters. The getSo_
 * methods choose between alternative fields and fall back when the preferred one is zero or empty,
 * so callers get one value whichever fields a response filled. OrderTimeTaskManager and
 * OrderTimeTask write leftTickTime, and the countdown timer reads it when it is built.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    /**
     * Explicit serialization version; changing it makes previously serialized Order instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = -5728139638239377244L;
    private String coach_id;
    private String coach_imgurl;
    private String coach_name;
    private int comment_status;
    private String lesson_name;
    private String appoint_date;
    /**
     * Creation time in seconds since the epoch; OrderTimeTaskManager compares it with
     * System.currentTimeMillis()/1000.
     */
    private int addtime;
    private String money;
    private String order_id;
    private String order_no;
    private String order_status;
    private String order_status_name;
    /**
     * Lifetime in seconds after addtime before the order counts as expired.
     */
    private int expire_time_limit;
    private String photo_url;
    private int shifts_id;
    private String shift_name;
    private String license;
    private String school_name;
    private String school_id;
    private int is_school_shifts;
    private long countdown_time;
    /**
     * Remaining countdown in milliseconds, where 0 means expired or not yet computed.
     * OrderTimeTask reads it once as the timer length and then overwrites it on each tick.
     */
    public long leftTickTime = 0;

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public int getShifts_id() {
        return shifts_id;
    }

    public void setShifts_id(int shifts_id) {
        this.shifts_id = shifts_id;
    }

    public int getIs_school_shifts() {
        return is_school_shifts;
    }

    public void setIs_school_shifts(int is_school_shifts) {
        this.is_school_shifts = is_school_shifts;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Declared here among the accessors; getSo_final_price prefers original_price over money.
     */
    private String original_price;
    private String total_price;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getShift_name() {
        return shift_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public String getLicense_name() {
        return license_name;
    }

    public void setLicense_name(String license_name) {
        this.license_name = license_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getAppoint_date() {
        return appoint_date;
    }

    public void setAppoint_date(String appoint_date) {
        this.appoint_date = appoint_date;
    }

    public String getCoach_imgurl() {
        return coach_imgurl;
    }

    public void setCoach_imgurl(String coach_imgurl) {
        this.coach_imgurl = coach_imgurl;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getAddtime_format() {
        return addtime_format;
    }

    public void setAddtime_format(String addtime_format) {
        this.addtime_format = addtime_format;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public int getExpire_time_limit() {
        return expire_time_limit;
    }

    public void setExpire_time_limit(int expire_time_limit) {
        this.expire_time_limit = expire_time_limit;
    }

    public ArrayList<String> getAppoint_time_list() {
        return appoint_time_list;
    }

    public void setAppoint_time_list(ArrayList<String> appoint_time_list) {
        this.appoint_time_list = appoint_time_list;
    }

    private String license_name;
    private String addtime_format;
    private String pay_type_name;
    /**
     * The getter and setter hand out and store this list itself, so changes made through either
     * reference are shared.
     */
    private ArrayList<String> appoint_time_list;

    /**
     * Called with the remaining milliseconds on each timer tick, and with 0 on finish or expiry.
     */
    public void setLeftTickTime(long leftTickTime) {
        this.leftTickTime = leftTickTime;
    }

    public long getLeftTickTime() {
        return leftTickTime;
    }

    public long getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(long countdown_time) {
        this.countdown_time = countdown_time;
    }

    /**
     * Returns the numeric id when one was set and otherwise falls back to order_id; an unset int
     * is 0, so id 0 is treated as absent. Example: id 12 gives "12", while id 0 with order_id "57"
     * gives "57". OrderTimeTaskManager uses this to detect duplicates.
     */
    public String getId(){
        if(id == 0){
            return order_id;
        }else {
            return String.valueOf(id);
        }
    }
    public void setId(int id){
        this.id = id;
    }
    private int id;

    /**
     * Uses the same fallback as getId: so_order_status 0 counts as unset, so the string
     * order_status is returned, while a value such as 3 comes back as "3".
     */
    public String getSo_order_status(){
        if(so_order_status == 0){
            return order_status;
        }else {
            return String.valueOf(so_order_status);
        }
    }
    public void setSo_order_status(int so_order_status){
        this.so_order_status = so_order_status;
    }
    private int so_order_status;

    /**
     * original_price wins when it is non-empty; null or "" falls back to money.
     */
    public String getSo_final_price(){
        if(TextUtils.isEmpty(original_price)){
            return money;
        }else {
            return original_price;
        }
    }

    /**
     * Prefers license and falls back to license_name when license is null or empty.
     */
    public String getSo_licence(){
        if(TextUtils.isEmpty(license)){
            return license_name;
        }else{
            return license;
        }
    }
}
