/*
 * Shows the app's home screen as a single goods list whose header view holds the search bar,
 * banner image, quick entries and four category tabs. initData binds views and listeners,
 * including a clipboard listener that offers copied text as a search. initView then fires several
 * POST requests, each tagged with a flag string. Every response comes back through
 * onAccessComplete, which branches on that flag to fill adapters, tabs and popups. The goods
 * adapter is created only by the "home_goods" response, so paging and tab switches depend on it
 * having arrived first. Popups cover a first-run red packet, a timed daily deal and an app update
 * prompt.
 */
package com.evrivo.www.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HomeChildQuickAdapter;
import com.evrivo.www.adapter.HomeFatherQuickAdapter;
import com.evrivo.www.adapter.HomeGoodsAdapter;
import com.evrivo.www.adapter.HomeQuickThreeAdapter;
import com.evrivo.www.adapter.HomeTBTMJDAdapter;
import com.evrivo.www.adapter.HomeYXJPAdapter;
import com.evrivo.www.adapter.UpdateAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.HomeBanner;
import com.evrivo.www.enty.HomeChildQuick;
import com.evrivo.www.enty.HomeClassify;
import com.evrivo.www.enty.HomeFatherQuick;
import com.evrivo.www.enty.HomeGoods;
import com.evrivo.www.enty.HomeYXJP;
import com.evrivo.www.enty.QuickEntry;
import com.evrivo.www.enty.TaobaoTianMaoJd;
import com.evrivo.www.enty.Update;
import com.evrivo.www.inter.IHomeQuickListener;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.permission.CheckPermission;
import com.evrivo.www.permission.ToastUtils;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.SearchActivity;
import com.evrivo.www.ui.SearchResultActivity;
import com.evrivo.www.ui.SmallTicketPhotoActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.ui.start.SplashActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.AppUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.Token;
import com.evrivo.www.utils.TypefaceUtil;
import com.evrivo.www.widget.PopupWindowUtils;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object serves four roles: it handles clicks for the views bound in initData, receives every
 * network response, takes clicks on the top-level quick entries, and is the load-more listener of
 * the goods list.
 */
