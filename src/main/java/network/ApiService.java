/*
 * Declares the server's endpoints for Retrofit. Every method is a POST whose relative path
 * resolves against ApiClient's base URL, and every reply comes back as a raw ResponseBody for
 * StringCallback or OkHttpCallback to handle. Methods with a field map are form-encoded. Those
 * without one send an empty body and depend on the Authorization header the client adds. A few
 * also take Cookie values, tying the request to an earlier session.
 */
package network;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Server calls. Each is a POST to the path named like the method; map parameters go as a form
 * body, and a cookie argument is sent as the Cookie header.
 */
public interface ApiService {

    @POST("applyAgent")
    Call<ResponseBody> applyAgent();

    /**
     * Each map entry becomes one name=value form field. Retrofit rejects a null map, key or value
     * when it builds the request.
     */
    @FormUrlEncoded
    @POST("bindCard")
    Call<ResponseBody> bindCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("certification")
    Call<ResponseBody> certification(@FieldMap Map<String, String> params);

    @POST("checkCertification")
    Call<ResponseBody> checkCertification();

    @FormUrlEncoded
    @POST("editDiscount")
    Call<ResponseBody> editDiscount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("feedback")
    Call<ResponseBody> feedback(@FieldMap Map<String, String> params);

    /**
     * A List becomes one Cookie header per element, and an empty list adds none.
     */
    @FormUrlEncoded
    @POST("forgetPassword")
    Call<ResponseBody> forgetPassword(@Header("Cookie") List<String> cookies, @FieldMap Map<String, String> params);

    @POST("getAccountInfo")
    Call<ResponseBody> getAccountInfo();

    @FormUrlEncoded
    @POST("getAuthCode")
    Call<ResponseBody> getAuthCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getBankList")
    Call<ResponseBody> getBankList(@FieldMap Map<String, String> params);

    @POST("getBindCard")
    Call<ResponseBody> getBindCard();

    @POST("getCommissionBalance")
    Call<ResponseBody> getCommissionBalance();

    @FormUrlEncoded
    @POST("getCommissionCount")
    Call<ResponseBody> getCommissionCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCommissionList")
    Call<ResponseBody> getCommissionList(@FieldMap Map<String, String> params);

    @POST("getCommissionRank")
    Call<ResponseBody> getCommissionRank();

    @POST("getContactInfo")
    Call<ResponseBody> getContactInfo();

    /**
     * getHome's reply feeds the mine tab. AccountTest sets certification and id number on the
     * server account and then checks that settings shows what came back.
     */
    @FormUrlEncoded
    @POST("getHome")
    Call<ResponseBody> getHome(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNewsList")
    Call<ResponseBody> getNewsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNoticeList")
    Call<ResponseBody> getNoticeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNotices")
    Call<ResponseBody> getNotices(@FieldMap Map<String, String> params);

    @POST("getOnceAmountTrans")
    Call<ResponseBody> getOnceAmountTrans();

    @FormUrlEncoded
    @POST("getOrderList")
    Call<ResponseBody> getOrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getProduct")
    Call<ResponseBody> getProduct(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getProducts")
    Call<ResponseBody> getProducts(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getProvinceBySpu")
    Call<ResponseBody> getProvinceBySpu(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getProvinces")
    Call<ResponseBody> getProvinces(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getRecordDetail")
    Call<ResponseBody> getRecordDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getRecordList")
    Call<ResponseBody> getRecordList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSpus")
    Call<ResponseBody> getSpus(@FieldMap Map<String, String> params);

    @POST("getTeamCount")
    Call<ResponseBody> getTeamCount();

    @FormUrlEncoded
    @POST("getTodayCount")
    Call<ResponseBody> getTodayCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loginByCode")
    Call<ResponseBody> loginByCode(@FieldMap Map<String, String> params);

    @POST("logoff")
    Call<ResponseBody> logoff();

    @POST("queryAliCertification")
    Call<ResponseBody> queryAliCertification();

    @FormUrlEncoded
    @POST("queryBillCount")
    Call<ResponseBody> queryBillCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryBillList")
    Call<ResponseBody> queryBillList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryWithdrawalDetail")
    Call<ResponseBody> queryWithdrawalDetail(@FieldMap Map<String, String> params);

    /**
     * UserManager.refreshLogin treats code 100001 as success and reads accessToken, tokenType and
     * expiresIn from result.token. The request itself is authorised by the token the header
     * already carries.
     */
    @POST("refreshToken")
    Call<ResponseBody> refreshToken();

    /**
     * As with forgetPassword and sendSmsCode, the cookies arrive as a List, so several cookie
     * strings can be sent on one request.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ResponseBody> register(@Header("Cookie") List<String> cookies, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("revisePassword")
    Call<ResponseBody> revisePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("revokeOrder")
    Call<ResponseBody> revokeOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendSms")
    Call<ResponseBody> sendSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sendSmsCode")
    Call<ResponseBody> sendSmsCode(@Header("Cookie") List<String> cookies, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("submitCards")
    Call<ResponseBody> submitCards(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("submitCardsPassword")
    Call<ResponseBody> submitCardsPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("transferCommissionToBalance")
    Call<ResponseBody> transferCommissionToBalance(@FieldMap Map<String, String> params);

    /**
     * unbind takes a single cookie string instead, and Retrofit leaves the header out when that
     * string is null.
     */
    @FormUrlEncoded
    @POST("unbind")
    Call<ResponseBody> unbind(@Header("Cookie") String cookie, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("withdraw")
    Call<ResponseBody> withdraw(@FieldMap Map<String, String> params);
}
