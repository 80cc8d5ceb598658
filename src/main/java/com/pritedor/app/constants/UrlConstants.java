/*
 * Collects the server base addresses and the relative endpoint paths appended to them to build
 * request URLs. Each path ends with a slash and none starts with one, so IP1 + LOGIN gives the
 * base, then user/login/, with exactly one separator. Paths are grouped by first segment (user,
 * order, writer, customized and so on), and the same last segment under two prefixes names two
 * different endpoints. All members are compile-time constants, so callers inline them and must be
 * recompiled when a value changes.
 */
package com.pritedor.app.constants;

public class UrlConstants {

    /**
     * The only path under the complaint/ prefix.
     */
    public final static String ADIVCE = "complaint/suggest/";// 意见反馈

    public final static String USERINFO = "user/userinfo/";// 个人信息::

    public final static String COMMENTSSPEC = "comments/spec/";// 评论列表::

    /**
     * Sits under website/ rather than user/ like its neighbours.
     */
    public final static String HOT_SEARCH = "website/rhw/";// 热门搜索::

    public final static String Register = "user/reg/";// IP1 + Register

    public final static String LOGIN = "user/login/";// 登录::

    public final static String GUANZHU = "user/wfocus/";// 关注::

    public final static String FEISI_LIST = "user/fans/";// 粉丝

    public final static String USER_PASSWORD = "user/anth_password/";

    public final static String CANCEL_GUANZHU = "user/dfocus/";// 取关

    public final static String PRICE_MESGE = "user/wprice/";// 回复消息

    public final static String GUANZHU_LIST = "user/focus/";// 关注列表::

    public final static String USERTIMELIST = "user/timelist/";

    public final static String CHANGE_HEARDPIC = "user/cimage/";// 上传头像::

    public final static String SENDM = "user/sendm/";

    public final static String CONFIRMPASS = "user/upwd/";// 修改密码

    public final static String USEREMAIL = "user/email/";

    /**
     * Holds no slash or path segment, so unlike the neighbouring constants it does not form an
     * endpoint when joined to a base.
     */
    public final static String POW = "SIGNATURE_SALT_PLACEHOLDER"; // 签名用的针码

    /**
     * Base without the index.php/ segment; a path appended here reaches a different URL than the
     * same path appended to IP1.
     */
    public final static String IP2 = "https://api.app-service.example/";

    /**
     * Equals IP2 followed by index.php/, so IP1 + USERINFO and IP2 + USERINFO differ only by that
     * segment.
     */
    public final static String IP1 = "https://api.app-service.example/index.php/";

    /**
     * The value user/sear/ is separate from HOT_SEARCH and WRITERSEARCHS, which live under
     * website/ and writer/.
     */
    public final static String SEARCH_LIST = "user/sear/";// IP1 + SEARCH_LIST

    /**
     * The value comments/userspec/ differs from COMMENTSSPEC's comments/spec/ by one segment name,
     * so the two are separate endpoints.
     */
    public final static String HF = "comments/userspec/";

    public final static String USERARTICLELIST = "user/articlelist/";

    public final static String COMMENTSWINPUT = "comments/winput/";

    public final static String COMMENTSWREPLY = "comments/wreply/";

    /**
     * One of four distinct password paths, with USER_PASSWORD, USERSET_PASSWORD and CONFIRMPASS.
     * Go by the value, since the name differs from it: this one maps to update_password.
     */
    public final static String USERRESET_PASSWORD = "user/update_password/";

    public final static String USERSET_PASSWORD = "user/set_password/";

    public final static String USERDELPROFE = "user/delprofe/";

    public final static String USERCOUNTRYNUM = "user/num/";

    public final static String USERCOUNTRY = "user/country/";

    public final static String USERIS_COUNSELOR = "user/is_counselor/";

    // 销毁
    public final static String USERWCUI = "user/wcui/";

    // 切换角色
    public final static String USERNEWWCERT = "user/newwcert/";

    // 处理圈子
    public final static String USERBACKIMG = "user/backimg/";

    // 接受提现
    public final static String USERWITHD = "user/withd/";

    public final static String USEREDUCAT = "user/educat/";

    // 时间价格
    public final static String USERWTIME = "user/wtime/";

    // 修改价格
    public final static String USERRPRICE = "user/rprice/";

    // 订单状态
    public final static String ORDERORDERSTATUS = "order/orderstatus/";

    // 界面状态
    public final static String ORDERISORDERHAVE = "order/is_orderhave/";

    // 未读消息
    public final static String MESSAGENOREAD = "message/noread/";
    // 关于我们
    public final static String WEBSITEABOUT = "website/about/";

    // 检查版本
    public final static String WEBSITECHECK_NEW = "website/check_new/";

    public final static String WEBSITEBANN = "website/bann/";

    // 所属国籍
    public final static String WEBSITECOUNTRY = "website/country/";

    // 项目分类
    public final static String WORDGETWORD = "word/getword/";

