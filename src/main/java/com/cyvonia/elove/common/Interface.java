/*
 * Holds the app's endpoint names as public String constants, grouped under commented feature
 * headings: login and registration, personal, activities, circle, chat, wallet, other and baidou.
 * Some values carry a slash-separated prefix such as discover/, wallet/, gift/, game/ or circle/,
 * while others are single words. Several constants sit beside a variant whose value adds new.
 * There are no methods or mutable state, and each member is read statically.
 */
package com.cyvonia.elove.common;

/**
 * Only static final String fields initialized from literals are declared, so each is a
 * compile-time constant; javac copies the value into every class that reads it, and a changed
 * value reaches those classes only after they are recompiled too.
 */
public class Interface {
    /*----------------------------------登录注册相关----------------------------------*/
//    上传拍照头像
    public static final String UPLOAD_PIC = "face";
    //    标签列表
    public static final String MY_HOBBY = "myhobby";
    /**
     * Differs from MY_HOBBY's value only in the word after my; the two are separate keys under the
     * same tag-list heading and are not interchangeable.
     */
    public static final String MY_LABEL = "mylabel";

    /*--------用户登陆--------*/
    //    用户注册
    public static final String REGISTER_NEW = "regusernew";
    //    发送短信验证码
    public static final String GET_VERIFYCODE = "code";
    //    注册推荐人
    public static final String RECOMMENDED_USER = "referrernew";
    /**
     * Paired with RECOMMENDED_USER, but the values differ (referrernew versus referrerdeal), so
     * swapping the constants changes which name is used.
     */
    public static final String HANDLED_RECOMMEND = "referrerdeal";
    //    用户密码登录
    public static final String USER_LOGIN = "userlogin";
    /**
     * The value joins words with no separators; keep this exact lowercase spelling, because the
     * string, not the constant name, is what any consumer receives.
     */
    public static final String WEIXIN_UPDATE_INFO = "webtoappup";
    /**
     * Sits under the password-login heading next to USER_LOGIN but holds its own value,
     * upinfologin.
     */
    public static final String INFO_CHANGE = "upinfologin";
    //    第三方登录
    public static final String THIRD_LOGIN_NEW = "thirdnew";
    /**
     * The value keeps a new suffix that the constant name drops, so a search by constant name will
     * not match the value text.
     */
    public static final String GET_RECOMMEND = "homepagenew";
    /**
     * myMatchs is camel case with a capital M, unlike most neighbours; the casing must stay
     * exactly as written.
     */
    public static final String SYS_RECOMMEND = "myMatchs";
    /**
     * RECOMMEND_DLQY, RECOMMEND_MMGZ and RECOMMEND_QGPP all use the recommend prefix, and each
     * value ends with the same four capitals as its constant name.
     */
    public static final String RECOMMEND_DLQY = "recommendDLQY";
    public static final String RECOMMEND_MMGZ = "recommendMMGZ";
    public static final String RECOMMEND_QGPP = "recommendQGPP";
    //    获取他人主页信息
    public static final String OTHER_MAINPAGE = "mainpage";
    //    维护用户之间的加好友关系
    public static final String ADD_FOCUS="friendadd";
    /**
     * The value admire shares no wording with the constant name, so look up callers by the
     * constant rather than the text.
     */
    public static final String GET_FELLFOR = "admire";
    /*--------第三方授权登陆 --------*/
    //    绑定
    public static final String THIRD_BOUND = "third_unwrap";
    /**
     * Grouped with THIRD_BOUND in the third-party section; THIRD_BOUND's third_unwrap is one of
     * three values here containing an underscore, with alipay_order_sign and enter_act/ticketjoin.
     */
    public static final String BOUND_STATUS = "thirdlist";
//--------------------------------------------------------
    //    获取通讯录列表信息
    public static final String GET_CONTACT_PERSON = "contactlist";
    /**
     * Placed in the contacts block; its value regroup shares no wording with the constant name.
     */
    public static final String GROUP_JUBAO = "regroup";
//    系统发现的模块
    //    恋爱情绪选择
    public static final String EMOTION_LIST = "discover/emotionlist";
    //    取恋爱情绪选择的答案列表
    public static final String VIEW_EMOTIONMATCH = "discover/emotionmatching";
    //情绪相似的报告显示页面
    public static final String VIEW_EMOTIONRESULT = "discover/emotionresult";
    //  提交恋爱情绪选择答案
    public static final String COMMIT_EMOTION_ANSWER = "discover/emotionkeys";
    //    是否完善资料
    public static final String IS_COMPLETE = "discover/checkcomplete";
    /*--------获取支付宝的key --------*/
    public static final String ALI_KEY = "alipayKey";
    /* --------消息中心--------*/
    public static final String INFO_CENTER = "infocenternew";
    /*--------删除消息--------*/
    public static final String DELETE_INFOCENTER = "infocenterdele";
    /*--------获取轮播广告--------*/
    public static final String AD_BANNER = "rollingAd";
    /*--------修改密码--------*/
    public static final String UPDATE_PWD = "usermodifypsw";
    /*--------找回密码--------*/
    public static final String GET_BACK_PWD = "userpassword";
    /*----------------------------------个人----------------------------------*/
    /* --------个人信息编辑相关  --------*/
    public static final String MY_NEWINFO = "myprofilenew";
    /**
     * The value is updatemyprofilenew, so it differs from MY_NEWINFO's myprofilenew only by the
     * update prefix.
     */
    public static final String UPDATE_MYINFO_NEW = "updatemyprofilenew";
    public static final String MY_INTRODUCE = "myintroduce";
    /* --------个人相册编辑相关  --------*/
    public static final String MY_PHOTO = "myphoto";//浏览自己相册
    /**
     * PHOTO_UPDATE and PHOTO_DEL both extend MY_PHOTO's text (myphotoup, myphotodl), but each
     * literal stands alone, so changing one leaves the others as they are.
     */
    public static final String PHOTO_UPDATE = "myphotoup";//相册编辑
    /* --------修改个人权限相关--------*/
    public static final String UPDATE_AUTHORITY = "myaccess";
    /* --------活动折扣券列表--------*/
    public static final String THIS_ACTTICKET_LIST = "game/actticket";
    /* --------我的活动--------*/
    public static final String MY_ACT = "myApplyActs";
    /*--------消息推送设置 --------*/
    public static final String PUSH_SET = "jpushset";
    /**
     * Adds new to PUSH_SET's value; both constants remain declared as separate keys.
     */
    public static final String PUSH_SET_NEW = "jpushsetnew";
    //    删除相册照片
    public static final String PHOTO_DEL = "myphotodl";
    /*--------保存地址里的lat和lng --------*/
    public static final String SAVE_ADDURL = "lngandlat";
    public static final String SUBMIT_FEEDBACK = "idea";//app端的意见反馈
    /*----------------------------------活动----------------------------------*/
    /* --------分页获取活动列表  --------*/
    public static final String ACT_LIST = "actList";
    /**
     * Carries a personact/ prefix, unlike ACT_LIST's bare actList in the same activity block.
     */
    public static final String GET_PERSON_ACTLIST = "personact/actlist";
    /* --------获取活动详情 --------*/
    public static final String ACT_DETAIL = "actInfo";
    /* --------报名活动 --------*/
    public static final String ACT_SIGN = "enterpriseact/joineact";
    /**
     * Extends ACT_SIGN's value with new; both keep the enterpriseact/ prefix.
     */
    public static final String ACT_SIGN_NEW = "enterpriseact/joineactnew";
    public static final String APPLY_ACT = "actApply";
    /**
     * The value is a bare giftList, while the three gift keys after it share the gift/ prefix.
     */
    public static final String GIFT_LIST_ALL = "giftList";
    public static final String MY_GIFT = "gift/mygift";
    public static final String SEND_GIFT = "gift/giftsend";
    public static final String GIFT_SEND_RECEIVE_DETAIL = "gift/giftsendinfo";

