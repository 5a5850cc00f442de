/*
 * Keeps the signed-in account as AES-encrypted JSON in preferences through PrefUtil, behind one
 * shared instance from getInstance. saveAccountData compares the incoming account's uid with the
 * stored one before overwriting it. When the uid changes, it resets the gift flag from
 * PapaPlugin.isIntallPapa. Every read decrypts and parses the stored text again, so getUid and
 * getToken reflect the latest write. A second copy can be written to and read from external
 * storage, separate from the preference copy.
 */
package com.calrarex.pay.pa.dto;

import android.content.Context;
import android.os.Environment;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PapaPlugin;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.utils.AESUtils;
import com.calrarex.pay.pa.utils.FileOpenUtils;

import java.io.IOException;

public class AccountUtil {

    /**
     * Created on the first getInstance call; the Context passed then is the one kept, and later
     * arguments are ignored.
     */
    private static AccountUtil instance;
    private Context context;
    PrefUtil prefDef;

    private AccountUtil(Context context) {
        this.context = context;
    }

    public static AccountUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AccountUtil(context);
            // init must run before the instance is returned, because every other method reads
            // prefDef.
            instance.init();
        }
        return instance;
    }

    private void init() {
        this.prefDef = PrefUtil.getInstance(context);
    }

    public String getUid() {
        AccountBean accountBean = getAccountData();
        // Returns "0" when no account is stored or it cannot be decoded; the + "" turns the
        // numeric uid into text.
        return null == accountBean ? "0" : accountBean.getUid() + "";
    }

    public String getToken() {
        AccountBean accountBean = getAccountData();
        return null == accountBean ? "0" : accountBean.getToken();
    }

    /**
     * 保存用户的本地头像地址
     *
     * @param uri
     */
    public void setLocalUserIcon(String uri) {
        prefDef.setUserLocalIcon(uri);
    }

    public String getLocalUserIcon() {
        return prefDef.getUserLocalIcon();
    }

    public void saveAccountData(AccountBean accountData) {
        if (accountData == null) {
            prefDef.setAccountData("");
        } else {
            // Must run before the new data is written, because it reads the stored account;
            // writing first would make the uids always match.
            boolean isAccountChanged = isAccountChanged(accountData);
            if (isAccountChanged) {
                boolean intallPapa = PapaPlugin.isIntallPapa(context);
                // Example: stored uid 5, new uid 7 and the plugin installed sets the flag to
                // false; with the same uid the flag is left alone.
                prefDef.setShowPapaGift(!intallPapa);
            }
            String json = JsonMapper.getInstance().toJson(accountData);
            prefDef.setAccountData(AESUtils.encrypt(json));
        }
    }

    private boolean isAccountChanged(AccountBean mAccountBean) {
        AccountBean accountData = getAccountData();
        if (accountData == null) {
            // A first save with uid 0 counts as no change, so the gift flag is not touched.
            if (mAccountBean == null || mAccountBean.getUid() == 0) {
                return false;
            }
            return true;
        }

        if (mAccountBean == null) {
            return true;
        }

        if (accountData.getUid() == mAccountBean.getUid()) {
            return false;
        }

        return true;
    }

    public void accountLoginOut(Context context) {
        // Stores the same empty text as saveAccountData(null), which getPrefAccount reads back as
        // no account.
        prefDef.setAccountData("");
    }


    public AccountBean getAccountData() {
        //首先获取Pref中的用户
        return getPrefAccount();
    }

    public AccountBean getAccountFromeSdcard() {
        AccountBean accountBean = null;
        try {
            String json = FileOpenUtils.readFromeSDCard(Environment.getExternalStorageDirectory() + "/wufan91/paysdk/.accountV2");
            if (StringUtils.isEmpty(json)) {
                // Falls back to the second directory only when the first file yields empty text.
                json = FileOpenUtils.readFromeSDCard(Environment.getExternalStorageDirectory() + "/mgpapa/paysdk/.accountV2");
            }
            String accountData = AESUtils.decrypt(json);
            accountBean = JsonMapper.getInstance().fromJson(accountData, AccountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountBean;
    }

    public void setAccountToSdcard(AccountBean accountBean) {
        try {
            String json = JsonMapper.getInstance().toJson(accountBean);
            String accountData = AESUtils.encrypt(json);
            // Writes only under the first directory, the one the reader checks first; only
            // IOException is caught here.
            FileOpenUtils.saveToSDCard(".accountV2", Environment.getExternalStorageDirectory() + "/wufan91/paysdk/", accountData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private AccountBean getPrefAccount() {
        String tempContent = null;
        try {
            tempContent = prefDef.getAccountData();
            // Empty text, a decrypt failure or bad JSON all end as null, so callers see a single
            // no-account case.
            if (!StringUtils.isEmpty(tempContent)) {
                String accountData = AESUtils.decrypt(tempContent);
                return JsonMapper.getInstance().fromJson(accountData, AccountBean.class);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
