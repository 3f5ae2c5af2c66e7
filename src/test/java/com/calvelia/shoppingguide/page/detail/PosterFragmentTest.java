/*
 * Shows each of the three share-poster fragments in its own bare FragmentActivity and checks
 * price, coupon, channel tag, title indent, validity date, picture slots and QR code. A poster is
 * built from a GoodsShareBean that Gson parses from one of two JSON literals, plus picture URLs on
 * the ApiServerRule server. show adds the poster, and its view goes to the check helpers. Picture
 * checks wait with ApiServerRule.waitFor. The one test that replaces RxJava's io scheduler relies
 * on resetRx to undo that after each test.
 */
package com.calvelia.shoppingguide.page.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelia.shoppingguide.ApiServerRule;
import com.calvelia.shoppingguide.page.detail.bean.GoodsShareBean;
import com.calvelia.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.calvelia.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.calvelia.shoppingguide.page.detail.fragment.PosterThreeFragment;
import com.dataoke.shoppingguide.app321783.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share posters, hosted by a plain FragmentActivity (their share page is not in this app). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding and drawing: pictures and their round corners
public class PosterFragmentTest {

    // goods_end_time: 2023-11-15 12:00 UTC
    private static final String COUPON = "{title:'纯棉短袖T恤',price:'19.9',original_price:'29.90',quan_price:'10.00',"
            + "goods_price_text:'券后',goods_price_type:'到手价',is_tmall:1,goods_end_time:1700049600}";
    /**
     * quan_price is not a number, there is no title and is_tmall is 0; posters built from this
     * bean are expected to hide the coupon and the original price and to show the
     * view_ic_taobao_tag_long tag with an empty name.
     */
    private static final String NO_COUPON = "{price:'9.9',original_price:'9.9',quan_price:'abc',"
            + "goods_price_text:'券后',goods_price_type:'到手价',is_tmall:0,goods_end_time:1700049600}";
    /**
     * Slot ids in order: a poster with n pictures is expected to hold the first n of these ids and
     * none of the others, as checkCouponGoods asserts.
     */
    private static final int[] PICS = {R.id.poster_pic_1, R.id.poster_pic_2, R.id.poster_pic_3, R.id.poster_pic_4};

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @After
    public void resetRx() {
        // Clears the io scheduler handler installed by the no-coupon test, which would otherwise
        // keep running loads on the calling thread in later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void posterOneShowsCouponGoodsAndPictureRoundAtTop() throws Exception {
        View poster = show(PosterOneFragment.newInstance(bean(COUPON), pics(1), true));
        checkCouponGoods(poster, 1);
        // Only poster one keeps square bottom corners on its picture; posters three and four are
        // checked with all four corners round.
        checkCorners(poster.findViewById(R.id.poster_pic_1), false);
    }

    @Test
    public void posterThreeShowsCouponGoodsAndThreePictures() throws Exception {
        View poster = show(PosterThreeFragment.newInstance(bean(COUPON), pics(3), true));
        checkCouponGoods(poster, 3);
        for (int i = 0; i < 3; i++) {
            checkCorners(poster.findViewById(PICS[i]), true);
        }
    }

    @Test
    public void posterFourShowsCouponGoodsAndFourPictures() throws Exception {
        View poster = show(PosterFourFragment.newInstance(bean(COUPON), pics(4), true));
        checkCouponGoods(poster, 4);
        for (int id : PICS) {
            checkCorners(poster.findViewById(id), true);
        }
    }