    /**
     * The name repeats GET, but the value contains getjibie only once, so use the constant rather
     * than rebuilding the string from the name.
     */
    public final static String WORDGETGETJIBIE = "word/getjibie/";

    // 所有关键词
    public final static String WORDGETALLWORDS = "word/getallwords/";

    public final static String WORDINTOSTRANGE = "word/intostrange/";

    // 删除关键词
    public final static String WORDDELWORD = "word/delword/";

    // 写手的信息
    public final static String WRITERCV_ORDER = "writer/cv_order/";

    // 搜索给人
    public final static String WRITERSEARCHS = "writer/searchs/";

    // 取消收藏
    public final static String WRITERCANCEL_LIKE = "writer/cancel_like/";

    // 收藏
    public final static String WRITERLIKE = "writer/like/";

    // 是否收藏
    public final static String WRITERIS_LIKE = "writer/is_like/";

    // 写手列表
    public final static String WRITERREGION = "writer/region/";

    // 写手主页
    public final static String WRITERCVINFOS = "writer/cvinfos/";

    // 付款
    public final static String WRITERISALIPAY = "writer/isalipay/";

    // 确认
    public final static String WRITERCONFIRM = "writer/confirm/";

    // 取消订单
    public final static String WRITERCONE = "writer/cone/";

    // 重发订单
    public final static String WRITERSEND_AGAIN = "writer/send_again/";

    // 发订单
    public final static String CUSTOMIZEDCREATE = "customized/create/";

    public final static String USERPAYPAL = "user/paypal/";

    // 热门推荐
    public final static String WEBSITE_IDXREC = "website/idxrec/";

    // 推荐课程
    public final static String WEBSITE_KCREC = "website/kcrec/";

    public final static String USERBANKINFO = "user/bankinfo/";

    public final static String USERBANK_DEL = "user/bank_del/";

    /**
     * Shares the message/ prefix with MESSAGENOREAD; the two are separate endpoints.
     */
    public final static String MESSAGEALL = "message/all/";// 全部消息

    public final static String USERBANKCARD = "user/bankcard/";// 绑定银行卡，支付宝账号

    /**
     * Differs from ORDERWCANCEL (order/wcancel/) by one letter, so the two values must not be
     * swapped.
     */
    public final static String ORDERWTCANCEL = "order/wtcancel/";

    // 确认订单 立即付款
    public final static String ORDERISALIPAY = "order/isalipay/";

    /**
     * Same final segment isalipay/ as ORDERISALIPAY and WRITERISALIPAY; only the prefix selects
     * which of the three endpoints is called.
     */
    public static final String CUSTOMIZEDISALIPAY = "customized/isalipay/";

    // 取消支付
    public final static String ORDERWCANCEL = "order/wcancel/";

    // 确认
    public final static String ORDERWCONFIRM = "order/wconfirm/";

    // 取消订单
    public final static String CUSTOMIZEDCLOSE = "customized/close/";

    // 订单完成
    public final static String CUSTOMIZEDCOMPLETE = "customized/complete/";

    // 删除订单
    public final static String CUSTOMIZEDDEL = "customized/del/";

    // 订单列表
    public final static String CUSTOMIZEDCLIST = "customized/clist/";

    // 订单主页（自己的主页）
    public final static String ORDERRECORD = "order/record/";

    public final static String ORDERISORDER = "order/isorder/";

    /**
     * The value order/is_have/ differs from ORDERCIS_HAVE's order/cis_have/ and from
     * ORDERISORDERHAVE's order/is_orderhave/, so each is its own endpoint.
     */
    public final static String ORDERISHAVE = "order/is_have/";

    public final static String ORDERWALLET = "order/wallet/";

    /**
     * Lives under order/, while CUSTOMIZEDREFUSE uses customized/refuse/; both end in refuse but
     * are different endpoints.
     */
    public final static String ORDERWREFUSE = "order/wrefuse/";

    // 需求单对应的订单评论
    public final static String ORDERCIS_HAVE = "order/cis_have/";

    // 后台订单付款
    public final static String ORDERCREATE = "order/create/";

    /**
     * Same clist/ segment as CUSTOMIZEDCLIST but under order/, giving a different URL.
     */
    public final static String ORDERCLIST = "order/clist/";

    // 写手确定的订单
    public final static String CUSTOMIZEDCONFIRM = "customized/confirm/";
    // 完成的订单
    public final static String CUSTOMIZEDCONE = "customized/cone/";

    public final static String CUSTOMIZEDSIGN = "customized/sign/";

    public final static String CUSTOMIZEDEDIT = "customized/edit/";

    // 拒绝
    public final static String CUSTOMIZEDREFUSE = "customized/refuse/";

    /**
     * Distinct from CUSTOMIZEDCOMPLETE and CUSTOMIZEDCLOSE, since each customized/ action has its
     * own path.
     */
    public final static String CUSTOMIZEDOVER = "customized/over/";

}
