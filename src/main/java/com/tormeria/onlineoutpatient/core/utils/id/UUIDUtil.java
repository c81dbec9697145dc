/*
 * Static generators of random ids and codes: a UUID without hyphens, a time-stamped serial number
 * and an eight-character invite code. The serial number combines the current time, a process-wide
 * counter and a random part.
 */
package com.tormeria.onlineoutpatient.core.utils.id;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * id 生成：32 位 UUID、带时间前缀的业务流水号、邀请码
 */
public final class UUIDUtil {

    private static final DateTimeFormatter VIEW_ID_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

    /**
     * The counter starts at a random point in 0-999 and is shared by all threads.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger(new SecureRandom().nextInt(1000));

    private static final String INVITE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    private UUIDUtil() {
    }

    /**
     * 去掉连字符的 32 位 UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 业务流水号：yyyyMMddHHmmssSSS + 3 位序号 + 3 位随机数（23 位数字）
     */
    public static String generateViewId() {
        // Atomically returns the current value and wraps 999 back to 0, so up to 1000 calls within
        // one millisecond get distinct counter parts.
        int seq = SEQUENCE.getAndUpdate(i -> (i + 1) % 1000);
        // 17 time digits, then the counter padded to 3 digits (7 becomes "007"), then 3 random
        // digits, giving 23 digits in all.
        return LocalDateTime.now().format(VIEW_ID_TIME)
                + String.format("%03d", seq)
                + String.format("%03d", RANDOM.nextInt(1000));
    }

    /**
     * 8 位邀请码（去掉易混淆的 0/O/1/I 的大写字母与数字）
     */
    public static String getInviteCode() {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // The alphabet has 32 characters, so each position is one of 32 equally likely
            // symbols.
            sb.append(INVITE_CHARS.charAt(RANDOM.nextInt(INVITE_CHARS.length())));
        }
        return sb.toString();
    }
}
