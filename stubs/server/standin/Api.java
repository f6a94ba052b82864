// Stand-in for the app's backend: one handler per ApiService path, real logic over Store.
// Field names follow the getters of the app's bean classes (see /api/... in ApiService).
package standin;

import standin.Store.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.map;

final class Api {
    interface Handler { Object handle(Req r) throws ApiError; }

    static final class ApiError extends Exception {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final Map<String, String> q;
        String msg = "操作成功";
        Req(Map<String, String> q) { this.q = q; }
        String s(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private final StandInServer srv;
    private final Store st;

    Api(StandInServer srv) { this.srv = srv; this.st = srv.store; }

    static ApiError err(String msg) { return new ApiError(1, msg); }

    void register(Map<String, Handler> r) {
        // account
        r.put("user/newLogin", this::login);
        r.put("user/verifyLogin", this::verifyLogin);
        r.put("common/getSmsCode", this::getCode);
        r.put("common/verifyCode", q -> { checkCode(q.s("phone"), q.s("code")); return "0"; });
        r.put("user/newRegister", this::register);
        r.put("user/setPassword", this::setPassword);
        r.put("user/forgetPwd", this::forgetPwd);
        r.put("user/editPwd", this::editPwd);
        r.put("user/editPhone", this::editPhone);
        r.put("common/getIMToken", this::imToken);
        r.put("file/uptoken", q -> { q.msg = srv.issueUploadToken(); return srv.baseUrl() + "files/"; });
        r.put("user/isRealNameAuthentication", this::isRealName);
        r.put("user/realNameAuthentication", this::realName);
        r.put("common/getUserLevel", this::userLevel);
        r.put("user/getUserInfoByToken", q -> userInfo(me(q)));
        r.put("user/getUserInfoById", this::userInfoById);
        r.put("user/editPersonage", this::editPersonage);
        r.put("user/editAvatar", this::editAvatar);
        r.put("common/getAbout", this::about);
        r.put("common/getHotCity", q -> names(st.s.hotCities));
        // social
        r.put("follow/add", this::followAdd);
        r.put("follow/cancel", this::followCancel);
        r.put("follow/isCancel", q -> st.follows(me(q).id, q.i("followUserId", 0)) ? 1 : 0);
        r.put("follow/getFocus", q -> followRows(q, true));
        r.put("follow/getFans", q -> followRows(q, false));
        r.put("common/getIsFriend", this::isFriend);
        r.put("user/selectBlacklist", this::selectBlacklist);
        r.put("user/setYmCounselorAttention", this::consult);
        r.put("common/insertYmProductionReport", this::report);
        r.put("common/insertYmFeedback", this::feedback);
        r.put("user/hotLists", this::hotLists);
        r.put("user/selectName", this::selectName);
        // works
        r.put("index/getRandomProduction", this::randomProduction);
        r.put("journalismApi", this::randomProduction);
        r.put("index/getAttentionProduction", this::attentionProduction);
        r.put("index/getProductionByUserId", q -> worksOf(q, q.s("pageNum"), q.s("pageSize")));
        r.put("production/selectYmProductionListById", q -> worksOf(q, q.s("pageNum"), q.s("pageSize")));
        r.put("counselor/selectYmProductionListById", q -> worksOf(q, q.s("pageNum"), q.s("pageSize")));
        r.put("index/getProductionByproductionId", this::production);
        r.put("index/getProductionIsBoast", this::isBoast);
        r.put("index/getAttentionState", this::attentionState);
        r.put("index/ThumbProduction", this::thumb);
        r.put("index/addProductionBoast", this::boast);
        r.put("index/getProductionBoastTop", this::boastTop);
        r.put("user/getProductionBoastList", this::boastList);
        r.put("index/addProduction", this::addProduction);
        r.put("index/delProduction", this::delProduction);
        r.put("index/seekProduction", this::seek);
        r.put("index/getProductionComment", this::comments);
        r.put("index/getCommentReply", this::replies);
        r.put("index/addComment", this::addComment);
        r.put("index/addCommentReply", this::addReply);
        r.put("index/delComment", this::delComment);
        r.put("index/delCommentReply", this::delReply);
        r.put("user/selectProductionByUserId", this::likesReceived);
        r.put("user/selectProductionCommentByUserId", q -> rows(page(commentsReceived(q.i("userId", 0)), q.s("pageNum"), q.s("pageSize"))));
        r.put("user/selectProductionCommentCountByUserId", q -> commentsReceived(q.i("userId", 0)).size());
        // counselors
        r.put("counselor/selectPartEnumList", q -> partList());
        r.put("counselor/selectCounselorList", this::counselorList);
        r.put("card/queryCounselorList", q -> rows(page(counselors(c -> true, 1), q.s("pageNum"), q.s("pageSize"))));
        r.put("counselor/selectCounselorById", this::counselor);
        r.put("counselor/selectYmUserEvaluateListById", this::evaluations);
        r.put("message/getOftenIm", this::cardProducts);
        // wallet
        r.put("user/queryUserWallet", q -> { User u = me(q); return map("deductionMoney", money(u.gold), "balance", u.balance); });
        r.put("user/queryUserDetailsWallet", this::walletRecords);
        r.put("user/getUserYmIncomeRecordMoney", this::walletRecord);
        r.put("user/getUserBankCards", this::bankCards);
        r.put("user/addUserBankCard", this::addBankCard);
        r.put("user/editUserBankCard", this::editBankCard);
        r.put("user/delUserBankCard", this::delBankCard);
        r.put("user/setPayPassword", this::setPayPassword);
        r.put("user/verifyPayPasswordIsNull", q -> me(q).payPassword == null ? "1" : "0");
        r.put("user/verifyPayPassword", this::verifyPayPassword);
        r.put("user/insertYmCounselorMoney", this::withdraw);
        // orders, payment, coupons, cards
        r.put("order/findOrderListUserByStatus", this::orderList);
        r.put("order/getUserOrderByOrderNum", q -> orderDetail(myOrder(q, q.s("orderNum"))));
        r.put("order/getOrderByOrderNum", q -> orderDetail(myOrder(q, q.s("orderNum"))));
        r.put("card/getCardOrderByOrderNum", this::cardOrder);
        r.put("order/setOrderByOrderNum", q -> moveOrder(q, 2, 3, "确认付款成功"));
        r.put("order/confirmOrderByOrderNum", this::confirmOrder);
        r.put("order/cancelOrder", this::cancelOrder);
        r.put("order/insertYmUserRefund", this::refund);
        r.put("user/insertYmUserEvaluate", this::evaluate);
        r.put("user/getUserGoldBalance", this::goldBalance);
        r.put("order/calculationOrderLastPrice", this::goldBalance);
        r.put("order/confirmById", this::confirmById);
        r.put("pay/aliPay", q -> pay(q, "alipay"));
        r.put("pay/unifiedorder", q -> pay(q, "wechat"));
        r.put("pay/notify", this::payNotify);
        r.put("coupons/selectCouponsUserByToken", this::coupons);
        r.put("coupons/getCouponsByConversionCode", this::redeem);
        r.put("card/myBeautyCardList", this::myCards);
        r.put("card/useBeautyCard", this::useCard);
    }

    // ------------------------------------------------------------------ helpers
    User me(Req q) throws ApiError {
        Integer id = st.tokens.get(q.s("token"));
        User u = id == null ? null : st.user(id);
        if (u == null) throw new ApiError(401, q.s("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    User meOpt(Req q) { Integer id = st.tokens.get(q.s("token")); return id == null ? null : st.user(id); }

    User userArg(Req q, String key) throws ApiError {
        User u = st.user(q.i(key, -1));
        if (u == null) throw err("用户不存在");
        return u;
    }

    static <T> List<T> page(List<T> list, String pageNum, String pageSize) {
        int p = 1, n = 20;
        try { p = Math.max(1, Integer.parseInt(pageNum)); } catch (NumberFormatException ignored) { }
        try { n = Math.max(1, Integer.parseInt(pageSize)); } catch (NumberFormatException ignored) { }
        int from = Math.min(list.size(), (p - 1) * n);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    static Map<String, Object> rows(List<?> rows) { return map("rows", rows); }

    static List<Map<String, Object>> names(List<String> names) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String n : names) l.add(map("name", n));
        return l;
    }

    static String money(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d); }

    static double parseMoney(String s) throws ApiError {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw err("金额格式错误"); }
    }

    static String avatar(User u) { return u == null || u.avatar == null ? "" : u.avatar; }

    static boolean isPhone(String p) { return p.matches("1\\d{10}"); }

    void checkCode(String phone, String code) throws ApiError {
        String[] c = st.smsCodes.get(phone);
        if (c == null || code.isEmpty()) throw err("请先获取验证码");
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 10 * 60000L) throw err("验证码已过期");
        if (!c[0].equals(code)) throw err("验证码错误");
    }