    /* --------活动评论列表--------*/
    public static final String ACT_COMMENTS = "actReviews";
    /*-------- 活动评论发布--------*/
    public static final String COMMENT_ACT = "actReview";
    /*-------- 删除活动评论--------*/
    public static final String DELETE_DISCUSS = "deleteActReview";
    /*--------上传图片的地址--------*/
    public static final String GET_ALIYUN = "getfileupurl";
    public static final String RETURN_VIDEO = "returnvideo";
    public static final String RETURN_GROUP_AVATAR = "returnavatars";//群组头像九宫格获取
    public static final String USER_JUBAO = "userreport";//用户举报
    /*--------活动点赞用户 --------*/
    public static final String ACT_LIKES = "act/likeusers";
    /*--------谁浏览我--------*/
    public static final String WHO_VIEW_LIKE = "userrecode";
    /*--------举报活动 --------*/
    public static final String ACT_REPORT = "act/reportact";
    /*--------录制上传--------*/
    public static final String AUTHENTICATE_VIDEO = "video";
    /*--------活动报名人员名单--------*/
    public static final String ACT_REPORTERS = "actSingupUsers";
    /*--------照片认证--------*/
    public static final String AUTHENTICATE_PHOTO = "auditphoto";
    /*--------分享活动给朋友--------*/
    public static final String ACT_SHARE_SUCCESS = "shareAct";
    /*--------周末活动 --------*/
    public static final String WEEKEND_ACT = "weekendAct";
    /*--------------分享文章--------------*/
    public static final String SHARE_PERSON_ARTICLE = "article/sharelove";
    /*--------------文章评论--------------*/
    public static final String ARTICLE_ADD_COMMENT = "zhitong/addComment";
    /**
     * ARTICLE_ADD_COMMENT and ARTICLE_COMMENT_LIST both start with zhitong/, so a change to that
     * prefix has to be made in both literals.
     */
    public static final String ARTICLE_COMMENT_LIST = "zhitong/commentList";
    /* --------进入APP  --------*/
    public static final String CUT_IN_APP = "cutIn";
    /* --------退出APP --------*/
    public static final String CUT_OUT_APP = "cutOut";

