/*
 * Exercises the seller's money screens against the test server. The balance is always read through
 * the app's own balance call in fen and compared with what each screen shows in yuan. Withdrawals
 * go through the form or straight through BusinessUrlPath, and later screens are then checked to
 * confirm that they show the new order number and the lowered balance. Screens fill in after their
 * requests answer, so every check on loaded data waits through TestServer.await, and any reply is
 * carried out of a callback in a one-slot array.
 */
package com.garmevan.fresh.activity.aboutMoney;

import static com.garmevan.fresh.TestSeller.next;
import static com.garmevan.fresh.TestSeller.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.NewSeller;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.activity.verificationIdentity.VerifyIDCardActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The wallet, withdrawal with its checks, withdrawal history and detail, bill history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsTheBalanceAndAnUnverifiedSellersPromptButtonOpensVerification() {
        TestSeller.login(TestSeller.VERIFIED);
        // The balance is read before the screen is built, so the text it should show is known in
        // advance.
        int balance = balance();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The fen value is divided as a double before it is turned into text, so 4320 fen is
        // expected as "¥43.2" and 4300 fen as "¥43.0".
        TestServer.await(() -> text(wallet, R.id.tv_balance).equals("¥" + balance / 100.0));
        assertEquals("提现说明", text(wallet, R.id.tv_title));
        assertTrue(text(wallet, R.id.tv_desc).startsWith("1. 包裹完成后收入计入余额"));
        // A verified seller with a balance gets the wallet itself, with the empty-state panel
        // hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.rlt_default_page).getVisibility());
        wallet.findViewById(R.id.rlt_account_balance).performClick();
        // next consumes the intent that the click started, so each following check sees only its
        // own click's intent.
        assertEquals(WithdrawalActivity.class.getName(), next(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.rlt_recent_order).performClick();
        assertEquals(HistoricalBillActivity.class.getName(), next(wallet).getComponent().getClassName());

        // This number logs in a seller whose identity card is not verified, so the wallet shows
        // the verification prompt instead of the balance.
        TestSeller.login("13700006601");
        WalletActivity unverified = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestServer.await(() -> unverified.findViewById(R.id.tv_home_page_button).getVisibility() == View.VISIBLE);
        assertEquals("您还未验证身份证，验证后即可接单", text(unverified, R.id.tv_default_page));
        assertEquals("去验证身份证", text(unverified, R.id.tv_home_page_button));
        unverified.findViewById(R.id.tv_home_page_button).performClick();
        assertEquals(VerifyIDCardActivity.class.getName(), next(unverified).getComponent().getClassName());
    }

    @Test
    public void aVerifiedSellerWithoutIncomeSeesTheWalletMessageOnTheEmptyPage() throws Exception {
        // A freshly created verified seller has no completed package, which is what puts the
        // wallet into its not-yet-opened state.
        NewSeller.verified(RuntimeEnvironment.getApplication());
        Map<String, String> shop = new HashMap<>();
        shop.put("address_longitude", "120.14");
        shop.put("address_latitude", "30.285");
        shop.put("address_name", "文二路391号");
        shop.put("address_detail", "1号铺");
        shop.put("address_city_id", "179");
        shop.put("name", "新店老板");
        shop.put("address_mobile", "13900009999");
        shop.put("address_gender", "1");
        // NewSeller.answer runs the callback-style call and returns once it answers, so the shop
        // exists before the wallet loads.
        NewSeller.answer(callBack -> BusinessUrlPath.addAddressBusiness(RuntimeEnvironment.getApplication(), shop, callBack));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestServer.await(() -> wallet.findViewById(R.id.rlt_default_page).getVisibility() == View.VISIBLE);
        assertEquals("钱包暂未开通，完成第一个订单包裹后开通", text(wallet, R.id.tv_default_page));
    }

    @Test
    public void withdrawingPartOfTheBalanceLowersItAndShowsInHistoryAndDetail() {
        TestSeller.login(TestSeller.VERIFIED);
        int before = balance();
        WithdrawalActivity apply = withdrawalScreen(before);
        // Typing the card number triggers a bank lookup, and the form is used only after the bank
        // name has arrived.
        edit(apply, R.id.et_account_number).setText("6222021234567890");
        TestServer.await(() -> text(apply, R.id.tv_select_bank).equals("中国工商银行"));
        edit(apply, R.id.et_name).setText("张三");
        // 0.5 yuan is 50 fen, which is the drop checked against the balance below.
        edit(apply, R.id.et_transfer_amount).setText("0.5");
        apply.findViewById(R.id.tv_withdrawal).performClick();
        Intent[] started = new Intent[1];
        // next consumes the started intent, so the short-circuit keeps the first intent it found
        // instead of polling it away on the next retry.
        TestServer.await(() -> started[0] != null || (started[0] = next(apply)) != null);
        assertTrue(apply.isFinishing());
        assertEquals(before - 50, balance());
        // The started intent carries the new withdrawal's order number under "string", which the
        // detail screen and history row are matched against.
        String orderNo = started[0].getStringExtra("string");

        // The detail screen is opened with the same intent that the form started, so it loads this
        // withdrawal.
        WithdrawalDetailsActivity detail = Robolectric.buildActivity(WithdrawalDetailsActivity.class, started[0]).setup().get();
        TestServer.await(() -> text(detail, R.id.tv_order_number).equals("提现单号:" + orderNo));
        assertEquals("提现金额¥0.5", text(detail, R.id.tv_amount));
        assertEquals("审核中", text(detail, R.id.tv_state));
        assertEquals("提交申请", text(detail, R.id.tv_submit_application));
        assertEquals("审核通过", text(detail, R.id.tv_in_progress));
        // A withdrawal still under review has no success time yet.
        assertEquals("", text(detail, R.id.tv_success_time));

        // The form now has to show the balance reduced by 50 fen before the history is opened.
        WithdrawalActivity history = withdrawalScreen(before - 50);
        history.findViewById(R.id.llt_application_record).performClick();
        // Idling the looper lets the record panel switch in before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.rv_historical_withdrawal);
        TestServer.await(() -> list.getAdapter() != null);
        // The withdrawal just made is expected as the first row.
        View row = row(list, 0);
        assertEquals("申请单号：" + orderNo, text(row, R.id.tv_application_order_number));
        assertEquals("已审核，打款中", text(row, R.id.tv_type));
        assertEquals("提现金额¥0.5", text(row, R.id.tv_cash_withdrawal));
        row.findViewById(R.id.rlt_withdraw).performClick();
        // Tapping the row hands the same order number on under "string".
        assertEquals(orderNo, next(history).getStringExtra("string"));
    }

    @Test
    public void aRecreatedWithdrawalScreenShowsOnePanel() {
        TestSeller.login(TestSeller.VERIFIED);
        ActivityController<WithdrawalActivity> screen = Robolectric.buildActivity(WithdrawalActivity.class).setup();
        // Recreating the screen rebuilds it as a configuration change would, and the form's
        // container must still hold exactly one panel.
        screen.recreate(); // as after a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.flt_refund_after_sale)).getChildCount());
    }

    @Test
    public void tooMuchAnEmptyAmountAndThreeDecimalsAreRefusedWithTheirMessages() {
        TestSeller.login(TestSeller.VERIFIED);
        int before = balance();
        WithdrawalActivity apply = withdrawalScreen(before);
        edit(apply, R.id.et_name).setText("张三");
        edit(apply, R.id.et_account_number).setText("6222021234567890");
        // Integer division turns the fen balance into whole yuan plus one; for example, 4320 fen
        // gives 43 + 1 = 44 yuan, which is more than the 43.20 that can be withdrawn.
        String[][] cases = {{"", "提现金额不能为空"}, {String.valueOf(before / 100 + 1), "提现金额小于等于可提现金额"},
                {"1.234", "提现的金额最多保留两位小数"}, {".", "提现的金额最多保留两位小数"}};
        for (String[] c : cases) {
            edit(apply, R.id.et_transfer_amount).setText(c[0]);
            apply.findViewById(R.id.tv_withdrawal).performClick();
            // The entered amount is used as the failure message, so a failing case names its
            // input.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // The amount field still holds "." here, yet the name message is expected, so the form
        // checks the account name before the amount.
        edit(apply, R.id.et_name).setText("");
        apply.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After every refusal, the balance is unchanged.
        assertEquals(before, balance());
    }

    @Test
    public void billHistorySignsAndARefreshShowsNewEntries() {
        TestSeller.login(TestSeller.VERIFIED);
        HistoricalBillActivity bill = Robolectric.buildActivity(HistoricalBillActivity.class).setup().get();
        RecyclerView list = bill.findViewById(R.id.rv_historical_bill);
        TestServer.await(() -> list.getAdapter() != null);
        boolean seedIncome = false;
        // In every row, the type is a withdrawal exactly when the amount is signed minus.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) { // withdrawals "-", income "+"
            View row = row(list, i);
            assertEquals(text(row, R.id.tv_type).equals("提现"), text(row, R.id.tv_price).startsWith("-¥"));
            // The seeded package P2024053101 must be listed as income of +¥43.2 with a running
            // balance of ¥43.2.
            if (text(row, R.id.tv_order_no).equals("P2024053101")) {
                seedIncome = true;
                assertEquals("+¥43.2", text(row, R.id.tv_price));
                assertEquals("¥43.2", text(row, R.id.tv_balance));
            }
        }
        assertTrue(seedIncome);

        Map<String, String> map = new HashMap<>();
        map.put("name", "张三");
        map.put("card_no", "6222021234567890");
        map.put("withdraw_price", "0.01");
        IsSuccessBean[] reply = new IsSuccessBean[1];
        // The withdrawal is made through the app's call while the bill screen stays open, so only
        // a refresh can bring it in.
        BusinessUrlPath.applicationWithdrawal(bill, map, callBack(reply));
        TestServer.await(() -> reply[0] != null);
        int after = balance();
        ((SmartRefreshLayout) bill.findViewById(R.id.refreshlayout)).autoRefresh();
        TestServer.await(() -> text(row(list, 0), R.id.tv_order_no).equals(reply[0].orderNo));
        View withdrawal = row(list, 0);
        assertEquals("提现", text(withdrawal, R.id.tv_type));
        assertEquals("-¥0.01", text(withdrawal, R.id.tv_price));
        // The withdrawal row's balance column shows the balance after the 1-fen withdrawal.
        assertEquals("¥" + after / 100.0, text(withdrawal, R.id.tv_balance));
    }

    /**
     * Builds the withdrawal form and returns it only once it shows the given fen balance in yuan.
     */
    private static WithdrawalActivity withdrawalScreen(int balance) {
        WithdrawalActivity apply = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        TestServer.await(() -> text(apply, R.id.tv_account_balance).equals("¥" + balance / 100.0));
        return apply;
    }

    /** The balance in fen, as the withdrawal form's balance call answers it. */
    private static int balance() {
        Map<String, String> map = new HashMap<>();
        map.put("req_type", "balance");
        IsSuccessBean[] reply = new IsSuccessBean[1];
        // The request is sent with the application context, because no screen is open for it.
        BusinessUrlPath.getBalance(RuntimeEnvironment.getApplication(), map, callBack(reply));
        TestServer.await(() -> reply[0] != null);
        return reply[0].balance;
    }

    /**
     * Returns a callback that stores the success reply in the array's single slot for the caller
     * to wait on, and throws an AssertionError carrying the failure message.
     */
    private static BusinessUrlPath.BaseDataCallBack<IsSuccessBean> callBack(IsSuccessBean[] reply) {
        return new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                reply[0] = data;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        };
    }

    private static EditText edit(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads a screen's text view as a String, and the overload below does the same for a list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
