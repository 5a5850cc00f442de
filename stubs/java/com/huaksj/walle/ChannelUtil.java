/*
 * Replacement for the channel reader of the APK channel-packaging library (walle, as repackaged
 * under com.huaksj.walle). Written from its callers and the APK Signing Block layout, not from any
 * published copy.
 *
 * The packaging step writes the channel as one ID-value pair of the APK Signing Block (the block
 * that sits right before the ZIP central directory, v2+ signing): the value is UTF-8 JSON such as
 * {"channel":"huawei","campaign":"x"}; "channel" is the channel, every other key is extra info.
 * Block layout: uint64 size | pairs (uint64 length, uint32 id, value of length-4 bytes) ... |
 * uint64 size | "APK Sig Block 42"; all numbers little-endian.
 */
package com.huaksj.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelUtil {

    /** ID of the pair the packaging step writes the channel JSON under. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));
    private static final int SIG_BLOCK_MIN_SIZE = 32; // size + magic + size
    private static final long SIG_BLOCK_MAX_SIZE = 64L * 1024 * 1024;

    /**
     * @return the channel written into the APK, or null when the file is no APK with a signing
     * block, has no channel pair, or the pair is not JSON
     */
    public static ChannelInfo readChannel(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            byte[] value = findPair(file, CHANNEL_BLOCK_ID);
            return value == null ? null : parse(new String(value, Charset.forName("UTF-8")));
        } catch (Exception e) {
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static ChannelInfo parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        String channel = null;
        Map<String, String> extra = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("channel".equals(key)) {
                channel = object.isNull(key) ? null : object.getString(key);
            } else {
                extra.put(key, object.isNull(key) ? null : object.getString(key));
            }
        }
        return new ChannelInfo(channel, extra);
    }

    /** The value of the signing block's pair with this id, or null. */
    private static byte[] findPair(RandomAccessFile file, int id) throws IOException {
        long cdOffset = centralDirectoryOffset(file);
        if (cdOffset < SIG_BLOCK_MIN_SIZE) {
            return null;
        }
        // footer: uint64 size, then the magic
        ByteBuffer footer = read(file, cdOffset - 24, 24);
        long blockSize = footer.getLong(0);
        for (int i = 0; i < SIG_BLOCK_MAGIC.length; i++) {
            if (footer.get(8 + i) != SIG_BLOCK_MAGIC[i]) {
                return null;
            }
        }
        // the size counts everything after the leading size field
        if (blockSize < 24 || blockSize > SIG_BLOCK_MAX_SIZE || blockSize + 8 > cdOffset) {
            return null;
        }
        long blockStart = cdOffset - blockSize - 8;
        if (read(file, blockStart, 8).getLong(0) != blockSize) {
            return null;
        }
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int pairId = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (pairId == id) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return value;
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /** Offset of the ZIP central directory, from the End of Central Directory record; -1 if none. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long size = file.length();
        if (size < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(size, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(file, size - tailSize, tailSize);
        // the record ends the file: scan back over a comment of 0..65535 bytes
        for (int commentLength = 0; commentLength <= tailSize - EOCD_MIN_SIZE; commentLength++) {
            int pos = tailSize - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == commentLength) {
                long offset = tail.getInt(pos + 16) & 0xffffffffL;
                return offset <= size - tailSize + pos ? offset : -1;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
