/*
 * Covers the package shop: the paged package list, placing an order, paying by Alipay or WeChat,
 * and the user's order history. Each test checks the screens and also the gateway's orders table.
 * The static PayTask.paid decides whether the Alipay path reports success, and it is reset after
 * every test. A paid order only becomes status "1" once the Alipay notify URL is called, and it is
 * never marked paid from the client alone.
 */
package com.landevel.powernet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.landevel.powernet.AppTest;
import com.landevel.powernet.MainActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.aliapi.AlipayUtil;
import com.landevel.powernet.wxapi.WXPayEntryActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BuyTest extends AppTest {

    @After
    public void unpaid() {
        // paid is static and outlives the test. Without this reset, a true set in one test would
        // turn the next test's Alipay click into a success.
        PayTask.paid = false;
    }

    /**
     * Rows are bound asynchronously, and findViewHolderForAdapterPosition gives null until the
     * position is bound. The helper therefore waits for a holder before returning its item view.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Orders the first package from the list and opens the order's payment screen. */
    private static BuyDetailActivity orderFirstPackage() {
        return orderFirstPackage(Robolectric.buildActivity(BuyListActivity.class).setup().get());
    }

    private static BuyDetailActivity orderFirstPackage(BuyListActivity list) {
        waitShown(list, "国家电网课程套餐");
        click(row(list, 0));
        // Clicking a row places an order, and the started intent opens the order's
        // BuyDetailActivity.
        waitFor("order placed", () -> shadowOf(list).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(BuyDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void packagesComePageByPageAndOrderingOneShowsItsOrder() throws Exception {
        signIn("13800000001");
        // Ten packages with ids 4 to 13 are added. The list then totals 13, with 10 on the first
        // page and 3 on the second.
        for (int i = 4; i <= 13; i++) {
            gateway.table("vends").add(new JsonParser().parse("{vendId: '" + i + "', title: '套餐" + i + "', validTime: '30天', realAmount: 9.0, activityAmount: 9.0}"));
        }
        BuyListActivity list = Robolectric.buildActivity(BuyListActivity.class).setup().get();
        SuperRecyclerView packages = list.findViewById(R.id.recyclerView);
        waitFor("first page", () -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 10);
        // Showing the last row of the first page makes the list fetch the next page, which brings
        // the count from 10 to 13.
        packages.getRecyclerView().scrollToPosition(9);
        waitFor("second page", () -> packages.getAdapter().getItemCount() == 13);

        BuyDetailActivity detail = orderFirstPackage(list);
        // Row 0 is the package with vendId "1", and its order is the first in the table.
        JsonObject order = gateway.table("orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("vendId").getAsString());
        assertTrue(shown(detail, "订单标题：国家电网课程套餐"));
        assertTrue(shown(detail, "实际支付：￥99.00"));
        assertTrue(shown(detail, "订单编号：" + order.get("orderSn").getAsString()));
    }

    @Test
    public void payingByAlipayOrWeChatLeavesTheOrderUnpaid() throws Exception {
        signIn("13800000001");
        BuyDetailActivity detail = orderFirstPackage();
        click(detail.findViewById(R.id.aliPay));
        // With paid false, the Alipay click ends in "请安装支付宝" and no payment is made.
        waitShown(detail, "请安装支付宝");

        click(detail.findViewById(R.id.wxPay));
        // WeChat pay answers by starting WXPayEntryActivity. That screen is built from the intent,
        // shows "支付失败" and finishes, and the order keeps status "0".
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        waitShown(wx, "支付失败");
        assertTrue(wx.isFinishing());
        assertEquals("0", gateway.table("orders").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aPaidOrderGoesHomeAndThePackageIsBought() throws Exception {
        signIn("13800000001");
        BuyDetailActivity detail = orderFirstPackage();
        PayTask.paid = true;
        click(detail.findViewById(R.id.aliPay));
        waitShown(detail, "购买成功");
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings the existing MainActivity back instead of stacking a new
        // one on the payment screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The client's success message alone leaves the order unpaid; only the notify request
        // below changes the status.
        assertEquals("0", gateway.table("orders").get(0).getAsJsonObject().get("status").getAsString());
        // Alipay's server tells ours the order is paid.
        try (InputStream in = new URL(AlipayUtil.notify_url).openStream()) {
            // The whole response is read so the request has been fully handled before the list is
            // reopened.
            in.readAllBytes();
        }
        BuyListActivity list = Robolectric.buildActivity(BuyListActivity.class).setup().get();
        click(row(list, 0));
        // After the notify, ordering the same package again is refused with "您已经购买该套餐", and its
        // row shows "已购买".
        waitShown(list, "您已经购买该套餐");
        assertTrue(texts(row(list, 0)).contains("已购买"));
    }

    @Test
    public void historyListsTheUsersOwnOrdersNewestFirst() throws Exception {
        signIn("13800000001");
        // There are three orders, one of them belonging to user 2. The signed-in user 1 owns A1
        // and A2, and A2 has the later addTime, so it comes first.
        gateway.table("orders").add(new JsonParser().parse("{orderSn: 'A1', userId: 1, vendId: '1', title: '国家电网课程套餐', payAmount: '99.00', addTime: '2025-01-01 10:00:00', status: '1', validTime: '365天'}"));
        gateway.table("orders").add(new JsonParser().parse("{orderSn: 'B1', userId: 2, vendId: '3', title: '南方电网全科套餐', payAmount: '199.00', addTime: '2025-01-02 10:00:00', status: '1', validTime: '180天'}"));
        gateway.table("orders").add(new JsonParser().parse("{orderSn: 'A2', userId: 1, vendId: '2', title: '国家电网题库套餐', payAmount: '59.00', addTime: '2025-01-03 10:00:00', status: '0', validTime: '365天'}"));
        BuyHistoryActivity history = Robolectric.buildActivity(BuyHistoryActivity.class).setup().get();
        // Status "0" is shown as "未支付" and status "1" as "已支付".
        assertTrue(texts(row(history, 0)).containsAll(Arrays.asList("国家电网题库套餐", "订单编号：A2", "￥59.00", "未支付")));
        assertTrue(texts(row(history, 1)).containsAll(Arrays.asList("国家电网课程套餐", "订单编号：A1", "已支付")));
        // A count of 2 shows that user 2's order B1 is left out.
        assertEquals(2, ((SuperRecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
