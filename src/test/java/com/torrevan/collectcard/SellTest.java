/*
 * Exercises selling cards to the stub server: the picker that chooses a product, the sell screen's
 * discount code and card entry, batch entry, QR, barcode and printed-digit scans, and fast recycle
 * on the card detail. A @Before step waits for the catalogue and logs in a fresh seller, so every
 * test starts with an empty order list. Screens are built with Robolectric from the intents their
 * hosts started, and results are passed back by hand. The camera's picture is a generated image
 * file named by a system property. Taps go through tap so the app's click debounce never swallows
 * them.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrevan.collectcard.activity.recycle.CardDetailActivity;
import com.torrevan.collectcard.activity.recycle.PassCardActivity;
import com.torrevan.collectcard.activity.recycle.QRActivity;
import com.torrevan.collectcard.activity.recycle.ScanActivity;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.SpuBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import app.util.RemoteDataUtil;
import common.ClickUtil;
import stubserver.Accounts;
import stubserver.Orders;

public class SellTest extends AppTestSupport {
    /**
     * Shared across the class so each seller gets a new number: user 0 gets 13800000000 and user 1
     * gets 13800000001.
     */
    private static int users;
    private Accounts.User account;

    @Before
    public void logInSeller() {
        // The sell screens read the catalogue, so it must be loaded before any test builds one.
        waitForCatalogue();
        account = server.accounts.newUser("1380000000" + users++, "pw");
        logIn(account);
    }

    /** A debounced tap, as a user makes it after a pause. */
    private static void tap(View v) {
        // Zeroing the last click time makes the debounce see a long gap since the previous tap.
        // The assertion fails if the view had no click listener, because performClick returns true
        // only when one ran.
        ClickUtil.lastClickTime = 0;
        assertTrue(v.performClick());
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the four-digit code into the code view's cells. */
    private static void typeCode(View codeView, String code) {
        // The view's first four children are single-digit edit cells. The code must have at least
        // four characters or substring throws.
        for (int i = 0; i < 4; i++) {
            ((EditText) ((android.view.ViewGroup) codeView).getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** The sell screen as the classify page opens it, for a catalogue product. */
    private PassCardActivity sellScreen(int productId) throws Exception {
        // Round-trips the catalogue product through Gson and the app's snake-case parser, so the
        // bean is built as it would be from a server reply.
        ProductBean product = RemoteDataUtil.parseListSnake(new JSONArray(new Gson()
                .toJson(List.of(server.catalogue.product(productId)))), ProductBean.class).get(0);
        // Finds the product's SPU among all SPUs. get() throws if none matches the product's
        // spuId.
        SpuBean spu = RemoteDataUtil.getSpusByCategory(null).stream()
                .filter(s -> s.getId() == product.getSpuId()).findFirst().get();
        // A plain host activity calls the app's start helper, so the sell screen is built with the
        // extras the app itself puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PassCardActivity.start(host, spu, product);
        return Robolectric.buildActivity(PassCardActivity.class, nextStarted(host)).setup().get();
    }

    @Test
    public void passCardButtonOpensPickerWhoseProductFillsTheSellScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_pass_card).performClick();
        PassCardActivity sell = Robolectric.buildActivity(PassCardActivity.class, nextStarted(main)).setup().get();
        // Opened from main with no product, the sell screen shows its empty state and the picker
        // dialog at once.
        assertEquals(View.VISIBLE, sell.findViewById(R.id.noneChoose_ll).getVisibility());
        ListView list = (ListView) dialogView(R.id.list_sel);
        list.performItemClick(null, 0, 0);                      // 话费卡
        // The phone card category holds two SPUs.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);                      // 移动充值卡: per province
        // Provinces load asynchronously, so the count is polled.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);                      // 上海
        // Choosing a province loads the products and shows the product tab.
        waitFor(() -> dialogView(R.id.tab_product).getVisibility() == View.VISIBLE);
        // Back on the SPU tab, the same list shows SPUs again.
        dialogView(R.id.tab_spu).performClick();
        list.performItemClick(null, 1, 0);                      // 联通充值卡: nationwide
        // A nationwide SPU gets a single 全国 row instead of a province list.
        assertEquals("全国", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText());
        list.performItemClick(null, 0, 0);
        // Waits until product rows have replaced the region row.
        waitFor(() -> list.getAdapter().getCount() == 3 && list.getAdapter().getItem(0) instanceof ProductBean);
        list.performItemClick(null, 1, 0);                      // 100元
        // The title joins the SPU name, product name and region, while the face value shows the
        // bare number.
        assertEquals("联通充值卡 100元-全国", text(sell, R.id.tv_title));
        assertEquals("100", text(sell, R.id.face_value_tv));

        // A CARD extra holding null opens the screen with no product.
        PassCardActivity closed = Robolectric.buildActivity(PassCardActivity.class, new Intent(main, PassCardActivity.class)
                .putExtra("CARD", (ProductBean) null)).setup().get();
        // a reply for an spu or a province the user has left since is dropped
        ListView fresh = (ListView) dialogView(R.id.list_sel);
        // 话费卡, 移动充值卡, then 加油卡 before the provinces come; 中石化加油卡, 全国, then 商超卡 before the products
        for (int category = 1; category <= 2; category++) {
            fresh.performItemClick(null, 0, 0);
            fresh.performItemClick(null, 0, 0);
            dialogView(R.id.tab_category).performClick();
            fresh.performItemClick(null, category, 0);
            // Dropping a stale reply changes no view, so the test waits half a second for any
            // reply to land. It then checks the list still holds SPU rows of the newly chosen
            // category.
            long until = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > until);
            assertTrue(fresh.getAdapter().getItem(0) instanceof SpuBean);
        }
        // Cancelling the picker leaves the screen open with no product.
        ShadowDialog.getLatestDialog().cancel();
        // Granted up front so the scan tap skips the permission prompts.
        shadowOf(closed.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(closed.findViewById(R.id.qr_iv1));                  // no product to scan for: the picker again
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closing the picker while no product is chosen finishes the screen.
        dialogView(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void singleCardWithCheckedDiscountIsSoldAndViewOrderOpensTradeRecords() throws Exception {
        // Built first so the view-order button has a main screen whose pager it can switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PassCardActivity sell = sellScreen(11);                  // 联通充值卡 100元, guide 9500
        assertEquals("联通充值卡 100元-全国", text(sell, R.id.tv_title));
        // The after price is face value times the guide discount over 10000: 100 × 9500 / 10000 =
        // 95.00.
        assertEquals("¥95.00", text(sell, R.id.after_tv));
        View submit = sell.findViewById(R.id.btn_submit);
        // A code of 9900 shows the discount hint and leaves submit disabled. A code of 7500 hides
        // the hint and prices the card at 100 × 0.75 = ¥75.00.
        typeCode(sell.findViewById(R.id.vv), "9900");
        assertEquals(View.VISIBLE, sell.findViewById(R.id.discount_tv1).getVisibility());
        assertFalse(submit.isClickable());
        typeCode(sell.findViewById(R.id.vv), "7500");
        assertEquals(View.GONE, sell.findViewById(R.id.discount_tv1).getVisibility());
        assertEquals("¥75.00", text(sell, R.id.after_tv));

        ((EditText) sell.findViewById(R.id.cardNo_et)).setText("12345");
        ((EditText) sell.findViewById(R.id.cardPwd_et)).setText("1234-5678-9012-3456-789");
        // A 5-digit card number fails the format check and shows the error tip without submitting.
        tap(submit);
        assertEquals(View.VISIBLE, sell.findViewById(R.id.noErrorTips_tv).getVisibility());
        ((EditText) sell.findViewById(R.id.cardNo_et)).setText("123456789012345");
        tap(submit);
        // A code of 7500 means 7.5折, below 8折, so a warning asks before the confirm dialog opens.
        assertEquals("您提交的折扣过低（低于8折)\n是否继续提交？", dialogText(R.id.tv_desc));
        tap(dialogView(R.id.tv_confirm));
        assertEquals("7.5折", dialogText(R.id.tv_discount));
        assertEquals("¥75.00", dialogText(R.id.tv_amount));
        // Submitting sends the order, and the created-order dialog appears only after the server
        // replies.
        tap(dialogView(R.id.btn_submit));
        waitFor(() -> dialogView(R.id.crete_order) != null);
        Orders.Order order = server.orders.ordersOf(account).get(0);
        // Dashes are stripped from the password before sending, so 1234-5678-9012-3456-789 becomes
        // 19 digits. The discount is sent as 7500.
        assertEquals("1234567890123456789", order.cards.get(0).cardPwd);
        assertEquals(7500, order.cards.get(0).discount);
        // The card number field is cleared after a successful sale.
        assertEquals("", text(sell, R.id.cardNo_et));
        // The view-order button finishes the sell screen and switches main's pager to page 2.
        tap(dialogView(R.id.crete_order));
        assertTrue(sell.isFinishing());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void batchOfPasswordsDropsInvalidLinesAndIsSoldTogether() throws Exception {
        PassCardActivity sell = sellScreen(15);                  // 沃尔玛购物卡 50元: passwords only
        assertEquals(View.GONE, sell.findViewById(R.id.card_number_ll).getVisibility());
        // The first tap switches to batch entry, and the second opens the dialog for one card per
        // line.
        tap(sell.findViewById(R.id.lot_pass_ll));
        tap(sell.findViewById(R.id.lot_ll));
        EditText lines = (EditText) dialogView(R.id.et_card);
        // Fifty-one copies of a valid line exceed the 50-card limit, so saving is refused with a
        // toast.
        lines.setText("1111222233334444555\n".repeat(51));
        tap(dialogView(R.id.tv_save));
        assertEquals("上传卡数不能超过50张！", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().cancel();                // nothing was saved
        tap(sell.findViewById(R.id.btn_submit));
        // With nothing saved, submitting asks for cards.
        assertEquals("请输入卡号/卡密", ShadowToast.getTextOfLatestToast());
        tap(sell.findViewById(R.id.lot_ll));
        lines = (EditText) dialogView(R.id.et_card);
        // Three lines, one of them invalid. All three are counted on save.
        lines.setText("1111222233334444555\nbad\n5555666677778888999");
        tap(dialogView(R.id.tv_save));
        assertEquals("卡号/卡密（3/50）", text(sell, R.id.count_tv));
        tap(sell.findViewById(R.id.btn_submit));
        // Submit first lists the invalid line, and deleting it leaves two cards.
        tap(dialogView(R.id.tv_delete));
        assertEquals("卡号/卡密（2/50）", text(sell, R.id.count_tv));
        tap(sell.findViewById(R.id.btn_submit));
        // The confirm dialog counts the two valid cards.
        assertEquals("2张", dialogText(R.id.tv_count));
        tap(dialogView(R.id.btn_submit));
        waitFor(() -> dialogView(R.id.crete_order) != null);
        Orders.Order order = server.orders.ordersOf(account).get(0);
        assertEquals(2, order.cards.size());
        assertEquals("5555666677778888999", order.cards.get(1).cardPwd);
        // A password-only product sends an empty card number.
        assertEquals("", order.cards.get(1).cardNo);
    }

    /** What the back camera sees: a white card with a code, or else a line of printed digits, in the middle. */
    private static void cameraSees(BitMatrix code, String printed) throws IOException {
        // A white 1080 × 1920 portrait frame. Code modules are set black pixel by pixel, centred
        // on (540, 960), so a 300 × 300 QR code spans x 390 to 689.
        BufferedImage photo = new BufferedImage(1080, 1920, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 1080, 1920);
        g.setColor(java.awt.Color.BLACK);
        if (code != null) {
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    if (code.get(x, y)) photo.setRGB(540 - code.getWidth() / 2 + x, 960 - code.getHeight() / 2 + y, 0);
                }
            }
        } else {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 40));
            // Text is centred horizontally on a baseline at y 975.
            g.drawString(printed, 540 - g.getFontMetrics().stringWidth(printed) / 2, 975);
        }
        File file = File.createTempFile("camera", ".png");
        ImageIO.write(photo, "png", file);
        // Later scans in the test read the picture at this path, and calling again replaces it.
        System.setProperty("camera.image", file.getPath());
    }

    /** The user answers the system's permission prompt the screen raised. */
    private static void answer(Activity activity, int result) {
        Intent ask = nextStarted(activity);
        // The names are copied from the request, granted on the shadow application only for a
        // grant, and echoed back with a single result. Each request is therefore taken to ask for
        // one permission.
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /** The QR screen the sell screen started: it takes its picture when the preview is tapped; its result goes back to the sell screen. */
    private static void scanQr(PassCardActivity sell) {
        Intent request = nextStarted(sell);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, request).setup().get();
        // Running the main looper lets the QR screen finish starting. It must still be open before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(qr.isFinishing());
        qr.findViewById(R.id.preview_view).performClick();
        // After the capture the screen decodes the picture and finishes. Its result code and
        // intent are then handed to the sell screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
        shadowOf(sell).receiveResult(request, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrScanAsksForPermissionsThenFillsTheCardNumber() throws Exception {
        PassCardActivity sell = sellScreen(11);                  // spu 2: QR screen
        tap(sell.findViewById(R.id.qr_iv));
        // The camera permission comes first, as an explanation dialog followed by the system
        // prompt.
        assertEquals("相机权限说明", dialogText(R.id.tv_permission_title));
        tap(dialogView(R.id.btn_confirm));
        // Denying shows a toast telling the user to enable the permission in settings.
        answer(sell, PackageManager.PERMISSION_DENIED);
        assertEquals("未开启手机相应权限，请去设置打开！", ShadowToast.getTextOfLatestToast());
        tap(sell.findViewById(R.id.qr_iv));
        tap(dialogView(R.id.btn_confirm));
        answer(sell, PackageManager.PERMISSION_GRANTED);
        // Granting the camera leads to the storage explanation and its own prompt. Only after both
        // does the QR screen start.
        assertEquals("SD卡写入权限说明", dialogText(R.id.tv_permission_title));
        tap(dialogView(R.id.btn_confirm));
        answer(sell, PackageManager.PERMISSION_GRANTED);
        // The QR code holds a 15-digit number, which fills the card number field.
        cameraSees(new QRCodeWriter().encode("123456789012345", BarcodeFormat.QR_CODE, 300, 300), null);
        scanQr(sell);
        assertEquals("123456789012345", text(sell, R.id.cardNo_et));

        cameraSees(null, "no code here");
        // With permissions held, the second scan button goes straight to the QR screen.
        tap(sell.findViewById(R.id.qr_iv1));
        scanQr(sell);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        tap(sell.findViewById(R.id.qr_iv1));
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, nextStarted(sell)).setup().get();
        // Backing out leaves no result intent, so the sell screen gets nothing to fill.
        qr.findViewById(R.id.iv_top_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
        assertNull(shadowOf(qr).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cardScanReadsBarcodeOrPrintedDigitsIntoThePassword() throws Exception {
        PassCardActivity sell = sellScreen(15);                  // spu 4: capture, barcode or OCR
        shadowOf(sell.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a barcode with letters holds no password, so its picture is read as printed text, which it lacks;
        // a 5 that OCR reads as S is read as 5
        String[] seen = {"", "1111222233334444", "6259071234567890123", "6259071234567890123"};
        String[] barcodes = {"CARD123456", seen[1], null, null};
        String[] printed = {null, null, seen[2], "6259071234S67890123"};
        for (int i = 0; i < seen.length; i++) {
            String code = seen[i];
            // Round 0 draws CARD123456 and expects an empty reading. Round 3 prints S in place of
            // the 5 at the eleventh character and still expects all digits.
            cameraSees(barcodes[i] == null ? null : new Code128Writer().encode(barcodes[i], BarcodeFormat.CODE_128, 400, 200), printed[i]);
            tap(sell.findViewById(R.id.qr_iv1));
            ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted(sell)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            scan.findViewById(R.id.btn_capture).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The reading shows in a dialog. Confirming copies it into the password field and
            // finishes the scan screen.
            assertEquals(code, dialogText(R.id.tv_res));
            dialogView(R.id.tv_confirm).performClick();
            assertEquals(code, text(sell, R.id.cardPwd_et));
            assertTrue(scan.isFinishing());
        }
        // the printed 19-digit password is the supermarket card's, and it is sold
        tap(sell.findViewById(R.id.btn_submit));
        tap(dialogView(R.id.btn_submit));
        waitFor(() -> dialogView(R.id.crete_order) != null);
        assertEquals(seen[2], server.orders.ordersOf(account).get(0).cards.get(0).cardPwd);
    }

    @Test
    public void cardDetailShowsTheCardAndFastRecycleChangesItsDiscountWhileWaiting() {
        // A card at discount 9000, still unprocessed, so the first round sees it waiting for sale.
        Orders.Card card = server.orders.submit(account, server.catalogue.product(11),
                List.<String[]>of(new String[]{"123456789012345", "1234567890123456781"}), 9000).cards.get(0);
        // The expected dialog titles are success while the card waits and failure once it is
        // processed.
        int[] titles = {R.string.string_imgset_success, R.string.string_imgset_failed};
        for (int i = 0; i < 2; i++) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            CardDetailActivity.start(host, String.valueOf(card.id));
            CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, nextStarted(host)).setup().get();
            waitFor(() -> !text(detail, R.id.card_num_tv).isEmpty());
            assertEquals(i == 0 ? "待售中" : "交易成功", text(detail, R.id.status_tv));
            assertEquals("123456789012345", text(detail, R.id.card_num_tv));
            tap(detail.findViewById(R.id.fast_recycle_ll));
            View confirm = dialogView(R.id.confirm_tv);
            assertFalse(confirm.isClickable());
            // A code of 9300 on this 100 yuan card gives 93.0元.
            typeCode(dialogView(R.id.vv), "9300");
            assertEquals("93.0元", dialogText(R.id.price_tv));
            tap(confirm);
            waitFor(() -> dialogView(R.id.title_tv) != null);
            assertEquals(detail.getString(titles[i]), dialogText(R.id.title_tv));
            // The detail's recycle price shows 93.00 in both rounds.
            waitFor(() -> text(detail, R.id.recycle_price_tv).equals("93.00"));
            // Processing at the end of round 0 makes round 1 see a finished trade.
            server.orders.process(card);
        }
        // The card's discount has moved from the 9000 it was submitted with to 9300.
        assertEquals(9300, card.discount);
    }
}
