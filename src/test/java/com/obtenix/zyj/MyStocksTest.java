/*
 * Drives the my-stocks tab end to end under Robolectric against StubServer. Four of the five tests
 * register an account on that server, and tests may also seed local StockSearchItem rows or a
 * saved login before starting the app on its main screen through an AppHost. Results are checked
 * in three places: the names in the tab's CustomStockAdapter, the local rows for a userId, and the
 * server's list read back over HTTP. tab and names read the fragment tagged "2"; search, drag and
 * saved build inputs; newUser, serverList and api talk to the server. serverList reads App.mUser,
 * so it is only called once a user is logged in.
 */
package com.obtenix.zyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obtenix.zyj.activity.EditOptionalActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.activity.StockSearchActivity;
import com.obtenix.zyj.adapter.CustomStockAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.view.drag.DragSortListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

public class MyStocksTest extends AppTestBase {
    /**
     * One password for every account here. newUser sends its MD5Util hash to the register call,
     * while savedLogin and the login form get the plain value.
     */
    private static final String PWD = "246810";

    /**
     * Adding from search results must flag the stock as added, store an uppercase code under the
     * user's id locally, and store a lowercase code on the server's list.
     */
    @Test
    public void searchAndAddMarksTheStockAddedAndStoresItLocallyAndOnTheServer() throws Exception {
        String id = newUser("13912130001");
        savedLogin("13912130001", PWD);
        AppHost host = startToMain();
        host.click(R.id.tab_stock);
        tab(host).findViewById(R.id.top_title_menu).performClick();
        host.waitFor(StockSearchActivity.class, 5000);
        RecyclerView results = search(host, "xhrj", 1);
        results.getChildAt(0).findViewById(R.id.stock_add).performClick();
        // Waits up to five seconds for the added label to appear anywhere on screen after the tap.
        host.until(() -> host.screen().contains("已添加"), 5000);
        // A search with zero results empties the list, so the "300100" search builds a fresh row
        // rather than showing the one just tapped.
        search(host, "zzzz", 0);
        search(host, "300100", 1);
        assertTrue(host.screen().contains("已添加"));
        // Locally the code keeps an uppercase prefix ("SZ300100"). The server list is polled for
        // the lowercase form, because the upload may finish after the screen has updated.
        assertTrue(codes(id).contains("SZ300100"));
        host.until(() -> serverList().contains("sz300100"), 5000);
    }

    /**
     * Stocks put on the server at registration must be listed in that order with real quotes, keep
     * their quote after a refresh, and open the detail screen for the tapped row.
     */
    @Test
    public void loggedInListComesFromTheServerWithQuotesRefreshesAndOpensAStock() throws Exception {
        newUser("13912130002", "sh600100", "sz000100");
        savedLogin("13912130002", PWD);
        AppHost host = startToMain();
        host.click(R.id.tab_stock);
        // Waits for both names and for the quoted "--" to be gone from the screen text, i.e. for
        // the quotes to be filled in.
        host.until(() -> names(host).equals(List.of("华光银行", "南山科技")) && !host.screen().contains("\"--\""), 10000);
        RecyclerView list = tab(host).findViewById(R.id.custom_stockselected);
        TextView price = list.getChildAt(0).findViewById(R.id.last_price);
        String quote = price.getText().toString();
        // The quote must be digits, a point and exactly two decimals, e.g. "12.34"; the message
        // carries the actual text on failure.
        assertTrue(quote, quote.matches("\\d+\\.\\d\\d"));
        // Blanking the price makes the later wait pass only once the refresh rewrites the row,
        // since the old text would already equal quote.
        price.setText("");
        SwipeRefreshLayout swipe = tab(host).findViewById(R.id.stockSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        host.until(() -> quote.equals(((TextView) list.getChildAt(0).findViewById(R.id.last_price)).getText().toString()), 10000);
        list.getChildAt(0).findViewById(R.id.stock_item).performClick();
        host.waitFor(ProductDetailAct.class, 5000);
        // The detail screen receives the lowercase server code in its "code" extra.
        assertEquals("sh600100", host.current().getIntent().getStringExtra("code"));
    }

    /**
     * A guest's stock stays local under an empty userId. After logging in as an account with an
     * empty server list, the tab shows three default indices instead.
     */
    @Test
    public void aGuestsStocksStayLocalAndAUserWithNoneGetsTheDefaultIndices() throws Exception {
        newUser("13912130003");
        guideSeen();
        AppHost host = startToMain();
        host.click(R.id.tab_stock);
        // The add button's text appears when the guest has no stocks yet.
        host.until(() -> host.screen().contains("+ 添加自选股"), 10000);
        tab(host).findViewById(R.id.addButton).performClick();
        host.waitFor(StockSearchActivity.class, 5000);
        search(host, "nskj", 1).getChildAt(0).findViewById(R.id.stock_add).performClick();
        // Gives the add time to be saved before search is left.
        host.settle(200);
        host.back();
        host.waitFor(MainActivity.class, 5000);
        host.until(() -> names(host).equals(List.of("南山科技")), 10000);
        host.click(R.id.tab_mine);
        LoginActivity login = host.waitFor(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.phoneInput)).setText("13912130003");
        ((EditText) login.findViewById(R.id.passwordInput)).setText(PWD);
        host.click(R.id.loginButton);
        // Login counts as done when the main screen is back in front and App.mUser is set.
        host.until(() -> host.current() instanceof MainActivity && App.mUser != null, 10000);
        host.click(R.id.tab_stock);
        host.until(() -> names(host).equals(List.of("上证指数", "深圳成指", "上创业板指")), 10000);
        // After login, codes("") still returns exactly the guest's row.
        assertEquals(List.of("SZ000100"), codes(""));
    }

