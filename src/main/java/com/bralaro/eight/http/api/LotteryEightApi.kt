/*
 * Declares the HTTP contract that a Retrofit-built client uses to reach one backend: accounts and
 * login, sign-in and task rewards, wallet, recharge and withdrawal, cities and weather, voice
 * rooms and mic seats, a social feed, paid chat orders and prize-draw activities. Each method maps
 * to one endpoint through its annotation, and the server reply is parsed into a BaseResponseMelon
 * wrapper around a bean, list, String, Boolean, Int or untyped Any. Arguments travel in one of two
 * ways: as a caller-built okhttp3 RequestBody, or as URL query pairs. The interface holds no state
 * and enforces no order between calls; any sequencing, such as placing a chat order before
 * accepting or confirming it, is left to callers.
 */
package com.bralaro.eight.http.api

import com.pelvino.weather.domin.ActivityDescBean
import com.pelvino.weather.domin.ActivityListBean
import com.pelvino.weather.domin.ActivityTypeBean
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.ApplyWithdrawBean
import com.pelvino.weather.domin.AuthenticationBean
import com.pelvino.weather.domin.BankListBean
import com.pelvino.weather.domin.BannerBean
import com.pelvino.weather.domin.BlackListBean
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.BtnEggBean
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.ChatRoomDetailBean
import com.pelvino.weather.domin.CityListBean
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.ComplainTypeBean
import com.pelvino.weather.domin.ConsumeBean
import com.pelvino.weather.domin.CountyListBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.ExpressionBean
import com.pelvino.weather.domin.FeedbackReasonBean
import com.pelvino.weather.domin.FollowDynamicBean
import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.HotListBean
import com.pelvino.weather.domin.HotRecommendedRoomBean
import com.pelvino.weather.domin.HotSearchTagBean
import com.pelvino.weather.domin.IncomeListBean
import com.pelvino.weather.domin.IndexRoomTypeBean
import com.pelvino.weather.domin.IndexTypeBean
import com.pelvino.weather.domin.IndexUserBean
import com.pelvino.weather.domin.IndexVideoListBean
import com.pelvino.weather.domin.JackPotBean
import com.pelvino.weather.domin.KnapsackGiftBean
import com.pelvino.weather.domin.KnighthoodInfoBean
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.MailListBean
import com.pelvino.weather.domin.MyWalletBean
import com.pelvino.weather.domin.NoticeBean
import com.pelvino.weather.domin.OnlineListBean
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OrderList
import com.pelvino.weather.domin.OrderListBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.ProfessionListBean
import com.pelvino.weather.domin.ProvinceListBean
import com.pelvino.weather.domin.QualificationByUserIdBean
import com.pelvino.weather.domin.QualificationListBean
import com.pelvino.weather.domin.QuliListBean
import com.pelvino.weather.domin.RankingUserInfoBean
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RechargeBean
import com.pelvino.weather.domin.RechargeSettingBean
import com.pelvino.weather.domin.RechargeWayEnumBean
import com.pelvino.weather.domin.ReqMiclistBean
import com.pelvino.weather.domin.RoomListBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.SearchResultBean
import com.pelvino.weather.domin.SeatBean
import com.pelvino.weather.domin.ServiceUserListBean
import com.pelvino.weather.domin.ShareWxBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.TabBean
import com.pelvino.weather.domin.TaskListBean
import com.pelvino.weather.domin.TopicBean
import com.pelvino.weather.domin.UserCertInfoBean
import com.pelvino.weather.domin.UserInfoBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.domin.UserMemberMsgBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.pelvino.weather.domin.WeatherBubbleBean
import com.pelvino.weather.domin.WeatherNoticeSetting
import com.pelvino.weather.domin.WeatherShareBean
import com.pelvino.weather.domin.WinningRecordTimeBean
import com.pelvino.weather.domin.WithDrawInfoBean
import com.pelvino.weather.domin.WithDrawalChannelListBean
import com.pelvino.weather.domin.WithdrawIndexVoBean
import com.pelvino.weather.domin.WithdrawRecordBean
import com.pelvino.weather.domin.WxOrderBean
import com.pelvino.weather.domin.ZqdkInfo
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.domin.checkUpdateBean
import com.pelvino.weather.domin.myAwardBean
import com.caldalor.library.domin.BaseResponseMelon

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit.create turns this interface into a working client, and every path here is resolved
 * against the base URL given to that Retrofit instance. Every method except findQualificationList
 * returns an RxJava 2 Observable. With Retrofit's RxJava 2 call adapter that Observable is cold:
 * nothing is sent until it is subscribed, and each new subscription sends the request again.
 * Retrying or resubscribing therefore repeats calls with side effects, such as creating orders or
 * applying for withdrawals.
 */
interface LotteryEightApi {