    /*----------------------------------缘圈----------------------------------*/
    /* --------新发现页面 列表获取-- */
    public static final String CIRCLE_NEW = "yuanquanList";
    //    删除发帖
    public static final String CIRCLE_DEL_NEW = "deleteYuanquanComment";
    /**
     * Uses camel case like the other yuanquan values in this block; keep the capital letters
     * exact.
     */
    public static final String CIRCLE_DETAIL_NEW = "yuanquanDetail";
    //    增加收藏
    public static final String ADD_CIRCLE_COLLECT = "addYuanquanCollection";
    //    删除收藏
    public static final String DEL_CIRCLE_COLLECT = "deleteYuanquanCollection";
    //    分页获取收藏
    public static final String CIRCLE_COLLECT = "listYuanquanCollection";
    /**
     * Joins the camel-case yuanquan family, which also includes the add and delete pair
     * ADD_CIRCLE_COLLECT and DEL_CIRCLE_COLLECT.
     */
    public static final String CIRCLE_PUBLISH = "addYuanquan";
    public static final String CIRCLE_COMMENTS = "yuanquanComments";
    //新发现页面 -- 查看我的发布
    public static final String CIRCLE_LIST_PUBLISH = "listYuanquanPublish";
    /* --------新发现页面 举报评论--*/
    public static final String CIRCLE_REPORT_NEW = "yuanquanCommentReport";
    /**
     * topicList and topicDetail have no circle prefix in their values, even though both constant
     * names start with CIRCLE.
     */
    public static final String CIRCLE_TOPIC_LIST = "topicList";
    public static final String CIRCLE_TOPIC_DETAIL = "topicDetail";
    /* --------分页获取附近的人--*/
    public static final String NEARBY_USERS = "getNearbyUsers";
    /* --------上传/清除位置--*/
    public static final String LOCATION_PUT = "uploadPosition";
    /**
     * Counterpart of LOCATION_PUT; uploadPosition and clearPosition share the Position stem.
     */
    public static final String LOCATION_CLEAR = "clearPosition";
    /* --------圈子页面 举报评论 接口--*/
    public static final String CIRCLE_REPORT = "circle/report";
    /* --------圈子页面 点赞--*/
    public static final String CIRCLE_LIKE = "circle/like";
    /* --------圈子页面 评论--*/
    public static final String CIRCLE_COMMENT = "circle/review/publish";
    /*-------- 圈子页面 删除圈子--*/
    public static final String CIRCLE_DEL = "circle/delete";
    /*----------------------------------聊天相关----------------------------------*/
    /* --------红娘服务列表--*/
    public static final String HONGNIANG_SERVICE_LIST = "makerServices";
    //--------------------------------------------------------------------------
    public static final String CHAT_INFO = "hxinfo";
    /*-------- 取消order--*/
    public static final String CANCEL_ORDER = "wechatpay/cancelorder";

    /**
     * The constant name spells MARKER while the value is serviceInfo; search by the constant name
     * as written.
     */
    public static final String MARKER_SERVICE_DETAIL = "serviceInfo";

