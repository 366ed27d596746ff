package com.evrivo.www.network;

/**
 * Holds the app's request addresses as public static strings that callers read directly, with no
 * instances needed. Most are MAINURL followed by a query string whose mod, act and ctrl values
 * pick the server handler. A few are complete outside addresses, or partial strings that a caller
 * finishes by appending a value.
 */
public class Urls {

    public static String ImageROOT = "https://www.app.example/?mod=wap&act=";
    public static final String MAINURL = "https://www.app.example/";


        /**
         * Every address in this indented group uses mod=super and differs only in act and ctrl.
         * The strings carry nothing beyond that routing triple.
         */
        public static final String SEARCH_KEYWORD = MAINURL+"?mod=super&act=appNewRYB02&ctrl=getKeyword";   //首页搜索获取关键词
        public static final String HOME_UPGRADE = MAINURL+"?mod=super&act=appNewRYB02&ctrl=index";  //首页升级部分信息
        public static final String GOODS_CATEGORY = MAINURL + "?mod=super&act=appNewRYB02&ctrl=cates"; // 商品分类
        public static final String ORDER_MARQUEE = MAINURL+"?mod=super&act=appNewRYB02&ctrl=pmd";  //订单跑马灯数据
        /**
         * Uses act appGoods02 with ctrl getGoods. HOME_GOODS, GETGOODS and SEARCHTBTMJDGOODS share
         * the different act appGoods with the same ctrl, so these are two separate addresses.
         */
        public static final String GOODS_LIST = MAINURL+"?mod=super&act=appGoods02&ctrl=getGoods";   //商品列表数据
        public static final String HOME_POP_WINDOW = MAINURL + "?mod=super&act=appLaXin&ctrl=indexImg"; //获取弹窗图片
        /**
         * IS_APP, CHECKVERSION and BASESETTING share act appset and are told apart by ctrl alone.
         */
        public static final String IS_APP = MAINURL + "?mod=super&act=appset&ctrl=is_app"; //判定app设置


    public static final String HOME_FATHER_QUICK = MAINURL+"?mod=super&act=appNewRYB&ctrl=index_list";  //获取父级别icon
    public static final String HOME_CHILD_QUICK = MAINURL+"?mod=super&act=appNewRYB&ctrl=index_child_list";  //点击父级获取子级icon
    /**
     * Same text as GETGOODS and SEARCHTBTMJDGOODS. These are separate fields, so editing one
     * leaves the others unchanged.
     */
    public static final String HOME_GOODS = MAINURL + "?mod=super&act=appGoods&ctrl=getGoods";   //获取首页商品
    /**
     * Described like HOME_CHILD_QUICK, but it uses act appNewRYB02 and ctrl child_ico, while
     * HOME_CHILD_QUICK uses appNewRYB and index_child_list. The child icon lists therefore come
     * from two distinct addresses.
     */
    public static final String HOME_QUICK_CHILD = MAINURL + "?mod=super&act=appNewRYB02&ctrl=child_ico";   //点击父级获取子级icon
    public static final String HOME_AD_CLASSIFY = MAINURL + "?mod=super&act=appNewRYB&ctrl=index_msg";   //获取首页广告和分类
    public static final String LOGIN_INDEX_DATA = MAINURL + "?mod=super&act=appNewRYB&ctrl=login_msg";   //登录页数据
    public static final String FAST_TRACK = MAINURL + "?mod=super&act=appNewRYB&ctrl=mem_index";   //会员快速通道
    /**
     * WALLET_INDEX, WALLETUPGRADE and GETSUPERWALLER all end in ctrl=wallet. They differ only by
     * act: appNewRYB, appFamily and appEaring.
     */
    public static final String WALLET_INDEX = MAINURL + "?mod=super&act=appNewRYB&ctrl=wallet";   //钱包首页


