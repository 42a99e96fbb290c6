package com.solmetec.maizuo.net;

import com.solmetec.maizuo.bean.AliPayBean;
import com.solmetec.maizuo.bean.BaseBean;
import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindForPageBean;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.bean.InfoTypeBean;
import com.solmetec.maizuo.bean.LoginBean;
import com.solmetec.maizuo.bean.MineUserPhotoBean;
import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.bean.WeixinPayBean;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 请求地址类
 */
public interface BaseApiService {

    //---------用户相关SENSTART-------------
    /**
     * 登录接口
     */
    @POST("app/user/login")
    Observable<LoginBean> getUserLogin(@Body Map<String, String> map);


    /**
     * 注册接口
     */
    @POST("app/user/registe")
    Observable<LoginBean> getRegiste(@Body Map<String, String> map);


    /**
     * 重置密码接口
     */
    @POST("app/user/resetPassword")
    Observable<LoginBean> getResetPassword(@Body Map<String, String> map);

    /**
     * 发送验证码接口
     */
    @POST("app/user/sendAuthCode")
    Observable<LoginBean> getSendAuthCode(@Body Map<String, String> map);


    /**
     * 用户修改密码接口
     */
    @POST("app/user/modifyPassword")
    Observable<BaseBean> getRevisePassWord(@Body Map<String, String> map);

    /**
     * 用户详情接口
     */
    @POST("app/user/getUserDetail")
    Observable<UserDetailBean> getUserDetail();


    /**
     * 用户更新头像接口
     */
    @Multipart
    @POST("app/user/upload")
    Observable<MineUserPhotoBean> getUserUpLoad(@Part MultipartBody.Part photo);


    /**
     * 用户更新接口
     */
    @POST("app/user/update")
    Observable<BaseBean> getUserUpdate(@Body Map<String,String> map);


    /**
     * 支付密码更新接口
     */
    @POST("app/user/updatePayPass")
    Observable<BaseBean> getUpdatePayPass(@Body Map<String,String> map);


    /**
     * 验证原支付密码接口
     */
    @POST("app/user/checkPaypassCode")
    Observable<BaseBean> getCheckPayPassCode(@Body Map<String,String> map);

    //---------用户相关SENSTOP-------------

    /**
     * 首页首选分类列表接口
     */
    @POST("app/showtype/findParentForList")
    Observable<FindParentBean> getFindParentForList(@Body Map<String,String> map);


    /**
     * 首页轮播图接口
     */
    @POST("app/project/findCarousel")
    Observable<FindCarouselBean> getFindCarousel(@Body Map<String,String> map);


    /**
     * 首页演出分类列表接口
     */
    @POST("app/project/findForPage")
    Observable<FindForPageBean> getFindForPage(@Body Map<String,String> map);


    /**
     * 热门演出列表接口
     */
    @POST("app/project/hotProjects")
    Observable<FindSearchPageBean> getHotProjects(@Body Map<String,String> map);

    /**
     * 资讯列表接口
     */
    @POST("app/news/findForPage")
    Observable<InfoItemBean> getNewsFindForPage(@Body Map<String,String> map);


    /**
     * 搜索列表接口
     */
    @POST("app/project/searchForPage")
    Observable<FindSearchPageBean> getSearchForPage(@Body Map<String,String> map);

    /**
     * 获取资讯类型列表接口
     */
    @POST("app/news/findAllType")
    Observable<InfoTypeBean> getFindAllType(@Body Map<String,String> map);


    /***************************微信支付*****************************/
    /**
     * 微信下单接口
     */
    @GET("maipay/doPay")
    Observable<WeixinPayBean> getDoPayWeiXin(@QueryMap Map<String,String> map);


    /***************************支付宝支付*****************************/
    /**
     * 支付宝下单接口
     */
    @POST("maipay/doPay")
    Observable<AliPayBean> getDoPayZhiFuBao(@QueryMap Map<String,String> map);

}
