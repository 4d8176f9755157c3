package cn.sh.library.app.api;

import android.location.Location;

import cn.sh.library.app.App;
import cn.sh.library.app.BannerResult;
import cn.sh.library.app.base.BookRenewBean;
import cn.sh.library.app.bean.AatInfo;
import cn.sh.library.app.bean.AddMyEventsBean;
import cn.sh.library.app.bean.BookHistoryBean;
import cn.sh.library.app.bean.BorrowedBookInfo;
import cn.sh.library.app.bean.CollectionResult;
import cn.sh.library.app.bean.DeviceRegisterInfo;
import cn.sh.library.app.bean.EventsMonthBean;
import cn.sh.library.app.bean.HttpResult;
import cn.sh.library.app.bean.LossUrlInfo;
import cn.sh.library.app.bean.MessageInfo;
import cn.sh.library.app.bean.MyEventsBean;
import cn.sh.library.app.bean.NearLibrary;
import cn.sh.library.app.bean.RemoveMyEventsBean;
import cn.sh.library.app.bean.SearchResult;
import cn.sh.library.app.bean.TimeBean;
import cn.sh.library.app.bean.UatInfo;
import cn.sh.library.app.bean.UnReadMsgCount;
import cn.sh.library.app.bean.VersionInfo;
import cn.sh.library.app.utils.LocationUtil;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The library's HTTP API. App adds the aat and uat headers to every request.
 */
public interface Api {

    @GET("time")
    Observable<TimeBean> getTime();

    /**
     * @param time yyyyMMddHH
     */
    @GET("aat")
    Observable<AatInfo> getAat(@Query("time") String time);

    @GET("banners")
    Observable<BannerResult> getBanners();

    @GET("messages/unread")
    Observable<HttpResult<UnReadMsgCount>> getUnReadCount();

    /**
     * The reader's messages, newest first; the server marks them read.
     */
    @GET("messages")
    Observable<HttpResult<List<MessageInfo>>> getMessages();

    @GET("loss")
    Observable<LossUrlInfo> getLossUrl();

    @FormUrlEncoded
    @POST("login")
    Observable<UatInfo> login(@Field("cardno") String card, @Field("password") String password,
                              @Field("remember") boolean remember);

    @FormUrlEncoded
    @POST("device/register")
    Observable<HttpResult<DeviceRegisterInfo>> deviceRegister(@Field("deviceId") String deviceId);

    /**
     * Registers this installation (its id) for push messages.
     */
    default Observable<HttpResult<DeviceRegisterInfo>> deviceRegister() {
        return deviceRegister(App.getSputil().getDeviceId());
    }

    @FormUrlEncoded
    @POST("device/unbind")
    Observable<HttpResult<DeviceRegisterInfo>> unBindDevice(@Field("deviceId") String deviceId,
                                                            @Header("uat") String uat);

    /**
     * Sends the uat stored now: logout clears it as soon as this request has started.
     */
    default Observable<HttpResult<DeviceRegisterInfo>> unBindDevice() {
        return unBindDevice(App.getSputil().getDeviceId(), App.getSputil().getUAT());
    }

    @GET("book")
    Observable<HttpResult<SearchResult>> getBookDetail(@Query("bookId") String bookId);

    @GET("book/collection")
    Observable<HttpResult<CollectionResult>> getCollectionInfo(@Query("bookId") String bookId);

    /**
     * @param type 0 title, 1 author, 2 ISBN
     */
    @GET("search")
    Observable<HttpResult<SearchResult>> getSearchData(@Query("type") int type, @Query("keyword") String keyword,
                                                       @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("loans")
    Observable<BorrowedBookInfo> borrowedBookInfo();

    @POST("loans/renew")
    Observable<BookRenewBean> bookRenew();

    @GET("loans/history")
    Observable<BookHistoryBean> bookHistory(@QueryMap Map<String, String> map);

    @GET("libraries")
    Observable<HttpResult<List<NearLibrary>>> libList(@Query("district") String district, @Query("level") String level,
                                                      @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("library")
    Observable<HttpResult<List<NearLibrary>>> libDetail(@Query("gcode") String libId);

    /**
     * lat and lng are left out of the request when they are null.
     */
    @GET("libraries/near")
    Observable<HttpResult<List<NearLibrary>>> nearLibaray(@Query("page") int page, @Query("pageSize") int pageSize,
                                                          @Query("lat") Double lat, @Query("lng") Double lng);

    /**
     * Sends the device's last known location, if there is one, so that the nearest come first.
     */
    default Observable<HttpResult<List<NearLibrary>>> nearLibaray(int page, int pageSize) {
        Location location = LocationUtil.getInstance(App.getContext()).getLocation();
        if (location == null) {
            return nearLibaray(page, pageSize, null, null);
        }
        return nearLibaray(page, pageSize, location.getLatitude(), location.getLongitude());
    }

    /**
     * @param map start and end, yyyy-MM-dd
     */
    @GET("events")
    Observable<EventsMonthBean> eventsMonth(@QueryMap Map<String, String> map);

    /**
     * One event, answered as the events list is ({"result":{"datas":[event]}}); an unknown id
     * answers a code and msg.
     */
    @GET("events/detail")
    Observable<HttpResult<EventsMonthBean.ResultBean>> eventDetail(@Query("id") String id);

    @GET("events/mine")
    Observable<MyEventsBean> getMyEvents(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("events/mine/add")
    Observable<AddMyEventsBean> addMyEvents(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("events/mine/remove")
    Observable<RemoveMyEventsBean> removeMyEvents(@FieldMap Map<String, String> map);

    @GET("version")
    Observable<VersionInfo> getVersion();

    /**
     * A failed answer: the server's code and its message for the reader.
     */
    class APIException extends RuntimeException {
        public int code;
        public String msg;

        public APIException(int code, String msg) {
            super(msg);
            this.code = code;
            this.msg = msg;
        }
    }
}
