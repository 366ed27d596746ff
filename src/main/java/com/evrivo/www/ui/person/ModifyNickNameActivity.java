/*
 * Edits the nickname. The box is filled from the "nickname" preference, an empty trimmed value is
 * refused with a toast, and otherwise the name is posted to Urls.UPDATEUSER. On success the name
 * is saved to preferences and returned as result 8.
 */
package com.evrivo.www.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * Changes the nickname; answers 8 with the new one in "nick" (PersonalMsgActivity's request 7).
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_nick_name);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("修改昵称");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        // With nothing stored, the box starts empty.
        mq.id(R.id.ed_nickname).text(SPUtils.getPrefString(this, "nickname", ""));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // The text is trimmed first, so a name of only spaces counts as empty and is not
                // sent.
                if (mq.id(R.id.ed_nickname).getTirmText().isEmpty()) {
                    T.showMessage(this, "请输入昵称");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("nickname", mq.id(R.id.ed_nickname).getTirmText());
                    mq.okRequest().setParams2(map).setFlag("nick").byPost(Urls.UPDATEUSER, this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // flag.equals runs first, so isSuccess3 is evaluated only for the "nick" reply, which is
        // the only request this screen sends.
        if (flag.equals("nick") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            // The name is read again from the box when the reply arrives, and that text is saved
            // and returned.
            String nick = mq.id(R.id.ed_nickname).getTirmText();
            SPUtils.setPrefString(this, "nickname", nick);
            Intent intent = new Intent();
            intent.putExtra("nick", nick);
            setResult(8, intent);
            finish();
        }
    }
}