    String issueToken(User u) {
        String token = "tk" + st.hex(16);
        st.tokens.put(token, u.id);
        return token;
    }

    // ------------------------------------------------------------------ account
    Object login(Req q) throws ApiError {
        String type = q.s("type"), phone = q.s("username");
        User u;
        switch (type) {
            case "1":
                u = st.userByPhone(phone);
                if (u == null) throw err("该手机号未注册");
                if (u.password == null) { q.msg = "请设置密码"; return "6"; }
                if (!u.password.equalsIgnoreCase(q.s("password"))) throw err("账号或密码错误");
                break;
            case "2":
                checkCode(phone, q.s("vcode"));
                u = st.userByPhone(phone);
                if (u == null) { q.msg = "新用户，请设置密码"; return "1"; }
                if (u.password == null) { q.msg = "请设置密码"; return "6"; }
                break;
            case "3": case "4": case "5":
                if (q.s("uid").isEmpty()) throw err("第三方账号信息缺失");
                u = st.userByUid(type, q.s("uid"));
                if (u == null) { q.msg = "请绑定手机号"; return "2"; }
                break;
            default:
                throw err("不支持的登录方式");
        }
        q.msg = issueToken(u);
        return "0";
    }

    Object verifyLogin(Req q) throws ApiError {
        String phone = q.s("phone"), type = q.s("type"), uid = q.s("uid");
        if (!isPhone(phone)) throw err("手机号格式错误");
        if (uid.isEmpty() || !Arrays.asList("3", "4", "5").contains(type)) throw err("第三方账号信息缺失");
        checkCode(phone, q.s("vcode"));
        User u = st.userByPhone(phone);
        if (u == null) { q.msg = "新用户，请设置密码"; return "2"; }
        User other = st.userByUid(type, uid);
        if (other != null && other != u) throw err("该第三方账号已绑定其他手机号");
        u.uids.put(type, uid);
        if (u.password == null) { q.msg = "请设置密码"; return "3"; }
        q.msg = "绑定成功";
        return "1";
    }

    Object getCode(Req q) throws ApiError {
        String phone = q.s("phone");
        if (!isPhone(phone)) throw err("手机号格式错误");
        String code = String.format("%06d", st.random.nextInt(1000000));
        srv.sendSms(phone, code);
        q.msg = "验证码已发送";
        return "0";
    }

    Object register(Req q) throws ApiError {
        String phone = q.s("phone"), password = q.s("password"), port = q.s("port"), uid = q.s("uid");
        if (!isPhone(phone)) throw err("手机号格式错误");
        if (password.isEmpty()) throw err("请输入密码");
        checkCode(phone, q.s("vcode"));
        if (st.userByPhone(phone) != null) throw err("该手机号已注册");
        User parent = null;
        if (!q.s("invite").isEmpty()) {
            for (User x : st.s.users) if (q.s("invite").equalsIgnoreCase(x.inviteCode)) parent = x;
            if (parent == null) throw err("邀请码无效");
        }
        User u = new User();
        u.id = st.s.users.stream().mapToInt(x -> x.id).max().orElse(10000) + 1;
        u.phone = phone;
        u.password = password.toLowerCase();
        u.nickname = "用户" + phone.substring(7);
        u.avatar = "{base}files/seed/avatar_default.png";
        u.inviteCode = Store.inviteFor(u.id);
        u.parentId = parent == null ? 0 : parent.id;
        u.createTime = System.currentTimeMillis();
        if (Arrays.asList("3", "4", "5").contains(port) && !uid.isEmpty()) {
            if (st.userByUid(port, uid) != null) throw err("该第三方账号已绑定其他手机号");
            u.uids.put(port, uid);
        }
        st.s.users.add(u);
        q.msg = "注册成功";
        return map("id", u.id, "inviteCode", u.inviteCode);
    }

    Object setPassword(Req q) throws ApiError {
        User u = st.userByPhone(q.s("phone"));
        if (u == null) throw err("该手机号未注册");
        if (u.password != null) throw err("已设置过密码，请用忘记密码修改");
        if (q.s("password").isEmpty()) throw err("请输入密码");
        u.password = q.s("password").toLowerCase();
        return "0";
    }

    Object forgetPwd(Req q) throws ApiError {
        User u = st.userByPhone(q.s("phone"));
        if (u == null) throw err("该手机号未注册");
        if (q.s("password").isEmpty()) throw err("请输入密码");
        checkCode(q.s("phone"), q.s("vcode"));
        u.password = q.s("password").toLowerCase();
        q.msg = "密码已重置";
        return "0";
    }

    Object editPwd(Req q) throws ApiError {
        User u = me(q);
        if (u.password == null || !u.password.equalsIgnoreCase(q.s("oldPwd"))) throw err("原密码错误");
        if (q.s("newPwd").isEmpty()) throw err("请输入新密码");
        u.password = q.s("newPwd").toLowerCase();
        q.msg = "密码修改成功";
        return "0";
    }

    Object editPhone(Req q) throws ApiError {
        User u = me(q);
        String np = q.s("newPhone");
        if (!q.s("phone").isEmpty() && !q.s("phone").equals(u.phone)) throw err("原手机号不正确");
        if (!isPhone(np)) throw err("新手机号格式错误");
        if (st.userByPhone(np) != null) throw err("该手机号已被使用");
        checkCode(np, q.s("vcode"));
        u.phone = np;
        q.msg = "手机号修改成功";
        return "0";
    }

    /** As the IM service is told each user's name when the backend asks it for their token, the token carries it. */
    Object imToken(Req q) throws ApiError {
        User u = me(q);
        // In the RongCloud SDK an IM token is issued by the IM service's server API and is opaque.
        // This stub builds its own from the user id, random hex and the URL-encoded nickname.
        String t = "im_" + u.id + "_" + st.hex(12) + "_" + java.net.URLEncoder.encode(u.nickname, java.nio.charset.StandardCharsets.UTF_8);
        st.imTokens.put(t, u.id);
        q.msg = t;
        return String.valueOf(u.id);
    }

    Object isRealName(Req q) throws ApiError {
        User u = me(q);
        if (u.authStatus == 0) { q.msg = "未认证"; return Boolean.FALSE; }
        q.msg = u.authStatus == 2 ? "审核中" : u.authStatus == 3 ? "已认证" : "未通过";
        return map("status", u.authStatus, "realName", u.realName, "idCard", u.idCard);
    }

    Object realName(Req q) throws ApiError {
        User u = me(q);
        if (u.authStatus == 2) throw err("认证资料审核中");
        if (u.authStatus == 3) throw err("已通过实名认证");
        if (q.s("realName").isEmpty()) throw err("请输入真实姓名");
        if (!q.s("idCard").matches("\\d{17}[\\dXx]")) throw err("身份证号格式错误");
        if (q.s("cardFront").isEmpty() || q.s("cardReverse").isEmpty()) throw err("请上传身份证正反面照片");
        u.realName = q.s("realName");
        u.idCard = q.s("idCard").toUpperCase();
        u.cardFront = q.s("cardFront");
        u.cardReverse = q.s("cardReverse");
        u.authStatus = 2;
        q.msg = "提交成功，等待审核";
        return map("status", 2);
    }

