/*
 * Reports a role event to the channel. It copies role and server fields from ZSReportRoleInfo into
 * UserExtraData, stamps both times with the current time, maps the game's event number to a
 * channel data type, and submits the result with WFPlatform.submitExtraData.
 */
package com.selrenix.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.wufun.sdk.UserExtraData;
import com.wufun.sdk.platform.WFPlatform;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

/**
 * 上报扩展数据
 */
public class ZSSubmit implements IZSSubmit {

    private Activity mActivity;

    public ZSSubmit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onSubmit(ZSReportRoleInfo roleInfo) {
        UserExtraData userExtraData = new UserExtraData();
        // The raw event number set here is always overwritten by the switch below.
        userExtraData.setDataType(roleInfo.getEvent());	//数据类型，下面按事件重新赋值
        // The balance is optional: when it is null or empty, the money count is left unset.
        // Otherwise it is parsed as a float and truncated, e.g. "12.9" becomes 12. A non-numeric
        // string throws NumberFormatException before anything is submitted.
        if(!TextUtils.isEmpty(roleInfo.getBalance())){
            userExtraData.setMoneyNum(((Float) Float.parseFloat(roleInfo.getBalance())).intValue());	//拥有的游戏币数量
        }
        // Milliseconds are divided down to whole seconds, e.g. 12345678 ms becomes 12345. The
        // level-up time below reads the clock again, so the two values can differ by one.
        userExtraData.setRoleCreateTime(System.currentTimeMillis()/1000);	//角色创建时间(s)
        userExtraData.setRoleID(roleInfo.getRole_id());	//角色ID
        userExtraData.setRoleName(roleInfo.getRole_name());	//角色名称
        userExtraData.setRoleLevel(roleInfo.getRole_level());	//角色等级
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis()/1000);	//角色升级时间(s)
        userExtraData.setServerID(roleInfo.getZone_id());	//区服ID
        userExtraData.setServerName(roleInfo.getZone_name());	//区服名称

        // 事件类型转换为渠道的数据类型
        switch (roleInfo.getEvent()) {
            case 1:
                userExtraData.setDataType(UserExtraData.TYPE_ENTER_GAME);
                break;
            case 2:
                userExtraData.setDataType(UserExtraData.TYPE_CREATE_ROLE);
                break;
            case 3:
                userExtraData.setDataType(UserExtraData.TYPE_LEVEL_UP);
                break;
            case 4:
                userExtraData.setDataType(UserExtraData.TYPE_EXIT_GAME);
                break;
            default:
                userExtraData.setDataType(UserExtraData.TYPE_CREATE_ROLE);
                break;
        }
        WFPlatform.getInstance().submitExtraData(userExtraData);
    }
}