    public static final String INVITED_DEPOSIT = MAINURL + "?mod=super&act=appNew&ctrl=footNav" + "?mod=super&act=appSYD&ctrl=mem_jlck";  //进入首页邀请好友界面奖励提成领取界面
    /**
     * INVITED_DATA, INVITED_VIP and MY_ORDER_DETAIL share act appSYD.
     */
    public static final String INVITED_DATA = MAINURL + "?mod=super&act=appSYD&ctrl=yq_index";  //邀请好友界面数据
    public static final String INVITED_VIP = MAINURL + "?mod=super&act=appSYD&ctrl=mem_list";  //邀请的会员列表

    /**
     * LOGIN and PHONE_LOGIN both use ctrl=login. Only the act, appRegister versus appRegister02,
     * separates them.
     */
    public static final String LOGIN = MAINURL + "?mod=super&act=appRegister&ctrl=login";  //登陆

    /**
     * Same text as PHONECHECKCODE, held in a separate field.
     */
    public static final String REGISTER = MAINURL + "?mod=super&act=appRegister&ctrl=register";  //注册
    /**
     * ctrl getCode also appears under act appQTB in TXCODE, so the act value is what separates
     * these two code requests.
     */
    public static final String GETCODE = MAINURL + "?mod=super&act=appRegister&ctrl=getCode";  //获取验证码
    public static final String FINDPASS = MAINURL + "?mod=super&act=appMember&ctrl=updatePWD";  //找回密码
    public static final String DELETEORDER = MAINURL + "?mod=super&act=appOrder&ctrl=delOrder";  //删除订单