    /**
     * Its value, cancelService, differs in text and prefix from CANCEL_ORDER's
     * wechatpay/cancelorder, so the two cancel keys are not interchangeable.
     */
    public static final String MARKER_SERVICE_CANCEL = "cancelService";
    /*----------------------------------钱包相关----------------------------------*/
//    用户充值
    public static final String RECHARGE_COMMIT = "wallet/submitmoney";
    /*--------------获取可充值金额选项--------------*/
    public static final String RECHARGE_LIST = "wallet/rechargeable";
    /*----企业信息变更相关---*/
    public static final String ENTER_CHANGE_COMMIT = "handleEnterUpdate";
    /**
     * Paired with ENTER_CHANGE_COMMIT: handleEnterUpdate and queryEnterUpdate share the
     * EnterUpdate stem and differ only in the leading verb.
     */
    public static final String ENTERPRISE_CHANGED_INFO = "queryEnterUpdate";
    //    获取兑换码
    public static final String EXCHANGE_CODE = "game/gamecode";
    /* --------我的折扣券列表--*/
    public static final String MY_EXCHANGE_TICKET = "game/myticket";
    //    获取钱包余额
    public static final String REDBEAN_BALANCE = "wallet/beannum";
    //    获取红豆消费记录
    public static final String REDBEAN_LIST = "wallet/consumerlist";
    /**
     * Adds new to REDBEAN_LIST's wallet/consumerlist; both constants stay declared.
     */
    public static final String REDBEAN_LIST_NEW = "wallet/consumerlistnew";
    public static final String REDBEAN_PAY_ATTENDACT = "wallet/redbeanpay";
    /*-------- 获取订单信息--*/
    public static final String GET_ORDERINFO = "returntrade";
    //    获取红豆流水详情
    public static final String BILL_DETAIL_INFO = "billInfo";
    //    获取红豆流水列表
    public static final String BILL_LIST = "billList";
    //    获取订单列表
    public static final String GET_ORDERLIST = "orderlist";
    /*-------- 统一下单，获取订单信息，以及预支付信息--*/
    public static final String GET_WECHAT_SIGN = "wechatpay/returnsign";
    //    获取支付宝订单信息
    public static final String GET_ALIPAY_SIGN = "alipay_order_sign";
    //    删除订单信息
    public static final String DEL_ORDER = "deleteorder";
    /* --------获取支付信息--*/
    public static final String GET_ORDERINFO_CARD = "wallet/returntradenew";
    /* --------票券报名活动--*/
    public static final String FULL_CARD_PAY = "enter_act/ticketjoin";
    /* --------企业认证相关--*/
    public static final String COMPANY_LIST = "enterpriseList";
    //    获取部门列表
    public static final String DEPARTMENT_LIST = "departmentList";
    /*----------------------------------其他相关----------------------------------*/
    /*--------审核相关--*/
    public static final String REALNAME_AUTH = "authReq";
    //    请求实名认证结果
    public static final String REALNAME_RESULT = "authQuery";
    /* --------企业认证相关--*/
    public static final String COMPANY_AUTH_QUERY = "enterpriseAuthQuery";
    /**
     * Follows the same Req and Query suffix pairing as REALNAME_AUTH and REALNAME_RESULT, with an
     * enterprise prefix added.
     */
    public static final String COMPANY_AUTH_SUBMIT = "enterpriseAuthReq";

    public static final String AUTH_STATUS_LIST = "adultlist";
    /*-------- 获取名片信息--*/
    public static final String NAMECARD_QUERY = "cardquery";
    /**
     * Shares the card stem with NAMECARD_QUERY; query and update are separate values.
     */
    public static final String NAMECARD_UPDATE = "cardupdate";
    //    认证邮箱
    public static final String AUTHENTICATE_EMAIL_NEW = "auditemailnew";
    //    认证邀请
    public static final String AUTHENTICATE_INVITE = "auditinvite";
    public static final String UPDATE_CHECK = "getapkdownloadurl";//app版本更新
    /**
     * The value faceinfo extends UPLOAD_PIC's face.
     */
    public static final String UPLOAD_AVATAR_COMMENT = "faceinfo";
    /*----------------------------------百豆相关----------------------------------*/
    public static final String BAIDOU_LIST = "baidouList";
    /**
     * baidouList and baidouDetail keep the baidou stem, while the next constant's value,
     * userawardlist, does not.
     */
    public static final String BAIDOU_DETAIL_LIST = "baidouDetail";
    public static final String TASK_REWARD = "userawardlist";
    /*--------提交购买百豆请求--*/
    public static final String BAIDOU_BUY = "baidouAndroidBuy";
    /* --------获取会员卡列表--*/
    public static final String MEMBER_CARD_LIST = "membershipCardList";
    /*--------提交开通会员卡请求--*/
    public static final String MEMBER_CARD_BUY = "membershipCardAndroidBuy";
}
