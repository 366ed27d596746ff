/*
 * Binds search-result goods into a layout the caller chooses. Each row gets its title, labelled
 * price, original price, coupon, savings text and monthly sales, and "1"-valued flags switch
 * marker views on or off. A tap saves the good's id, title, image and URL to preferences, then
 * opens the goods detail with a platform code. The adapter is also its own SpanSizeLookup, so in a
 * grid the layout choice decides how many columns each row spans.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.push.MyApplication;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.StringHighLightTextUtils;

import java.util.List;

public class NewSearchAdapter extends BaseQuickAdapter<GoodsAc,BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {

    private Activity activity;
    private boolean isCollection;
    private boolean isCheckboxVisibile=false;
    public OnCheckBoxCheckListener onCheckBoxCheckListener;


    public NewSearchAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsAc> data, Activity activity) {
        // The shorter constructor passes isCollection as false.
        this(layoutResId,data,activity,false);
    }

    public NewSearchAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsAc> data, Activity activity, boolean isCollection) {
        super(layoutResId, data);
        this.activity = activity;
        this.isCollection=isCollection;
        // Registers itself, so getSpanSize sets each row's column span.
        setSpanSizeLookup(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsAc item) {
        // The whole bind is wrapped: any exception stops binding at that point and is only
        // printed, so the row may be partly filled.
        try {
            // Both price labels are three characters long, so the span passed from index 3 to the
            // end covers just the price after the label.
            String typePrice = item.getYhq().equals("1")?"劵后价":"折后价";
            String sPrice = typePrice + item.getGoods_price();
            helper
                    .setText(R.id.tv_search_title, item.getGoods_title())
                    .setText(R.id.tv_search_price, StringHighLightTextUtils.RelativeSizeSpanString(sPrice,3,sPrice.length()))
                    .setText(R.id.tv_search_original_price, item.getPrice_str()+item.getGoods_cost_price())
                    .setText(R.id.tv_search_qaun, item.getYhq_price() + "元劵")
                    .setText(R.id.tv_search_save_percent, item.getCr_str())
                    .setText(R.id.tv_search_sale, "月销" + item.getGoods_sales());

            helper.getView(R.id.img_search_save).setVisibility(item.getIs_support().equals("1") ?  View.VISIBLE : View.GONE);//预计存钱标识
            helper.getView(R.id.tv_search_save_percent).setVisibility(item.getIs_support().equals("1") ? View.VISIBLE : View.GONE);//预计省钱
            helper.getView(R.id.tv_search_qaun).setVisibility(item.getYhq().equals("1")? View.VISIBLE : View.GONE);//券后的钱

            ImageUtils.loadImageViewLoding(MyApplication.getContext(),item.getGoods_img(),(ImageView)helper.getView(R.id.img_search_good));
            ImageUtils.setImage(item.getShop_img(),(ImageView)helper.getView(R.id.icon));
            // The sold-out marker is only updated when Is_qg is non-empty; otherwise the recycled
            // view keeps its previous visibility.
            if(!TextUtils.isEmpty(item.getIs_qg())){
                helper.getView(R.id.img_search_sold_out).setVisibility(item.getIs_qg().equals("1")?View.VISIBLE:View.GONE);
            }
            helper.getView(R.id.rl_item_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods details are written to preferences before navigating to the detail
                    // screen.
                    SPUtils.setPrefString(activity,"fnuo_id",item.getFnuo_id());
                    SPUtils.setPrefString(activity,"goods_title",item.getGoods_title());
                    SPUtils.setPrefString(activity,"goods_img",item.getGoods_img());
                    SPUtils.setPrefString(activity,"fnuo_url",item.getFnuo_url());
                    // Platform code: Pdd "1" gives "1", otherwise Jd "1" gives "2", otherwise "3".
                    ActivityJump.toGoodsDetail(activity,item.getFnuo_id(),item.getPdd().equals("1")?"1":item.getJd().equals("1")?"2":"3");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckboxVisibile(boolean isVisibile){
        isCheckboxVisibile = isVisibile;
        // A full refresh so every visible row rebinds with the new flag.
        notifyDataSetChanged();
    }

    public void setOnCheckBoxCheckListener(OnCheckBoxCheckListener onCheckBoxCheckListener){
        this.onCheckBoxCheckListener = onCheckBoxCheckListener;
    }


    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Rows span 2 columns when the layout is item_search_list, and 1 column for any other
        // layout.
        return mLayoutResId== R.layout.item_search_list ? 2 : 1;
    }

    public interface OnCheckBoxCheckListener{
        void onCheck(boolean isCheck,int position);
    }
}
