package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.utils.LogUtil;
import com.calrarex.pay.utils.JVerificationUtil;
import com.calrarex.pay.widget.span.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PALoginActivity extends Activity implements OnClickListener{
    
    private Context context;
    private FrameLayout mainLayout;
    private LinearLayout bottomRootView;
    private Map<String,AccountBean> accountBeanMap ;
    private LayoutInflater inflater;
    private ImageView iv_back,adview;
    private TextView titleText;
    AutoCompleteTextView autoUsername;
    TextView tv_last_login_time;
    private AccountListSpinnerAdapter arrayAdapterphone2,arrayAdapterphone;
    private ArrayList<String> list;
    private boolean isdropDown;
    private ImageView moreUser;
    private AccountBean accountlast,selectAccount;
    private AccountBean accountSdcard;
    String changeName ="";
    String changePassword ="";
    String phoneNUmber ="";
    String phonecode="";
    boolean isPhoneLogin =false;
    ImageView txt_4;
    long clickTime =0;
    

    private void addLoginMainView(AccountBean accountBean,boolean isMixImput){
        mainLayout.removeAllViews();
        
        View loginView =inflater.inflate(R.layout.papasdk_login_main_include, null);
        autoUsername =  loginView.findViewById(R.id.username);
        EditText passEdit = loginView.findViewById(R.id.passEdit);
        TextView forgetPass = loginView.findViewById(R.id.forgetPass);
        Button onekeyRegin =loginView.findViewById(R.id.onekeyRegin);
        Button login = loginView.findViewById(R.id.login);
        ImageView iv_change_login_type =loginView.findViewById(R.id.iv_change_login_type);
        moreUser = loginView.findViewById(R.id.moreUser);
        titleText = loginView.findViewById(R.id.titleText);
        iv_back = loginView.findViewById(R.id.iv_back);
        adview  = loginView.findViewById(R.id.adview);
        final ImageView iv_agree = loginView.findViewById(R.id.iv_agree);
        iv_agree.setSelected(true);
        iv_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_agree.setSelected(!iv_agree.isSelected());
            }
        });
        iv_back.setVisibility(View.GONE);
        TextView tv_agreement = loginView.findViewById(R.id.tv_agreement);
        TextView tv_policy = loginView.findViewById(R.id.tv_policy);

        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        tv_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_policy.getPaint().setAntiAlias(true);

        tv_agreement.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        bottomRootView.setVisibility(View.GONE);

        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);

        //广告图片
        if(iconResponce == null){
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        }else{
            ImageLoader.loadAsBitmap(adview,R.drawable.papa_sdk_logo_font,iconResponce.getTitle_logo());
        }
        if(accountBean!=null){
            if(accountBean.getAccount_type()!=2){
                if(accountBean.isFromPhone()){
                    phoneNUmber = accountBean.getMobile();
                    phonecode = accountBean.getPhoneCode();
                }
                String mobile;
                if(StringUtils.isNotEmpty(accountBean.getMobile())){
                    mobile = accountBean.getMobile();
                    phoneNUmber = mobile;
                }else{
                    mobile = accountBean.getAccount();
                }
                autoUsername.setText(mobile);
                autoUsername.setSelection(StringUtils.length(mobile));
                if(isMixImput){
                    passEdit.setText("");
                }else{
                    passEdit.setText(accountBean.getPass());
                }

                passEdit.setSelection(StringUtils.length(passEdit.getText().toString()));
            }
        }else{
            autoUsername.setText("");
            passEdit.setText("");
        }

        iv_change_login_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatFactory.clickMobileIcon(context);
                addPhoneRegin("");
            }
        });

        autoUsername.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        autoUsername.setDropDownVerticalOffset(3);
        autoUsername.setDropDownHorizontalOffset(0);
        autoUsername.setThreshold(99);
        forgetPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addForgetPass("");
            }
        });
        onekeyRegin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addOnekeyRegin();
            }
        });
        isdropDown = false;
        moreUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isdropDown){
                    autoUsername.showDropDown();
                    isdropDown = true;
                }else{
                    autoUsername.dismissDropDown();
                    isdropDown = false;
                }
            }
        });

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.v("e--------");
                if (!iv_agree.isSelected()){
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请先阅读并同意协议政策");
                    return;
                }
                String account = autoUsername.getText().toString();
                String pass = passEdit.getText().toString();

                if(accountBean!=null && accountBean.getAccount_type() ==5 && account.equals(accountBean.getUserName())){
                    loginFromJverificationAccount(accountBean);
                    return;
                }
                if(TextUtils.isEmpty(account) ||TextUtils.isEmpty(pass)){
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请正确填写账号、密码");
                    return;
                }
                startLogin(account,pass, 2);
            }
        });

        arrayAdapterphone=new AccountListSpinnerAdapter(this);
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }

        if(accountBeanMap == null){
            accountBeanMap = new HashMap<>();
        }else{
            Iterator it =accountBeanMap.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                if(!key.contains("游客")){
                    String account = accountBeanMap.get(key).getAccount();
                    if(StringUtils.isNotEmpty(account)){
                        if(!list.contains(account))
                            list.add(account);
                    }
                }
            }
        }

        arrayAdapterphone.notifyDataSetChanged();
        if(list.size()==0){
            moreUser.setVisibility(View.GONE);
        }else{
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setAdapter(arrayAdapterphone);
        if(accountBeanMap != null && accountBeanMap.size()!= 0){
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isdropDown = false;
                AccountBean a = accountBeanMap.get(list.get(position));
                String mobile;
                if(StringUtils.isNotEmpty(a.getMobile())){
                    mobile = a.getMobile();
                }else{
                    mobile = a.getAccount();
                }
                selectAccount = a;
                autoUsername.setText(mobile);
                autoUsername.setSelection(StringUtils.length(mobile));
                passEdit.setText(a.getPass());
                passEdit.setSelection(StringUtils.length(passEdit.getText().toString()));
            }
        });
        mainLayout.addView(loginView);
    }

    private void addChangeAccountStepOne(){
        
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        View changePage = inflater.inflate(R.layout.papasdk_login_change_account, null);

        Button other = changePage.findViewById(R.id.textView3);
        titleText = changePage.findViewById(R.id.titleText);
        iv_back = changePage.findViewById(R.id.iv_back);
        adview =changePage.findViewById(R.id.adview);

        final ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);

        //广告图片
        if(iconResponce == null){
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        }else{
            ImageLoader.loadAsBitmap(adview,R.drawable.papa_sdk_logo_font,iconResponce.getTitle_logo());
        }

        LinearLayout ll_show =changePage.findViewById(R.id.ll_show);

        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() -clickTime <200){
                    return;
                }
                StatFactory.clickPapaIcon(context);
                addPhoneRegin("");
            }
        });

        autoUsername = changePage.findViewById(R.id.username);
        Button login = changePage.findViewById(R.id.login);
        moreUser = changePage.findViewById(R.id.moreUser);
        tv_last_login_time = changePage.findViewById(R.id.tv_last_login_time);
        accountlast = PrefUtil.getInstance(context).getLastAccount();
        accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();


        AccountBean mAccounBean = null;

        if(accountlast !=null){
            mAccounBean = accountlast;
        }else if(accountSdcard !=null){
            mAccounBean = accountSdcard;
        }else if(accountBeanMap !=null && accountBeanMap.size() >0){
            List<String> keys = new ArrayList<String>(accountBeanMap.keySet());
            String key = keys.iterator().next();
            mAccounBean = accountBeanMap.get(key);
            if(mAccounBean.getAccount_type() == 2){
                PrefUtil.getInstance(context).setLastAccount(mAccounBean);
            }
        }

        if(mAccounBean !=null){
            changeName= mAccounBean.getAccount();
            changePassword = mAccounBean.getPass();

            if(mAccounBean.isFromPhone()){
                isPhoneLogin =true;
                phoneNUmber = mAccounBean.getMobile();
                phonecode = mAccounBean.getPhoneCode();
            }else{
                isPhoneLogin =false;
            }
            String name = mAccounBean.getAccount();
            if(StringUtils.isNotEmpty(mAccounBean.getMobile())){
                name = StringUtils.replacePhoneNumber(mAccounBean.getMobile());
            }

            SpannableString string = new SpannableString(name+"  最近");
            string.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#E8E9EA"),Color.parseColor("#666666"),(int)getResources().getDimension(R.dimen.spx_20),(int)getResources().getDimension(R.dimen.wdp36)),string.length()-2,string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            autoUsername.setText(string);
            tv_last_login_time.setText("最近登录时间" +" " + DateUtils.longToStrTimeYYMMDD(mAccounBean.getLastLoginTime()));

       }
        autoUsername.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        autoUsername.setDropDownVerticalOffset(3);
        autoUsername.setDropDownHorizontalOffset(0);
        autoUsername.setThreshold(1);
        
        isdropDown = false;
        moreUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isdropDown){
                    autoUsername.showDropDown();
                    isdropDown = true;
                }else{
                    autoUsername.dismissDropDown();
                    isdropDown = false;
                }
            }
        });
        arrayAdapterphone2=new AccountListSpinnerAdapter(this);
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }

        if(accountBeanMap == null){
            accountBeanMap = new HashMap<>();
        }else{
            Iterator it =accountBeanMap.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                String account = accountBeanMap.get(key).getAccount();
                if(StringUtils.isNotEmpty(account)){
                    if(!list.contains(account))
                        list.add(account);
                }
            }
        }


        arrayAdapterphone2.notifyDataSetChanged();
        if(list.size()==0){
            moreUser.setVisibility(View.GONE);
        }else{
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setAdapter(arrayAdapterphone2);

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AccountBean a = accountBeanMap.get(changeName);
                if(System.currentTimeMillis() -clickTime <200){
                    return;
                }else{
                    clickTime = System.currentTimeMillis();
                }

                if(a==null){
                    a = PrefUtil.getInstance(context).getLastAccount();
                }

                if(a != null && a.isFromPhone()){
                    PALoginActivity.this.startPhoneLoginRegin(a.getMobile(),a.getPhoneCode(), 1);
                }else{
                    if(changeName.contains("游客"))
                        startTouristLogin();
                    else {

                        if (selectAccount != null && selectAccount.getAccount_type() == 5) {
                            loginFromJverificationAccount(selectAccount);
                        } else if (StringUtils.isEmpty(changePassword)) {
                            ToastUtils.getInstance(context).showToastSystem("请重新登录");
                            return;
                        } else {
                            startLogin(changeName, changePassword, 1);
                        }
                    }
                }
            }
        });

        if(accountBeanMap != null && accountBeanMap.size()!= 0){
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        isdropDown = false;
                        AccountBean a = accountBeanMap.get(list.get(position));
                        
                        String name = a.getAccount();
                        if(StringUtils.isNotEmpty(a.getMobile())){
                            name = a.getMobile();
                        }
                        autoUsername.setText(name);
                        changeName = a.getAccount();
                        changePassword = a.getPass();
                        selectAccount = a;
                        if(StringUtils.isEmpty(changePassword) && StringUtils.isNotEmpty(a.getPhoneCode())){
                            isPhoneLogin =true;
                            phoneNUmber = a.getMobile();
                            phonecode = a.getPhoneCode();
                            
                        }else{
                            isPhoneLogin =false;
                        }

                        if(tv_last_login_time !=null){
                            tv_last_login_time.setText("最近登录时间" +" " + DateUtils.longToStrTimeYYMMDD(a.getLastLoginTime()));
                        }
                    }
                });

        mainLayout.addView(changePage);


    }

    private void goagreementWeb() {
        IntentUtil.getInstance(context).goShareWebActivity(context, "https://agreement.example/static/user_agreement/index.html");
    }

    
    private void addChangeAccountStepTwo(){
        
        if((JVerificationUtil.getInstance().useJverficationLogin()
            || JVerificationUtil.getInstance().getmStatusInfo().isLogin_token_exists())
                &&  !JVerificationUtil.getInstance().getmStatusInfo().getTourist_exists()){
            
            addTouristLoginMainView();
            return;
        }
        setContentView(R.layout.papasdk_login_change_account_2);
        TextView back =findViewById(R.id.back);
        final ImageView titleIcon =findViewById(R.id.titleIcon);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addChangeAccountStepOne();
            }
        });

        TextView agreement=findViewById(R.id.agreement);
        agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goagreementWeb();
            }
        });
        
        
        final ImageView txt_2 = (ImageView) findViewById(R.id.txt_2);
        final ImageView txt_3 = (ImageView) findViewById(R.id.txt_3);
        txt_4 = (ImageView) findViewById(R.id.txt_4);
        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
        if(iconResponce ==null){
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_ic_login_first_title));
        }else{
            ImageLoader.loadAsBitmap(titleIcon,R.drawable.papa_sdk_ic_login_first_title,iconResponce.getBrand_logo());
        }

        
        {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.txt_2) {
                        StatFactory.clickMobileIcon(context);
                        addPhoneRegin("");
                    } else if (id == R.id.txt_3) {
                        StatFactory.clickPapaIcon(context);
                        addLoginMainView(accountlast,false);
                    }
                }
            };

            if(txt_2!=null)
                txt_2.setOnClickListener(onClickListener);
            if(txt_3!=null)
                txt_3.setOnClickListener(onClickListener);
        }

        if(AuthenticationManager.getInstance().getWelfareInfo()!=null){
            ImageView iv_gift =findViewById(R.id.iv_gift);
            iv_gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));
        }

        initThirdLogin();

    }
    
}