    Object userLevel(Req q) throws ApiError {
        User u = me(q);
        // the level the profile shows; points below a stored level's floor count as that floor
        int level = st.level(u), points = Math.max(u.integral, (level - 1) * 100);
        // "integral" is what the level screen shows as the points still needed for the next level
        return map("start", (level - 1) * 100, "end", level * 100, "integral", level * 100 - points, "level", level);
    }

    Map<String, Object> userInfo(User u) {
        User parent = st.user(u.parentId);
        return map("id", u.id, "phone", u.phone, "nickname", u.nickname, "sex", u.sex, "age", u.age, "city", u.city,
                "province", u.province, "parentName", parent == null ? "" : parent.nickname, "brief", u.brief,
                "avatar", avatar(u), "inviteCode", u.inviteCode, "balance", u.balance, "attentionCount", st.focus(u.id),
                "fansCount", st.fans(u.id), "boastNum", st.boastsReceived(u.id), "popularityCount", st.likesReceived(u.id),
                "level", st.level(u), "userRole", u.userRole);
    }

    Object userInfoById(Req q) throws ApiError {
        User u = userArg(q, "userId");
        int sex = "1".equals(u.sex) ? 1 : 2;
        return map("id", u.id, "nickname", u.nickname, "avatar", avatar(u), "level", st.level(u), "userRole", u.userRole,
                "attentionCount", st.focus(u.id), "fansCount", st.fans(u.id), "popularityCount", st.likesReceived(u.id),
                "boastNum", st.boastsReceived(u.id), "sex", sex, "province", u.province, "city", u.city,
                "isIdentification", u.authStatus == 3 ? 2 : 1, "brief", u.brief);
    }

    Object editPersonage(Req q) throws ApiError {
        User u = me(q);
        if (q.q.containsKey("nickname")) {
            String n = q.s("nickname");
            if (n.isEmpty() || n.length() > 20) throw err("昵称须为1到20个字");
            u.nickname = n;
        }
        if (!q.s("sex").isEmpty()) {
            if (!q.s("sex").equals("1") && !q.s("sex").equals("2")) throw err("性别不正确");
            u.sex = q.s("sex");
        }
        if (q.q.containsKey("age")) u.age = q.s("age");
        if (q.q.containsKey("city")) u.city = q.s("city");
        if (q.q.containsKey("province")) u.province = q.s("province");
        if (q.q.containsKey("brief")) {
            if (q.s("brief").length() > 200) throw err("简介不能超过200字");
            u.brief = q.s("brief");
        }
        q.msg = "保存成功";
        return userInfo(u);
    }

    Object editAvatar(Req q) throws ApiError {
        User u = me(q);
        if (q.s("avatar").isEmpty()) throw err("头像地址为空");
        u.avatar = q.s("avatar");
        q.msg = "头像已更新";
        return u.avatar;
    }

    Object about(Req q) {
        q.msg = st.s.versionNote;
        return map("versionCode", st.s.versionCode, "version", st.s.versionName, "os", q.i("os", 2));
    }

    // ------------------------------------------------------------------ social
    Object followAdd(Req q) throws ApiError {
        User u = me(q), t = userArg(q, "followUserId");
        if (t.id == u.id) throw err("不能关注自己");
        if (!st.follows(u.id, t.id)) {
            Follow f = new Follow();
            f.userId = u.id;
            f.followUserId = t.id;
            f.createTime = System.currentTimeMillis();
            st.s.follows.add(f);
        }
        q.msg = "关注成功";
        return 1;
    }

    Object followCancel(Req q) throws ApiError {
        User u = me(q);
        int t = q.i("followUserId", -1);
        st.s.follows.removeIf(f -> f.userId == u.id && f.followUserId == t);
        q.msg = "已取消关注";
        return 0;
    }

    Object followRows(Req q, boolean focus) throws ApiError {
        int uid = userArg(q, "userId").id;
        List<Map<String, Object>> l = new ArrayList<>();
        List<Follow> fs = new ArrayList<>(st.s.follows);
        fs.sort(Comparator.comparingLong((Follow f) -> -f.createTime));
        for (Follow f : fs) {
            if ((focus ? f.userId : f.followUserId) != uid) continue;
            User shown = st.user(focus ? f.followUserId : f.userId);
            l.add(map("nickname", shown.nickname, "avatar", avatar(shown), "createTime", Store.time(f.createTime),
                    "followUserId", f.followUserId, "userId", f.userId, "userRole", shown.userRole, "replyMsg", ""));
        }
        return rows(page(l, q.s("pageNum"), q.s("pageSize")));
    }

    Object isFriend(Req q) throws ApiError {
        User u = me(q), t = userArg(q, "toUserId");
        boolean mutual = st.follows(u.id, t.id) && st.follows(t.id, u.id);
        q.msg = mutual ? "互相关注" : "还没有互相关注";
        return mutual ? "1" : "0";
    }

    Object selectBlacklist(Req q) throws ApiError {
        User u = me(q), t = userArg(q, "userId");
        if (t.blacklist.contains(u.id)) { q.msg = "对方把你加入了黑名单"; return "1"; }
        return "0";
    }

    /** Records that the user consulted this counselor (called before a chat opens); no blacklist. */
    Object consult(Req q) throws ApiError {
        User u = me(q), t = userArg(q, "userId");
        st.consults.add(u.id + ":" + t.id);
        return "0";
    }

    Object report(Req q) throws ApiError {
        User u = me(q);
        if (q.s("content").isEmpty()) throw err("请填写举报内容");
        userArg(q, "toUserId");
        st.reports.add(map("userId", u.id, "toUserId", q.i("toUserId", 0), "productionId", q.i("productionId", 0),
                "type", q.i("type", 0), "content", q.s("content"), "createTime", Store.time(System.currentTimeMillis())));
        q.msg = "提交成功";
        return st.reports.size();
    }

    Object feedback(Req q) throws ApiError {
        User u = me(q);
        if (q.s("content").isEmpty()) throw err("请填写反馈内容");
        st.feedbacks.add(map("userId", u.id, "content", q.s("content"), "createTime", Store.time(System.currentTimeMillis())));
        q.msg = "提交成功";
        return st.feedbacks.size();
    }

    Object hotLists(Req q) {
        List<String> l = new ArrayList<>(st.s.hotSearches);
        st.searchCounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> { if (!l.contains(e.getKey())) l.add(e.getKey()); });
        return names(l.subList(0, Math.min(10, l.size())));
    }

    void countSearch(String term) { if (!term.isEmpty()) st.searchCounts.merge(term, 1, Integer::sum); }

    Object selectName(Req q) {
        countSearch(q.s("name"));
        List<Map<String, Object>> l = new ArrayList<>();
        for (User u : st.s.users) if (!q.s("name").isEmpty() && u.nickname.contains(q.s("name"))) l.add(searchUser(u));
        return l;
    }

    // ------------------------------------------------------------------ works
    Map<String, Object> prod(Production p, User viewer) {
        User a = st.user(p.userId);
        String cover = !p.coverImg.isEmpty() ? p.coverImg : p.url.split(",")[0];
        return map("id", p.id, "productionId", String.valueOf(p.id), "userId", p.userId, "type", p.type, "url", p.url,
                "coverImg", cover, "content", p.content, "topic", p.topic, "createTime", Store.time(p.createTime),
                "praiseNum", st.likeCount(p.id), "praiseState", viewer != null && st.likes(viewer.id, p.id) ? 1 : 0,
                "evaluateNum", st.commentCount(p.id), "nickname", a == null ? "" : a.nickname, "userAvatar", avatar(a),
                "isRecommend", p.isRecommend);
    }

    List<Production> newest(Predicate<Production> f) {
        List<Production> l = new ArrayList<>();
        for (Production p : st.s.productions) if (f.test(p)) l.add(p);
        l.sort(Comparator.comparingLong((Production p) -> -p.createTime).thenComparingInt(p -> -p.id));
        return l;
    }

