/*
 * Renders a product-share poster with one large picture, three small ones, price and coupon text,
 * a platform tag, the title, an expiry line and a QR code. newInstance packs the bean, picture
 * URLs and a tip flag into the arguments. initView sizes the four pictures, loads them from those
 * URLs, sets whether the QR area shows and then calls fillGoodsInfo to write the text views. The
 * public QR methods change the same bound views afterwards, so they are only usable while the
 * views are bound.
 */
package com.calvelia.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.detail.bean.GoodsShareBean;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.time.DateUtil;
import com.calvelia.shoppingguide.util.picload.BitmapLoader;
import com.dtk.lib_base.IntentKeys;
import com.dtk.lib_base.display.DisplayUtil;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.utinity.PriceUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Description : 海报模板四
 */
public class PosterFourFragment extends BaseMvpFragment {

    /**
     * Filled by the generated view binder by resource id; the field types must match the views in
     * the layout, or the cast in binding fails.
     */
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    @Bind(R.id.poster_pic_4)
    SuperDraweeView posterPic4;

    //数据
    private GoodsShareBean shareBean;
    /**
     * Starts empty, but initView replaces it with whatever the arguments hold, which may be null.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * The keys "pics" and "show" must match the ones read back in initView. The bean goes in as
     * Serializable, so GoodsShareBean must stay serializable.
     */
    public static PosterFourFragment newInstance(GoodsShareBean bean, ArrayList<String> pics, boolean showTip) {
        Bundle args = new Bundle();
        PosterFourFragment fragment = new PosterFourFragment();
        args.putSerializable(IntentKeys.BEAN, bean);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show", showTip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizing runs before the arguments are read, so the pictures get their square sizes even when
     * no arguments were set.
     */
    @Override
    protected void initView(View mainView) {
        //设置海报图的宽高
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        // The sizes depend only on fixed dp values, never on the screen width. With num20 = 40 and
        // num260 = 520: thirdWidth = 173 (integer division), the main picture is 480×480 and each
        // small picture is 153×153.
        int num20 = DensityUtil.dp2px(20.0);
        int num260 = DensityUtil.dp2px(260.0);
        int thirdWidth = num260 / 3;
        layoutParams.width = num260 - num20;
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        // The three small pictures share one size, so they have equal square sides computed from
        // the same third of the width.
        ViewGroup.LayoutParams layoutParams2 = posterPic2.getLayoutParams();
        layoutParams2.width = thirdWidth - num20;
        layoutParams2.height = layoutParams2.width;
        posterPic2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = posterPic3.getLayoutParams();
        layoutParams3.width = thirdWidth - num20;
        layoutParams3.height = layoutParams3.width;
        posterPic3.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = posterPic4.getLayoutParams();
        layoutParams4.width = thirdWidth - num20;
        layoutParams4.height = layoutParams4.width;
        posterPic4.setLayoutParams(layoutParams4);

        //展示海报图
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, the QR visibility stays as in the layout and no
        // goods text is filled.
        if (bundle != null) {
            shareBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            pics = bundle.getStringArrayList("pics");
            // At least four URLs are needed; with three or fewer no picture loads at all, and any
            // URLs after the fourth are ignored.
            if (pics != null && pics.size() > 3) {
                ImageLoader.loadImageWithRadius(pics.get(0), posterPic1, 5.0F);
                ImageLoader.loadImageWithRadius(pics.get(1), posterPic2, 5.0F);
                ImageLoader.loadImageWithRadius(pics.get(2), posterPic3, 5.0F);
                ImageLoader.loadImageWithRadius(pics.get(3), posterPic4, 5.0F);
            }
            //设置二维码显示与否
            setTipVisible(bundle.getBoolean("show", false));
            //填充商品信息
            fillGoodsInfo(shareBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make4;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * 填充商品信息
     */
    private void fillGoodsInfo(GoodsShareBean shareBean) {
        if (shareBean != null) {
            // A coupon counts only when its value parses above zero, so a value of 0 takes the
            // no-coupon branch. The two branches differ: only the coupon branch shows the original
            // price and the coupon box, and it builds the price prefix from getGoods_price_text,
            // whereas the other branch uses getGoods_price_type.
            boolean isShowCoupon = PriceUtil.toDouble(shareBean.getQuan_price()) > 0;
            if (isShowCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                //原价
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String originalPrice = "¥" + PriceUtil.formatPrice(shareBean.getOriginal_price());
                tvPriceOrigin.setText(originalPrice);
                // setFlags replaces every paint flag with just strike-through and anti-aliasing
                // rather than adding to the existing ones.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //为原价添加删除线
                tvPrice.setText(shareBean.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", shareBean.getGoods_price_text()));

                // The formatted coupon value goes in front of the suffix, so a formatted value of
                // 5 gives "5元券".
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(shareBean.getQuan_price())));
            } else {
                // INVISIBLE keeps the coupon box's space in the layout, so the surrounding views
                // stay where they are.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(shareBean.getGoods_price_type() + "¥");
                tvPrice.setText(shareBean.getPrice());
            }
            //平台类型
            if (shareBean.getIs_tmall() == 1) {
                //天猫
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                //淘宝
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            //商品名
            String goodsName = shareBean.getTitle();
            // With an empty or null title the text view keeps its layout text.
            if (!TextUtils.isEmpty(goodsName)) {
                SpannableString ss = new SpannableString(goodsName);
                // Only the first line is indented by 23dp; continuation lines start at a margin of
                // 0. The span covers the whole title.
                ss.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dip2px(tvGoodsName.getContext(), 23), 0), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(ss);
            }
            //有效期
            long endTime = this.shareBean.getGoods_end_time() * 1000L;
            // The end time is taken as seconds and multiplied by 1000 as a long, so a value of 100
            // becomes 100000 ms before the month and day are read from it.
            String limitDate = DateUtil.getMonth(endTime) + "月"
                    + DateUtil.getDay(endTime) + "日前有效";
            tvLimitDate.setText(limitDate);
        }
    }

    /**
     * Only swaps the image; the QR view's visibility is left as it is.
     */
    public void showErrorQr() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * The tip text and the QR image always switch together, and INVISIBLE keeps their space in the
     * poster layout.
     */
    public void setTipVisible(boolean show) {
        tv_tip1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty or null url makes the QR view visible whatever showTip is, and leaves its current
     * image. Otherwise showTip decides visibility, and the bitmap is loaded on the calling thread
     * and set directly.
     */
    public void loadQrCode(String url, boolean showTip) {
        if (TextUtils.isEmpty(url)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(showTip ? View.VISIBLE : View.INVISIBLE);
            Bitmap qrBitmap = BitmapLoader.loadBitmap(url); // QR code
            imgQrShare.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Returns the bound view itself, so it is null before binding and after unbinding.
     */
    public AppCompatImageView getQrShareImage() {
        return imgQrShare;
    }
}