public class Home2Fragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, IHomeQuickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    /**
     * Built over the root layout in initData and used both to reach views of that layout and to
     * start every request this fragment sends.
     */
    private MQuery mq;
    private List<HomeYXJP> list;
    private LayoutInflater inflater;
    private HomeYXJPAdapter adapter;
    private HomeQuickThreeAdapter guanggaoAdapter;
    private HomeTBTMJDAdapter ksrkAdapter;
    private RelativeLayout ry;
    private int p;
    private List<QuickEntry> guanggaoList;
    private List<TaobaoTianMaoJd> ksrkList;
    private CheckPermission checkPermission;

    private CircleImageView mCivHeader;
    PtrClassicFrameLayout mPtrFrame;
    private int pageCount;
    /**
     * Inflated apart from the root layout and later added as the goods adapter's header, so the
     * search bar, tabs and quick entries scroll together with the goods.
     */
    private View head_view;
    /**
     * Built over head_view, so views that live in the list header are reached through this rather
     * than through mq.
     */
    private MQuery hq;
    /**
     * Chooses whether the request builders add showDialog(false); when false the quick, father
     * entry and cate requests run with the dialog turned off.
     */
    private boolean is_refresh = false;
    private boolean mIsFirstEnter;
    private int lastVisibleItem;
    private ImageView mIvSearch;
    private static final int GO_HOME1 = 1000;
    private long previousTime = 0;
    private static final long SPLASH_DELAY_MILLIS1 = 3000;

    private ViewPager mPager;
    private List<View> mPagerList;
    private int pageSize = 10;
    private int curIndex = 0;
    private LinearLayout mLlDot;
    private List<HomeBanner> mHomeBannerList;
    private List<HomeClassify> mHomeClassifyList;
    private Banner mHomeBanner;
    private List<String> mImgList;
    private RecyclerView mRvFatherQuick;
    private HomeFatherQuickAdapter mHomeFatherQuickAdapter;
    private List<HomeFatherQuick> mHomeFatherQuickList;
    private RecyclerView mRvHomeGoods;
    private List<HomeGoods> mHomeGoodsList;
    private HomeGoodsAdapter mHomeGoodsAdapter;
    private ImageView mIvAdvertisement;
    private RecyclerView mRvChildQuick;
    private List<HomeChildQuick> mHomeChildQuickList;
    private HomeChildQuickAdapter mHomeChildQuickAdapter;
    private LinearLayout mLlSearchLayout;
    private LinearLayoutManager mLayoutManager;
    private TextView mTvGoToTop;
    /**
     * Filled from the father entry whose new_type is "xiaopiao" and opened by the ll_home_learn
     * click; it is null until that response arrives.
     */
    private String mXpstrategyUrl;
    private LinearLayout mLlReceipt;
    /**
     * Set true whenever an entry's child row or receipt panel is opened and false when a repeat
     * tap closes it.
     */
    private boolean mIsChildQuickShow = false;
    /**
     * Starts empty so the first tap on any quick entry counts as a new selection in
     * onFatherQuickClick.
     */
    private String mSelectedType = "";
    /**
     * Latest non-blank clipboard text seen by the clipboard listener; the banner's click handler
     * reads it at click time, so it always searches for the newest text.
     */
    private String str = "";


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated with attachToRoot false; the fragment framework attaches the
        // returned root, and head_view is attached later as a list header.
        view = inflater.inflate(R.layout.fragment_home2, container, false);
        // Inflated here, before initData runs, because initData wires listeners on views inside
        // this header.
        head_view = inflater.inflate(R.layout.header_home, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        hq = new MQuery(head_view);
        mHomeGoodsList = new ArrayList<>();
        mq.id(R.id.ll_home_service).clicked(this);
        mCivHeader = (CircleImageView) view.findViewById(R.id.civ_header);
        mCivHeader.setOnClickListener(this);
        // The title comes from the "AppTopTitle" preference and is empty when nothing has been
        // stored.
        mq.id(R.id.home_top_title).text(SPUtils.getPrefString(getActivity(), "AppTopTitle", ""));
        hq.id(R.id.btn_search).clicked(this);
        hq.id(R.id.ll_search).clicked(this);
        hq.id(R.id.tv_classify_one).clicked(this);
        hq.id(R.id.tv_classify_two).clicked(this);
        hq.id(R.id.tv_classify_three).clicked(this);
        hq.id(R.id.tv_classify_four).clicked(this);
        hq.id(R.id.ll_home_record).clicked(this);
        hq.id(R.id.ll_home_photograph).clicked(this);
        hq.id(R.id.ll_home_learn).clicked(this);
        // Kept as a field because onFatherQuickClick reads the receipt panel's current visibility
        // to decide whether a repeat tap opens or closes it.
        mLlReceipt = (LinearLayout) head_view.findViewById(R.id.ll_receipt);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        mRvFatherQuick = (RecyclerView) head_view.findViewById(R.id.rv_father_quick);
        mRvChildQuick = (RecyclerView) head_view.findViewById(R.id.rv_child_quick);
        // The father quick entries are laid out three per row.
        mRvFatherQuick.setLayoutManager(new GridLayoutManager(getContext(), 3));

        mIvAdvertisement = (ImageView) head_view.findViewById(R.id.iv_advertisement);
        mIvAdvertisement.setOnClickListener(this);

        mTvGoToTop = (TextView) view.findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mIvSearch = (ImageView) head_view.findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);

        mRvHomeGoods = (RecyclerView) view.findViewById(R.id.rv_home_goods);

        mLlSearchLayout = (LinearLayout) head_view.findViewById(R.id.ll_search_layout);
        // Kept as a field because getScrollY and the scroll listener both ask it for the first and
        // last visible positions.
        mLayoutManager = new LinearLayoutManager(getContext());
        mRvHomeGoods.setLayoutManager(mLayoutManager);
        // Controls the go-to-top button: it may appear only once the user is past the search
        // layout, and it follows the scroll direction there.
        mRvHomeGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero dy, as sent after a layout pass without movement, leaves the button as it
                // is.
                boolean isSignificantDelta = Math.abs(dy) > 0;
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Past the header's search layout, either by pixel offset or because the header
                // row itself has left the screen (first visible position above 0).
                if (getScrollY() > mLayoutTop || mLayoutManager.findFirstVisibleItemPosition() > 0) {
                    if (isSignificantDelta) {
                        // Positive dy means content moves up as the user reads further, so the
                        // button hides; moving back toward the top shows it.
                        if (dy > 0) {
//                            向上滑动
                            mTvGoToTop.setVisibility(View.GONE);
                        } else {
                            mTvGoToTop.setVisibility(View.VISIBLE);
//                            向下滑动
                        }
                    }
                } else {
                    // Near the top the button is pointless, so it is hidden regardless of
                    // direction.
                    mTvGoToTop.setVisibility(View.GONE);
                }
            }
        });
        // Watches the clipboard for as long as the listener stays registered, so text copied in
        // another app shows up in the header's copy banner.
        try {
            final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    ClipData cd = cm.getPrimaryClip();
                    // A cleared or empty clip leaves the banner in whatever state it was.
                    if (cd == null || cd.getItemCount() == 0) {
                        return;
                    }
                    ClipData.Item item = cd.getItemAt(0);
                    // Whitespace-only text counts as blank and hides the banner instead of
                    // offering an empty search.
                    if (item.getText() == null || TextUtils.isEmpty(item.getText().toString().trim())) {
                        hq.id(R.id.fl_copy).visibility(View.GONE);
                    } else {
                        str = item.getText().toString().trim();
                        hq.id(R.id.fl_copy).visibility(View.VISIBLE);
                        hq.id(R.id.tv_copy_str).text(str);
                        // The click handler reads the field str when tapped, so after several
                        // copies it searches for the most recent text, with "home_type" set to "1"
                        // like the other search entries.
                        hq.id(R.id.ll_copy_str).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hq.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchActivity.class);
                                intent.putExtra("title", str);
                                intent.putExtra("home_type", "1");
                                startActivity(intent);
                            }
                        });
                        // Closing only hides the banner; the text stays in str until the next
                        // clipboard change replaces it.
                        hq.id(R.id.close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hq.id(R.id.fl_copy).visibility(View.GONE);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runtime permission helper for the receipt photo entry: after the request started from
        // onClick succeeds it opens SmallTicketPhotoActivity, and on refusal it shows a long
        // toast.
        checkPermission = new CheckPermission(getActivity()) {
            @Override
            public void permissionSuccess() {
                getActivity().startActivity(new Intent(getActivity(), SmallTicketPhotoActivity.class));

            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
        // Covers text already on the clipboard when the screen opens, since the listener above
        // only fires on later changes.
        getCmFirst();
    }

    /**
     * Estimates the list's pixel offset from the first attached child, assuming every row above it
     * has that child's height. Example: first visible position 3, child top -40, height 200 gives
     * 40 + 3 * 200 = 640. With no children it returns 0.
     */
    public int getScrollY() {
        View c = mRvHomeGoods.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Order matches indices 0 to 3 of mHomeClassifyList, which fill these four tabs in the
     * ad_classify response.
     */
    private int[] classifyTitles = new int[]{
            R.id.tv_classify_one, R.id.tv_classify_two, R.id.tv_classify_three, R.id.tv_classify_four
    };

    /**
     * Lets getCmFirst run its clipboard check once per fragment instance.
     */
    private boolean is_first = true;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // load the next page once the list rests on its last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    private void getCmFirst() {
        // Cleared before the work so a second call does nothing even if the first one failed.
        if (is_first) {
            is_first = false;
            // Any exception in this block, such as one from an empty clipboard, is printed and the
            // banner stays as laid out.
            try {
                final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = cm.getPrimaryClip();
                ClipData.Item item = cd.getItemAt(0);

                if (!item.getText().equals("")) {

                    // This local shadows the field str, so the click handler here searches for the
                    // text present at startup rather than later copies.
                    final String str = item.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        hq.id(R.id.fl_copy).visibility(View.VISIBLE);
                        hq.id(R.id.tv_copy_str).text(str);
                        hq.id(R.id.ll_copy_str).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hq.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchActivity.class);
                                intent.putExtra("title", str);
                                intent.putExtra("home_type", "1");
                                startActivity(intent);
                            }
                        });
                        hq.id(R.id.close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hq.id(R.id.fl_copy).visibility(View.GONE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void initView() {
        // Records the bottom of the search layout after each layout pass, so mLayoutTop follows
        // header size changes; before the first pass it is 0 and any offset counts as past it.
        ViewTreeObserver vto = mLlSearchLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutTop = mLlSearchLayout.getBottom();
            }
        });
        // The requests start back to back and their responses may arrive in any order; each one is
        // handled by its own flag in onAccessComplete.
        getQuickEntry();
        getYXJP();
        getPopHomeGoods();
        getADClassifyData();
        getFatherQuickData();
        // Loads the first goods page with category id "1" before the category tabs are known; page
        // is 1 at this point.
        getHomeGoods("1", page);
        // The installed version code is sent to the update check, whose response may open the
        // update popup.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionCode;
        version("" + version);

    }

    private String fnuo_id, searchword, fnuo_url, yhq_url, yhq_price;
    private ListView update_list;
    private List<Update> u_list;
    private UpdateAdapter u_adapter;
    private Button u_cancel, u_ok;
    private TextView u_title;
    private int version;
    private PopupWindow popWindow;
    private boolean is_red = false;

    /**
     * Shows the red packet popup only when SplashActivity.isFirstIn is set, and marks is_red so
     * the quick response does not try again.
     */
    private void initPopRed() {
        if (SplashActivity.isFirstIn) {
            shopPopRed();
            is_red = true;
        }
    }

    private PopupWindowUtils new_red_popWindow;
    private View red_view;
    private AnimationDrawable animationDrawable;

    /**
     * Builds the new-user red packet popup: an "open" panel with a tap target, which after a short
     * animation switches to a panel showing the amount.
     */
    private void shopPopRed() {
        red_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_new_red, null);
        new_red_popWindow = new PopupWindowUtils(getActivity(), red_view);
        LinearLayout ll_red_open = (LinearLayout) red_view.findViewById(R.id.ll_red_open);
        LinearLayout ll_red_money = (LinearLayout) red_view.findViewById(R.id.ll_red_money);
        ImageView img_open = (ImageView) red_view.findViewById(R.id.img_open);
        final ImageView open = (ImageView) red_view.findViewById(R.id.open);
        TextView tv_open_text = (TextView) red_view.findViewById(R.id.tv_open_text);
        TextView tv_describe = (TextView) red_view.findViewById(R.id.tv_describe);
        TextView tv_higt_money = (TextView) red_view.findViewById(R.id.tv_higt_money);
        TextView tv_money = (TextView) red_view.findViewById(R.id.tv_money);
        Button btn_login = (Button) red_view.findViewById(R.id.btn_login);
        ImageView home_red_colse = (ImageView) red_view.findViewById(R.id.home_red_colse);
        TypefaceUtil.setTypeface(tv_open_text);
        tv_open_text.setText("点击上方按钮\n" + "随机领取现金红包");
        tv_describe.setText("网购花的钱、本地消费的小票" + "存在这能每天生钱、随时提现");
        // With no stored "xinren_hongbao" amount the popup shows fixed figures; otherwise both
        // texts use the stored amount.
        if (SPUtils.getPrefString(getActivity(), "xinren_hongbao", "").equals("")) {
            tv_higt_money.setText("200.00");
            tv_money.setText("0.00");
        } else {
            tv_higt_money.setText("恭喜你获得" + SPUtils.getPrefString(getActivity(), "xinren_hongbao", "") + "元现金红包");
            tv_money.setText(SPUtils.getPrefString(getActivity(), "xinren_hongbao", ""));
        }
        // The popup always starts on the unopened panel; the money panel appears only after the
        // open animation.
        ll_red_open.setVisibility(View.VISIBLE);
        ll_red_money.setVisibility(View.GONE);

        // Six frames of 300 ms each give an 1800 ms cycle, repeated because one-shot is off.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open3), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open5), 300);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.new_redbag_open6), 300);
        animationDrawable.setOneShot(false);
        img_open.setImageDrawable(animationDrawable);
        // Tapping swaps the tap target for the animated image and starts the animation unless it
        // is already running.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.setVisibility(View.GONE);
                img_open.setVisibility(View.VISIBLE);
                if (animationDrawable != null && !animationDrawable.isRunning())

                {

                    animationDrawable.start();

                }
                // After 2700 ms, one and a half cycles of the animation, it stops and the money
                // panel replaces the open panel.
                new Handler() {
                    public void handleMessage(Message msg) {
                        Activity aty = getActivity();
                        while (aty.getParent() != null) {
                            aty = aty.getParent();
                        }
                        try {
                            animationDrawable.stop();
                            ll_red_open.setVisibility(View.GONE);
                            ll_red_money.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2700);
            }
        });
        home_red_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_red_popWindow.dismiss();
            }
        });
        // Sends the user to login and closes the popup.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toLogin(getActivity());
                new_red_popWindow.dismiss();
            }
        });

        // Both this popup and the others are anchored on the activity's pop_like view and centred,
        // so that view must exist in the hosting activity.
        new_red_popWindow.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * The response arrives in onAccessComplete under the "update" flag.
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        mq.okRequest().setParams(map).setFlag("update")
                .byPost("https://www.shop.example/?mod=super&act=appset&ctrl=checkVersion", this);

    }

    /**
     * Refreshes the avatar each time the fragment resumes, so returning from login or profile
     * screens shows the current head image, or the default one when logged out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Token.isLogin()) {
            ImageUtils.setImage(getActivity(), SPUtils.getPrefString(getContext(), "head", ""), mCivHeader);
        } else {
            Glide.with(getContext()).load(R.mipmap.head).into(mCivHeader);
        }
    }

    /**
     * 1000毫秒
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    num_time--;
                    if (num_time == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            popupWindowUtils.dismiss();
                        }
                        if (timerTask != null) {
                            timerTask = null;
                            popupWindowUtils.dismiss();
                        }
                    }
                    time.setText(num_time + "");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Routes clicks on every view registered with this listener in initData by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_goto_top:
                // Jumps straight to the first row, which is the header, without a smooth scroll.
                mRvHomeGoods.scrollToPosition(0);
                break;

            // The search field and the search button open the same search screen with "home_type"
            // set to "1".
            case R.id.ll_search:
                intent = new Intent(getActivity(),
                        SearchActivity.class);
                intent.putExtra("home_type", "1");
                startActivity(intent);
                break;
            case R.id.btn_search:
                intent = new Intent(getActivity(),
                        SearchActivity.class);
                intent.putExtra("home_type", "1");
                startActivity(intent);
                break;
            case R.id.ll_home_service:
                intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            // Logged-in users go to their profile, others to login.
            case R.id.civ_header:
                if (Token.isLogin()) {
                    startActivity(new Intent(getContext(), PersonalMsgActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            // Opens the order screen with "item_view" set to "3".
            case R.id.ll_home_record:
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("item_view", "3");
                startActivity(intent);
                break;
            // An empty token means no login, so the user is sent to log in before the camera entry
            // opens.
            case R.id.ll_home_photograph:
                if(Token.getNewToken().equals("")){
                    ActivityJump.toLogin(getActivity());
                } else {
                    // From Android 6.0 the runtime permission request goes through
                    // checkPermission, whose permissionSuccess opens the photo screen; older
                    // versions open it directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission.permission(101);
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), SmallTicketPhotoActivity.class));
                    }
                }
                break;
            case R.id.ll_home_learn:
                // Passes mXpstrategyUrl as it is, null until the father_quick_data response has
                // set it.
                ActivityJump.toWebActivity(getActivity(), mXpstrategyUrl);
                break;
            case R.id.iv_search:
                if (!TextUtils.isEmpty(mq.id(R.id.tv_copy_str).getText())) {
                    Intent intent1 = new Intent(getContext(), SearchResultActivity.class);
                    intent1.putExtra("title", mq.id(R.id.tv_copy_str).getText());
                    intent1.putExtra("home_type", "1");
                    startActivity(intent1);
                }
                break;
            case R.id.iv_advertisement:
                // Uses the first banner, the same one whose image ad_classify placed in this view,
                // so the list must be loaded before this click works.
                Jump2Activity.jumpQuickMethod(getActivity(), mHomeBannerList.get(0).getSkipUIIdentifier(), mHomeBannerList.get(0).getView_type(), new String[]{mHomeBannerList.get(0).getUrl(), mHomeBannerList.get(0).getName(), mHomeBannerList.get(0).getSkipUIIdentifier()});
                break;
            // Each tab stores its category id for later paging, turns itself red, resets page to 1
            // and asks for home_goods_second, whose response replaces the list. The tabs need
            // mHomeClassifyList from ad_classify.
            case R.id.tv_classify_one:
                mSelectedId = mHomeClassifyList.get(0).getId();
                setClassifyTvColor(R.id.tv_classify_one);
                page = 1;
                getAddHomeGoodsSecond(mHomeClassifyList.get(0).getId(), page);
                break;
            case R.id.tv_classify_two:
                mSelectedId = mHomeClassifyList.get(1).getId();
                setClassifyTvColor(R.id.tv_classify_two);
                page = 1;
                getAddHomeGoodsSecond(mHomeClassifyList.get(1).getId(), page);
                break;
            case R.id.tv_classify_three:
                mSelectedId = mHomeClassifyList.get(2).getId();
                setClassifyTvColor(R.id.tv_classify_three);
                page = 1;
                getAddHomeGoodsSecond(mHomeClassifyList.get(2).getId(), page);
                break;
            case R.id.tv_classify_four:
                mSelectedId = mHomeClassifyList.get(3).getId();
                setClassifyTvColor(R.id.tv_classify_four);
                page = 1;
                getAddHomeGoodsSecond(mHomeClassifyList.get(3).getId(), page);
                break;
            default:
        }

    }

    /**
     * Colours the tab with the given id red and the other three gray1, so exactly one tab looks
     * selected when id is one of classifyTitles.
     */
    private void setClassifyTvColor(int id) {
        for (int i = 0; i < classifyTitles.length; i++) {
            if (classifyTitles[i] == id) {
                hq.id(classifyTitles[i]).textColor(getResources().getColor(R.color.red));
            } else {
                hq.id(classifyTitles[i]).textColor(getResources().getColor(R.color.gray1));
            }
        }
    }

    /**
     * Empty body; the response under the "quick" flag reads searchword and entry lists and may
     * trigger the red packet popup.
     */
    private void getQuickEntry() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (is_refresh == false) {
            mq.okRequest().setParams(map).setFlag("quick")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getIndex", this);
        } else {
            mq.okRequest().setParams(map).setFlag("quick")
                    .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getIndex", this);
        }

    }

    /**
     * The response under "father_quick_data" builds the three-column entry grid in the header.
     */
    private void getFatherQuickData() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (is_refresh == false) {
            mq.okRequest().setParams(map).setFlag("father_quick_data")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?mod=super&act=appNewRYB&ctrl=index_list", this);
        } else {
            mq.okRequest().setParams(map).setFlag("father_quick_data")
                    .byPost("https://www.shop.example/?mod=super&act=appNewRYB&ctrl=index_list", this);
        }

    }

    /**
     * Called from onFatherQuickClick with the tapped entry's type; the response fills the child
     * entry row.
     */
    public void getChildQuickData(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("child_quick_data")
                .showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appNewRYB&ctrl=index_child_list", this);

    }

    /**
     * Used for the first page only: its "home_goods" response creates the goods adapter and
     * attaches the header, so the other goods requests need this one answered first. Pages hold 10
     * items.
     */
    public void getHomeGoods(String id, int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ryb_cate_id", id);
        map.put("is_index", "1");
        map.put("p", String.valueOf(page));
        map.put("num", "10");
        mq.okRequest().setParams(map).setFlag("home_goods")
                .showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);

    }

    /**
     * Same request as getHomeGoods under the "home_goods_add" flag, whose response appends the
     * page to the existing adapter.
     */
    public void getAddHomeGoods(String id, int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ryb_cate_id", id);
        map.put("is_index", "1");
        map.put("p", String.valueOf(page));
        map.put("num", "10");
        mq.okRequest().setParams(map).setFlag("home_goods_add")
                .showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);

    }

    /**
     * Same request under the "home_goods_second" flag, whose response replaces the list contents
     * after a tab change.
     */
    public void getAddHomeGoodsSecond(String id, int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ryb_cate_id", id);
        map.put("is_index", "1");
        map.put("p", String.valueOf(page));
        map.put("num", "10");
        mq.okRequest().setParams(map).setFlag("home_goods_second")
                .showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);

    }


    private void getYXJP() {
        p = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", p + "");
        if (is_refresh == false) {
            mq.okRequest().setParams(map).setFlag("yxjp")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getCate", this);
        } else {
            mq.okRequest().setParams(map).setFlag("yxjp")
                    .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getCate", this);
        }


    }

    private void addData() {
        p = p + 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag("add")
                .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getCate", this);

    }

    private PopupWindowUtils popupWindowUtils;
    private int num_time = 10;
    View pop_home_goods;

    ProgressBar progressBar;
    TimerTask timerTask;
    Timer timer;
    TextView time;
    private String type_pop = "0", pop_good_img, id,
            pop_goods_title, pop_goods_price,
            pop_goods_cost_price, pop_bei = "1";

    /**
     * The "pophome" response may show the daily deal popup and store that deal in preferences.
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParams(map).setFlag("pophome")
                .byPost("https://www.shop.example/?act=api&ctrl=getkuang", this);
    }

    /**
     * 获取首页广告轮播和中间分类分栏
     */
    private void getADClassifyData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("ad_classify")
                .byPost("https://www.shop.example/?mod=super&act=appNewRYB&ctrl=index_msg", this);

    }

    /**
     * Single entry point for every response started here: the flag set on the request picks the
     * branch, and since each request uses a distinct flag at most one branch runs. Only
     * NumberFormatException is caught here; any other exception from parsing or view updates
     * leaves this method.
     */
    @Override
    public void onAccessComplete(boolean success, String object,
                                 IOException error, String flag) {
        try {
            if (flag.equals("quick")) {
                // Each branch parses the body only when NetResult.isSuccess3 accepts the result.
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data = json.getJSONObject("data");
                    searchword = data.getString("searchword");
                    JSONArray jsarr = data.getJSONArray("guanggao");
                    guanggaoList = JSON.parseArray(jsarr.toJSONString(),
                            QuickEntry.class);
                    guanggaoAdapter = new HomeQuickThreeAdapter(getActivity(), guanggaoList);
                    JSONArray jsarr2 = data.getJSONArray("ksrk");
                    ksrkList = JSON.parseArray(jsarr2.toJSONString(), TaobaoTianMaoJd.class);

                }
                // Tried after every quick response, successful or not; is_red stops a second
                // attempt once the popup has been shown.
                if (!is_red) {
                    initPopRed();
                }
            }

            if (flag.equals("father_quick_data")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = json.getJSONArray("data");
                    mHomeFatherQuickList = JSON.parseArray(jsonArrayData.toJSONString(), HomeFatherQuick.class);
                    // If several entries have the "xiaopiao" type, the last one's url wins, both
                    // in the field and in the "strategyUrl" preference.
                    for (int i = 0; i < mHomeFatherQuickList.size(); i++) {
                        if (mHomeFatherQuickList.get(i).getNew_type().equals("xiaopiao")) {
                            mXpstrategyUrl = mHomeFatherQuickList.get(i).getXpstrategyUrl();
                            SPUtils.setPrefString(getContext(), "strategyUrl", mXpstrategyUrl);
                        }
                    }
                    // Passing this as the listener sends entry taps back to onFatherQuickClick.
                    mHomeFatherQuickAdapter = new HomeFatherQuickAdapter(getActivity(), R.layout.item_home_father_quick, mHomeFatherQuickList, this);
                    mRvFatherQuick.setAdapter(mHomeFatherQuickAdapter);
                }
            }

            if (flag.equals("child_quick_data")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = json.getJSONArray("data");
                    // The span count equals the number of child entries so they all sit in one
                    // row; four entries give four columns.
                    mRvChildQuick.setLayoutManager(new GridLayoutManager(getActivity(), jsonArrayData.size()));
                    mHomeChildQuickList = JSON.parseArray(jsonArrayData.toJSONString(), HomeChildQuick.class);
                    mHomeChildQuickAdapter = new HomeChildQuickAdapter(getActivity(), R.layout.item_home_child_quick, mHomeChildQuickList);
                    mRvChildQuick.setAdapter(mHomeChildQuickAdapter);
                }
            }

            if (flag.equals("add")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),
                            HomeYXJP.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);   //不显示更多 说明到底了
                    }
                    adapter.notifyItemChanged(list.size() + 1);
                }
            }
            // Shows the update popup when the server marks a new version and that version differs
            // from the stored "my_version".
            if (flag.equals("update")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    if (json.getJSONObject("data") != null) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.getString("is_new").equals("1") && !data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                            // Without a "con" list the popup still opens, showing whatever
                            // u_adapter already held.
                            if (data.getJSONArray("con") != null) {
                                JSONArray jsarr = data.getJSONArray("con");
                                u_list = JSON.parseArray(
                                        jsarr.toJSONString(), Update.class);
                                u_adapter = new UpdateAdapter(u_list, getActivity());
                            }
                            ShowUpdate(data.getString("url"));
                        }
                    }
                }
            }
            // Fills the search hint, the advertisement image and the four category tabs. It
            // expects at least one banner and four categories.
            if (flag.equals("ad_classify")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data = json.getJSONObject("data");
                    hq.id(R.id.ed_home_search).hint(data.getString("app_seach_str"));
                    JSONArray jsonArrayBanner = data.getJSONArray("guanggao");
                    JSONArray jsonArrayCatalog = data.getJSONArray("cate");
                    mHomeBannerList = JSON.parseArray(jsonArrayBanner.toJSONString(), HomeBanner.class);
                    mHomeClassifyList = JSON.parseArray(jsonArrayCatalog.toJSONString(), HomeClassify.class);
                    // The first category becomes the default selection, which onLoadMoreRequested
                    // uses when paging.
                    mSelectedId = mHomeClassifyList.get(0).getId();
                    mImgList = new ArrayList<>();
                    for (int i = 0; i < mHomeBannerList.size(); i++) {
                        mImgList.add(mHomeBannerList.get(i).getImg());
                    }
                    // Only the first banner is shown; the click on this image opens the same
                    // banner's target.
                    ImageUtils.setImage(getActivity(), mImgList.get(0), mIvAdvertisement);
                    hq.id(R.id.tv_classify_one).text(mHomeClassifyList.get(0).getName());
                    hq.id(R.id.tv_classify_two).text(mHomeClassifyList.get(1).getName());
                    hq.id(R.id.tv_classify_three).text(mHomeClassifyList.get(2).getName());
                    hq.id(R.id.tv_classify_four).text(mHomeClassifyList.get(3).getName());
                }
            }
            if (flag.equals("home_goods")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = json.getJSONArray("data");
                    mHomeGoodsList = JSON.parseArray(jsonArrayData.toJSONString(), HomeGoods.class);
                    mHomeGoodsAdapter = new HomeGoodsAdapter(getActivity(), R.layout.item_goods, mHomeGoodsList);
                    // The header is added to each adapter built here, which is how the search bar,
                    // tabs and quick entries appear above the goods.
                    mHomeGoodsAdapter.addHeaderView(head_view);
                    mHomeGoodsAdapter.setOnLoadMoreListener(this, mRvHomeGoods);
                    mHomeGoodsAdapter.setEnableLoadMore(true);
                    // Clears any "no more data" footer so a fresh list starts with paging open.
                    mHomeGoodsAdapter.removeAllFooterView();
                    mRvHomeGoods.setAdapter(mHomeGoodsAdapter);
                }
            }
            if (flag.equals("home_goods_add")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = json.getJSONArray("data");
                    mHomeGoodsAdapter.addData(JSON.parseArray(jsonArrayData.toJSONString(), HomeGoods.class));
                    mHomeGoodsAdapter.setEnableLoadMore(true);
                    // Ends the load-more spinner so reaching the bottom again can request the next
                    // page.
                    mHomeGoodsAdapter.loadMoreComplete();
                    // An empty page ends paging and shows the end marker. Example: pages of 10, 10
                    // and 3 items keep paging open, and the next, empty page closes it.
                    if (JSON.parseArray(jsonArrayData.toJSONString(), HomeGoods.class).size() == 0) {
                        mHomeGoodsAdapter.setEnableLoadMore(false);
                        mHomeGoodsAdapter.setFooterView(LayoutInflater.from(getContext())
                                .inflate(R.layout.view_no_more_data, null));
                    }
                }
            }

            if (flag.equals("home_goods_second")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsonArrayData = json.getJSONArray("data");
                    // The list is replaced, not appended, because this response follows a tab
                    // change that reset page to 1.
                    mHomeGoodsList.clear();
                    mHomeGoodsList.addAll(JSON.parseArray(jsonArrayData.toJSONString(), HomeGoods.class));
                    // A footer left from the previous category's end is removed and paging
                    // reopened for the new category.
                    mHomeGoodsAdapter.removeAllFooterView();
                    mHomeGoodsAdapter.setEnableLoadMore(true);
                    mHomeGoodsAdapter.notifyDataSetChanged();
                }
            }

            if (flag.equals("pophome")) {
                if (NetResult.isSuccess3(getActivity(), success, object,
                        error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    L.v("今日特惠", object);
                    // Needs a "success" value of "1" and a data array; only the first deal in the
                    // array is used.
                    if (json.getString("success").equals("1") && json.getJSONArray("data") != null) {
                        JSONArray jsarr = json.getJSONArray("data");
                        if (jsarr.size() != 0) {
                            JSONObject popGoods = jsarr.getJSONObject(0);
                            pop_good_img = popGoods.getString("goods_img");
                            id = popGoods.getString("id");
                            yhq_price = popGoods.getString("yhq_price");
                            fnuo_url = popGoods.getString("fnuo_url");
                            fnuo_id = popGoods.getString("fnuo_id");
                            yhq_url = popGoods.getString("yhq_url");
                            pop_goods_title = popGoods.getString("goods_title");
                            pop_goods_price = popGoods.getString("goods_price");
                            pop_goods_cost_price = popGoods.getString("goods_cost_price");
                            // bei keeps its previous value, "1" at first, when the deal does not
                            // send one.
                            if (popGoods.getString("bei") != null) {
                                pop_bei = popGoods.getString("bei");
                            }

                            // The popup is considered only when the deal has an image and type_pop
                            // is "0".
                            if (json.getString("success").equals("1")
                                    && popGoods.getString("goods_img") != null && !popGoods.getString("goods_img").equals("") && type_pop.equals("0")) {
                                // Only logged-in users see the popup, but the deal's id, title,
                                // image and url are saved to preferences in either case.
                                if (!Token.getNewToken().equals("")) {
                                    showPopHomeGoods();
                                }
                                SPUtils.setPrefString(getActivity(), "fnuo_id", popGoods.getString("fnuo_id"));
                                SPUtils.setPrefString(getActivity(), "goods_title", popGoods.getString("goods_title"));
                                SPUtils.setPrefString(getActivity(), "goods_img", popGoods.getString("goods_img"));
                                SPUtils.setPrefString(getActivity(), "fnuo_url", popGoods.getString("fnuo_url"));
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载小圆点
     */
    public void setOvalLayout() {
        mLlDot.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
        }
        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_focused);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_unfocused);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds the daily deal popup with a 1-second countdown that closes it and a progress bar
     * filled from a background thread.
     */
    private void showPopHomeGoods() {
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_today_yhgoods, null);
        popupWindowUtils = new PopupWindowUtils(getActivity(), pop_home_goods);
        ImageView img_colose = (ImageView) pop_home_goods
                .findViewById(R.id.img_colose);
        ImageView goods_img = (ImageView) pop_home_goods
                .findViewById(R.id.goods_img);
        TextView goods_title = (TextView) pop_home_goods
                .findViewById(R.id.goods_title);
        TextView goods_price = (TextView) pop_home_goods
                .findViewById(R.id.goods_price);
        TextView goods_cost_price = (TextView) pop_home_goods
                .findViewById(R.id.goods_cost_price);
        TextView tv_save_money = (TextView) pop_home_goods
                .findViewById(R.id.tv_save_money);
        progressBar = (ProgressBar) pop_home_goods
                .findViewById(R.id.progressbar);
        time = (TextView) pop_home_goods
                .findViewById(R.id.time);
        mHandler.sendEmptyMessageDelayed(GO_HOME1, SPLASH_DELAY_MILLIS1);
        // Timer ticks run on the timer's own thread, so each one only posts a message and mHandler
        // changes the views on the thread it was created on.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // First tick at once, then one per 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        Button btn_rob = (Button) pop_home_goods
                .findViewById(R.id.btn_rob);
        ImageUtils.loadImageViewLoding(getActivity(), pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        goods_price.setText("特惠价：" + pop_goods_price + "元");
        goods_cost_price.setText("原价：" + pop_goods_cost_price + "元");
        // Strikes through the original price so it reads as crossed out next to the deal price.
        goods_cost_price.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int progressBarMax = progressBar.getMax();

                try {
                    while (progressBarMax != progressBar.getProgress()) {
                        int stepProgress = progressBarMax / 100;
                        int currentProgress = progressBar.getProgress();
                        progressBar.setProgress(currentProgress + stepProgress);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
        // The multiplier text appears only for values above 1. A non-numeric bei throws
        // NumberFormatException, which the catch in onAccessComplete absorbs since this runs
        // inside it.
        if (Integer.valueOf(pop_bei) > 1) {
            tv_save_money.setVisibility(View.VISIBLE);
            tv_save_money.setText(pop_bei + "倍存入" + AppUtil.getAppName());
        } else {
            tv_save_money.setVisibility(View.GONE);
        }
        img_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        btn_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getPrefString(getActivity(),
                        "appopentaobao_onoff", "").equals("0")) {
                    ActivityJump.toGoodsDetail(getActivity(),
                            fnuo_url);

                } else if (SPUtils.getPrefString(getActivity(),
                        "appopentaobao_onoff", "").equals("1")) {
                    ActivityJump.toGoodsDetail(getActivity(),
                            fnuo_url);
                }
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils
                .showAtLocation((View) getActivity().findViewById(R.id.pop_like),
                        Gravity.CENTER, 0, 0);

    }

    /**
     * Builds a focusable, full-width update popup listing the changes from u_adapter; cancel may
     * store "my_version" and ok opens the download url.
     */
    private void ShowUpdate(final String url) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_update, null);
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view
                .findViewById(R.id.update_ly);
        final CheckBox check = (CheckBox) view.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        u_cancel = (Button) view.findViewById(R.id.cancel);
        u_ok = (Button) view.findViewById(R.id.ok);
        u_title = (TextView) view.findViewById(R.id.pop_title);
        update_list = (ListView) view.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        u_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // With the box checked, cancel stores version + 1 as "my_version", the value the
                // update check compares against.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", version + 1 + "");
                }
            }
        });
        u_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The url is handed to whatever app handles ACTION_VIEW for it, usually a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Dims the activity to 70% opacity while the popup is up; the dismiss listener sets it
        // back to full.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                           @Override
                                           public void onDismiss() {
                                               WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                               lp.alpha = 1f;
                                               getActivity().getWindow().setAttributes(lp);
                                           }
                                       }
        );
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Opens or closes the panel under a tapped quick entry and moves the triangle marker. Entries
     * 0 and 1 open the child row and entry 2 the receipt panel. Example: tapping entry 0 while
     * nothing is selected fetches its children, shows the row and triangle one; a second tap finds
     * it visible and closes everything; a third shows it again. The list needs at least three
     * entries.
     */
    @Override
    public void onFatherQuickClick(String type, int position, TextView textView) {

        // The third entry has no child list; it shows the receipt panel instead, so no child
        // request is sent for it.
        if (!type.equals(mHomeFatherQuickList.get(2).getNew_type())) {
            getChildQuickData(type);
        }

        // A tap on a different entry than the selected one always opens that entry's panel,
        // whatever was open before.
        if (!mSelectedType.equals(type) && type.equals(mHomeFatherQuickList.get(0).getNew_type())) {
            mRvChildQuick.setVisibility(View.VISIBLE);
            mIsChildQuickShow = true;
            hq.id(R.id.ll_receipt).visibility(View.GONE);
            mSelectedType = type;
            hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
            hq.id(R.id.iv_triangle_one).visibility(View.VISIBLE);
            hq.id(R.id.iv_triangle_two).visibility(View.GONE);
            hq.id(R.id.iv_triangle_three).visibility(View.GONE);
        } else if (!mSelectedType.equals(type) && type.equals(mHomeFatherQuickList.get(1).getNew_type())) {
            mRvChildQuick.setVisibility(View.VISIBLE);
            mIsChildQuickShow = true;
            hq.id(R.id.ll_receipt).visibility(View.GONE);
            mSelectedType = type;
            hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
            hq.id(R.id.iv_triangle_one).visibility(View.GONE);
            hq.id(R.id.iv_triangle_two).visibility(View.VISIBLE);
            hq.id(R.id.iv_triangle_three).visibility(View.GONE);
        } else if (!mSelectedType.equals(type) && type.equals(mHomeFatherQuickList.get(2).getNew_type())) {
            mRvChildQuick.setVisibility(View.GONE);
            hq.id(R.id.ll_receipt).visibility(View.VISIBLE);
            mSelectedType = type;
            mIsChildQuickShow = true;
            hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
            hq.id(R.id.iv_triangle_one).visibility(View.GONE);
            hq.id(R.id.iv_triangle_two).visibility(View.GONE);
            hq.id(R.id.iv_triangle_three).visibility(View.VISIBLE);
        } else if (mSelectedType.equals(type)) {
            if (mHomeFatherQuickList.get(0).getNew_type().equals(type) && mRvChildQuick.getVisibility() == View.GONE) {
                mRvChildQuick.setVisibility(View.VISIBLE);
                hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
                hq.id(R.id.iv_triangle_one).visibility(View.VISIBLE);
                hq.id(R.id.iv_triangle_two).visibility(View.GONE);
                hq.id(R.id.iv_triangle_three).visibility(View.GONE);
            } else if (mHomeFatherQuickList.get(1).getNew_type().equals(type) && mRvChildQuick.getVisibility() == View.GONE) {
                mRvChildQuick.setVisibility(View.VISIBLE);
                hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
                hq.id(R.id.iv_triangle_one).visibility(View.GONE);
                hq.id(R.id.iv_triangle_two).visibility(View.VISIBLE);
                hq.id(R.id.iv_triangle_three).visibility(View.GONE);
            } else if (mHomeFatherQuickList.get(2).getNew_type().equals(type) && mLlReceipt.getVisibility() == View.GONE) {
                mLlReceipt.setVisibility(View.VISIBLE);
                hq.id(R.id.ll_triangle).visibility(View.VISIBLE);
                hq.id(R.id.iv_triangle_one).visibility(View.GONE);
                hq.id(R.id.iv_triangle_two).visibility(View.GONE);
                hq.id(R.id.iv_triangle_three).visibility(View.VISIBLE);
            } else {
                mRvChildQuick.setVisibility(View.GONE);
                hq.id(R.id.ll_receipt).visibility(View.GONE);
                hq.id(R.id.ll_triangle).visibility(View.GONE);
                mIsChildQuickShow = false;
                mSelectedType = type;
            }
        }
    }

    /**
     * Page grows from 1 to 2, 3 and so on while reaching the list end; a tab click or the
     * empty-page check stops or resets it. Uses the selected category id from ad_classify or a tab
     * click.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        getAddHomeGoods(mSelectedId, page);
    }

    private String mSelectedId;
    /**
     * The page last requested for the current category; onClick resets it to 1 on each tab change.
     */
    private int page = 1;
    /**
     * Bottom of the header's search layout, set on each layout pass and compared with getScrollY
     * by the scroll listener.
     */
    private int mLayoutTop;

}
