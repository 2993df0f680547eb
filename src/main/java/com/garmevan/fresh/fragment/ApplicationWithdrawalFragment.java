/*
 * Lets the user request a withdrawal to a bank card. When created, it loads the account balance.
 * It looks up the bank name on each edit of the card number and warns when the typed amount is
 * malformed. A tap on the withdraw button checks name, card number and amount in that order,
 * stopping at the first failure with a toast. It then sends the request and, when isSuccess is 1,
 * opens the withdrawal details for the returned order number and closes the host activity. The
 * balance field is written by the balance callback and read by the amount check, so until that
 * reply arrives it is 0.
 */
package com.garmevan.fresh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.aboutMoney.WithdrawalDetailsActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ApplicationWithdrawalFragment extends BusinessBaseFragment implements View.OnClickListener{
    private EditText et_name;
    private EditText et_account_number;
    private TextView tv_select_bank;
    private EditText et_transfer_amount;
    private TextView tv_account_balance;
    private TextView tv_withdrawal;

    /**
     * Accepts a whole part with no leading zero (or a single 0), optionally followed by a dot and
     * one or two digits: "0", "15" and "15.5" match, while "015", "15.", ".5" and "15.555" do not;
     * an empty string does not match either.
     */
    private Pattern PATTERN = Pattern.compile("^(([1-9]{1}\\d*)|(0{1}))(\\.\\d{1,2})?$");
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_application_withdrawal,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity rather than this fragment's own view, which works
        // because onActivityCreated runs after onCreateView, when the inflated layout is already
        // in the activity's hierarchy.
        initFindViewById();
        // initData uses the fields set by initFindViewById, so these two calls must stay in this
        // order.
        initData();
    }

    private void initFindViewById() {
        et_name = getActivity().findViewById(R.id.et_name);
        et_account_number = getActivity().findViewById(R.id.et_account_number);
        tv_select_bank = getActivity().findViewById(R.id.tv_select_bank);
        et_transfer_amount = getActivity().findViewById(R.id.et_transfer_amount);
        tv_account_balance = getActivity().findViewById(R.id.tv_account_balance);
        tv_withdrawal = getActivity().findViewById(R.id.tv_withdrawal);
    }

    private void initData() {
        //填写卡号，获取银行名称
        et_account_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke sends its own bank lookup with the
                // whole current text, including partial or empty card numbers.
                Map<String,String> map = new HashMap<>();
                map.put("req_type","bank");
                map.put("card_no",s.toString());
                BusinessUrlPath.fillBankCardNumber(getActivity(), map, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        // The bank label changes only for a non-empty name; otherwise the previous
                        // name stays shown, and lookup failures are ignored.
                        if (data!=null&&!data.toString().equals("{}")&&data.bankName!=null&&!data.bankName.equals(""))
                        tv_select_bank.setText(data.bankName);

                    }
                    @Override
                    public void onFail(String errorString) {

                    }
                });


            }
        });

        //打款金额小数点保留2位
        et_transfer_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only warns and leaves the text as typed; the click handler repeats this check
                // before sending. Clearing the field also fails the pattern, so it shows this
                // toast too.
                if (!PATTERN.matcher(et_transfer_amount.getText().toString()).matches()) {
                    MyUtil.setSuccessToast(getActivity(), "金额输入错误");
                    return;
                }

            }
        });

        refreshBalance();
        tv_withdrawal.setOnClickListener(this);
    }

    /**
     * Last balance returned by the server; stays 0 until the first balance reply arrives.
     */
    private int balance;
    private void refreshBalance() {
        Map<String,String> map = new HashMap<>();
        map.put("req_type","balance");

        showLoadingDialog();
        BusinessUrlPath.getBalance(getActivity(), map, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                if (data!=null&&!data.toString().equals("{}")){
                    tv_account_balance.setText("¥"+MyUtil.intConversionDouble(data.balance));
                    balance = data.balance;

                }
            }

            @Override
            public void onFail(String errorString) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),errorString);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_withdrawal:
                /**
                 * 发起提现请求
                 */
                tv_withdrawal.setClickable(false);
                // The button disabled just above is re-enabled by this task after one second,
                // whatever the outcome of the checks or the request; the same task also dismisses
                // the loading dialog at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        tv_withdrawal.setClickable(true);
                    }
                }, 1000);

                // Filled field by field as each check passes; it is final because the success
                // callback reads withdraw_price from it later.
                final Map wMap = new HashMap();
                if (TextUtils.isEmpty(et_name.getText().toString())){
                    MyUtil.setSuccessToast(getActivity(),"账户名不能为空");
                    return;
                }

                wMap.put("name",et_name.getText().toString());

                if (TextUtils.isEmpty(et_account_number.getText().toString())){
                    MyUtil.setSuccessToast(getActivity(), "银行卡号不能为空");
                    return;
                }
                wMap.put("card_no",et_account_number.getText().toString());

                if (TextUtils.isEmpty(et_transfer_amount.getText().toString())){
                    MyUtil.setSuccessToast(getActivity(),"提现金额不能为空");
                    return;
                }

                // Unlike the text watcher, a failed match here stops the request.
                if (PATTERN.matcher(et_transfer_amount.getText().toString()).matches()) {
                    wMap.put("withdraw_price",et_transfer_amount.getText().toString());
                } else {
                    MyUtil.setSuccessToast(getActivity(), "提现的金额最多保留两位小数");
                    return;
                }

                // Checked after the format check, so only a well-formed amount is parsed. The amount
                // is typed in yuan and the balance is kept in fen.
                if (!(Double.parseDouble(et_transfer_amount.getText().toString())<=balance/100.0)){
                    // With a balance of 12345 the limit is 123.45, so "123.45" passes and "123.46"
                    // reaches this toast.
                    MyUtil.setSuccessToast(getActivity(),"提现金额小于等于可提现金额");
                    return;
                }
                Map<String,String> eventMap = new HashMap<>();
                // The analytics event records the amount divided by 5 and the card number; it is
                // sent before the request, so it is logged even when the withdrawal fails.
                eventMap.put("money",Double.parseDouble(et_transfer_amount.getText().toString())/5+"");
                eventMap.put("bank",et_account_number.getText().toString());
                MobclickAgent.onEvent(getActivity(),"ApplyWithdrawPageClickWithdraw",eventMap);

                // This dialog is closed by whichever comes first: a callback below or the
                // one-second task above.
                showLoadingDialog();
                BusinessUrlPath.applicationWithdrawal(getActivity(), wMap, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        dismissLoadingDialog();
                        if (data!=null&&!data.toString().equals("{}")) {
                            // Any other isSuccess value, or an empty reply, leaves the user on
                            // this screen with no message.
                            if (data.isSuccess==1){

                                Map<String,String> eventMap = new HashMap<>();

                                if (wMap!=null&&wMap.containsKey("withdraw_price")){
                                    eventMap.put("money",(String)wMap.get("withdraw_price"));
                                }


                                // Passes the server's order number to the details screen, then
                                // finishes the host activity so going back does not return to the
                                // filled-in form.
                                MyUtil.setIntent(getActivity(), WithdrawalDetailsActivity.class,data.orderNo);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorString) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),errorString);
                    }
                });

                break;
        }
    }
}