    @Test
    public void withoutCouponShowsTaobaoPriceHidesTipAndTooFewPicturesStayEmpty() throws Exception {
        // a load that started would now finish at once, on the next idle of the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Each poster gets one picture fewer than it has slots (0, 2 and 3 for posters one, three
        // and four), and the final loop expects every slot to stay empty.
        GoodsShareBean bean = bean(NO_COUPON);
        View[] posters = {show(PosterOneFragment.newInstance(bean, pics(0), false)),
                show(PosterThreeFragment.newInstance(bean, pics(2), false)),
                show(PosterFourFragment.newInstance(bean, pics(3), false))};
        // Lets that idle happen now, before any slot is checked, so an empty slot cannot be a load
        // that has not finished yet.
        ShadowLooper.idleMainLooper();
        for (View poster : posters) {
            assertEquals(View.INVISIBLE, poster.findViewById(R.id.layout_coupon).getVisibility());
            assertEquals(View.GONE, poster.findViewById(R.id.tv_price_origin).getVisibility());
            assertEquals("到手价¥", text(poster, R.id.tv_price_pre));
            assertEquals("9.9", text(poster, R.id.tv_price));
            checkTag(poster, R.drawable.view_ic_taobao_tag_long);
            assertEquals("", text(poster, R.id.tv_goods_name));
            // Both beans share goods_end_time, so the date text matches the one in
            // checkCouponGoods.
            assertEquals("11月15日前有效", text(poster, R.id.tv_limit_date));
            assertEquals(View.INVISIBLE, poster.findViewById(R.id.tv_tip1).getVisibility());
            assertEquals(View.INVISIBLE, poster.findViewById(R.id.img_qr_share).getVisibility());
            // A slot passes either when it is absent from that poster's layout or when it is
            // present with no drawable.
            for (int id : PICS) {
                ImageView pic = poster.findViewById(id);
                assertTrue(pic == null || pic.getDrawable() == null);
            }
        }
    }

    @Test
    public void qrCodeLoadsFromUrlOrShowsTheErrorImage() {
        String qr = api.server().getBaseUrl() + "img/qr.png";
        PosterOneFragment one = PosterOneFragment.newInstance(bean(COUPON), pics(0), true);
        show(one);
        // With false the code is expected to be loaded but INVISIBLE, and with true VISIBLE; no
        // wait comes in between, so the bitmap must be set by the time setQrCode returns.
        one.setQrCode(qr, false);
        checkQr(one.getImgQrShare(), View.INVISIBLE);
        one.setQrCode(api.server().getBaseUrl() + "no-such-qr", true);
        // For the no-such-qr URL the test expects a BitmapDrawable with no bitmap rather than the
        // error image; only showQrError puts view_error_qr in.
        assertNull(((BitmapDrawable) one.getImgQrShare().getDrawable()).getBitmap());
        one.showQrError();
        one.setQrCode("", false); // no code: shown, keeps its image
        checkError(one.getImgQrShare());

        PosterThreeFragment three = PosterThreeFragment.newInstance(bean(COUPON), pics(0), false);
        show(three);
        three.setQrCode(qr, true);
        checkQr(three.getImgQrShare(), View.VISIBLE);
        three.showQrError();
        checkError(three.getImgQrShare());

        PosterFourFragment four = PosterFourFragment.newInstance(bean(COUPON), pics(0), false);
        show(four);
        // Poster four offers the same steps under other names: loadQrCode, getQrShareImage and
        // showErrorQr.
        four.loadQrCode(qr, true);
        checkQr(four.getQrShareImage(), View.VISIBLE);
        four.showErrorQr();
        // A null URL is expected to act like the empty one above: the view stays visible with the
        // error image.
        four.loadQrCode(null, false);
        checkError(four.getQrShareImage());
    }

