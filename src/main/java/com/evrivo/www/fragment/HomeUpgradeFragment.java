/*
 * Builds a scrolling goods screen whose list header carries a banner, a title bar that fades in,
 * up to three entry tabs with paged icon grids, two advertisement grids, source radio buttons and
 * category chips, together with a clipboard search bar, an update prompt and a promotional popup.
 * Every request goes through mQuery and is answered in onAccessComplete, which dispatches on the
 * flag string set when the request was built. initData starts the index, popup, source and version
 * requests, and their replies may arrive in any order. The source reply picks SkipUIIdentifier and
 * requests categories, the category reply picks cid and requests page one of goods, and load-more
 * then requests later pages. SkipUIIdentifier, cid, sortId and mPage are shared by these steps, so
 * each request relies on the earlier replies having set them.
 */
package com.evrivo.www.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.GoodsUpgradeAdapter;
import com.evrivo.www.adapter.HomeAdvertisementOneAdapter;
import com.evrivo.www.adapter.HomeAdvertisementTwoAdapter;
import com.evrivo.www.adapter.HomeGridAdapter;
import com.evrivo.www.adapter.HomeViewPagerAdapter;
import com.evrivo.www.adapter.SortAdapter;
import com.evrivo.www.adapter.UpdateAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.BannerUpgrade;
import com.evrivo.www.enty.GoodsUpgrade;
import com.evrivo.www.enty.HomeAdvertisement;
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.enty.Update;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.ui.upgrade.HomeCategoryResultActivity;
import com.evrivo.www.ui.upgrade.SearchResultUpgradeActivity;
import com.evrivo.www.ui.upgrade.SearchUpgradeActivity;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.SortLayoutManager;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.GlideImageLoader;
import com.evrivo.www.widget.GridDivider;
import com.evrivo.www.widget.PopupWindowUtils;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */

public class HomeUpgradeFragment extends BaseFragment implements OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * Goods grid; it also hosts mHeaderView as its adapter header, so all header content scrolls
     * together with the goods.
     */
    private RecyclerView mRvGoods;
    /**
     * Wraps the fragment's root view; used for the title-bar widgets, the clipboard bar and for
     * issuing every network request.
     */
    private MQuery mQuery;
    /**
     * Wraps the inflated header layout, so ids inside the header are reached through this query
     * rather than mQuery.
     */
    private MQuery mHeaderQuery;
    private GoodsUpgradeAdapter mGoodsAdapter;
    /**
     * Number of icons per ViewPager page; initViewPager divides the icon count by it to get the
     * page count.
     */
    private int pageSize = 10;
    /**
     * Index of the currently marked dot, remembered so onPageSelected can restyle the previous dot
     * before the new one.
     */
    private int curIndex = 0;
    /**
     * Goods page number: reset to 1 for a fresh list, raised before each load-more request and
     * lowered again when that request fails.
     */
    private int mPage = 1;
    private int mNum = 10;
    private View mHeaderView;
    private RadioGroup mRadioGroupSource;
    private RecyclerView mRvSortCid;
    private View mView;
    private List<BannerUpgrade> mBannerList;
    private List<View> mPagerList;
    /**
     * Latest clipboard text captured by the change listener; the search buttons read this field
     * when tapped, so they search the newest captured text.
     */
    private String mStr = "";
    private Banner mBanner;
    private LinearLayout mLlTitleBar;
    private ImageView mIvSearchIcon;
    /**
     * Guards getCmFirst so the clipboard is read at most once for this instance.
     */
    private boolean mIsFirst = true;
    private List<CircleImageView> mQuickFatherList;
    private CircleImageView mCivTaoBao;
    private CircleImageView mCivPinDuoDuo;
    private CircleImageView mCivJingDong;
    /**
     * Id of the tab view matched to the entry whose SkipUIIdentifier equals the fixed marker
     * string; it selects the tab-strip highlight in the index reply.
     */
    private int mTaobaoId;
    private RecyclerView mRvAdvertisementOne;
    private RecyclerView mRvAdvertisementTwo;
    private LinearLayout mLlTitleClassify;
    private LinearLayout mLlTopLayout;
    private TextView mTvGoToTop;
    private GridLayoutManager mLayoutManager;
    private int mLayoutTop;
    private CircleImageView mCivHeader;
    private ImageView mIvService;
    private List<MyGrid> sortList;
    /**
     * Source identifier taken from the source reply or the radio group and sent with category and
     * goods requests, so those requests depend on the source reply having set it.
     */
    private String SkipUIIdentifier;
    /**
     * Radio buttons in display order; button i shows source entry i, and the checked-change
     * listener maps a button id back to that same index.
     */
    private int[] radioIds = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};
    /**
     * Category id sent with goods requests; replaced by the first category once categories load,
     * then by each tapped category.
     */
    private String cid = "0";
    private String sortId = "zonghe";
    private boolean isFresh = true;
    private RelativeLayout mRlHomeQuick;
    private boolean isFrist = true;
    private int mSelectedType;
    /**
     * Entries from the index reply; the tab click handlers index into it by position, so it must
     * be loaded before those tabs are tapped.
     */
    private List<HomeGrid> mFatherList;
    private HomeGridAdapter mHomeGridAdapter;
    private LinearLayout mLlDot;
    private ViewPager mVpQuick;
    private int mPageCount;
    private LayoutInflater mLayoutInflater;
    /**
     * Installed versionCode; sent to the version check and reused when the user chooses to skip an
     * update.
     */
    private int version;
    private PopupWindow popWindow;
    private SortLayoutManager sortLayoutManager;
    private UpdateAdapter u_adapter;
    private List<Update> u_list;
    private TextView u_title;
    private Button u_cancel, u_ok;
    private ListView update_list;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_upgrade, container, false);
        // The header is inflated here but attached to the list only when the first goods reply
        // builds the adapter.
        mHeaderView = inflater.inflate(R.layout.header_home_upgrade, container, false);
        return mView;
    }

    @Override
    public void initData() {
        // Both query wrappers must exist before any request is fired, since every request and
        // response handler goes through them.
        mQuery = new MQuery(mView);
        mHeaderQuery = new MQuery(mHeaderView);
        // These three requests run independently; their replies are told apart only by flag in
        // onAccessComplete.
        getIndex();
        getHomePopData();
        getGoodsSource();
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionCode;
        // The versionCode is sent as a decimal string, so 41 becomes "41".
        version(version + "");
    }

    @Override
    public void initView() {
        mLlTitleBar = (LinearLayout) mView.findViewById(R.id.view_title_bar);
        mIvSearchIcon = (ImageView) mView.findViewById(R.id.iv_search_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the title bar is padded by the status bar height and starts
            // fully transparent; onScrolled raises its alpha as the list moves.
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
            // mutate() gives this view its own drawable state, so changing alpha does not reach
            // other views that share the same background resource.
            mLlTitleBar.getBackground().mutate().setAlpha(0);
        }
        mLlTopLayout = (LinearLayout) mView.findViewById(R.id.ll_top_layout);
        mLlTopLayout.getBackground().mutate().setAlpha(0);
        mCivHeader = (CircleImageView) mView.findViewById(R.id.civ_header);
        mIvService = (ImageView) mView.findViewById(R.id.home_service);
        mCivHeader.setOnClickListener(this);
        mIvService.setOnClickListener(this);
        mQuery.id(R.id.ll_search).clicked(this);
        mBanner = (Banner) mHeaderView.findViewById(R.id.banner);
        // The banner spans the screen width with a height of 0.52 times that width, truncated; a
        // 1080 px wide screen gives 561 px.
        ViewGroup.LayoutParams lp = mBanner.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(getActivity());
        double height = lp.width * 0.52;
        lp.height = (int) (height);
        mBanner.setLayoutParams(lp);
        mBanner.setImageLoader(new GlideImageLoader());
        mQuickFatherList = new ArrayList<>();
        mLlTitleClassify = (LinearLayout) mHeaderView.findViewById(R.id.ll_title_classify);
        mCivTaoBao = (CircleImageView) mHeaderView.findViewById(R.id.civ_taobao);
        mCivPinDuoDuo = (CircleImageView) mHeaderView.findViewById(R.id.civ_pinduoduo);
        mCivJingDong = (CircleImageView) mHeaderView.findViewById(R.id.civ_jingdong);
        // The order added here is the slot order the index reply uses: entry images are placed
        // into slots 0, 1 and 2 by position.
        mQuickFatherList.add(mCivTaoBao);
        mQuickFatherList.add(mCivPinDuoDuo);
        mQuickFatherList.add(mCivJingDong);
        // Taps on these tabs go to onClick, which has cases for the middle and last tabs.
        mHeaderQuery.id(R.id.ll_taobao_title).clicked(this);
        mHeaderQuery.id(R.id.ll_pinduoduo_title).clicked(this);
        mHeaderQuery.id(R.id.ll_jingdong).clicked(this);
        mRvAdvertisementOne = (RecyclerView) mHeaderView.findViewById(R.id.rv_advertisement_one);
        mRvAdvertisementTwo = (RecyclerView) mHeaderView.findViewById(R.id.rv_advertisement_two);
        // The first advertisement grid uses two columns and the second three, with dividers only
        // on the second.
        mRvAdvertisementOne.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvAdvertisementTwo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvAdvertisementTwo.addItemDecoration(new GridDivider(getContext()));
        ((SimpleItemAnimator) mRvAdvertisementOne.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRvAdvertisementTwo.getItemAnimator()).setSupportsChangeAnimations(false);
        mRadioGroupSource = (RadioGroup) mHeaderView.findViewById(R.id.choose_search);
        mRvSortCid = (RecyclerView) mHeaderView.findViewById(R.id.recycler_sort);
        LinearLayoutManager sortLayoutManager = new LinearLayoutManager(getContext());
        // The category chips scroll horizontally in a single row.
        sortLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortCid.setLayoutManager(sortLayoutManager);
        mRvGoods = (RecyclerView) mView.findViewById(R.id.rv_goods);
        // Kept in a field because getScrollY and the go-to-top logic query its first visible
        // position.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRvGoods.setLayoutManager(mLayoutManager);
        mTvGoToTop = (TextView) mView.findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mRvGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero vertical movement counts; a zero dy leaves the go-to-top button as
                // it was.
                boolean isSignificantDelta = Math.abs(dy) > 0;
                // Within the first 220 px of scroll the bars fade in linearly, alpha = scrollY /
                // 220 * 255, so 110 px gives 127; from 220 px on they are opaque and the search
                // icon and keyword colour switch to their second style.
                if (getScrollY() < 220) {
                    int progress = (int) (new Float(getScrollY()) / new Float(220) * 255);
                    mLlTopLayout.getBackground().mutate().setAlpha(progress);
                    mLlTitleBar.getBackground().mutate().setAlpha(progress);
                    mQuery.id(R.id.iv_search_icon).image(R.mipmap.home_search);
                    mQuery.id(R.id.tv_keyword).textColor(ContextCompat.getColor(getContext(), R.color.gray));
                } else {
                    mLlTopLayout.getBackground().mutate().setAlpha(255);
                    mLlTitleBar.getBackground().mutate().setAlpha(255);
                    mQuery.id(R.id.iv_search_icon).image(R.mipmap.h_search);
                    mQuery.id(R.id.tv_keyword).textColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                // The button stays hidden while the offset is at or above mLayoutTop and the first
                // item is still showing; past that it appears when scrolling up (dy < 0) and hides
                // when scrolling down.
                if (getScrollY() <= mLayoutTop && mLayoutManager.findFirstVisibleItemPosition() <= 0) {
                    mTvGoToTop.setVisibility(View.GONE);
                } else {
                    if (isSignificantDelta) {
                        if (dy > 0) {
                            mTvGoToTop.setVisibility(View.GONE);
                        } else {
                            mTvGoToTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // A failure while getting the clipboard service or registering the listener only prints
        // the trace, leaving the copy bar without change updates.
        try {
            final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                public void onPrimaryClipChanged() {
                    ClipData cd = cm.getPrimaryClip();
                    // No clip or an empty clip leaves the bar as it is; only a clip whose first
                    // item has blank or missing text hides it.
                    if (cd == null || cd.getItemCount() == 0) {
                        return;
                    }
                    // Only the first item of the clip is considered.
                    ClipData.Item item = cd.getItemAt(0);
                    if (item.getText() == null || TextUtils.isEmpty(item.getText().toString().trim())) {
                        mQuery.id(R.id.fl_copy).visibility(View.GONE);
                    } else {
                        // The trimmed text is stored in mStr before the buttons are bound, because
                        // their handlers read the field at tap time.
                        mStr = item.getText().toString().trim();
                        mQuery.id(R.id.fl_copy).visibility(View.VISIBLE);
                        mQuery.id(R.id.tv_copy_str).text(mStr);
                        // Each of the three buttons hides the bar and opens search results with
                        // the same keyword but a different search_type; all handlers are rebound
                        // on every clipboard change.
                        mQuery.id(R.id.iv_taobao_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", mStr);
                                intent.putExtra("search_type", "taobao");
                                startActivity(intent);
                            }
                        });
                        mQuery.id(R.id.iv_pinduoduo_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", mStr);
                                intent.putExtra("search_type", "pinduoduo");
                                startActivity(intent);
                            }
                        });
                        mQuery.id(R.id.iv_jingdong_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", mStr);
                                intent.putExtra("search_type", "jingdong");
                                startActivity(intent);
                            }
                        });
                        // The close button only hides the bar and leaves mStr unchanged.
                        mQuery.id(R.id.ll_close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the listener is installed, so text already on the clipboard when the screen
        // opens is offered as well.
        getCmFirst();
    }

    /**
     * Shows the copy bar for text already on the clipboard, once per instance, because mIsFirst is
     * cleared first. The search buttons capture the trimmed text in a final local instead of mStr.
     * Any exception while reading, such as when no clip is present, is printed and the bar is left
     * as laid out.
     */
    private void getCmFirst() {
        if (mIsFirst) {
            // Cleared before reading, so a failure below does not lead to another attempt.
            mIsFirst = false;
            try {
                final ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = cm.getPrimaryClip();
                ClipData.Item item = cd.getItemAt(0);
                if (TextUtils.isEmpty(item.getText().toString().trim())) {
                    mQuery.id(R.id.fl_copy).visibility(View.GONE);
                } else {
                    final String str = item.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        mQuery.id(R.id.fl_copy).visibility(View.VISIBLE);
                        mQuery.id(R.id.tv_copy_str).text(str);
                        mQuery.id(R.id.iv_taobao_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", str);
                                intent.putExtra("search_type", "taobao");
                                startActivity(intent);
                            }
                        });
                        mQuery.id(R.id.iv_pinduoduo_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", str);
                                intent.putExtra("search_type", "pinduoduo");
                                startActivity(intent);
                            }
                        });
                        mQuery.id(R.id.iv_jingdong_search).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                                Intent intent = new Intent(getActivity(), SearchResultUpgradeActivity.class);
                                intent.putExtra("keyword", str);
                                intent.putExtra("search_type", "jingdong");
                                startActivity(intent);
                            }
                        });
                        mQuery.id(R.id.ll_close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mQuery.id(R.id.fl_copy).visibility(View.GONE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Estimates the list's vertical scroll offset from the first visible child: its distance above
     * the top plus its position times its own height, taking earlier items to share that height.
     * With first visible position 2, height 300 and top -50 the result is 50 + 600 = 650. Returns
     * 0 while the list has no children.
     */
    public int getScrollY() {
        View c = mRvGoods.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Requests the title bar, banner and entry tabs; the token is added only for a logged-in user
     * and a progress dialog is shown. The reply is handled under flag "index".
     */
    private void getIndex() {
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        mQuery.okRequest().setParams(map).setFlag("index").showDialog(true)
                .byPost("https://api.shop.example/?mod=super&act=appNewRYB02&ctrl=index", this);
    }

    /**
     * Requests the promotional popup data with no parameters; the reply, flag "pop", opens
     * showHomePop when its data array is non-empty.
     */
    private void getHomePopData() {
        HashMap<String, String> map = new HashMap<>();
        mQuery.okRequest().setParams2(map).setFlag("pop")
                .byPost("https://api.shop.example/?mod=super&act=appLaXin&ctrl=indexImg", this);
    }

    /**
     * Requests the icons and advertisement tiles for one entry, sent as gnType; answered under
     * flag "quick_child".
     */
    private void getQuickChild(String type) {
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        map.put("gnType", type);
        mQuery.okRequest().setParams(map).setFlag("quick_child")
                .byPost("https://api.shop.example/?mod=super&act=appNewRYB02&ctrl=child_ico", this);
    }

    /**
     * Starts the goods list over at page 1 with the current sortId, SkipUIIdentifier and cid; the
     * reply, flag "goods", replaces the adapter's data instead of appending.
     */
    private void getGoodsList() {
        mPage = 1;
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortId);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams2(map).setFlag("goods").showDialog(true)
                .byPost("https://api.shop.example/?mod=super&act=appGoods03&ctrl=getgoods", this);
    }

    /**
     * Fetches page mPage with the same filters as getGoodsList; onLoadMoreRequested has already
     * raised mPage, and the reply is appended under flag "more_goods" with no dialog.
     */
    private void getMoreGoodsList() {
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin()) {
            map.put("token", Token.getNewToken());
        }
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "1");
        map.put("sort", sortId);
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("cid", cid);
        mQuery.okRequest().setParams(map).setFlag("more_goods")
                .byPost("https://api.shop.example/?mod=super&act=appGoods03&ctrl=getgoods", this);
    }

    /**
     * Requests categories for the current SkipUIIdentifier; the reply sets cid to the first
     * category and reloads goods, so switching source always restarts at that first category.
     */
    private void getGoodsSort() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "shouye");
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        mQuery.okRequest().setParams2(map).setFlag("sort")
                .byPost("https://api.shop.example/?mod=super&act=appGoodsCate02&ctrl=getCate", this);
    }

    /**
     * 首页的货源信息
     */
    private void getGoodsSource() {
        // The reply, flag "source", fills the radio group and then chains to getGoodsSort.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        mQuery.okRequest().setParams2(map).setFlag("source")
                .byPost("https://api.shop.example/?mod=super&act=appJdPdd&ctrl=getType", this);
    }

    /*
     * 更新检测
     */
    private void version(String version) {
        // The server compares this value with its latest version; the reply arrives under flag
        // "update".
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        mQuery.okRequest().setParams(map).setFlag("update")
                .byPost("https://api.shop.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }

    /**
     * Builds and shows a focusable full-width update popup listing u_adapter's entries. Cancel
     * dismisses it and, when the checkbox is ticked, stores version + 1 as "my_version"; OK
     * dismisses it and opens url with whatever app handles ACTION_VIEW.
     */
    private void ShowUpdate(final String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view.findViewById(R.id.update_ly);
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
            public void onClick(View arg0) {
                popWindow.dismiss();
                // Worked example: with installed version 41 the user ticks and cancels, so "42" is
                // stored; a later reply reporting "42" equals it and shows nothing, while "43"
                // prompts again.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", (version + 1) + "");
                }
            }
        });
        u_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                Intent i = new Intent(
                        Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // The window is dimmed to 70% opacity while the popup is open; the dismiss listener
        // restores full opacity, so both buttons and any other dismissal undo the dimming.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        // Returning false lets every touch continue to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f; // 0.0-1.0
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centred in the window that holds the activity's pop_like view.
        popWindow.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    /**
     * Shows the promotional image in a popup whose image height is set to the display width.
     * Tapping the image passes url, name, SkipUIIdentifier and gnType to Jump2Activity before
     * dismissing; the close button only dismisses. The SkipUIIdentifier parameter shadows the
     * field, so this popup never changes the goods source.
     */
    private void showHomePop(final String SkipUIIdentifier, final String viewType, final String url, final String name, final String gnType, String imgUrl) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_home, null);
        ImageView ivPop = (ImageView) view.findViewById(R.id.iv_pop);
        final PopupWindowUtils homePop = new PopupWindowUtils(getActivity(), view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPop.getLayoutParams();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        homePop.setAnimationStyle(R.style.pop_style);
        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2Activity.jumpQuickMethod(getActivity(), SkipUIIdentifier, viewType, new String[]{url, name, SkipUIIdentifier, gnType});
                homePop.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homePop.dismiss();
            }
        });
        ImageUtils.setImage(getActivity(), imgUrl, ivPop);
        homePop.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    // 获取数据
    @Override
    public void onAccessComplete(boolean success, String result, IOException e, String flag) {
        // Each block below handles one flag and acts only when NetResult.isSuccess3 accepts the
        // reply; more_goods is the one block that also handles failure.
        if (flag.equals("index")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // Only the first index_topnav_01 entry is used: it supplies the avatar image, the
                // service icon and the search hint text.
                JSONArray jsonArrayKeyword = jsonObjectData.getJSONArray("index_topnav_01");
                if (jsonArrayKeyword.size() > 0) {
                    JSONObject jsonObjectKeyword = jsonArrayKeyword.getJSONObject(0);
                    ImageUtils.setImage(getActivity(), jsonObjectKeyword.getString("head_img"), mCivHeader);
                    ImageUtils.setImage(getActivity(), jsonObjectKeyword.getString("img"), mIvService);
                    mQuery.id(R.id.tv_keyword).text(jsonObjectKeyword.getString("str"));
                }
                JSONArray jsonArrayBanner = jsonObjectData.getJSONArray("index_huandengpian_01");
                // Banner entries are kept in mBannerList so the click listener can resolve a
                // tapped position back to its jump target.
                mBannerList = JSON.parseArray(jsonArrayBanner.toJSONString(), BannerUpgrade.class);
                List<String> bannerUrlList = new ArrayList<>();
                for (int i = 0; i < mBannerList.size(); i++) {
                    bannerUrlList.add(mBannerList.get(i).getImg());
                }
                mBanner.setImages(bannerUrlList);
                mBanner.start();
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Banner taps pass three values, url, name and SkipUIIdentifier, without a
                        // gnType.
                        Jump2Activity.jumpQuickMethod(getActivity(), mBannerList.get(position).getSkipUIIdentifier(), mBannerList.get(position).getView_type(), new String[]{mBannerList.get(position).getUrl(), mBannerList.get(position).getName(), mBannerList
                                .get(position).getSkipUIIdentifier()});
                    }
                });
                JSONArray jsonArrayQuick = jsonObjectData.getJSONArray("index_kuaisurukou_01");
                mFatherList = JSON.parseArray(jsonArrayQuick.toJSONString(), HomeGrid.class);
                int fatherListSize = mFatherList.size();
                // Maps the index of the entry matching the marker string to a tab id: with three
                // entries index 0 gives the first tab, 2 the middle tab and 1 the last; with two,
                // index 0 gives the first tab and any other the last; otherwise the first tab.
                // With no match mTaobaoId keeps its earlier value and no highlight case applies.
                for (int i = 0; i < mFatherList.size(); i++) {
                    if (mFatherList.get(i).getSkipUIIdentifier().equals("taobao")) {
                        if (fatherListSize == 3) {
                            mTaobaoId = i == 0 ? R.id.ll_taobao_title : i == 2 ? R.id.ll_pinduoduo_title : R.id.ll_jingdong;
                        } else if (fatherListSize == 2) {
                            mTaobaoId = i == 0 ? R.id.ll_taobao_title : R.id.ll_jingdong;
                        } else {
                            mTaobaoId = R.id.ll_taobao_title;
                        }

                    }
                }
                // Three entries fill all three slots in order, and one of three strip backgrounds
                // is chosen from mTaobaoId.
                if (mFatherList.size() == 3) {
                    mHeaderQuery.id(R.id.ll_taobao_title).clickable(true);
                    mHeaderQuery.id(R.id.ll_pinduoduo_title).clickable(true);
                    mHeaderQuery.id(R.id.ll_jingdong).clickable(true);
                    for (int i = 0; i < mFatherList.size(); i++) {
                        ImageUtils.setImage(getActivity(), mFatherList.get(i).getImg(), mQuickFatherList.get(i));
                    }
                    mHeaderQuery.id(R.id.tv_taobao).text(mFatherList.get(0).getName());
                    mHeaderQuery.id(R.id.tv_pinduoduo).text(mFatherList.get(1).getName());
                    mHeaderQuery.id(R.id.tv_jingdong).text(mFatherList.get(2).getName());
                    switch (mTaobaoId) {
                        case R.id.ll_taobao_title:
                            mHeaderQuery.id(R.id.ll_title_classify).background(R.mipmap.title1_bj_on2);
                            break;
                        case R.id.ll_pinduoduo_title:
                            mHeaderQuery.id(R.id.ll_title_classify).background(R.mipmap.title2_bj_on2);
                            break;
                        case R.id.ll_jingdong:
                            mHeaderQuery.id(R.id.ll_title_classify).background(R.mipmap.title3_bj_on2);
                            break;
                    }
                }
                // Two entries use the first and last slots and hide the middle one; the tab
                // backgrounds mark the slot mTaobaoId points to as on, so a marker at index 1
                // lights the last tab.
                if (mFatherList.size() == 2) {
                    mHeaderQuery.id(R.id.ll_taobao_title).clickable(true);
                    mHeaderQuery.id(R.id.ll_pinduoduo_title).clickable(false).visibility(View.GONE);
                    mHeaderQuery.id(R.id.ll_jingdong).clickable(true);
                    ImageUtils.setImage(getActivity(), mFatherList.get(0).getImg(), mQuickFatherList.get(0));
                    ImageUtils.setImage(getActivity(), mFatherList.get(1).getImg(), mQuickFatherList.get(2));
                    mHeaderQuery.id(R.id.tv_taobao).text(mFatherList.get(0).getName());
                    mHeaderQuery.id(R.id.tv_jingdong).text(mFatherList.get(1).getName());
                    mHeaderQuery.id(R.id.ll_taobao_title).background(R.mipmap.title2_bj_on);
                    mHeaderQuery.id(R.id.ll_jingdong).background(R.mipmap.title2_bj_off);
                    switch (mTaobaoId) {
                        case R.id.ll_taobao_title:
                            mHeaderQuery.id(R.id.ll_title_classify).background(R.color.transparent);
                            mHeaderQuery.id(R.id.ll_taobao_title).background(R.mipmap.title2_bj_on);
                            mHeaderQuery.id(R.id.ll_jingdong).background(R.mipmap.title2_bj_off);
                            break;
                        case R.id.ll_jingdong:
                            mHeaderQuery.id(R.id.ll_title_classify).background(R.color.transparent);
                            mHeaderQuery.id(R.id.ll_taobao_title).background(R.mipmap.title2_bj_off);
                            mHeaderQuery.id(R.id.ll_jingdong).background(R.mipmap.title2_bj_on);
                            break;
                    }
                }
                // A single entry is shown in the middle slot and all three tabs stop taking
                // clicks.
                if (mFatherList.size() == 1) {
                    mHeaderQuery.id(R.id.ll_taobao_title).clickable(false);
                    mHeaderQuery.id(R.id.ll_pinduoduo_title).clickable(false);
                    mHeaderQuery.id(R.id.ll_jingdong).clickable(false);
                    ImageUtils.setImage(getActivity(), mFatherList.get(0).getImg(), mQuickFatherList.get(1));
                    mHeaderQuery.id(R.id.tv_pinduoduo).text(mFatherList.get(0).getName());
                    mHeaderQuery.id(R.id.ll_title_classify).background(R.mipmap.title2_bj_on2);
                }
                // The first entry's detail is loaded right away, whichever tab is highlighted.
                getQuickChild(mFatherList.get(0).getSkipUIIdentifier());
                mSelectedType = 1;
            }
        }
        if (flag.equals("quick_child")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                JSONArray jsonArrayQuickChild = jsonObjectData.getJSONArray("child_cate_01");
                List<HomeGrid> quickChildList = JSON.parseArray(jsonArrayQuickChild.toJSONString(), HomeGrid.class);
                // An empty icon list hides the fast-track block; otherwise initViewPager sizes and
                // fills it.
                if (quickChildList.size() > 0) {
                    initViewPager(quickChildList);
                } else {
                    mHeaderQuery.id(R.id.fl_fast_track).visibility(View.GONE);
                }
                // Both advertisement grids get new adapters on every quick_child reply.
                JSONArray jsonArrayAdvertisementOne = jsonObjectData.getJSONArray("child_tuwen1_01");
                List<HomeAdvertisement> advertisementOneList = JSON.parseArray(jsonArrayAdvertisementOne.toJSONString(), HomeAdvertisement.class);
                HomeAdvertisementOneAdapter advertisementOneAdapter = new HomeAdvertisementOneAdapter(getActivity(), R.layout.item_advertisement_one, advertisementOneList);
                mRvAdvertisementOne.setAdapter(advertisementOneAdapter);
                JSONArray jsonArrayAdvertisementTwo = jsonObjectData.getJSONArray("child_tuwen2_01");
                List<HomeAdvertisement> advertisementTwoList = JSON.parseArray(jsonArrayAdvertisementTwo.toJSONString(), HomeAdvertisement.class);
                HomeAdvertisementTwoAdapter advertisementTwoAdapter = new HomeAdvertisementTwoAdapter(getActivity(), R.layout.item_advertisement_two, advertisementTwoList);
                mRvAdvertisementTwo.setAdapter(advertisementTwoAdapter);
            }
        }
        if (flag.equals("source")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSON.parseObject(result);
                final List<HomeGrid> sourceList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), HomeGrid.class);
                // SkipUIIdentifier defaults to the first source and is overwritten by each entry
                // marked is_check "1", so the last marked entry wins.
                SkipUIIdentifier = sourceList.get(0).getSkipUIIdentifier();
                // All four radio buttons are visited: those past the list are hidden and given
                // placeholder text, so radioIds[i] stays aligned with sourceList index i.
                for (int i = 0; i < 4; i++) {
                    mHeaderQuery.id(radioIds[i]).visibility(i < sourceList.size() ? View.VISIBLE : View.GONE);
                    mHeaderQuery.id(radioIds[i]).text(i < sourceList.size() ? sourceList.get(i).getName() : "你看不见啦");
                    if (i < sourceList.size() && sourceList.get(i).getIs_check().equals("1")) {
                        SkipUIIdentifier = sourceList.get(i).getSkipUIIdentifier();
                        mHeaderQuery.id(radioIds[i]).checked(true);
                    }
                }
                // The listener is attached after the initial check, so that check fires no extra
                // category request; the explicit getGoodsSort below makes exactly one.
                mRadioGroupSource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        for (int j = 0; j < radioIds.length; j++) {
                            if (checkedId == radioIds[j]) {
                                // Changing source re-requests categories, which in turn reloads
                                // goods from page 1.
                                SkipUIIdentifier = sourceList.get(j).getSkipUIIdentifier();
                                getGoodsSort();
                                break;
                            }
                        }
                    }
                });
                getGoodsSort();
            }
        }
        if (flag.equals("goods")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                final List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
                // The first goods reply creates the adapter, registers load-more and attaches
                // mHeaderView, so the header appears only once goods arrive; later replies swap
                // the data in place.
                if (mGoodsAdapter == null) {
                    mGoodsAdapter = new GoodsUpgradeAdapter(getActivity(), R.layout.item_goods_grid, goodsList);
                    mGoodsAdapter.setOnLoadMoreListener(this, mRvGoods);
                    mGoodsAdapter.addHeaderView(mHeaderView);
                    mRvGoods.setAdapter(mGoodsAdapter);
                } else {
                    mGoodsAdapter.setNewData(goodsList);
                }
            }
        }
        if (flag.equals("sort")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                sortList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), MyGrid.class);
                SortAdapter sortAdapter = new SortAdapter(sortList, getActivity());
                mRvSortCid.setAdapter(sortAdapter);
                // Tapping a category sets cid and reloads goods from page 1.
                sortAdapter.setOnSortItemClickListener(new SortAdapter.OnSortItemClickListener() {
                    @Override
                    public void onSortItemClick(MyGrid sort) {
                        cid = sort.getId();
                        getGoodsList();
                    }
                });
                // After every category load the first category becomes active and page 1 is
                // requested.
                cid = sortList.get(0).getId();
                getGoodsList();
            }
        }
        if (flag.equals("more_goods")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                final List<GoodsUpgrade> goodsList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), GoodsUpgrade.class);
                // A non-empty page while loading is appended and loading is marked complete; an
                // empty page ends loading; a non-empty page arriving when not loading is dropped.
                if (mGoodsAdapter.isLoading() && goodsList.size() > 0) {
                    mGoodsAdapter.addData(goodsList);
                    mGoodsAdapter.loadMoreComplete();
                } else if (goodsList.size() <= 0) {
                    mGoodsAdapter.loadMoreEnd();
                }
            } else {
                // the page failed: the next load asks for it again
                mPage--;
                mGoodsAdapter.loadMoreFail();
            }
        }
        if (flag.equals("update")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getJSONObject("data") != null) {
                    JSONObject data = json.getJSONObject("data");
                    // A prompt appears only when is_new is "1" and the reported version differs
                    // from the stored skip value "my_version".
                    if (data.getString("is_new").equals("1")) {
                        if (data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {

                        } else {
                            // The change list is optional; without con, u_adapter keeps whatever
                            // it held before.
                            if (data.getJSONArray("con") != null) {
                                u_list = JSON.parseArray(data.getJSONArray("con").toJSONString(), Update.class);
                                u_adapter = new UpdateAdapter(u_list, getActivity());
                            }
                            ShowUpdate(data.getString("url"));
                        }
                    }
                }
            }
        }

        if (flag.equals("pop")) {
            if (NetResult.isSuccess3(getActivity(), success, result, e)) {
                Logger.wtf(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // Only the first popup entry is shown, and its title field becomes the name
                // argument.
                if (jsonArrayData.size() > 0) {
                    JSONObject jsonObjectPop = jsonArrayData.getJSONObject(0);
                    showHomePop(jsonObjectPop.getString("SkipUIIdentifier"), jsonObjectPop.getString("view_type")
                            , jsonObjectPop.getString("url")
                            , jsonObjectPop.getString("title")
                            , jsonObjectPop.getString("gn_type")
                            , jsonObjectPop.getString("img"));
                }
            }
        }

    }

    /**
     * Sizes the icon area by count: 1 to 5 icons give 80 dp, 6 to 10 give 160 dp, more than 10
     * give 170 dp, and none hides it. It then builds ceil(size / pageSize) grid pages, so 23 icons
     * with pageSize 10 give 3 pages.
     */
    private void initViewPager(List<HomeGrid> list) {
        mRlHomeQuick = (RelativeLayout) mHeaderView.findViewById(R.id.rl_quick);
        if (list.size() > 5 && list.size() <= 10) {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 160);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        } else if (list.size() > 10) {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 170);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        } else if (list.size() <= 0) {
            mRlHomeQuick.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mRlHomeQuick.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 80);
            mRlHomeQuick.setVisibility(View.VISIBLE);
        }

        mVpQuick = (ViewPager) mHeaderView.findViewById(R.id.vp_quick);
        mLlDot = (LinearLayout) mHeaderView.findViewById(R.id.ll_dot);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mPageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            GridView gridView = (GridView) mLayoutInflater.inflate(R.layout.header_home_grid, mVpQuick, false);

            // Each page's adapter receives the whole list with its page index and page size;
            // mHomeGridAdapter ends up holding the last page's adapter.
            mHomeGridAdapter = new HomeGridAdapter(list, getActivity(), i, pageSize);

            gridView.setAdapter(mHomeGridAdapter);

            mHomeGridAdapter.notifyDataSetChanged();

            mPagerList.add(gridView);
        }
        mVpQuick.setAdapter(new HomeViewPagerAdapter(mPagerList));
        // The dots are rebuilt after mPageCount is set, since setOvalLayout creates one dot per
        // page.
        setOvalLayout();
    }

    /**
     * Rebuilds one dot per page and hides the row when there is a single page. Dot 0 starts with
     * page_indicator_unfocused; on each selection the dot at curIndex gets page_indicator_focused
     * and the selected dot gets page_indicator_unfocused.
     */
    public void setOvalLayout() {
        mLlDot.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            mLlDot.addView(mLayoutInflater.inflate(R.layout.layout_dot, null));
        }
        if (mPageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mVpQuick.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_focused);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
                // Updated last so the next selection knows which dot to restyle.
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request so getMoreGoodsList asks for the next page; a
        // failed reply lowers it again.
        mPage++;
        getMoreGoodsList();
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // Routes clicks from the title bar, header tabs and go-to-top button; the tab cases read
        // mFatherList, which the index reply fills.
        switch (v.getId()) {
            case R.id.tv_goto_top:
                // Jumps straight to the first position without a smooth scroll.
                mRvGoods.scrollToPosition(0);
                break;
            case R.id.ll_search:
                startActivity(new Intent(getContext(), SearchUpgradeActivity.class));
                break;
            case R.id.home_service:
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.civ_header:
                // The avatar opens the profile screen for a logged-in user and the login screen
                // otherwise.
                if (Token.isLogin()) {
                    startActivity(new Intent(getContext(), PersonalMsgActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_pinduoduo_title:
                Intent intentPinduoduo = new Intent(getActivity(), HomeCategoryResultActivity.class);
                // The middle tab always maps to entry 1, which the index reply shows there only
                // when three entries exist.
                intentPinduoduo.putExtra("search_type", mFatherList.get(1).getSkipUIIdentifier());
                intentPinduoduo.putExtra("id", "0");
                startActivity(intentPinduoduo);
                break;
            case R.id.ll_jingdong:
                Intent intentJd = new Intent(getActivity(), HomeCategoryResultActivity.class);
                // With three entries the last tab maps to entry 2, otherwise to entry 1, matching
                // how the index reply filled the slots.
                intentJd.putExtra("search_type", mFatherList.get(mFatherList.size() == 3 ? 2 : 1).getSkipUIIdentifier());
                intentJd.putExtra("id", "0");
                startActivity(intentJd);
                break;
            default:
                break;
        }
    }
}
