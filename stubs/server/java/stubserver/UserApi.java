// Stands in for the app's API server (port 8090, under /zyj-api/), which can't be had here:
// accounts, articles, questions, messages, points and tasks, the mall and system attributes.
// Stock, watchlist and group calls are in StockApi, the WebView pages and files in Pages.
package stubserver;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Article;
import stubserver.Store.Goods;
import stubserver.Store.Msg;
import stubserver.Store.Question;
import stubserver.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.env;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.login;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * Fills a path-keyed handler map whose lambdas read request parameters with p and i, change the
 * shared static state in Store (users and tokens, SMS codes, favourites, questions, messages,
 * points, orders), and answer through ok, fail or env. Handlers wrapped in login take the
 * request's user as a second argument. An SMS code must be requested before register or forgetPwd
 * can succeed, and checkSms uses it up once it matches. A token is set only by a login or a
 * registration.
 */
final class UserApi {
    private static final long SMS_VALID_MS = 10 * 60_000L;

    private UserApi() {}

    static void register(Map<String, Handler> api) {
        // ---- account ----
        api.put("user/login", r -> {
            User u = Store.userByMobile(r.p("account"));
            if (u == null || !u.pwd.equalsIgnoreCase(r.p("loginPwd"))) return env(1, "账号或密码错误", null);
            u.token = Store.randomHex(16);
            if (!r.p("cid").isEmpty()) u.cid = r.p("cid");
            return ok("登录成功", user(r, u));
        });
        api.put("user/verifyAccountState", r -> ok(Store.userByMobile(r.p("account")) == null));
        api.put("user/sendRegisterSmsCode", r -> {
            String account = r.p("account");
            if (!account.matches("1\\d{10}")) return fail("请输入正确的手机号码");
            if (Store.userByMobile(account) != null) return fail("此号码已被注册");
            return sms(account);
        });
        api.put("user/verifyInviteCode", r -> ok(!r.p("beInviteCode").isEmpty() && Store.userByInviteCode(r.p("beInviteCode")) != null));
        api.put("user/register", UserApi::register);
        api.put("user/sendForgetPwdSmsCode", r -> {
            if (Store.userByMobile(r.p("account")) == null) return fail("该号码还没有注册");
            return sms(r.p("account"));
        });
        api.put("user/forgetPwd", r -> {
            User u = Store.userByMobile(r.p("account"));
            if (u == null) return fail("该号码还没有注册");
            if (!checkSms(r.p("account"), r.p("smsCode"))) return fail("验证码错误或已过期");
            if (r.p("newPwd").isEmpty()) return fail("请输入新密码");
            u.pwd = r.p("newPwd").toLowerCase();
            return ok("密码已重置，请重新登录", true);
        });
        api.put("user/logout", r -> {
            User u = r.user();
            if (u != null) u.token = null;
            return ok("已退出登录", true);
        });
        api.put("api/user/updatePwd", login((r, u) -> {
            if (!u.pwd.equalsIgnoreCase(r.p("oldPwd"))) return fail("原密码错误");
            if (r.p("newPwd").isEmpty()) return fail("请输入新密码");
            u.pwd = r.p("newPwd").toLowerCase();
            return ok("修改成功", true);
        }));
        api.put("api/user/profile", login(UserApi::profile));
        api.put("api/user/updateInviteUser", login((r, u) -> {
            if (u.invitedBy != 0) return fail("已经填写过推荐码");
            User inviter = Store.userByInviteCode(r.p("beInviteCode"));
            if (inviter == null || r.p("beInviteCode").isEmpty()) return ok("此推荐码不存在", "");
            if (inviter == u) return fail("不能填写自己的推荐码");
            invited(u, inviter);
            return ok("填写成功", Store.display(inviter));
        }));
        api.put("api/sys/oss/qiniu/token", login((r, u) -> {
            String token = "up-" + Store.randomHex(12);
            Store.uploadTokens.add(token);
            return ok(token);
        }));

        // ---- articles ----
        api.put("api/article/module/types", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Type t : Store.types) {
                if (t.moduleId == r.i("moduleId", -1)) out.add(map("id", t.id, "title", t.title, "icon", r.img(t.icon)));
            }
            return ok(out);
        });
        api.put("api/article/type/list", UserApi::typeList);
        api.put("api/user/article/info", r -> {
            Article a = Store.articles.get(r.i("articleId", -1));
            if (a == null) return fail("文章不存在");
            if (!Store.mayRead(r.user(), a.typeId)) return fail("开通" + Store.gate(a.typeId).name + "特权后可查看");
            return ok(article(r, a, r.user()));
        });
        api.put("api/user/article/privilege", r -> ok(Store.mayRead(r.user(), r.i("typeId", -1)) ? 2 : 1));
        api.put("api/user/article/verifyFavorite", r -> {
            User u = r.user();
            return ok(u != null && u.favourites.contains(r.i("articleId", -1)));
        });
        api.put("api/article/user/favorite", login((r, u) -> {
            Article a = Store.articles.get(r.i("articleId", -1));
            if (a == null) return fail("文章不存在");
            if (!u.favourites.contains(a.id)) u.favourites.add(0, a.id);
            return ok("收藏成功", true);
        }));
        api.put("api/user/delArticles", login((r, u) -> {
            for (String id : r.p("articles").split(",")) {
                if (!id.trim().isEmpty()) u.favourites.remove(Integer.valueOf(id.trim()));
            }
            return ok("删除成功", true);
        }));
        api.put("api/user/articles", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            for (int id : u.favourites) {
                Article a = Store.articles.get(id);
                out.add(map("id", a.id, "title", a.title, "publishTime", a.publishTime, "articleTypeId", a.typeId));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        }));
        api.put("api/article/search", r -> {
            String q = r.p("q").replace(" ", "");
            List<Article> found = new ArrayList<>();
            if (!q.isEmpty()) {
                Store.searchCounts.merge(q, 1, Integer::sum);
                for (Article a : newestFirst()) {
                    if (a.title.contains(q) || a.author.contains(q) || text(a.content).contains(q)) found.add(a);
                }
            }
            // A search that finds nothing answers without data (data null).
            return ok(found.isEmpty() ? null : articles(r, Store.page(found, r.i("page", 1), r.i("rows", 20))));
        });
        api.put("api/article/hotsearchs", r -> {
            List<Map.Entry<String, Integer>> counted = new ArrayList<>(Store.searchCounts.entrySet());
            counted.sort((a, b) -> b.getValue() - a.getValue());
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counted) out.add(e.getKey());
            for (String k : Store.hotKeywords) if (!out.contains(k)) out.add(k);
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        });
        api.put("api/article/unread", r -> ok(unread(r.user())));
        api.put("api/article/unreadCount", r -> {
            int n = 0;
            for (Map<String, Object> m : unread(r.user())) n += (Integer) m.get("num");
            return ok(n);
        });
        api.put("api/banner", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Banner b : Store.bannersUp ? Store.banners : List.<Store.Banner>of()) {
                out.add(map("icon", r.img(b.icon), "content", b.title, "target", r.base() + "/zyj-api/" + b.target));
            }
            return ok(out);
        });

        // ---- questions ----
        api.put("api/user/question", login((r, u) -> r.params.containsKey("question") || r.params.containsKey("questionTitle")
                ? ask(r, u) : question(r, u)));
        api.put("api/user/questions", login((r, u) -> questions(r, u, false)));
        api.put("api/user/questionsWithAnswer", login((r, u) -> questions(r, u, true)));
        api.put("api/user/delQuestion", login((r, u) -> {
            Question q = own(u, r.i("questionId", -1));
            if (q == null) return fail("问题不存在");
            Store.questions.remove(q);
            Store.messages.removeIf(m -> m.type == 3 && m.questionId == q.id);
            return ok("删除成功", true);
        }));

        // ---- messages ----
        api.put("api/user/msgs/self", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            for (Msg m : newest(Store.messages)) {
                if (m.userId != u.id) continue;
                out.add(map("id", m.id, "sysMsgId", m.type == 3 ? m.questionId : m.id, "msgType", m.type, "msgTitle", m.title,
                        "msgContent", m.content, "createTime", m.createTime, "readTime", u.readMsgs.get(m.id)));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        }));
        api.put("api/user/msgs/announcement", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            for (Msg m : newest(Store.announcements)) {
                out.add(map("id", m.id, "msgTitle", m.title, "msgContent", m.content, "createTime", m.createTime, "readTime", u.readMsgs.get(m.id)));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        }));
        api.put("api/user/msgs/read", login((r, u) -> {
            Msg m = message(r.i("id", -1), u);
            if (m == null) return fail("消息不存在");
            u.readMsgs.putIfAbsent(m.id, System.currentTimeMillis());
            return ok("已读", true);
        }));
        api.put("api/user/msgs/group", r -> {
            List<Object> out = new ArrayList<>();
            for (Msg m : newest(Store.groupMessages)) out.add(map("id", m.id, "msgTitle", m.title, "msgContent", m.content, "createTime", m.createTime));
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        });
        api.put("api/user/msgs/groupMessage", r -> {
            Msg m = null;
            for (Msg x : Store.groupMessages) if (x.id == r.i("messageId", -1)) m = x;
            if (m == null) return fail("消息不存在");
            if (r.user() != null) r.user().readMsgs.putIfAbsent(m.id, System.currentTimeMillis());
            return ok(map("id", m.id, "msgTitle", m.title, "msgContent", m.content, "createTime", m.createTime));
        });

        // ---- my page, points, tasks ----
        api.put("api/my/init", login((r, u) -> {
            int unread = 0;
            for (Msg m : Store.messages) if (m.userId == u.id && !u.readMsgs.containsKey(m.id)) unread++;
            List<Object> msgs = new ArrayList<>();
            for (Msg m : Store.page(newest(Store.announcements), 1, 3)) {
                msgs.add(map("msgTitle", m.title, "meaasge", text(m.content), "message", text(m.content), "msgContent", m.content));
            }
            return ok(map("unreadmsgs", unread, "integral", u.points, "groups", u.groups.size(),
                    "userInfoBackground", r.img(Store.images.get("userInfo")), "usermsgs", msgs));
        }));
        api.put("api/user/isCanSign", login((r, u) -> signedToday(u) ? ok("今天已签到", false) : ok("可以签到", true)));
        api.put("api/user/sign", login((r, u) -> {
            if (signedToday(u)) return ok("今天已签到", false);
            u.signed = LocalDate.now(Store.ZONE);
            Store.addPoints(u, task("sign").integral, "签到");
            return ok("签到成功", true);
        }));
        api.put("api/my/tasks", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            for (Store.Task t : Store.tasks) {
                boolean done = t.kind.equals("sign") ? signedToday(u) : t.kind.equals("feedback") ? u.feedback
                        : t.kind.equals("invite") && Store.users.values().stream().anyMatch(x -> x.invitedBy == u.id);
                out.add(map("id", t.id, "title", t.title, "integral", t.integral, "status", done ? 1 : 0));
            }
            return ok(out);
        }));
        api.put("api/my/integral/records", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            List<Store.Record> list = new ArrayList<>(Store.records);
            list.sort(Comparator.comparingLong(x -> -x.time));
            for (Store.Record x : list) {
                if (x.userId != u.id) continue;
                String v = (x.integral > 0 ? "+" : "") + x.integral;
                out.add(map("ingegral", v, "integral", v, "remark", x.remark, "recordTime", x.time));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        }));
        api.put("api/my/priviles", login((r, u) -> {
            List<Object> out = new ArrayList<>();
            for (Store.Privilege p : Store.privileges) {
                Long until = u.privileges.get(p.id);
                boolean held = until != null && until > System.currentTimeMillis();
                out.add(map("id", p.id, "name", p.name, "icon", r.img(p.icon),
                        "expireTime", held ? Store.dateOf(until).toString() : null, "userHandle", held));
            }
            return ok(out);
        }));
        api.put("api/user/addFeedback", login((r, u) -> {
            if (r.p("content").isEmpty()) return fail("请输入反馈内容");
            Store.feedbacks.add(new String[]{String.valueOf(u.id), r.p("content"), r.p("email")});
            if (!u.feedback) Store.addPoints(u, task("feedback").integral, "意见反馈");
            u.feedback = true;
            return ok("感谢您的反馈", true);
        }));

        // ---- mall ----
        api.put("api/mall/goodsList", r -> {
            List<Object> out = new ArrayList<>();
            for (Goods g : Store.goods.values()) {
                if (g.type != r.i("goodsType", g.type)) continue;
                out.add(map("fid", g.fid, "goodsName", g.name, "goodsPrice", g.price, "icon", r.img(g.icon),
                        "goodsDetails", g.details, "goodsType", g.type));
            }
            return ok(map("goodsList", Store.page(out, r.i("page", 1), r.i("rows", 40)), "mallBackground", r.img(Store.images.get("mall"))));
        });
        api.put("api/mall/redeem", login((r, u) -> {
            Goods g = Store.goods.get(r.i("goodsId", -1));
            if (g == null) return fail("商品不存在");
            if (g.type != 2) return fail("该商品不能用积分兑换");
            int nums = r.i("buyNums", 1);
            if (nums < 1) return fail("兑换数量有误");
            int cost = Integer.parseInt(g.price) * nums;
            if (u.points < cost) return fail("积分不足");
            Store.addPoints(u, -cost, g.name);
            Store.Order o = new Store.Order();
            o.userId = u.id;
            o.fid = g.fid;
            o.buyNums = nums;
            o.time = System.currentTimeMillis();
            Store.orders.add(o);
            Store.grant(u, g, nums, o.time);
            return ok("兑换成功", true);
        }));
        api.put("api/mall/orders", login((r, u) -> {
            List<Store.Order> list = new ArrayList<>(Store.orders);
            list.sort(Comparator.comparingLong(o -> -o.time));
            List<Object> out = new ArrayList<>();
            for (Store.Order o : list) {
                Goods g = Store.goods.get(o.fid);
                if (o.userId != u.id || g.type != r.i("type", g.type)) continue;
                out.add(map("goodsName", g.name, "goodsPrice", g.price, "saleAmt", o.buyNums, "createTime", o.time, "goodsType", g.type));
            }
            return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
        }));

        // ---- system ----
        api.put("api/sys/attribute", r -> {
            Store.Attr a = Store.attributes.get(r.p("key"));
            if (a == null) return fail("没有这个配置项");
            return ok(map("attributeKey", a.key, "attributeValue", a.value.replace("{base}", r.base()), "attributeNote", a.note));
        });
    }

    // ---- account helpers ----

    static Map<String, Object> user(Req r, User u) {
        return map("userId", u.id, "token", u.token, "userName", nz(u.userName), "nickName", nz(u.nickName),
                "userMobile", u.mobile, "userIcon", r.img(u.icon), "inviteCode", u.inviteCode,
                "beInviteUser", Store.display(Store.users.get(u.invitedBy)), "qq", nz(u.qq), "wechat", nz(u.wechat),
                "email", nz(u.email), "profession", nz(u.profession), "birthday", nz(u.birthday));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Reply sms(String account) {
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        Store.smsCodes.put(account, code);
        Store.smsExpiry.put(account, System.currentTimeMillis() + SMS_VALID_MS);
        System.out.println("SMS code for " + account + ": " + code);
        return ok("验证码已发送", true);
    }

    /** True (and the code used up) when it is the account's last code and has not expired. */
    private static boolean checkSms(String account, String code) {
        Long until = Store.smsExpiry.get(account);
        if (until == null || until < System.currentTimeMillis() || !code.equals(Store.smsCodes.get(account))) return false;
        Store.smsExpiry.remove(account);
        return true;
    }

    private static Reply register(Req r) {
        String account = r.p("account");
        if (!account.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (Store.userByMobile(account) != null) return fail("此号码已被注册");
        if (r.p("loginPwd").isEmpty()) return fail("请输入密码");
        User inviter = null;
        if (!r.p("beInviteCode").isEmpty()) {
            inviter = Store.userByInviteCode(r.p("beInviteCode"));
            if (inviter == null) return fail("此推荐码不存在");
        }
        if (!checkSms(account, r.p("smsCode"))) return fail("验证码错误或已过期");
        User u = new User();
        u.id = Store.users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.mobile = account;
        u.pwd = r.p("loginPwd").toLowerCase();
        u.userName = "";
        u.nickName = "用户" + account.substring(7);
        u.icon = Store.images.get("defaultAvatar");
        u.inviteCode = Store.newInviteCode();
        u.token = Store.randomHex(16);
        Store.users.put(u.id, u);
        if (inviter != null) invited(u, inviter);
        return ok("注册成功", user(r, u));
    }

    private static void invited(User u, User inviter) {
        u.invitedBy = inviter.id;
        Store.addPoints(inviter, task("invite").integral, "邀请好友");
    }

    private static Reply profile(Req r, User u) {
        String[] fields = {"nickName", "userName", "qq", "wechat", "email", "profession", "userIcon", "birthday"};
        for (String f : fields) {
            if (!r.params.containsKey(f)) continue;
            String v = r.p(f);
            switch (f) {
                case "nickName": u.nickName = v; break;
                case "userName": u.userName = v; break;
                case "qq": u.qq = v; break;
                case "wechat": u.wechat = v; break;
                case "email": u.email = v; break;
                case "profession": u.profession = v; break;
                case "userIcon": u.icon = v; break;
                default:
                    if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("生日格式应为yyyy-MM-dd");
                    u.birthday = v;
            }
            return ok("修改成功", true);
        }
        return fail("没有要修改的资料");
    }

    static Store.Task task(String kind) {
        for (Store.Task t : Store.tasks) if (t.kind.equals(kind)) return t;
        throw new IllegalStateException("no task " + kind);
    }

    private static boolean signedToday(User u) {
        return LocalDate.now(Store.ZONE).equals(u.signed);
    }

    // ---- article helpers ----

    static List<Article> newestFirst() {
        List<Article> list = new ArrayList<>(Store.articles.values());
        list.sort(Comparator.comparingLong(a -> -a.publishTime));
        return list;
    }

    /** An article as the lists send it; the content of a gated type stays empty without the privilege. */
    static Map<String, Object> article(Req r, Article a, User u) {
        List<Object> stocks = new ArrayList<>();
        for (String code : a.stocks) {
            Store.Stock s = Store.stocks.get(code);
            stocks.add(map("stockName", s.name, "stockCode", s.code, "stockIncrease", StockApi.n2(StockApi.changeRate(s)).toPlainString()));
        }
        return map("id", a.id, "title", a.title, "author", a.author, "icon", r.img("article" + a.typeId + ".png"),
                "publishTime", a.publishTime, "articleTypeId", a.typeId, "typeId", a.typeId,
                "readStatue", u != null && u.readArticles.contains(a.id) ? "Y" : "N",
                "content", Store.mayRead(u, a.typeId) ? a.content : "", "stockInfo", stocks);
    }

    private static List<Object> articles(Req r, List<Article> list) {
        List<Object> out = new ArrayList<>();
        for (Article a : list) out.add(article(r, a, r.user()));
        return out;
    }

    private static Reply typeList(Req r) {
        int typeId = r.i("typeId", -1);
        LocalDate day = null;
        if (!r.p("queryDate").isEmpty()) {
            String[] p = r.p("queryDate").split("-");
            try {
                day = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            } catch (RuntimeException e) {
                return fail("日期格式应为YYYY-M-D");
            }
        }
        List<Article> list = new ArrayList<>();
        for (Article a : newestFirst()) {
            if (a.typeId == typeId && (day == null || day.equals(Store.dateOf(a.publishTime)))) list.add(a);
        }
        return ok(articles(r, Store.page(list, r.i("page", 1), r.i("rows", 20))));
    }

    /** Unread articles per type of the 定制 module (moduleId 4); [] when anonymous. */
    private static List<Map<String, Object>> unread(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) return out;
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Store.Type t : Store.types) if (t.moduleId == 4) counts.put(t.id, 0);
        for (Article a : Store.articles.values()) {
            if (counts.containsKey(a.typeId) && !u.readArticles.contains(a.id)) counts.merge(a.typeId, 1, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) out.add(map("articleTypeId", e.getKey(), "num", e.getValue()));
        return out;
    }

    /** The text of an HTML fragment. */
    static String text(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    // ---- question and message helpers ----

    private static Reply ask(Req r, User u) {
        String text = r.p("question"), title = r.p("questionTitle");
        if (text.isEmpty() && title.isEmpty()) return fail("请输入问题内容");
        Question q = new Question();
        q.id = ++Store.nextId;
        q.userId = u.id;
        q.title = title.isEmpty() ? text.substring(0, Math.min(20, text.length())) : title;
        q.question = text;
        q.createTime = System.currentTimeMillis();
        Store.questions.add(q);
        return ok("提交成功，请耐心等待回复", true);
    }

    private static Question own(User u, int id) {
        for (Question q : Store.questions) if (q.id == id && q.userId == u.id) return q;
        return null;
    }

    private static Reply question(Req r, User u) {
        Question q = own(u, r.i("id", -1));
        if (q == null) return fail("问题不存在");
        // Reading the answer reads the message that announced it.
        for (Store.Msg m : Store.messages) {
            if (m.type == 3 && m.questionId == q.id && m.userId == u.id && q.answer != null) u.readMsgs.putIfAbsent(m.id, System.currentTimeMillis());
        }
        return ok(map("id", q.id, "questionTitle", q.title, "question", q.question, "createTime", q.createTime,
                "readTime", q.readTime, "answer", q.answer, "answerIcon", q.answerIcon == null ? null : r.img(q.answerIcon)));
    }

    private static Reply questions(Req r, User u, boolean answeredOnly) {
        List<Question> list = new ArrayList<>(Store.questions);
        list.sort(Comparator.comparingLong(q -> -q.createTime));
        List<Object> out = new ArrayList<>();
        for (Question q : list) {
            if (q.userId != u.id || answeredOnly && q.answer == null) continue;
            out.add(map("id", q.id, "questionTitle", q.title, "createTime", q.createTime, "readTime", q.readTime));
        }
        return ok(Store.page(out, r.i("page", 1), r.i("rows", 10)));
    }

    static List<Msg> newest(List<Msg> msgs) {
        List<Msg> list = new ArrayList<>(msgs);
        list.sort(Comparator.comparingLong(m -> -m.createTime));
        return list;
    }

    /** An announcement, a group message or one of the user's own messages. */
    static Msg message(int id, User u) {
        for (Msg m : Store.announcements) if (m.id == id) return m;
        for (Msg m : Store.groupMessages) if (m.id == id) return m;
        for (Msg m : Store.messages) if (m.id == id && u != null && m.userId == u.id) return m;
        return null;
    }
}