    /**
     * COLLECTGOODS, COLLECTIONGOODS and DELETECOLLECTIONGOODS share act appGoodsLike, with ctrl
     * addmylike, getmylike and deletemylike for add, list and remove.
     */
    public static final String COLLECTGOODS = MAINURL + "?mod=super&act=appGoodsLike&ctrl=addmylike";  //收藏商品
    public static final String COLLECTIONGOODS = MAINURL + "?mod=super&act=appGoodsLike&ctrl=getmylike";//收藏的商品数据
    public static final String DELETECOLLECTIONGOODS = MAINURL + "?mod=super&act=appGoodsLike&ctrl=deletemylike";//取消收藏的商品数据
    public static final String HomeSpecial = MAINURL + "?mod=super&act=appNew&ctrl=indexBrand";//首页活动通栏
    public static final String HomeLearning = MAINURL + "?mod=super&act=appNew&ctrl=indexImg";//首页图片
    public static final String BrandGoods = MAINURL + "?mod=super&act=appNew&ctrl=brandGoods";//品牌专区商品
    /**
     * NewMainBottomImage uses the same ctrl footNav under act appQTB instead of appNew, so the two
     * bottom bars load from different addresses.
     */
    public static final String MainBottomImage = MAINURL + "?mod=super&act=appNew&ctrl=footNav";//首页底部导航栏
    public static final String USERICO = MAINURL + "?mod=super&act=appNew&ctrl=userico";//用户图标
    public static final String FamilyMeber = MAINURL + "?mod=super&act=appFamily&ctrl=myHhr";//家族成员
    public static final String ADDFOOT = MAINURL + "";//足迹
    /**
     * FINDPASS, UPDATEUSER, GETWITHDRAWAL, USER, TX, MEEARNING, GETMESSAGE and EARNINGRECORD all
     * sit under act appMember.
     */
    public static final String UPDATEUSER = MAINURL + "?mod=super&act=appMember&ctrl=updateUser";//修改用户信息
    public static final String GETACINDEX = MAINURL + "?mod=super&act=appActivity&ctrl=actIndex";//活动专区
    public static final String GETWITHDRAWAL = MAINURL + "?mod=super&act=appMember&ctrl=withdraw";//提现和余额
    /**
     * TX, TXQTB and INVITED_NEW_FRIENDS_WITHDRAW_OPERATE all use ctrl txDoing, under appMember,
     * appQTB and appLaXin in that order.
     */
    public static final String TXQTB = MAINURL + "?mod=super&act=appQTB&ctrl=txDoing";//提现
    public static final String TXCODE = MAINURL + "?mod=super&act=appQTB&ctrl=getCode";
    public static final String GETGOODS = MAINURL + "?mod=super&act=appGoods&ctrl=getGoods";//商品列表
    public static final String GOODSDETAILSPAGE = MAINURL + "?mod=super&act=appGoodsDetail&ctrl=index";//商品详情页面
    public static final String COMMENT = MAINURL + "?mod=super&act=appServer&ctrl=serverEvaluate";//评论
    /**
     * Uses mod=wap rather than mod=super, the same mod that ImageROOT carries.
     */
    public static final String RULE = MAINURL + "?mod=wap&act=help&ctrl=fenxiao";//规则
    public static final String GETRED = MAINURL + "?mod=super&act=appYhb&ctrl=lhb_doing";//领红包
    /**
     * ctrl getCate recurs in PARTNERCLASSIFY under appHhr and in HomeYXJP under appQTB. Only act
     * distinguishes the three.
     */
    public static final String GETCATE = MAINURL + "?mod=super&act=appGoodsDetail&ctrl=getCate";
    public static final String STATEMENTINCOME = MAINURL + "?mod=super&act=appHhr&ctrl=dl_list";//推广收入
    public static final String NEW_INVITED=MAINURL+"?mod=super&act=yqhy02&ctrl=index";
    /**
     * Same text as SEARCHKEYWORD.
     */
    public static final String SEARCHHOT = MAINURL+"?mod=super&act=appNew&ctrl=keyword";//热门搜索
    /**
     * Carries no mod parameter, just act=api plus ctrl. advertise, share_title and FINDORDER
     * follow the same form.
     */
    public static final String POPHOMEGOODS = MAINURL + "?act=api&ctrl=getkuang";//热点商品
    public static final String FAMILYINVITE = MAINURL + "?mod=super&act=appFamily&ctrl=invite";//移动端我的家族邀请
    public static final String TOTALEARNING = MAINURL + "?mod=super&act=appIndex&ctrl=getIndex";//移动端首页显示我的收益
    public static final String TODAYEARNING = MAINURL + "?mod=super&act=appEaring&ctrl=todayEaring";//移动端收益列表
    public static final String WALLETUPGRADE = MAINURL + "?mod=super&act=appFamily&ctrl=wallet";    //移动端我的家族钱包
    public static final String CHECKVERSION = MAINURL + "?mod=super&act=appset&ctrl=checkVersion";    //检查版本
    public static final String BASESETTING = MAINURL + "?mod=super&act=appset&ctrl=getset"; //基本设置
    public static final String INVITESTATUS = MAINURL + "?mod=super&act=appInvite&ctrl=yqdt";//邀请状态
    public static final String INVITEFRENDS = MAINURL + "?mod=super&act=appInvite&ctrl=index";//邀请好友
    public static final String LINGQUANSTATUS = MAINURL + "?mod=super&act=newgoods_detail&ctrl=lqss";//领券状态
    public static final String ADDLINGQUANSTATUS = MAINURL + "?mod=super&act=newgoods_detail&ctrl=click_yhq";//点击领券
    /**
     * NEWGOODSDETAIL, LINGQUANSTATUS and ADDLINGQUANSTATUS share act newgoods_detail, with ctrl
     * index, lqss and click_yhq.
     */
    public static final String NEWGOODSDETAIL = MAINURL + "?mod=super&act=newgoods_detail&ctrl=index"; //商品详情
    public static final String HERO = MAINURL + "?mod=super&act=appHhr&ctrl=yqFriend";//邀请好友
    public static final String MEFANS = MAINURL + "?mod=super&act=appHhr&ctrl=myFan";//我的粉丝
    /**
     * HERO, MEFANS, METEAM, METGORDER and TEAMTGORDER share act appHhr, as do the partner-center
     * fields further down.
     */
    public static final String METEAM = MAINURL + "?mod=super&act=appHhr&ctrl=myHhr";//我的团队
    public static final String METGORDER = MAINURL + "?mod=super&act=appHhr&ctrl=myOrder";//我的推广订单
    public static final String TEAMTGORDER = MAINURL + "?mod=super&act=appHhr&ctrl=myteamOrder";//团队推广订单
    public static final String GETHOTSEARCH = MAINURL + "?mod=super&act=appSearch&ctrl=getSearch";//首页搜索
    public static final String GETSLIDES = MAINURL + "?mod=super&act=appIndex&ctrl=getSlides";//首页商品推广
    public static final String SHAREEARNING = MAINURL + "?mod=super&act=appInvite&ctrl=ssAnnual";//收益领取
    /**
     * Ends at act with no ctrl parameter, like SHARECONTNE.
     */
    public static final String JINGPINTUIJIAN = MAINURL + "?mod=super&act=tj_goods";//精品推荐
    public static final String HAIBAO = MAINURL + "?mod=super&act=cjms_dlsj&ctrl=ssAnnual";//海报
    public static final String SHAREPASSWORD = MAINURL + "?mod=super&act=fenxiang&ctrl=get";//分享口令
    /**
     * This text is the leading part of SHAREPASSWORD, which adds "&ctrl=get".
     */
    public static final String SHARECONTNE = MAINURL + "?mod=super&act=fenxiang";//分享内容
    public static final String USER = MAINURL + "?mod=super&act=appMember&ctrl=getUserInfo";//获取用户信息
    public static final String YAOHONGBAO = MAINURL + "?mod=super&act=appYhb&ctrl=index";
    public static final String OPENREDHB = MAINURL + "?mod=super&act=appYhb&ctrl=open_hb";//打开红包
    public static final String TX = MAINURL + "?mod=super&act=appMember&ctrl=txDoing";//提现
    public static final String MEEARNING = MAINURL + "?mod=super&act=appMember&ctrl=myEaring";//收益
    /**
     * REDRECORD, YAOHONGBAO, READYTOOPENRED and GETRED use act appYhb with ctrl yhb_jl, index,
     * zb_lhb and lhb_doing. RED_RECORD, RED_INDEX, READY_OPEN_RED and OPEN_RED repeat those ctrl
     * values under appXJYhb. The two red-envelope flows therefore differ only in act.
     */
    public static final String REDRECORD = MAINURL + "?mod=super&act=appYhb&ctrl=yhb_jl";//红包记录

