/*
 * Shows a wallet screen as a pull-to-refresh RecyclerView with a header view that holds a dial, a
 * grid of earning entries and some links, followed by a paged list of ad entries. initView loads
 * page 1 with flag "get", and that response rebuilds the adapter, fills the header and attaches
 * the scroll listener. Scrolling to the end of the list calls addData, which posts the next page
 * with flag "add"; that response appends to the same list. Both requests go to one endpoint and
 * return to onAccessComplete, which tells them apart by flag, while the page counter p is shared
 * between them.
 */
package com.evrivo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.SuperWalletUpgradeAdapter;
import com.evrivo.www.adapter.WalletGuangGaoAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.SuperWallet;
import com.evrivo.www.enty.WalletGuangGao;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.TodayEarningActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.DialView;
import com.evrivo.www.widget.LineGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SuperWalletUpgradeFragment extends BaseFragment implements
		View.OnClickListener, OkhttpUtils.OkhttpListener {

	private View view;
	/**
	 * Inflated apart from the main layout and handed to each new adapter as its header, so the
	 * dial, grid and links scroll with the list.
	 */
	private View head_view;
	private MQuery mq;
	private MQuery hq;

	private RecyclerView recyclerView;
	private WalletGuangGaoAdapter adapter;

	private LinearLayoutManager linearLayoutManager;
	/**
	 * Set to true on the first pull refresh and never reset, so every later getData takes the
	 * branch that does not call showDialog(false).
	 */
	private boolean is_refresh = false;
	/**
	 * Number of the last page requested: getData sets it to 1, addData raises it before posting,
	 * and a failed "add" lowers it again.
	 */
	private int p;
	PtrClassicFrameLayout mPtrFrame;

	private String learning_url;

	/**
	 * Holds the rows of the current adapter; an "add" response appends to it and then notifies
	 * that adapter.
	 */
	private List<WalletGuangGao> list;

	/**
	 * Updated on every scroll so the idle check can tell whether the final adapter position is on
	 * screen.
	 */
	private int lastVisibleItem;

	private DialView dialView;

	private LineGridView lineGridView;
	private List<SuperWallet> earningList;
	private SuperWalletUpgradeAdapter earningAdapter;
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_superwallet_upgrade,
				container, false);
		head_view = inflater.inflate(R.layout.header_superwallet_upgrade,
				container, false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		hq=new MQuery(head_view);
		mq.id(R.id.title).text("钱袋");
		mq.id(R.id.ll_shaixuan).clicked(this);
		hq.id(R.id.earnings_the_sun).clicked(this);
		hq.id(R.id.earnings_about).clicked(this);
		hq.id(R.id.today_earnings_details).clicked(this);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager
				.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_grid_view_frame);
		// Needs mPtrFrame from the line above, because the handler and settings are applied to it.
		initPullToRefresh();
	
		
		lineGridView=(LineGridView) head_view.findViewById(R.id.list);
		dialView=(DialView) head_view.findViewById(R.id.dialview);
		
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shaixuan://选择服务
			Intent intent = new Intent(getActivity(), ServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.earnings_the_sun://分享赚
			if(Token.getToken(getActivity()).equals("")){
				ActivityJump.toLogin(getActivity());
			}else{
				startActivity(new Intent(getActivity(),ShareEarningActivity.class));
			}
			break;
		case R.id.earnings_about://关于提高收益
			// learning_url is set only by a successful "get" response, so a tap before that shows
			// the message instead of opening a page.
			if (learning_url == null || learning_url.equals("")) {
				T.showMessage(getActivity(), "返回的链接无效！");
			} else {
				ActivityJump.toWebActivity(getActivity(), learning_url);

			}
			break;
		case R.id.today_earnings_details://今日收益详情
			startActivity(new Intent(getActivity(),TodayEarningActivity.class));
			break;
		}
	}

	private void addData() {
		p++;
		HashMap<String, String> map = new HashMap<>();
		map.put("p", "" + p);
		mq.okRequest().setParams2(map).setFlag("add")
				.byPost("https://www.wallet.example/?mod=super&act=appFamily&ctrl=wallet", this);

	}

	private void getData() {
		p = 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("p", "" + p);
		// The first load passes showDialog(false); a pull refresh omits it because the pull header
		// is already showing progress.
		if (!is_refresh) {
			mq.okRequest()
					.setParams2(map)
					.setFlag("get")
					.showDialog(false)
					.byPost("https://www.wallet.example/?mod=super&act=appFamily&ctrl=wallet", this);
		} else {
			mq.okRequest().setParams2(map).setFlag("get")
					.byPost("https://www.wallet.example/?mod=super&act=appFamily&ctrl=wallet", this);
		}

	}

	private void initPullToRefresh() {

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh = true;
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the library starts a refresh on release past 1.2 times the
		// header height, not while the pull is still going on.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
								 IOException error, String flag) {
		if (flag.equals("get")) {
			// Called before the success check so the pull header closes even when the request
			// fails.
			mPtrFrame.refreshComplete();
			if (NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONObject jsonobj = json.getJSONObject("data");
				JSONArray earning=jsonobj.getJSONArray("earingTotal");
				JSONArray jsarr = jsonobj.getJSONArray("ggt");
				list = JSON.parseArray(jsarr.toJSONString(),
						WalletGuangGao.class);
				// Each "get" builds a new list and adapter, which drops any pages added earlier
				// and restarts paging from p = 1.
				adapter = new WalletGuangGaoAdapter(
						getActivity(), list);
				adapter.setHeaderView(head_view);
				recyclerView.setAdapter(adapter);
				// A page shorter than 20 rows counts as the last one, so the footer is hidden and
				// the scroll listener will not ask for more. For example, 12 rows means no further
				// request.
				if (jsarr.size()<20) {
					adapter.isShowFooter(false);
				}
				
				// Removing before adding keeps a single registration of the listener however many
				// times "get" succeeds.
				recyclerView.removeOnScrollListener(mOnScrollListener);
				recyclerView.addOnScrollListener(mOnScrollListener);
				learning_url=jsonobj.getString("earingUrl");
				// "1" shows the up icon and "0" the down icon; any other value leaves the image as
				// it was.
				if(jsonobj.getString("is_up").equals("1")){//1上升
					hq.id(R.id.img_down_up).image(R.mipmap.wallet_up);
				}else if(jsonobj.getString("is_up").equals("0")){//0下降
					hq.id(R.id.img_down_up).image(R.mipmap.wallet_down);
				}
				hq.id(R.id.img).image(jsonobj.getString("bj_img"));
				hq.id(R.id.today_earnings_price).text(jsonobj.getString("earingToday"));
				dialView.setFloat(Float.valueOf(jsonobj.getString("user_annual")));
				dialView.setStr(jsonobj.getString("str"));
				dialView.setTime(jsonobj.getString("earingTime"));
				earningList =JSON.parseArray(earning.toJSONString(), SuperWallet.class);
				earningAdapter=new SuperWalletUpgradeAdapter(getActivity(), earningList);
				lineGridView.setAdapter(earningAdapter);
				
			}

		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONObject jsonobj = json.getJSONObject("data");
				JSONArray jsarr = jsonobj.getJSONArray("ggt");
				// An empty page ends paging by hiding the footer, and p keeps the empty page's
				// number.
				if (jsarr.size() == 0) {
					adapter.isShowFooter(false);
					adapter.notifyDataSetChanged();
				} else {
					list.addAll(JSON.parseArray(jsarr.toJSONString(),
							WalletGuangGao.class));
					if (jsarr.size()<20) {
						adapter.isShowFooter(false);
					}
					adapter.notifyDataSetChanged();
				}
				
			} else {
				// the page failed: the next scroll asks for it again
				p--;
			}
		}
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			lastVisibleItem = linearLayoutManager
					.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
										 int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Loads more only when scrolling stops with the final adapter position visible and the
			// footer still shown. For example, with 22 items the last visible position must be 21,
			// since 21 + 1 == 22.
			if (newState == RecyclerView.SCROLL_STATE_IDLE
					&& lastVisibleItem + 1 == adapter.getItemCount()
					&& adapter.isShowFooter()) {

				addData();
			}
		}

	};

}
