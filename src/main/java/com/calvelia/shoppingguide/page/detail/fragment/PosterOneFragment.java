/*
 * Shows one goods item as a share poster with a single large square picture, price and coupon
 * labels, a channel tag, an indented title, an expiry line, and an optional QR code with a tip.
 * newInstance packs the goods bean, the picture URLs and a tip flag into the arguments. initView
 * sizes the picture, reads those arguments back, loads the first URL, then calls setTipVisible and
 * after it bindGoods. setQrCode, showQrError and setTipVisible are public so a host can change the
 * QR area later, and all of them need the views to be bound.
 */
package com.calvelia.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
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

public class PosterOneFragment extends BaseMvpFragment {


    /**
     * The views are package-private rather than private because PosterOneFragment$$ViewBinder
     * assigns them directly. They are null until bind runs and again after unbind.
     */
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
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
    /**
     * Read back from the arguments in initView and passed to bindGoods, which also takes the end
     * time from this field.
     */
    private GoodsShareBean shareBean;

    /**
     * Starts empty, but initView replaces it with the argument list, which is null when the "pics"
     * key is missing.
     */
    ArrayList<String> picUrls = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * Values go under IntentKeys.BEAN, "pics" and "show", the same keys initView reads, so
     * renaming a key on one side alone loses that value. Keeping them in arguments lets them
     * survive the system recreating the fragment.
     */
    public static PosterOneFragment newInstance(GoodsShareBean shareBean, ArrayList<String> pics, boolean showTip) {
        Bundle bundle = new Bundle();
        PosterOneFragment fragment = new PosterOneFragment();
        bundle.putSerializable(IntentKeys.BEAN, shareBean);
        bundle.putStringArrayList("pics", pics);
        bundle.putBoolean("show", showTip);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make1;
    }

    @Override
    protected void initView(View view) {
        // Forces the picture to a square of 260 dp in pixels, overriding the layout's size. The
        // height copies the converted width, so both sides match exactly.
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(260.0);
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        Bundle bundle = getArguments();
        // Without arguments nothing is loaded or bound, and only the picture size above is
        // applied.
        if (bundle != null) {
            shareBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            picUrls = bundle.getStringArrayList("pics");
            // Only the first URL is shown. A null or empty list leaves the picture unloaded, and
            // any further URLs are ignored.
            if (null != picUrls && picUrls.size() > 0) {
                ImageLoader.loadImageWithCorners(picUrls.get(0), posterPic1, 5, 5,
                        0, 0);
            }
            boolean showTip = bundle.getBoolean("show", false);
            // The tip visibility is applied before bindGoods. A later setQrCode call can still
            // change the QR image's visibility.
            setTipVisible(showTip);
            bindGoods(shareBean);

        }

    }

    private void bindGoods(GoodsShareBean bean) {
        if (bean != null) {
            // The coupon row shows only when the coupon amount parses above zero, so "5" shows it
            // and "0" hides it. The two branches build the price prefix from different bean
            // fields.
            boolean isShowCoupon = PriceUtil.toDouble(bean.getQuan_price()) > 0;
            if (isShowCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String originPrice = "¥" + PriceUtil.formatPrice(bean.getOriginal_price());
                tvPriceOrigin.setText(originPrice);
                //中划线
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                tvPrice.setText(bean.getPrice());
                // The prefix is the price text followed by a yen sign, so "X" gives "X¥". The
                // coupon label is the formatted amount plus 元券, so "5" gives "5元券".
                tvPricePre.setText(String.format(Locale.CHINESE, "%s" + "¥", bean.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(bean.getQuan_price())));
            } else {
                // INVISIBLE rather than GONE keeps the coupon row's space in the layout.
                // tvPriceOrigin keeps whatever visibility the layout gives it.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(bean.getGoods_price_type() + "¥");
                tvPrice.setText(bean.getPrice());
            }

            // Only an is_tmall value of exactly 1 picks the first tag drawable. Any other value,
            // including 0, gets the second.
            boolean isTmall = bean.getIs_tmall() == 1;
            if (isTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String title = bean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString spanString = new SpannableString(title);
                // Indents the first title line by 23 dp and later lines by nothing, with the span
                // covering the whole string. An empty or null title leaves the layout's text in
                // place.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DisplayUtil.dip2px(tvGoodsName.getContext(), 23), 0);
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spanString);
            }
            // The 1000L factor makes the product a long even if the getter returns an int. The
            // result is then split into month and day to build "M月D日前有效".
            long expireTime = shareBean.getGoods_end_time() * 1000L;
            String limitDate = DateUtil.getMonth(expireTime) + "月" + DateUtil.getDay(expireTime) + "日前有效";
            tvLimitDate.setText(limitDate);
        }
    }

    /**
     * The tip text and the QR image share one flag. INVISIBLE keeps their space in the layout.
     */
    public void setTipVisible(boolean visible) {
        tv_tip1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty or null code makes the QR image visible and returns without changing its bitmap.
     * Otherwise visibility follows hasDefaultTitle, and a bitmap loaded from the code string is
     * set on the image.
     */
    public void setQrCode(String qrCode, boolean hasDefaultTitle) {
        if (TextUtils.isEmpty(qrCode)) {
            imgQrShare.setVisibility(View.VISIBLE);
            return;
        }

        imgQrShare.setVisibility(hasDefaultTitle ? View.VISIBLE : View.INVISIBLE);

        Bitmap bitmap = BitmapLoader.loadBitmap(qrCode);
        imgQrShare.setImageBitmap(bitmap);


    }

    public void showQrError() {
        // Swaps only the drawable. Visibility stays as setTipVisible or setQrCode left it.
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * Hands out the bound view itself, which is null before bind and after unbind.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }
}