    public static final String SEARCHDATA = MAINURL + "?mod=super&act=appJdPdd&ctrl=buyIndex";//搜索
    /**
     * SEARCHGOODSORT, SEARCHGOODSSOURCE and GOODCLASSIFY share act appGoodsCate02, with ctrl
     * getSort, getSource and getCate.
     */
    public static final String SEARCHGOODSORT = MAINURL + "?mod=super&act=appGoodsCate02&ctrl=getSort";//搜索
    public static final String SEARCHGOODSSOURCE = MAINURL + "?mod=super&act=appGoodsCate02&ctrl=getSource";//搜索
    /**
     * SEARCHDATA and SEARCHHEAD share act appJdPdd, with ctrl buyIndex and getType.
     */
    public static final String SEARCHHEAD = MAINURL + "?mod=super&act=appJdPdd&ctrl=getType"; //热门搜索
    public static final String SEARCHGOODS = MAINURL + "?mod=super&act=appGoods03&ctrl=getgoods"; //搜索
    public static final String SEARCHJUMPURL = MAINURL + "?mod=super&act=appQTB&ctrl=getUrl"; //搜索
    public static final String PARTNERCENTER = MAINURL + "?mod=super&act=appHhr&ctrl=hhrIndex";//合伙人中心
    public static final String PARTNERCLASSIFY = MAINURL + "?mod=super&act=appHhr&ctrl=getCate";//合伙人中心分类
    public static final String PARTNERGOODS = MAINURL + "?mod=super&act=appHhr&ctrl=getGoods";//合伙人中心商品
    public static final String GETPARTNERAPPLICATION = MAINURL + "?mod=super&act=appHhr&ctrl=index";//获取申请合伙人界面信息
    public static final String HeroUpgradePerson = MAINURL + "?mod=super&act=appFamily&ctrl=teamUserCount";//统计vip会员以及他们的人数
    /**
     * HeroUpgradePerson, HeroUpgradeCommission, FamilyMeber, FAMILYINVITE and WALLETUPGRADE share
     * act appFamily.
     */
    public static final String HeroUpgradeCommission = MAINURL + "?mod=super&act=appFamily&ctrl=teamUser";//从家族会员中得到本月或者上个月的佣金
    /**
     * Same text as SEARCHSORT.
     */
    public static final String SEARCHCLASSIFY = MAINURL + "?mod=super&act=appNew&ctrl=cate";//搜索界面的分类
    public static final String GETORDER = MAINURL + "?mod=super&act=appOrder&ctrl=getOrder";//订单列表
    public static final String GETORDERDETAILS = MAINURL + "?mod=super&act=appOrder&ctrl=orderDetail";//订单详情
    /**
     * Uses mod=appapi, like SENDORDER, HiDELOADURL and CREATESHARE.
     */
    public static final String PCORODER = MAINURL + "?mod=appapi&act=jsorder&ctrl=html";//PC端订单
    public static final String GETMESSAGE = MAINURL + "?mod=super&act=appMember&ctrl=userMsg";//用户消息
    public static final String SEARCHSORT = MAINURL + "?mod=super&act=appNew&ctrl=cate";//搜索界面的分类
    public static final String SEARCHKEYWORD = MAINURL + "?mod=super&act=appNew&ctrl=keyword";//搜索界面的热门搜索
    public static final String SHARE_SUCCESS = MAINURL + "?mod=super&act=appShareMsg&ctrl=index";//获取分享成功的图片

