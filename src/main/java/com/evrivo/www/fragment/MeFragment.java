/*
 * Builds the account tab: it shows the user's profile and commission balance, a row of promotion
 * entries, an icon grid and an advert strip, and sends taps to the login, settings, profile,
 * withdrawal or partner screens. initData binds the click targets and gives both RecyclerViews
 * horizontal layouts, so it must have run before onResume, which starts the network requests.
 * Every request reports back through onAccessComplete, which tells the responses apart by their
 * flag string ("get", "ico" or "guanggao") and fills the views. The "get" response also caches
 * profile and partner fields in shared preferences, and onClick chooses its withdrawal and partner
 * routes from those cached preference values rather than asking the server again.
 */
package com.evrivo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.MeTuiGuangZQAdapter;
import com.evrivo.www.adapter.MyGridAdapter;
import com.evrivo.www.adapter.MyGuangGaoAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.MeGuangGao;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.enty.UserHhr;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.SettingActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.partner.ApplicationPartnerActivity;
import com.evrivo.www.ui.partner.PartnerCenterActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Created in initData over the inflated root. It is used both to look up and update views and
     * to start requests, so onResume and the request helpers would fail if called before initData.
     */
    private MQuery mq;
    private View view;
    private MeTuiGuangZQAdapter adapter_tgzq;
    private MyGuangGaoAdapter adapter_guanggao;
    private LinearLayoutManager linearLayoutManager_tgzq, linearLayoutManager_guanggao;
    ImageView img_tgzq;
    /**
     * Replaced with a freshly parsed list on every "ico" response.
     */
    private List<UserHhr> list_tgzq;
    private GridView my_grid;
    private List<MyGrid> list;
    private String img_url;
    private String nickname, phone, sex;
    /**
     * Replaced with a freshly parsed list on every "guanggao" response.
     */
    private List<MeGuangGao> list_guanggao;
    private RecyclerView recyclerView_tgzq;
    private RecyclerView recyclerView_guanggao;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initData finds every child view through this root.
        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }


    private MyGridAdapter adapter;
    private ImageView img_head;

    @Override
    public void initData() {
        // Only the four tappable rows get this fragment as their listener. The grid and both lists
        // stay without adapters until their responses arrive.
        mq = new MQuery(view);
        mq.id(R.id.img_my_setting).clicked(this);
        mq.id(R.id.rl_head).clicked(this);
        mq.id(R.id.withdraw).clicked(this);
        mq.id(R.id.rl_tgzq).clicked(this);
        img_head = view.findViewById(R.id.img_head);
        img_tgzq = view.findViewById(R.id.img_tgzq);
        my_grid = view.findViewById(R.id.my_grid);
        my_grid.setFocusable(false);
        recyclerView_tgzq = view.findViewById(R.id.recycler_tgzq);
        // Each list gets its own LinearLayoutManager, because a RecyclerView layout manager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager_tgzq = new LinearLayoutManager(getActivity());
        linearLayoutManager_tgzq.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_tgzq.setLayoutManager(linearLayoutManager_tgzq);

        recyclerView_guanggao = view.findViewById(R.id.recycler_guanggao);
        linearLayoutManager_guanggao = new LinearLayoutManager(getActivity());
        linearLayoutManager_guanggao.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_guanggao.setLayoutManager(linearLayoutManager_guanggao);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw: //支付宝提现
                // An empty token counts as logged out, so each protected action first sends the
                // user to login.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    // With no cached Alipay account the user binds one first. Request code 11 is
                    // matched in onActivityResult, which opens withdrawal once binding returns.
                    if (SPUtils.getPrefString(getActivity(), "alipay", "").equals("")) {
                        Intent intent = new Intent(getActivity(), BindAlipayActivity.class);
                        intent.putExtra("title", "绑定支付宝");
                        intent.putExtra("bind_type", "1");
                        startActivityForResult(intent, 11);
                    } else {
                        startActivity(new Intent(getActivity(), WithdrawalActivity.class));
                    }
                }
                break;
            case R.id.img_my_setting: //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_head: //头像
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), PersonalMsgActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_tgzq: //推广赚钱
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    // With review switched off ("0"), only is_hhr matters: "0" opens the
                    // application form, and any other value, including the empty default, opens
                    // the partner center. An hhr_openCheck other than "0" or "1" makes the tap do
                    // nothing.
                    if (SPUtils.getPrefString(getActivity(), "hhr_openCheck", "").equals("0")) {
                        if (SPUtils.getPrefString(getActivity(), "is_hhr", "").equals("0")) {
                            startActivity(new Intent(getActivity(), ApplicationPartnerActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), PartnerCenterActivity.class));
                        }
                    } else if (SPUtils.getPrefString(getActivity(), "hhr_openCheck", "").equals("1")) {
                        // When review applies, hhr_checks picks the screen: 0 shows a pending
                        // notice, 1 opens the center, 2 shows a failure notice and reopens the
                        // application, and 3 opens the application. Any other value, including the
                        // empty default, does nothing.
                        if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("0")) {
                            T.showMessage(getActivity(), "您的申请正在审核中!");
                        } else if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("1")) {
                            startActivity(new Intent(getActivity(), PartnerCenterActivity.class));
                        } else if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("2")) {
                            T.showMessage(getActivity(), "您的申请审核失败，请重新提交!");
                            startActivity(new Intent(getActivity(), ApplicationPartnerActivity.class));
                        } else if (SPUtils.getPrefString(getActivity(), "hhr_checks", "").equals("3")) {
                            startActivity(new Intent(getActivity(), ApplicationPartnerActivity.class));
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each branch parses only when NetResult.isSuccess3 accepts the response, so a failed
        // request leaves the views and cached preferences as they were.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                nickname = data.getString("nickname");
                img_url = data.getString("head_img");
                phone = data.getString("phone");
                sex = data.getString("sex");

                ImageUtils.loadImageViewLoding(getActivity(), data.getString("head_img"), img_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
                mq.id(R.id.user_name).text(data.getString("nickname"));
                mq.id(R.id.tip).text("ID：" + data.getString("tid"));
                mq.id(R.id.money).text(data.getString("commission"));
                // Other screens read these values by preference key. The server's appcjmsUrl is
                // stored under appsupermodeUrl, so readers must use the preference name, not the
                // JSON field name.
                SPUtils.setPrefString(getActivity(), "head", data.getString("head_img"));
                SPUtils.setPrefString(getActivity(), "nickname", data.getString("nickname"));
                SPUtils.setPrefString(getActivity(), "phone", data.getString("phone"));
                SPUtils.setPrefString(getActivity(), "realname", data.getString("realname"));
                SPUtils.setPrefString(getActivity(), "loginname", data.getString("loginname"));
                SPUtils.setPrefString(getActivity(), "alipay", data.getString("alipay"));
                SPUtils.setPrefString(getActivity(), "is_bindphone", data.getString("is_bindphone"));
                SPUtils.setPrefString(getActivity(), "is_bindzfb", data.getString("is_bindzfb"));
                SPUtils.setPrefString(getActivity(), "appxxcourseUrl", data.getString("appxxcourseUrl"));
                SPUtils.setPrefString(getActivity(), "appsupermodeUrl", data.getString("appcjmsUrl"));
                SPUtils.setPrefString(getActivity(), "helperUrl", data.getString("helperUrl"));

                // is_hhr is overwritten only with a non-empty value, so an empty field keeps the
                // previous cached status. hhr_checks is written whenever it is present, even when
                // empty, and an empty value then makes the partner tap in onClick do nothing.
                if (data.getString("is_hhr") != null && !data.getString("is_hhr").equals("")) {
                    SPUtils.setPrefString(getActivity(), "is_hhr", data.getString("is_hhr"));
                }
                if (data.getString("hhr_checks") != null) {
                    SPUtils.setPrefString(getActivity(), "hhr_checks", data.getString("hhr_checks"));
                }
            }
        } else if (flag.equals("ico")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                JSONArray jsarhhr = data.getJSONArray("hhr_img");
                JSONArray jsarrico = data.getJSONArray("userico");
                // An empty hhr_img array hides both the promotion row and its list, and a
                // non-empty one shows them again. Both directions are needed because onResume
                // reloads this data each time, and an earlier response may have hidden them.
                if (jsarhhr.size() == 0) {
                    mq.id(R.id.rl_tgzq).visibility(View.GONE);
                    mq.id(R.id.recycler_tgzq).visibility(View.GONE);
                } else {
                    mq.id(R.id.rl_tgzq).visibility(View.VISIBLE);
                    mq.id(R.id.recycler_tgzq).visibility(View.VISIBLE);
                }
                mq.id(R.id.tv_partner_str).text(data.getString("hhr_title"));
                ImageUtils.loadImageViewLoding(getActivity(), data.getString("hhr_tgimg"),
                        img_tgzq, R.mipmap.app_err_image, R.mipmap.app_err_image);
                // A new list and adapter are built on every response instead of updating the old
                // adapter, so each refresh replaces the row wholesale.
                list_tgzq = JSON.parseArray(jsarhhr.toJSONString(), UserHhr.class);
                adapter_tgzq = new MeTuiGuangZQAdapter(getActivity(), list_tgzq);
                recyclerView_tgzq.setAdapter(adapter_tgzq);


                // The icon grid is filled from the userico array of the same response as the
                // promotion row.
                list = JSON.parseArray(jsarrico.toJSONString(), MyGrid.class);
                adapter = new MyGridAdapter(list, getActivity());
                mq.id(R.id.my_grid).adapter(adapter);
            }
        } else if (flag.equals("guanggao")) {
            if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                // Here the data field is itself the array, unlike the other two responses, where
                // data is an object.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                if (jsarr.size() == 0) {
                    recyclerView_guanggao.setVisibility(View.GONE);
                } else {
                    recyclerView_guanggao.setVisibility(View.VISIBLE);
                }
                list_guanggao = JSON.parseArray(jsarr.toJSONString(), MeGuangGao.class);
                adapter_guanggao = new MyGuangGaoAdapter(getActivity(), list_guanggao);
                recyclerView_guanggao.setAdapter(adapter_guanggao);
            }

        }
    }

    private boolean is_view = false;


    @Override
    public void onResume() {
        super.onResume();
        // When logged out, the header shows prompt text with an empty balance and the profile
        // request is skipped; the icon and advert requests still go out in both cases.
        if (Token.getNewToken().equals("")) {
            ImageUtils.loadImageViewLoding(getActivity(), "", img_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
            mq.id(R.id.user_name).text("请先登录！");
            mq.id(R.id.tip).text("登录后开始购物赚钱吧！");
            mq.id(R.id.money).text("");
            getMeGrid();
            getMeGuanggao();
        } else {
            getData();
            getMeGuanggao();
            getMeGrid();
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends an empty parameter map through setParams2, unlike the two other requests, which
        // pass a token through setParams. The reply returns under flag "get".
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=getUserInfo", this);
    }

    /**
     * 获取个人中心图标
     */

    private void getMeGrid() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both branches send the same value, because the first branch runs only when the token is
        // already empty. The token key is always present in the request.
        if (Token.getNewToken().equals("")) {
            map.put("token", "");
        } else {
            map.put("token", Token.getNewToken());
        }
        mq.okRequest().setParams(map).setFlag("ico").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=userico", this);
    }

    /**
     * 我的广告
     */
    private void getMeGuanggao() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (Token.getNewToken().equals("")) {
            map.put("token", "");
        } else {
            map.put("token", Token.getNewToken());
        }
        // The reply is handled by the "guanggao" branch of onAccessComplete, which shows or hides
        // the advert strip.
        mq.okRequest().setParams(map).setFlag("guanggao").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=Userpic", this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skipped when the fragment is being hidden, is detached from its activity, or has not yet
        // run initData, since onResume uses mq.
        if (!hidden && getActivity() != null && mq != null) {
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (isAdded()) {
                        onResume();
                    }
                }
            };
            // Each time the fragment is shown, onResume runs again after 1500 ms, repeating the
            // login check and all requests, unless it has been detached by then. A new Handler is
            // made on every show, so quick toggles queue several refreshes.
            handler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the bind-Alipay launch in onClick. Only result code 12 from that launch
        // continues straight to withdrawal; any other result just returns to this tab.
        if (requestCode == 11 && resultCode == 12) {
            startActivity(new Intent(getActivity(), WithdrawalActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
