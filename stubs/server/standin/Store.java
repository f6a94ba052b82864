// Stand-in for the app's backend: the in-memory state of the service, seeded from seed.json
// with what only the service's own staff would create (counselors, their works, parts, cards,
// coupons, orders, official accounts). Everything else is created through the API.
package standin;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class User {
        int id, userRole = 1, level, integral, parentId, popularity;
        String phone, password, nickname, avatar, sex = "2", age = "", province = "", city = "", brief = "", inviteCode;
        double balance, gold;
        String payPassword, payIdCard;
        Map<String, String> uids = new HashMap<>();
        List<Integer> blacklist = new ArrayList<>();
        // real-name authentication: 0 = never applied, 2 pending, 3 passed, 4 refused
        int authStatus;
        String realName, idCard, cardFront, cardReverse;
        // counselors only
        String hospital = "", hospitalBrief = "", hospitalAddress = "", hospitalEnvironmentImg = "", beGood = "";
        long createTime, ago;
    }

    static final class Production {
        int id, userId, type, isRecommend;
        String content = "", url = "", coverImg = "", topic = "";
        long createTime, ago;
    }

    static final class Comment {
        int id, productionId, userId;
        String replyMsg;
        long createTime, ago;
    }

    static final class Reply {
        int id, commentId, productionId, userId, toUserId, replyType, parentReplyId;
        String replyMsg;
        long createTime, ago;
    }

    static final class Like { int userId, productionId; long createTime, ago; }

    static final class Boast { int userId, productionId, toUserId, boastType; long createTime, ago; }

    static final class Follow { int userId, followUserId; long createTime, ago; }

    static final class Evaluate { int id, orderId, userId, toUserId; float gradeNum; String content; long createTime, ago; }

    static final class Order {
        int id, userId, createUserId, type = 1, status, prevStatus;
        String orderNum, projectName = "", projectDesc = "", cardName = "", cardIds = "", orderType = "", remark = "";
        double orderPrice, firstMoney, endMoney, goldAmount, couponAmount, actuallyAmount;
        String realName = "", phone = "", idCard = "", address = "", refundCause;
        int buyCardId;
        long createTime, ago;
    }

    static final class Card {
        int id, userId, counselorId, status = 1;
        String cardName, cardType = "1", cardIds = "", projectDesc = "", cardRemark = "", earaCity = "", usedCardIds = "";
    }

    static final class CardProduct { int id; String cardName, cardType, cardIds, projectDesc; double price; }

    static final class Coupon {
        int couponsId, userId, counselorId;
        String conversionCode, name, type = "1", startTime, endTime;
        double amount, minimum;
        boolean used;
    }

    static final class BankCard { int id, userId, withdrawType; String bankAccount, bankName, cardCode, realName; }

    /** Wallet record; kind 1 reward, 2 refund, 3 withdrawal (the wallet's tabs). */
    static final class WalletRecord {
        int id, userId, kind, takeState, status, bankType, orderId;
        String type = "1", serialNumber, withdrawaTo = "", nicknameConsume = "", nicknameCreate = "", typeStr = "";
        double money;
        long createTime, updateTime, ago;
    }

    static final class Part { String id, name; }

    static final class Payment {
        String payNo, orderNum, type, channel;
        int userId, couponsId;
        double amount, gold, coupon;
        boolean done;
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Production> productions = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Boast> boasts = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Evaluate> evaluates = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<CardProduct> cardProducts = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<BankCard> bankCards = new ArrayList<>();
        List<WalletRecord> records = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        List<String> hotSearches = new ArrayList<>();
        List<String> hotCities = new ArrayList<>();
        String versionName = "1.0", versionCode = "1", versionNote = "", wechatAppId = "";
    }

    final Seed s;
    final long start = System.currentTimeMillis();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> imTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();     // phone -> {code, millis}
    final Set<String> upTokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<String, Integer> feedCursor = new HashMap<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Set<String> consults = new HashSet<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    Store(Reader seed) {
        s = new Gson().fromJson(seed, Seed.class);
        for (User u : s.users) { u.createTime = at(u.createTime, u.ago); if (u.inviteCode == null) u.inviteCode = inviteFor(u.id); }
        for (Production p : s.productions) p.createTime = at(p.createTime, p.ago);
        for (Comment c : s.comments) c.createTime = at(c.createTime, c.ago);
        for (Reply r : s.replies) r.createTime = at(r.createTime, r.ago);
        for (Like l : s.likes) l.createTime = at(l.createTime, l.ago);
        for (Boast b : s.boasts) b.createTime = at(b.createTime, b.ago);
        for (Follow f : s.follows) f.createTime = at(f.createTime, f.ago);
        for (Evaluate e : s.evaluates) e.createTime = at(e.createTime, e.ago);
        for (Order o : s.orders) o.createTime = at(o.createTime, o.ago);
        for (WalletRecord r : s.records) r.createTime = at(r.createTime, r.ago);
    }

    static Store load() throws Exception {
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(r);
        }
    }

    private long at(long time, long agoMinutes) { return time != 0 ? time : start - agoMinutes * 60000L; }

    int newId() { return ++nextId; }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String inviteFor(int id) { return "YM" + Integer.toString(id * 7 + 12345, 36).toUpperCase(); }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    // ---- look-ups ----
    User user(int id) { for (User u : s.users) if (u.id == id) return u; return null; }

    User userByPhone(String phone) { for (User u : s.users) if (phone != null && phone.equals(u.phone)) return u; return null; }

    User userByUid(String type, String uid) {
        for (User u : s.users) if (uid != null && !uid.isEmpty() && uid.equals(u.uids.get(type))) return u;
        return null;
    }

    Production production(int id) { for (Production p : s.productions) if (p.id == id) return p; return null; }

    Order order(String orderNum) { for (Order o : s.orders) if (o.orderNum.equals(orderNum)) return o; return null; }

    Order order(int id) { for (Order o : s.orders) if (o.id == id) return o; return null; }

    boolean follows(int userId, int followUserId) {
        for (Follow f : s.follows) if (f.userId == userId && f.followUserId == followUserId) return true;
        return false;
    }

    boolean likes(int userId, int productionId) {
        for (Like l : s.likes) if (l.userId == userId && l.productionId == productionId) return true;
        return false;
    }

    int likeCount(int productionId) { int n = 0; for (Like l : s.likes) if (l.productionId == productionId) n++; return n; }

    int commentCount(int productionId) {
        int n = 0;
        for (Comment c : s.comments) if (c.productionId == productionId) n++;
        for (Reply r : s.replies) if (r.productionId == productionId) n++;
        return n;
    }

    int fans(int userId) { int n = 0; for (Follow f : s.follows) if (f.followUserId == userId) n++; return n; }

    int focus(int userId) { int n = 0; for (Follow f : s.follows) if (f.userId == userId) n++; return n; }

    int boastsReceived(int userId) { int n = 0; for (Boast b : s.boasts) if (b.toUserId == userId) n++; return n; }

    int likesReceived(int userId) {
        int n = 0;
        for (Like l : s.likes) { Production p = production(l.productionId); if (p != null && p.userId == userId && l.userId != userId) n++; }
        return n;
    }

    int worksOf(int userId) { int n = 0; for (Production p : s.productions) if (p.userId == userId) n++; return n; }

    int level(User u) { return u.level > 0 ? u.level : u.integral / 100 + 1; }

    String partNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) for (Part p : s.parts) if (p.id.equals(id.trim())) names.add(p.name);
        return String.join(",", names);
    }

    double score(User u) {
        double sum = 0; int n = 0;
        for (Evaluate e : s.evaluates) if (e.toUserId == u.id) { sum += e.gradeNum; n++; }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }
}