    //启动页广告图
    public static final String advertise = MAINURL + "?act=api&ctrl=getstartpic";

    public static final String share_title = MAINURL + "?act=api&ctrl=getShareInfo";


    //分销用到的接口
    public static final String dis_center = MAINURL + "?act=fxapi&ctrl=fxzx";
    /**
     * These seven dis_ fields use act=fxapi with no mod and differ only in ctrl.
     */
    public static final String dis_income = MAINURL + "?act=fxapi&ctrl=sytj";
    public static final String dis_commission = MAINURL + "?act=fxapi&ctrl=yjly";
    public static final String dis_order = MAINURL + "?act=fxapi&ctrl=order";
    public static final String dis_team = MAINURL + "?act=fxapi&ctrl=qdcy";
    public static final String dis_qr = MAINURL + "?act=fxapi&ctrl=qrcode";
    public static final String dis_money = MAINURL + "?act=fxapi&ctrl=wdyj";

    //添加订单
    public static final String TBJS = MAINURL + "?act=gototaobao&ctrl=js&fnuo_id=";
    //外链跳转淘宝的参数，拼接在站点地址之后
    public static final String WAILIANURL = "?act=gototaobao&gid=";
    //添加订单
    public static final String SENDORDER = MAINURL + "?mod=appapi&act=tborder&ctrl=recordA";
    //京东的相关接口
    public static final String	JDCART="https://p.m.jd.com/cart/cart.action?sid=YOUR_SID";
    //搜索
    public static final String SEARCHTBTMJDICON = MAINURL+"?mod=super&act=appJingpinhaohuo&ctrl=index";
    /**
     * Same text as HOME_GOODS. Likewise SEARCHTBTMJDICON and PerferredGoods hold identical
     * appJingpinhaohuo index addresses.
     */
    public static final String SEARCHTBTMJDGOODS = MAINURL+"?mod=super&act=appGoods&ctrl=getGoods";
    //获取体惠红包记录
    public static final String RED_RECORD = MAINURL+"?mod=super&act=appXJYhb&ctrl=yhb_jl";
    //获取体惠红包的首页
    public static final String RED_INDEX = MAINURL+"?mod=super&act=appXJYhb&ctrl=index";
    //准备拆红包
    public static final String READYTOOPENRED = MAINURL+"?mod=super&act=appYhb&ctrl=zb_lhb";

    //体惠红包的准备拆红包
    public static final String READY_OPEN_RED = MAINURL+"?mod=super&act=appXJYhb&ctrl=zb_lhb";

    //体惠红包的打开红包
    public static final String OPEN_RED = MAINURL+"?mod=super&act=appXJYhb&ctrl=lhb_doing";

