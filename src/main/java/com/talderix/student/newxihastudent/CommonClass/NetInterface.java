/*
 * Builds the request URLs for the student client by joining fixed paths onto two base strings:
 * IPTwo for the API and markIp for the server-side pages. No method sends a request. Each one
 * returns a string for the networking code to use. All methods are static except queryCity, which
 * must be called on the instance from getInstance. The base fields are public and mutable, so
 * assigning a new value changes every URL built after that point. Nothing caches the results.
 */
package com.talderix.student.newxihastudent.CommonClass;

/**
 * 客户端所有的请求串封装在这里
 */
public class NetInterface {

    /**
     * Created on the first call to getInstance and then reused. No method reads or writes any
     * instance state.
     */
    private static NetInterface netService;
    /**
     * This base has no trailing slash, so every path joined onto it starts with "/". The paths
     * also carry their own API version segment: v1, v3 or v4.
     */
    public static String IPTwo ="https://api2.driving-school.example/api2/public";
    /**
     * This base ends with a slash, so the page file names are appended with no separator.
     */
    public static String markIp ="http://api2.driving-school.example:8001/m/ecoach/";
    private static String city;

    /**
     * Creates the instance on first use. Every later call returns the same object.
     */
    public static NetInterface getInstance(){
        if(netService==null){
            netService = new NetInterface();
        }
        return netService ;
    }


    //同步city
    public String queryCity(String city){
        // The parameter hides the static field of the same name and goes straight into the query
        // string without URL encoding. For example, queryCity("hot") gives IPTwo +
        // "/v3/student/citylist?type=hot". Callers must encode any value that has reserved
        // characters.
        return IPTwo+"/v3/student/citylist?type="+city;
    }

    //定位城市自动获取城市Id
    public static String getCityIdByCityName(){
        return IPTwo+"/v3/student/city";
    }

    //刷新token
    public static String postToken(){
        return IPTwo+"/v3/student/ucenter/refresh";
    }


    //用户登录(用户名密码)
    public static String loginByPass(){
        return IPTwo+"/v3/student/ucenter/login";
    }

    //用户授权登录
    public static String loginByThird(){
        return IPTwo+"/v3/student/ucenter/thirdlogin/student";
    }
    //验证码登录
    public static String loginByCode(){
        return IPTwo+"/v3/student/ucenter/verification_code_login";
    }
    //我的界面信息
    public static String getHomepageMineInfo(){
        return IPTwo+"/v3/student/ucenter/my/index";
    }

    //获取用户信息
    public static String getUserInfo(){
        return IPTwo+"/v3/student/ucenter/profile";
    }
    //第三方授权注册
    public static String bindThird(){
        return IPTwo+"/v3/student/ucenter/third_bind_reg/student";
    }
    //新注册界面
    public static String newRegister(){
        return IPTwo+"/v3/student/ucenter/smscode/student/reg";
    }

    //登录模拟器电脑版
    public static String loginSimulatorComputer(){
        // This path is under v4, unlike the v3 student paths around it.
        return IPTwo+"/v4/simulator/scanlogin";
    }

    //忘记登录密码获取验证码
    public static String forPwdCode(){
        return IPTwo+"/v3/student/ucenter/smscode/student/forgetpass";
    }
    //验证码登录获取验证码
    public static String forLoginCode(){
        return IPTwo+"/v3/student/ucenter/smscode/student/login";
    }
    //完成注册
    public static String CompleteRegister(){
        return IPTwo+"/v3/student/ucenter/register";
    }

    //个人信息中提交用户个性化信息
    public static String submitUserInfo(){
        return IPTwo+"/v3/student/ucenter/upprofile";
    }

    //报名驾校也列表
    public static String getRecommendSchoolList(){
        return IPTwo+"/v3/student/recommendschoollist";
    }

    //搜索驾校列表
    public static String getSearchSchoolList(){
        return IPTwo+"/v3/student/signup/schoollist";
    }
    //推荐教练
    public static String getRecommendcoachlist(){
        return IPTwo+"/v3/student/recommendcoachlist";
    }

    //报名的时候获取学员自己提交的信息
    public static String getSchoolNumber(){
        return IPTwo+"/v3/student/students/signup";
    }
    //约车的时候获取学员自己提交的信息
    public static String getCoachNumber(){
        return IPTwo+"/v3/student/students/appoint";
    }
   //顶部广告接口
    public static String getAd(){
        return IPTwo+"/v3/student/ads/bannerlist";
    }

    //训练界面
    public static String getOrder(){
        return IPTwo+"/v3/student/order/signuplist";
    }