    List<Map<String, Object>> prods(List<Production> l, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Production p : l) out.add(prod(p, viewer));
        return out;
    }

    /** Recommended videos: each call from the same device gets the next 10, round the list. */
    Object randomProduction(Req q) {
        List<Production> videos = newest(p -> p.type == 3);
        List<Production> out = new ArrayList<>();
        int cursor = st.feedCursor.getOrDefault(q.s("udid"), 0);
        for (int i = 0; i < Math.min(10, videos.size()); i++) out.add(videos.get((cursor + i) % videos.size()));
        if (!videos.isEmpty()) st.feedCursor.put(q.s("udid"), (cursor + out.size()) % videos.size());
        return rows(prods(out, meOpt(q)));
    }

    Object attentionProduction(Req q) throws ApiError {
        User u = me(q);
        return rows(prods(page(newest(p -> st.follows(u.id, p.userId)), q.s("pageNum"), q.s("pageSize")), u));
    }

    Object worksOf(Req q, String pageNum, String pageSize) throws ApiError {
        int uid = userArg(q, "userId").id;
        return rows(prods(page(newest(p -> p.userId == uid), pageNum, pageSize), meOpt(q)));
    }

    Production prodArg(Req q, String key) throws ApiError {
        Production p = st.production(q.i(key, -1));
        if (p == null) throw err("作品不存在或已删除");
        return p;
    }

    Object production(Req q) throws ApiError {
        Production p = prodArg(q, "productionId");
        User v = meOpt(q);
        Map<String, Object> m = prod(p, v);
        m.put("guanZhu", v != null && st.follows(v.id, p.userId));
        m.put("zan", v != null && st.likes(v.id, p.id));
        return m;
    }

    int boastOf(User v, int productionId) {
        if (v != null) for (Boast b : st.s.boasts) if (b.userId == v.id && b.productionId == productionId) return b.boastType;
        return 0;
    }

    Object isBoast(Req q) throws ApiError {
        Production p = prodArg(q, "productionId");
        User v = meOpt(q);
        return map("userFollowStatus", v != null && st.follows(v.id, p.userId) ? 1 : 0, "productionBoastStatus", boastOf(v, p.id));
    }

    Object attentionState(Req q) throws ApiError {
        Production p = prodArg(q, "id");
        User v = meOpt(q);
        return map("userFollowStatus", v != null && st.follows(v.id, p.userId) ? 1 : 0,
                "productionPraiseStatus", v != null && st.likes(v.id, p.id) ? 1 : 0);
    }

    Object thumb(Req q) throws ApiError {
        User u = me(q);
        Production p = prodArg(q, "productionId");
        boolean liked = st.likes(u.id, p.id);
        if ("1".equals(q.s("state"))) {
            if (!liked) {
                Like l = new Like();
                l.userId = u.id;
                l.productionId = p.id;
                l.createTime = System.currentTimeMillis();
                st.s.likes.add(l);
            }
            q.msg = "点赞成功";
        } else {
            st.s.likes.removeIf(l -> l.userId == u.id && l.productionId == p.id);
            q.msg = "已取消点赞";
        }
        return st.likeCount(p.id);
    }

    Object boast(Req q) throws ApiError {
        User u = me(q);
        Production p = prodArg(q, "productionId");
        int type = q.i("boastType", 0);
        if (type < 1 || type > 5) throw err("夸赞类型不正确");
        if (p.userId == u.id) throw err("不能夸自己的作品");
        if (boastOf(u, p.id) != 0) throw err("你已经夸过这个作品了");
        Boast b = new Boast();
        b.userId = u.id;
        b.productionId = p.id;
        b.toUserId = p.userId;
        b.boastType = type;
        b.createTime = System.currentTimeMillis();
        st.s.boasts.add(b);
        q.msg = "夸赞成功";
        return type;
    }

    /** Boast ranking of one part (boastType 1..5) over a period: rankingType 1 day, 2 week, 3 month. */
    Object boastTop(Req q) {
        int type = q.i("boastType", 1), rt = q.i("rankingType", 2);
        long since = System.currentTimeMillis() - (rt == 1 ? 1L : rt == 3 ? 30L : 7L) * 86400000L;
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Boast b : st.s.boasts) if (b.boastType == type && b.createTime >= since) count.merge(b.toUserId, 1, Integer::sum);
        List<Map.Entry<Integer, Integer>> es = new ArrayList<>(count.entrySet());
        es.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
        User v = meOpt(q);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : es) {
            User t = st.user(e.getKey());
            l.add(map("totoUserId", t.id, "avatar", avatar(t), "nickname", t.nickname, "boastNum", e.getValue(),
                    "isFollowStatus", v != null && st.follows(v.id, t.id) ? "1" : "2"));
        }
        return rows(page(l, q.s("pageNum"), q.s("pageSize")));
    }

    Object boastList(Req q) throws ApiError {
        User u = me(q);
        List<Boast> bs = new ArrayList<>();
        for (Boast b : st.s.boasts) if (b.toUserId == u.id) bs.add(b);
        bs.sort(Comparator.comparingLong((Boast b) -> -b.createTime));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Boast b : bs) {
            User f = st.user(b.userId);
            l.add(map("avatar", avatar(f), "nickname", f.nickname, "createTime", Store.time(b.createTime),
                    "boastType", b.boastType, "userId", f.id, "userRole", f.userRole, "productionId", b.productionId));
        }
        return rows(page(l, String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 20))));
    }

    Object addProduction(Req q) throws ApiError {
        User u = me(q);
        int type = q.i("type", 0);
        if (type < 1 || type > 3) throw err("作品类型不正确");
        if ((type == 2 || type == 3) && q.s("url").isEmpty()) throw err("请上传图片或视频");
        if (q.s("content").isEmpty() && q.s("url").isEmpty()) throw err("请输入内容");
        if (q.s("content").length() > 500) throw err("内容不能超过500字");
        Production p = new Production();
        p.id = st.s.productions.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        p.userId = u.id;
        p.type = type;
        p.content = q.s("content");
        p.url = q.s("url");
        List<String> topics = new ArrayList<>();
        Matcher m = Pattern.compile("#([^#\\s,，]+)").matcher(p.content);
        while (m.find()) topics.add(m.group(1));
        p.topic = String.join(",", topics);
        p.createTime = System.currentTimeMillis();
        st.s.productions.add(p);
        q.msg = "发布成功";
        return prod(p, u);
    }

    Object delProduction(Req q) throws ApiError {
        User u = me(q);
        Production p = prodArg(q, "productionId");
        if (p.userId != u.id) throw err("只能删除自己的作品");
        st.s.productions.remove(p);
        st.s.comments.removeIf(c -> c.productionId == p.id);
        st.s.replies.removeIf(r -> r.productionId == p.id);
        st.s.likes.removeIf(l -> l.productionId == p.id);
        st.s.boasts.removeIf(b -> b.productionId == p.id);
        q.msg = "删除成功";
        return p.id;
    }

    Map<String, Object> searchUser(User u) {
        return map("id", u.id, "avatar", avatar(u), "nickname", u.nickname, "productionNum", st.worksOf(u.id),
                "fansCount", st.fans(u.id), "boastNum", st.boastsReceived(u.id), "userRole", u.userRole);
    }

    Object seek(Req q) {
        String key = q.s("seek");
        countSearch(key);
        List<Map<String, Object>> users = new ArrayList<>();
        for (User u : st.s.users)
            if (!key.isEmpty() && u.nickname != null && u.nickname.contains(key) && u.userRole != 3) users.add(searchUser(u));
        List<Map<String, Object>> works = prods(newest(p -> !key.isEmpty() && (p.content.contains(key)
                || p.topic.contains(key) || st.user(p.userId).nickname.contains(key))), meOpt(q));
        int type = q.i("seekType", 1);
        String pn = String.valueOf(q.i("pageNum", 1)), ps = String.valueOf(q.i("pageSize", 20));
        if (type == 2) return rows(page(users, pn, ps));
        if (type == 3) return rows(page(works, pn, ps));
        return map("ymUserList", page(users, "1", "3"), "ymProductionList", page(works, pn, ps));
    }

    // ------------------------------------------------------------------ comments
    Comment comment(int id) { for (Comment c : st.s.comments) if (c.id == id) return c; return null; }

    Reply reply(int id) { for (Reply r : st.s.replies) if (r.id == id) return r; return null; }

    Object comments(Req q) throws ApiError {
        Production p = prodArg(q, "productionId");
        List<String> skip = Arrays.asList(q.s("ids").split(","));
        List<Comment> cs = new ArrayList<>();
        for (Comment c : st.s.comments) if (c.productionId == p.id && !skip.contains(String.valueOf(c.id))) cs.add(c);
        cs.sort(Comparator.comparingLong((Comment c) -> -c.createTime).thenComparingInt(c -> -c.id));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Comment c : page(cs, q.s("pageNum"), q.s("pageSize"))) {
            User a = st.user(c.userId);
            int n = 0;
            for (Reply r : st.s.replies) if (r.commentId == c.id) n++;
            l.add(map("id", c.id, "userId", c.userId, "avatar", avatar(a), "nickname", a.nickname, "replyMsg", c.replyMsg,
                    "createTime", Store.time(c.createTime), "productionId", c.productionId, "replyNum", n,
                    "subReplys", new ArrayList<>(), "page", 0));
        }
        return map("count", st.commentCount(p.id), "data", l);
    }

    Object replies(Req q) throws ApiError {
        Comment c = comment(q.i("productionCommentReplyId", -1));
        if (c == null) throw err("评论不存在或已删除");
        List<Reply> rs = new ArrayList<>();
        for (Reply r : st.s.replies) if (r.commentId == c.id) rs.add(r);
        rs.sort(Comparator.comparingLong((Reply r) -> r.createTime).thenComparingInt(r -> r.id));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Reply r : page(rs, String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 10)))) {
            User a = st.user(r.userId), to = st.user(r.toUserId);
            l.add(map("id", r.id, "userId", r.userId, "avatar", avatar(a), "nickname", a.nickname,
                    "toUserId", r.toUserId, "toNickname", to == null ? "" : to.nickname, "replyMsg", r.replyMsg,
                    "replyType", r.replyType, "createTime", Store.time(r.createTime), "productionCommentId", r.commentId));
        }
        return rows(l);
    }

    static String text(Req q) throws ApiError {
        String t = q.s("replyMsg");
        if (t.isEmpty()) throw err("请输入评论内容");
        if (t.length() > 200) throw err("评论不能超过200字");
        return t;
    }

    Object addComment(Req q) throws ApiError {
        User u = me(q);
        Production p = prodArg(q, "productionId");
        Comment c = new Comment();
        c.id = st.newId();
        c.productionId = p.id;
        c.userId = u.id;
        c.replyMsg = text(q);
        c.createTime = System.currentTimeMillis();
        st.s.comments.add(c);
        q.msg = "评论成功";
        return c.id;
    }

    Object addReply(Req q) throws ApiError {
        User u = me(q);
        Comment c = comment(q.i("productionCommentId", -1));
        if (c == null) throw err("评论不存在或已删除");
        Reply r = new Reply();
        r.replyType = "2".equals(q.s("replyType")) ? 2 : 1;
        r.toUserId = c.userId;
        if (r.replyType == 2) {
            Reply parent = reply(q.i("productionCommentReplyId", -1));
            if (parent == null || parent.commentId != c.id) throw err("回复不存在或已删除");
            r.parentReplyId = parent.id;
            r.toUserId = parent.userId;
        }
        r.replyMsg = text(q);
        r.id = st.newId();
        r.commentId = c.id;
        r.productionId = c.productionId;
        r.userId = u.id;
        r.createTime = System.currentTimeMillis();
        st.s.replies.add(r);
        q.msg = "回复成功";
        return r.id;
    }

    boolean mayDelete(User u, int authorId, int productionId) {
        Production p = st.production(productionId);
        return u.id == authorId || (p != null && p.userId == u.id);
    }

    /** The app sends the comment id in the parameter named productionId. */
    Object delComment(Req q) throws ApiError {
        User u = me(q);
        Comment c = comment(q.i("productionId", -1));
        if (c == null) throw err("评论不存在或已删除");
        if (!mayDelete(u, c.userId, c.productionId)) throw err("只能删除自己的评论");
        st.s.comments.remove(c);
        st.s.replies.removeIf(r -> r.commentId == c.id);
        q.msg = "删除成功";
        return c.id;
    }

    Object delReply(Req q) throws ApiError {
        User u = me(q);
        Reply r = reply(q.i("productionCommentReplyId", -1));
        if (r == null) throw err("回复不存在或已删除");
        if (!mayDelete(u, r.userId, r.productionId)) throw err("只能删除自己的回复");
        st.s.replies.remove(r);
        q.msg = "删除成功";
        return r.id;
    }

    Map<String, Object> aboutRow(User who, long time, String msg, Production p) {
        return map("nickname", who.nickname, "avatar", avatar(who), "createTime", Store.time(time), "replyMsg", msg,
                "userId", who.id, "followUserId", "", "productionId", String.valueOf(p.id), "type", String.valueOf(p.type),
                "url", p.url);
    }

    Object likesReceived(Req q) throws ApiError {
        int uid = userArg(q, "userId").id;
        List<Like> ls = new ArrayList<>();
        for (Like l : st.s.likes) { Production p = st.production(l.productionId); if (p != null && p.userId == uid && l.userId != uid) ls.add(l); }
        ls.sort(Comparator.comparingLong((Like l) -> -l.createTime));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Like l : ls) out.add(aboutRow(st.user(l.userId), l.createTime, "", st.production(l.productionId)));
        return rows(page(out, q.s("pageNum"), q.s("pageSize")));
    }

    /** Comments and replies by others on this user's works, newest first. */
    List<Map<String, Object>> commentsReceived(int uid) {
        List<Object[]> l = new ArrayList<>();
        for (Comment c : st.s.comments) {
            Production p = st.production(c.productionId);
            if (p != null && p.userId == uid && c.userId != uid) l.add(new Object[]{c.createTime, st.user(c.userId), c.replyMsg, p});
        }
        for (Reply r : st.s.replies) {
            Production p = st.production(r.productionId);
            if (p != null && r.userId != uid && (p.userId == uid || r.toUserId == uid)) l.add(new Object[]{r.createTime, st.user(r.userId), r.replyMsg, p});
        }
        l.sort(Comparator.comparingLong((Object[] o) -> -(Long) o[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] o : l) out.add(aboutRow((User) o[1], (Long) o[0], (String) o[2], (Production) o[3]));
        return out;
    }

    // ------------------------------------------------------------------ counselors
    List<Map<String, Object>> partList() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Part p : st.s.parts) l.add(map("id", p.id, "name", p.name));
        return l;
    }

    Map<String, Object> counselorRow(User c) {
        return map("id", c.id, "avatar", avatar(c), "nickname", c.nickname, "hospital", c.hospital, "level", st.level(c),
                "beGood", c.beGood, "beGoodName", st.partNames(c.beGood), "province", c.province, "evaluateSum", String.valueOf(st.score(c)));
    }

    /** sort 1 smart (level, then score), 2 level, 3 score; highest first. */
    List<Map<String, Object>> counselors(Predicate<User> f, int sort) {
        List<User> l = new ArrayList<>();
        for (User u : st.s.users) if (u.userRole == 2 && f.test(u)) l.add(u);
        Comparator<User> byLevel = Comparator.comparingInt(u -> -st.level(u));
        Comparator<User> byScore = Comparator.comparingDouble(u -> -st.score(u));
        Comparator<User> c = sort == 3 ? byScore.thenComparing(byLevel) : sort == 2 ? byLevel : byLevel.thenComparing(byScore);
        l.sort(c.thenComparingInt(u -> u.id));
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : l) out.add(counselorRow(u));
        return out;
    }

    Object counselorList(Req q) {
        String name = q.s("nickname"), province = q.s("province"), part = q.s("parEnum");
        boolean allParts = part.isEmpty() || part.equals("-1") || part.equals("全部");
        return rows(page(counselors(u -> (name.isEmpty() || u.nickname.contains(name))
                && (province.isEmpty() || province.equals("全国") || province.equals(u.city)
                        || (!u.province.isEmpty() && (u.province.startsWith(province) || province.startsWith(u.province))))
                && (allParts || Arrays.asList(u.beGood.split(",")).contains(part) || Arrays.asList(st.partNames(u.beGood).split(",")).contains(part)),
                q.i("type", 1)), String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 20))));
    }

    Object counselor(Req q) throws ApiError {
        User c = userArg(q, "userId");
        if (c.userRole != 2) throw err("该用户不是顾问");
        Map<String, Object> m = counselorRow(c);
        User v = meOpt(q);
        m.putAll(map("sex", "1".equals(c.sex) ? 1 : 2, "hospitalBrief", c.hospitalBrief, "hospitalAddress", c.hospitalAddress,
                "hospitalEnvironmentImg", c.hospitalEnvironmentImg, "brief", c.brief, "fansCount", st.fans(c.id),
                "isFollow", v != null && st.follows(v.id, c.id) ? 1 : 0));
        return m;
    }

    Object evaluations(Req q) throws ApiError {
        int uid = userArg(q, "userId").id;
        List<Evaluate> es = new ArrayList<>();
        for (Evaluate e : st.s.evaluates) if (e.toUserId == uid) es.add(e);
        es.sort(Comparator.comparingLong((Evaluate e) -> -e.createTime));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Evaluate e : page(es, String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 20)))) {
            User a = st.user(e.userId);
            l.add(map("id", e.id, "gradeNum", e.gradeNum, "userAvatar", avatar(a), "nickname", a.nickname, "content", e.content,
                    "createTime", Store.time(e.createTime)));
        }
        return map("total", es.size(), "rows", l);
    }

    Object cardProducts(Req q) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (CardProduct c : st.s.cardProducts)
            if (q.s("type").isEmpty() || c.cardType.equals(q.s("type")))
                l.add(map("id", c.id, "cardName", c.cardName, "cardType", c.cardType, "cardIds", c.cardIds, "projectDesc", c.projectDesc, "price", money(c.price)));
        return l;
    }

    // ------------------------------------------------------------------ wallet
    Object walletRecords(Req q) throws ApiError {
        User u = me(q);
        int kind = q.i("typeDetails", 1);
        List<WalletRecord> rs = new ArrayList<>();
        for (WalletRecord r : st.s.records) if (r.userId == u.id && r.kind == kind) rs.add(r);
        rs.sort(Comparator.comparingLong((WalletRecord r) -> -r.createTime).thenComparingInt(r -> -r.id));
        List<Map<String, Object>> l = new ArrayList<>();
        for (WalletRecord r : page(rs, String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 20))))
            l.add(map("id", r.id, "money", money(r.money), "takeState", r.takeState, "status", r.status, "type", r.type,
                    "createTime", Store.time(r.createTime)));
        return rows(l);
    }

    Object walletRecord(Req q) throws ApiError {
        User u = me(q);
        for (WalletRecord r : st.s.records)
            if (r.id == q.i("id", -1) && r.userId == u.id)
                return map("id", r.id, "status", r.status, "money", money(r.money), "createTime", Store.time(r.createTime),
                        "updateTime", r.updateTime == 0 ? null : Store.time(r.updateTime), "serialNumber", r.serialNumber,
                        "bankType", r.bankType, "takeState", r.takeState, "withdrawaTo", r.withdrawaTo,
                        "nicknameConsume", r.nicknameConsume == null ? "" : r.nicknameConsume, "nicknameCreate", r.nicknameCreate,
                        "typeStr", r.typeStr, "type", r.type);
        throw err("记录不存在");
    }

    Object bankCards(Req q) throws ApiError {
        User u = me(q);
        List<Map<String, Object>> l = new ArrayList<>();
        for (BankCard b : st.s.bankCards)
            if (b.userId == u.id)
                l.add(map("id", b.id, "cardCode", b.cardCode, "bankName", b.bankName, "bankAccount", b.bankAccount,
                        "realName", b.realName, "withdrawType", b.withdrawType));
        return l;
    }

    void fillCard(BankCard b, Req q) throws ApiError {
        int wt = q.i("withdrawType", 0);
        if (wt != 1 && wt != 2 && wt != 3) throw err("提现方式不正确");
        if (q.s("cardCode").isEmpty()) throw err(wt == 1 ? "请输入银行卡号" : "请输入账号");
        if (q.s("realName").isEmpty()) throw err("请输入真实姓名");
        if (wt == 1 && q.s("bankName").isEmpty()) throw err("请输入开户银行");
        b.withdrawType = wt;
        b.cardCode = q.s("cardCode");
        b.realName = q.s("realName");
        b.bankName = q.s("bankName");
        b.bankAccount = q.s("bankAccount");
    }

    Object addBankCard(Req q) throws ApiError {
        User u = me(q);
        BankCard b = new BankCard();
        fillCard(b, q);
        b.id = st.newId();
        b.userId = u.id;
        st.s.bankCards.add(b);
        q.msg = "添加成功";
        return b.id;
    }

    BankCard myCard(Req q, User u) throws ApiError {
        for (BankCard b : st.s.bankCards) if (b.id == q.i("userBankCardId", -1) && b.userId == u.id) return b;
        throw err("收款账户不存在");
    }

    Object editBankCard(Req q) throws ApiError {
        BankCard b = myCard(q, me(q));
        fillCard(b, q);
        q.msg = "修改成功";
        return b.id;
    }

    Object delBankCard(Req q) throws ApiError {
        BankCard b = myCard(q, me(q));
        st.s.bankCards.remove(b);
        q.msg = "删除成功";
        return b.id;
    }

    Object setPayPassword(Req q) throws ApiError {
        User u = me(q);
        String id = q.s("idCard").toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) throw err("身份证号格式错误");
        String known = u.idCard != null ? u.idCard : u.payIdCard;
        if (known != null && !known.equalsIgnoreCase(id)) throw err("身份证号与账户不一致");
        if (q.s("payPassword").isEmpty()) throw err("请输入支付密码");
        u.payIdCard = id;
        u.payPassword = q.s("payPassword").toLowerCase();
        q.msg = "支付密码设置成功";
        return "0";
    }

    Object verifyPayPassword(Req q) throws ApiError {
        User u = me(q);
        if (u.payPassword == null) { q.msg = "请先设置支付密码"; return "1"; }
        String p = q.s("payPassword");
        if (!u.payPassword.equalsIgnoreCase(p) && !u.payPassword.equals(Store.md5(p))) { q.msg = "支付密码错误"; return "1"; }
        return "0";
    }

    Object withdraw(Req q) throws ApiError {
        User u = me(q);
        double m = parseMoney(q.s("inputMoney"));
        BankCard b = myCard(q, u);
        if (m < 100) throw err("提现金额不能少于100元");
        if (m > u.balance) throw err("余额不足");
        u.balance = Math.round((u.balance - m) * 100) / 100.0;
        WalletRecord r = new WalletRecord();
        r.id = st.newId();
        r.userId = u.id;
        r.kind = 3;
        r.money = m;
        r.takeState = 1;
        r.bankType = b.withdrawType;
        String tail = b.cardCode.length() > 4 ? b.cardCode.substring(b.cardCode.length() - 4) : b.cardCode;
        r.withdrawaTo = (b.withdrawType == 1 ? b.bankName : b.withdrawType == 2 ? "微信" : "支付宝") + "(" + tail + ")";
        r.typeStr = "提现";
        r.createTime = System.currentTimeMillis();
        st.s.records.add(r);
        q.msg = "提现申请已提交";
        return map("id", r.id, "balance", u.balance);
    }

    // ------------------------------------------------------------------ orders
    Order myOrder(Req q, String orderNum) throws ApiError {
        User u = me(q);
        Order o = st.order(orderNum);
        if (o == null || (o.userId != u.id && o.createUserId != u.id)) throw err("订单不存在");
        return o;
    }

    /** An order the caller bought (for changes; reading also allows the counselor who created it). */
    Order boughtOrder(Req q) throws ApiError {
        Order o = myOrder(q, q.s("orderNum"));
        if (o.userId != me(q).id) throw err("订单不存在");
        return o;
    }

    Order myOrderById(Req q) throws ApiError {
        User u = me(q);
        Order o = st.order(q.i("orderId", -1));
        if (o == null || o.userId != u.id) throw err("订单不存在");
        return o;
    }

    static final int[][] TABS = {{}, {1}, {2}, {3}, {8}, {4, 5, 6, 7}, {9}};

    Object orderList(Req q) throws ApiError {
        User u = me(q);
        int tab = q.i("status", 1);
        List<Integer> want = new ArrayList<>();
        for (int s : tab >= 1 && tab < TABS.length ? TABS[tab] : new int[]{tab}) want.add(s);
        List<Order> os = new ArrayList<>();
        for (Order o : st.s.orders) if (o.userId == u.id && want.contains(o.status)) os.add(o);
        os.sort(Comparator.comparingLong((Order o) -> -o.createTime).thenComparingInt(o -> -o.id));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Order o : page(os, String.valueOf(q.i("pageNum", 1)), String.valueOf(q.i("pageSize", 20))))
            l.add(map("id", o.id, "type", o.type, "status", o.status, "orderNum", o.orderNum, "createUserId", o.createUserId,
                    "projectName", o.projectName, "cardName", o.cardName, "createTime", o.createTime, "orderPrice", money(o.orderPrice)));
        return map("total", os.size(), "rows", l);
    }

    Map<String, Object> orderDetail(Order o) {
        User c = st.user(o.createUserId);
        boolean paid = o.status != 1 && o.status != 3;
        return map("id", o.id, "orderNum", o.orderNum, "status", o.status, "type", o.type, "projectName", o.projectName,
                "orderPrice", money(o.orderPrice), "firstMoney", money(o.firstMoney), "endMoney", o.endMoney, "remark", o.remark,
                "createTime", Store.time(o.createTime), "realName", o.realName, "phone", o.phone, "idCard", o.idCard,
                "address", o.address, "goldAmountStr", paid && o.goldAmount > 0 ? money(o.goldAmount) : "",
                "couponAmountStr", paid && o.couponAmount > 0 ? money(o.couponAmount) : "",
                "actuallyAmountStr", paid ? money(o.actuallyAmount) : "", "createUserId", o.createUserId,
                "createUserName", c == null ? "" : c.nickname);
    }

    Object cardOrder(Req q) throws ApiError {
        Order o = myOrder(q, q.s("orderNum"));
        User c = st.user(o.createUserId);
        return map("id", o.id, "orderNum", o.orderNum, "projectDesc", o.projectDesc, "projectName", o.projectName,
                "orderPrice", money(o.orderPrice), "status", o.status, "cardName", o.cardName, "realName", o.realName,
                "phone", o.phone, "idCard", o.idCard, "address", o.address, "orderType", o.orderType, "cardIds", o.cardIds,
                "createUserId", o.createUserId, "createNickname", c == null ? "" : c.nickname, "type", o.type);
    }

    Object moveOrder(Req q, int from, int to, String msg) throws ApiError {
        Order o = boughtOrder(q);
        if (o.status != from) throw err("订单当前状态不能进行此操作");
        o.status = to;
        q.msg = msg;
        return o.status;
    }

    /** Completes an order waiting for review; an order its review already completed stays done. */
    Object confirmOrder(Req q) throws ApiError {
        Order o = boughtOrder(q);
        if (o.status != 8 && o.status != 9) throw err("订单当前状态不能进行此操作");
        o.status = 9;
        q.msg = "订单已完成";
        return o.status;
    }

    WalletRecord refundRecord(Order o) {
        for (WalletRecord r : st.s.records) if (r.kind == 2 && r.orderId == o.id && r.status == 1) return r;
        return null;
    }

    Object cancelOrder(Req q) throws ApiError {
        Order o = boughtOrder(q);
        if (o.status == 4) {
            o.status = o.prevStatus == 0 ? 2 : o.prevStatus;
            WalletRecord r = refundRecord(o);
            if (r != null) { r.status = 7; r.updateTime = System.currentTimeMillis(); }
            q.msg = "已取消退款申请";
        } else if (o.status == 1) {
            o.status = 10;
            q.msg = "订单已取消";
        } else throw err("订单当前状态不能取消");
        return o.status;
    }

    Object refund(Req q) throws ApiError {
        Order o = myOrderById(q);
        if (o.status != 2 && o.status != 3) throw err("订单当前状态不能申请退款");
        if (q.s("refundCause").isEmpty()) throw err("请填写退款原因");
        o.prevStatus = o.status;
        o.status = 4;
        o.refundCause = q.s("refundCause");
        WalletRecord r = new WalletRecord();
        r.id = st.newId();
        r.userId = o.userId;
        r.kind = 2;
        r.status = 1;
        r.orderId = o.id;
        r.money = o.actuallyAmount > 0 ? o.actuallyAmount : o.firstMoney;
        r.typeStr = "退款";
        User c = st.user(o.createUserId);
        r.nicknameCreate = c == null ? "" : c.nickname;
        r.nicknameConsume = st.user(o.userId).nickname;
        r.createTime = System.currentTimeMillis();
        st.s.records.add(r);
        q.msg = "退款申请已提交";
        return o.status;
    }

    Object evaluate(Req q) throws ApiError {
        User u = me(q);
        Order o = myOrderById(q);
        if (o.status != 8) throw err("订单当前状态不能评价");
        for (Evaluate e : st.s.evaluates) if (e.orderId == o.id) throw err("该订单已评价");
        int grade = q.i("gradeNum", 0);
        if (grade < 1 || grade > 5) throw err("请选择评分");
        if (q.s("content").isEmpty()) throw err("请输入评价内容");
        Evaluate e = new Evaluate();
        e.id = st.newId();
        e.orderId = o.id;
        e.userId = u.id;
        e.toUserId = o.createUserId;
        e.gradeNum = grade;
        e.content = q.s("content");
        e.createTime = System.currentTimeMillis();
        st.s.evaluates.add(e);
        o.status = 9;
        q.msg = "评价成功";
        return e.id;
    }

    Coupon usableCoupon(User u, String id, Order o, double amount) throws ApiError {
        if (id.isEmpty()) return null;
        for (Coupon c : st.s.coupons)
            if (String.valueOf(c.couponsId).equals(id) && c.userId == u.id) {
                if (c.used) throw err("优惠券已使用");
                if (Store.time(System.currentTimeMillis()).compareTo(c.endTime) > 0) throw err("优惠券已过期");
                if (c.counselorId != 0 && c.counselorId != o.createUserId) throw err("该优惠券不适用于此顾问");
                if (amount < c.minimum) throw err("未达到优惠券使用门槛");
                return c;
            }
        throw err("优惠券不存在");
    }

    /** Amount due for a payment: type 1 deposit, type 2 balance (gold and coupon apply to the balance). */
    Store.Payment price(Req q, User u, Order o, String type) throws ApiError {
        Store.Payment p = new Store.Payment();
        p.orderNum = o.orderNum;
        p.type = type;
        p.userId = u.id;
        if ("1".equals(type)) p.amount = o.firstMoney;
        else {
            p.amount = o.endMoney;
            if ("1".equals(q.s("goldChecked"))) p.gold = Math.min(u.gold, p.amount);
            Coupon c = usableCoupon(u, q.s("couponsId"), o, o.endMoney);
            if (c != null) { p.couponsId = c.couponsId; p.coupon = Math.min(c.amount, p.amount - p.gold); }
            p.amount = Math.round((p.amount - p.gold - p.coupon) * 100) / 100.0;
        }
        return p;
    }

    Object goldBalance(Req q) throws ApiError {
        User u = me(q);
        Order o = myOrder(q, q.s("orderNum"));
        Store.Payment p = price(q, u, o, "2");
        return map("orderUserBalance", money(Math.min(u.gold, o.endMoney)), "endMoney", p.amount,
                "goldAmount", p.gold, "couponAmount", p.coupon, "gold", money(u.gold));
    }

    Object confirmById(Req q) throws ApiError {
        Order o = boughtOrder(q);
        if (o.status != 1 && o.status != 3) throw err("订单当前状态不能支付");
        if (q.s("realName").isEmpty() || q.s("phone").isEmpty() || q.s("idCard").isEmpty() || q.s("address").isEmpty())
            throw err("请填写完整的客户信息");
        if (!isPhone(q.s("phone"))) throw err("手机号格式错误");
        o.realName = q.s("realName");
        o.phone = q.s("phone");
        o.idCard = q.s("idCard");
        o.address = q.s("address");
        q.msg = "订单信息已确认";
        return o.orderNum;
    }

    /** Creates the payment request handed to the Alipay / WeChat SDK; the order changes only on the channel's notice. */
    Object pay(Req q, String channel) throws ApiError {
        User u = me(q);
        Order o = boughtOrder(q);
        String type = q.s("type").isEmpty() ? (o.status == 3 ? "2" : "1") : q.s("type");
        if (!(("1".equals(type) && o.status == 1) || ("2".equals(type) && o.status == 3))) throw err("订单当前状态不能支付");
        if ("1".equals(type) && System.currentTimeMillis() - o.createTime > 86400000L) throw err("订单已超过支付时间");
        Store.Payment p = price(q, u, o, type);
        p.channel = channel;
        p.payNo = "PAY" + System.currentTimeMillis() + st.hex(3);
        st.payments.put(p.payNo, p);
        String amount = String.format("%.2f", p.amount);
        if (channel.equals("alipay")) {
            String biz = "{\"out_trade_no\":\"" + p.payNo + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + o.projectName + "\"}";
            String unsigned = "app_id=standin&biz_content=" + biz + "&method=alipay.trade.app.pay&out_trade_no=" + p.payNo + "&total_amount=" + amount;
            // A real Alipay app-pay order string is signed with the merchant's RSA key. In this
            // stub the sign is Store.md5 of the unsigned string.
            return map("body", unsigned + "&sign=" + Store.md5(unsigned), "payNo", p.payNo);
        }
        String nonce = st.hex(8), ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + p.payNo;
        // WeChat Pay's APP signature is computed over the parameters with the merchant's API key
        // appended. This stub hashes the parameters alone and uses a fixed partner id.
        String sign = Store.md5("appid=" + st.s.wechatAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase();
        return map("appId", st.s.wechatAppId, "partnerId", "1900000001", "prepayId", prepay, "nonceStr", nonce, "timeStamp", ts,
                "packageValue", "Sign=WXPay", "sign", sign, "payNo", p.payNo);
    }

    /** The payment channel's asynchronous notice, /api/pay/notify?payNo= (or ?orderNum=): sent by the
     *  channel once the money arrived; nothing in the app calls it, a test may stand in for the channel. */
    Object payNotify(Req q) throws ApiError {
        // Real Alipay and WeChat Pay notices carry a signature that the receiver verifies. This
        // stub takes the payNo or orderNum parameter as given.
        Store.Payment p = st.payments.get(q.s("payNo"));
        if (p == null) // by order number: its latest open payment request
            for (Store.Payment x : st.payments.values()) if (!x.done && x.orderNum.equals(q.s("orderNum"))) p = x;
        if (p == null) throw err("支付单不存在");
        if (p.done) throw err("支付单已处理");
        Order o = st.order(p.orderNum);
        User u = st.user(p.userId);
        if (o.status != ("1".equals(p.type) ? 1 : 3)) throw err("订单状态已变化");
        if (p.gold > u.gold) throw err("立减金不足");
        p.done = true;
        u.gold -= p.gold;
        for (Coupon c : st.s.coupons) if (c.couponsId == p.couponsId && p.couponsId != 0) c.used = true;
        o.goldAmount += p.gold;
        o.couponAmount += p.coupon;
        o.actuallyAmount += p.amount;
        o.status = "1".equals(p.type) ? 2 : 8;
        q.msg = "支付成功";
        return o.status;
    }

    Object coupons(Req q) throws ApiError {
        User u = me(q);
        boolean valid = !"1".equals(q.s("status"));
        String now = Store.time(System.currentTimeMillis());
        Order o = q.s("orderId").isEmpty() ? null : st.order(q.i("orderId", -1));
        if (o == null && !q.s("orderId").isEmpty()) o = st.order(q.s("orderId"));
        int counselor = q.i("counselorId", 0);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Coupon c : st.s.coupons) {
            if (c.userId != u.id) continue;
            boolean usable = !c.used && now.compareTo(c.endTime) <= 0 && now.compareTo(c.startTime) >= 0
                    && (counselor == 0 || c.counselorId == 0 || c.counselorId == counselor)
                    && (o == null || o.endMoney >= c.minimum);
            if (usable != valid) continue;
            l.add(map("couponsId", c.couponsId, "amount", money(c.amount), "type", c.type, "minimum", money(c.minimum),
                    "name", c.name, "startTime", c.startTime, "endTime", c.endTime, "used", c.used ? 1 : 0));
        }
        return rows(page(l, q.s("pageNum"), q.s("pageSize")));
    }

    Object redeem(Req q) throws ApiError {
        User u = me(q);
        String code = q.s("conversionCode");
        if (code.isEmpty()) throw err("请输入兑换码");
        for (Coupon c : st.s.coupons)
            if (code.equalsIgnoreCase(c.conversionCode)) {
                if (c.userId != 0) throw err("该兑换码已被使用");
                c.userId = u.id;
                q.msg = "兑换成功";
                return map("couponsId", c.couponsId, "name", c.name, "amount", money(c.amount));
            }
        throw err("兑换码无效");
    }

    Object myCards(Req q) throws ApiError {
        User u = me(q);
        String type = q.s("orderType");
        List<String> want = q.s("cardIds").isEmpty() ? null : Arrays.asList(q.s("cardIds").split(","));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Card c : st.s.cards) {
            if (c.userId != u.id) continue;
            if (!type.isEmpty() && !type.equals(c.cardType)) continue;
            if (want != null) {
                List<String> have = new ArrayList<>(Arrays.asList(c.cardIds.split(",")));
                have.removeAll(Arrays.asList(c.usedCardIds.split(",")));
                if (c.status != 1 || !have.containsAll(want)) continue;
            }
            User co = st.user(c.counselorId);
            l.add(map("id", c.id, "cardName", c.cardName, "cardType", c.cardType, "avatar", avatar(co),
                    "nickname", co == null ? "" : co.nickname, "cardIds", c.cardIds, "cardRemark", c.cardRemark,
                    "earaCity", c.earaCity, "projectDesc", c.projectDesc, "status", c.status, "usedCardIds", c.usedCardIds));
        }
        return rows(page(l, q.s("pageNum"), q.s("pageSize")));
    }

    /** Pays a card-use order (type 2) or an add-on order (type 3) with one of the user's cards. */
    Object useCard(Req q) throws ApiError {
        User u = me(q);
        Order o = boughtOrder(q);
        if (o.type != 2 && o.type != 3) throw err("订单不存在");
        if (o.status != 1) throw err("该项目已使用");
        Card card = null;
        for (Card c : st.s.cards) if (String.valueOf(c.id).equals(q.s("buyCardId")) && c.userId == u.id) card = c;
        if (card == null) throw err("请选择卡项");
        if (card.status != 1) throw err("该卡项已用完");
        if (q.s("realName").isEmpty() || q.s("phone").isEmpty() || q.s("idCard").isEmpty() || q.s("address").isEmpty())
            throw err("请填写完整的客户信息");
        if (o.type == 2) {
            List<String> used = new ArrayList<>(Arrays.asList(card.usedCardIds.split(",")));
            used.remove("");
            List<String> all = Arrays.asList(card.cardIds.split(","));
            for (String id : o.cardIds.split(",")) {
                if (!all.contains(id)) throw err("该卡项不包含此项目");
                if (used.contains(id)) throw err("该卡项的此项目已使用");
                used.add(id);
            }
            card.usedCardIds = String.join(",", used);
            if (used.containsAll(all)) card.status = 2;
        }
        o.buyCardId = card.id;
        o.cardName = card.cardName;
        o.realName = q.s("realName");
        o.phone = q.s("phone");
        o.idCard = q.s("idCard");
        o.address = q.s("address");
        o.status = 8;
        q.msg = "使用成功";
        return o.status;
    }
}