    private View show(Fragment poster) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's view exists when show
        // hands it back; each call builds a new activity, so posters never share a host.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, poster).commitNow();
        return poster.getView();
    }

    private static GoodsShareBean bean(String json) {
        return new Gson().fromJson(json, GoodsShareBean.class);
    }

    /**
     * Returns count URLs, img/poster0.png, img/poster1.png and so on, under the server's base URL;
     * a count of 0 gives an empty list.
     */
    private ArrayList<String> pics(int count) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            urls.add(api.server().getBaseUrl() + "img/poster" + i + ".png");
        }
        return urls;
    }

    private static String text(View poster, int id) {
        return ((TextView) poster.findViewById(id)).getText().toString();
    }

    private static void checkTag(View poster, int drawable) {
        ImageView tag = poster.findViewById(R.id.img_goods_channel);
        // Compares the resource id the tag's drawable was created from, read through its
        // Robolectric shadow, rather than its pixels.
        assertEquals(drawable, shadowOf(tag.getDrawable()).getCreatedFromResId());
    }

    private static void checkCouponGoods(View poster, int pictures) throws Exception {
        assertEquals("券后¥", text(poster, R.id.tv_price_pre));
        assertEquals("19.9", text(poster, R.id.tv_price));
        TextView origin = poster.findViewById(R.id.tv_price_origin);
        assertEquals(View.VISIBLE, origin.getVisibility());
        // original_price "29.90" is expected as ¥29.9, with its trailing zero dropped and the text
        // struck through, while price "19.9" shows as given and quan_price "10.00" becomes 10元券.
        assertEquals("¥29.9", origin.getText().toString());
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals("10元券", text(poster, R.id.tv_coupon));
        checkTag(poster, R.drawable.view_ic_tmall_tag_long);
        // the title's first line leaves 23dp for the tag
        Spanned title = (Spanned) ((TextView) poster.findViewById(R.id.tv_goods_name)).getText();
        assertEquals("纯棉短袖T恤", title.toString());
        LeadingMarginSpan indent = title.getSpans(0, title.length(), LeadingMarginSpan.class)[0];
        float density = poster.getResources().getDisplayMetrics().density;
        // The first line's margin is 23dp rounded to the nearest pixel: at density 1.5, (int)
        // (34.5 + 0.5) gives 35. Later lines get 0.
        assertEquals((int) (23 * density + 0.5f), indent.getLeadingMargin(true));
        assertEquals(0, indent.getLeadingMargin(false));
        assertEquals("11月15日前有效", text(poster, R.id.tv_limit_date));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.tv_tip1).getVisibility());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.img_qr_share).getVisibility());
        // the pictures arrive later, from another thread
        for (int i = 0; i < PICS.length; i++) {
            ImageView pic = poster.findViewById(PICS[i]);
            // Right after show, the slots within the picture count exist with no drawable yet, and
            // the rest are not in the layout at all.
            assertTrue(i < pictures ? pic.getDrawable() == null : pic == null);
        }
        for (int i = 0; i < pictures; i++) {
            final ImageView pic = poster.findViewById(PICS[i]);
            // Waits on each slot in turn until its picture has been set as a BitmapDrawable.
            ApiServerRule.waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
        }
    }

    /**
     * Draws the picture as shown: its top corners are always cut round, the bottom ones as asked,
     * by 5px of the view (not of the 8px picture, which the view scales up).
     */
    private static void checkCorners(ImageView pic, boolean bottomRound) {
        int w = pic.getWidth();
        int h = pic.getHeight();
        // The probes below use the same offsets on both axes, so the view must be laid out and
        // square.
        assertTrue(w > 0 && w == h);
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pic.draw(new Canvas(shown));
        assertEquals(255, Color.alpha(shown.getPixel(w / 2, h / 2)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        // With a 5px radius, (0,0) lies about 7.1px from the arc's centre at (5,5), outside the
        // curve, while (3,3) lies about 2.8px from it, inside, so only the very corner turns
        // transparent.
        assertEquals(255, Color.alpha(shown.getPixel(3, 3)));
        assertEquals(0, Color.alpha(shown.getPixel(w - 1, 0)));
        // The bottom corners must be transparent when round bottoms were asked for, and opaque
        // otherwise.
        assertEquals(bottomRound ? 0 : 255, Color.alpha(shown.getPixel(w - 1, h - 1)));
        assertEquals(bottomRound ? 0 : 255, Color.alpha(shown.getPixel(0, h - 1)));
    }

    private static void checkQr(ImageView qr, int visibility) {
        assertEquals(visibility, qr.getVisibility());
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The bitmap must be 8px wide, the width this test expects of the code image it served.
        assertEquals(8, code.getWidth());
    }

    private static void checkError(ImageView qr) {
        assertEquals(View.VISIBLE, qr.getVisibility());
        // Visible and built from view_error_qr, whatever URL was set before.
        assertEquals(R.drawable.view_error_qr, shadowOf(qr.getDrawable()).getCreatedFromResId());
    }
}
