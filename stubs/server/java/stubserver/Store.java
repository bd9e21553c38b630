// Seed data and run state of the stand-ins for the app's API and stock-data servers (see StubServer).
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seed (seed/*.json on the class path) and the in-memory state of one run. Seed times are
 * given as days before the day the server starts (daysAgo + time of day), so dates stay recent.
 */
final class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final long DAY = 86_400_000L;
    static final SecureRandom RANDOM = new SecureRandom();
    static LocalDate today;

    // ---- seed records (field names are the seed keys; transient fields are run state) ----

    static final class Stock {
        String code, name, pinyin, companyName, marketDate, mainBusiness;
        double base, vol, drift, amtPrice, totalShares, floatShares, eps, bps;
        long volume, regCapital;
        int seed;
        int[] sectors = new int[0];
        double[] flow = new double[8];
        Profit profit;
        transient boolean index;
    }

    static final class Profit {
        String updateDate;
        double income, expenditure, other, totalOther, incomeRate;
        double[] net;
    }

    static final class Sector { int id; String type, name; }
    static final class Ranking { String typeCode, name; }
    static final class Type { int id, moduleId; String title, icon; }

    static final class Article {
        int id, typeId, daysAgo;
        String title, author, time, content;
        String[] stocks = new String[0];
        transient long publishTime;
    }

    static final class Banner { String icon, title, target; }

    /** Announcements, group messages and a user's own messages (userId set, type 1/2/3). */
    static final class Msg {
        int id, userId, type, daysAgo, questionId;
        String title, content;
        transient long createTime;
    }

    static final class User {
        int id, invitedBy, daysAgo;
        String mobile, pwd, userName, nickName, icon, inviteCode, qq, wechat, email, profession, birthday;
        List<String> stocks = new ArrayList<>();
        List<Integer> favourites = new ArrayList<>(), groups = new ArrayList<>();
        transient String token, cid;
        transient int points;
        transient LocalDate signed;
        transient boolean feedback;
        transient Set<Integer> readArticles = new HashSet<>();
        transient Map<Integer, Long> readMsgs = new HashMap<>();
        transient Map<Integer, Long> privileges = new HashMap<>();
    }

    static final class Record { int userId, integral, daysAgo; String remark; transient long time; }
    static final class Order { int userId, fid, buyNums, daysAgo; transient long time; }

    static final class Question {
        int id, userId, daysAgo, answerDaysAgo;
        String title, question, answer, answerIcon;
        transient long createTime;
        transient Long readTime;
    }

    static final class Goods { int fid, type, privilegeId, days; String name, price, icon, details; }
    static final class Privilege { int id, typeId; String name, icon; }
    static final class Task { int id, integral; String kind, title; }

    static final class Attr {
        String key, value, note;

        Attr(String key, String value, String note) {
            this.key = key;
            this.value = value;
            this.note = note;
        }
    }

    static final class Group {
        int groupId, attentions;
        String groupName, groupIco, groupIdea, bondManName, bondManIcon, groupNo, arrangePrice, netValue,
                startNetValue, countIncome, timingScore, estimateTime;
    }

    /** A latest position (hoursAgo) or a past adjustment (daysAgo) of a group. */
    static final class Position {
        int groupId, tradeType, stockNums, hoursAgo, daysAgo;
        String stockCode;
        double referenceCosts, currentRate, currentPosition, adjustPosition;
        transient long time;
    }

    static final class Talk { int groupId, daysAgo; String icon, reviews, time; }

    private static final class MarketSeed {
        int days;
        String[] quarters;
        List<Stock> indices, stocks;
        List<Sector> sectors;
        List<Ranking> rankings;
    }

    private static final class ContentSeed {
        List<Type> types;
        List<Article> articles;
        List<Banner> banners;
        List<Msg> announcements, groupMessages;
        List<String> hotKeywords;
    }

    private static final class AccountSeed {
        List<User> users;
        List<Record> records;
        List<Order> orders;
        List<Question> questions;
        List<Msg> messages;
        List<Goods> goods;
        List<Privilege> privileges;
        List<Task> tasks;
        List<Attr> attributes;
        Map<String, String> images;
    }

    private static final class GroupSeed {
        List<Group> groups;
        List<Position> positions, history;
        List<Talk> talks;
    }

    // ---- data of the run ----

    static int days;
    static String[] quarters;
    static final Map<String, Stock> stocks = new LinkedHashMap<>(); // indices first, then stocks
    static List<Sector> sectors;
    static List<Ranking> rankings;
    static List<Type> types;
    static final Map<Integer, Article> articles = new LinkedHashMap<>();
    static List<Banner> banners;
    static boolean bannersUp = true;
    static List<Msg> announcements, groupMessages;
    static final List<Msg> messages = new ArrayList<>();
    static List<String> hotKeywords;
    static final Map<String, Integer> searchCounts = new HashMap<>();
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final List<Record> records = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Question> questions = new ArrayList<>();
    static final List<String[]> feedbacks = new ArrayList<>();
    static final Map<Integer, Goods> goods = new LinkedHashMap<>();
    static List<Privilege> privileges;
    static List<Task> tasks;
    static final Map<String, Attr> attributes = new LinkedHashMap<>();
    static Map<String, String> images;
    static final Map<Integer, Group> groups = new LinkedHashMap<>();
    static List<Position> positions, history;
    static List<Talk> talks;
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Long> smsExpiry = new HashMap<>();
    static final Set<String> uploadTokens = new HashSet<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static int nextId = 1000;

    private Store() {}

    static void load() throws IOException {
        today = LocalDate.now(ZONE);
        MarketSeed m = read("market.json", MarketSeed.class);
        days = m.days;
        quarters = m.quarters;
        for (Stock s : m.indices) {
            s.index = true;
            stocks.put(s.code, s);
        }
        for (Stock s : m.stocks) stocks.put(s.code, s);
        sectors = m.sectors;
        rankings = m.rankings;

        ContentSeed c = read("content.json", ContentSeed.class);
        types = c.types;
        for (Article a : c.articles) {
            a.publishTime = at(a.daysAgo, a.time);
            articles.put(a.id, a);
        }
        banners = c.banners;
        announcements = c.announcements;
        groupMessages = c.groupMessages;
        for (Msg g : announcements) g.createTime = at(g.daysAgo, "09:00");
        for (Msg g : groupMessages) g.createTime = at(g.daysAgo, "16:30");
        hotKeywords = c.hotKeywords;

        AccountSeed a = read("accounts.json", AccountSeed.class);
        for (User u : a.users) {
            u.points = 0;
            users.put(u.id, u);
        }
        for (Goods g : a.goods) goods.put(g.fid, g);
        privileges = a.privileges;
        tasks = a.tasks;
        for (Attr t : a.attributes) attributes.put(t.key, t);
        images = a.images;
        for (Record r : a.records) {
            r.time = at(r.daysAgo, "10:00");
            records.add(r);
            users.get(r.userId).points += r.integral;
        }
        for (Order o : a.orders) {
            o.time = at(o.daysAgo, "10:00");
            orders.add(o);
            grant(users.get(o.userId), goods.get(o.fid), o.buyNums, o.time);
        }
        for (Msg g : a.messages) {
            g.createTime = at(g.daysAgo, "09:30");
            messages.add(g);
        }
        for (Question q : a.questions) {
            q.createTime = at(q.daysAgo, "20:15");
            questions.add(q);
            if (q.answer != null) answer(q, q.answer, q.answerIcon, at(q.answerDaysAgo, "11:00"));
        }

        GroupSeed g = read("groups.json", GroupSeed.class);
        for (Group x : g.groups) groups.put(x.groupId, x);
        positions = g.positions;
        history = g.history;
        talks = g.talks;
        long now = System.currentTimeMillis();
        for (Position p : positions) p.time = now / 3_600_000L * 3_600_000L - p.hoursAgo * 3_600_000L;
        for (Position p : history) p.time = at(p.daysAgo, "14:30");
    }

    private static <T> T read(String name, Class<T> c) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + name)) {
            if (in == null) throw new IOException("seed/" + name + " is not on the class path");
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), c);
        }
    }

    // ---- helpers over the state ----

    /** Epoch ms of HH:mm on the day daysAgo days before the start day (negative: after it). */
    static long at(int daysAgo, String hhmm) {
        return today.minusDays(daysAgo).atTime(LocalTime.parse(hhmm)).atZone(ZONE).toInstant().toEpochMilli();
    }

    static LocalDate dateOf(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static User userByInviteCode(String code) {
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    /** How an inviter is shown as beInviteUser: nickname, else the mobile with the middle hidden. */
    static String display(User u) {
        if (u == null) return "";
        if (u.nickName != null && !u.nickName.isEmpty()) return u.nickName;
        return u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
    }

    static String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            if (userByInviteCode(sb.toString()) == null) return sb.toString();
        }
    }

    static void addPoints(User u, int integral, String remark) {
        Record r = new Record();
        r.userId = u.id;
        r.integral = integral;
        r.remark = remark;
        r.time = System.currentTimeMillis();
        records.add(r);
        u.points += integral;
    }

    /** Extends the user's privilege of these goods (if any) by days × nums from max(now, expiry). */
    static void grant(User u, Goods g, int nums, long from) {
        if (g.privilegeId == 0) return;
        long start = Math.max(from, u.privileges.getOrDefault(g.privilegeId, 0L));
        u.privileges.put(g.privilegeId, start + g.days * DAY * nums);
    }

    /** The privilege that gates an article type, or null when the type is open to all. */
    static Privilege gate(int typeId) {
        for (Privilege p : privileges) if (p.typeId == typeId) return p;
        return null;
    }

    static boolean mayRead(User u, int typeId) {
        Privilege p = gate(typeId);
        return p == null || u != null && u.privileges.getOrDefault(p.id, 0L) > System.currentTimeMillis();
    }

    /** Answers a question and tells its asker with a type-3 message. */
    static void answer(Question q, String text, String icon, long when) {
        q.answer = text;
        q.answerIcon = icon;
        q.readTime = when;
        Msg m = new Msg();
        m.id = ++nextId;
        m.userId = q.userId;
        m.type = 3;
        m.questionId = q.id;
        m.title = "您的提问已回复";
        m.content = "“" + q.title + "”已有回复，点击查看。";
        m.createTime = when;
        messages.add(m);
    }

    static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows), to = Math.min(all.size(), from + rows);
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }
}