    //约车详情
    public static String advanceOrder(){
        return IPTwo+"/v3/student/order/appointlist";
    }
    //投诉建议
    public static String postSug(){
        return IPTwo+"/v3/student/ucenter/feedback";
    }
    //修改密码
    public static String getModifyPwd(){
        return IPTwo+"/v3/student/ucenter/changepass";
    }
    //获取我的二维码
    public static String getMyErWeima(){
        // Same path as getQr but with no token query, for requests that pass the token some other
        // way.
        return IPTwo+"/v3/student/ucenter/myqrcode";
    }
    //获取车型
    public static String getCoachCar(){
        return IPTwo+"/v3/student/exam/license/list";
    }
    //获取科目
    public static String getKemuList(){
        return IPTwo+"/v3/student/ucenter/lessonItems";
    }
    //获取个人 教练
    public static String getCoachList(){
        return IPTwo+"/v3/student/coach/index";
    }
    //获取取消的理由
    public static String getCancelReason(String orderId){
        // The order id becomes the last path segment, so "42" gives ".../order/cancelreason/42". A
        // null id becomes the text "null" through string concatenation.
        return IPTwo+"/v3/student/order/cancelreason/"+orderId;
    }
    //取消订单
    public static String getCancelOrder(){
        return IPTwo+"/v3/student/order/cancel";
    }
    //消息列表
    public static String postMessage(){
        // This list uses the v1 path, while readMessage marks messages read under v3. The two must
        // be changed separately.
        return IPTwo+"/v1/ucenter/message/list";
    }
    //标记消息已读
    public static String readMessage(){
        return IPTwo+"/v3/student/ucenter/message/read";
    }
    //倒车入库
    public static String getBackGarage(){
        // This and the next six methods point to pages on markIp, not to API paths. For example,
        // this one returns markIp + "garage.php".
        return markIp+"garage.php";
    }
    //侧方停车
    public static String getParalleParking(){
        return markIp+"lateral.php";
    }
    //直角转弯
    public static String getRighTangleTurn(){
        return markIp+"angleturn.php";
    }
    //曲线行驶
    public static String getCurveDriving(){
        return markIp+"curve.php";
    }
    //坡道定点停车
    public static String getNampDesignatedParking(){
        return markIp+"ramp.php";
    }
    //场地标线
    public static String getSiteMark(){
        return markIp+"siteLine.php";
    }
    //车辆标识
    public static String getCarMark(){
        return markIp+"carIdentification.php";
    }
    //获取选择的驾校
    public static String getSchool(){
        return IPTwo+"/v3/student/signup/school/schooldetail";
    }
    //教练详情请求
    public static String getCoachInfo(){
        return IPTwo+"/v3/student/coach/detail";
    }
    //获取评价标签
    public static String getcommentdefaultlist(){
        return IPTwo+"/v3/student/order/commentdefaultlist";
    }
    //按类型提交签名
    public static String submitSign(String type){
        // The type goes in the middle of the path, so submitSign("comment") gives IPTwo +
        // "/v3/student/order/comment/submit". The value is not encoded and must be a single path
        // segment with no "/".
        return IPTwo+"/v3/student/order/"+type+"/submit";
    }
    //获取支付方式
    public static String getPayment(){
        return IPTwo+"/v3/student/order/paylist";
    }
    //获取教练是否有空闲时间   约车界面
    public static String advanceTimeList(){
        return IPTwo+"/v3/student/coach/elecoach/service";
    }
    //获取教练的班制详情 约车界面
    public static String getcoachBanzhi(){
        return IPTwo+"/v3/student/coach/shifts/service";
    }
    //提交订单
    public static String submitOrder(){
        return IPTwo+"/v3/student/order/pay";
    }
    //获取评论
    public static String getComments(){
        return IPTwo+"/v3/student/comment/more";
    }
    //提交评论
    public static String getSubmitComments(){
        return IPTwo+"/v3/student/order/comment";
    }
    //获取附近教练
    public static String findSchoolCoach(){
        return IPTwo+"/v3/student/signup/potential";
    }
    //获取视频列表
    public static String getTikuVideoList(){
        return IPTwo+"/v3/student/exam/video";
    }
    //获取视频详情
    public static String getTikuVideoDetail(){
        return IPTwo+"/v3/student/exam/videodetail";
    }
    //提交考试成绩
    public static String uploadScore(){
        return IPTwo+"/v3/student/exam/submit";
    }
    //登录一点通
    public static String loginECoach(){
        return IPTwo+"/v3/student/ecoach/add";
    }
    //绑定驾校
    public static String bindSchool(){
        return IPTwo+"/v3/student/ucenter/bindSchool";
    }
    //登录一点通电脑版
    public static String loginECoachComputer(){
        return IPTwo+"/v3/student/ecoach/uploadExamScanInfo";
    }
    //学车首页获取文章列表
    public static String getxihashouye(){
        // The news, category and article paths use v1 and sit outside the /student prefix, unlike
        // most paths here.
        return IPTwo+"/v1/news";
    }
    //首页获取分类列表
    public static String getcatelist(){
        return IPTwo+"/v1/category";
    }
    //获取文章详情
    public static String getArticleDetail(){
        return IPTwo+"/v1/article/detail";
    }
    //我的界面获取剩余课时
    public static String getSurplusClass(){
        return IPTwo+"/v3/student/user/studenttimeinfo";
    }

    //订单列表
    public static String getOrderList(){
        return IPTwo+"/v3/student/order/order_info";
    }

    //忘记密码
    public static String getForgetPass(){
        return IPTwo+"/v3/student/ucenter/forgetpass";
    }
    //我的驾校列表
    public static String getMySchoolList(){
        return IPTwo+"/v3/student/ucenter/my_school";
    }

    //获取个人二维码
    public static String getQr(String token){
        // Adds the token as a raw query parameter, so a token with "&" or "=" would change the
        // query. A null token becomes "token=null".
        return IPTwo+"/v3/student/ucenter/myqrcode"+"?token="+token;
    }

}
