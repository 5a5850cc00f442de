package com.calrarex.pay.pa.utils;

import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.SdkMainBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * 把可序列化的对象存成字符串（Java 序列化后 Base64），放进 SharedPreferences；反过来读出。
 * 空串（从没保存过）读出为 null。
 */
public class SerializeUtils {

    public static String serializeObject(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        return Base64.encode(bytes.toByteArray());
    }

    /**
     * @return text 为空时为 null
     * @throws ClassCastException 存的不是 clazz
     */
    public static <T> T deSerializationObject(String text, Class<T> clazz) throws IOException, ClassNotFoundException {
        return clazz.cast(read(text));
    }

    public static String serializeAccount(Map<String, AccountBean> accounts) throws IOException {
        return serializeObject(accounts);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, AccountBean> deSerializationAccount(String text) throws IOException, ClassNotFoundException {
        return (Map<String, AccountBean>) read(text);
    }

    public static String serializeList(List<SdkMainBean> list) throws IOException {
        return serializeObject(list);
    }

    @SuppressWarnings("unchecked")
    public static List<SdkMainBean> deSerializeList(String text) throws IOException, ClassNotFoundException {
        return (List<SdkMainBean>) read(text);
    }

    private static Object read(String text) throws IOException, ClassNotFoundException {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("not a serialized value", e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