    /**
     * Local rows get time 2 and 1, and the tab lists the time-2 row first. Dragging row 1 above
     * row 0 and saving must reorder the tab and the editor; deleting the first row must remove it
     * on screen and on the server.
     */
    @Test
    public void editReordersAndDeletesAndTheTabShowsTheChange() throws Exception {
        String id = newUser("13912130004", "sh600100", "sz000100");
        saved(id, "SH600100", "华光银行", 2);
        saved(id, "SZ000100", "南山科技", 1);
        savedLogin("13912130004", PWD);
        AppHost host = startToMain();
        host.click(R.id.tab_stock);
        host.until(() -> names(host).equals(List.of("华光银行", "南山科技")), 10000);
        tab(host).findViewById(R.id.navLeftText).performClick();
        EditOptionalActivity edit = host.waitFor(EditOptionalActivity.class, 5000);
        DragSortListView rows = edit.findViewById(R.id.drag_list_view);
        host.until(() -> rows.getChildCount() == 2, 5000);
        // Moves the second row above the first with a synthetic drag on its handle.
        drag(rows, 1, 0);
        host.click(R.id.navRightText);
        host.waitFor(MainActivity.class, 5000);
        host.until(() -> names(host).equals(List.of("南山科技", "华光银行")), 10000);
        tab(host).findViewById(R.id.navLeftText).performClick();
        DragSortListView again = host.waitFor(EditOptionalActivity.class, 5000).findViewById(R.id.drag_list_view);
        host.until(() -> again.getChildCount() == 2, 5000);
        // Reopening the editor shows the saved order, not the original one.
        assertEquals("南山科技", ((StockSearchItem) again.getItemAtPosition(0)).getName());
        // Checks the first row, now the moved stock, and deletes it with linearlayot_right; the
        // adapter count drops to one.
        again.getChildAt(0).findViewById(R.id.edit_check).performClick();
        host.click(R.id.linearlayot_right);
        host.until(() -> again.getCount() == 1, 5000);
        host.click(R.id.navRightText);
        host.waitFor(MainActivity.class, 5000);
        host.until(() -> names(host).equals(List.of("华光银行")), 10000);
        // The server must lose the deleted lowercase code and keep the other.
        host.until(() -> !serverList().contains("sz000100") && serverList().contains("sh600100"), 5000);
    }

    /**
     * Deleting a guest's only local row must bring back the empty state: the add button, with
     * neither the stock nor the "编辑" label on screen.
     */
    @Test
    public void deletingAGuestsLastStockLeavesTheAddButton() throws Exception {
        saved("", "SH600100", "华光银行", 1);
        guideSeen();
        AppHost host = startToMain();
        host.click(R.id.tab_stock);
        host.until(() -> names(host).equals(List.of("华光银行")), 10000);
        tab(host).findViewById(R.id.navLeftText).performClick();
        DragSortListView rows = host.waitFor(EditOptionalActivity.class, 5000).findViewById(R.id.drag_list_view);
        host.until(() -> rows.getCount() == 1, 5000);
        // Selects through linearlayot instead of a row's edit_check, then deletes.
        host.click(R.id.linearlayot);
        host.click(R.id.linearlayot_right);
        host.until(() -> rows.getCount() == 0, 5000);
        host.click(R.id.navRightText);
        host.waitFor(MainActivity.class, 5000);
        host.until(() -> host.screen().contains("+ 添加自选股"), 10000);
        assertFalse(host.screen().contains("华光银行"));
        assertFalse(host.screen().contains("编辑"));
    }