    /**********************************************************星云用户模块***************************************************************/
    @POST("api/login/loginByMobile")
    fun loginByMobile(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<LoginBean>>

    /**
     * Like loginByMobile and thirdpartylogin, this posts a RequestBody the caller has already
     * built and yields a LoginBean. Retrofit passes an okhttp3.RequestBody through without a
     * converter, so the caller decides its media type and encoding, for example JSON.
     */
    @POST("api/login/login")
    fun login(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<LoginBean>>

    //第三方登录
    @POST("api/login/thirdpartylogin")
    fun thirdpartylogin(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<LoginBean>>

    //查询是否设置登录密码
    @GET("api/user/checkSetLoginPassword")
    fun checkSetLoginPassword(): Observable<BaseResponseMelon<Boolean>>

    //查询是否设置支付密码
    @GET("api/user/checkSetPayPassword")
    fun checkSetPayPassword(): Observable<BaseResponseMelon<Boolean>>

    /**
     * The payload is typed Any, so no bean is mapped from it; only the BaseResponseMelon wrapper
     * has a known shape.
     */
    @POST("api/user/setPassword")
    fun setPassword(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Same shape as setPassword, a body in and Any out, but it posts to a separate endpoint.
     */
    @POST("api/user/setPayPassword")
    fun setPayPassword(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    // 发送短信
    @POST("api/login/sendSms")
    fun sendSms(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    // 绑定手机
    @POST("api/user/bindMobile")
    fun bindMobile(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //重置密码
    @POST("api/user/resetPassword")
    fun resetPassword(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //绑定微信
    @POST("api/user/bindWechat")
    fun bindWechat(@Query("openid") openid: String, @Query("wechatName") wechatName: String,
                   @Query("iconUrl") iconUrl: String): Observable<BaseResponseMelon<Any>>

    //删除用户(注销账号)
    @POST("api/user/deleteUser")
    fun deleteUser(): Observable<BaseResponseMelon<Any>>


    //修改信息
    @POST("api/user/updateUserPersonalInfo")
    fun updateUserPersonalInfo(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //获取个人信息详情
    @GET("api/user/getUserPersonalInfo")
    fun getUserPersonalInfo(@Query("operationUserId") operationUserId: String,
                            @Query("showInfoUserId") showInfoUserId: String
    ): Observable<BaseResponseMelon<UserPersonalInfo>>

    //获取个人信息详情
    @GET("/api/user/getUserPersonalInfo")
    fun getUserPersonalInfoNew(@Query("operationUserId") operationUserId: String,
                               @Query("showInfoUserId") showInfoUserId: String
    ): Observable<BaseResponseMelon<OtherUserInfoBean>>

    //获取个人信息详情
    @GET("api/user/getUserInRedisInfo")
    fun getUserInRedisInfo(@Query("userId") userId: String
    ): Observable<BaseResponseMelon<UserInfoRedis>>

    //获取用户骑士信息
    @GET("api/user/getUserKnighthoodInfo")
    fun getUserKnighthoodInfo(@Query("userId") userId: String
    ): Observable<BaseResponseMelon<KnighthoodInfoBean>>

    //获取用户金币列表
    @GET("api/usercoin/getUserCoinList4App")
    fun getUserCoinList4App(@Query("pageIndex") pageIndex: Int,
                            @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<ApplyWithdrawBean>>>


    /**
     * Query pairs are appended in parameter order, and Ints are written as decimal text. For
     * example, (2, 20, "u1", "x") becomes ?pageIndex=2&pageSize=20&userId=u1&consumeWay=x.
     * consumeWay is a free string filter.
     */
    @GET("api/userconsume/getConsumeList")
    fun getConsumeList(@Query("pageIndex") pageIndex: Int,
                       @Query("pageSize") pageSize: Int,
                       @Query("userId") userId: String,
                       @Query("consumeWay") consumeWay: String
    ): Observable<BaseResponseMelon<List<ConsumeBean>>>

    /**
     * Returns the same RechargeWayEnumBean type as getRechargeWayEnum, so consume ways and
     * recharge ways are parsed by one bean shape.
     */
    @GET("api/userconsume/getConsumeWayEnum")
    fun getConsumeWayEnum(@Query("userId") userId: String): Observable<BaseResponseMelon<List<RechargeWayEnumBean>>>

    // 签到
    @GET("api/signInLog/signIn")
    fun signIn(): Observable<BaseResponseMelon<String>>

    // 更新签到标志
    @POST("api/signInLog/updateSignFlag")
    fun updateSignFlag(@Query("signFlag") signFlag: Boolean): Observable<BaseResponseMelon<Any>>

    //签到领奖
    @GET("api/signInLog/getCoin")
    fun getSignInCoin(@Query("dateStr") dateStr: String): Observable<BaseResponseMelon<Any>>

    //查看日期在不在签到日历里面
    @GET("api/calendar/getByDate")
    fun getByDate(@Query("dateStr") dateStr: String): Observable<BaseResponseMelon<CalendarInfo>>

    //查看签到树
    @GET("api/signInLog/signInTree")
    fun signInTree(): Observable<BaseResponseMelon<List<SignInTreeBean>>>

    /**
     * Sends no user id, unlike getUserIncomeList below, which passes userId explicitly as a query
     * value.
     */
    @GET("api/user/myWallet")
    fun myWallet(): Observable<BaseResponseMelon<MyWalletBean>>

    /**
     * Paged like the other list calls: pageIndex and pageSize go out as decimal query text,
     * together with userId.
     */
    @GET("api/userincome/getUserIncomeList")
    fun getUserIncomeList(@Query("pageIndex") pageIndex: Int,
                          @Query("pageSize") pageSize: Int,
                          @Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<IncomeListBean>>>

    /**
     * The Kotlin parameter searchConnent goes out under the key "search". Retrofit URL-encodes
     * query values, so spaces or non-ASCII search text arrive percent-encoded and are decoded back
     * by the server's query parsing.
     */
    @GET("api/user/findUserListBySearch4HomePage")
    fun findUserListBySearch4HomePage(@Query("pageIndex") pageIndex: Int,
                                      @Query("pageSize") pageSize: Int,
                                      @Query("userId") userId: String,
                                      @Query("search") searchConnent: String
    ): Observable<BaseResponseMelon<List<SearchResultBean>>>

    /**
     * A POST with neither body nor query; the reply's data part is a bare Int.
     */
    @POST("api/room/findUserDiamonds")
    fun findUserDiamonds(): Observable<BaseResponseMelon<Int>>

    /**
     * Takes no arguments and returns HotSearchTagBean items, which sit beside the room suggestions
     * from findSearchRoomListLimit.
     */
    @GET("api/searchhot/findSearchHotList")
    fun findSearchHotList(): Observable<BaseResponseMelon<List<HotSearchTagBean>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, whereas paths without it are appended to the base URL's path. The
     * two forms reach the same endpoint only when the base URL has no path of its own.
     */
    @GET("/api/index/classifyList")
    fun classifyList(): Observable<BaseResponseMelon<List<IndexTypeBean>>>

    /**
     * Has no paging parameters, unlike most list calls here, so any limit on the list size is
     * decided by the server.
     */
    @GET("api/searchhot/findSearchRoomListLimit")
    fun findSearchRoomListLimit(): Observable<BaseResponseMelon<List<HotRecommendedRoomBean>>>

    /**
     * Looks up ServiceUserListBean entries for the given userId.
     */
    @GET("api/user/getServiceUserList")
    fun getServiceUserList(@Query("userId") userId: String): Observable<BaseResponseMelon<List<ServiceUserListBean>>>

    /**
     * Returns a single RechargeSettingBean rather than a list.
     */
    @GET("api/rechargesetting/findRechargeSetting")
    fun findRechargeSetting(): Observable<BaseResponseMelon<RechargeSettingBean>>

    /**
     * payAmount is a String, so its format, such as "6" versus "6.00", is chosen by the caller and
     * sent as given after URL encoding.
     */
    @GET("api/gift/findPayWay4Android")
    fun getPayWayTypeList(@Query("payAmount") payAmount: String): Observable<BaseResponseMelon<List<PayTypeBean>>>

    /**
     * The Kotlin parameter goodsId is sent under the query key orderNo. The reply is typed as
     * List<PayTypeBean>, the same element type that getPayWayTypeList returns.
     */
    @POST("api/order/createYioOrder")
    fun createYioOrder(@Query("orderNo") goodsId: String): Observable<BaseResponseMelon<List<PayTypeBean>>>

    /**
     * Here too goodsId goes out as orderNo; the data is parsed into WxOrderBean.
     */
    @POST("api/order/createWeixinOrder")
    fun createWeixinOrder(@Query("orderNo") goodsId: String): Observable<BaseResponseMelon<WxOrderBean>>

    /**
     * Same orderNo query key as the two order calls above; the data part here is a plain String.
     */
    @POST("api/order/createAliPayOrder")
    fun createAliPayOrder(@Query("orderNo") goodsId: String): Observable<BaseResponseMelon<String>>

    /**
     * Unlike the three payment-order calls above, the query key here really is goodsId, and the
     * result is a SystemOrderBean.
     */
    @POST("api/order/createSystemOrder")
    fun createSystemOrder(@Query("goodsId") goodsId: String): Observable<BaseResponseMelon<SystemOrderBean>>

    /**
     * 我的->升级
     */
    @GET("api/upapply/upApply")
    fun upApply(): Observable<BaseResponseMelon<Any>>

    /**
     * 我的->中秋倒计升级调查表内容
     */
    @GET("api/upapply/upApplyReturn")
    fun upApplyReturn(): Observable<BaseResponseMelon<ZqdktcBean>>

    /**
     * Takes no arguments; its ZqdkInfo result is a different type from the ZqdktcBean returned by
     * upApplyReturn.
     */
    @GET("api/upperiod/findByPeriod")
    fun findByPeriod(): Observable<BaseResponseMelon<ZqdkInfo>>

    /**
     * 开始打卡
     */
    @GET("api/upapply/clock")
    fun upClock(): Observable<BaseResponseMelon<String>>

    /**
     * 我的->奖励
     */
    @GET("api/upapply/myAward")
    fun myAward(): Observable<BaseResponseMelon<myAwardBean>>

    // 领取红包
    @GET("api/upapply/getCoin")
    fun getCoin(): Observable<BaseResponseMelon<Any>>

    /**
     * Lists TaskListBean items. getTaskCoin then takes a taskType string for a single task.
     */
    @GET("api/task/findAll")
    fun findAllTask(): Observable<BaseResponseMelon<List<TaskListBean>>>

    /**
     * The paths api/task/getCoin, api/upapply/getCoin and api/signInLog/getCoin end alike, so only
     * the prefix selects the endpoint. taskType is a free-form string.
     */
    @GET("api/task/getCoin")
    fun getTaskCoin(@Query("taskType") taskType: String): Observable<BaseResponseMelon<Any>>

    /**
     * Hits getLatelyMessageSystemLog and yields one NoticeBean. getMessageNoticeList below returns
     * pages of the same type.
     */
    @GET("api/messagemanage/getLatelyMessageSystemLog")
    fun getIsReadMessageNotice(): Observable<BaseResponseMelon<NoticeBean>>

    /**
     * Paged with pageIndex and pageSize only; no user id is sent.
     */
    @GET("api/messagemanage/getMessageSystemLogList")
    fun getMessageNoticeList(@Query("pageIndex") pageIndex: Int,
                             @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<NoticeBean>>>

    /**
     * A POST with no body or query whose data part is a String.
     */
    @POST("api/usercoin/getNewWelfare")
    fun getNewWelfare(): Observable<BaseResponseMelon<String>>

    /**
     * Resolves a dyId to a UserInfoBean.
     */
    @GET("api/user/getUserByDyId")
    fun getUserByDyId(@Query("dyId") dyId: String): Observable<BaseResponseMelon<UserInfoBean>>

    /**
     * Maps an accid query value to a user id returned as a String.
     */
    @GET("api/userrelate/findUserIdByAccid")
    fun getUserIdByAccid(@Query("accid") accid: String): Observable<BaseResponseMelon<String>>

    /**
     * A POST without arguments returning PersonInfoBean; it differs from getUserPersonalInfo,
     * which takes two user ids.
     */
    @POST("api/user/myInfo")
    fun myInfo(): Observable<BaseResponseMelon<PersonInfoBean>>

    /**
     * getFansList, getFollowList and getGoodFriendList share the MailListBean element type and the
     * same two paging keys; only the path differs.
     */
    @GET("api/messagemanage/getFansListByPage")
    fun getFansList(@Query("pageIndex") pageIndex: Int,
                    @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<MailListBean>>>

    /**
     * Same paging keys and element type as getFansList; only the path differs.
     */
    @GET("api/messagemanage/getFollowListByPage")
    fun getFollowList(@Query("pageIndex") pageIndex: Int,
                      @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<MailListBean>>>

    /**
     * Same paging keys and element type as getFansList; only the path differs.
     */
    @GET("api/messagemanage/getGoodFriendListByPage")
    fun getGoodFriendList(@Query("pageIndex") pageIndex: Int,
                          @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<MailListBean>>>

    /**
     * The referral code travels in the URL query even though the method is a POST.
     */
    @POST("api/user/bindReferralCode")
    fun bindReferralCode(@Query("referralCode") referralCode: String): Observable<BaseResponseMelon<Any>>

    /**
     * goodsType is passed as text; the result is a list of GoodListBean.
     */
    @GET("api/goods/getAndroidGoodsList")
    fun getAndroidGoodsList(@Query("goodsType") goodsType: String): Observable<BaseResponseMelon<List<GoodListBean>>>

    /**
     * Mirrors getConsumeList: paging, userId, and a rechargeWay string filter sent in that order.
     */
    @GET("api/userrecharge/getRechargeList")
    fun getRechargeList(@Query("pageIndex") pageIndex: Int,
                        @Query("pageSize") pageSize: Int,
                        @Query("userId") userId: String,
                        @Query("rechargeWay") rechargeWay: String
    ): Observable<BaseResponseMelon<List<RechargeBean>>>

    /**
     * Returns the same bean type as getConsumeWayEnum.
     */
    @GET("api/userrecharge/getRechargeWayEnum")
    fun getRechargeWayEnum(@Query("userId") userId: String): Observable<BaseResponseMelon<List<RechargeWayEnumBean>>>

    /**
     * Returns ProvinceListBean items. findListByProvinceId takes a provinceId and returns
     * CityListBean items, and findListByCityId takes a cityId and returns CountyListBean items.
     */
    @GET("api/usercity/findProvinceList")
    fun findProvinceList(): Observable<BaseResponseMelon<List<ProvinceListBean>>>


    /**********************************************************城市模块***************************************************************/
    @GET("api/usercity/findListByProvinceId")
    fun findListByProvinceId(@Query("provinceId") provinceId: String): Observable<BaseResponseMelon<List<CityListBean>>>

    /**
     * Third level of the region lookup, returning CountyListBean items for a cityId.
     */
    @GET("api/usercity/findListByCityId")
    fun findListByCityId(@Query("cityId") cityId: String): Observable<BaseResponseMelon<List<CountyListBean>>>

    /**
     * countyName is URL-encoded like other query text; results share the HotListBean type with
     * findHotCountyList.
     */
    @GET("api/usercity/findSearchCounty")
    fun findSearchCounty(@Query("countyName") countyName: String): Observable<BaseResponseMelon<List<HotListBean>>>

    /**
     * No arguments; returns the same HotListBean type as the county search.
     */
    @GET("api/usercity/findHotCountyList")
    fun findHotCountyList(): Observable<BaseResponseMelon<List<HotListBean>>>

    /**
     * Saves a city by its adcode. The delete and remind calls below address a saved entry by
     * userCityId instead.
     */
    @POST("api/usercity/saveUserCity")
    fun saveUserCity(@Query("adcode") adcode: String): Observable<BaseResponseMelon<Any>>

    /**
     * Takes the userCityId of a saved entry, not an adcode.
     */
    @POST("api/usercity/deleteUserCityById")
    fun deleteUserCityById(@Query("userCityId") userCityId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Despite the ByAdcode suffix, the only query key sent is userCityId.
     */
    @POST("api/usercity/updateRemindFlagByAdcode")
    fun updateRemindFlagByAdcode(@Query("userCityId") userCityId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Sends no user id, despite the method name.
     */
    @GET("api/usercity/findUserCityByUserId")
    fun findUserCityByUserId(): Observable<BaseResponseMelon<List<CityManagerListBean>>>


    /**********************************************************星云房间模块***************************************************************/

    @GET("api/room/findRecommendRoomList")
    fun getRecommendRoomList(@Query("roomTypeId") roomTypeId: String): Observable<BaseResponseMelon<List<RoomListBean>>>

    /**
     * Fetches a ChatRoomDetailBean by roomId.
     */
    @GET("api/room/findById")
    fun getRoomDetail(@Query("roomId") roomId: String): Observable<BaseResponseMelon<ChatRoomDetailBean>>

    /**
     * This path starts with a slash, while getIndexRoomList's path does not. Both reach the same
     * host only if the base URL has no path segment.
     */
    @GET("/api/roomtype/findList4App")
    fun getIndexRoomType(): Observable<BaseResponseMelon<List<IndexRoomTypeBean>>>

    @GET("api/room/findList4App")
    fun getIndexRoomList(@Query("pageIndex") pageIndex: Int,
                         @Query("pageSize") pageSize: Int,
                         @Query("roomTypeId") roomTypeId: String?
    ): Observable<BaseResponseMelon<List<RoomListBean>>>

    /**
     * exitRoom and closeRoom each send only roomId, as a query on a POST.
     */
    @POST("api/room/exitRoom")
    fun exitRoom(@Query("roomId") roomId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Same single roomId query as exitRoom, but a different path.
     */
    @POST("api/room/closeRoom")
    fun closeRoom(@Query("roomId") roomId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Returns ReqMiclistBean items. getRoomListOnMicroDetail, for the same roomId, returns
     * SeatBean items.
     */
    @GET("api/roommicro/findByRoomId")
    fun findByRoomId(@Query("roomId") roomId: String): Observable<BaseResponseMelon<List<ReqMiclistBean>>>

    //获取麦上用户列表
    @GET("api/roommicro/findUserListOnMicro")
    fun getRoomListOnMicroDetail(@Query("roomId") roomId: String): Observable<BaseResponseMelon<List<SeatBean>>>

    /**
     * One of the few room calls that takes a prepared RequestBody instead of query values.
     */
    @POST("api/roommicro/reqRoomMicro")
    fun reqRoomMicro(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * flag is a String here, so whatever text the caller passes is sent. The follow and praise
     * calls further down use a Boolean flag instead.
     */
    @POST("api/roommicro/inviteReqMicro")
    fun inviteReqMicro(@Query("reqPosition") reqPosition: String, @Query("flag") flag: String,
                       @Query("roomId") roomId: String, @Query("reqUserId") reqUserId: String): Observable<BaseResponseMelon<Any>>

    /**
     * The Kotlin parameter activityRuleId is sent under the key roomMicroId.
     */
    @POST("api/roommicro/reviewReqMicro")
    fun reviewReqMicro(@Query("roomMicroId") activityRuleId: String,
                       @Query("flag") flag: String,
                       @Query("reqPosition") reqPosition: String): Observable<BaseResponseMelon<Any>>

    /**
     * Takes roomId, position and a String flag, all as query values.
     */
    @POST("api/room/removeUsercp")
    fun removeUsercp(@Query("roomId") roomId: String, @Query("position") position: String, @Query("flag") flag: String): Observable<BaseResponseMelon<Any>>

    /**
     * Same reqPosition, flag and roomId keys as inviteReqMicro, minus reqUserId.
     */
    @POST("api/roommicro/lockMicro")
    fun lockMicro(@Query("reqPosition") reqPosition: String, @Query("flag") flag: String,
                  @Query("roomId") roomId: String): Observable<BaseResponseMelon<Any>>

    /**
     * The Kotlin parameter reqPosition is sent under the key roomMicroId, not reqPosition.
     */
    @POST("api/roommicro/forbidRoomMicro")
    fun forbidRoomMicro(@Query("roomMicroId") reqPosition: String, @Query("flag") flag: String
    ): Observable<BaseResponseMelon<Any>>

    /**
     * Sends userId, roomId and a String flag.
     */
    @POST("api/room/shutUpUser")
    fun shutUpUser(@Query("userId") userId: String, @Query("roomId") roomId: String, @Query("flag") flag: String): Observable<BaseResponseMelon<Any>>

    /**
     * Pairs with deleteManagerByRoomIdAndUserId: same two keys, opposite path.
     */
    @POST("api/room/addManagerByRoomIdAndUserId")
    fun addManagerByRoomIdAndUserId(@Query("userId") userId: String, @Query("roomId") roomId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Same two keys as addManagerByRoomIdAndUserId.
     */
    @POST("api/room/deleteManagerByRoomIdAndUserId")
    fun deleteManagerByRoomIdAndUserId(@Query("userId") userId: String, @Query("roomId") roomId: String): Observable<BaseResponseMelon<Any>>

    /**
     * The notice text rides in the URL query, not a body, so it is percent-encoded and its length
     * adds directly to the request line.
     */
    @POST("api/room/updateNotice")
    fun updateNotice(@Query("roomId") roomId: String, @Query("notice") notice: String): Observable<BaseResponseMelon<Any>>

    /**
     * The image URL is sent as a query value. Characters such as & and = inside it are
     * percent-encoded, so it arrives as a single parameter.
     */
    @POST("api/room/updateRoomBackImg")
    fun updateRoomBackImg(@Query("roomId") roomId: String, @Query("url") url: String): Observable<BaseResponseMelon<Any>>

    /**
     * Sends roomId then userId as query keys.
     */
    @POST("api/room/kickOutUser")
    fun kickOutUser(@Query("roomId") roomId: String, @Query("userId") userId: String): Observable<BaseResponseMelon<Any>>

    /**
     * A POST with no arguments whose data parses into OpenRoomBean.
     */
    @POST("api/room/openRoom")
    fun openRoom(): Observable<BaseResponseMelon<OpenRoomBean>>

    /**
     * The method is named sendEmoj but posts to sendEmoji; all three values are query strings.
     */
    @POST("api/room/sendEmoji")
    fun sendEmoj(@Query("roomId") roomId: String, @Query("emojiId") emojiId: String, @Query("emojiType") emojiType: String): Observable<BaseResponseMelon<Any>>

    /**
     * A POST that returns data, an OnlineListBean list for the roomId.
     */
    @POST("api/room/onlineUserList")
    fun getOnlineUserList(@Query("roomId") roomId: String): Observable<BaseResponseMelon<List<OnlineListBean>>>

    /**
     * Filters emoticons by imageId.
     */
    @GET("api/emoticon/findEmoticonList")
    fun findEmoticonList(@Query("imageId") imageId: String): Observable<BaseResponseMelon<List<ExpressionBean>>>

    /**
     * Returns BannerBean items for an imagesType and a roomTypeId; neither value may be null here.
     */
    @GET("api/images/findImagesByType")
    fun findImagesByType(@Query("imagesType") imagesType: String, @Query("roomTypeId") roomTypeId: String): Observable<BaseResponseMelon<List<BannerBean>>>

    /**
     * The path has no api/ prefix and no leading slash, so it is appended straight onto the base
     * URL's path.
     */
    @GET("findVideoList")
    fun getVideoList(@Query("pageIndex") pageIndex: Int,
                     @Query("pageSize") pageSize: Int): Observable<BaseResponseMelon<List<IndexVideoListBean>>>

    /**
     * The Kotlin parameter roomId is sent under the key type. The result is declared as
     * MutableList, so callers may change the parsed list in place.
     */
    @GET("api/gift/findByType")
    fun getGiftList(@Query("type") roomId: String): Observable<BaseResponseMelon<MutableList<DiamondGIftBean>>>

    /**
     * Sends a caller-built body; the reply data is untyped.
     */
    @POST("api/room/sendGift")
    fun sendGift(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * versionCode is an Int rendered as decimal text. This path has a leading slash, unlike the
     * two tab calls below.
     */
    @GET("/api/userindex/findUserIndexList")
    fun findUserIndexList(@Query("versionCode") versionCode: Int): Observable<BaseResponseMelon<List<WeatherBubbleBean>>>

    /**
     * Shares the TabBean result type and the versionCode key with findShowVersionByTab.
     */
    @GET("api/appshowversion/findMyTabShow")
    fun findMyTabShow(@Query("versionCode") versionCode: Int): Observable<BaseResponseMelon<List<TabBean>>>

    /**
     * Same input and output types as findMyTabShow, on another path.
     */
    @GET("api/appshowversion/findShowVersionByTab")
    fun findShowVersionByTab(@Query("versionCode") versionCode: Int): Observable<BaseResponseMelon<List<TabBean>>>

    /**
     * No arguments; returns a UserMemberMsgBean.
     */
    @GET("/api/usermember/findUserMemberMsg")
    fun findUserMemberMsg(): Observable<BaseResponseMelon<UserMemberMsgBean>>

    /**
     * Takes no arguments despite the ByToken name; the result is a UserInfoByTokenBean.
     */
    @GET("/api/user/findUserInfoByToken")
    fun findUserInfoByToken(): Observable<BaseResponseMelon<UserInfoByTokenBean>>

    /**
     * Returns one FeedbackReasonBean rather than a list.
     */
    @GET("api/feedback/feedbackReason")
    fun feedbackReason(): Observable<BaseResponseMelon<FeedbackReasonBean>>

    /**
     * Sends versionCode; the data part is a plain String.
     */
    @GET("api/feedback/findQQNum")
    fun findQQNum(@Query("versionCode") versionCode: Int): Observable<BaseResponseMelon<String>>

    /**
     * Feedback content travels in the URL query of a POST, percent-encoded.
     */
    @POST("api/feedback/feedback")
    fun feedback(@Query("feedbackType") feedbackType: String,
                 @Query("content") content: String
    ): Observable<BaseResponseMelon<Any>>

    /**
     * Uses the same method, path and query keys as feedback, so both build identical requests.
     */
    @POST("api/feedback/feedback")
    fun insertFeedback(@Query("feedbackType") feedbackType: String,
                       @Query("content") content: String
    ): Observable<BaseResponseMelon<Any>>

    /**
     * The path is checkUserTransferDiamondsNum, and the reply parses into a UserInfoBean.
     */
    @POST("api/usertransfer/checkUserTransferDiamondsNum")
    fun transferDiamonds(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<UserInfoBean>>

    /**
     * The method name starts with a capital letter, matching the path's last segment; appType is
     * sent as text.
     */
    @GET("api/withdraw/WithdrawIndexVo")
    fun WithdrawIndexVo(@Query("appType") appType: String): Observable<BaseResponseMelon<WithdrawIndexVoBean>>

    /**
     * Posts a prepared body to moyeApplyWithdraw; the data is untyped.
     */
    @POST("api/withdraw/moyeApplyWithdraw")
    fun moyeApplyWithdraw(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Returns WithDrawInfoBean for a userId.
     */
    @GET("api/withdraw/getUserWithdrawInfo")
    fun getUserWithdrawInfo(@Query("userId") userId: String): Observable<BaseResponseMelon<WithDrawInfoBean>>

    /**
     * Takes no arguments; the records come back as a MutableList.
     */
    @GET("api/userwithdraw/withdrawRecord")
    fun withdrawRecord(): Observable<BaseResponseMelon<MutableList<WithdrawRecordBean>>>

    /**
     * putBlacklist and removeBlacklist both take prepared bodies and differ only in path.
     */
    @POST("api/userblacklist/putBlacklist")
    fun putBlacklist(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Same body-in, Any-out shape as putBlacklist.
     */
    @POST("api/userblacklist/removeBlacklist")
    fun removeBlacklist(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Paged with pageIndex, pageSize and userId, in that order.
     */
    @GET("api/userblacklist/getBlacklist")
    fun getBlacklist(@Query("pageIndex") pageIndex: Int,
                     @Query("pageSize") pageSize: Int,
                     @Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<BlackListBean>>>

    /**
     * The version details go in the body; the answer parses into checkUpdateBean.
     */
    @POST("api/checkversion/checkAppVersion")
    fun checkAppVersion(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<checkUpdateBean>>

    /**
     * insertUserPic and removeUserPic share the prepared-body shape.
     */
    @POST("api/userpic/insertUserPic")
    fun insertUserPic(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Counterpart of insertUserPic on another path.
     */
    @POST("api/userpic/removeUserPic")
    fun removeUserPic(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Returns a Boolean for the pair userId and otherUserId.
     */
    @GET("api/dynamic/isOrNoFollow")
    fun isOrNoFollow(@Query("userId") userId: String,
                     @Query("otherUserId") otherUserId: String
    ): Observable<BaseResponseMelon<Boolean>>


    /**
     * One endpoint serves both directions. The Boolean flag is written with toString, so the query
     * carries flag=true or flag=false.
     */
    @POST("api/dynamic/followAndUnFollow")
    fun followAndUnFollow(@Query("userId") userId: String,      //用户id
                          @Query("otherUserId") otherUserId: String,    //被关注人id
                          @Query("flag") flag: Boolean
    ): Observable<BaseResponseMelon<Any>>

    /**
     * Same Boolean flag encoding as followAndUnFollow, with four query keys.
     */
    @POST("api/dynamic/praiseAndUnPraise")
    fun praiseAndUnPraise(@Query("userId") userId: String,              //用户id
                          @Query("bypraiseUserId") bypraiseUserId: String,      //被点赞人id
                          @Query("dynamicId") dynamicId: String,           //点赞的贴
                          @Query("flag") flag: Boolean
    ): Observable<BaseResponseMelon<Any>>

    /**
     * The method name says TopicName, but the key sent is dynamicTopicId.
     */
    @GET("api/dynamic/findDynamicVoPagesByTopicName")
    fun findDynamicVoPagesByTopicName(@Query("pageIndex") pageIndex: Int,
                                      @Query("pageSize") pageSize: Int,
                                      @Query("userId") userId: String,
                                      @Query("dynamicTopicId") dynamicTopicId: String
    ): Observable<BaseResponseMelon<List<DyamicBean>>>


    //精选
    @GET("api/dynamic/findDynamicVoPages4Heat")
    fun getDynamicSelectedList(@Query("pageIndex") pageIndex: Int,
                               @Query("pageSize") pageSize: Int,
                               @Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<DyamicBean>>>

    /**
     * Unlike its sibling feeds, which return List<DyamicBean>, this one returns a single
     * FollowDynamicBean.
     */
    @GET("api/dynamic/findDynamicVoPages4Follow")
    fun getDynamicFollowList(@Query("pageIndex") pageIndex: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("userId") userId: String
    ): Observable<BaseResponseMelon<FollowDynamicBean>>

    /**
     * Same paging plus userId shape as the other feed lists.
     */
    @GET("api/dynamic/findMyDynamicVoPages")
    fun findMyDynamicVoPages(@Query("pageIndex") pageIndex: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<DyamicBean>>>

    //最新
    @GET("api/dynamic/findDynamicVoPages4New")
    fun getDynamicNewestList(@Query("pageIndex") pageIndex: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<DyamicBean>>>

    /**
     * Paged topic list without a user id.
     */
    @GET("api/dynamic/findDynamicTopic")
    fun getDynamicTopic(@Query("pageIndex") pageIndex: Int,
                        @Query("pageSize") pageSize: Int
    ): Observable<BaseResponseMelon<List<TopicBean>>>


    /**
     * The method is named upLoadDynamic but posts to insertDynamic; the post content goes in the
     * prepared body.
     */
    @POST("api/dynamic/insertDynamic")
    fun upLoadDynamic(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //评论动态
    @POST("api/dynamic/insertCommentByDynamic")
    fun commentByDynamic(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //分享动态
    @POST("api/dynamic/insertShareByDynamic")
    fun insertShareByDynamic(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    /**
     * Has no roomId parameter, despite the ById suffix.
     */
    @GET("api/room/findLiveById")
    fun findLiveById(): Observable<BaseResponseMelon<RoomListNewBean>>

    /**
     * warpWeft is a single String query value sent on a POST.
     */
    @POST("api/weather/queryWeather4Universal")
    fun queryWeather4Universal(@Query("warpWeft") warpWeft: String): Observable<BaseResponseMelon<HomeWeatherBean>>

    /**
     * Returns a Boolean for the given userId.
     */
    @GET("api/usercert/checkUserCertFlag")
    fun checkUserCertFlag(@Query("userId") userId: String): Observable<BaseResponseMelon<Boolean>>

    /**
     * An overload of getUserCertInfo: this one has no parameter, a leading slash and a
     * UserCertInfoBean result. The overload with userId uses a relative path and returns
     * AuthenticationBean, and Kotlin picks between them by the argument list.
     */
    @GET("/api/usercert/getUserCertInfo")
    fun getUserCertInfo(): Observable<BaseResponseMelon<UserCertInfoBean>>

    /**
     * 查询实名认证信息
     */
    @GET("api/usercert/getUserCertInfo")
    fun getUserCertInfo(@Query("userId") userId: String): Observable<BaseResponseMelon<AuthenticationBean>>

    /**
     * getAliCertFlag returns a Boolean, and getAliCertUrl returns a String.
     */
    @GET("/api/usercert/getAliCertFlag")
    fun getAliCertFlag(): Observable<BaseResponseMelon<Boolean>>

    /**
     * No arguments; the data part is a String.
     */
    @GET("/api/usercert/getAliCertUrl")
    fun getAliCertUrl(): Observable<BaseResponseMelon<String>>

    /**
     * An overload of applyWithdraw. This one sends withdrawId to api/userwithdraw, while the other
     * sends userWithdrawWayId and zcoin to /api/userrelate.
     */
    @POST("api/userwithdraw/applyWithdraw")
    fun applyWithdraw(@Query("withdrawId") withdrawId: String): Observable<BaseResponseMelon<Any>>

    /**
     * Returns ReceivedGiftBean items for a userId.
     */
    @GET("api/usergift/findUserGiftListByUserId")
    fun findUserGiftListByUserId(@Query("userId") userId: String): Observable<BaseResponseMelon<List<ReceivedGiftBean>>>

    /**
     * The path findSetting has no api/ prefix, so it is appended directly to the base URL's path.
     */
    @GET("findSetting")
    fun findAdverSetting(@Query("rewardType") rewardType: String): Observable<BaseResponseMelon<AdverBean>>

    /**
     * The Boolean openFlag becomes true or false text.
     */
    @POST("/api/userquali/openUserQuali")
    fun openUserQuali(@Query("openFlag") openFlag: Boolean, @Query("qualificationId") qualificationId: String): Observable<BaseResponseMelon<String>>

    /**
     * No arguments; returns ProfessionListBean items.
     */
    @GET("/api/user/getProfessionList")
    fun getProfessionList(): Observable<BaseResponseMelon<List<ProfessionListBean>>>

    /**
     * No arguments; returns QuliListBean items.
     */
    @GET("/api/index/qualiList")
    fun qualiList(): Observable<BaseResponseMelon<List<QuliListBean>>>

    /**
     * The path is updateWarpWeft, yet the method also sends area alongside warpWeft.
     */
    @POST("/api/user/updateWarpWeft")
    fun updatewarpWeftAndNowCityByUserId(@Query("warpWeft") warpWeft: String,
                                         @Query("area") area: String): Observable<BaseResponseMelon<Any>>

    /**
     * Sends warpWeft and address, and receives a WeatherShareBean.
     */
    @POST("/api/weather/shareWechat")
    fun shareWechat(@Query("warpWeft") warpWeft: String,
                    @Query("address") address: String): Observable<BaseResponseMelon<WeatherShareBean>>

    //修改天气设置
    @POST("/api/userpush/saveUserPush")
    fun saveUserPush(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<Any>>

    //查询天气通知设置
    @GET("api/userpush/findUserPushByUserId")
    fun findUserPushByUserId(): Observable<BaseResponseMelon<WeatherNoticeSetting?>>

    /**
     * indexType is a String filter applied with paging.
     */
    @GET("/api/index/userList")
    fun indexUserList(@Query("pageIndex") pageIndex: Int,
                      @Query("pageSize") pageSize: Int,
                      @Query("indexType") indexType: String): Observable<BaseResponseMelon<List<IndexUserBean>>>

    /**
     * Returns the same IndexTypeBean type as classifyList, from a different path.
     */
    @GET("/api/index/indexList")
    fun indexList(): Observable<BaseResponseMelon<List<IndexTypeBean>>>

    /**
     * The data part is a String.
     */
    @POST("/api/chatorder/placeChatOrder")
    fun placeChatOrder(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * The bean is declared nullable, so callers must handle an empty data part.
     */
    @POST("/api/chatorder/chatOrderInfo")
    fun chatOrderInfo(@Query("chatOrderId") chatOrderId: String): Observable<BaseResponseMelon<OrderListBean?>>

    /**
     * The only method whose declared return type is the BaseResponseMelon wrapper itself rather
     * than an Observable.
     */
    @GET("/api/qualification/findQualificationList")
    fun findQualificationList(): BaseResponseMelon<QualificationListBean>

    /**
     * Posts a prepared body and gets a String back.
     */
    @POST("/api/userquali/saveUserQuali")
    fun saveUserQuali(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * No arguments; returns a QualificationByUserIdBean.
     */
    @GET("/api/userquali/showQualificationByUserId")
    fun showQualificationByUserId(): Observable<BaseResponseMelon<QualificationByUserIdBean>>

    /**
     * Sends openFlag as true or false text.
     */
    @POST("/api/userquali/openOrder")
    fun openOrder(@Query("openFlag") openFlag: Boolean): Observable<BaseResponseMelon<String>>

    /**
     * A second applyWithdraw overload. Both values are Strings sent as query text, including the
     * zcoin amount.
     */
    @POST("/api/userrelate/applyWithdraw")
    fun applyWithdraw(@Query("userWithdrawWayId") userWithdrawWayId: String,
                      @Query("zcoin") zcoin: String): Observable<BaseResponseMelon<String>>

    /**
     * Returns a MutableList of QualificationListBean, the same bean type that
     * findQualificationList returns singly.
     */
    @GET("/api/userquali/findQualificationListByUserId")
    fun findQualificationListByUserId(): Observable<BaseResponseMelon<MutableList<QualificationListBean>>>

    /**
     * No arguments; returns WithDrawalChannelListBean items.
     */
    @GET("/api/userwithdrawway/findUserWithdrawWayByUserId")
    fun findUserWithdrawWayByUserId(): Observable<BaseResponseMelon<List<WithDrawalChannelListBean>>>

    /**
     * Paged with an orderStatus String; the result is one OrderList object rather than a list of
     * beans.
     */
    @GET("/api/chatorder/findReceiveList")
    fun findReceiveList(@Query("pageIndex") pageIndex: Int,
                        @Query("pageSize") pageSize: Int,
                        @Query("orderStatus") orderStatus: String): Observable<BaseResponseMelon<OrderList>>

    /**
     * Same keys and result type as findReceiveList, on the send-side path.
     */
    @GET("/api/chatorder/findSendList")
    fun findSendList(@Query("pageIndex") pageIndex: Int,
                     @Query("pageSize") pageSize: Int,
                     @Query("orderStatus") orderStatus: String): Observable<BaseResponseMelon<OrderList>>

    /**
     * receiveOrder, refuseOrder, startService and confirmService each take only chatOrderId.
     * Nothing in this interface enforces an order among them.
     */
    @POST("/api/chatorder/receiveOrder")
    fun receiveOrder(@Query("chatOrderId") chatOrderId: String): Observable<BaseResponseMelon<String>>

    /**
     * Same single chatOrderId query as receiveOrder.
     */
    @POST("/api/chatorder/refuseOrder")
    fun refuseOrder(@Query("chatOrderId") chatOrderId: String): Observable<BaseResponseMelon<String>>

    /**
     * Same single chatOrderId query as receiveOrder.
     */
    @POST("/api/chatorder/startService")
    fun startService(@Query("chatOrderId") chatOrderId: String): Observable<BaseResponseMelon<String>>

    /**
     * Same single chatOrderId query as receiveOrder.
     */
    @POST("/api/chatorder/confirmService")
    fun confirmService(@Query("chatOrderId") chatOrderId: String): Observable<BaseResponseMelon<String>>

    /**
     * The complaint goes in the prepared body. findComplaintType returns the ComplainTypeBean
     * list.
     */
    @POST("/api/complaint/saveComplaintBySource")
    fun saveComplaintBySource(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * Saving a withdraw way uses a prepared body; removing one uses only a userWithdrawWayId
     * query.
     */
    @POST("/api/userwithdrawway/saveUserWithdrawWay")
    fun saveUserWithdrawWay(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * Takes only userWithdrawWayId, despite the AndUserId suffix.
     */
    @POST("/api/userwithdrawway/removeUserWithdrawWayByIdAndUserId")
    fun removeUserWithdrawWayByIdAndUserId(@Query("userWithdrawWayId") userWithdrawWayId: String): Observable<BaseResponseMelon<String>>

    /**
     * Updates through a prepared body and gets a String back.
     */
    @POST("/api/userwithdrawway/updateUserWithdrawWayByAliPay")
    fun updateUserWithdrawWayByAliPay(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * No arguments; returns ComplainTypeBean items.
     */
    @GET("/api/complaint/findComplaintType")
    fun findComplaintType(): Observable<BaseResponseMelon<List<ComplainTypeBean>>>

    /**
     * charmNum is a String, so the numeric format is up to the caller.
     */
    @POST("/api/userrelate/exchangeCharm")
    fun exchangeCharm(@Query("charmNum") charmNum: String): Observable<BaseResponseMelon<String>>

    /**
     * coinNum is a String, sent as given.
     */
    @POST("/api/userrelate/exchangeZcoin")
    fun exchangeZcoin(@Query("coinNum") coinNum: String): Observable<BaseResponseMelon<String>>

    /**
     * Uses GET, with userId and coinNum both in the query string.
     */
    @GET("api/userrecharge/exchangeCoinToDiamond")
    fun exchangeCoinToDiamond(@Query("userId") userId: String,
                              @Query("coinNum") coinNum: String
    ): Observable<BaseResponseMelon<Any>>

    /**
     * getRankingCharm and getRankingPlute share RankingUserInfoBean and take no arguments.
     */
    @GET("/api/ranking/charm")
    fun getRankingCharm(): Observable<BaseResponseMelon<List<RankingUserInfoBean>>>

    /**
     * Same result type as getRankingCharm, on the plute path.
     */
    @GET("/api/ranking/plute")
    fun getRankingPlute(): Observable<BaseResponseMelon<List<RankingUserInfoBean>>>

    /**
     * Sent as a GET with all three values, including giftNum, as query strings.
     */
    @GET("/api/neteasecloudletter/sendGiftMsg")
    fun sendGiftMsg(@Query("otherUserId") otherUserId: String,
                    @Query("giftNum") giftNum: String,
                    @Query("giftId") giftId: String): Observable<BaseResponseMelon<String>>

    /**
     * 用户请求砸蛋
     */
    @POST("api/activityegguser/breakegg")
    fun breakegg(@Query("activityRuleId") activityRuleId: String,
                 @Query("roomId") roomId: String,
                 @Query("breakButId") breakButId: String
    ): Observable<BaseResponseMelon<List<BreakEggBean>>>


    /**
     * 获取奖金池奖品
     */
    @GET("api/activityrule/findGiftListByRuleId")
    fun findGiftListByRuleId(@Query("activityRuleId") activityRuleId: String): Observable<BaseResponseMelon<List<JackPotBean>>>

    /**
     * 获取砸金蛋按钮
     */
    @GET("api/activityrule/getButtonListByRuleId")
    fun getButtonListByRuleId(@Query("activityRuleId") activityRuleId: String): Observable<BaseResponseMelon<List<BtnEggBean>>>

    /**
     * activity/findByType
     */
    @GET("api/activity/findByType")
    fun findActivityByType(@Query("activityType") activityType: String): Observable<BaseResponseMelon<List<ActivityListBean>>>

    /**
     * 活动类型描述
     */
    @GET("api/activityrule/findByActivityId")
    fun findByActivityId(@Query("activityId") activityId: String): Observable<BaseResponseMelon<List<ActivityTypeBean>>>

    /**
     * 奖金池 (中奖轮播)
     */
    @GET("api/activityegguser/findWinningRecordList")
    fun findWinningRecordList(): Observable<BaseResponseMelon<List<WinningRecordTimeBean>>>

    /**
     * 活动中心
     */
    @GET("api/activity/findByIndexType")
    fun findByIndexType(@Query("indexType") indexType: String): Observable<BaseResponseMelon<ActivityDescBean>>


    /**
     * 提交身份证
     */
    @POST("/api/usercert/insertUserCert")
    fun insertUserCert(@Body mRequestBody: okhttp3.RequestBody): Observable<BaseResponseMelon<String>>

    /**
     * 幸运礼物
     */
    @POST("api/activityegguser/luckyGift")
    fun luckyGift(@Query("activityRuleId") activityRuleId: String, @Query("roomId") roomId: String,
                  @Query("sendUserId") sendUserId: String, @Query("breakTimes") breakTimes: Int,
                  @Query("positions") positions: String
    ): Observable<BaseResponseMelon<List<BreakEggBean>>>

    /**
     * The path literal rewardType contains no braces, so it is a fixed path segment, not a
     * placeholder. The rewardType argument travels only as a query value, alongside param.
     */
    @POST("rewardType")
    fun callbackAdver(@Query("rewardType") rewardType: String,
                      @Query("param") param: String): Observable<BaseResponseMelon<String>>


    /**
     * 获取背包礼物
     */
    @GET("api/userbackpack/getBackPackListInroomNotPage")
    fun getKnapsackGiftList(@Query("userId") userId: String
    ): Observable<BaseResponseMelon<List<KnapsackGiftBean>>>


    /**
     * The data part is typed as a nullable String.
     */
    @GET("api/userbackpack/getBackPackDiamond")
    fun getBackPackDiamond(): Observable<BaseResponseMelon<String?>>

    /**
     * 分享房间到微信
     */
    @POST("api/room/shareRoom4Wechat")
    fun shareRoom4Wechat(@Query("roomId") roomId: String
    ): Observable<BaseResponseMelon<ShareWxBean?>>


    /**
     * Takes a userId and returns BankListBean items.
     */
    @GET("/api/userwithdrawway/findBankList")
    fun findBankList(@Query("userId") userId: String): Observable<BaseResponseMelon<List<BankListBean>>>
}
