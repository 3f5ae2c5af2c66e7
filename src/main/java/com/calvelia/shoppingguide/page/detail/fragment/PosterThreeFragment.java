/*
 * Shows one goods item as a share poster built from three pictures, one large square and two
 * smaller squares. The price, coupon, channel tag, title, expiry and QR-with-tip areas work as in
 * PosterOneFragment. newInstance stores the goods bean, URL list and tip flag as arguments.
 * initView sizes all three pictures, reads the arguments back, loads the pictures, then calls
 * setTipVisible and after it bindGoods. setQrCode, showQrError and setTipVisible let a host change
 * the QR area afterwards and need bound views.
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

public class PosterThreeFragment extends BaseMvpFragment {


    /**
     * Package-private so PosterThreeFragment$$ViewBinder can assign each field. Every field is
     * null before bind and after unbind.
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
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    /**
     * Restored from the arguments in initView. bindGoods also reads the goods end time from this
     * field.
     */
    private GoodsShareBean shareBean;

    /**
     * The empty default is replaced in initView by the argument list, which is null when "pics"
     * was never stored.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * The keys IntentKeys.BEAN, "pics" and "show" must match the ones initView reads back.
     * Arguments are kept when the system recreates the fragment.
     */
    public static PosterThreeFragment newInstance(GoodsShareBean shareBean, ArrayList<String> pics, boolean showTip) {
        Bundle bundle = new Bundle();
        PosterThreeFragment fragment = new PosterThreeFragment();
        bundle.putSerializable(IntentKeys.BEAN, shareBean);
        bundle.putStringArrayList("pics", pics);
        bundle.putBoolean("show", showTip);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        // Must contain every id the binder looks up, including the two extra pictures and the
        // column layout.
        return R.layout.fragment_goods_share_poster_make3;
    }

    @Override
    protected void initView(View view) {
        // The large picture is a 260 dp square converted to pixels, replacing the layout's own
        // size.
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(260.0);
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = posterPic2.getLayoutParams();
        // Each small picture is half the large width minus 20 dp, kept square. If dp2px(260.0)
        // returned 520 and dp2px(20.0) returned 40, each would be 520 / 2 - 40 = 220 px. Integer
        // division drops an odd pixel before the subtraction.
        layoutParams1.width = DensityUtil.dp2px(260.0) / 2 - DensityUtil.dp2px(20.0);
        layoutParams1.height = layoutParams1.width;
        posterPic2.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = posterPic3.getLayoutParams();
        layoutParams2.width = DensityUtil.dp2px(260.0) / 2 - DensityUtil.dp2px(20.0);
        layoutParams2.height = layoutParams2.width;
        posterPic3.setLayoutParams(layoutParams2);

        Bundle bundle = getArguments();
        if (bundle != null) {
            shareBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            picUrls = bundle.getStringArrayList("pics");
            // Pictures load only when the list holds at least three URLs. With one or two URLs
            // none of the three pictures loads, and URLs after the third are ignored.
            if (null != picUrls && picUrls.size() > 2) {
                ImageLoader.loadImageWithRadius(picUrls.get(0), posterPic1, 5);
                ImageLoader.loadImageWithRadius(picUrls.get(1), posterPic2, 5);
                ImageLoader.loadImageWithRadius(picUrls.get(2), posterPic3, 5);
            }
            // setTipVisible runs before bindGoods. A later setQrCode can override the QR image's
            // visibility again.
            boolean showTip = bundle.getBoolean("show", false);
            setTipVisible(showTip);
            bindGoods(shareBean);

        }

    }

    private void bindGoods(GoodsShareBean bean) {
        if (bean != null) {
            // The coupon row, struck original price and coupon label appear only when the coupon
            // amount parses above zero. Otherwise the row is hidden and the prefix comes from the
            // price type field instead of the price text.
            boolean isShowCoupon = PriceUtil.toDouble(bean.getQuan_price()) > 0;
            if (isShowCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String originPrice = "¥" + PriceUtil.formatPrice(bean.getOriginal_price());
                tvPriceOrigin.setText(originPrice);
                //中划线
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                tvPrice.setText(bean.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s" + "¥", bean.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(bean.getQuan_price())));
            } else {
                // INVISIBLE keeps the hidden row's space, so the price and title do not move
                // between the two cases.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(bean.getGoods_price_type() + "¥");
                tvPrice.setText(bean.getPrice());
            }

            // The first tag drawable is used only when is_tmall equals 1. Every other value gets
            // the second.
            boolean isTmall = bean.getIs_tmall() == 1;
            if (isTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String title = bean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString spanString = new SpannableString(title);
                // A leading margin of 23 dp on the first line and 0 on the rest, spanning the
                // whole title. An empty or null title keeps the layout's text.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DisplayUtil.dip2px(tvGoodsName.getContext(), 23), 0);
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spanString);
            }
            // Multiplying by 1000L keeps the arithmetic in long. The month and day are then joined
            // into "M月D日前有效".
            long expireTime = shareBean.getGoods_end_time() * 1000L;
            String limitDate = DateUtil.getMonth(expireTime) + "月" + DateUtil.getDay(expireTime) + "日前有效";
            tvLimitDate.setText(limitDate);
        }
    }


    /**
     * Changes only the drawable and leaves the visibility untouched.
     */
    public void showQrError() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }


    /**
     * One flag drives both the tip text and the QR image. INVISIBLE keeps both slots in the
     * layout.
     */
    public void setTipVisible(boolean visible) {
        tv_tip1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty code forces the QR image visible and keeps its current bitmap. Otherwise
     * hasDefaultTitle decides visibility, and the bitmap loaded from the code string replaces the
     * image.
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

    /**
     * Returns the bound QR view, which is null whenever the views are not bound.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }
}
