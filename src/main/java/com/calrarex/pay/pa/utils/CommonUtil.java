/*
 * Reads this app's package name and the APK size of an installed package from PackageManager.
 */
package com.calrarex.pay.pa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class CommonUtil {
	private static String TAG = "CommonUtil";
	
	public static String getPackageName(Context context){
		PackageManager pm = context.getPackageManager();
		String packagename = "";
		try {
			// Returns the empty string when the lookup fails.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			packagename = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packagename;
	}
	
	public static String getPackageSize(Context context, String packagename){
		//获取手机里所有已经安装的应用程序
		List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		BigDecimal roundedSize = null;
		for(int i = 0; i < installedApplications.size(); i++){
			ApplicationInfo applicationInfo =installedApplications.get(i);
			if(applicationInfo.packageName.equals(packagename)){
				String sourceDir = applicationInfo.publicSourceDir;
				// Size is the APK length in bytes divided by 1,048,576 and truncated to two
				// decimals; for example, 1,500,000 bytes gives 1.43. With no matching package,
				// roundedSize stays null and the method returns the text "null".
				Integer size = (int)new File(sourceDir).length();//application’s apk file
				//转换成M单位
				double sizeInMB = size / (1024 * 1024.0);
				roundedSize=new BigDecimal(sizeInMB);
				roundedSize = roundedSize.setScale(2, BigDecimal.ROUND_DOWN);
			}
		}
		return roundedSize + "";
	}
}
