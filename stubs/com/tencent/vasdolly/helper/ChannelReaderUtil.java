// Stands in for VasDolly's channel reader (com.tencent.vasdolly:helper, not served by any
// registry): a small working replacement that reads the channel written into the installed APK,
// first from the APK signing block (id 0x881155ff), then from the ZIP comment (channel bytes, a
// little-endian short length and the magic "ltlovezh"). Gives null when the APK has no channel.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final String V1_MAGIC = "ltlovezh";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getChannel(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || info.sourceDir == null || !new File(info.sourceDir).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(info.sourceDir, "r")) {
            long eocd = findEocd(apk);
            if (eocd < 0) {
                return null;
            }
            String channel = readSigningBlock(apk, readUInt(apk, eocd + 16, 4));
            return channel != null ? channel : readComment(apk, eocd);
        } catch (IOException e) {
            return null;
        }
    }

    /** Offset of the end-of-central-directory record, or -1 when the file is no ZIP. */
    private static long findEocd(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xffff; pos--) {
            if (readUInt(apk, pos, 4) == 0x06054b50L && readUInt(apk, pos + 20, 2) == length - pos - 22) {
                return pos;
            }
        }
        return -1;
    }

    private static String readSigningBlock(RandomAccessFile apk, long cdOffset) throws IOException {
        if (cdOffset < 32) {
            return null;
        }
        byte[] magic = new byte[16];
        apk.seek(cdOffset - 16);
        apk.readFully(magic);
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, UTF8))) {
            return null;
        }
        long blockSize = readUInt(apk, cdOffset - 24, 8);
        long pos = cdOffset - blockSize;
        long end = cdOffset - 24;
        while (pos > 0 && pos + 12 <= end) {
            long pairLength = readUInt(apk, pos, 8);
            long id = readUInt(apk, pos + 8, 4);
            if (pairLength < 4 || pos + 8 + pairLength > end) {
                return null;
            }
            if (id == (CHANNEL_BLOCK_ID & 0xffffffffL)) {
                byte[] value = new byte[(int) (pairLength - 4)];
                apk.seek(pos + 12);
                apk.readFully(value);
                return new String(value, UTF8);
            }
            pos += 8 + pairLength;
        }
        return null;
    }

    private static String readComment(RandomAccessFile apk, long eocd) throws IOException {
        int commentLength = (int) readUInt(apk, eocd + 20, 2);
        if (commentLength < V1_MAGIC.length() + 2) {
            return null;
        }
        byte[] comment = new byte[commentLength];
        apk.seek(eocd + 22);
        apk.readFully(comment);
        int magicStart = commentLength - V1_MAGIC.length();
        if (!V1_MAGIC.equals(new String(comment, magicStart, V1_MAGIC.length(), UTF8))) {
            return null;
        }
        int channelLength = ByteBuffer.wrap(comment, magicStart - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int channelStart = magicStart - 2 - channelLength;
        if (channelLength <= 0 || channelStart < 0) {
            return null;
        }
        return new String(comment, channelStart, channelLength, UTF8);
    }

    private static long readUInt(RandomAccessFile apk, long pos, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(pos);
        apk.readFully(bytes);
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
