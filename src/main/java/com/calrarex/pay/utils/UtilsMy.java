package com.calrarex.pay.utils;

import com.calrarex.pay.pa.utils.FileOpenUtils;

import java.io.File;

public class UtilsMy {

    /**
     * 删除文件或目录（同 FileOpenUtils.delete）
     */
    public static boolean delete(File file) {
        return FileOpenUtils.delete(file);
    }
}