    private static View tab(AppHost host) {
        // Finds the fragment tagged "2" in the current MainActivity. This throws
        // ClassCastException if another activity is in front, and NullPointerException if no
        // fragment has that tag.
        return ((MainActivity) host.current()).getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    private static List<String> names(AppHost host) {
        List<String> out = new ArrayList<>();
        RecyclerView list = tab(host).findViewById(R.id.custom_stockselected);
        // A hidden list yields an empty result, which is how the empty and add-button states
        // compare equal to an empty list.
        if (list.getVisibility() != View.VISIBLE) return out;
        // Names come from the adapter's items rather than from child views, so rows not yet laid
        // out still count.
        for (StockSearchItem item : ((CustomStockAdapter) list.getAdapter()).getItems()) out.add(item.getName());
        return out;
    }

    /** Types key in the search field and waits for the given number of result rows. */
    private static RecyclerView search(AppHost host, String key, int count) {
        ((EditText) host.current().findViewById(R.id.searchKeyEdit)).setText(key);
        RecyclerView results = host.current().findViewById(R.id.search_result);
        // Both the adapter count and the laid-out child count must equal count, so rows can be
        // clicked as soon as this returns; a count of 0 waits for an empty list.
        host.until(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == count
                && results.getChildCount() == count, 5000);
        return results;
    }

    private static void drag(DragSortListView lv, int from, int to) {
        View handle = lv.getChildAt(from).findViewById(R.id.drag_handle);
        int[] l = new int[2], h = new int[2];
        lv.getLocationInWindow(l);
        handle.getLocationInWindow(h);
        // The handle's centre is converted from window coordinates to the list's own coordinates.
        // For example, a list at window y 100 and a 40-pixel handle at y 250 give y = 150 + 20 =
        // 170.
        float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
        // The target point is the middle of the destination row, already in list coordinates.
        float ty = lv.getChildAt(to).getTop() + lv.getChildAt(to).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 50 ms apart with the same x, so only the vertical position
        // changes.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, ty, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ty, 0));
    }

    /** A my-stocks row stored by an earlier run. */
    private void saved(String userId, String code, String name, int time) throws Exception {
        StockSearchItem item = new StockSearchItem();
        item.setCode(code);
        item.setName(name);
        item.setUserId(userId);
        // The added flag of 1 marks the row as added. In the edit test, the row with time 2 is
        // listed before the row with time 1.
        item.setAdded(1);
        item.setTime(time);
        // ctx comes from AppTestBase; the row is written through xUtils into the app's database.
        DbUtils.create(ctx).save(item);
    }

    private List<String> codes(String userId) throws Exception {
        List<String> out = new ArrayList<>();
        // Returns all codes stored for the userId, in stored case; an empty userId selects guest
        // rows.
        List<StockSearchItem> items = DbUtils.create(ctx).findAll(Selector.from(StockSearchItem.class).where("userId", "=", userId));
        for (StockSearchItem item : items) out.add(item.getCode());
        return out;
    }

    /** Registers an account on the stub server, with these stocks on its server list; returns its id. */
    private static String newUser(String phone, String... stocks) throws IOException {
        // A register SMS code must be requested first; StubServer.smsCode then supplies its value
        // for the register call.
        api("user/sendRegisterSmsCode", "account=" + phone);
        try {
            // The register reply's data object carries the userId and token used to add each stock
            // in the order given.
            JSONObject u = new JSONObject(api("user/register", "account=" + phone + "&loginPwd=" + MD5Util.MD5(PWD)
                    + "&smsCode=" + StubServer.smsCode(phone))).getJSONObject("data");
            for (String s : stocks) {
                api("api/user/stocks/add", "userId=" + u.get("userId") + "&token=" + u.getString("token") + "&stockCode=" + s);
            }
            return String.valueOf(u.get("userId"));
        } catch (org.json.JSONException e) {
            // JSON errors are rethrown as IOException, so callers handle a single checked type.
            throw new IOException(e);
        }
    }

    /** The logged-in user's list as the server holds it. */
    private static String serverList() {
        try {
            // Reads App.mUser, so it throws NullPointerException before any login. It returns the
            // raw body, which the tests search as text.
            return api("api/user/stocks/list", "userId=" + App.mUser.getUserId() + "&token=" + App.mUser.getToken());
        } catch (IOException e) {
            // Wrapped unchecked so that lambdas passed to host.until can call it.
            throw new IllegalStateException(e);
        }
    }

    private static String api(String path, String form) throws IOException {
        // Host comes from the "zyj.server" system property, on port 8090 under /zyj-api/.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("zyj.server") + ":8090/zyj-api/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST, with the form as the body; values are
        // sent as given, without URL encoding.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection throws IOException here for error status codes instead of returning
        // their body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
