/*
 * Declares the app's HTTP endpoints as Retrofit methods. Each method returns a Call that sends
 * nothing until it is executed or enqueued. Its response is converted into BaseRespone, or into
 * RandomProduction for the single test call. Most values travel as @Query parameters in the URL,
 * even on POST. The only @Field values are passwords and pay passwords, sent in a form-encoded
 * body, which is why those methods carry @FormUrlEncoded. Many calls identify the signed-in user
 * by a token query parameter, and list calls page with pageNum and pageSize, typed int on some
 * methods and String on others.
 */
package com.bellelia.yimei;

import com.bellelia.yimei.bean.RandomProduction;
import com.bellelia.yimei.http.BaseRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * A GET with no parameters and a path relative to the base URL. It is the only method here
     * whose response is converted into RandomProduction instead of BaseRespone, so the converter
     * Retrofit is built with must be able to produce that type. getRandomProduction further down
     * is a different endpoint that returns BaseRespone.
     */
    @GET("journalismApi")
    Call<RandomProduction> getTest();
    @FormUrlEncoded
    @POST("/api/user/newLogin")
    Call<BaseRespone> login(@Query("deviceId") String deviceId,
                            @Query("username") String username,
                            @Query("platform") String platform,
                            @Field("password") String password,
                            @Query("type") String type,
                            @Query("uid") String uid,
                            @Query("vcode") String vcode);

    //第三方登录手机号校验
    @POST("/api/user/verifyLogin")
    Call<BaseRespone> verifyLogin(@Query("deviceId") String deviceId,
                            @Query("phone") String phone,
                            @Query("uid") String uid,
                            @Query("type") String type,
                            @Query("vcode") String vcode);
    //获取验证码
    @POST("api/common/getSmsCode")
    Call<BaseRespone> getCode(@Query("phone") String phone);
    //手机号验证码验证
    @POST("/api/common/verifyCode")
    Call<BaseRespone> verifyCode(@Query("code") String code,@Query("phone") String phone);
    //用户注册
    @FormUrlEncoded
    @POST("/api/user/newRegister")
    Call<BaseRespone> register(@Query("phone") String phone,
                               @Query("invite") String invite,
                               @Field("password") String password,
                               @Query("port") String port,
                               @Query("vcode") String vcode,
                               @Query("uid") String uid);
    //根据手机号查询用户
    @POST("/api/user/selectName")
    Call<BaseRespone> selectName(@Query("name") String name);
    //设置密码
    @FormUrlEncoded
    @POST("/api/user/setPassword")
    Call<BaseRespone> setPassword(@Field("password") String password,@Query("phone") String phone);
    //忘记密码
    @FormUrlEncoded
    @POST("api/user/forgetPwd")
    Call<BaseRespone> forgetPwd(@Field("password") String password,@Query("phone") String phone,@Query("vcode") String vcode);
    //是否实名认证
    @POST("/api/user/isRealNameAuthentication")
    Call<BaseRespone> isRealNameAuthentication(@Query("token") String token);
    //实名认证
    @POST("/api/user/realNameAuthentication")
    Call<BaseRespone> realNameAuthentication(@Query("cardFront") String cardFront,@Query("cardReverse") String cardReverse,@Query("idCard") String idCard,@Query("realName") String realName,@Query("token") String token);
    //查询顾问热门
    @POST("/api/user/hotLists")
    Call<BaseRespone> hotLists();
    //七牛上传token
    @GET("api/file/uptoken")
    Call<BaseRespone> getQiNiuKey();
    //get hot city
    @GET("/api/common/getHotCity")
    Call<BaseRespone> getHotCity();
    //获取顾问首页头部数据
    @POST("/api/counselor/selectYmProductionListById")
    Call<BaseRespone> selectYmProductionListById(@Query("userId") String userId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    /**
     * Overloads the method above by parameter types alone. Calling with int page values, e.g. (id,
     * 1, 10), binds to the /api/counselor/ path, while Strings such as (id, "1", "10") bind to
     * /api/production/. Java picks the overload at compile time from the argument types, so
     * changing a caller's page variables from int to String switches the endpoint with no other
     * change. An int page value is always sent, whereas a null String page value is dropped from
     * the URL.
     */
    @POST("/api/production/selectYmProductionListById")
    Call<BaseRespone> selectYmProductionListById(@Query("userId") String userId,@Query("pageNum") String pageNum,@Query("pageSize") String pageSize);
    //获取顾问评价
    @POST("/api/counselor/selectYmUserEvaluateListById")
    Call<BaseRespone> selectYmUserEvaluateListById(@Query("userId") String userId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    //优美分类
    @GET("/api/counselor/selectPartEnumList")
    Call<BaseRespone> selectPartEnumList();
    //优美顾问列表
    @POST("/api/counselor/selectCounselorList")
    Call<BaseRespone> selectCounselorList(@Query("nickname") String nickname,
                                     @Query("province") String province,
                                     @Query("parEnum") String parEnum,
                                     @Query("type") int type,
                                     @Query("pageNum") int pageNum,
                                     @Query("pageSize") int pageSize);
    //顾问详情
    @POST("/api/counselor/selectCounselorById")
    Call<BaseRespone> selectCounselorById(@Query("userId") String userId,@Query("token") String token);
    //显示卡项列表
    @POST("/api/message/getOftenIm")
    Call<BaseRespone> queryCardsByCounselor(@Query("type") int type);
    //分享成功接口
    @POST("/api/index/getRandomProduction")
    Call<BaseRespone> getRandomProduction(@Query("udid") String udid);
    //销量排行、动态排行
    @POST("/api/index/getProductionBoastTop")
    Call<BaseRespone> getProductionBoastTop(@Query("boastType") int boastType,
                                            @Query("pageNum") int pageNum,
                                            @Query("pageSize") int pageSize,
                                            @Query("rankingType") int rankingType,
                                            @Query("token") String token);
    //隐美个代卡项列表
    @POST("/api/card/queryCounselorList")
    Call<BaseRespone> queryCounselorList(@Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);
    //获取用户钱包
    @POST("/api/user/queryUserWallet")
    Call<BaseRespone> queryUserWallet(@Query("token") String token);
    //发现详细页获取动态
    @POST("/api/index/getProductionByUserId")
    Call<BaseRespone> getProductionByUserId(@Query("userId") String userId,
                                            @Query("pageNum") String pageNum,
                                            @Query("pageSize") String pageSize,
                                            @Query("token") String token);
    //用户余额明细
    @POST("/api/user/queryUserDetailsWallet")
    Call<BaseRespone> queryUserDetailsWallet(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("token") String token,@Query("typeDetails") String typeDetails);

    //用户黑名单（我拉黑的人）
    @POST("/api/user/selectBlacklist")
    Call<BaseRespone> selectBlacklist(@Query("userId") String userId,@Query("token") String token);
    //用户添加黑名单
    @POST("/api/user/setYmCounselorAttention")
    Call<BaseRespone> setYmCounselorAttention(@Query("userId") String userId,@Query("token") String token);
    //举报
    @POST("/api/common/insertYmProductionReport")
    Call<BaseRespone> insertYmProductionReport(@Query("content") String content,@Query("productionId") int productionId,@Query("toUserId") int toUserId,@Query("type") int type,@Query("token") String token);
    //投诉
    @POST("/api/common/insertYmFeedback")
    Call<BaseRespone> insertYmFeedback(@Query("content") String content,@Query("token") String token);
    //设置密码
    @FormUrlEncoded
    @POST("/api/user/setPayPassword")
    Call<BaseRespone> setPayPassword(@Query("idCard") String idCard,@Field("payPassword") String payPassword,@Query("token") String token);
    //查询用户是否设置支付密码
    @POST("/api/user/verifyPayPasswordIsNull")
    Call<BaseRespone> verifyPayPasswordIsNull(@Query("token") String token);
    //校验支付密码
    @FormUrlEncoded
    @POST("/api/user/verifyPayPassword")
    Call<BaseRespone> verifyPayPassword(@Field("payPassword") String payPassword,@Query("token") String token);
    //查询支付类型
    @POST("/api/coupons/selectCouponsUserByToken")
    Call<BaseRespone> selectCouponsUserByToken(@Query("counselorId") String counselorId,
                                                @Query("orderId") String orderId,
                                               @Query("status") String status,
                                                @Query("pageNum") String pageNum,
                                                @Query("pageSize") String pageSize,
                                               @Query("token") String token);

    //添加用户收款银行卡
    @POST("/api/user/addUserBankCard")
    Call<BaseRespone> addUserBankCard(@Query("bankAccount") String bankAccount,
                                              @Query("bankName") String bankName,
                                              @Query("cardCode") String cardCode,
                                              @Query("realName") String realName,
                                              @Query("withdrawType") int withdrawType,
                                              @Query("token") String token);

    //修改用户收款银行卡
    @POST("/api/user/editUserBankCard")
    Call<BaseRespone> editUserBankCard(@Query("bankAccount") String bankAccount,
                                      @Query("bankName") String bankName,
                                      @Query("cardCode") String cardCode,
                                      @Query("realName") String realName,
                                      @Query("withdrawType") String withdrawType,
                                      @Query("userBankCardId") String userBankCardId,
                                       @Query("token") String token);
    //删除用户收款银行卡
    @POST("/api/user/delUserBankCard")
    Call<BaseRespone> delUserBankCard(@Query("userBankCardId") String userBankCardId,
                                       @Query("token") String token);
    //获取用户收款银行卡列表
    @POST("/api/user/getUserBankCards")
    Call<BaseRespone> getUserBankCards(@Query("token") String token);

    //修改手机号
    @POST("/api/user/editPhone")
    Call<BaseRespone> editPhone(@Query("newPhone") String newPhone,
                                      @Query("phone") String phone,
                                      @Query("token") String token,
                                      @Query("vcode") String vcode);
    //修改密码
    @FormUrlEncoded
    @POST("/api/user/editPwd")
    Call<BaseRespone> editPwd(@Field("newPwd") String newPwd,
                                @Field("oldPwd") String oldPwd,
                                @Query("token") String token);
    //邀请规则
    @POST("/api/common/getAbout")
    Call<BaseRespone> getAbout(@Query("os") int os,@Query("type") int type);
    //邀请成为顾问扣款和点礼券可抵扣的口令
    @POST("/api/common/getUserLevel")
    Call<BaseRespone> getUserLevel(@Query("token") String token);
    //获取个人信息
    @POST("/api/user/getUserInfoByToken")
    Call<BaseRespone> getUserInfoByToken(@Query("token") String token);
    //编辑个人信息
    @POST("/api/user/editPersonage")
    Call<BaseRespone> editPersonage(@Query("nickname") String nickname,
                              @Query("sex") String sex,
                              @Query("age") String age,
                              @Query("city") String city,
                              @Query("brief") String brief,
                              @Query("province") String province,
                              @Query("token") String token);
    //编辑个人信息
    @POST("/api/user/editPersonage")
    Call<BaseRespone> editPersonage(@Query("sex") String sex,
                                    @Query("age") String age,
                                    @Query("city") String city,
                                    @Query("brief") String brief,
                                    @Query("province") String province,
                                    @Query("token") String token);
    //编辑头像
    @POST("api/user/editAvatar")
    Call<BaseRespone> editAvatar(@Query("avatar") String avatarPic,
                                 @Query("token") String token);

    //删除朋友圈动态
    @POST("/api/index/delProduction")
    Call<BaseRespone> delProduction(@Query("productionId") String productionId,@Query("token") String token);
    //添加卡项订单
    @POST("/api/card/useBeautyCard")
    Call<BaseRespone> useBeautyCard(@Query("buyCardId") String buyCardId,
                             @Query("cardType") String cardType,
                             @Query("orderNum") String orderNum,
                             @Query("idCard") String idCard,
                             @Query("phone") String phone,
                             @Query("realName") String realName,
                             @Query("address") String address,
                             @Query("token") String token);
    //用户申请退款
    @POST("/api/order/insertYmUserRefund")
    Call<BaseRespone> insertYmUserRefund(@Query("orderId") String orderId,
                             @Query("refundCause") String refundCause,
                             @Query("token") String token);
    //用户评价
    @POST("/api/user/insertYmUserEvaluate")
    Call<BaseRespone> insertYmUserEvaluate(@Query("orderId") String orderId,
                             @Query("content") String content,
                             @Query("gradeNum") int gradeNum,
                             @Query("toUserId") String toUserId,
                             @Query("token") String token);
    //计算订单最终价格
    @POST("/api/order/calculationOrderLastPrice")
    Call<BaseRespone> calculationOrderLastPrice(@Query("orderNum") String orderNum,
                                         @Query("goldChecked") String goldChecked,
                                         @Query("couponsId") String couponsId,
                                         @Query("token") String token);
    //已购买卡项列表
    @POST("/api/card/myBeautyCardList")
    Call<BaseRespone> myBeautyCardList(@Query("orderType") String orderType,
                                       @Query("cardIds") String cardIds,
                                       @Query("pageNum") String pageNum,
                                       @Query("pageSize") String pageSize,
                                       @Query("token") String token);
    //优惠券兑换
    @POST("/api/coupons/getCouponsByConversionCode")
    Call<BaseRespone> getCouponsByConversionCode(@Query("conversionCode") String conversionCode,
                                                 @Query("token") String token);
    //悦美币类型
    @POST("/api/user/getUserYmIncomeRecordMoney")
    Call<BaseRespone> getUserYmIncomeRecordMoney(@Query("id") String id,
                                                 @Query("type") String type,
                                                 @Query("verticalGoldType") String verticalGoldType,
                                                 @Query("token") String token);
    //获取线上订单信息
    @POST("/api/card/getCardOrderByOrderNum")
    Call<BaseRespone> getCardOrderByOrderNum(@Query("orderNum") String orderNum,
                                                 @Query("token") String token);
    //悦美钱包
    @POST("/api/user/insertYmCounselorMoney")
    Call<BaseRespone> insertYmCounselorMoney(@Query("inputMoney") String inputMoney,
                                            @Query("userBankCardId") String userBankCardId,
                                            @Query("token") String token);

    //评论或回复朋友圈
    @POST("/api/index/addComment")
    Call<BaseRespone> addComment(@Query("productionId") String productionId,
                                 @Query("replyMsg") String replyMsg,
                                 @Query("toUserId") String toUserId,
                                 @Query("token") String token);
    @POST("/api/index/addCommentReply")
    Call<BaseRespone> addCommentReply(@Query("productionCommentId") String productionCommentId,
                                 @Query("productionCommentReplyId") String productionCommentReplyId,
                                 @Query("productionId") String productionId,
                                 @Query("replyMsg") String replyMsg,
                                 @Query("replyType") String replyType,
                                 @Query("toUserId") String toUserId,
                                 @Query("token") String token);
    //删除自己的评论
    @POST("/api/index/delComment")
    Call<BaseRespone> delComment(@Query("productionId") String productionId,
                                 @Query("token") String token);
    //删除评论回复
    @POST("/api/index/delCommentReply")
    Call<BaseRespone> delCommentReply(@Query("productionCommentReplyId") String productionCommentReplyId,
                                @Query("token") String token);
    //点赞
    @POST("/api/index/ThumbProduction")
    Call<BaseRespone> ThumbProduction(@Query("productionId") String productionId,
                                @Query("state") String state,
                                @Query("toUserId") String toUserId,
                                @Query("token") String token);
    //获取评论
    @POST("/api/index/getProductionComment")
    Call<BaseRespone> getProductionComment(@Query("ids") String ids,
                                           @Query("productionId") String productionId,
                                           @Query("pageNum") String pageNum,
                                           @Query("pageSize") String pageSize);
    //朋友圈点赞和收到评论
    @POST("/api/user/getProductionBoastList")
    Call<BaseRespone> getProductionBoastList(@Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize,
                                           @Query("token") String token);
    //获取朋友圈根据productionId
    @POST("/api/index/getProductionByproductionId")
    Call<BaseRespone> getProductionByproductionId(@Query("productionId") String productionId,
                                             @Query("token") String token);
    //查询评论回复
    @POST("/api/index/getCommentReply")
    Call<BaseRespone> getCommentReply(@Query("productionCommentReplyId") String productionCommentReplyId,
                                          @Query("productionId") String productionId,
                                          @Query("pageNum") int pageNum,
                                          @Query("pageSize") int pageSize);
    //查询单个订单状态
    @POST("/api/order/getOrderByOrderNum")
    Call<BaseRespone> getOrderByOrderNum(@Query("orderNum") String orderNum,
                                          @Query("token") String token);
    //查询用户订单
    @POST("/api/order/getUserOrderByOrderNum")
    Call<BaseRespone> getUserOrderByOrderNum(@Query("orderNum") String orderNum,
                                          @Query("token") String token);
    //发现页关注人评论
    @POST("/api/index/getAttentionProduction")
    Call<BaseRespone> getAttentionProduction(@Query("pageNum") String pageNum,@Query("pageSize") String pageSize,@Query("token") String token);
    //根据用户订单状态获取订单信息
    @POST("/api/order/findOrderListUserByStatus")
    Call<BaseRespone> findOrderListUserByStatus(@Query("status") int status,
                                                @Query("token") String token,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    //取消订单
    @POST("/api/order/cancelOrder")
    Call<BaseRespone> cancelOrder(@Query("orderNum") String orderNum,
                                                @Query("token") String token);
    //点击支付改变状态
    @POST("/api/order/setOrderByOrderNum")
    Call<BaseRespone> setOrderByOrderNum(@Query("orderNum") String orderNum,
                                  @Query("token") String token);
    //客户确认订单改变status状态
    @POST("/api/order/confirmOrderByOrderNum")
    Call<BaseRespone> confirmOrderByOrderNum(@Query("orderNum") String orderNum,
                                         @Query("token") String token);

    //关注或者取消关注
    @POST("/api/index/getAttentionState")
    Call<BaseRespone> getAttentionState(@Query("id") String id,
                                        @Query("userId") String userId,
                                        @Query("token") String token);
    //查询查看自己动态
    @POST("/api/user/selectProductionCommentCountByUserId")
    Call<BaseRespone> selectProductionCommentCountByUserId(@Query("userId") String userId);
    //查询查看自己动态
    @POST("/api/user/selectProductionByUserId")
    Call<BaseRespone> selectProductionByUserId(@Query("userId") String userId,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize);
    //根据用户id查询个人信息
    @POST("/api/user/getUserInfoById")
    Call<BaseRespone> getUserInfoById(@Query("userId") String userId,
                                               @Query("token") String token);

    //查看自己评论
    @POST("/api/user/selectProductionCommentByUserId")
    Call<BaseRespone> selectProductionCommentByUserId(@Query("userId") String userId,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize);

    //发朋友圈
    @POST("/api/index/addProduction")
    Call<BaseRespone> addProduction(@Query("content") String content,
                               @Query("url") String url,
                               @Query("type") String type,
                               @Query("token") String token);
    //朋友圈动态根据type获取全部动态
    @POST("/api/index/seekProduction")
    Call<BaseRespone> seekProduction(@Query("seekType") int seekType,
                                        @Query("seek") String seek,
                                        @Query("token") String token,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize);
    //获取粉丝
    @POST("/api/follow/getFans")
    Call<BaseRespone> getFans(@Query("userId") String userId,
                              @Query("pageNum") int pageNum,
                              @Query("pageSize") int pageSize);

    //我关注的人
    @POST("/api/follow/getFocus")
    Call<BaseRespone> getFocus(@Query("userId") String userId,
                              @Query("pageNum") int pageNum,
                              @Query("pageSize") int pageSize);

    //朋友圈取消关注
    @POST("/api/follow/cancel")
    Call<BaseRespone> cancel(@Query("followUserId") String followUserId,@Query("token") String token);

    //朋友圈关注
    @POST("/api/follow/add")
    Call<BaseRespone> followAdd(@Query("followUserId") String followUserId,
                                @Query("token") String token,
                                @Query("status") String status);
    /**
     * Takes the same followUserId and token pair as cancel just above, but targets
     * /api/follow/isCancel. Like every other method here, its answer arrives wrapped in
     * BaseRespone, so callers read the result from that object rather than from a typed value.
     */
    @POST("/api/follow/isCancel")
    Call<BaseRespone> isCancel(@Query("followUserId") String followUserId,@Query("token") String token);

    /**
     * boastType is a String here, whereas getProductionBoastTop takes boastType as an int. Both
     * end up as the same decimal text in the URL, e.g. 1 and "1" both give boastType=1. A caller
     * holding an int must therefore convert it before calling this method. productionId and
     * toUserId are Strings as well, matching addComment and ThumbProduction.
     */
    @POST("/api/index/addProductionBoast")
    Call<BaseRespone> addProductionBoast(@Query("boastType") String boastType,
                                         @Query("productionId") String productionId,
                                         @Query("toUserId") String toUserId,
                                       @Query("token") String token);
    //判断是否是好友
    @POST("/api/common/getIsFriend")
    Call<BaseRespone> getIsFriend(@Query("toUserId") String toUserId,
                                          @Query("token") String token);
    //判断当前朋友圈有没有点赞
    @POST("/api/index/getProductionIsBoast")
    Call<BaseRespone> getProductionIsBoast(@Query("productionId") String productionId,
                                          @Query("userId") String userId,
                                          @Query("token") String token);

    //隐美获取用户支付余额（用于判断当前是否够支付）
    @POST("/api/user/getUserGoldBalance")
    Call<BaseRespone> getUserGoldBalance(@Query("orderNum") String orderNum,
                                         @Query("goldChecked") String goldChecked,
                                         @Query("couponsId") String couponsId,
                                         @Query("token") String token);
    //顾问支付宝支付
    @POST("/api/pay/aliPay")
    Call<BaseRespone> aliPay(@Query("couponsId") String couponsId,
                                         @Query("goldChecked") String goldChecked,
                                         @Query("orderNum") String orderNum,
                                         @Query("token") String token,
                                         @Query("type") String type);
    //顾问微信支付
    @POST("/api/pay/unifiedorder")
    Call<BaseRespone> unifiedorder(@Query("couponsId") String couponsId,
                             @Query("goldChecked") String goldChecked,
                             @Query("orderNum") String orderNum,
                             @Query("token") String token,
                             @Query("type") String type);
    //余额支付接口，（线上）
    @POST("/api/order/confirmById")
    Call<BaseRespone> confirmById(@Query("address") String address,
                                                 @Query("idCard") String idCard,
                                                 @Query("orderNum") String orderNum,
                                                 @Query("phone") String phone,
                                                 @Query("realName") String realName,
                                                 @Query("token") String token);
    //获取jiguang的IMtoken
    @POST("/api/common/getIMToken")
    Call<BaseRespone> getIMToken(@Query("token") String token);
}
