/*
 * Shows the user's message list in a vertical RecyclerView, with pull-to-refresh and page-by-page
 * loading from one POST endpoint. onResume (only when a token is stored) or a pull gesture calls
 * getData, which asks for page 1 with flag "get"; onAccessComplete branches on that flag. A "get"
 * reply rebuilds list and adapter and attaches the scroll listener, and that listener later calls
 * addData, whose "add" reply is appended to the same list. The fields p, list and adapter are
 * shared by these steps, and initData must have run first because mq and mPtrFrame are set there.
 */
package com.evrivo.www.upgrade;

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
import com.evrivo.www.adapter.MessageAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.Message;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private View view;
    private MQuery mq;

	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private int lastVisibleItem;
	private MessageAdapter adapter;
	/**
	 * Page number of the last request: getData resets it to 1, addData raises it before sending,
	 * and a failed "add" reply lowers it again.
	 */
	private int p;
	private List<Message> list;
	/**
	 * Set true by the pull gesture; getData reads it to decide whether to pass showDialog(false).
	 */
	private boolean is_refresh = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_message, container, false);
		return view;
	}

	@Override
	public void initData() {
		// Built on the view from createView, so createView must run before initData.
		mq = new MQuery(view);
		mq.id(R.id.title).text("消息");
		mq.id(R.id.back).clicked(this).visibility(View.GONE);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so each resume reloads page 1 and drops any pages
		// added by scrolling.
		if (!Token.getNewToken().equals("")) {
			getData();
		}
	}

	private void getData() {
		p = 1;
		final HashMap<String, String> map = new HashMap<>();
		map.put("p", p + "");
		// Page size 20 must match the "< 20" last-page checks in onAccessComplete.
		map.put("num", "20");
		if (!is_refresh) {
			mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=userMsg", this);
		} else {
			mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=userMsg", this);
		}
	}

	private void addData() {
		p++;
		final HashMap<String, String> map = new HashMap<>();
		map.put("p", p + "");
		map.put("num", "20");
		mq.okRequest().setParams2(map).setFlag("add").byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=userMsg", this);
	}

	PtrClassicFrameLayout mPtrFrame;

	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Lets the pull start only when the library reports that the content can be pulled
				// down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh = true;
				getData();
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts when the header is released, not as soon as the pull
		// passes the threshold.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Kept up to date on every scroll so onScrollStateChanged can tell whether the final
			// item is on screen.
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Loads the next page only once scrolling stops on the adapter's last position while
			// the footer is on; for example, with getItemCount() at 21, position 20 must be
			// visible.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
				addData();
			}
		}
	};

	@Override
	public void onAccessComplete(boolean success, String object, IOException error, String flag) {
		if (flag.equals("get")) {
			// Called before the success check, so the refresh header closes on a failed reply as
			// well.
			mPtrFrame.refreshComplete();
			if (NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), Message.class);
				// A "get" reply replaces both list and adapter, so pages loaded before are
				// discarded.
				adapter = new MessageAdapter(getActivity(), list);
				recyclerView.setAdapter(adapter);
				// Fewer than 20 rows marks the last page; with the footer off, the scroll listener
				// asks for no more.
				if (jsarr.size() < 20) {
					adapter.isShowFooter(false);
				}
				if (jsarr.size() == 0) {
					mq.id(R.id.ll_empty).visibility(View.VISIBLE);
					mq.id(R.id.ll_fill).visibility(View.GONE);
				} else {
					mq.id(R.id.ll_empty).visibility(View.GONE);
					mq.id(R.id.ll_fill).visibility(View.VISIBLE);
				}
				// 避免重复注册导致一次滚动加载多页
				recyclerView.removeOnScrollListener(mOnScrollListener);
				recyclerView.addOnScrollListener(mOnScrollListener);
			}
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess3(getActivity(), success, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
				// New rows go into list, the same object the adapter was built from, and the
				// adapter is then told to redraw.
				list.addAll(JSON.parseArray(jsarr.toJSONString(), Message.class));
				if (jsarr.size() < 20) {
					adapter.isShowFooter(false);
				}
				adapter.notifyDataSetChanged();
			} else {
				// the page failed: the next scroll asks for it again
				p--;
			}
		}
	}
	
}