    //获取首页的类目
    public static final String GETHOMEINDEXT = MAINURL+"?mod=super&act=appIndex&ctrl=tabList";
    //评品上传
    public static final String SendXp = MAINURL+"?mod=super&act=appXP&ctrl=upload";
    //评品记录
    public static final String XpList = MAINURL+"?mod=super&act=appXP&ctrl=orderlist";
    //评品详情
    public static final String XpDetails = MAINURL+"?mod=super&act=appXP&ctrl=orderDetail";
    //评品删除
    public static final String XpDelete = MAINURL+"?mod=super&act=appXP&ctrl=orderdel";
    //tb购物车
    public static final String TBCART = "https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia";
    //邀请界面底部图标
    public static final String NewMainBottomImage = MAINURL+"?mod=super&act=appQTB&ctrl=footNav";
    //邀请界面广告图
    public static final String MeGuangGao = MAINURL+"?mod=super&act=appQTB&ctrl=Userpic";
    //邀请界面广告框
    public static final String HomeTopGuangGao = MAINURL+"?mod=super&act=appQTB&ctrl=getIndex";
    //邀请界面精品推荐
    public static final String HomeYXJP = MAINURL+"?mod=super&act=appQTB&ctrl=getCate";
    /**
     * Ends in "fnuo_id=", so the caller appends the id: HiDELOADURL + "123" ends
     * "&ctrl=tdj&fnuo_id=123". TBJS is built the same way. CREATESHARE is this text cut before the
     * ctrl part.
     */
    public static final String HiDELOADURL = MAINURL+"?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=";
    public static final String CREATESHARE = MAINURL+"?mod=appapi&act=goods_fenxiang";
    /**
     * A complete address not built from MAINURL, as are JDCART and TBCART, so changing MAINURL
     * leaves it untouched.
     */
    public static final String PCNETURL = "https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530";
    //京东的相关接口
    public static final String  JDGOODSDETAIL = MAINURL+ "?mod=super&act=appJdGoodsDetail&ctrl=jdIndex";
    //拼多多接口
    public static final String  PDDGOODSDETAIL = MAINURL+ "?mod=super&act=appPddGoodsDetail&ctrl=pddIndex";
    //分享海报
    public static final String  JINGDONGSHAREIMAGE = MAINURL+ "?mod=super&act=appJdGoodsDetail&ctrl=share";
    /**
     * Uses ctrl more_share under appJdGoodsDetail. PINDUODUOSHAREIMAGEANDTEXT uses the same ctrl
     * under appPddGoodsDetail, and the two share fields pair the same way.
     */
    public static final String  JINGDONGMORESHAREIMAGE = MAINURL+"?mod=super&act=appJdGoodsDetail&ctrl=more_share";
    //拼多多链接

