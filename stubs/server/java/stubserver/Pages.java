// Stands in for the pages and files the app's API server hands out (port 8090), which can't be
// had here: the WebView pages (article, message, points rules, user agreement), images under
// /zyj-api/img/, the update download, and the avatar upload of the cloud-storage stand-in.
package stubserver;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Article;
import stubserver.Store.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.map;

final class Pages {
    private Pages() {}

    static void register(Map<String, Handler> api) {
        api.put("web/article", Pages::article);
        api.put("web/message", Pages::message);
        api.put("web/integral", Pages::integral);
        api.put("web/protocol", r -> page("用户协议", "<h2>用户协议</h2>"
                + "<p>1. 本应用提供的资讯与行情仅供参考，不构成投资建议，投资有风险，入市需谨慎。</p>"
                + "<p>2. 用户应妥善保管账号与密码，因个人原因造成的损失由用户自行承担。</p>"
                + "<p>3. 积分与特权仅限本人使用，不可转让或兑换现金。</p>"
                + "<p>4. 我们依法保护用户的个人信息，未经许可不会向第三方提供。</p>"));
        api.put("img/", r -> {
            String key = r.path.substring("/zyj-api/img/".length());
            byte[] up = Store.uploads.get(key);
            return new Reply(200, key.endsWith(".jpg") ? "image/jpeg" : "image/png", up != null ? up : StubServer.png(key));
        });
        // An empty zip archive stands in for the update package.
        api.put("download/app.apk", r -> new Reply(200, "application/vnd.android.package-archive",
                new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        api.put("qiniu/upload", r -> {
            if (!Store.uploadTokens.contains(r.p("token"))) return StubServer.json(401, map("error", "bad token"));
            if (r.p("key").isEmpty()) return StubServer.json(400, map("error", "key missing"));
            Store.uploads.put(r.p("key"), r.body);
            return StubServer.json(200, map("key", r.p("key"), "hash", md5(r.body)));
        });
    }

    private static String md5(byte[] b) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(b);
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The article, marked read for the user of userId + token when they may read it. */
    private static Reply article(Req r) {
        Article a = Store.articles.get(r.i("articleId", -1));
        if (a == null) return page("文章不存在", "<p>文章不存在或已删除。</p>");
        User u = r.user();
        boolean may = Store.mayRead(u, a.typeId);
        if (may && u != null) u.readArticles.add(a.id);
        boolean fav = u != null && u.favourites.contains(a.id);
        StringBuilder stocks = new StringBuilder();
        for (String code : a.stocks) {
            Store.Stock s = Store.stocks.get(code);
            double rate = StockApi.changeRate(s);
            stocks.append("<a class=\"stock\" href=\"javascript:goDetail('").append(s.name).append("','").append(s.code).append("')\">")
                    .append(esc(s.name)).append(' ').append(String.format("%+.2f%%", rate)).append("</a> ");
        }
        String body = "<h2>" + esc(a.title) + "</h2>"
                + "<div class=\"meta\">" + esc(a.author.isEmpty() ? "首席哥" : a.author) + " · " + time(a.publishTime)
                + " <span id=\"fav\">" + (fav ? "★ 已收藏" : "☆ 未收藏") + "</span> <span id=\"share\"></span></div>"
                + (may ? a.content : "<p class=\"gate\">开通" + esc(Store.gate(a.typeId).name) + "特权后可阅读全文。</p>")
                + (stocks.length() > 0 ? "<div class=\"stocks\">相关股票：" + stocks + "</div>" : "")
                + "<script>"
                + "function collection(){document.getElementById('fav').innerHTML='★ 已收藏';}"
                + "function uncollection(){document.getElementById('fav').innerHTML='☆ 未收藏';}"
                + "function shareNews(){document.getElementById('share').innerHTML='已分享';}"
                + "function goDetail(n,c){if(window.jsObj&&jsObj.goDetail)jsObj.goDetail(n,c);}"
                + "</script>";
        return page(a.title, body);
    }

    /** An announcement or message, marked read for the user of userId + token. */
    private static Reply message(Req r) {
        User u = r.user();
        Store.Msg m = UserApi.message(r.i("messageId", r.i("id", -1)), u);
        if (m == null) return page("消息不存在", "<p>消息不存在或已删除。</p>");
        if (u != null) u.readMsgs.putIfAbsent(m.id, System.currentTimeMillis());
        String content = m.content.startsWith("<") ? m.content : "<p>" + esc(m.content) + "</p>";
        return page(m.title, "<h2>" + esc(m.title) + "</h2><div class=\"meta\">" + time(m.createTime) + "</div>" + content);
    }

    /** Points rules, from the seeded tasks and the goods that cost points. */
    private static Reply integral(Req r) {
        StringBuilder sb = new StringBuilder("<h2>积分说明</h2><h3>如何获得积分</h3><ul>");
        for (Store.Task t : Store.tasks) {
            sb.append("<li>").append(esc(t.title)).append("：+").append(t.integral).append(" 积分")
                    .append(t.kind.equals("sign") ? "（每天一次）" : "").append("</li>");
        }
        sb.append("</ul><h3>积分可以兑换</h3><ul>");
        for (Store.Goods g : Store.goods.values()) {
            if (g.type == 2) sb.append("<li>").append(esc(g.name)).append("：").append(g.price).append(" 积分</li>");
        }
        sb.append("</ul><p>积分不足时无法兑换；兑换的特权自兑换之日起计算有效期。</p>");
        return page("积分说明", sb.toString());
    }

    private static Reply page(String title, String body) {
        return StubServer.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:12px;line-height:1.6}.meta{color:#888;font-size:13px}"
                + ".stock{color:#d33;margin-right:8px}.gate{color:#c60}</style></head><body>" + body + "</body></html>");
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