    public static final String PDD_URL = MAINURL+ "?mod=super&act=appPddGoodsDetail&ctrl=pddUrl";
    //分享海报
    public static final String  PINDUODUOSHAREIMAGE = MAINURL+ "?mod=super&act=appPddGoodsDetail&ctrl=share";
    //分享图文
    public static final String PINDUODUOSHAREIMAGEANDTEXT = MAINURL+"?mod=super&act=appPddGoodsDetail&ctrl=more_share";
    /**
     * Order lists are separated by act: GETORDER uses appOrder, PINGDUODUOORDER uses appOrder02,
     * and this one uses appOrder03 with ctrl getJdFloOrder.
     */
    public static final String  JINGDONGORDER = MAINURL+"?mod=super&act=appOrder03&ctrl=getJdFloOrder";
    //拼多多订单列表
    public static final String  PINGDUODUOORDER= MAINURL + "?mod=super&act=appOrder02&ctrl=getpddOrder";
    //找回订单
    public static final String  FINDORDER = MAINURL + "?act=api&ctrl=reorder";
    //超级钱包
    public static final String  GETSUPERWALLER = MAINURL + "?mod=super&act=appEaring&ctrl=wallet";
    //京东我的推广订单
    public static final String JDMETGORDER = MAINURL +"?mod=super&act=appJdShareOrder&ctrl=hhrMyOrder";
    //拼多多我的推广订单
    public static final String PDDMETGORDER = MAINURL +"?mod=super&act=appPddShareOrder&ctrl=hhrMyOrder";
    //京东团队推广订单
    public static final String JDTEAMTGORDER = MAINURL +"?mod=super&act=appJdShareOrder&ctrl=hhrTeamOrder";
    //拼多多团队推广订单
    public static final String PDDTEAMTGORDER = MAINURL +"?mod=super&act=appPddShareOrder&ctrl=hhrTeamOrder";
    //商品分类
    public static final String GOODCLASSIFY = MAINURL+"?mod=super&act=appGoodsCate02&ctrl=getCate";
    //生成海报
    public static final String HECHENGTGIMG = MAINURL+"?mod=super&act=appHhr&ctrl=ercode";
    //提交合伙人申请
    public static final String SENDPARTNERAPPLICATION = MAINURL+"?mod=super&act=appHhr&ctrl=sqhhr";
   //移动端获取星选商品列表
    public static final String PerferredGoods = MAINURL+"?mod=super&act=appJingpinhaohuo&ctrl=index";
    //筛选商品来源
    public static final String GETSCREENSOURCE = MAINURL+"?mod=super&act=appGoods&ctrl=source";
    //移动端领劵扫码记录
    public static final String GETSCANCODERECORD = MAINURL+"?mod=super&act=appPrice&ctrl=getRecord";
    //移动端领劵扫码记录详情
    public static final String GETCOMPARDETAILS = MAINURL+"?mod=super&act=appPrice&ctrl=getDetail";
    //移动端比价
    public static final String GETCOMPARPRICERESULT = MAINURL+"?mod=super&act=appPrice&ctrl=getResult";


    /**
     * SIGN_DATA, SIGN_DETAIL and SIGN_OPERATE share act dg_fls. Only the last, ctrl qd_doing,
     * performs the sign-in; the other two read data.
     */
    public static final String SIGN_DATA = MAINURL + "?mod=super&act=dg_fls&ctrl=qiandao"; //获取签到界面数据
    public static final String SIGN_DETAIL = MAINURL + "?mod=super&act=dg_fls&ctrl=qd_jl"; //获取签到明细
    public static final String SIGN_OPERATE = MAINURL + "?mod=super&act=dg_fls&ctrl=qd_doing"; //签到操作
    public static final String MY_ORDER_DETAIL = MAINURL + "?mod=super&act=appSYD&ctrl=order_list";//我的订单明细


    /**
     * act appLaXin also serves HOME_POP_WINDOW and the three INVITED_NEW_FRIENDS withdraw fields
     * below.
     */
    public static final String INVITED_NEW_FRIENDS = MAINURL +"?mod=super&act=appLaXin&ctrl=index";//邀请有礼



    //收益记录
    public static final String EARNINGRECORD = MAINURL +"?mod=super&act=appMember&ctrl=earingRecord";

    /**
     * Third-party login stays under act appRegister with ctrl threelogin, while phone login moves
     * to appRegister02.
     */
    public static final String THREE_LOGIN =  MAINURL + "?mod=super&act=appRegister&ctrl=threelogin";//第三方登录接口
    public static final String PHONE_LOGIN = MAINURL + "?mod=super&act=appRegister02&ctrl=login";//手机号登陆
    /**
     * Same text as REGISTER, kept in its own field.
     */
    public static final String PHONECHECKCODE = MAINURL  + "?mod=super&act=appRegister&ctrl=register";
    //邀请好友提现
    public static final String INVITED_NEW_FRIENDS_WITHDRAW = MAINURL + "?mod=super&act=appLaXin&ctrl=withdraw";
    //邀请好友提现操作
    public static final String INVITED_NEW_FRIENDS_WITHDRAW_OPERATE = MAINURL + "?mod=super&act=appLaXin&ctrl=txDoing";
    //邀请好友提现记录
    public static final String INVITED_NEW_FRIENDS_DETAILS= MAINURL + "?mod=super&act=appLaXin&ctrl=detail";

}
